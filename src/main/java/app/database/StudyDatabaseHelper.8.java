package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.Utils$Companion;
import f8.p_2;
import logging.ErrorLogger;
import settings.AppContainer;
import sorting.EntrySortKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/* Database Handler Class */
public final class StudyDatabaseHelper extends SQLiteOpenHelper {
    public final LinkedHashMap listsById2;
    public final ArrayList entries;
    public String exactMatchLabel;
    public String prefixLabel;
    public String suffixLabel;
    public String containsLabel;
    public String fallbackLabel;
    public String currentFilter;
    public final String columns;

    public final ArrayList searchEntries(String search, int searchType, int form, int translationLanguage, int searchLanguage, boolean partialMatch, boolean groupSiblings, int dictionaryListType, int listId) {
        String term = search;

        // Flag the studies that belong to the selected list as temporary
        if (listId > 0) {
            LinkedHashMap map = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) listsById2.entrySet()) {
                if (f8.h_2.u((CharSequence) entry.getValue(), String.valueOf(listId))) {
                    map.put(entry.getKey(), "");
                }
            }
            markTemporaryStudies(map);
        }

        SQLiteDatabase localDatabase = getReadableDatabase();
        if (searchLanguage == 3) {
            term = Utils$Companion.normalizeSearch(search);
        }
        ArrayList localArrayList = new ArrayList<>();
        String columnList = columns;
        WordEntry groupHead = null;
        try {
            if (searchType == 1 || searchType == 2) {
                String selectQuery = " SELECT  " + columnList + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  DS.CUSTOM_TEXT,  D.KANA_INFORMATION,  D.JAPANESE_INFORMATION,  D.INFORMATION, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                String studyFilter;
                if (term.length() == 0) {
                    if (dictionaryListType != 1) {
                        if (dictionaryListType == 2) {
                            studyFilter = " DS.HISTORY = 1 AND ";
                        } else if (dictionaryListType == 3) {
                            studyFilter = " DS.FAVORITE = 1 AND ";
                        } else {
                            studyFilter = "";
                        }
                    } else if (listId != 0) {
                        studyFilter = " DS.IS_TMP = 1 AND ";
                    } else {
                        studyFilter = "";
                    }
                } else {
                    studyFilter = "";
                }
                String joinClause = " JOIN DRAWING_STUDY DS ON (" + studyFilter
                        + " ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID))) ";
                if (term.length() > 0) {
                    if (!partialMatch) {
                        joinClause = joinClause + " WHERE DS.STUDY_ID = ? ";
                    } else if (searchLanguage == 1) {
                        joinClause = joinClause + " WHERE DS.STUDY_ID LIKE ? ";
                    } else if (searchLanguage == 2) {
                        joinClause = joinClause + " WHERE (' '||D.ROMAJI||' ' LIKE ?) ";
                    } else if (searchLanguage == 3) {
                        joinClause = joinClause + translationCondition(translationLanguage);
                    }
                } else if (dictionaryListType == 1 && listId == 0) {
                    joinClause = joinClause + " JOIN DRAWING_LIST_STUDY DLS ON (DS.STUDY_ID = DLS.STUDY_ID)  JOIN DRAWING_LIST DL ON (DL.STUDY = 1 AND DLS.LIST_ID = DL.LIST_ID)  WHERE D.IS_KANA = 0 ";
                }

                String query = selectQuery + joinClause;
                Utils$Companion.debugLog("SEARCHING...: " + query);
                ArrayList arguments = new ArrayList<>();
                if (term.length() <= 0) {
                    Cursor cursor = localDatabase.rawQuery(query, new String[0]);
                    while (cursor != null && cursor.moveToNext()) {
                        WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                        entry.setDictionaryId(cursor.getString(14));
                        entry.setJapanese(cursor.getString(15));
                        entry.setKana(cursor.getString(16));
                        entry.setRomaji(cursor.getString(17));
                        entry.setEnglish(cursor.getString(18));
                        entry.setFrench(cursor.getString(19));
                        entry.setSpanish(cursor.getString(20));
                        entry.setGerman(cursor.getString(21));
                        entry.setRussian(cursor.getString(22));
                        cursor.getInt(23);
                        entry.setKanaPriority(cursor.getInt(24));
                        entry.setJapanesePriority(cursor.getInt(25));
                        Integer jlpt;
                        if (cursor.isNull(26)) {
                            jlpt = null;
                        } else {
                            jlpt = cursor.getInt(26);
                        }
                        entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                        entry.setKanjiOld(cursor.getInt(27) == 1);
                        cursor.getInt(28);
                        entry.setKanaOld(cursor.getInt(29) == 1);
                        entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                        entry.setEntryId(cursor.getString(31));
                        String customText;
                        if (cursor.isNull(32)) {
                            customText = null;
                        } else {
                            customText = cursor.getString(32);
                        }
                        entry.setCustomText(customText == null ? "" : customText);
                        entry.setKanaInformation(cursor.getString(33));
                        entry.setJapaneseInformation(cursor.getString(34));
                        String information;
                        if (cursor.isNull(35)) {
                            information = null;
                        } else {
                            information = cursor.getString(35);
                        }
                        if (information == null) {
                            information = "";
                        }
                        entry.setInformation(information);
                        fillStudyItem(entry, cursor, 36);
                        entry.finishLoading();
                        localArrayList.add(entry);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (!partialMatch) {
                    String[] queryArguments = new String[1];
                    queryArguments[0] = f8.h_2.Y(term).toString();
                    Cursor cursor = localDatabase.rawQuery(query, queryArguments);
                    while (cursor != null && cursor.moveToNext()) {
                        WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                        entry.setDictionaryId(cursor.getString(14));
                        entry.setJapanese(cursor.getString(15));
                        entry.setKana(cursor.getString(16));
                        entry.setRomaji(cursor.getString(17));
                        entry.setEnglish(cursor.getString(18));
                        entry.setFrench(cursor.getString(19));
                        entry.setSpanish(cursor.getString(20));
                        entry.setGerman(cursor.getString(21));
                        entry.setRussian(cursor.getString(22));
                        cursor.getInt(23);
                        entry.setKanaPriority(cursor.getInt(24));
                        entry.setJapanesePriority(cursor.getInt(25));
                        Integer jlpt;
                        if (cursor.isNull(26)) {
                            jlpt = null;
                        } else {
                            jlpt = cursor.getInt(26);
                        }
                        entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                        entry.setKanjiOld(cursor.getInt(27) == 1);
                        cursor.getInt(28);
                        entry.setKanaOld(cursor.getInt(29) == 1);
                        entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                        entry.setEntryId(cursor.getString(31));
                        String customText;
                        if (cursor.isNull(32)) {
                            customText = null;
                        } else {
                            customText = cursor.getString(32);
                        }
                        if (customText == null) {
                            customText = "";
                        }
                        entry.setCustomText(customText);
                        entry.setKanaInformation(cursor.getString(33));
                        entry.setJapaneseInformation(cursor.getString(34));
                        String information;
                        if (cursor.isNull(35)) {
                            information = null;
                        } else {
                            information = cursor.getString(35);
                        }
                        if (information == null) {
                            information = "";
                        }
                        entry.setInformation(information);
                        fillStudyItem(entry, cursor, 36);
                        entry.finishLoading();
                        localArrayList.add(entry);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    localArrayList = new ArrayList<>();
                    String padding;
                    if (searchLanguage != 1) {
                        padding = " ";
                    } else {
                        padding = "";
                    }
                    if (searchLanguage == 3) {
                        query = p_2.s(query, "?", "'* " + p_2.s(Utils$Companion.prepareTextSearch(search), "'", "''") + " *'");
                    } else {
                        arguments.add("%" + padding + term + padding + "%");
                    }
                    String exactLabel = this.exactMatchLabel;
                    String startsLabel = this.prefixLabel;
                    String endsLabel = this.suffixLabel;
                    String insideLabel = this.containsLabel;
                    String otherLabel = this.fallbackLabel;
                    Cursor cursor = localDatabase.rawQuery(query, (String[]) arguments.toArray(new String[0]));
                    while (cursor.moveToNext()) {
                        WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                        entry.setDictionaryId(cursor.getString(14));
                        entry.setJapanese(cursor.getString(15));
                        entry.setKana(cursor.getString(16));
                        entry.setRomaji(cursor.getString(17));
                        entry.setEnglish(cursor.getString(18));
                        entry.setFrench(cursor.getString(19));
                        entry.setSpanish(cursor.getString(20));
                        entry.setGerman(cursor.getString(21));
                        entry.setRussian(cursor.getString(22));
                        cursor.getInt(23);
                        entry.setKanaPriority(cursor.getInt(24));
                        entry.setJapanesePriority(cursor.getInt(25));
                        Integer jlpt;
                        if (cursor.isNull(26)) {
                            jlpt = null;
                        } else {
                            jlpt = cursor.getInt(26);
                        }
                        entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                        entry.setKanjiOld(cursor.getInt(27) == 1);
                        cursor.getInt(28);
                        entry.setKanaOld(cursor.getInt(29) == 1);
                        entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                        entry.setEntryId(cursor.getString(31));
                        String customText;
                        if (cursor.isNull(32)) {
                            customText = null;
                        } else {
                            customText = cursor.getString(32);
                        }
                        if (customText == null) {
                            customText = "";
                        }
                        entry.setCustomText(customText);
                        entry.setKanaInformation(cursor.getString(33));
                        entry.setJapaneseInformation(cursor.getString(34));
                        String information;
                        if (cursor.isNull(35)) {
                            information = null;
                        } else {
                            information = cursor.getString(35);
                        }
                        if (information == null) {
                            information = "";
                        }
                        entry.setInformation(information);
                        fillStudyItem(entry, cursor, 36);
                        entry.finishLoading();
                        localArrayList.add(entry);
                    }
                    cursor.close();

                    // Label every result by how it matches the search term
                    if (searchLanguage == 1 || searchLanguage == 2) {
                        int size = localArrayList.size();
                        for (int i = 0; i < size; i++) {
                            WordEntry entry = (WordEntry) localArrayList.get(i);
                            if (searchLanguage == 1) {
                                entry.searchTerm = term;
                                String writing = p_2.s(entry.getJapaneseText(), "$", "");
                                if (k7.i.b(writing, term)) {
                                    entry.setSection("0|" + exactLabel + " " + term);
                                    entry.setSectionOrder(0);
                                } else if (p_2.t(writing, term)) {
                                    entry.setSection("1|" + startsLabel + " " + term);
                                    entry.setSectionOrder(1);
                                } else if (p_2.p(writing, term)) {
                                    entry.setSection("3|" + endsLabel + " " + term);
                                    entry.setSectionOrder(3);
                                } else if (f8.h_2.u(writing, term)) {
                                    entry.setSection("2|" + insideLabel + " " + term);
                                    entry.setSectionOrder(2);
                                }
                            } else {
                                String romaji = entry.getRomajiText();
                                entry.setSectionOrder(5);
                                if (k7.i.b(romaji, term)) {
                                    entry.setSection("0|" + exactLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(0);
                                } else if (p_2.t(romaji, term)) {
                                    entry.setSection("1|" + startsLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(1);
                                } else if (p_2.p(romaji, term)) {
                                    entry.setSection("3|" + endsLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(3);
                                } else if (f8.h_2.u(romaji, term)) {
                                    entry.setSection("2|" + insideLabel + " <u>" + term + "</u>");
                                    entry.setSectionOrder(2);
                                }
                            }
                            if (f8.h_2.Y(entry.getSection()).toString().length() == 0) {
                                entry.setSection("4|" + otherLabel);
                            }
                        }
                    }
                }

                ArrayList duplicates = new ArrayList<>();
                Utils$Companion.debugLog("SEARCHING RESULTS...");
                EntrySortKey resultOrder = new EntrySortKey(7);
                localArrayList = X6.l_2.D0((Collection) X6.l_2.v0((Iterable) X6.l_2.B0(localArrayList), new EntryComparator(resultOrder, 0)));
                if (term.length() == 0) {
                    if (groupSiblings) {
                        ArrayList candidates = new ArrayList<>();
                        for (Object item : localArrayList) {
                            if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                                candidates.add(item);
                            }
                        }
                        for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                            if (groupHead != null && k7.i.b(groupHead.getStudyId(), entry.getStudyId())) {
                                duplicates.add(entry);
                                groupHead.getVariants().put(entry.getId(), entry);
                                continue;
                            }
                            entry.getVariants().put(entry.getId(), entry);
                            groupHead = entry;
                        }
                        for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                            localArrayList.remove(entry);
                        }
                    } else {
                        for (WordEntry entry : (ArrayList<WordEntry>) localArrayList) {
                            entry.getVariants().put(entry.getId(), entry);
                        }
                    }
                } else {
                    ArrayList candidates = new ArrayList<>();
                    for (Object item : localArrayList) {
                        if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                            candidates.add(item);
                        }
                    }
                    for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                        if (groupHead != null && k7.i.b(groupHead.getStudyId(), entry.getStudyId())) {
                            duplicates.add(entry);
                            groupHead.getVariants().put(entry.getId(), entry);
                            continue;
                        }
                        entry.getVariants().put(entry.getId(), entry);
                        groupHead = entry;
                    }
                    for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                        localArrayList.remove(entry);
                    }
                }
                Utils$Companion.debugLog("SEARCHING SORTING...");
                if (dictionaryListType != 3 && dictionaryListType != 2) {
                    if (AppContainer.getInstance().getPreferences().customSort) {
                        Comparator comparator = p1.k_2.c(EntrySortSelectors.customPrimary, EntrySortSelectors.customSecondary);
                        localArrayList = X6.l_2.D0((Collection) X6.l_2.v0((Iterable) X6.l_2.B0(localArrayList), comparator));
                    } else {
                        Comparator comparator = p1.k_2.c(EntrySortSelectors.defaultPrimary, EntrySortSelectors.defaultSecondary);
                        localArrayList = X6.l_2.D0((Collection) X6.l_2.v0((Iterable) X6.l_2.B0(localArrayList), comparator));
                    }
                } else if (dictionaryListType == 3) {
                    EntrySortKey favoritesOrder = new EntrySortKey(8);
                    localArrayList = X6.l_2.D0((Collection) X6.l_2.v0((Iterable) X6.l_2.B0(localArrayList), new EntryComparator(favoritesOrder, 1)));
                } else {
                    EntrySortKey historyOrder = new EntrySortKey(9);
                    localArrayList = X6.l_2.D0((Collection) X6.l_2.v0((Iterable) X6.l_2.B0(localArrayList), new EntryComparator(historyOrder, 2)));
                }
                Utils$Companion.debugLog("SEARCHING FINISHED...");
            } else if (searchType == 3) {
                ArrayList arguments = new ArrayList<>();
                String french = AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + french
                        + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  DS.CUSTOM_TEXT,  D.KANA_INFORMATION,  D.JAPANESE_INFORMATION,  D.INFORMATION, "
                        + portuguese + turkish + indonesian + thai + (AppContainer.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                int length = term.length();
                String condition = "";
                // One LIKE condition per character of the search term
                for (int i = 0; i < length; i++) {
                    char character = term.charAt(i);
                    condition = condition + (k7.i.b(condition, "") ? "" : " OR ")
                            + " (DS.IS_KANA = 0 AND D.JAPANESE LIKE ?) ";
                    arguments.add("%" + character + "%");
                }
                String joined = selectQuery
                        + " JOIN DRAWING_STUDY DS ON (DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) ";
                String filtered = joined + " WHERE (" + condition + ") ";
                Cursor cursor = localDatabase.rawQuery(filtered + " ORDER BY D.ENTRY_ID ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    String customText;
                    if (cursor.isNull(32)) {
                        customText = null;
                    } else {
                        customText = cursor.getString(32);
                    }
                    if (customText == null) {
                        customText = "";
                    }
                    entry.setCustomText(customText);
                    entry.setKanaInformation(cursor.getString(33));
                    entry.setJapaneseInformation(cursor.getString(34));
                    String information;
                    if (cursor.isNull(35)) {
                        information = null;
                    } else {
                        information = cursor.getString(35);
                    }
                    if (information == null) {
                        information = "";
                    }
                    entry.setInformation(information);
                    fillStudyItem(entry, cursor, 36);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (groupHead != null && k7.i.b(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 4) {
                ArrayList arguments = new ArrayList<>();
                String french = AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + french + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID,  D.KANA_INFORMATION,  D.JAPANESE_INFORMATION,  D.INFORMATION, "
                        + portuguese + turkish + indonesian + thai
                        + (AppContainer.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                Iterator parts = f8.h_2.O(term, new String[]{"|"}).iterator();
                String condition = "";
                while (parts.hasNext()) {
                    String part = (String) parts.next();
                    if (f8.h_2.Y(part).toString().length() > 0) {
                        condition = condition + (k7.i.b(condition, "") ? "" : " OR ")
                                + " ('|'||D.ROMAJI||'|' LIKE ?) ";
                        arguments.add("%|" + part + "|%");
                    }
                }
                String joined = selectQuery
                        + " JOIN DRAWING_STUDY DS ON ((DS.IS_KANA = 0 AND D.JAPANESE = DS.STUDY_ID) OR (DS.IS_KANA = 1 AND D.KANA = DS.STUDY_ID)) ";
                String filtered = joined + " WHERE (" + condition + ") ";
                String query = filtered + " ORDER BY D.ENTRY_ID ";
                Utils$Companion.debugLog(query + " - " + X6.l_2.e0(arguments,
                        null, null, null, null, 63));
                Cursor cursor = localDatabase.rawQuery(query,
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    entry.setKanaInformation(cursor.getString(32));
                    entry.setJapaneseInformation(cursor.getString(33));
                    String information;
                    if (cursor.isNull(34)) {
                        information = null;
                    } else {
                        information = cursor.getString(34);
                    }
                    entry.setInformation(information == null ? "" : information);
                    fillStudyItem(entry, cursor, 35);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (groupHead != null && k7.i.b(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 5) {
                ArrayList arguments = new ArrayList<>();
                String french = AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + french + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + portuguese + turkish + indonesian + thai + (AppContainer.getInstance().getTranslationLanguage()
                        == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
                Iterator parts = f8.h_2.O(term, new String[]{"\t"}).iterator();
                String condition = "";
                while (parts.hasNext()) {
                    String part = (String) parts.next();
                    condition = condition + (k7.i.b(condition, "") ? "" : " OR ")
                            + " (D.SIMPLIFIED = ?) ";
                    arguments.add(part);
                }
                String joined = selectQuery
                        + " JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = D.SIMPLIFIED) ";
                String filtered = joined + " WHERE (" + condition + ") ";
                Cursor cursor = localDatabase.rawQuery(filtered
                        + " ORDER BY D.SIMPLIFIED, D.TRADITIONAL, LOWER(D.PINYIN2) ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (groupHead != null && k7.i.b(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 9) {
                ArrayList arguments = new ArrayList<>();
                String french = AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String spanish = AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String german = AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String russian = AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String portuguese = AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String turkish = AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String indonesian = AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String thai = AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                String vietnamese = AppContainer.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''";
                String kanaFrench = AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',";
                String kanaSpanish = AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',";
                String kanaGerman = AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',";
                String kanaRussian = AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',";
                String kanaPortuguese = AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',";
                String kanaTurkish = AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',";
                String kanaIndonesian = AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',";
                String kanaThai = AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',";
                // The search argument is a ready-made condition applied to both halves of the union
                Cursor cursor = localDatabase.rawQuery(" SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + french + spanish + german + russian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.PART_OF_SPEECH,  D.ENTRY_ID, "
                        + portuguese + turkish + indonesian + thai + vietnamese
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = D.JAPANESE)  WHERE "
                        + search + "  UNION ALL  SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + kanaFrench + kanaSpanish + kanaGerman + kanaRussian
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.PART_OF_SPEECH,  D.ENTRY_ID, "
                        + kanaPortuguese + kanaTurkish + kanaIndonesian + kanaThai + (AppContainer.getInstance().getTranslationLanguage() == 10
                        ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = D.KANA)  WHERE "
                        + search + " ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.partOfSpeech = cursor.getString(31);
                    entry.setEntryId(cursor.getString(32));
                    fillStudyItem(entry, cursor, 33);
                    entry.finishLoading();
                    entry.setSectionOrder(1);
                    entry.setSection(this.currentFilter);
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!AppContainer.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && k7.i.b(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 6) {
                ArrayList arguments = new ArrayList<>();
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  D.JLPT_VOCABULARY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  DICTIONARY D  JOIN DRAWING_STUDY DS ON ((D.JAPANESE = '' AND DS.IS_KANA = 1 AND DS.STUDY_ID = D.KANA) OR (DS.IS_KANA = 0 AND DS.STUDY_ID = D.JAPANESE))  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE D.INFORMATION LIKE '%proverb%'";
                Cursor cursor = localDatabase.rawQuery(selectQuery + " ORDER BY D.ENTRY_ID ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer jlpt;
                    if (cursor.isNull(26)) {
                        jlpt = null;
                    } else {
                        jlpt = cursor.getInt(26);
                    }
                    entry.setJlptVocabulary(jlpt != null ? jlpt.intValue() : 0);
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    entry.setSectionOrder(1);
                    entry.setSection(this.currentFilter);
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!AppContainer.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && k7.i.b(groupHead.getGroupKey(), entry.getGroupKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 7) {
                ArrayList arguments = new ArrayList<>();
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  C.GRADE,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  TRANSLATIONS.CHARACTERS C  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER)  JOIN DICTIONARY D ON (D.JAPANESE = DS.STUDY_ID)  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE C.KANA = 0 AND C.GRADE != '-' AND C.GRADE != '' AND C.GRADE > 0 ";
                Cursor cursor = localDatabase.rawQuery(selectQuery + " ORDER BY C.CHARACTER ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer grade;
                    if (cursor.isNull(26)) {
                        grade = null;
                    } else {
                        grade = cursor.getInt(26);
                    }
                    entry.rank = grade != null ? grade.intValue() : 0;
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    entry.setSectionOrder(entry.rank);
                    int level = entry.rank;
                    // Grades 1 to 7 are Joyo kanji, anything else is Jinmeiyo
                    if (1 > level || level >= 8) {
                        entry.setSection("Jinmeiy\u014d (\u4eba\u540d\u7528\u6f22\u5b57)");
                    } else {
                        entry.setSection("J\u014dy\u014d (\u5e38\u7528\u6f22\u5b57) - \u7d1a"
                                + level);
                    }
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!AppContainer.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && k7.i.b(groupHead.getJapaneseText(), entry.getJapaneseText())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (searchType == 8) {
                ArrayList arguments = new ArrayList<>();
                String selectQuery = " SELECT  " + columnList
                        + ",  D.DICTIONARY_ID,  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 2 ? " TD.FRENCH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 4 ? " TD.SPANISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 6 ? " TD.GERMAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 7 ? " TD.RUSSIAN, " : "'',")
                        + " D.ENTRY_ORDER,  D.KANA_PRIORITY,  D.JAPANESE_PRIORITY,  C.FREQUENCY,  D.IS_KANJI_OLD,  D.IS_KANA_PREFERRED,  D.IS_KANA_OLD,  D.IS_OKURIGANA_IRREGULAR,  D.ENTRY_ID, "
                        + (AppContainer.getInstance().getTranslationLanguage() == 17 ? " TD.PORTUGUESE, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 14 ? " TD.TURKISH, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 15 ? " TD.INDONESIAN, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 9 ? " TD.THAI, " : "'',")
                        + (AppContainer.getInstance().getTranslationLanguage() == 10 ? " TD.VIETNAMESE " : "''")
                        + " FROM  TRANSLATIONS.CHARACTERS C  JOIN DRAWING_STUDY DS ON (DS.STUDY_ID = C.CHARACTER)  JOIN DICTIONARY D ON (D.JAPANESE = DS.STUDY_ID)  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID)  WHERE C.FREQUENCY != '-' AND COALESCE(C.FREQUENCY, 0) > 0 ";
                Cursor cursor = localDatabase.rawQuery(selectQuery + " ORDER BY C.CHARACTER ",
                        (String[]) arguments.toArray(new String[0]));
                while (cursor != null && cursor.moveToNext()) {
                    WordEntry entry = Utils$Companion.entryFromCursor(cursor);
                    entry.setDictionaryId(cursor.getString(14));
                    entry.setJapanese(cursor.getString(15));
                    entry.setKana(cursor.getString(16));
                    entry.setRomaji(cursor.getString(17));
                    entry.setEnglish(cursor.getString(18));
                    entry.setFrench(cursor.getString(19));
                    entry.setSpanish(cursor.getString(20));
                    entry.setGerman(cursor.getString(21));
                    entry.setRussian(cursor.getString(22));
                    cursor.getInt(23);
                    entry.setKanaPriority(cursor.getInt(24));
                    entry.setJapanesePriority(cursor.getInt(25));
                    Integer frequency;
                    if (cursor.isNull(26)) {
                        frequency = null;
                    } else {
                        frequency = cursor.getInt(26);
                    }
                    entry.rank = frequency != null ? frequency.intValue() : 0;
                    entry.setKanjiOld(cursor.getInt(27) == 1);
                    cursor.getInt(28);
                    entry.setKanaOld(cursor.getInt(29) == 1);
                    entry.setOkuriganaIrregular(cursor.getInt(30) == 1);
                    entry.setEntryId(cursor.getString(31));
                    fillStudyItem(entry, cursor, 32);
                    entry.finishLoading();
                    localArrayList.add(entry);
                }
                ArrayList duplicates = new ArrayList<>();
                ArrayList candidates = new ArrayList<>();
                for (Object item : localArrayList) {
                    if (!f8.h_2.u(((WordEntry) item).getStudyId(), "$")) {
                        candidates.add(item);
                    }
                }
                for (WordEntry entry : (ArrayList<WordEntry>) candidates) {
                    if (!AppContainer.getInstance().getPreferences().expandEntries) {
                        entry.collapsed = true;
                    }
                    if (groupHead != null && k7.i.b(groupHead.getKanjiKey(), entry.getKanjiKey())) {
                        duplicates.add(entry);
                        groupHead.getVariants().put(entry.getId(), entry);
                        continue;
                    }
                    entry.getVariants().put(entry.getId(), entry);
                    groupHead = entry;
                }
                for (WordEntry entry : (ArrayList<WordEntry>) duplicates) {
                    localArrayList.remove(entry);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("search error: ", e);
        }

        // Drop entries that appear more than once, except for the main search
        if (searchType != 1 && searchType != 2) {
            HashSet set = new HashSet<>();
            ArrayList uniqueEntries = new ArrayList<>();
            Iterator iterator = localArrayList.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (set.add(((WordEntry) item).getId())) {
                    uniqueEntries.add(item);
                }
            }
            return uniqueEntries;
        }
        return localArrayList;
    }
}
