package tuples;

import kotlin.Pair;

/** Makes the key/value pairs of UtilsHolder's tables: Kotlin's `a to b` for Java callers. */
public final class PairFactory {
    private PairFactory() {
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }
}
