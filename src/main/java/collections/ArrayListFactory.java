package collections;

import java.util.ArrayList;
import java.util.Arrays;

/** Builds the lists of UtilsHolder's tables: Kotlin's arrayListOf(*items) for Java callers. */
public final class ArrayListFactory {
    private ArrayListFactory() {
    }

    public static <T> ArrayList<T> fromArray(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
