/*
 * A state holding a value and an int version; StateMatchFunction never reports it as matching.
 */
package datastore;

public final class ValueDataState extends datastore.E_2 {
    public final Object value;
    public final int version;

    public ValueDataState(Object obj, int version) {
        this.value = obj;
        this.version = version;
    }
}
