/*
 * Maps a WordEntry to one of its properties chosen by index, so one shared instance can serve
 * wherever a Function1 over WordEntry is needed. Unlike SessionFieldGetter, every index here
 * expects a WordEntry: there is no number-to-string case and no maxLevel case, and the default
 * branch returns spelling rather than glossM. Several indices return the same property, so
 * differently named constants can behave identically.
 */
package app.database;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* Property selectors over WordEntry; the instance's index picks the property. */
public final class StreakFieldGetter extends Lambda implements Function1 {
    /**
     * The thirty constants use indices 0 to 29, each exactly once, all with arity 1 for invoke's
     * single argument; each name matches the property its index returns.
     */
    public static final StreakFieldGetter BY_SPELLING = new StreakFieldGetter(1, 0);
    public static final StreakFieldGetter BY_TAG = new StreakFieldGetter(1, 1);
    public static final StreakFieldGetter BY_DATE_LABEL = new StreakFieldGetter(1, 10);
    public static final StreakFieldGetter BY_KANA_3 = new StreakFieldGetter(1, 11);
    public static final StreakFieldGetter BY_GROUP_KEY_3 = new StreakFieldGetter(1, 12);
    public static final StreakFieldGetter BY_GLOSS_4 = new StreakFieldGetter(1, 13);
    public static final StreakFieldGetter BY_KANA_4 = new StreakFieldGetter(1, 14);
    public static final StreakFieldGetter BY_GROUP_KEY_4 = new StreakFieldGetter(1, 15);
    public static final StreakFieldGetter BY_GLOSS_5 = new StreakFieldGetter(1, 16);
    public static final StreakFieldGetter BY_TAG_2 = new StreakFieldGetter(1, 17);
    public static final StreakFieldGetter BY_GLOSS_6 = new StreakFieldGetter(1, 18);
    public static final StreakFieldGetter BY_SPELLING_2 = new StreakFieldGetter(1, 19);
    public static final StreakFieldGetter BY_GLOSS = new StreakFieldGetter(1, 2);
    public static final StreakFieldGetter BY_LEMMA_2 = new StreakFieldGetter(1, 20);
    public static final StreakFieldGetter BY_GLOSS_7 = new StreakFieldGetter(1, 21);
    public static final StreakFieldGetter BY_SPELLING_3 = new StreakFieldGetter(1, 22);
    public static final StreakFieldGetter BY_DATE_LABEL_2 = new StreakFieldGetter(1, 23);
    public static final StreakFieldGetter BY_GLOSS_8 = new StreakFieldGetter(1, 24);
    public static final StreakFieldGetter BY_SPELLING_4 = new StreakFieldGetter(1, 25);
    public static final StreakFieldGetter BY_EXTRA = new StreakFieldGetter(1, 26);
    public static final StreakFieldGetter BY_KANA_5 = new StreakFieldGetter(1, 27);
    public static final StreakFieldGetter BY_GLOSS_9 = new StreakFieldGetter(1, 28);
    public static final StreakFieldGetter BY_SPELLING_5 = new StreakFieldGetter(1, 29);
    public static final StreakFieldGetter BY_KANA = new StreakFieldGetter(1, 3);
    public static final StreakFieldGetter BY_GROUP_KEY = new StreakFieldGetter(1, 4);
    public static final StreakFieldGetter BY_LEMMA = new StreakFieldGetter(1, 5);
    public static final StreakFieldGetter BY_GLOSS_2 = new StreakFieldGetter(1, 6);
    public static final StreakFieldGetter BY_KANA_2 = new StreakFieldGetter(1, 7);
    public static final StreakFieldGetter BY_GROUP_KEY_2 = new StreakFieldGetter(1, 8);
    public static final StreakFieldGetter BY_GLOSS_3 = new StreakFieldGetter(1, 9);
    /**
     * Set once in the constructor and read on every invoke; any value no case names, such as 30 or
     * -1, returns spelling through the default branch.
     */
    public final int index;

