/*
 * Maps one argument to a single value chosen by index, so one shared instance can be passed
 * wherever a Function1 is needed. Every index except 4 casts the argument to WordEntry and returns
 * one of its properties; index 4 instead turns a Number into its decimal string. Several indices
 * return the same property, so constants with different names can behave identically.
 */
package app.database;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* Property selectors over WordEntry; the instance's index picks the property. */
public final class SessionFieldGetter extends Lambda implements Function1 {
    /**
     * The thirty constants use the indices 0 to 29, each exactly once, and all pass 1 as the
     * Lambda arity to match invoke's single argument; each name matches the property its index
     * returns.
     */
    public static final SessionFieldGetter BY_MAX_LEVEL = new SessionFieldGetter(1, 0);
    public static final SessionFieldGetter BY_KANA = new SessionFieldGetter(1, 1);
    public static final SessionFieldGetter BY_KANA_3 = new SessionFieldGetter(1, 10);
    public static final SessionFieldGetter BY_GROUP_KEY_2 = new SessionFieldGetter(1, 11);
    public static final SessionFieldGetter BY_GLOSS_3 = new SessionFieldGetter(1, 12);
    public static final SessionFieldGetter BY_KANA_4 = new SessionFieldGetter(1, 13);
    public static final SessionFieldGetter BY_GROUP_KEY_3 = new SessionFieldGetter(1, 14);
    public static final SessionFieldGetter BY_GLOSS_4 = new SessionFieldGetter(1, 15);
    public static final SessionFieldGetter BY_TAG = new SessionFieldGetter(1, 16);
    public static final SessionFieldGetter BY_GLOSS_5 = new SessionFieldGetter(1, 17);
    public static final SessionFieldGetter BY_SPELLING_2 = new SessionFieldGetter(1, 18);
    public static final SessionFieldGetter BY_LEMMA = new SessionFieldGetter(1, 19);
    public static final SessionFieldGetter BY_MAX_LEVEL_2 = new SessionFieldGetter(1, 2);
    public static final SessionFieldGetter BY_GLOSS_6 = new SessionFieldGetter(1, 20);
    public static final SessionFieldGetter BY_SPELLING_3 = new SessionFieldGetter(1, 21);
    public static final SessionFieldGetter BY_DATE_LABEL_2 = new SessionFieldGetter(1, 22);
    public static final SessionFieldGetter BY_GLOSS_7 = new SessionFieldGetter(1, 23);
    public static final SessionFieldGetter BY_SPELLING_4 = new SessionFieldGetter(1, 24);
    public static final SessionFieldGetter BY_EXTRA = new SessionFieldGetter(1, 25);
    public static final SessionFieldGetter BY_KANA_5 = new SessionFieldGetter(1, 26);
    public static final SessionFieldGetter BY_GLOSS_8 = new SessionFieldGetter(1, 27);
    public static final SessionFieldGetter BY_SPELLING_5 = new SessionFieldGetter(1, 28);
    public static final SessionFieldGetter BY_GLOSS_9 = new SessionFieldGetter(1, 29);
    public static final SessionFieldGetter BY_SPELLING = new SessionFieldGetter(1, 3);
    /**
     * Expects a Number rather than a WordEntry; given a WordEntry it fails with
     * ClassCastException.
     */
    public static final SessionFieldGetter INT_TO_STRING = new SessionFieldGetter(1, 4);
    public static final SessionFieldGetter BY_GLOSS = new SessionFieldGetter(1, 5);
    public static final SessionFieldGetter BY_KANA_2 = new SessionFieldGetter(1, 6);
    public static final SessionFieldGetter BY_GROUP_KEY = new SessionFieldGetter(1, 7);
    public static final SessionFieldGetter BY_GLOSS_2 = new SessionFieldGetter(1, 8);
    public static final SessionFieldGetter BY_DATE_LABEL = new SessionFieldGetter(1, 9);
    /**
     * Fixed at construction and read on every invoke; a value outside 0 to 28 falls to the default
     * branch and returns glossM.
     */
    public final int index;

