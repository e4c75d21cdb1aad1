package app.database;

import com.calderix.japaneseguru.classes.ApplicationController;

import f8.p_2;
import settings.AppContainer;

import java.util.ArrayList;

/**
 * Text and kana fields come in groups of five, chosen by the language preference in
 * getDisplayText, getKanaDisplay and getDefaultText.
 */
public final class Verb extends BaseItem {

    public String label;
    public String subtitle;
    public String isSpecialLevel;
    public String isCorrect;
    public String textCustomG;
    public String textCustomF;
    public String textCustomH;
    public String textEnglish;
    public String textSecondary;
    public String textTertiary;
    public String textAlt;
    public String textLast;
    public String kanaCustom;
    public String kanaDefault;
    public String kanaSecond;
    public String kanaQ;
    public String kanaThird;

    public int level;
    public ArrayList examples;
    public ArrayList synonyms;
    public ArrayList notes;

    public boolean isFavorite;
    public long totalTime;
    public long startTime;
    public long elapsedTime;
    public boolean playing;
    public boolean muted;
    public boolean isDone;
    public boolean pending;
    public int order;
    public boolean isHidden;
    public boolean isLocked;
    public boolean colorRes;

    public int totalCount;
    public int correctCount;
    public int sortIndex;
    public HeaderInfo settings;
    public int maxCount;

    /**
     * Levels 8 and 11 share one color id. Level 5 and any unlisted level share the fallback id.
     */
    public final int getColorRes() {
        int i = this.level;
        if (i == 4) {
            return 2131100643;
        } else if (i != 5) {
            if (i == 6) {
                return 2131100639;
            } else if (i == 11) {
                return 2131100593;
            } else if (i == 7) {
                return 2131099947;
            } else if (i == 8) {
                return 2131100593;
            } else if (i == 9) {
                return 2131100610;
            } else {
                return i == 12 ? 2131100596 : 2131099816;
            }
        } else {
            return 2131099816;
        }
    }
    public final int getLevel () {
        return this.level;

    }
    public final String getLabel () {
        return this.label;
    }



    public  final boolean isDone () {
        return this.isDone;
    }
    /**
     * Every String starts empty, so the length() checks in the display getters never see null from
     * here. sortIndex and maxCount start at Integer.MAX_VALUE.
     */
    public Verb() {
        this.sortOrder = 2131558651;
        this.sortIndex = Integer.MAX_VALUE;
        this.label = "";
        this.subtitle = "";
        this.maxCount = Integer.MAX_VALUE;
        this.isCorrect = "";
        this.isSpecialLevel = "";
        this.textCustomF = "";
        this.textCustomG = "";
        this.textCustomH = "";
        this.textEnglish = "";
        this.textSecondary = "";
        this.textTertiary = "";
        this.textLast = "";
        this.textAlt = "";
        this.kanaDefault = "";
        this.kanaCustom = "";
        this.kanaQ = "";
        this.kanaSecond = "";
        this.kanaThird = "";
        this.level = 1;
    }

    /**
     * Reads only level, not the String field of the same name. Returns true for levels 4 to 9, 11
     * and 12, and false for the default 1, for 10 and for anything else.
     */
    public final boolean isSpecialLevel() {
        int i = this.level;
        if (i != 4){
            if (i != 6) {
                if (i != 5) {
                    if (i != 8) {
                        if (i != 9) {
                            if (i != 12) {
                                if (i != 7) {
                                    if(i!= 11) {
                                        return false;
                                    }

                                }

                            }

                        }
                    }
                }
            }
        }
            return true;


    }

    public final void setEnglish(String value) {
        k7.i.g(value, "<set-?>");
        this.textEnglish = value;
    }

    /**
     * Writes isCorrect, which getDefault returns and getDefaultText falls back to.
     */
    public final void setDefault(String value) {
        k7.i.g(value, "<set-?>");
        this.isCorrect = value;
    }


    /**
     * Copies only label, text, kana, timing, playing, level and sortIndex. Subtitle, counts,
     * lists, flags, settings, order, maxCount and inherited BaseItem fields take constructor
     * defaults or stay unset.
     */
    public final Verb copy() {
        Verb translateBookmark = new Verb();
        translateBookmark.sortIndex = this.sortIndex;
        translateBookmark.label = this.label;
        translateBookmark.isCorrect = this.isCorrect;
        translateBookmark.isSpecialLevel = this.isSpecialLevel;
        translateBookmark.textCustomF = this.textCustomF;
        translateBookmark.textCustomG = this.textCustomG;
        translateBookmark.textCustomH = this.textCustomH;
        translateBookmark.kanaDefault = this.kanaDefault;
        translateBookmark.kanaCustom = this.kanaCustom;
        translateBookmark.kanaQ = this.kanaQ;
        translateBookmark.kanaSecond = this.kanaSecond;
        translateBookmark.kanaThird = this.kanaThird;

        translateBookmark.textEnglish = this.textEnglish;
        translateBookmark.textSecondary = this.textSecondary;
        translateBookmark.textTertiary = this.textTertiary;
        translateBookmark.textLast = this.textLast;
        translateBookmark.textAlt = this.textAlt;
        translateBookmark.totalTime = this.totalTime;
        translateBookmark.startTime = this.startTime;
        translateBookmark.elapsedTime = this.elapsedTime;
        translateBookmark.playing = this.playing;
        translateBookmark.level = this.level;
        return translateBookmark;
    }

