/*
 * Holds one study list, or a heading row between lists, on top of BaseItem, with a name, a
 * description and a group name in five language slots each. getDefaultText, getDisplayText and
 * getKanaDisplay pick a slot from the appLanguage preference read through ApplicationController,
 * and fall back to the English slot when the chosen one is empty. Most getters and setters are
 * aliases: level, study, uuid, startTime, elapsedTime, entryCount, sortOrder, listId and the two
 * cached lists can each be reached under several names, so a write through one name shows through
 * all the others. level also selects the colour, the icon and isSpecialLevel.
 */
package app.database;

import com.calderix.japaneseguru.classes.ApplicationController;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import kotlin.text.StringsKt;

public final class Verb extends BaseItem {

    /**
     * A separate caption, returned by getLabel and carried over by copy. The list's name itself is
     * kept in the language slots.
     */
    public String label;
    public String subtitle;
    /**
     * Name slots, as their setters show: isCorrect is the English name, isSpecialLevel the French,
     * textCustomF the Spanish, textCustomG the German and textCustomH the Russian. The
     * isSpecialLevel field is unrelated to the method of the same name, which reads level.
     */
    public String isSpecialLevel;
    public String isCorrect;
    public String textCustomG;
    public String textCustomF;
    public String textCustomH;
    /**
     * Description slots: textEnglish is English, textSecondary French, textTertiary Spanish,
     * textLast German and textAlt Russian. getDisplayText chooses among them.
     */
    public String textEnglish;
    public String textSecondary;
    public String textTertiary;
    public String textAlt;
    public String textLast;
    /**
     * Group-name slots: kanaDefault is English, kanaCustom French, kanaQ Spanish, kanaSecond
     * German and kanaThird Russian. getKanaDisplay chooses among them, and getTextRussian,
     * getKanaRussian and getKanaThirdText also reach kanaThird.
     */
    public String kanaCustom;
    public String kanaDefault;
    public String kanaSecond;
    public String kanaQ;
    public String kanaThird;

    /**
     * Starts at 1 and decides getColorRes, getIconRes and isSpecialLevel. getType, getTypeId,
     * getListType, getCategory, getMode and getStatus all read it, and setType, setCategory,
     * setMode and setStatus all write it.
     */
    public int level;
    public ArrayList examples;
    public ArrayList synonyms;
    public ArrayList notes;

    public boolean isFavorite;
    /**
     * startTime doubles as the creation date, and elapsedTime doubles as the update date, the
     * revision and the score, through the getters and setters further down. totalTime has no
     * alias.
     */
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
    /**
     * getColorRes computes its result from level and does not read this flag.
     */
    public boolean colorRes;

    /**
     * getPercent divides correctCount by totalCount.
     */
    public int totalCount;
    public int correctCount;
    /**
     * sortIndex, maxCount and listId all start at Integer.MAX_VALUE.
     */
    public int sortIndex;
    /**
     * Returned by getHeaderSettings; copy does not carry it over.
     */
    public HeaderInfo settings;
    public int maxCount;

    /**
     * Returns a resource id chosen by level. Levels 4, 6, 7, 9 and 12 each have their own value,
     * and 8 and 11 share one. Level 5 gets the same value as every unlisted level, including the
     * default 1. For example, level 9 gives 2131100610.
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
     * Every language slot starts as an empty string, so the length() tests in the display getters
     * have a value until a setter replaces it. sortOrder gets the default row layout, level starts
     * at 1, and sortIndex and maxCount start at the largest int.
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
     * True for levels 4, 5, 6, 7, 8, 9, 11 and 12, each branch falling through to the shared
     * return true. The default 1, level 10 and level 13 give false.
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

    /**
     * Writes only the English description slot. setDescription also updates BaseItem.description.
     */
    public final void setEnglish(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.textEnglish = value;
    }

    /**
     * Writes the English name slot, which is the one getDefaultText falls back to.
     */
    public final void setDefault(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.isCorrect = value;
    }


