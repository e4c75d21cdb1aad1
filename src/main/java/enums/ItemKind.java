package enums;

/**
 * An enum constant stored as an int holds its ordinal plus one, so that 0 stands for null.
 */
public final class ItemKind {
    private ItemKind() {
    }

    public static int ordinalOf(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static int ordinal(int value) {
        return ordinalOf(value);
    }
}