    /**
     * A totalCount of zero returns 0 rather than dividing by zero. The cast truncates, so 2
     * correct of 3 gives 66.
     */
    public final int getPercent() {
        if(this.totalCount ==0){
            return 0;
        }
        return  (int) ((double) this.correctCount *1.0 / (double) this.totalCount  * 1.0 *100);
    }

    public final long getTotalTime() {
        return this.totalTime;
    }
    public final boolean isPlaying() {
        return this.playing;
    }
    public final long getElapsedTime() {
        return this.elapsedTime;
    }


    /**
     * Language codes 2, 4, 6 and 7 pick textSecondary, textTertiary, textLast and textAlt when
     * that text is non-empty. Any other code, or an empty text, falls back to textEnglish.
     */
    public final String getDisplayText() {
        String obj = this.textEnglish;
        ApplicationController applicationController = ApplicationController.instance;
        if (AppContainer.getInstance().getPreferences().language == 2 && this.textSecondary.length() > 0) {
            obj = this.textSecondary;
        } else if (AppContainer.getInstance().getPreferences().language == 4 && this.textTertiary.length() > 0) {
            obj = this.textTertiary;
        } else if (AppContainer.getInstance().getPreferences().language == 6 && this.textLast.length() > 0) {
            obj = this.textLast;
        } else if (AppContainer.getInstance().getPreferences().language == 7 && this.textAlt.length() > 0) {
            obj = this.textAlt;
        }
        return p_2.s(p_2.s(obj, "\\r", "\r"), "\\n", "\n");
    }

    public final String getEnglish() {
        return this.textEnglish;
    }

    public final String getSecondary() {
        return this.textSecondary;
    }

    public final String getLast() {
        return this.textLast;
    }
    public final String getAlt() {
        return this.textAlt;
    }

    public final String getTertiary() {
        return this.textTertiary;
    }



    /**
     * Uses the same language rule with kanaCustom, kanaQ, kanaSecond and kanaThird, falling back
     * to kanaDefault. Unlike getDisplayText, the chosen text is returned as is.
     */
    public final String getKanaDisplay() {
        String kanaQValue = this.kanaDefault;
        ApplicationController applicationController = ApplicationController.instance;
        if (AppContainer.getInstance().getPreferences().language == 2 && this.kanaCustom.length() > 0) {
            kanaQValue = this.kanaCustom;
        } else if (AppContainer.getInstance().getPreferences().language == 4 && this.kanaQ.length() > 0) {
            kanaQValue = this.kanaQ;
        } else if (AppContainer.getInstance().getPreferences().language == 6 && this.kanaSecond.length() > 0) {
            kanaQValue = this.kanaSecond;
        } else if (AppContainer.getInstance().getPreferences().language == 7 && this.kanaThird.length() > 0) {
            kanaQValue = this.kanaThird;
        }
        return kanaQValue;
    }

    public final String getKanaDefault() {
        return this.kanaDefault;
    }

    public final String getKanaCustom() {
        return this.kanaCustom;
    }


    public final String getKanaSecond() {
        return this.kanaSecond;
    }

    public final String getKanaThird() {
        return this.kanaThird;
    }

    public final String getKanaQ() {
        return this.kanaQ;
    }

    /**
     * Level 4 and unlisted levels share the fallback icon id, while level 5 has its own.
     * getColorRes groups 5 with its fallback instead of 4.
     */
    public final int getIconRes() {
        int i = this.level;
        return i != 4 ? (i == 5 ? 2131230939 : (i == 6 ? 2131230962 : (i == 11 ? 2131230895 : (i == 7 ? 2131231168 : (i == 8 ? 2131231478 : (i == 9 ? 2131231001 : (i == 12 ? 2131230876 : 2131230843))))))) : 2131230843;
    }

    public final int getSortIndex() {
        return this.sortIndex;
    }

    /**
     * Language 2 picks isSpecialLevel, 4 picks textCustomF, 6 picks textCustomG and 7 picks
     * textCustomH when non-empty; otherwise isCorrect is used.
     */
    public final String getDefaultText() {
        String nonDefault = this.isCorrect;
        ApplicationController applicationController = ApplicationController.instance;
        if (AppContainer.getInstance().getPreferences().language == 2 && this.isSpecialLevel.length() > 0) {
            nonDefault = this.isSpecialLevel;
        } else if (AppContainer.getInstance().getPreferences().language == 4 && this.textCustomF.length() > 0) {
            nonDefault = this.textCustomF;
        } else if (AppContainer.getInstance().getPreferences().language == 6 && this.textCustomG.length() > 0) {
            nonDefault = this.textCustomG;
        } else if (AppContainer.getInstance().getPreferences().language == 7 && this.textCustomH.length() > 0) {
            nonDefault = this.textCustomH;
        }
        return nonDefault;
    }

    public final String getDefault() {
        return this.isCorrect;
    }

    public final String getCustom() {
        return this.isSpecialLevel;
    }

    public final String getCustomG() {
        return this.textCustomG;
    }

    public final String getCustomH() {
        return this.textCustomH;
    }

    public final String getCustomF() {
        return this.textCustomF;
    }

}
