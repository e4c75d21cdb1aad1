package util;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * The Kotlin collection builders under the names the conjugation tables use.
 */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** The pair (first, second), as Kotlin's first to second. */
    public static <A, B> Pair<A, B> pairOf(A first, B second) {
        return new Pair<>(first, second);
    }

    /** An unmodifiable list of the elements in their order. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