    @Override
	public final Object invoke(Object obj) {
        switch (index) {
            // Indices 0, 19, 22 and 25, and the default branch, return spelling.
            case 0:
                WordEntry wordEntry = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry, "it");
                // The field is returned as stored, so a null spelling in the entry reaches the
                // caller unchanged.
                return wordEntry.spelling;
            // Indices 1 and 17 both call getTagPrimary, so BY_TAG and BY_TAG_2 give the same
            // result.
            case 1:
                WordEntry wordEntry2 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry2, "it");
                return wordEntry2.getTagPrimary();
            // Indices 2, 6, 9, 13, 16, 18, 21, 24 and 28 all return glossM, the largest group.
            case 2:
                WordEntry wordEntry3 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry3, "it");
                return wordEntry3.glossM;
            // Indices 3, 7, 11, 14 and 27 return kana.
            case 3:
                WordEntry wordEntry4 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry4, "it");
                return wordEntry4.kana;
            // Indices 4, 8, 12 and 15 return groupKey.
            case 4:
                WordEntry wordEntry5 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry5, "it");
                return wordEntry5.groupKey;
            // Indices 5 and 20 call getLemma, so the value comes from WordEntry on each call
            // rather than from a field.
            case 5:
                WordEntry wordEntry6 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry6, "it");
                return wordEntry6.getLemma();
            case 6:
                WordEntry wordEntry7 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry7, "it");
                return wordEntry7.glossM;
            case 7:
                WordEntry wordEntry8 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry8, "it");
                return wordEntry8.kana;
            case 8:
                WordEntry wordEntry9 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry9, "it");
                return wordEntry9.groupKey;
            case 9:
                WordEntry wordEntry10 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry10, "it");
                return wordEntry10.glossM;
            // Indices 10 and 23 call getDateLabelB, another value computed by WordEntry rather
            // than read from a field.
            case 10:
                WordEntry wordEntry11 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry11, "it");
                return wordEntry11.getDateLabelB();
            case 11:
                WordEntry wordEntry12 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry12, "it");
                return wordEntry12.kana;
            case 12:
                WordEntry wordEntry13 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry13, "it");
                return wordEntry13.groupKey;
            case 13:
                WordEntry wordEntry14 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry14, "it");
                return wordEntry14.glossM;
            case 14:
                WordEntry wordEntry15 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry15, "it");
                return wordEntry15.kana;
            case 15:
                WordEntry wordEntry16 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry16, "it");
                return wordEntry16.groupKey;
            case 16:
                WordEntry wordEntry17 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry17, "it");
                return wordEntry17.glossM;
            case 17:
                WordEntry wordEntry18 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry18, "it");
                return wordEntry18.getTagPrimary();
            case 18:
                WordEntry wordEntry19 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry19, "it");
                return wordEntry19.glossM;
            case 19:
                WordEntry wordEntry20 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry20, "it");
                return wordEntry20.spelling;
            case 20:
                WordEntry wordEntry21 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry21, "it");
                return wordEntry21.getLemma();
            case 21:
                WordEntry wordEntry22 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry22, "it");
                return wordEntry22.glossM;
            case 22:
                WordEntry wordEntry23 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry23, "it");
                return wordEntry23.spelling;
            case 23:
                WordEntry wordEntry24 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry24, "it");
                return wordEntry24.getDateLabelB();
            case 24:
                WordEntry wordEntry25 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry25, "it");
                return wordEntry25.glossM;
            case 25:
                WordEntry wordEntry26 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry26, "it");
                return wordEntry26.spelling;
            // Index 26 is the only one reading extraB.
            case 26:
                WordEntry wordEntry27 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry27, "it");
                return wordEntry27.extraB;
            case 27:
                WordEntry wordEntry28 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry28, "it");
                return wordEntry28.kana;
            case 28:
                WordEntry wordEntry29 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry29, "it");
                return wordEntry29.glossM;
            // Handles index 29, which has no case of its own, so BY_SPELLING_5 depends on this
            // branch returning spelling.
            default:
                WordEntry wordEntry30 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry30, "it");
                return wordEntry30.spelling;
        }
    }

    /**
     * Passes arity to Lambda and stores index; a new instance with an index from 0 to 29 behaves
     * like the constant with that index.
     */
    public StreakFieldGetter(int arity, int index) {
        super(arity);
        this.index = index;
    }
}
