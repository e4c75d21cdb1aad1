/*
 * Seven shared Function1 objects that each read one property of a WordEntry, so code that takes a
 * function can be given a field accessor instead of a lambda. Each instance stores a selector, and
 * invoke branches on it to pick the field. The arity passed to Lambda is 1 for all seven.
 */
package app.database;

import kotlin.jvm.internal.Intrinsics;

public final class CardPropertyGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CardPropertyGetter cardGloss = new CardPropertyGetter(1, 0);
    public static final CardPropertyGetter cardSpelling = new CardPropertyGetter(1, 1);
    public static final CardPropertyGetter cardResult = new CardPropertyGetter(1, 2);
    public static final CardPropertyGetter cardGlossCopy = new CardPropertyGetter(1, 3);
    public static final CardPropertyGetter cardKana = new CardPropertyGetter(1, 4);
    public static final CardPropertyGetter cardGroupKey = new CardPropertyGetter(1, 5);
    public static final CardPropertyGetter cardLemma = new CardPropertyGetter(1, 6);
    /**
     * Values 0 to 5 pick a field explicitly, and every other value falls to the default branch,
     * which returns getLemma. Selectors 0 and 3 both return glossM.
     */
    public final int selector;

    public CardPropertyGetter(int arity, int selector) {
        super(arity);
        this.selector = selector;
    }

    /**
     * The argument is cast to WordEntry before anything else, so an object of another type throws
     * ClassCastException. A null argument passes the cast and then fails checkNotNullParameter
     * under the name it.
     */
    @Override
    public final Object invoke(Object p0) {
        switch (selector) {
            case 0: {
                WordEntry it = (WordEntry) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.glossM;
            }
            case 1: {
                WordEntry it = (WordEntry) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.spelling;
            }
            case 2: {
                WordEntry it = (WordEntry) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.getTagPrimary();
            }
            case 3: {
                WordEntry it = (WordEntry) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.glossM;
            }
            case 4: {
                WordEntry it = (WordEntry) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.kana;
            }
            case 5: {
                WordEntry it = (WordEntry) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.groupKey;
            }
            default: {
                WordEntry it = (WordEntry) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                return it.getLemma();
            }
        }
    }
}