    @Override
	public final Object invoke(Object obj) {
        switch (index) {
            // Indices 0 and 2 both return maxLevel, so BY_MAX_LEVEL and BY_MAX_LEVEL_2 give the
            // same result.
            case 0:
                WordEntry wordEntry = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry, "it");
                return wordEntry.maxLevel;
            // Indices 1, 6, 10, 13 and 26 all return kana.
            case 1:
                WordEntry wordEntry2 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry2, "it");
                return wordEntry2.kana;
            case 2:
                WordEntry wordEntry3 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry3, "it");
                return wordEntry3.maxLevel;
            // Indices 3, 18, 21, 24 and 28 all return spelling.
            case 3:
                WordEntry wordEntry4 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry4, "it");
                return wordEntry4.spelling;
            case 4:
                // intValue truncates and wraps, so 7 gives "7", a Double 2.9 gives "2", and a Long
                // 5000000000 gives "705032704"; a null argument fails here with no named check.
                return String.valueOf(((Number) obj).intValue());
            // Indices 5, 8, 12, 15, 17, 20, 23 and 27, and the default branch, all return glossM.
            case 5:
                WordEntry wordEntry5 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry5, "it");
                return wordEntry5.glossM;
            case 6:
                WordEntry wordEntry6 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry6, "it");
                return wordEntry6.kana;
            // Indices 7, 11 and 14 return groupKey.
            case 7:
                WordEntry wordEntry7 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry7, "it");
                return wordEntry7.groupKey;
            case 8:
                WordEntry wordEntry8 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry8, "it");
                return wordEntry8.glossM;
            // Indices 9 and 22 call getDateLabelB, so the value is produced by WordEntry on each
            // call rather than read from a field.
            case 9:
                WordEntry wordEntry9 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry9, "it");
                return wordEntry9.getDateLabelB();
            case 10:
                WordEntry wordEntry10 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry10, "it");
                return wordEntry10.kana;
            case 11:
                WordEntry wordEntry11 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry11, "it");
                return wordEntry11.groupKey;
            case 12:
                WordEntry wordEntry12 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry12, "it");
                return wordEntry12.glossM;
            case 13:
                WordEntry wordEntry13 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry13, "it");
                return wordEntry13.kana;
            case 14:
                WordEntry wordEntry14 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry14, "it");
                return wordEntry14.groupKey;
            case 15:
                WordEntry wordEntry15 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry15, "it");
                return wordEntry15.glossM;
            // Index 16 is the only one calling getTagPrimary.
            case 16:
                WordEntry wordEntry16 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry16, "it");
                return wordEntry16.getTagPrimary();
            case 17:
                WordEntry wordEntry17 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry17, "it");
                return wordEntry17.glossM;
            case 18:
                WordEntry wordEntry18 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry18, "it");
                return wordEntry18.spelling;
            // Index 19 is the only one calling getLemma.
            case 19:
                WordEntry wordEntry19 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry19, "it");
                return wordEntry19.getLemma();
            case 20:
                WordEntry wordEntry20 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry20, "it");
                return wordEntry20.glossM;
            case 21:
                WordEntry wordEntry21 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry21, "it");
                return wordEntry21.spelling;
            case 22:
                WordEntry wordEntry22 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry22, "it");
                return wordEntry22.getDateLabelB();
            case 23:
                WordEntry wordEntry23 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry23, "it");
                return wordEntry23.glossM;
            case 24:
                WordEntry wordEntry24 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry24, "it");
                return wordEntry24.spelling;
            // Index 25 is the only one reading extraB.
            case 25:
                WordEntry wordEntry25 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry25, "it");
                return wordEntry25.extraB;
            case 26:
                WordEntry wordEntry26 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry26, "it");
                return wordEntry26.kana;
            case 27:
                WordEntry wordEntry27 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry27, "it");
                return wordEntry27.glossM;
            case 28:
                WordEntry wordEntry28 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry28, "it");
                return wordEntry28.spelling;
            // Reached by index 29 and by any index no case names, including negative ones, so
            // BY_GLOSS_9 relies on this branch rather than a case of its own.
            default:
                WordEntry wordEntry29 = (WordEntry) obj;
                Intrinsics.checkNotNullParameter(wordEntry29, "it");
                return wordEntry29.glossM;
        }
    }

    /**
     * Passes arity to Lambda and stores index for invoke; a new instance with an index from 0 to
     * 29 behaves like the constant with that index.
     */
    public SessionFieldGetter(int arity, int index) {
        super(arity);
        this.index = index;
    }
}
