/*
 * Message carrying one state value; unlike UpdateDataMessage it has no transform, channel or
 * context.
 */
package datastore;

public final class ValueDataMessage extends d0.l_2 {
    public final datastore.E_2 value;

    public ValueDataMessage(datastore.E_2 dataState) {
        this.value = dataState;
    }
}