    /**
     * Copies label, text, kana, timing, playing, level, sortIndex and the stored fields of a list
     * (id, uuid, study, counts, icon, sort key, favourite). Subtitle, item lists, settings, order,
     * maxCount and the other flags take constructor defaults or stay unset.
     */
    public final Verb copy() {
        // The constructor's defaults are set first, so any field not copied below keeps its
        // initial value rather than this instance's. The cached lists, drawingStudy, words,
        // rawItems and assignedGroup stay null.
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
        // kanji and sortOrder (the row layout) are copied here as well, next to the list's stored
        // fields. Strings are immutable, so later writes to either object's fields do not reach
        // the other.
        translateBookmark.listId = this.listId;
        translateBookmark.uuid = this.uuid;
        translateBookmark.study = this.study;
        translateBookmark.kanji = this.kanji;
        translateBookmark.entryCount = this.entryCount;
        translateBookmark.addedCount = this.addedCount;
        translateBookmark.icon = this.icon;
        translateBookmark.sortKey = this.sortKey;
        translateBookmark.sortOrder = this.sortOrder;
        translateBookmark.isFavorite = this.isFavorite;
        return translateBookmark;
    }

    /**
     * Returns a truncated integer percentage: 7 correct out of 9 gives 77.77, cast to 77. The zero
     * check matters, because a nonzero correctCount over a zero total would divide to Infinity and
     * cast to Integer.MAX_VALUE.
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
     * Languages 2, 4, 6 and 7 select the French, Spanish, German and Russian description when that
     * slot is not empty; any other language, or an empty slot, keeps the English one. The
     * preference is fetched again for each test. The chosen text then has the two-character
     * sequences backslash-r and backslash-n turned into real carriage returns and newlines, so
     * stored "a", backslash, "n", "b" displays as two lines.
     */
    public final String getDisplayText() {
        String obj = this.textEnglish;
        if (ApplicationController.getInstance().getPreferences().appLanguage == 2 && this.textSecondary.length() > 0) {
            obj = this.textSecondary;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 4 && this.textTertiary.length() > 0) {
            obj = this.textTertiary;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 6 && this.textLast.length() > 0) {
            obj = this.textLast;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 7 && this.textAlt.length() > 0) {
            obj = this.textAlt;
        }
        return StringsKt.replace(StringsKt.replace(obj, "\\r", "\r", false), "\\n", "\n", false);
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

    /**
     * Returns listId, the same value as getId, getListId and getVerbId.
     */
    public final int getTertiary() {
        return this.listId;
    }



    /**
     * Makes the same language choice as getDisplayText, but over the group-name slots and without
     * the escape replacement.
     */
    public final String getKanaDisplay() {
        String kanaQValue = this.kanaDefault;
        if (ApplicationController.getInstance().getPreferences().appLanguage == 2 && this.kanaCustom.length() > 0) {
            kanaQValue = this.kanaCustom;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 4 && this.kanaQ.length() > 0) {
            kanaQValue = this.kanaQ;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 6 && this.kanaSecond.length() > 0) {
            kanaQValue = this.kanaSecond;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 7 && this.kanaThird.length() > 0) {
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
     * Returns an icon id chosen by level. Levels 5, 6, 7, 8, 9, 11 and 12 have their own ids.
     * Level 4 shares the fallback id with every unlisted level, unlike getColorRes, which gives
     * level 4 its own colour.
     */
    public final int getIconRes() {
        int i = this.level;
        return i != 4 ? (i == 5 ? 2131230939 : (i == 6 ? 2131230962 : (i == 11 ? 2131230895 : (i == 7 ? 2131231168 : (i == 8 ? 2131231478 : (i == 9 ? 2131231001 : (i == 12 ? 2131230876 : 2131230843))))))) : 2131230843;
    }

    public final int getSortIndex() {
        return this.sortIndex;
    }

    /**
     * Makes the same language choice over the name slots. With appLanguage 4 and an empty Spanish
     * name, for example, it returns the English name in isCorrect.
     */
    public final String getDefaultText() {
        String nonDefault = this.isCorrect;
        if (ApplicationController.getInstance().getPreferences().appLanguage == 2 && this.isSpecialLevel.length() > 0) {
            nonDefault = this.isSpecialLevel;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 4 && this.textCustomF.length() > 0) {
            nonDefault = this.textCustomF;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 6 && this.textCustomG.length() > 0) {
            nonDefault = this.textCustomG;
        } else if (ApplicationController.getInstance().getPreferences().appLanguage == 7 && this.textCustomH.length() > 0) {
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

    // ANCHOR Database names of the stored fields
    // The columns of DRAWING_LIST: the name, the description and the group name in each list
    // language, and the creation and update dates.

    public final String getName() {
        return this.isCorrect;
    }

    /**
     * Has no null check, unlike setDefault, which writes the same slot.
     */
    public final void setName(String name) {
        this.isCorrect = name;
    }

    public final String getNameFrench() {
        return this.isSpecialLevel;
    }

    /**
     * The display getters call length() on the French, Spanish, German and Russian slots. These
     * setters must therefore not be given null while those getters can run with that language
     * selected.
     */
    public final void setNameFrench(String nameFrench) {
        this.isSpecialLevel = nameFrench;
    }

    public final String getNameSpanish() {
        return this.textCustomF;
    }

    public final void setNameSpanish(String nameSpanish) {
        this.textCustomF = nameSpanish;
    }

    public final String getNameGerman() {
        return this.textCustomG;
    }

    public final void setNameGerman(String nameGerman) {
        this.textCustomG = nameGerman;
    }

    public final String getNameRussian() {
        return this.textCustomH;
    }

    public final void setNameRussian(String nameRussian) {
        this.textCustomH = nameRussian;
    }

    public final String getDescriptionFrench() {
        return this.textSecondary;
    }

    public final void setDescriptionFrench(String descriptionFrench) {
        this.textSecondary = descriptionFrench;
    }

    public final String getDescriptionSpanish() {
        return this.textTertiary;
    }

    public final void setDescriptionSpanish(String descriptionSpanish) {
        this.textTertiary = descriptionSpanish;
    }

    public final String getDescriptionGerman() {
        return this.textLast;
    }

    public final void setDescriptionGerman(String descriptionGerman) {
        this.textLast = descriptionGerman;
    }

    public final String getDescriptionRussian() {
        return this.textAlt;
    }

    public final void setDescriptionRussian(String descriptionRussian) {
        this.textAlt = descriptionRussian;
    }

    public final String getGroupName() {
        return this.kanaDefault;
    }

    public final void setGroupName(String groupName) {
        this.kanaDefault = groupName;
    }

    public final String getGroupNameFrench() {
        return this.kanaCustom;
    }

    public final void setGroupNameFrench(String groupNameFrench) {
        this.kanaCustom = groupNameFrench;
    }

    public final String getGroupNameSpanish() {
        return this.kanaQ;
    }

    public final void setGroupNameSpanish(String groupNameSpanish) {
        this.kanaQ = groupNameSpanish;
    }

    public final String getGroupNameGerman() {
        return this.kanaSecond;
    }

    public final void setGroupNameGerman(String groupNameGerman) {
        this.kanaSecond = groupNameGerman;
    }

    public final String getGroupNameRussian() {
        return this.kanaThird;
    }

    public final void setGroupNameRussian(String groupNameRussian) {
        this.kanaThird = groupNameRussian;
    }

    /**
     * Another Russian accessor: getTextRussian, getKanaRussian, getKanaThirdText and
     * getGroupNameRussian all read kanaThird.
     */
    public final String getTextRussian() {
        return this.kanaThird;
    }

    public final void setTextRussian(String textRussian) {
        this.kanaThird = textRussian;
    }

    /**
     * The creation date is kept in startTime, which getDateCreated also reads.
     */
    public final long getDateCreation() {
        return this.startTime;
    }

    public final void setDateCreation(long dateCreation) {
        this.startTime = dateCreation;
    }

    public final long getDateCreated() {
        return this.startTime;
    }

    public final void setDateCreated(long dateCreated) {
        this.startTime = dateCreated;
    }

    /**
     * The update date is kept in elapsedTime, which getUpdateDate, getRevision, getScore,
     * getDateOnline and getDateUpdated share.
     */
    public final long getDateUpdate() {
        return this.elapsedTime;
    }

    public final void setDateUpdate(long dateUpdate) {
        this.elapsedTime = dateUpdate;
    }

    public final long getUpdateDate() {
        return this.elapsedTime;
    }

    public final void setUpdateDate(long updateDate) {
        this.elapsedTime = updateDate;
    }

    /**
     * listId, which getListId, getTertiary and getVerbId also read.
     */
    public final int getId() {
        return this.listId;
    }

    public final void setId(int id) {
        this.listId = id;
    }

    // ANCHOR Other stored fields of a list
    public int listId = Integer.MAX_VALUE;
    public String uuid = "";
    /**
     * Starts true. isStudy, isKanaThird, isActive, isChecked, getDrawingEnabled and
     * getFavoriteList all read it, and their setters all write it.
     */
    public boolean study = true;
    public boolean kanji;
    /**
     * Read and written through isPending and setPending, not through isChecked, which reads study.
     */
    public boolean checked;
    /**
     * entryCount is also reached through getCount, getWordCount and getCharacters; addedCount has
     * no alias.
     */
    public int entryCount;
    public int addedCount;
    public int icon;
    public String sortKey = "";

    public final int getListId() {
        return this.listId;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final boolean isStudy() {
        return this.study;
    }

    public final void setStudy(boolean study) {
        this.study = study;
    }

    /** The kind of list is its level: 1 for a plain list, the special lists have the other levels. */
    public final int getListType() {
        return this.level;
    }

    /**
     * Returns the same level value as getListType.
     */
    public final int getTypeId() {
        return this.level;
    }

    public final void setType(int type) {
        this.level = type;
    }

    public final String getNameEnglish() {
        return this.isCorrect;
    }

    public final String getDescriptionEnglish() {
        return this.textEnglish;
    }

    public final String getGroupNameEnglish() {
        return this.kanaDefault;
    }

    /** The name, description and group name in the language of the interface. */
    public final String getDisplayName() {
        // These three delegate to getDefaultText, getDisplayText and getKanaDisplay. displayName,
        // displayDescription and displayCategory further down delegate to them in turn.
        return getDefaultText();
    }

    public final String getDisplayDescription() {
        return getDisplayText();
    }

    public final String getDisplayCategory() {
        return getKanaDisplay();
    }

    /** Sets the English and the French name, which the edition screen edits as one. */
    public final void setDisplayName(String name) {
        this.isCorrect = name;
        this.isSpecialLevel = name;
    }

    /**
     * Returns the same value as getColorRes, which themeColor also returns.
     */
    public final int getThemeColor() {
        return getColorRes();
    }

    public final boolean isKanji() {
        return this.kanji;
    }

    public final void setKanji(boolean kanji) {
        this.kanji = kanji;
    }

    public final void setEntryCount(int count) {
        this.entryCount = count;
    }

    public final void setAddedCount(int count) {
        this.addedCount = count;
    }

    /**
     * setIcon and setIconRes both write icon. getIconRes does not read it; it derives its result
     * from level.
     */
    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * The English description is kept in textEnglish, which getDisplayText reads, and in the
     * description field that BaseItem gives every item.
     */
    public final String getDescription() {
        return this.textEnglish;
    }

    public final void setDescription(String description) {
        // The two writes keep textEnglish and BaseItem.description in step. setEnglish changes
        // only textEnglish, so after it the two can differ.
        this.textEnglish = description;
        this.description = description;
    }

    /** Sets the English and the French description, which the edition screen edits as one. */
    public final void setDisplayDescription(String description) {
        // Calls setDescription first so that BaseItem.description follows, then sets the French
        // slot.
        setDescription(description);
        this.textSecondary = description;
    }

    /**
     * With listId 5, an empty uuid, the name Food, level 10, study true, 3 entries and 0 added,
     * this gives list 5  'Food' level 10 studied, 3 entries, 0 added, with two spaces where the
     * uuid is empty. The name used is the English slot, not the display name.
     */
    public final String toLogString() {
        return "list " + this.listId + " " + this.uuid + " '" + this.isCorrect + "' level " + this.level
                + (this.study ? " studied" : "") + ", " + this.entryCount + " entries, " + this.addedCount + " added";
    }

    // ANCHOR Study plan
    /** Whether the list, or a section of it, is part of the study plan: the STUDY column. */
    public final boolean isKanaThird() {
        // Reads study, not the kanaThird string.
        return this.study;
    }

    public final void setKanaThird(boolean active) {
        this.study = active;
    }

    /** Whether the entries of the list are split into sections. */
    public boolean hasSections;

    /**
     * Reads hasSections, not the textCustomG string.
     */
    public final boolean isCustomG() {
        return this.hasSections;
    }

    public final void setCustomG(boolean hasSections) {
        this.hasSections = hasSections;
    }

    /** The number of sections of the list that the study plan leaves out. */
    public int excludedSections;

    /**
     * Another alias of level.
     */
    public final int getType() {
        return this.level;
    }

    /** A reading text: its number of characters. */
    public final int getCharacters() {
        // An alias of entryCount, the same count that getCount and getWordCount return.
        return this.entryCount;
    }

    public final void setCharacters(int characters) {
        this.entryCount = characters;
    }

    /** The layout of the row that shows the list. */
    public final int getIconResId() {
        // sortOrder, which the constructor sets to a default row layout. getViewType and
        // setViewType reach the same field.
        return this.sortOrder;
    }

    public final void setIconResId(int layout) {
        this.sortOrder = layout;
    }

    /** The id of the list, by which the selections of its sections are kept. */
    public final int getVerbId() {
        return this.listId;
    }

    // ANCHOR Study lists, their contents and the online lists (lists area)
    /** A heading row between lists: it shows its title (headerText) and its count (headerCount). */
    public boolean isHeader;

    /**
     * Reads the isHeader flag. The heading text is BaseItem.title and its count is BaseItem.rank,
     * reached through getHeaderText and getHeaderCount.
     */
    public final boolean getHeader() {
        return isHeader;
    }

    public final void setHeader(boolean header) {
        isHeader = header;
    }

    public final String getHeaderText() {
        return title;
    }

    public final void setHeaderText(String text) {
        title = text;
    }

    public final int getHeaderCount() {
        return rank;
    }

    public final void setHeaderCount(int count) {
        rank = count;
    }

    /** The layout of the list's row. */
    public final int getViewType() {
        return sortOrder;
    }

    public final void setViewType(int layout) {
        sortOrder = layout;
    }

    /** The row is drawn with rounded corners. */
    public boolean rounded;

    /** The uuid of a list that comes from the web service; empty for the user's own lists. */
    public final String getKey() {
        // uuid under another name. getGuid, getGetKanaDisplay and getKana return it too, so none
        // of them returns a kana string.
        return uuid;
    }

    public final void setKey(String key) {
        uuid = key;
    }

    public final String getGuid() {
        return uuid;
    }

    public final String getGetKanaDisplay() {
        return uuid;
    }

    public final String getKana() {
        return uuid;
    }

    /** The update date online, which tells a changed online list from the downloaded copy. */
    public final long getRevision() {
        // Same field as getDateUpdate, so setting the update date also changes the revision and
        // the score.
        return elapsedTime;
    }

    public final long getScore() {
        return elapsedTime;
    }

    public final long getDateOnline() {
        return elapsedTime;
    }

    public final long getDateUpdated() {
        return elapsedTime;
    }

    public final void setDateUpdated(long date) {
        elapsedTime = date;
    }

    /** The kind of list, the same as its level: 10 for the user's lists, 13 for online ones. */
    public final int getCategory() {
        // level under another name, shared with getMode and getStatus.
        return level;
    }

    public final void setCategory(int category) {
        level = category;
    }

    public final int getMode() {
        return level;
    }

    public final void setMode(int mode) {
        level = mode;
    }

    public final int getStatus() {
        return level;
    }

    public final void setStatus(int status) {
        level = status;
    }

    /** The number of items of the list. */
    public final int getCount() {
        return entryCount;
    }

    public final void setCount(int count) {
        entryCount = count;
    }

    public final int getWordCount() {
        return entryCount;
    }

    public final void setWordCount(int count) {
        entryCount = count;
    }

    /** The number of the list's items shown in the colour of an older form. */
    public int flaggedCount;

    /** Part of the study plan: the STUDY column. */
    public final boolean isActive() {
        return study;
    }

    public final boolean isChecked() {
        return study;
    }

    public final void setChecked(boolean active) {
        study = active;
    }

    public final boolean getDrawingEnabled() {
        return study;
    }

    public final void setDrawingEnabled(boolean active) {
        study = active;
    }

    public final boolean getFavoriteList() {
        return study;
    }

    public final void setFavoriteList(boolean active) {
        study = active;
    }

    /** The hiragana or the katakana list. */
    public final boolean isKanaList() {
        // Compares uuid against two fixed identifiers. Calling equals on the constants means a
        // null uuid gives false instead of throwing.
        return "7770e634-bbf5-4ce4-a722-e8bb63414a4a".equals(uuid) || "2d14d83f-2a1d-4349-8c36-093cc0d9ded2".equals(uuid);
    }

    /** Holds the item whose lists are shown. */
    public final boolean isPending() {
        // checked under another name.
        return checked;
    }

    public final void setPending(boolean pending) {
        checked = pending;
    }

    /** The group the row is shown under; the list's group name until one is assigned. */
    public String assignedGroup;

    /**
     * A non-null assignedGroup wins even when it is empty. Only null falls back to the language
     * group name from getKanaDisplay.
     */
    public final String getGroupKey() {
        return assignedGroup != null ? assignedGroup : getKanaDisplay();
    }

    public final void assignGroup(String group) {
        assignedGroup = group;
    }

    public final String getKanaThirdText() {
        return kanaThird;
    }

    public final void setKanaThirdText(String text) {
        kanaThird = text;
    }

    public final String getKanaRussian() {
        return kanaThird;
    }

    public final void setKanaRussian(String text) {
        kanaThird = text;
    }

    /** The words of an online list, each "word" or "word|section in each language". */
    public List<String> words;

    /** The words of the list being saved, with "--index#section--" before each section. */
    public List<String> rawItems;

    /** Downloaded from the web service. */
    public boolean hasOnlineSource;

    /** The list changed and its contents must be read again. */
    public boolean dirty;

    public boolean loaded;

    /**
     * dirty under another name.
     */
    public final boolean getRefreshing() {
        return dirty;
    }

    public final void setRefreshing(boolean refreshing) {
        dirty = refreshing;
    }

    /** The item whose contents screen is open on this list, if any. */
    public WordEntry drawingStudy;

    public final String displayName() {
        return getDisplayName();
    }

    public final String displayCategory() {
        return getDisplayCategory();
    }

    public final String displayDescription() {
        return getDisplayDescription();
    }

    public final int themeColor() {
        return getThemeColor();
    }

    /** The words and the characters of the list once loaded, so the contents screen shows them again. */
    public transient List<WordEntry> cachedWords;

    public transient List<WordEntry> cachedCharacters;

    /**
     * cachedCharacters is reached by getItems, getItemsB, getSecondaryItems, getExtraEntries,
     * getSessionWordsAlt, getCachedFilteredItems and getLoadedStudies. cachedWords is reached by
     * getExtraItems, getItemsA, getPrimaryItems, getEntries, getSessionWords, getCachedItems and
     * getLoadedItems. Each getter has a matching setter.
     */
    public final List<WordEntry> getItems() {
        return cachedCharacters;
    }

    public final void setItems(List<WordEntry> items) {
        cachedCharacters = items;
    }

    public final List<WordEntry> getExtraItems() {
        return cachedWords;
    }

    public final void setExtraItems(List<WordEntry> items) {
        cachedWords = items;
    }

    public final List<WordEntry> getItemsA() {
        return cachedWords;
    }

    public final void setItemsA(List<WordEntry> items) {
        cachedWords = items;
    }

    public final List<WordEntry> getItemsB() {
        return cachedCharacters;
    }

    public final void setItemsB(List<WordEntry> items) {
        cachedCharacters = items;
    }

    public final List<WordEntry> getPrimaryItems() {
        return cachedWords;
    }

    public final void setPrimaryItems(List<WordEntry> items) {
        cachedWords = items;
    }

    public final List<WordEntry> getSecondaryItems() {
        return cachedCharacters;
    }

    public final void setSecondaryItems(List<WordEntry> items) {
        cachedCharacters = items;
    }

    public final List<WordEntry> getEntries() {
        return cachedWords;
    }

    public final void setEntries(List<WordEntry> items) {
        cachedWords = items;
    }

    public final List<WordEntry> getExtraEntries() {
        return cachedCharacters;
    }

    public final void setExtraEntries(List<WordEntry> items) {
        cachedCharacters = items;
    }

    public final List<WordEntry> getSessionWords() {
        return cachedWords;
    }

    public final void setSessionWords(List<WordEntry> items) {
        cachedWords = items;
    }

    public final List<WordEntry> getSessionWordsAlt() {
        return cachedCharacters;
    }

    public final void setSessionWordsAlt(List<WordEntry> items) {
        cachedCharacters = items;
    }

    public final List<WordEntry> getCachedItems() {
        return cachedWords;
    }

    public final void setCachedItems(List<WordEntry> items) {
        cachedWords = items;
    }

    public final List<WordEntry> getCachedFilteredItems() {
        return cachedCharacters;
    }

    public final void setCachedFilteredItems(List<WordEntry> items) {
        cachedCharacters = items;
    }

    public final List<WordEntry> getLoadedItems() {
        return cachedWords;
    }

    public final void setLoadedItems(List<WordEntry> items) {
        cachedWords = items;
    }

    public final List<WordEntry> getLoadedStudies() {
        return cachedCharacters;
    }

    public final void setLoadedStudies(List<WordEntry> items) {
        cachedCharacters = items;
    }


    public final HeaderInfo getHeaderSettings() {
        return settings;
    }


    public final void setIconRes(int icon) {
        this.icon = icon;
    }

}
