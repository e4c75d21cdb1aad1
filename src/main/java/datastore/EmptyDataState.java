/*
 * One shared instance, built once in the static block, represents this state, so == is enough to
 * compare it.
 */
package datastore;

public final class EmptyDataState extends datastore.E_2 {
    public static final EmptyDataState INSTANCE;

    static {
        EmptyDataState emptyDataState = new EmptyDataState();
        INSTANCE = emptyDataState;
    }
}
