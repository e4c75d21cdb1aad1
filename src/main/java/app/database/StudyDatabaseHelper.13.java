package app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calderix.japaneseguru.classes.Utils;

import core.AppContext;
import kana.KanaConverter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class StudyDatabaseHelper extends SQLiteOpenHelper {
   public final String columns;
   public String characterFilter;
   public String currentFilter;
   public final LinkedHashMap translations;
   public final ArrayList entries;

   public final ArrayList getDrawingStudiesForCounts2(boolean searchAll, boolean getFavorites, String selectedLists) {
      String str = "";
      SQLiteDatabase dbro = this.getReadableDatabase();
      ArrayList result = new ArrayList();
      String query = "";
      Cursor c = null;
      if (getFavorites) {
         query = " SELECT " + this.columns + " FROM  DRAWING_STUDY DS  WHERE DS.FAVORITE = 1 ";
      } else {
         boolean dfo = false;
         if (!searchAll) {
            if (AppContext.current().getSettings().includeFavorites) {
               dfo = true;
            }
         }

         // With favorites included, a LEFT join keeps favorites that belong to no list. Otherwise
         // the inner join returns only studies in the selected lists.
         String dfo2 = dfo ? "LEFT" : "";
         // selectedLists is pasted after IN as is, so it must be a non-empty parenthesised list.
         if (selectedLists == null || selectedLists.length() == 0) {
            throw new NullPointerException();
         }
         String whereLists1 = " DL.LIST_ID IN ";
         String whereLists2 = selectedLists;

         if (AppContext.current().getSettings().includeFavorites && !searchAll) {
            str = " OR DS.FAVORITE = 1 ";
         }

         String whereFavorites = str;
         // DISTINCT drops the repeat rows a study gets when it sits in several selected lists.
         query = " SELECT DISTINCT " + this.columns + " FROM  DRAWING_STUDY DS " + dfo2 + " JOIN DRAWING_LIST_STUDY DL ON (DL.STUDY_ID = DS.STUDY_ID)  WHERE  ( " + whereLists1 + whereLists2 + "  ) " + whereFavorites;
      }

      try {
         c = dbro.rawQuery(query, kotlin.collections.CollectionsKt.emptyList().toArray(new String[0]));

         while(c.moveToNext()) {
            Utils.Companion utils = UtilsHolder.companion;
            result.add(utils.readDrawingStudy(c, false));
         }
      } catch (Exception error) {
         Utils.Companion utils = UtilsHolder.companion;
         utils.logError(error, "getDrawingStudiesForCounts()", query);
      }

      // c stays null when rawQuery itself throws.
      if (c != null) {
         c.close();
      }

      return result;
   }

   public final List getRandomEntries(String question, String transcription, boolean romaji, boolean exclude, boolean searchKanji, boolean strictMatching) {
      ArrayList randomEntries;
      SQLiteDatabase dbro = this.getReadableDatabase();
      String baseQuery;
      if (!searchKanji) {
         String francais = "'',";
         String espanol = "'',";
         String deutsch = "'',";
         String russian = "'',";
         String portuguese = "'',";
         String turkish = "'',";
         String indonesian = "'',";
         String thai = "'',";
         // The last placeholder has no trailing comma because it ends the select list. Each unused
         // language keeps a '' column, so the column count and indexes 0 to 2 stay fixed.
         String vietnamese = "''";
         // Only the column for the current language replaces its placeholder. Any other value
         // leaves all of them empty.
         if (AppContext.current().language == 2) {
            francais = " TD.FRENCH, ";
         }

         if (AppContext.current().language == 4) {
            espanol = " TD.SPANISH, ";
         }

         if (AppContext.current().language == 6) {
            deutsch = " TD.GERMAN, ";
         }

         if (AppContext.current().language == 7) {
            russian = " TD.RUSSIAN, ";
         }

         if (AppContext.current().language == 17) {
            portuguese = " TD.PORTUGUESE, ";
         }

         if (AppContext.current().language == 14) {
            turkish = " TD.TURKISH, ";
         }

         if (AppContext.current().language == 15) {
            indonesian = " TD.INDONESIAN, ";
         }

         if (AppContext.current().language == 9) {
            thai = " TD.THAI, ";
         }

         if (AppContext.current().language == 10) {
            vietnamese = " TD.VIETNAMESE ";
         }

         // Single quotes are doubled because the question is spliced into the SQL as a string
         // literal.
         String escapedQuestion = question.replace("'", "''");
         baseQuery = " SELECT DISTINCT  D.JAPANESE,  D.KANA,  D.ROMAJI,  TD.ENGLISH, " + francais + espanol + deutsch + russian + portuguese + turkish + indonesian + thai + vietnamese + " FROM  DICTIONARY D  JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) ";
         baseQuery = baseQuery + " WHERE D.JAPANESE != '" + escapedQuestion + "' AND D.KANA != '" + escapedQuestion + '\'';
         if (romaji) {
            if (exclude) {
               baseQuery = baseQuery + " AND D.ROMAJI != '" + transcription.replace("'", "''") + "' ";
            }
         } else if (exclude) {
            baseQuery = baseQuery + " AND D.KANA != '" + transcription.replace("'", "''") + "' ";
         }

         if (strictMatching) {
            // The candidate's kana must have as many characters as the question, e.g. a
            // 3-character question only pulls 3-character KANA values.
            baseQuery = baseQuery + " AND LENGTH(D.KANA) = " + question.length() + " ";
         }
      } else {
         // On and kun readings are joined with ';', which later becomes "<br>" so they show on
         // separate lines. Column 1 holds kana readings and column 2 holds romaji. Kana characters
         // and characters with no reading at all are excluded.
         baseQuery = " SELECT  C.CHARACTER,  C.READING_ON||';'||C.READING_KUN,  C.READING_ON_ROMAJI||';'||C.READING_KUN_ROMAJI  FROM  TRANSLATIONS.CHARACTERS C  WHERE C.KANA = 0 AND C.CHARACTER != '" + question.replace("'", "''") + "' AND (COALESCE(C.READING_KUN, '') != '' OR COALESCE(C.READING_ON, '') != '') ";
      }

      // Up to 10 rows in random order, so repeated calls give different distractors.
      baseQuery = baseQuery + " ORDER BY RANDOM() LIMIT 10 ";
      randomEntries = new ArrayList();
      Cursor cursor = dbro.rawQuery(baseQuery, kotlin.collections.CollectionsKt.emptyList().toArray(new String[0]));

      while(cursor.moveToNext()) {
         if (searchKanji) {
            // Readings from the character row: dashes removed, okurigana after '.' cut off, empty ones dropped
            String readingsText = cursor.getString(romaji ? 2 : 1);
            List parts = f8.h_2.L(readingsText, new String[]{","});
            ArrayList readings = new ArrayList(X6.n_2.H((Iterable) parts));

            for(Object item : (Iterable) parts) {
               String reading = ((String) item).replace("-", "");
               if (f8.h_2.u(reading, ".")) {
                  String stem = (String) X6.l_2.a0(f8.h_2.L(reading, new String[]{"."}));
                  if (stem != null) {
                     reading = stem;
                  } else {
                     reading = "";
                  }
               }

               readings.add(reading);
            }

            ArrayList nonEmptyReadings = new ArrayList();

            for(Object element : readings) {
               if (((String) element).length() > 0) {
                  nonEmptyReadings.add(element);
               }
            }

            String meaning = f8.h_2.Y(X6.l_2.e0((Iterable) X6.l_2.T(nonEmptyReadings), ", ", null, null, null, 62).replace(";", "<br>")).toString();
            String character = cursor.getString(0);
            // Translated on/kun readings ("on|kun") replace the raw ones when available
            String translation = (String) this.translations.get(character);
            if (translation != null) {
               // Each translation value must contain '|', since both halves are read.
               String onReadings = f8.h_2.Y((String) f8.h_2.L(translation, new String[]{"|"}).get(0)).toString();
               String kunReadings = f8.h_2.Y((String) f8.h_2.L(translation, new String[]{"|"}).get(1)).toString();
               String fallback = "";
               // The raw readings are kept only when both translated halves are empty.
               if (onReadings.length() <= 0 && kunReadings.length() <= 0) {
                  fallback = meaning;
               }

               if (onReadings.length() > 0) {
                  if (AppContext.current().getSettings().readingMode == 1) {
                     // In romaji mode on readings are upper-cased and kun readings are left as
                     // converted, keeping the two kinds apart.
                     onReadings = new KanaConverter(4).toRomaji(onReadings, false).toUpperCase(Locale.ROOT);
                  }

                  meaning = onReadings.replace(";", ", ");
               } else {
                  meaning = fallback;
               }

               if (kunReadings.length() > 0) {
                  if (AppContext.current().getSettings().readingMode == 1) {
                     kunReadings = new KanaConverter(4).toRomaji(kunReadings, false);
                  }

                  // The break is added only between two non-empty parts.
                  if (meaning.length() > 0) {
                     meaning = meaning.concat("<br>");
                  }

                  meaning = meaning + kunReadings.replace(";", ", ");
               }
            }

            randomEntries.add(meaning);
         } else if (romaji) {
            String romajiText = cursor.getString(2);
            randomEntries.add(f8.h_2.Y(romajiText.replace(";", "<br>")).toString());
         } else {
            String kanaText = cursor.getString(1);
            randomEntries.add(f8.h_2.Y(kanaText.replace(";", "<br>")).toString());
         }
      }

      cursor.close();

      if (strictMatching && randomEntries.isEmpty()) {
         // Nothing matched the length filter, so the query runs once more with strictMatching
         // false; that second call cannot recurse again.
         return this.getRandomEntries(question, transcription, romaji, exclude, searchKanji, false);
      }

      return randomEntries;
   }
}
