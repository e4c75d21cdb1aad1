package app.database;

import android.content.Context;

import com.calderix.japaneseguru.classes.ApplicationController;
import com.calderix.japaneseguru.classes.Utils;

import kotlin.jvm.internal.Intrinsics;
import crash.reporting.ReportComparator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Study entry for a term, with its translations by language code, the sibling entries
 * sharing the same term and the statistics of the three test kinds (A, B and C).
 */
public final class WordEntry extends BaseEntry {
    /**
     * Empty until assigned from outside this class; the date label getters cache whatever these
     * hold at their first call.
     */
    public static String labelToday = "";
    public static String labelYesterday = "";
    public static String labelThisWeek = "";
    public static String labelLastWeek = "";
    public static String labelThisMonth = "";
    public static String labelLastMonth = "";
    public static String labelThisYear = "";
    public static String labelLastYear = "";
    public static String labelOlder = "";
    public Integer iconRes;
    public String cachedMeaning6;
    public Integer badgeRes;
    public HeaderInfo entryInfo;
    public String cachedMeaning7;
    public int priorityB;
    public int sortIndex;
    public int priorityA;
    public String cachedMeaning17;
    public String cachedPrompt;
    public String cachedMeaning14;
    public boolean isVerb;
    public boolean readingExcluded;
    public String cachedMeaning15;
    public boolean hidden;
    public boolean isIrregular;
    public String cachedMeaning9;
    public String cachedMeaning10;
    public boolean debugMode;
    public boolean marked;
    public boolean hasRare;
    public boolean selected;
    public String htmlBuffer;
    public String cachedReadings;
    public boolean expanded;
    public int rank;
    public boolean hasTestData;
    public boolean bookmarked;
    public long testDataTime;
    public long createdTime;
    public long lastTimeC;
    public String cachedHighlightedKanji;
    public boolean synced;
    public int countC;
    public long updatedTime;
    public long rateF;
    public boolean locked;
    public long rateE;
    public boolean flagA;
    public boolean cached;
    public long maxE;
    public boolean flagB;
    public long maxF;
    public boolean flagC;
    public long lastTimeA;
    public int countA;
    public boolean visible;
    public String cachedRelated;
    public long rateA;
    public long rateB;
    public long maxA;
    public String cachedVariants;
    public long maxB;
    public boolean favorite;
    public long lastTimeB;
    public boolean deleted;
    public String cachedMeaning;
    public int countB;
    public long rateC;
    public String cachedMeaning2;
    public long rateD;
    public long maxC;
    public String cachedMeaning4;
    public long maxD;
    public String reading = "";
    public boolean enabled2 = true;
    public String kanji = "";
    public String logTag = "";
    public String type = "";
    public String lookupKey = "";
    public String groupKey = "";
    public String kana = "";
    public String spelling = "";
    public String source = "";
    public int groupIndex = -1;
    /**
     * -1 marks "not computed" for getLevel.
     */
    public int level = -1;
    public String indexSummary = "";
    public String notes = "";
    public String label = "";
    public String hint = "";
    public String hint2 = "";
    public String hint4 = "";
    public String hint6 = "";
    public String hint7 = "";
    public String annotation = "";
    public String comment = "";
    public String comment2 = "";
    public String comment4 = "";
    public String comment6 = "";
    public String comment7 = "";
    public String extraNote = "";
    public String example = "";
    public String example2 = "";
    public String example4 = "";
    public String example6 = "";
    public String example7 = "";
    public int sortOrder = Integer.MAX_VALUE;
    public String description = "";
    public String remarks = "";
    public String memo = "";
    public int position = -1;
    public String extraText1 = "";
    public String extraText2 = "";
    public String extraText3 = "";
    public String related = "";
    public String relatedNote = "";
    public String variants = "";
    // Meanings: the default one, then one per meaning language code
    public String meaning = "";
    public String meaning2 = "";
    public String meaning4 = "";
    public String meaning6 = "";
    public String meaning7 = "";
    public String meaning17 = "";
    public String meaning14 = "";
    public String meaning15 = "";
    public String meaning9 = "";
    public String meaning10 = "";
    public String customMeaning = "";
    // Details: the default one, then one per language code
    public String details = "";
    public String details2 = "";
    public String details4 = "";
    public String details6 = "";
    public String details7 = "";
    public String details17 = "";
    public String details14 = "";
    public String details15 = "";
    public String details9 = "";
    public String details10 = "";
    public String extraText4 = "";
    public String extraText5 = "";
    public String extraText6 = "";
    public String extraText7 = "";
    public String extraText8 = "";
    public String groupName = "";
    public String prompt = "";
    public String subtitle = "";
    public int startIndex = -1;
    public int endIndex = -1;
    public String separator = "-";
    public String levelName = "";
    public String kanjiInfo = "";
    public String extraInfo = "";
    public String extraInfo2 = "";
    public String extraInfo3 = "";
    public String extraInfo4 = "";
    public String extraInfo5 = "";
    public String logBuffer = "";
    public String outdatedTag = "";
    public String outdatedFlag = "";
    public String tags = "";
    /**
     * Keeps insertion order. getHtmlContent adds this entry under its lookupKey, and getLevel,
     * getSummaryText and getReadings read it.
     */
    public final LinkedHashMap siblings = new LinkedHashMap<>();
    public String pronunciation = "";
    public String highlight = "";
    public String category = "";
    public int rating = 5;
    public String reviewDateLabel = "";
    public String extraLabel = "";
    public String createdDateLabel = "";
    public String extraLabel2 = "";
    public String updatedDateLabel = "";

    public final String getSummaryText() {
        // The empty string marks "not built", so an empty result is rebuilt on every call; a
        // non-empty one is kept even if siblings or the level tables change later.
        if (indexSummary.length() == 0) {
            ArrayList levels = new ArrayList<>();
            LinkedHashMap siblings = this.siblings;
            collected: {
                // With siblings present only their levels are collected, this entry counting only
                // as one of them; with none, this entry's own level is used.
                if (!siblings.isEmpty()) {
                    ArrayList values = new ArrayList<>();
                    for (Map.Entry entry : (Set<Map.Entry>) siblings.entrySet()) {
                        values.add(entry.getValue());
                    }
                    for (WordEntry sibling : (ArrayList<WordEntry>) values) {
                        useKanjiLevel: {
                            // Same routing as getLevel: a one-character non-kana kanji uses
                            // kanjiLevels; otherwise wordLevels is used unless the "$" check on
                            // reading is true.
                            if (sibling.kanji.length() == 1) {
                                List kanaChars = KanaClassifier.kanaList;
                                if (!KanaClassifier.INSTANCE.isKana(sibling.kanji.charAt(0))) {
                                    break useKanjiLevel;
                                }
                            }
                            if (!StringsKt.contains(sibling.reading, "$", false)) {
                                ApplicationController controller = ApplicationController.instance;
                                String levelText = (String) ApplicationController.current().getDatabase().getWordLevels().get(sibling.lookupKey);
                                if (levelText != null) {
                                    if (!StringsKt.contains(levelText, ",", false)) {
                                        Integer value = StringsKt.toIntOrNull(StringsKt.trim(levelText).toString());
                                        if (value != null) {
                                            levels.add(value);
                                        }
                                        continue;
                                    }
                                    // Every part of a comma list is collected here, unlike
                                    // getLevel; a part for which StringsKt.toIntOrNull returns null adds
                                    // nothing.
                                    Iterable parts = (Iterable) StringsKt.split(levelText, new String[]{","}, false, 0);
                                    ArrayList trimmedParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                                    for (String part : (Iterable<String>) parts) {
                                        trimmedParts.add(StringsKt.trim(part).toString());
                                    }
                                    for (String part : (ArrayList<String>) trimmedParts) {
                                        Integer value = StringsKt.toIntOrNull(StringsKt.trim(part).toString());
                                        if (value != null) {
                                            levels.add(value);
                                        }
                                    }
                                }
                                // This continue also runs when lookupKey has no wordLevels entry,
                                // so such a sibling adds nothing and kanjiLevels is not consulted.
                                continue;
                            }
                        }
                        ApplicationController controller = ApplicationController.instance;
                        LinkedHashMap kanjiLevels = ApplicationController.current().getDatabase().getKanjiLevels();
                        if (kanjiLevels.containsKey(sibling.kanji)) {
                            Object value = kanjiLevels.get(sibling.kanji);
                            Intrinsics.checkNotNull(value);
                            levels.add(value);
                        }
                    }
                } else {
                    useKanjiLevel: {
                        if (this.kanji.length() == 1) {
                            List kanaChars = KanaClassifier.kanaList;
                            if (!KanaClassifier.INSTANCE.isKana(this.kanji.charAt(0))) {
                                break useKanjiLevel;
                            }
                        }
                        if (!StringsKt.contains(reading, "$", false)) {
                            ApplicationController controller = ApplicationController.instance;
                            String levelText = (String) ApplicationController.current().getDatabase().getWordLevels().get(lookupKey);
                            if (levelText != null) {
                                if (!StringsKt.contains(levelText, ",", false)) {
                                    Integer value = StringsKt.toIntOrNull(StringsKt.trim(levelText).toString());
                                    if (value != null) {
                                        levels.add(value);
                                    }
                                } else {
                                    Iterable parts = (Iterable) StringsKt.split(levelText, new String[]{","}, false, 0);
                                    ArrayList trimmedParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                                    for (String part : (Iterable<String>) parts) {
                                        trimmedParts.add(StringsKt.trim(part).toString());
                                    }
                                    for (String part : (ArrayList<String>) trimmedParts) {
                                        Integer value = StringsKt.toIntOrNull(StringsKt.trim(part).toString());
                                        if (value != null) {
                                            levels.add(value);
                                        }
                                    }
                                }
                            }
                            break collected;
                        }
                    }
                    ApplicationController controller = ApplicationController.instance;
                    LinkedHashMap kanjiLevels = ApplicationController.current().getDatabase().getKanjiLevels();
                    if (kanjiLevels.containsKey(this.kanji)) {
                        Object value = kanjiLevels.get(this.kanji);
                        Intrinsics.checkNotNull(value);
                        levels.add(value);
                    }
                }
            }
            indexSummary = CollectionsKt.joinToString((Iterable) CollectionsKt.sortedWith((Iterable) CollectionsKt.distinct(levels), ComparisonsKt.naturalOrder()), ", ", "", "", -1, "...", Formatters.levelLabel);
        }
        return indexSummary;
    }

    public final long getTotalCount() {
        ApplicationController controller = ApplicationController.instance;
        // Kind A adds rateA + rateB, kind B adds rateC + rateD and kind C adds rateE + rateF, each
        // only when tracked. With A and C tracked, rateA 3, rateB 1, rateE 2 and rateF 0 give 6.
        return (ApplicationController.current().getSettings().learnWriting ? rateA + rateB : 0L)
                + (ApplicationController.current().getSettings().learnReading ? rateF + rateE : 0L)
                + (ApplicationController.current().getSettings().learnTranslation ? rateC + rateD : 0L);
    }

    public final void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public final String getKana() {
        return kana;
    }

    public final String getReading() {
        return reading;
    }

    public final void setMeaning7(String value) {
        meaning7 = value;
    }

    public final String getDetails() {
        return details;
    }

    public final int getIconRes() {
        // null marks "not built". The value is built once, from the tracking settings seen on the
        // first call, and nothing in this class resets it.
        if (iconRes == null) {
            iconRes = 2131100641;
            // The first matching rule wins. First comes a tracked kind with maxB > maxA, maxD >
            // maxC or maxF > maxE; then a tracked kind with rateB > rateA, rateD > rateC or rateE
            // > rateF; then the count rule. All of them need enabled2, test data and a positive
            // getTotalCount().
            if (enabled2 && hasTestData && getTotalCount() > 0L) {
                ApplicationController controller = ApplicationController.instance;
                if (ApplicationController.current().getSettings().learnWriting && maxB > maxA || ApplicationController.current().getSettings().learnTranslation && maxD > maxC || ApplicationController.current().getSettings().learnReading && maxF > maxE) {
                    iconRes = 2131100610;
                } else if (ApplicationController.current().getSettings().learnWriting && rateB > rateA || ApplicationController.current().getSettings().learnTranslation && rateD > rateC || ApplicationController.current().getSettings().learnReading && rateE > rateF) {
                    iconRes = 2131100593;
                } else if ((ApplicationController.current().getSettings().learnWriting && countA >= 10 || !ApplicationController.current().getSettings().learnWriting)
                        && (ApplicationController.current().getSettings().learnTranslation && countB >= 10 || !ApplicationController.current().getSettings().learnTranslation)
                        && (ApplicationController.current().getSettings().learnReading && countC >= 10 || !ApplicationController.current().getSettings().learnReading)) {
                    iconRes = 2131099947;
                }
            }
            if (enabled2) {
                Integer current = iconRes;
                if (current == null || current.intValue() != 2131100610) {
                    ApplicationController controller = ApplicationController.instance;
                    // The count rule needs countA, countB and countC to be at least 10 for each
                    // tracked kind; an untracked kind passes, so with nothing tracked the rule
                    // always holds. This second pass runs even without test data and can replace
                    // the rate-rule value, but never 2131100610.
                    if ((ApplicationController.current().getSettings().learnWriting && countA >= 10 || !ApplicationController.current().getSettings().learnWriting)
                            && (ApplicationController.current().getSettings().learnTranslation && countB >= 10 || !ApplicationController.current().getSettings().learnTranslation)
                            && (ApplicationController.current().getSettings().learnReading && countC >= 10 || !ApplicationController.current().getSettings().learnReading)) {
                        iconRes = 2131099947;
                    }
                }
            }
        }
        Integer result = iconRes;
        Intrinsics.checkNotNull(result);
        return result;
    }

    public final void setExample(String example) {
        this.example = example;
    }

    public final String getDetails2() {
        return details2;
    }

    public final int getBadgeRes() {
        // Same caching and rule order as getIconRes.
        if (badgeRes == null) {
            badgeRes = 2131231449;
            if (enabled2 && hasTestData && getTotalCount() > 0L) {
                ApplicationController controller = ApplicationController.instance;
                if (ApplicationController.current().getSettings().learnWriting && maxB > maxA || ApplicationController.current().getSettings().learnTranslation && maxD > maxC || ApplicationController.current().getSettings().learnReading && maxF > maxE) {
                    badgeRes = 2131231001;
                } else if (ApplicationController.current().getSettings().learnWriting && rateB > rateA || ApplicationController.current().getSettings().learnTranslation && rateD > rateC || ApplicationController.current().getSettings().learnReading && rateE > rateF) {
                    badgeRes = 2131231478;
                } else if ((ApplicationController.current().getSettings().learnWriting && countA >= 10 || !ApplicationController.current().getSettings().learnWriting)
                        && (ApplicationController.current().getSettings().learnTranslation && countB >= 10 || !ApplicationController.current().getSettings().learnTranslation)
                        && (ApplicationController.current().getSettings().learnReading && countC >= 10 || !ApplicationController.current().getSettings().learnReading)) {
                    badgeRes = 2131231168;
                }
            }
            if (enabled2) {
                Integer current = badgeRes;
                // As in getIconRes, the value shielded from the count rule here is 2131231001,
                // the max-rule result; the rate-rule value 2131231478 can still be replaced by
                // 2131231168.
                if (current == null || current.intValue() != 2131231001) {
                    ApplicationController controller = ApplicationController.instance;
                    if ((ApplicationController.current().getSettings().learnWriting && countA >= 10 || !ApplicationController.current().getSettings().learnWriting)
                            && (ApplicationController.current().getSettings().learnTranslation && countB >= 10 || !ApplicationController.current().getSettings().learnTranslation)
                            && (ApplicationController.current().getSettings().learnReading && countC >= 10 || !ApplicationController.current().getSettings().learnReading)) {
                        badgeRes = 2131231168;
                    }
                }
            }
        }
        Integer result = badgeRes;
        Intrinsics.checkNotNull(result);
        return result;
    }

    public final void setMeaning4(String value) {
        meaning4 = value;
    }

    public final String getDetails6() {
        return details6;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning9() {
        if (!locked) {
            if (cachedMeaning9 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning9, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                cachedMeaning9 = text;
            }
            String result = cachedMeaning9;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning9;
    }

    public final void setReading(String reading) {
        this.reading = reading;
    }

    public final String getDetails15() {
        return details15;
    }

    public final int getCountB() {
        return countB;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final String getDetails17() {
        return details17;
    }

    public final long getRateC() {
        return rateC;
    }

    public final void setCustomMeaning(String customMeaning) {
        this.customMeaning = customMeaning;
    }

    public final String getDetails7() {
        return details7;
    }

    public final long getRateD() {
        return rateD;
    }

    public final void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public final String getDetails4() {
        return details4;
    }

    public final String getCustomMeaning() {
        return customMeaning;
    }

    public final String getHighlightedKanji(Context context) {
        // Built once, with the first caller's context; later contexts and later changes to kanji
        // or highlight are not seen.
        if (this.cachedHighlightedKanji == null) {
            this.cachedHighlightedKanji = StringsKt.replace(StringsKt.trim(StringsKt.replace(kanji, "$", "", false)).toString(), highlight,
                    TextBuilder.concat("<font color='", UtilsHolder.utils.getColorHex(context, 2131099947), "'>", highlight, "</font>"), false);
        }
        String result = this.cachedHighlightedKanji;
        Intrinsics.checkNotNull(result);
        return result;
    }

    public final String getDetails9() {
        return details9;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning14() {
        if (!locked) {
            if (cachedMeaning14 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning14, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                cachedMeaning14 = text;
            }
            String result = cachedMeaning14;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning14;
    }

    public final String getLocalizedDetails() {
        String text = details;
        ApplicationController controller = ApplicationController.instance;
        // Uses ApplicationController.current().getLanguage() and nine codes, while the comment, hint and example
        // getters use secondLanguage and only codes 2, 4, 6 and 7. An empty localized text or an
        // unlisted code gives the default details.
        if (ApplicationController.current().getLanguage() == 2 && details2.length() > 0) {
            text = details2;
        } else if (ApplicationController.current().getLanguage() == 4 && details4.length() > 0) {
            text = details4;
        } else if (ApplicationController.current().getLanguage() == 6 && details6.length() > 0) {
            text = details6;
        } else if (ApplicationController.current().getLanguage() == 7 && details7.length() > 0) {
            text = details7;
        } else if (ApplicationController.current().getLanguage() == 17 && details17.length() > 0) {
            text = details17;
        } else if (ApplicationController.current().getLanguage() == 14 && details14.length() > 0) {
            text = details14;
        } else if (ApplicationController.current().getLanguage() == 15 && details15.length() > 0) {
            text = details15;
        } else if (ApplicationController.current().getLanguage() == 9 && details9.length() > 0) {
            text = details9;
        } else if (ApplicationController.current().getLanguage() == 10 && details10.length() > 0) {
            text = details10;
        }
        return text;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning10() {
        if (!locked) {
            if (cachedMeaning10 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning10, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                cachedMeaning10 = text;
            }
            String result = cachedMeaning10;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning10;
    }

    public final String getDetails14() {
        return details14;
    }

    public final String getKanji() {
        return kanji;
    }

    public final String getDetails10() {
        return details10;
    }

    public final double getProgress() {
        ApplicationController controller = ApplicationController.instance;
        // Only kinds A and B count here; kind C has getProgressC. The division is done in double,
        // so a getProgressMax of 0 yields Infinity or NaN rather than an exception.
        double total = (ApplicationController.current().getSettings().learnWriting ? RangesKt.coerceIn(countA, 0, 10) * 1.0 : 0.0)
                + (ApplicationController.current().getSettings().learnTranslation ? RangesKt.coerceIn(countB, 0, 10) * 1.0 : 0.0);
        Utils.Companion utils = UtilsHolder.utils;
        return total / (Utils.Companion.getProgressMax() * 1.0) * 100;
    }

    public final long getLastStudyTime() {
        ApplicationController controller = ApplicationController.instance;
        boolean trackA = ApplicationController.current().getSettings().learnWriting;
        long fallback = 0L;
        // Each tracked kind contributes the larger of its two max times and an untracked kind
        // contributes 0; the result is the largest of the three. With A and C tracked, maxA 5,
        // maxB 9, maxE 20 and maxF 0 give 20.
        Comparable[] times = (Comparable[]) new Long[]{trackA ? Math.max(maxA, maxB) : 0L,
                ApplicationController.current().getSettings().learnTranslation ? Math.max(maxC, maxD) : 0L, ApplicationController.current().getSettings().learnReading ? Math.max(maxE, maxF) : 0L};
        Comparable latest;
        // The array always has three elements, so the null branch is not taken and the fallback 0
        // is never used.
        if (times.length == 0) {
            latest = null;
        } else {
            latest = times[0];
            int lastIndex = times.length - 1;
            if (1 <= lastIndex) {
                int index = 1;
                while (true) {
                    Comparable candidate = times[index];
                    if (latest.compareTo(candidate) < 0) {
                        latest = candidate;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        Long result = (Long) latest;
        return result != null ? result.longValue() : fallback;
    }

    public final String getVariantsText() {
        // When locked, the raw field is returned; otherwise the first result is cached, and
        // nothing here clears cachedVariants.
        if (!locked) {
            if (this.cachedVariants == null) {
                this.cachedVariants = StringsKt.replace(variants, "|", ", ", false);
            }
            String result = this.cachedVariants;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return variants;
    }

    public final long getLastTimeA() {
        return lastTimeA;
    }

    /**
     * Builds the HTML summary of the entry and its siblings: numbered groups, writings or
     * readings, then the meanings in the selected language.
     */
    public final String getHtmlContent(Context context) {
        done: {
            // The HTML is built once per instance and a non-null htmlBuffer is returned as is, so
            // later changes to siblings, settings, hasRare or the meaning language show only after
            // htmlBuffer is set back to null.
            if (this.htmlBuffer == null) {
                // Set to "" before anything else so that an exception part way through still
                // leaves a non-null, partly built buffer; that partial text is what every later
                // call returns.
                this.htmlBuffer = "";
                Exception error;
                failed: {
                    try {
                        logBuffer = "";
                    } catch (Exception e) {
                        error = e;
                        break failed;
                    }
                    LinkedHashMap siblings = this.siblings;
                    try {
                        // This entry joins its own siblings map, which getSiblings hands out live.
                        // Because the key is lookupKey, a different sibling already stored under
                        // the same key is replaced.
                        if (siblings.isEmpty() || !siblings.containsValue(this)) {
                            siblings.put(lookupKey, this);
                        }
                        ArrayList keysWithoutReading = new ArrayList<>();
                        LinkedHashMap groups = new LinkedHashMap<>();
                        for (Map.Entry entry : (Set<Map.Entry>) siblings.entrySet()) {
                            // Siblings are grouped by lookupKey, each group's list growing in
                            // siblings' insertion order. An entry with an empty groupKey records
                            // its lookupKey once per such entry, so a key can appear more than
                            // once in keysWithoutReading.
                            if (groups.get(((WordEntry) entry.getValue()).lookupKey) == null) {
                                groups.put(((WordEntry) entry.getValue()).lookupKey, CollectionsKt.mutableListOf(new WordEntry[]{(WordEntry) entry.getValue()}));
                            } else {
                                Object group = groups.get(((WordEntry) entry.getValue()).lookupKey);
                                Intrinsics.checkNotNull(group);
                                ((List) group).add(entry.getValue());
                            }
                            if (((WordEntry) entry.getValue()).groupKey.length() == 0) {
                                keysWithoutReading.add(((WordEntry) entry.getValue()).lookupKey);
                            }
                        }
                        // Whether group numbers are shown is fixed here from the number of
                        // distinct lookupKeys, before any filtering below.
                        boolean multipleGroups = groups.size() > 1;
                        Map sortedGroups = MapsKt.toMap((Iterable) CollectionsKt.sortedWith((Iterable) MapsKt.toList(groups), new ReportComparator(14)));
                        Iterator siblingIterator = ((Iterable) siblings.values()).iterator();
                        // siblings holds at least this entry after the put above, so this throw is
                        // not reached.
                        if (!siblingIterator.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        // maxLevel is the highest getLevel() among the siblings; each sibling
                        // computes and caches its level from its own siblings map.
                        int maxLevel = ((WordEntry) siblingIterator.next()).getLevel();
                        while (siblingIterator.hasNext()) {
                            int otherLevel = ((WordEntry) siblingIterator.next()).getLevel();
                            if (maxLevel < otherLevel) {
                                maxLevel = otherLevel;
                            }
                        }
                        Iterable siblingValues = (Iterable) siblings.values();
                        sorted: {
                            noPriorityA: {
                                // Any sibling with priorityA 1 selects EntryComparator(11) and
                                // priorityB is then never looked at; EntryComparator(12) is used
                                // only when no sibling has priorityA 1 and some has priorityB 1.
                                // With neither, the EntryComparator(14) order stays. When maxLevel
                                // is not 0 the chosen comparator is wrapped in a
                                // ChainedComparator.
                                if (!(siblingValues instanceof Collection) || !((Collection) siblingValues).isEmpty()) {
                                    Iterator valueIterator = siblingValues.iterator();
                                    int priority;
                                    do {
                                        if (!valueIterator.hasNext()) {
                                            break noPriorityA;
                                        }
                                        priority = ((WordEntry) valueIterator.next()).priorityA;
                                    } while (priority != 1);
                                    ReportComparator comparator = new ReportComparator(11);
                                    if (maxLevel != 0) {
                                        sortedGroups = MapsKt.toMap((Iterable) CollectionsKt.sortedWith((Iterable) MapsKt.toList(sortedGroups), new SortComparator(comparator, 4)));
                                        break sorted;
                                    }
                                    sortedGroups = MapsKt.toMap((Iterable) CollectionsKt.sortedWith((Iterable) MapsKt.toList(sortedGroups), comparator));
                                    break sorted;
                                }
                            }
                            Iterable valuesForPriorityB = (Iterable) siblings.values();
                            if (!(valuesForPriorityB instanceof Collection) || !((Collection) valuesForPriorityB).isEmpty()) {
                                Iterator valueIterator = valuesForPriorityB.iterator();
                                do {
                                    if (!valueIterator.hasNext()) {
                                        break sorted;
                                    }
                                } while (((WordEntry) valueIterator.next()).priorityB != 1);
                                ReportComparator comparator = new ReportComparator(12);
                                if (maxLevel != 0) {
                                    sortedGroups = MapsKt.toMap((Iterable) CollectionsKt.sortedWith((Iterable) MapsKt.toList(sortedGroups), new SortComparator(comparator, 5)));
                                } else {
                                    sortedGroups = MapsKt.toMap((Iterable) CollectionsKt.sortedWith((Iterable) MapsKt.toList(sortedGroups), comparator));
                                }
                            }
                        }
                        levelSorted: {
                            // maxLevel is the largest sibling level, so some sibling always has it
                            // and this first scan only confirms that; the deciding test is whether
                            // any entry in sortedGroups' values reaches maxLevel.
                            if (maxLevel != 0) {
                                Iterable valuesForLevel = (Iterable) siblings.values();
                                if (!(valuesForLevel instanceof Collection) || !((Collection) valuesForLevel).isEmpty()) {
                                    Iterator valueIterator = valuesForLevel.iterator();
                                    do {
                                        if (!valueIterator.hasNext()) {
                                            break levelSorted;
                                        }
                                    } while (((WordEntry) valueIterator.next()).getLevel() != maxLevel);
                                    Iterable groupedValues = (Iterable) CollectionsKt.flatten((Iterable) sortedGroups.values());
                                    missingTopLevel: {
                                        if (!(groupedValues instanceof Collection) || !((Collection) groupedValues).isEmpty()) {
                                            Iterator groupedIterator = groupedValues.iterator();
                                            do {
                                                if (!groupedIterator.hasNext()) {
                                                    break missingTopLevel;
                                                }
                                            } while (((WordEntry) groupedIterator.next()).getLevel() != maxLevel);
                                            break levelSorted;
                                        }
                                    }
                                    // This rebuild starts from groups, not sortedGroups, so the
                                    // priorityA or priorityB ordering chosen above is replaced by
                                    // EntryComparator(15).
                                    sortedGroups = MapsKt.toMap((Iterable) CollectionsKt.sortedWith((Iterable) MapsKt.toList(groups), new ReportComparator(15)));
                                }
                            }
                        }
                        if (!keysWithoutReading.isEmpty()) {
                            // Only the number of keys is logged, and only in debugMode.
                            if (debugMode) {
                                Utils.Companion utils = UtilsHolder.utils;
                                Utils.Companion.log(keysWithoutReading.size());
                            }
                            // Groups without a reading come first
                            LinkedHashMap reordered = new LinkedHashMap<>();
                            // Each half keeps the order it had in sortedGroups, since a
                            // LinkedHashMap keeps insertion order; a key listed twice in
                            // keysWithoutReading changes nothing.
                            LinkedHashMap withoutReading = new LinkedHashMap<>();
                            for (Map.Entry entry : (Set<Map.Entry>) sortedGroups.entrySet()) {
                                if (keysWithoutReading.contains(entry.getKey())) {
                                    withoutReading.put(entry.getKey(), entry.getValue());
                                }
                            }
                            for (Map.Entry entry : (Set<Map.Entry>) withoutReading.entrySet()) {
                                reordered.put(entry.getKey(), CollectionsKt.toMutableList((Collection) entry.getValue()));
                            }
                            LinkedHashMap withReading = new LinkedHashMap<>();
                            for (Map.Entry entry : (Set<Map.Entry>) sortedGroups.entrySet()) {
                                if (!keysWithoutReading.contains(entry.getKey())) {
                                    withReading.put(entry.getKey(), entry.getValue());
                                }
                            }
                            for (Map.Entry entry : (Set<Map.Entry>) withReading.entrySet()) {
                                reordered.put(entry.getKey(), CollectionsKt.toMutableList((Collection) entry.getValue()));
                            }
                            sortedGroups = new LinkedHashMap<>();
                            for (Map.Entry entry : (Set<Map.Entry>) reordered.entrySet()) {
                                sortedGroups.put(entry.getKey(), CollectionsKt.toMutableList((Collection) entry.getValue()));
                            }
                        }
                        ArrayList shownMeanings = new ArrayList<>();
                        Iterator groupIterator = sortedGroups.entrySet().iterator();
                        int meaningCount = 0;
                        while (groupIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) groupIterator.next();
                            ArrayList writings = new ArrayList<>();
                            ArrayList seenWritings = new ArrayList<>();
                            ArrayList readings = new ArrayList<>();
                            ArrayList allReadings = new ArrayList<>();
                            ArrayList irregularWritings = new ArrayList<>();
                            ArrayList irregularReadings = new ArrayList<>();
                            ArrayList meanings = new ArrayList<>();
                            Iterator memberIterator = ((Iterable) CollectionsKt.toList((Iterable) entry.getValue())).iterator();
                            // Every group holds at least one entry from the grouping step, so this
                            // throw is not reached.
                            if (!memberIterator.hasNext()) {
                                throw new NoSuchElementException();
                            }
                            int groupLevel = ((WordEntry) memberIterator.next()).getLevel();
                            while (memberIterator.hasNext()) {
                                int otherLevel = ((WordEntry) memberIterator.next()).getLevel();
                                if (groupLevel < otherLevel) {
                                    groupLevel = otherLevel;
                                }
                            }
                            List members;
                            // A group with a positive level orders its members with
                            // EntryComparator(13) in a ChainedComparator, any other group with
                            // EntryComparator(10).
                            if (groupLevel > 0) {
                                ReportComparator comparator = new ReportComparator(13);
                                members = CollectionsKt.sortedWith((Iterable) CollectionsKt.toList((Iterable) entry.getValue()), new SortComparator(comparator, 3));
                            } else {
                                ReportComparator comparator = new ReportComparator(10);
                                members = CollectionsKt.sortedWith((Iterable) CollectionsKt.toList((Iterable) entry.getValue()), comparator);
                            }
                            for (WordEntry member : (List<WordEntry>) members) {
                                // Level-0 members are left out only in debugMode with the level
                                // filter enabled and only when their group has a reading; outside
                                // debugMode every member is shown.
                                if (debugMode && maxLevel > 0) {
                                    ApplicationController controller = ApplicationController.instance;
                                    if (ApplicationController.current().getSettings().isLevelFilterEnabled() && !keysWithoutReading.contains(member.lookupKey) && member.getLevel() == 0) {
                                        continue;
                                    }
                                }
                                ApplicationController controller = ApplicationController.instance;
                                String writing;
                                // writingForm 0 shows kana; every other value shows spelling.
                                if (ApplicationController.current().getSettings().getWritingForm() == 0) {
                                    writing = member.kana;
                                } else {
                                    writing = member.spelling;
                                }
                                // Writings are de-duplicated per group on the raw text, before the
                                // "$" step.
                                if (!seenWritings.contains(writing)) {
                                    seenWritings.add(writing);
                                    String plainWriting = StringsKt.replace(writing, "$", "", false);
                                    // An outdated or irregular writing gets a "*" suffix and is
                                    // held back so that it follows the regular ones; the rendering
                                    // step checks that "*" to choose 2131099956 over 2131099882.
                                    if (!StringsKt.contains(member.outdatedFlag, "out-dated", false) && !StringsKt.contains(member.outdatedFlag, "irregular", false) && !member.isIrregular) {
                                        writings.add(plainWriting);
                                    } else {
                                        irregularWritings.add(plainWriting + "*");
                                    }
                                }
                                String memberReading = member.groupKey;
                                // Readings come from groupKey and are marked "*" the same way,
                                // except that here isVerb is tested where writings test
                                // isIrregular.
                                if (StringsKt.trim(memberReading).toString().length() > 0 && !readings.contains(memberReading)) {
                                    allReadings.add(memberReading);
                                    if (!StringsKt.contains(member.outdatedTag, "out-dated", false) && !StringsKt.contains(member.outdatedTag, "irregular", false) && !member.isVerb) {
                                        readings.add(memberReading);
                                    } else {
                                        irregularReadings.add(memberReading + "*");
                                    }
                                }
                                String meaningText;
                                // Codes 2, 4, 6, 7, 17, 14, 15, 9 and 10 pick the matching getter;
                                // any other code, or a chosen meaning that comes out empty, falls
                                // back to getMeaning().
                                if (ApplicationController.current().getMeaningLanguage() == 2) {
                                    meaningText = member.getMeaning2();
                                } else if (ApplicationController.current().getMeaningLanguage() == 4) {
                                    meaningText = member.getMeaning4();
                                } else if (ApplicationController.current().getMeaningLanguage() == 6) {
                                    meaningText = member.getMeaning6();
                                } else if (ApplicationController.current().getMeaningLanguage() == 7) {
                                    meaningText = StringsKt.replace(StringsKt.replace(member.getMeaning7(), "{", "\u300c", false), "}", "\u300d", false);
                                } else if (ApplicationController.current().getMeaningLanguage() == 17) {
                                    meaningText = member.getMeaning17();
                                } else if (ApplicationController.current().getMeaningLanguage() == 14) {
                                    meaningText = member.getMeaning14();
                                } else if (ApplicationController.current().getMeaningLanguage() == 15) {
                                    meaningText = member.getMeaning15();
                                } else if (ApplicationController.current().getMeaningLanguage() == 9) {
                                    meaningText = member.getMeaning9();
                                } else if (ApplicationController.current().getMeaningLanguage() == 10) {
                                    meaningText = member.getMeaning10();
                                } else {
                                    meaningText = "";
                                }
                                if (StringsKt.trim(meaningText).toString().length() == 0) {
                                    meaningText = member.getMeaning();
                                }
                                // Only a meaning with exactly one '"' goes through the StringsKt.replace step;
                                // with none, or with two or more, the text is left as it is.
                                int quoteCount = 0;
                                for (int index = 0; index < meaningText.length(); index++) {
                                    if (meaningText.charAt(index) == '"') {
                                        quoteCount++;
                                    }
                                }
                                if (quoteCount == 1) {
                                    meaningText = StringsKt.replace(meaningText, "\"", "", false);
                                }
                                if (StringsKt.contains(meaningText, ")", false) && !StringsKt.contains(meaningText, "(", false)) {
                                    meaningText = StringsKt.replace(meaningText, ")", "", false);
                                }
                                if (StringsKt.contains(meaningText, "(", false) && !StringsKt.contains(meaningText, ")", false)) {
                                    meaningText = StringsKt.replace(meaningText, "(", "", false);
                                }
                                // meanings is de-duplicated per group only, while meaningCount
                                // grows across all groups and is never reset, so a group's number
                                // is the running total of distinct meanings up to and including
                                // that group. For example, groups with 2 and 3 distinct meanings
                                // get numbers 2 and 5.
                                if (!meanings.contains(meaningText)) {
                                    meanings.add(meaningText);
                                    meaningCount++;
                                }
                            }
                            // Irregular writings and readings are appended after all regular ones,
                            // so they always render last.
                            for (String text : (ArrayList<String>) irregularWritings) {
                                writings.add(text);
                            }
                            for (String text : (ArrayList<String>) irregularReadings) {
                                readings.add(text);
                            }
                            // In debugMode no number, writing or reading is written, only the
                            // meanings.
                            if (!debugMode) {
                                if (multipleGroups) {
                                    // The table holds 51 characters, indexes 0 to 50, which is why
                                    // the bound is 51; from 51 on the single fallback character is
                                    // used. Outside debugMode every group adds at least its first
                                    // meaning, so index 0 is not reached.
                                    String number = meaningCount < 51
                                            ? String.valueOf("\u24ea\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469\u246a\u246b\u246c\u246d\u246e\u246f\u2470\u2471\u2472\u2473\u3251\u3252\u3253\u3254\u3255\u3256\u3257\u3258\u3259\u325a\u325b\u325c\u325d\u325e\u325f\u32b1\u32b2\u32b3\u32b4\u32b5\u32b6\u32b7\u32b8\u32b9\u32ba\u32bb\u32bc\u32bd\u32be\u32bf"
                                            .charAt(meaningCount)) : "\u229b";
                                    this.htmlBuffer = this.htmlBuffer + "<font color='" + UtilsHolder.utils.getColorHex(context, 2131100643)
                                            + "' size='20em'>" + number + " </font>";
                                }
                                // When kanji equals kana, readings are shown in place of writings;
                                // with no readings, writings are shown even then.
                                if (Intrinsics.areEqual(this.kanji, this.kana) && !readings.isEmpty()) {
                                    for (String text : (ArrayList<String>) readings) {
                                        int colorRes;
                                        if (StringsKt.contains(text, "*", false)) {
                                            colorRes = 2131099956;
                                        } else {
                                            colorRes = 2131099882;
                                        }
                                        this.htmlBuffer = this.htmlBuffer + "<font color='" + UtilsHolder.utils.getColorHex(context, colorRes)
                                                + "' size='20em'><b>" + StringsKt.replace(text, "*", "", false) + "</b></font>";
                                        if (!Intrinsics.areEqual(text, CollectionsKt.last(readings))) {
                                            this.htmlBuffer = this.htmlBuffer + " \u2022 ";
                                        }
                                    }
                                    // A separator always follows the last writing or reading so
                                    // that the meanings continue the same line.
                                    this.htmlBuffer = this.htmlBuffer + " \u2022 ";
                                } else {
                                    for (String text : (ArrayList<String>) writings) {
                                        int colorRes = StringsKt.contains(text, "*", false) ? 2131099956 : 2131099882;
                                        this.htmlBuffer = this.htmlBuffer + "<font color='" + UtilsHolder.utils.getColorHex(context, colorRes)
                                                + "' size='20em'><b>" + StringsKt.replace(text, "*", "", false) + "</b></font>";
                                        if (!Intrinsics.areEqual(text, CollectionsKt.last(writings))) {
                                            this.htmlBuffer = this.htmlBuffer + " \u2022 ";
                                        }
                                    }
                                    this.htmlBuffer = this.htmlBuffer + " \u2022 ";
                                }
                            }
                            for (String meaningText : (ArrayList<String>) meanings) {
                                // shownMeanings is filled only in debugMode, so a meaning repeated
                                // across groups is skipped only there; otherwise each group shows
                                // its own copy.
                                if (shownMeanings.contains(meaningText)) {
                                    continue;
                                }
                                if (debugMode) {
                                    shownMeanings.add(meaningText);
                                }
                                // logBuffer receives every meaning before truncation, one per
                                // line, whether or not debugMode is set.
                                logBuffer = logBuffer + "\u2022 " + meaningText + "\n";
                                // markRare() turns truncation off. The limit is 200 characters in
                                // debugMode and 100 otherwise.
                                if (!hasRare) {
                                    int maxLength;
                                    if (debugMode) {
                                        maxLength = 200;
                                    } else {
                                        maxLength = 100;
                                    }
                                    // Long meanings are cut at the last separator before the limit
                                    if (meaningText.length() > maxLength) {
                                        // The search tries ";" first, then ",", then " ". With
                                        // none of them in the first 100 characters the text is cut
                                        // at exactly 100 and " […]" is added, 104 characters in
                                        // all; a meaning of exactly 100 characters is left whole.
                                        String shortened = meaningText.substring(0, maxLength);
                                        int semicolonIndex = StringsKt.lastIndexOf(shortened, ";", StringsKt.getLastIndex(shortened), false);
                                        if (semicolonIndex != -1) {
                                            shortened = shortened.substring(0, semicolonIndex);
                                        } else {
                                            int commaIndex = StringsKt.lastIndexOf(shortened, ",", StringsKt.getLastIndex(shortened), false);
                                            if (commaIndex != -1) {
                                                shortened = shortened.substring(0, commaIndex);
                                            } else {
                                                int spaceIndex = StringsKt.lastIndexOf(shortened, " ", StringsKt.getLastIndex(shortened), false);
                                                if (spaceIndex != -1) {
                                                    shortened = shortened.substring(0, spaceIndex);
                                                }
                                            }
                                        }
                                        meaningText = shortened + " [\u2026]";
                                    }
                                }
                                // A meaning that passes the "|" check is written part by part from
                                // the result of StringsKt.split. Blank parts are dropped, parts already
                                // in shownMeanings are skipped, and the continue below leaves out
                                // the trailing space the single-meaning path adds.
                                if (StringsKt.contains(meaningText, "|", false)) {
                                    Iterable parts = (Iterable) StringsKt.split(meaningText, new String[]{"|"}, false, 0);
                                    ArrayList nonEmptyParts = new ArrayList<>();
                                    for (Object part : parts) {
                                        if (StringsKt.trim((String) part).toString().length() > 0) {
                                            nonEmptyParts.add(part);
                                        }
                                    }
                                    Iterator partIterator = nonEmptyParts.iterator();
                                    int shownParts = 0;
                                    while (partIterator.hasNext()) {
                                        String part = (String) partIterator.next();
                                        if (StringsKt.trim(part).toString().length() > 0 && !shownMeanings.contains(part)) {
                                            if (debugMode) {
                                                shownMeanings.add(part);
                                            }
                                            if (shownParts != 0) {
                                                if (debugMode) {
                                                    this.htmlBuffer = this.htmlBuffer + " - ";
                                                } else {
                                                    this.htmlBuffer = this.htmlBuffer + " \u2022 ";
                                                }
                                            } else if (debugMode) {
                                                String currentHtml = this.htmlBuffer;
                                                Intrinsics.checkNotNull(currentHtml);
                                                if (currentHtml.length() > 0) {
                                                    this.htmlBuffer = this.htmlBuffer + "<br>";
                                                }
                                                this.htmlBuffer = this.htmlBuffer + "\u2022 ";
                                            }
                                            this.htmlBuffer = this.htmlBuffer + "<font color='" + UtilsHolder.utils.getColorHex(context, 2131099956)
                                                    + "' size='20em'>" + part + "</font>";
                                            shownParts++;
                                        }
                                    }
                                    continue;
                                }
                                if (!debugMode) {
                                    this.htmlBuffer = this.htmlBuffer + "<font color='" + UtilsHolder.utils.getColorHex(context, 2131099956)
                                            + "' size='20em'>" + StringsKt.replace(meaningText, "|", " \u2022 ", false) + "</font>";
                                } else {
                                    // In debugMode each meaning starts its own bulleted line, with
                                    // no line break before the very first one.
                                    String currentHtml = this.htmlBuffer;
                                    Intrinsics.checkNotNull(currentHtml);
                                    if (currentHtml.length() > 0) {
                                        this.htmlBuffer = this.htmlBuffer + "<br>";
                                    }
                                    this.htmlBuffer = this.htmlBuffer + "\u2022 ";
                                    this.htmlBuffer = this.htmlBuffer + "<font color='"
                                            + UtilsHolder.utils.getColorHex(context, 2131099956) + "' size='20em'>"
                                            + StringsKt.replace(meaningText, "|", " \u2022 ", false) + "</font>";
                                }
                                if (!Intrinsics.areEqual(meaningText, CollectionsKt.last(meanings)) || !Intrinsics.areEqual(entry.getKey(), CollectionsKt.last(sortedGroups.keySet()))) {
                                    this.htmlBuffer = this.htmlBuffer + " ";
                                }
                            }
                        }
                        if (debugMode) {
                            String bulletHtml = this.htmlBuffer;
                            Intrinsics.checkNotNull(bulletHtml);
                            int bulletCount = 0;
                            for (int index = 0; index < bulletHtml.length(); index++) {
                                if (Intrinsics.areEqual(String.valueOf(bulletHtml.charAt(index)), "\u2022")) {
                                    bulletCount++;
                                }
                            }
                            // A single bullet is dropped
                            if (bulletCount == 1) {
                                String singleBulletHtml = this.htmlBuffer;
                                Intrinsics.checkNotNull(singleBulletHtml);
                                this.htmlBuffer = StringsKt.replace(singleBulletHtml, "\u2022", "", false);
                            }
                        }
                        String builtHtml = this.htmlBuffer;
                        Intrinsics.checkNotNull(builtHtml);
                        if (StringsKt.endsWith(StringsKt.trim(builtHtml).toString(), "\uff0c", false)) {
                            String commaHtml = this.htmlBuffer;
                            Intrinsics.checkNotNull(commaHtml);
                            String trimmedHtml = StringsKt.trim(commaHtml).toString();
                            String lengthHtml = this.htmlBuffer;
                            Intrinsics.checkNotNull(lengthHtml);
                            // trimmedHtml and the trimmed length come from the same buffer, so
                            // this drops exactly one character, the last one of the trimmed text.
                            String shortenedHtml = trimmedHtml.substring(0, StringsKt.trim(lengthHtml).toString().length() - 1);
                            this.htmlBuffer = shortenedHtml;
                        }
                        String finalHtml = this.htmlBuffer;
                        Intrinsics.checkNotNull(finalHtml);
                        this.htmlBuffer = StringsKt.replace(StringsKt.trim(finalHtml).toString(), "[@]", "", false);
                        // Only an entry whose kanji, after the "$" step, is one of the four
                        // characters compared here gets a rewrite: the "du " step for the first
                        // pair, the "di " step for the second. Every other entry leaves through
                        // break done.
                        if (!Intrinsics.areEqual(StringsKt.replace(this.kanji, "$", "", false), "\u3065") && !Intrinsics.areEqual(StringsKt.replace(this.kanji, "$", "", false), "\u30c5")) {
                            if (!Intrinsics.areEqual(StringsKt.replace(this.kanji, "$", "", false), "\u3062") && !Intrinsics.areEqual(StringsKt.replace(this.kanji, "$", "", false), "\u30c2")) {
                                break done;
                            }
                            String diHtml = this.htmlBuffer;
                            Intrinsics.checkNotNull(diHtml);
                            this.htmlBuffer = StringsKt.replace(diHtml, "di ", "ji, di ", false);
                            break done;
                        }
                        String duHtml = this.htmlBuffer;
                        Intrinsics.checkNotNull(duHtml);
                        this.htmlBuffer = StringsKt.replace(duHtml, "du ", "zu, du ", false);
                        break done;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                // Reached only after an exception, because every successful path ends with break
                // done. The error is logged with logTag, and the partial htmlBuffer stays cached,
                // so the failed build is not retried.
                Utils.Companion utils = UtilsHolder.utils;
                Utils.Companion.log(logTag + "/" + error);
            }
        }
        String result = this.htmlBuffer;
        Intrinsics.checkNotNull(result);
        return result;
    }

    public final long getMaxA() {
        return maxA;
    }

    public final boolean hasResults() {
        // Ignores tracking settings: any positive rate counts, whereas getTotalCount adds only
        // tracked kinds.
        return hasTestData && (rateA > 0L || rateB > 0L || rateC > 0L || rateD > 0L || rateF > 0L || rateE > 0L);
    }

    public final long getMaxB() {
        return maxB;
    }

    public final boolean hasAnyFlag() {
        // Ignores tracking settings; hasActiveFlag counts a flag only for a tracked kind.
        return flagA || flagB || flagC;
    }

    public final long getLatestMax() {
        ApplicationController controller = ApplicationController.instance;
        // Only the second time of each pair counts here (maxB, maxD, maxF), unlike
        // getLastStudyTime, which takes both; getReviewDateLabel buckets this value.
        return Math.max(ApplicationController.current().getSettings().learnWriting ? maxB : 0L, Math.max(ApplicationController.current().getSettings().learnReading ? maxF : 0L, ApplicationController.current().getSettings().learnTranslation ? maxD : 0L));
    }

    public final boolean isFlagA() {
        return flagA;
    }

    public final long getLastTimeC() {
        return lastTimeC;
    }

    public final boolean isFlagC() {
        return flagC;
    }

    public final long getMaxE() {
        return maxE;
    }

    public final boolean hasActiveFlag() {
        ApplicationController controller = ApplicationController.instance;
        return ApplicationController.current().getSettings().learnWriting && flagA || ApplicationController.current().getSettings().learnTranslation && flagB || ApplicationController.current().getSettings().learnReading && flagC;
    }

    public final long getMaxF() {
        return maxF;
    }

    public final boolean isFlagB() {
        return flagB;
    }

    public final String getLastDateText() {
        // The latest of the three lastTime values; 0 means none is set and yields "".
        long latest = Math.max(lastTimeA, Math.max(lastTimeC, lastTimeB));
        if (latest != 0L) {
            Utils.Companion utils = UtilsHolder.utils;
            return Utils.Companion.formatDate(latest, "dd/MM/yyyy");
        }
        return "";
    }

    public final boolean isBookmarked() {
        return bookmarked;
    }

    public final String getLastTimeText() {
        long latest = Math.max(lastTimeA, Math.max(lastTimeC, lastTimeB));
        // Same instant as getLastDateText, shown as time of day.
        if (latest != 0L) {
            Utils.Companion utils = UtilsHolder.utils;
            return Utils.Companion.formatDate(latest, "HH:mm");
        }
        return "";
    }

    public final boolean isEnabled2() {
        return enabled2;
    }

    public final long getLastTimeB() {
        return lastTimeB;
    }

    public final boolean isIrregular() {
        return isIrregular;
    }

    public final long getMaxC() {
        return maxC;
    }

    public final boolean hasMarker() {
        return StringsKt.contains(reading, "$", false);
    }

    public final long getMaxD() {
        return maxD;
    }

    public final boolean isVerb() {
        return isVerb;
    }

    public final int getTotalScore() {
        ApplicationController controller = ApplicationController.instance;
        // Counts of untracked kinds add 0.
        return (ApplicationController.current().getSettings().learnWriting ? countA : 0) + (ApplicationController.current().getSettings().learnTranslation ? countB : 0) + (ApplicationController.current().getSettings().learnReading ? countC : 0);
    }

    public final boolean needsReview() {
        // Ignores tracking settings, so a kind that is not tracked can still make this true. With
        // countA 12, countB 10 and countC 3 it is true through countC alone.
        return countA < 10 || countB < 10 || countC < 10 || maxB > maxA || maxD > maxC || maxF > maxE;
    }

    public final boolean hasTestData() {
        return hasTestData;
    }

    public final LinkedHashMap getSiblings() {
        return siblings;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final long getTestDataTime() {
        return testDataTime;
    }

    public final String getLocalizedComment() {
        String text = comment;
        ApplicationController controller = ApplicationController.instance;
        // Codes other than 2, 4, 6 and 7, or an empty localized comment, give the default comment.
        if (ApplicationController.current().getSettings().appLanguage == 2 && comment2.length() > 0) {
            text = comment2;
        } else if (ApplicationController.current().getSettings().appLanguage == 4 && comment4.length() > 0) {
            text = comment4;
        } else if (ApplicationController.current().getSettings().appLanguage == 6 && comment6.length() > 0) {
            text = comment6;
        } else if (ApplicationController.current().getSettings().appLanguage == 7 && comment7.length() > 0) {
            text = comment7;
        }
        return text;
    }

    public final void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public final String getExtraInfo4() {
        return extraInfo4;
    }

    public final String getLocalizedHint() {
        String text = hint;
        ApplicationController controller = ApplicationController.instance;
        if (ApplicationController.current().getSettings().appLanguage == 2 && hint2.length() > 0) {
            text = hint2;
        } else if (ApplicationController.current().getSettings().appLanguage == 4 && hint4.length() > 0) {
            text = hint4;
        } else if (ApplicationController.current().getSettings().appLanguage == 6 && hint6.length() > 0) {
            text = hint6;
        } else if (ApplicationController.current().getSettings().appLanguage == 7 && hint7.length() > 0) {
            text = hint7;
        }
        return text;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getDisplayText() {
        return kanji;
    }

    public final double getProgressC() {
        ApplicationController controller = ApplicationController.instance;
        // Kind C only, with the same double division as getProgress.
        double total = ApplicationController.current().getSettings().learnReading ? RangesKt.coerceIn(countC, 0, 10) * 1.0 : 0.0;
        Utils.Companion utils = UtilsHolder.utils;
        return total / (Utils.Companion.getProgressMaxC() * 1.0) * 100;
    }

    public final void lock() {
        // Nothing in this class clears locked; once it is set, the meaning, related and variants
        // getters return the raw fields.
        locked = true;
    }

    public final String getAnnotation() {
        return annotation;
    }

    public final String getLevelName() {
        return levelName;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final String getPrompt() {
        // Cached whether or not the entry is locked; a later change to prompt is not seen.
        if (cachedPrompt == null) {
            cachedPrompt = StringsKt.replace(prompt, "\uff1f", "", false);
        }
        String result = cachedPrompt;
        Intrinsics.checkNotNull(result);
        return result;
    }

    public final String getRelated() {
        // When locked, the raw field is returned; otherwise the first result is cached, and
        // nothing here clears cachedRelated.
        if (!locked) {
            if (this.cachedRelated == null) {
                this.cachedRelated = StringsKt.replace(related, "|", ", ", false);
            }
            String result = this.cachedRelated;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return related;
    }

    public final void setMeaning(String value) {
        // Does not clear cachedMeaning.
        meaning = value;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final String getRelatedNote() {
        return relatedNote;
    }

    public final void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public final int getCountA() {
        return countA;
    }

    public final String getExtraInfo2() {
        return extraInfo2;
    }

    public final void setMeaning2(String value) {
        meaning2 = value;
    }

    public final long getRateA() {
        return rateA;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning17() {
        if (!locked) {
            if (cachedMeaning17 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning17, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                cachedMeaning17 = text;
            }
            String result = cachedMeaning17;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning17;
    }

    public final void setMeaning6(String value) {
        meaning6 = value;
    }

    public final long getRateB() {
        return rateB;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setRating(int rating) {
        this.rating = rating;
    }

    public final String getMeaning() {
        // When locked, the raw field is returned and the cache is neither read nor built.
        // Otherwise the cleaned text is built once; setMeaning does not clear cachedMeaning, so
        // once the cache exists a later change to meaning is not seen by unlocked reads.
        if (!locked) {
            if (this.cachedMeaning == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                this.cachedMeaning = text;
            }
            String result = this.cachedMeaning;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning;
    }

    public final int getCountC() {
        return countC;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getLookupKey() {
        return lookupKey;
    }

    public final long getRateF() {
        return rateF;
    }

    public final void mark() {
        marked = true;
    }

    /** Returns "n|label", where n orders the date bucket of the creation time. */
    public final String getCreatedDateLabel() {
        try {
            // The empty string marks "not built". Every result starts with a digit and "|", so the
            // label is built only once; if the static label texts are still empty at that moment,
            // the cached result keeps just the prefix, such as "1|".
            if (createdDateLabel.length() == 0) {
                Utils.Companion utils = UtilsHolder.utils;
                String dateText = Utils.Companion.formatDate(createdTime, "dd/MM/yyyy");
                Date date = Utils.Companion.toDate(createdTime);
                // dateText has the form "dd/MM/yyyy", so part 1 is the month counted from 1 and
                // part 2 is the year; any other shape throws NumberFormatException, which is
                // rethrown below.
                int month = Integer.parseInt((String) StringsKt.split(dateText, new String[]{"/"}, false, 0).get(1));
                int year = Integer.parseInt((String) StringsKt.split(dateText, new String[]{"/"}, false, 0).get(2));
                String today = Utils.Companion.getToday();
                Locale locale = Locale.ENGLISH;
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy", locale);
                String todayText = format.format(new Date());
                Date todayDate = format.parse(todayText);
                Calendar calendar = Calendar.getInstance(locale);
                Intrinsics.checkNotNull(todayDate);
                calendar.setTime(todayDate);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentYear = calendar.get(Calendar.YEAR);
                // todayDate is midnight, hour 0, so this steps back one hour to 23:00 of the
                // previous day; yesterday is that day's date text.
                calendar.add(Calendar.HOUR_OF_DAY, (calendar.get(Calendar.HOUR_OF_DAY) + 1) * -1);
                String yesterday = Utils.Companion.formatDate(calendar.getTimeInMillis(), "dd/MM/yyyy");
                // Checks run in prefix order and the first match wins, so a date from yesterday
                // that also falls in this week gets "2|". Calendar.MONTH counts from 0 while month
                // counts from 1, so currentMonth + 1 == month is the current month and
                // currentMonth == month the month before. In March currentMonth is 2, so a
                // February date, month 2, gives "6|". A December date seen in January never
                // matches "6|", since the years differ, and lands on "8|".
                createdDateLabel = dateText.equals(today) ? "1|".concat(labelToday)
                        : yesterday.equals(dateText) ? "2|".concat(labelYesterday)
                        : Utils.Companion.isThisWeek(date) ? "3|".concat(labelThisWeek)
                        : Utils.Companion.isLastWeek(date) ? "4|".concat(labelLastWeek)
                        : currentMonth + 1 == month && currentYear == year ? "5|".concat(labelThisMonth)
                        : currentMonth == month && currentYear == year ? "6|".concat(labelLastMonth)
                        : currentYear == year ? "7|".concat(labelThisYear)
                        : currentYear - 1 == year ? "8|".concat(labelLastYear) : "9|".concat(labelOlder);
            }
            return createdDateLabel;
        } catch (Throwable throwable) {
            // format.parse declares the checked ParseException; sneakyThrow rethrows any Throwable
            // unchanged, so the method needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    public final long getRateE() {
        return rateE;
    }

    public final void setKanjiInfo(String kanjiInfo) {
        this.kanjiInfo = kanjiInfo;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final String getExtraInfo3() {
        return extraInfo3;
    }

    public final void markRare() {
        // Read only by the truncation step of getHtmlContent, and only during a build; once the
        // HTML is cached it has no effect.
        hasRare = true;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning2() {
        if (!locked) {
            if (this.cachedMeaning2 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning2, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                this.cachedMeaning2 = text;
            }
            String result = this.cachedMeaning2;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning2;
    }

    public final String getSpelling() {
        return spelling;
    }

    public final void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning6() {
        if (!locked) {
            if (cachedMeaning6 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning6, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                cachedMeaning6 = text;
            }
            String result = cachedMeaning6;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning6;
    }

    /**
     * Same locked and caching rules as getMeaning; here the "{" and "}" steps run after the trim
     * and before the bracket steps.
     */
    public final String getMeaning7() {
        if (!locked) {
            if (cachedMeaning7 == null) {
                String text = StringsKt.replace(StringsKt.replace(StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning7, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString(), "{",
                        "\u300c", false), "}", "\u300d", false);
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                cachedMeaning7 = text;
            }
            String result = cachedMeaning7;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning7;
    }

    public final void setOutdatedTag(String outdatedTag) {
        this.outdatedTag = outdatedTag;
    }

    public final String getCategory() {
        return category;
    }

    public final String getLocalizedExample() {
        String text = example;
        ApplicationController controller = ApplicationController.instance;
        if (ApplicationController.current().getSettings().appLanguage == 2 && example2.length() > 0) {
            text = example2;
        } else if (ApplicationController.current().getSettings().appLanguage == 4 && example4.length() > 0) {
            text = example4;
        } else if (ApplicationController.current().getSettings().appLanguage == 6 && example6.length() > 0) {
            text = example6;
        } else if (ApplicationController.current().getSettings().appLanguage == 7 && example7.length() > 0) {
            text = example7;
        }
        return text;
    }

    public final void setPriorityA(int priority) {
        // Read by getHtmlContent and getReadings, and both keep their first result.
        priorityA = priority;
    }

    /** Returns "n|label", where n orders the date bucket of the latest max time. */
    public final String getReviewDateLabel() {
        try {
            // Same bucketing and caching as getCreatedDateLabel, applied to getLatestMax(); a
            // latest max of 0 is formatted like any other time.
            if (reviewDateLabel.length() == 0) {
                Utils.Companion utils = UtilsHolder.utils;
                String dateText = Utils.Companion.formatDate(getLatestMax(), "dd/MM/yyyy");
                Date date = Utils.Companion.toDate(getLatestMax());
                int month = Integer.parseInt((String) StringsKt.split(dateText, new String[]{"/"}, false, 0).get(1));
                int year = Integer.parseInt((String) StringsKt.split(dateText, new String[]{"/"}, false, 0).get(2));
                String today = Utils.Companion.getToday();
                Locale locale = Locale.ENGLISH;
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy", locale);
                String todayText = format.format(new Date());
                Date todayDate = format.parse(todayText);
                Calendar calendar = Calendar.getInstance(locale);
                Intrinsics.checkNotNull(todayDate);
                calendar.setTime(todayDate);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentYear = calendar.get(Calendar.YEAR);
                calendar.add(Calendar.HOUR_OF_DAY, (calendar.get(Calendar.HOUR_OF_DAY) + 1) * -1);
                String yesterday = Utils.Companion.formatDate(calendar.getTimeInMillis(), "dd/MM/yyyy");
                reviewDateLabel = dateText.equals(today) ? "1|".concat(labelToday)
                        : yesterday.equals(dateText) ? "2|".concat(labelYesterday)
                        : Utils.Companion.isThisWeek(date) ? "3|".concat(labelThisWeek)
                        : Utils.Companion.isLastWeek(date) ? "4|".concat(labelLastWeek)
                        : currentMonth + 1 == month && currentYear == year ? "5|".concat(labelThisMonth)
                        : currentMonth == month && currentYear == year ? "6|".concat(labelLastMonth)
                        : currentYear == year ? "7|".concat(labelThisYear)
                        : currentYear - 1 == year ? "8|".concat(labelLastYear) : "9|".concat(labelOlder);
            }
            return reviewDateLabel;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final String getExample() {
        return example;
    }

    public final void setGroupIndex(int index) {
        groupIndex = index;
    }

    /** Returns "n|label", where n orders the date bucket of the update time. */
    public final String getUpdatedDateLabel() {
        try {
            // Same bucketing and caching as getCreatedDateLabel, applied to updatedTime; here the
            // Calendar uses the default locale.
            if (updatedDateLabel.length() == 0) {
                Utils.Companion utils = UtilsHolder.utils;
                String dateText = Utils.Companion.formatDate(updatedTime, "dd/MM/yyyy");
                Date date = Utils.Companion.toDate(updatedTime);
                int month = Integer.parseInt((String) StringsKt.split(dateText, new String[]{"/"}, false, 0).get(1));
                int year = Integer.parseInt((String) StringsKt.split(dateText, new String[]{"/"}, false, 0).get(2));
                String today = Utils.Companion.getToday();
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String todayText = format.format(new Date());
                Date todayDate = format.parse(todayText);
                Calendar calendar = Calendar.getInstance();
                Intrinsics.checkNotNull(todayDate);
                calendar.setTime(todayDate);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentYear = calendar.get(Calendar.YEAR);
                calendar.add(Calendar.HOUR_OF_DAY, (calendar.get(Calendar.HOUR_OF_DAY) + 1) * -1);
                String yesterday = Utils.Companion.formatDate(calendar.getTimeInMillis(), "dd/MM/yyyy");
                updatedDateLabel = dateText.equals(today) ? "1|".concat(labelToday)
                        : yesterday.equals(dateText) ? "2|".concat(labelYesterday)
                        : Utils.Companion.isThisWeek(date) ? "3|".concat(labelThisWeek)
                        : Utils.Companion.isLastWeek(date) ? "4|".concat(labelLastWeek)
                        : currentMonth + 1 == month && currentYear == year ? "5|".concat(labelThisMonth)
                        : currentMonth == month && currentYear == year ? "6|".concat(labelLastMonth)
                        : currentYear == year ? "7|".concat(labelThisYear)
                        : currentYear - 1 == year ? "8|".concat(labelLastYear) : "9|".concat(labelOlder);
            }
            return updatedDateLabel;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final String getExample2() {
        return example2;
    }

    public final void setKana(String kana) {
        this.kana = kana;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning15() {
        if (!locked) {
            if (cachedMeaning15 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning15, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                cachedMeaning15 = text;
            }
            String result = cachedMeaning15;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning15;
    }

    public final String getExample6() {
        return example6;
    }

    public final void setOutdatedFlag(String outdatedFlag) {
        this.outdatedFlag = outdatedFlag;
    }

    public final String getKanjiInfo() {
        return kanjiInfo;
    }

    /** Returns the number after the last "#" of the example, or 0. */
    public final int getExampleNumber() {
        boolean hasNumber = StringsKt.contains(example, "#", false);
        int number = 0;
        if (hasNumber) {
            Integer value = StringsKt.toIntOrNull((String) CollectionsKt.last(StringsKt.split(example, new String[]{"#"}, false, 0)));
            // Stays 0 when StringsKt.toIntOrNull returns null.
            if (value != null) {
                number = value;
            }
        }
        return number;
    }

    public final void setIrregular(boolean irregular) {
        isIrregular = irregular;
    }

    public final HeaderInfo getEntryInfo() {
        return entryInfo;
    }

    public final String getExample7() {
        return example7;
    }

    public final void setPriorityB(int priority) {
        priorityB = priority;
    }

    /**
     * The key that folds neighbouring search rows into one word: the writing, or for a kana-only
     * word, whose writing is empty, its own study id.
     */
    public final String getGroupKey() {
        return groupKey.length() > 0 ? groupKey : reading;
    }

    public final String getExample4() {
        return example4;
    }

    public final void setVerb(boolean verb) {
        isVerb = verb;
    }

    public final String getReadings() {
        // Built once, even when the result is empty, since null marks "not built"; later sibling
        // or priority changes are not seen.
        if (this.cachedReadings == null) {
            int length = groupKey.length();
            String result = "";
            // Only an entry with a non-empty groupKey whose kanji equals kana lists readings.
            if (length > 0 && Intrinsics.areEqual(kanji, kana)) {
                Iterable members = (Iterable) CollectionsKt.toList((Iterable) siblings.values());
                ArrayList candidates = new ArrayList<>();
                for (Object item : members) {
                    WordEntry member = (WordEntry) item;
                    // A sibling counts only with priorityA 1 and none of isVerb, readingExcluded
                    // or isIrregular set; this entry is among them only if it is in its own
                    // siblings map.
                    if (member.priorityA == 1 && !member.isVerb && !member.readingExcluded && !member.isIrregular) {
                        candidates.add(item);
                    }
                }
                Iterable sortedCandidates = (Iterable) CollectionsKt.sortedWith(candidates, new ReportComparator(16));
                HashSet seenReadings = new HashSet<>();
                ArrayList uniqueCandidates = new ArrayList<>();
                for (Object item : sortedCandidates) {
                    // HashSet.add returns false for a groupKey already seen, so only the first
                    // sibling per reading in the EntryComparator(16) order is kept.
                    if (seenReadings.add(((WordEntry) item).groupKey)) {
                        uniqueCandidates.add(item);
                    }
                }
                if (!uniqueCandidates.isEmpty()) {
                    result = "";
                    for (WordEntry member : (ArrayList<WordEntry>) uniqueCandidates) {
                        // The separator argument is "/" only once result is non-empty, so an empty
                        // first groupKey adds no leading slash.
                        result = result + (result.length() > 0 ? "/" : "") + member.groupKey;
                    }
                }
            }
            this.cachedReadings = result;
        }
        String readings = this.cachedReadings;
        Intrinsics.checkNotNull(readings);
        return readings;
    }

    public final String getPronunciation() {
        return pronunciation;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    /** Highest level of the entry and its siblings, from the word or kanji level tables. */
    public final int getLevel() {
        // -1 marks "not computed". level is set to 0 before the lookup, so if the lookup throws
        // the entry keeps 0 and later calls do not retry.
        if (level == -1) {
            int fallback = 0;
            level = 0;
            LinkedHashMap siblings = this.siblings;
            // With siblings present the result is the highest level among them; this entry's own
            // fields count only if it is one of the siblings.
            if (!siblings.isEmpty()) {
                Iterator iterator = ((Iterable) siblings.values()).iterator();
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                WordEntry first = (WordEntry) iterator.next();
                int maxLevel;
                firstDone: {
                    useKanjiLevel: {
                        // A one-character kanji that is not kana goes straight to kanjiLevels. Any
                        // other entry uses wordLevels keyed by lookupKey, unless the "$" check on
                        // reading is true, in which case kanjiLevels keyed by kanji is used.
                        if (first.kanji.length() == 1) {
                            List kanaChars = KanaClassifier.kanaList;
                            if (!KanaClassifier.INSTANCE.isKana(first.kanji.charAt(0))) {
                                break useKanjiLevel;
                            }
                        }
                        if (!StringsKt.contains(first.reading, "$", false)) {
                            ApplicationController controller = ApplicationController.instance;
                            String levelText = (String) ApplicationController.current().getDatabase().getWordLevels().get(first.lookupKey);
                            if (levelText != null) {
                                // Unlike getSummaryText, which keeps every part of a comma list,
                                // only the single part returned by CollectionsKt.first counts here. A
                                // missing or unparsable entry gives 0 and does not fall back to
                                // kanjiLevels.
                                if (!StringsKt.contains(levelText, ",", false)) {
                                    Integer value = StringsKt.toIntOrNull(StringsKt.trim(levelText).toString());
                                    if (value != null) {
                                        maxLevel = value;
                                        break firstDone;
                                    }
                                } else {
                                    String firstPart = (String) CollectionsKt.first(StringsKt.split(levelText, new String[]{","}, false, 0));
                                    if (firstPart != null) {
                                        String trimmedPart = StringsKt.trim(firstPart).toString();
                                        if (trimmedPart != null) {
                                            Integer value = StringsKt.toIntOrNull(trimmedPart);
                                            if (value != null) {
                                                maxLevel = value;
                                                break firstDone;
                                            }
                                        }
                                    }
                                }
                            }
                            maxLevel = 0;
                            break firstDone;
                        }
                    }
                    ApplicationController controller = ApplicationController.instance;
                    LinkedHashMap kanjiLevels = ApplicationController.current().getDatabase().getKanjiLevels();
                    if (kanjiLevels.containsKey(first.kanji)) {
                        Object value = kanjiLevels.get(first.kanji);
                        // checkNotNull throws if kanjiLevels maps the key to null; containsKey
                        // alone does not rule that out.
                        Intrinsics.checkNotNull(value);
                        maxLevel = ((Number) value).intValue();
                    } else {
                        maxLevel = 0;
                    }
                }
                while (iterator.hasNext()) {
                    WordEntry other = (WordEntry) iterator.next();
                    int otherLevel;
                    otherDone: {
                        useKanjiLevel: {
                            if (other.kanji.length() == 1) {
                                List kanaChars = KanaClassifier.kanaList;
                                if (!KanaClassifier.INSTANCE.isKana(other.kanji.charAt(0))) {
                                    break useKanjiLevel;
                                }
                            }
                            if (!StringsKt.contains(other.reading, "$", false)) {
                                ApplicationController controller = ApplicationController.instance;
                                String levelText = (String) ApplicationController.current().getDatabase().getWordLevels().get(other.lookupKey);
                                if (levelText != null) {
                                    if (!StringsKt.contains(levelText, ",", false)) {
                                        Integer value = StringsKt.toIntOrNull(StringsKt.trim(levelText).toString());
                                        if (value != null) {
                                            otherLevel = value;
                                            break otherDone;
                                        }
                                    } else {
                                        String firstPart = (String) CollectionsKt.first(StringsKt.split(levelText, new String[]{","}, false, 0));
                                        if (firstPart != null) {
                                            String trimmedPart = StringsKt.trim(firstPart).toString();
                                            if (trimmedPart != null) {
                                                Integer value = StringsKt.toIntOrNull(trimmedPart);
                                                if (value != null) {
                                                    otherLevel = value;
                                                    break otherDone;
                                                }
                                            }
                                        }
                                    }
                                }
                                otherLevel = 0;
                                break otherDone;
                            }
                        }
                        ApplicationController controller = ApplicationController.instance;
                        LinkedHashMap kanjiLevels = ApplicationController.current().getDatabase().getKanjiLevels();
                        if (kanjiLevels.containsKey(other.kanji)) {
                            Object value = kanjiLevels.get(other.kanji);
                            Intrinsics.checkNotNull(value);
                            otherLevel = ((Number) value).intValue();
                        } else {
                            otherLevel = 0;
                        }
                    }
                    if (maxLevel < otherLevel) {
                        maxLevel = otherLevel;
                    }
                }
                level = maxLevel;
            } else {
                useKanjiLevel: {
                    if (this.kanji.length() == 1) {
                        List kanaChars = KanaClassifier.kanaList;
                        if (!KanaClassifier.INSTANCE.isKana(this.kanji.charAt(0))) {
                            break useKanjiLevel;
                        }
                    }
                    if (!StringsKt.contains(reading, "$", false)) {
                        ApplicationController controller = ApplicationController.instance;
                        String levelText = (String) ApplicationController.current().getDatabase().getWordLevels().get(lookupKey);
                        if (levelText != null) {
                            if (!StringsKt.contains(levelText, ",", false)) {
                                Integer value = StringsKt.toIntOrNull(StringsKt.trim(levelText).toString());
                                level = value != null ? value.intValue() : fallback;
                            } else {
                                String firstPart = (String) CollectionsKt.first(StringsKt.split(levelText, new String[]{","}, false, 0));
                                if (firstPart != null) {
                                    String trimmedPart = StringsKt.trim(firstPart).toString();
                                    if (trimmedPart != null) {
                                        Integer value = StringsKt.toIntOrNull(trimmedPart);
                                        if (value != null) {
                                            fallback = value;
                                        }
                                    }
                                }
                                level = fallback;
                            }
                        }
                        // Returning here means that an entry resolved through wordLevels, even to
                        // 0, never reaches kanjiLevels.
                        return level;
                    }
                }
                ApplicationController controller = ApplicationController.instance;
                LinkedHashMap kanjiLevels = ApplicationController.current().getDatabase().getKanjiLevels();
                if (kanjiLevels.containsKey(this.kanji)) {
                    Object value = kanjiLevels.get(this.kanji);
                    Intrinsics.checkNotNull(value);
                    level = ((Number) value).intValue();
                }
            }
        }
        return level;
    }

    /**
     * Same locked and caching rules as getMeaning.
     */
    public final String getMeaning4() {
        if (!locked) {
            if (this.cachedMeaning4 == null) {
                String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(meaning4, "|", ", ", false), "#", ",", false), " , ", ", ", false),
                        "old variant of", "ancienne variante de", false), "variant of", "variante de", false)).toString();
                if (StringsKt.contains(text, ")", false) && !StringsKt.contains(text, "(", false)) {
                    text = StringsKt.replace(text, ")", "", false);
                }
                if (StringsKt.contains(text, "(", false) && !StringsKt.contains(text, ")", false)) {
                    text = StringsKt.replace(text, "(", "", false);
                }
                if (StringsKt.endsWith(text, ",", false)) {
                    String shortened = text.substring(0, text.length() - 1);
                    text = StringsKt.trim(shortened).toString();
                }
                if (StringsKt.startsWith(text, ",", false)) {
                    String shortened = text.substring(1);
                    text = StringsKt.trim(shortened).toString();
                }
                this.cachedMeaning4 = text;
            }
            String result = this.cachedMeaning4;
            Intrinsics.checkNotNull(result);
            return result;
        }
        return meaning4;
    }

    public final void setReadingExcluded(boolean excluded) {
        readingExcluded = excluded;
    }

    // ANCHOR Database names of the stored fields
    // The columns of DICTIONARY and DRAWING_STUDY, read and written under their own names.

    public final String getStudyId() {
        return reading;
    }

    public final void setStudyId(String studyId) {
        reading = studyId;
    }

    public final String getId() {
        return lookupKey;
    }

    public final void setId(String id) {
        lookupKey = id;
    }

    public final String getDictionaryId() {
        return lookupKey;
    }

    public final void setDictionaryId(String dictionaryId) {
        lookupKey = dictionaryId;
    }

    public final String getJapanese() {
        return groupKey;
    }

    public final void setJapanese(String japanese) {
        groupKey = japanese;
    }

    public final String getRomaji() {
        return spelling;
    }

    public final void setRomaji(String romaji) {
        spelling = romaji;
    }

    public final String getEnglish() {
        return meaning;
    }

    public final void setEnglish(String english) {
        meaning = english;
    }

    public final String getFrench() {
        return meaning2;
    }

    public final void setFrench(String french) {
        meaning2 = french;
    }

    public final String getSpanish() {
        return meaning4;
    }

    public final void setSpanish(String spanish) {
        meaning4 = spanish;
    }

    public final String getGerman() {
        return meaning6;
    }

    public final void setGerman(String german) {
        meaning6 = german;
    }

    public final String getRussian() {
        return meaning7;
    }

    public final void setRussian(String russian) {
        meaning7 = russian;
    }

    public final String getPortuguese() {
        return meaning17;
    }

    public final void setPortuguese(String portuguese) {
        meaning17 = portuguese;
    }

    public final String getTurkish() {
        return meaning14;
    }

    public final void setTurkish(String turkish) {
        meaning14 = turkish;
    }

    public final String getIndonesian() {
        return meaning15;
    }

    public final void setIndonesian(String indonesian) {
        meaning15 = indonesian;
    }

    public final String getThai() {
        return meaning9;
    }

    public final void setThai(String thai) {
        meaning9 = thai;
    }

    public final String getVietnamese() {
        return meaning10;
    }

    public final void setVietnamese(String vietnamese) {
        meaning10 = vietnamese;
    }

    public final String getEnglishKanji() {
        return details;
    }

    public final void setEnglishKanji(String englishKanji) {
        details = englishKanji;
    }

    public final String getFrenchKanji() {
        return details2;
    }

    public final void setFrenchKanji(String frenchKanji) {
        details2 = frenchKanji;
    }

    public final String getSpanishKanji() {
        return details4;
    }

    public final void setSpanishKanji(String spanishKanji) {
        details4 = spanishKanji;
    }

    public final String getGermanKanji() {
        return details6;
    }

    public final void setGermanKanji(String germanKanji) {
        details6 = germanKanji;
    }

    public final String getRussianKanji() {
        return details7;
    }

    public final void setRussianKanji(String russianKanji) {
        details7 = russianKanji;
    }

    public final String getPortugueseKanji() {
        return details17;
    }

    public final void setPortugueseKanji(String portugueseKanji) {
        details17 = portugueseKanji;
    }

    public final String getTurkishKanji() {
        return details14;
    }

    public final void setTurkishKanji(String turkishKanji) {
        details14 = turkishKanji;
    }

    public final String getIndonesianKanji() {
        return details15;
    }

    public final void setIndonesianKanji(String indonesianKanji) {
        details15 = indonesianKanji;
    }

    public final String getThaiKanji() {
        return details9;
    }

    public final void setThaiKanji(String thaiKanji) {
        details9 = thaiKanji;
    }

    public final String getVietnameseKanji() {
        return details10;
    }

    public final void setVietnameseKanji(String vietnameseKanji) {
        details10 = vietnameseKanji;
    }

    public final int getKanaPriority() {
        return priorityB;
    }

    public final void setKanaPriority(int kanaPriority) {
        priorityB = kanaPriority;
    }

    public final int getJapanesePriority() {
        return priorityA;
    }

    public final void setJapanesePriority(int japanesePriority) {
        priorityA = japanesePriority;
    }

    public final boolean isKanjiOld() {
        return isVerb;
    }

    public final void setKanjiOld(boolean kanjiOld) {
        isVerb = kanjiOld;
    }

    public final boolean isKanaOld() {
        return readingExcluded;
    }

    public final void setKanaOld(boolean kanaOld) {
        readingExcluded = kanaOld;
    }

    public final boolean isOkuriganaIrregular() {
        return isIrregular;
    }

    public final void setOkuriganaIrregular(boolean okuriganaIrregular) {
        isIrregular = okuriganaIrregular;
    }

    public final String getCustomText() {
        return customMeaning;
    }

    public final void setCustomText(String customText) {
        customMeaning = customText;
    }

    public final boolean isAdded() {
        return hasTestData;
    }

    public final void setAdded(boolean added) {
        hasTestData = added;
    }

    public final long getAddedDate() {
        return testDataTime;
    }

    public final void setAddedDate(long addedDate) {
        testDataTime = addedDate;
    }

    public final boolean isIncluded() {
        return enabled2;
    }

    public final void setIncluded(boolean included) {
        enabled2 = included;
    }

    public final boolean isHistory() {
        return bookmarked;
    }

    public final void setHistory(boolean history) {
        bookmarked = history;
    }

    public final int getDrawingLevel() {
        return countA;
    }

    public final void setDrawingLevel(int drawingLevel) {
        countA = drawingLevel;
    }

    public final int getTranslatedLevel() {
        return countB;
    }

    public final void setTranslatedLevel(int translatedLevel) {
        countB = translatedLevel;
    }

    public final int getReadingLevel() {
        return countC;
    }

    public final void setReadingLevel(int readingLevel) {
        countC = readingLevel;
    }

    public final long getDrawnRight() {
        return rateA;
    }

    public final void setDrawnRight(long drawnRight) {
        rateA = drawnRight;
    }

    public final long getDrawnWrong() {
        return rateB;
    }

    public final void setDrawnWrong(long drawnWrong) {
        rateB = drawnWrong;
    }

    public final long getTranslatedRight() {
        return rateC;
    }

    public final void setTranslatedRight(long translatedRight) {
        rateC = translatedRight;
    }

    public final long getTranslatedWrong() {
        return rateD;
    }

    public final void setTranslatedWrong(long translatedWrong) {
        rateD = translatedWrong;
    }

    public final long getReadingWrong() {
        return rateE;
    }

    public final void setReadingWrong(long readingWrong) {
        rateE = readingWrong;
    }

    public final long getReadingRight() {
        return rateF;
    }

    public final void setReadingRight(long readingRight) {
        rateF = readingRight;
    }

    public final long getLastDrawnRight() {
        return maxA;
    }

    public final void setLastDrawnRight(long lastDrawnRight) {
        maxA = lastDrawnRight;
    }

    public final long getLastDrawnWrong() {
        return maxB;
    }

    public final void setLastDrawnWrong(long lastDrawnWrong) {
        maxB = lastDrawnWrong;
    }

    public final long getLastTranslatedRight() {
        return maxC;
    }

    public final void setLastTranslatedRight(long lastTranslatedRight) {
        maxC = lastTranslatedRight;
    }

    public final long getLastTranslatedWrong() {
        return maxD;
    }

    public final void setLastTranslatedWrong(long lastTranslatedWrong) {
        maxD = lastTranslatedWrong;
    }

    public final long getLastReadingRight() {
        return maxE;
    }

    public final void setLastReadingRight(long lastReadingRight) {
        maxE = lastReadingRight;
    }

    public final long getLastReadingWrong() {
        return maxF;
    }

    public final void setLastReadingWrong(long lastReadingWrong) {
        maxF = lastReadingWrong;
    }

    public final long getLastDrawn() {
        return lastTimeA;
    }

    public final void setLastDrawn(long lastDrawn) {
        lastTimeA = lastDrawn;
    }

    public final long getLastTranslated() {
        return lastTimeB;
    }

    public final void setLastTranslated(long lastTranslated) {
        lastTimeB = lastTranslated;
    }

    public final long getLastReading() {
        return lastTimeC;
    }

    public final void setLastReading(long lastReading) {
        lastTimeC = lastReading;
    }

    public final boolean isCurrentDrawing() {
        return flagA;
    }

    public final void setCurrentDrawing(boolean currentDrawing) {
        flagA = currentDrawing;
    }

    public final boolean isCurrentTranslated() {
        return flagB;
    }

    public final void setCurrentTranslated(boolean currentTranslated) {
        flagB = currentTranslated;
    }

    public final boolean isCurrentReading() {
        return flagC;
    }

    public final void setCurrentReading(boolean currentReading) {
        flagC = currentReading;
    }

    public final boolean getAdded() {
        return hasTestData;
    }

    public final boolean getIncluded() {
        return enabled2;
    }

    public final boolean getHistory() {
        return bookmarked;
    }

    public final boolean getCurrentDrawing() {
        return flagA;
    }

    public final boolean getCurrentTranslated() {
        return flagB;
    }

    public final boolean getCurrentReading() {
        return flagC;
    }

    // ANCHOR Stored fields that only the database code fills
    public boolean isKana;
    public String originalStudyId = "";
    public int jlptVocabulary;
    public String entryId = "";
    public String partOfSpeech = "";
    public String information = "";
    public String field = "";
    public String plus = "";
    public String reference = "";
    public String also = "";
    public String japaneseInformation = "";
    public String kanaInformation = "";
    public String radical = "";
    public String decomposition = "";
    public String strokeData = "";
    public int strokeCount;
    public int frequency = Integer.MAX_VALUE;
    public String readingOn = "";
    public String readingOnRomaji = "";
    public String readingKun = "";
    public String readingKunRomaji = "";
    public String nanori = "";
    public String grade = "";
    public boolean isRelatedEntry;
    public boolean loaded;
    public long favoriteDate;
    public long historyDate;
    // Values of the writing statistics as last read from the database
    public long cachedDrawnRight;
    public long cachedDrawnWrong;
    public int cachedDrawingLevel;
    public long cachedLastDrawn;
    public long cachedLastDrawnRight;
    public long cachedLastDrawnWrong;
    // The section and the list of the study list that holds the entry, in each list language
    public String section = "";
    public String sectionFrench = "";
    public String sectionSpanish = "";
    public String sectionGerman = "";
    public String sectionRussian = "";
    public int sectionOrder;
    public int listId = Integer.MAX_VALUE;
    public String listName = "";
    public String listNameFrench = "";
    public String listNameSpanish = "";
    public String listNameGerman = "";
    public String listNameRussian = "";
    public String groupNameFrench = "";
    public String groupNameSpanish = "";
    public String groupNameGerman = "";
    public String groupNameRussian = "";
    // The search term that found the entry, and whether its group is folded in a result list
    public String searchTerm = "";
    public boolean collapsed;

    public final void setJlptVocabulary(int level) {
        jlptVocabulary = level;
    }

    public final void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public final void setInformation(String information) {
        this.information = information;
    }

    public final void setJapaneseInformation(String information) {
        this.japaneseInformation = information;
    }

    public final void setKanaInformation(String information) {
        this.kanaInformation = information;
    }

    public final String getSection() {
        return section;
    }

    public final void setSection(String section) {
        this.section = section;
    }

    public final String getSectionFrench() {
        return sectionFrench;
    }

    public final String getSectionSpanish() {
        return sectionSpanish;
    }

    public final String getSectionGerman() {
        return sectionGerman;
    }

    public final String getSectionRussian() {
        return sectionRussian;
    }

    public final void setSectionOrder(int order) {
        sectionOrder = order;
    }

    // ANCHOR Fields that the list loaders and sorters fill under their own names
    public String glossM = "";
    public String extraA = "";
    public String extraB = "";
    public String gloss = "";
    public String glossC = "";
    public String glossD = "";
    public String glossE = "";
    public String glossF = "";
    public String glossG = "";
    public String glossH = "";
    public String glossI = "";
    public String glossJ = "";
    public String glossK = "";
    public String glossL = "";
    public String glossN = "";
    public String glossO = "";
    public String glossP = "";
    public String glossQ = "";
    public String glossR = "";
    public String extraI = "";
    public String displayRaw = "";
    public String meaningRaw = "";
    public String meaningRawB = "";
    public String meaningRawC = "";
    public String meaningRawD = "";
    public String meaningRawE = "";
    public String tagKana = "";
    public String romanization = "";
    public boolean hasSpecial;
    public boolean isAdjective;
    public long lastSeenTime;
    public int maxLevel;
    public int scoreCap;
    public int sortOrder2;

    public final int getRank2() {
        return priorityB;
    }

    public final void setRank2(int rank) {
        priorityB = rank;
    }

    public final int getIndexA() {
        return jlptVocabulary;
    }

    public final void setIndexA(int index) {
        jlptVocabulary = index;
    }

    public final String getLemma() {
        return kanji;
    }

    // ANCHOR Values derived from the stored fields
    /** The state of the study list that a header row shows; null on the other rows. */
    public final HeaderInfo getTagSet() {
        return entryInfo;
    }

    public final void setTagSet(HeaderInfo headerInfo) {
        entryInfo = headerInfo;
    }

    public final HeaderInfo getHeaderInfo() {
        return entryInfo;
    }

    public final void setHeaderInfo(HeaderInfo headerInfo) {
        entryInfo = headerInfo;
    }

    public final HeaderInfo info() {
        return entryInfo;
    }

    /** The entries that share this entry's writing, by id; the same map as getSiblings. */
    public final LinkedHashMap getVariants() {
        return siblings;
    }

    public final String getWord() {
        return kanji;
    }

    public final void setWord(String word) {
        kanji = word;
    }

    public final String getJapaneseText() {
        return kanji;
    }

    public final String getRomajiText() {
        return spelling;
    }

    public final String getKanjiKey() {
        return kanji;
    }

    /**
     * Called once the fields are read from the database: the texts built from earlier values are
     * dropped, so that the getters build them again from the new ones.
     */
    public final void finishLoading() {
        cachedMeaning = null;
        cachedMeaning2 = null;
        cachedMeaning4 = null;
        cachedMeaning6 = null;
        cachedMeaning7 = null;
        cachedMeaning17 = null;
        cachedMeaning14 = null;
        cachedMeaning15 = null;
        cachedMeaning9 = null;
        cachedMeaning10 = null;
        cachedRelated = null;
        cachedVariants = null;
        cachedReadings = null;
        cachedPrompt = null;
        cachedHighlightedKanji = null;
        htmlBuffer = null;
        iconRes = null;
        badgeRes = null;
        level = -1;
        indexSummary = "";
        loaded = true;
    }

    /** The user's own note on the entry, stored as CUSTOM_TEXT. */
    public final String getNote() {
        return customMeaning;
    }

    public final void setNote(String note) {
        customMeaning = note;
    }

    /** Sets the word that identifies the entry, as its study id and its writing. */
    public final void setMeaningDe(String word) {
        reading = word;
        kanji = word;
    }

    public final String buildHtmlSummary(Context context) {
        return getHtmlContent(context);
    }

    /**
     * The meaning in the translation language: codes 2, 4, 6, 7, 17, 14, 15, 9 and 10 pick the
     * matching meaning, and an empty one or any other code gives the English meaning.
     */
    public final String getMeaningSelected() {
        int language = ApplicationController.current().getMeaningLanguage();
        String text;
        if (language == 2) {
            text = getMeaning2();
        } else if (language == 4) {
            text = getMeaning4();
        } else if (language == 6) {
            text = getMeaning6();
        } else if (language == 7) {
            text = getMeaning7();
        } else if (language == 17) {
            text = getMeaning17();
        } else if (language == 14) {
            text = getMeaning14();
        } else if (language == 15) {
            text = getMeaning15();
        } else if (language == 9) {
            text = getMeaning9();
        } else if (language == 10) {
            text = getMeaning10();
        } else {
            text = "";
        }
        if (StringsKt.trim(text).toString().length() == 0) {
            text = getMeaning();
        }
        return text;
    }

    /** The highest of the writing, translation and reading levels. */
    public final int getCountMax() {
        return Math.max(countA, Math.max(countB, countC));
    }

    public final int sortKey() {
        return getCountMax();
    }

    /** The colour that shows the state of the entry, the same as getIconRes. */
    public final int getStatusColor() {
        return getIconRes();
    }

    public final long writingSuccesses() {
        return rateA;
    }

    public final long writingFailures() {
        return rateB;
    }

    public final long translationSuccesses() {
        return rateC;
    }

    public final long translationFailures() {
        return rateD;
    }

    public final long readingSuccesses() {
        return rateF;
    }

    public final long readingFailures() {
        return rateE;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the unchecked cast is erased and the
        // original throwable, checked or not, propagates as is; the caller's own throw is never
        // reached because this method always throws.
        throw (T) thrown;
    }

    public final boolean getCurrentTranslation() {
        return flagB;
    }

    /**
     * True while the item is current in any of the writing, translation or reading studies.
     */
    public final boolean isCurrent() {
        return flagA || flagB || flagC;
    }

    // ANCHOR Dictionary result rows
    /** A header row of a grouped list: it shows its title and the count kept in rank. */
    public final boolean getEnabled() {
        return isHeader;
    }

    public final void setEnabled(boolean header) {
        this.isHeader = header;
    }

    /** The group of a search result, "order|label": the order sorts the groups, the label heads them. */
    public final String getDateGroup() {
        return section;
    }

    public final void setDateGroup(String group) {
        this.section = group;
    }

    public final String getMeaningEn2() {
        return section;
    }

    public final void setMeaningEn2(String group) {
        this.section = group;
    }

    /** The label of the group the row stands under, the group without its order. */
    public final String getGroupLabel() {
        return label;
    }

    public final void setGroupLabel(String label) {
        this.label = label;
    }

    /** The part of the kanji that the search matched; getHtmlLabel colours it. */
    public final String getHighlightTag() {
        return highlight;
    }

    public final void setHighlightTag(String highlight) {
        this.highlight = highlight;
        this.cachedHighlightedKanji = null;
    }

    public final String getHtmlLabel(Context context) {
        return getHighlightedKanji(context);
    }

    /** The JLPT levels of the entry and its siblings, "5, 4". */
    public final String getIndexSummary() {
        return getSummaryText();
    }

    /** The progress of the writing and translation studies, in percent. */
    public final double getNormalizedMeaningRaw() {
        return getProgress();
    }

    /** The progress of the reading study, in percent. */
    public final double getAverageRate() {
        return getProgressC();
    }

    /** Shown locked: the row is beyond what the free dictionary opens. */
    public boolean showLock;

    // ANCHOR Names the study sessions use
    /** The id of the list the entry was read from. */
    public final int getLevelIndex() {
        return listId;
    }

    public final void setLevelIndex(int id) {
        listId = id;
    }

    /** The section of the entry in its list, "digit#name". */
    public final String getTagPrimary() {
        return section;
    }

    /** The levels of the tracked studies added up; Utils.getMaxLevel is the top. */
    public final int getCountSum() {
        return getTotalScore();
    }

    public final boolean hasProgress() {
        return hasTestData;
    }

    /** The strokes of a character, the JSON that WriterCharacter reads. */
    public final String getMeaningText() {
        return strokeData;
    }

    /** The reading shown over the kanji. */
    public final String getFurigana() {
        return reading;
    }

    public final void setFurigana(String furigana) {
        reading = furigana;
    }

    public final boolean isMarked() {
        return marked;
    }

    public final void setMarked(boolean marked) {
        this.marked = marked;
    }

    /** The readings the audio clips are named after, separated by "|". */
    public final String getExtraH() {
        return pronunciation;
    }

    public final String getMeaningCached() {
        return getReadings();
    }

    /** Shown in the colour of the older form of the character. */
    public boolean flagged;

    /** The reading and the meaning an association row shows and compares, set when it is bound. */
    public String transcription = "";
    public String translation = "";

    // Fields of the entry that an association copies with the others
    public String variant = "";
    public boolean isNoun;
    public String auxText = "";
    public String auxTextB = "";
    public String auxTextC = "";
    public String mainText = "";
    public boolean needsReview;
    public String meaningEnFallback = "";
    public String meaningTrFallback = "";
    public String meaningRuFallback = "";
    public String meaningNlFallback = "";
    public String meaningSvFallback = "";
    public String meaningPtFallback = "";
    public String meaningEsFallback = "";
    public String meaningFrFallback = "";
    public String meaningItFallback = "";
    public String meaningBase = "";
    public String meaningJa = "";
    public String glossJa = "";
    public String meaningKana = "";
    public String meaningNote = "";
    public int countD;
    public long maxG;

    // ANCHOR Names the reference lists use
    /** The meaning a reference row shows in place of its summary when set, as for the radicals. */
    public String referenceMeaning = "";
    /** The label of the small badge of a reference row, such as the kind of verb or adjective. */
    public String extraFlag = "";
    /** The reading of a radical as HTML. */
    public transient CharSequence meaningRawH = "";
    /** The place of a character among the frequent ones, in percent. */
    public int frequencyPercent;

    /** The number a reference row shows beside the entry: its frequency rank or its grade. */
    public final int getIndexC() {
        return rank;
    }

    public final void setIndexC(int value) {
        rank = value;
    }

    public final int getIndexD() {
        return frequencyPercent;
    }

    public final void setIndexD(int percent) {
        frequencyPercent = percent;
    }

    public final boolean getLockedFlag() {
        return showLock;
    }

    public final void setLockedFlag(boolean locked) {
        showLock = locked;
    }

    /** The layout of the row in a reference list. */
    public final int getSortingValue() {
        return sortOrder;
    }

    public final void setSortingValue(int layout) {
        sortOrder = layout;
    }

    public final String htmlLabel(Context context) {
        return getHtmlLabel(context);
    }

    public final String translationText() {
        return getMeaningSelected();
    }

    public final String meaningText() {
        return getMeaning();
    }

    public final String onReadings() {
        return readingOn;
    }

    public final String kunReadings() {
        return readingKun;
    }

    public final String getHiragana() {
        return kana;
    }

    public final String getKatakana() {
        return reading;
    }

    public final String getKeywords() {
        return tags;
    }

    // ANCHOR Session names: the added date, the current flags of the three studies and the times
    // of the last answers, under the names the study session uses
    public final long getTimeA() {
        return testDataTime;
    }

    public final void setTimeA(long time) {
        this.testDataTime = time;
    }

    public final long getDate() {
        return testDataTime;
    }

    public final boolean getHasCommon() {
        return flagA;
    }

    public final void setHasCommon(boolean current) {
        this.flagA = current;
    }

    public final boolean getHasUncommon() {
        return flagC;
    }

    public final void setHasUncommon(boolean current) {
        this.flagC = current;
    }

    /** The translation is due in the current session, as stored or as set during this one. */
    public final boolean isFlagSet() {
        return flagB || hasRare;
    }

    public final boolean isOutdated() {
        return flagC;
    }

    /** The entry belongs to a session still in progress. */
    public final boolean isCommonMatch() {
        return hasAnyFlag();
    }

    public final boolean isEnabled() {
        return enabled2;
    }

    public final long getMaxScore() {
        return getLastStudyTime();
    }

    public final long getFirstSeenTime() {
        return lastTimeA;
    }

    public final void setFirstSeenTime(long time) {
        this.lastTimeA = time;
    }

    public final long getTimeB() {
        return lastTimeC;
    }

    public final void setTimeB(long time) {
        this.lastTimeC = time;
    }

    public final long getReadingCorrect() {
        return rateF;
    }

    public final void setReadingCorrect(long count) {
        this.rateF = count;
    }

    public final void setExtraH(String extraH) {
        this.pronunciation = extraH;
    }

    // ANCHOR Item screens: the names the details, decomposition, kana and progress screens use
    /** The writing of the item: its kanji, or its study id for a word written in kana only. */
    public final String getDrawing() {
        return kanji.length() > 0 ? kanji : reading;
    }

    public final String getContent() {
        return getDrawing();
    }

    public final String getKey() {
        return reading;
    }

    public final String getItemId() {
        return reading;
    }

    public final String getRomajiCached() {
        return kanji;
    }

    public final void setRomajiCached(String value) {
        kanji = value;
    }

    /** The key under which an entry stands among its siblings. */
    public final String getUniqueKey() {
        return extraNote;
    }

    public final LinkedHashMap getItemsByNote() {
        return siblings;
    }

    public final String getExtraNote() {
        return extraNote;
    }

    public final void setExtraNote(String note) {
        extraNote = note;
    }

    /** The first meaning of the entry, the head of its tag. */
    public final String getGlossSelectedB() {
        String meaning = getMeaningSelected();
        int end = meaning.indexOf(';');
        return (end >= 0 ? meaning.substring(0, end) : meaning).trim();
    }

    /** The part of speech of the entry, beside its tag. */
    public final String getGlossSelected() {
        return partOfSpeech;
    }

    /** The label a list sorts on, and the order saved from it by markDone. */
    public String tagLabel = "";
    public String extraText = "";

    public final void markDone() {
        extraText = tagLabel;
    }

    public final boolean isFlagSet2() {
        return favorite;
    }

    public final boolean isSpecial() {
        return hasSpecial;
    }

    public final boolean getShowCard() {
        return hasSpecial;
    }

    /** The romaji of the entry. */
    public final String getAltText() {
        return spelling;
    }

    public final String getSpellingText() {
        return getMeaningSelected();
    }

    public final String getGroupSummary() {
        return getIndexSummary();
    }

    public final int getReadingScore() {
        return strokeCount;
    }

    public final int getScoreValue() {
        return strokeCount;
    }

    /** The characters that have this character as radical. */
    public final List<String> loadRadicalCharacters() {
        return StudyDatabaseHelper.getCharactersByComponent(ApplicationController.getInstance().getDatabase(), StringsKt.replace(kanji, "$", "", false));
    }

    // The readings of a character as the decomposition shows them: on and kun readings in romaji
    // (auxText, auxTextC) and in kana (auxTextB, auxTextD).
    public String auxTextD = "";

    public final void fillReadingTexts() {
        auxText = readingOnRomaji;
        auxTextB = readingOn;
        auxTextC = readingKunRomaji;
        auxTextD = readingKun;
    }

    public String typeflagAux = "";
    public String typeflags = "";
    public String meaningRawCached = "";
    public String typeflagAuxBCached = "";
    public String typeflagAuxCCached = "";
    public String typeflagAuxDCached = "";
    public String meaningTextCached = "";
    public String readingTextCached = "";
    public String noteTextCached = "";
    public String exampleTextCached = "";

    public final String getTypeflag_aux() {
        return typeflagAux;
    }

    public final void setTypeflag_aux(String value) {
        typeflagAux = value;
    }

    public final void setTypeflags(String value) {
        typeflags = value;
    }

    public final void setMeaningRawCached(String value) {
        meaningRawCached = value;
    }

    public final void setTypeflagAuxBCached(String value) {
        typeflagAuxBCached = value;
    }

    public final void setTypeflagAuxCCached(String value) {
        typeflagAuxCCached = value;
    }

    public final String getMeaningRawB() {
        return meaningRawB;
    }

    public final void setMeaningRawB(String value) {
        meaningRawB = value;
    }

    public final String getMeaningRawC() {
        return meaningRawC;
    }

    public final String getTypeflag_aux_b() {
        return readingOn;
    }

    public final String getTypeflag_aux_c() {
        return readingKun;
    }

    public final String getTypeflag_aux_d() {
        return nanori;
    }

    public final String getReadingText() {
        return kana;
    }

    public final String getNoteText() {
        return customMeaning;
    }

    public final String getExampleText() {
        return example;
    }

    /** Added to the study and kept in the sessions. */
    public final boolean isActive() {
        return hasTestData && enabled2;
    }

    public final boolean getStudyStarted() {
        return getTotalCount() > 0L;
    }

    public final boolean isHighlighted() {
        return favorite;
    }

    public final int writingPoints() {
        return Math.min(getDrawingLevel(), 10);
    }

    public final int translationPoints() {
        return Math.min(getTranslatedLevel(), 10);
    }

    public final int readingPoints() {
        return Math.min(getReadingLevel(), 10);
    }

    public final long getRepetitions() {
        return getTotalCount();
    }

    /** The study of the last answer: writing, translation or reading. */
    public final String getStudyTypeName() {
        long writing = getLastDrawn();
        long translation = getLastTranslated();
        long lastReading = getLastReading();
        if (writing == 0L && translation == 0L && lastReading == 0L) {
            return "";
        }
        ApplicationController controller = ApplicationController.getInstance();
        if (writing >= translation && writing >= lastReading) {
            return controller.getString(com.calderix.japaneseguru.R.string.ckcategory_name_9_00005);
        }
        if (translation >= lastReading) {
            return controller.getString(com.calderix.japaneseguru.R.string.lblInformationTitle2);
        }
        return controller.getString(com.calderix.japaneseguru.R.string.common_reading);
    }

    /** The date of the last answer, "dd/MM/yyyy". */
    public final String getStudyTypeInfo() {
        long last = Math.max(getLastDrawn(), Math.max(getLastTranslated(), getLastReading()));
        return last == 0L ? "" : new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(last));
    }

    public final int getStatusIcon() {
        return getIconRes() == 2131099947 ? com.calderix.japaneseguru.R.drawable.check : com.calderix.japaneseguru.R.drawable.uncheck;
    }

    public final long lastWritingDate() {
        return getLastDrawn();
    }

    public final long lastWritingSuccessDate() {
        return getLastDrawnRight();
    }

    public final long lastWritingFailureDate() {
        return getLastDrawnWrong();
    }

    public final long lastTranslationDate() {
        return getLastTranslated();
    }

    public final long lastTranslationSuccessDate() {
        return getLastTranslatedRight();
    }

    public final long lastTranslationFailureDate() {
        return getLastTranslatedWrong();
    }

    public final long lastReadingDate() {
        return getLastReading();
    }

    public final long lastReadingSuccessDate() {
        return getLastReadingRight();
    }

    public final long lastReadingFailureDate() {
        return getLastReadingWrong();
    }

    // ANCHOR Names of the list-contents loader (StudyDatabaseHelper): the dictionary row of a
    // study, column by column
    /** The dictionary id: the list order (ReportComparator kind 6) and the lookups read it. */
    public final void setMeaningDe2(String dictionaryId) {
        extraNote = dictionaryId;
        setDictionaryId(dictionaryId);
    }

    public final void setMeaningRu(String english) {
        setEnglish(english);
    }

    public final void setLastTag(String french) {
        setFrench(french);
    }

    public final void setDisplayText(String spanish) {
        setSpanish(spanish);
    }

    public final void setRomaji2(String german) {
        setGerman(german);
    }

    public final void setCountIndex(int kanaPriority) {
        setKanaPriority(kanaPriority);
    }

    public final void setIndexB(int jlptLevel) {
        setJlptVocabulary(jlptLevel);
    }

    /** The position of the row in the list as loaded. */
    public final void setFlagWidth(int rowPosition) {
        position = rowPosition;
    }

    /** The section of the list the study belongs to. */
    public final void setKanaForm(String section) {
        setSection(section);
    }

    // ANCHOR The date labels the sorts and groupings read
    public final String getDateLabel() {
        return getUpdatedDateLabel();
    }

    public final String getDateLabelB() {
        return getCreatedDateLabel();
    }

    public final String getDateLabelC() {
        return getReviewDateLabel();
    }

    /** Shows a JLPT level of the summary as its number, "5". */
    public static final class Formatters {
        public static final kotlin.jvm.functions.Function1<Object, CharSequence> levelLabel = level -> String.valueOf(level);

        private Formatters() {
        }
    }

    public static final class TextBuilder {
        private TextBuilder() {
        }

        public static String concat(String first, String second, String third, String fourth, String fifth) {
            return first + second + third + fourth + fifth;
        }
    }

    /** The writing the words written with the item are looked up by. */
    public final String getDrawingList() {
        return getDrawing();
    }

    // ANCHOR The contents of a study list (lists area)
    /** Chosen in the selection mode of a list's contents. */
    public final boolean getHasAnyTag() {
        return selected;
    }

    public final void setHasAnyTag(boolean value) {
        selected = value;
    }

    public final boolean getCheckedForStudy() {
        return selected;
    }

    public final void setCheckedForStudy(boolean value) {
        selected = value;
    }

    /** Kept when the list is edited: the INCLUDED column. */
    public final boolean getCheckedForEdit() {
        return enabled2;
    }

    public final void setCheckedForEdit(boolean value) {
        enabled2 = value;
    }

    /** Handled by the last action run on a selection of a list's contents. */
    public boolean checked;

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean value) {
        checked = value;
    }

    /** The translation in the language chosen for the meanings. */
    public final String getTranslation() {
        return getMeaningSelected();
    }

    /** 1 for a word outside the free words, which a plan without a subscription leaves out. */
    public final int getPrimaryFlag() {
        return ApplicationController.getInstance().getDatabase().elementNames.contains(kanji) ? 0 : 1;
    }

    /** 1 for the common entry among those that share a writing. */
    public final int getSecondaryFlag() {
        return getJapanesePriority();
    }

    /** 1 for a character outside the free characters, which a plan without a subscription leaves out. */
    public final int getCharacterFlag() {
        return ApplicationController.getInstance().getDatabase().getAvailableCharacters().contains(kanji) ? 0 : 1;
    }

    /** The reading shown beside the word in a list: its romaji or its kana, as the settings choose. */
    public String displayReading = "";

    public final String getExtraD() {
        return displayReading;
    }

    public final void setExtraD(String reading) {
        displayReading = reading;
    }

    public final String getPrimaryText() {
        return spelling;
    }

    public final String getSecondaryText() {
        return kana;
    }

    /** The meaning of the entry, with the translations of the entries of the same writing. */
    public final String getMeaningFr() {
        return meaning;
    }

    public final void setMeaningFr(String value) {
        meaning = value;
    }

    // The section of the entry in each language, as an online list gives them: "word|en|fr|es|de|ru".
    public final String getDateAdded() {
        return section;
    }

    public final void setDateAdded(String value) {
        section = value;
    }

    public final String getModificationDate() {
        return sectionFrench;
    }

    public final void setModificationDate(String value) {
        sectionFrench = value;
    }

    public final String getParentId() {
        return sectionSpanish;
    }

    public final void setParentId(String value) {
        sectionSpanish = value;
    }

    public final String getTag() {
        return sectionGerman;
    }

    public final void setTag(String value) {
        sectionGerman = value;
    }

    public final String getHsk() {
        return sectionRussian;
    }

    public final void setHsk(String value) {
        sectionRussian = value;
    }

    public final void updateMeaning(String value) {
        section = value;
    }

    public final String getMeaning1() {
        return section;
    }

    public final void setMeaning1(String value) {
        section = value;
    }

    public final String getMeaning3() {
        return sectionSpanish;
    }

    public final void setMeaning3(String value) {
        sectionSpanish = value;
    }

    public final String getMeaning5() {
        return sectionRussian;
    }

    public final void setMeaning5(String value) {
        sectionRussian = value;
    }

    public final String meaningToSave() {
        return section;
    }

    /** The section the entry is grouped under in its list. */
    public final String getTagText() {
        return section;
    }

    public final String displaySection() {
        return section;
    }

    public final String getGroupText() {
        return getGroupName();
    }

    /** The key of the group the entry is shown in. */
    public String groupSortKey = "";

    public final void setSortKey(String key) {
        groupSortKey = key;
    }

    public final String getSectionKey() {
        return groupSortKey;
    }

    public final void setSectionKey(String key) {
        groupSortKey = key;
    }

    /** The layout of the entry's cell in a list's contents. */
    public final int getLayoutResId() {
        return sortOrder;
    }

    public final void setLayoutResId(int layout) {
        sortOrder = layout;
    }

    public final boolean isIgnored() {
        return hidden;
    }

    /** The header of the characters of a list, which marks itself. */
    public final boolean isCustom() {
        return marked;
    }

    public final double getWritingProgress() {
        return getProgress();
    }

    public final double getOralProgress() {
        return getProgressC();
    }

    public final boolean getHasStatus() {
        return hasTestData;
    }

    public final int getColorRes() {
        return getStatusColor();
    }

    // The texts a list's contents are searched in.
    public final String getKeyA() {
        return getMeaning();
    }

    public final String getKeyB() {
        return getMeaningSelected();
    }

    public final String getKeyC() {
        return reading;
    }

    /** A single character, drawn in a character cell. */
    public final boolean hasGlyph() {
        return StringsKt.replace(kanji, "$", "", false).length() == 1;
    }

    /** An entry with a character to write, not a kana entry. */
    public final boolean hasIntensive() {
        return !isKana && kanji.length() > 0;
    }

    public final boolean getHasMeaning() {
        return meaning.length() > 0;
    }

    public final int getOrder() {
        return sortIndex;
    }

    // ANCHOR Learning card names: the meanings and readings of the parts of a word
    /** The German meaning kept aside for the parts of a word, as the other fallbacks. */
    public String meaningDeFallback = "";
    /** Meanings in languages the interface does not offer, kept as they come. */
    public String meaningE = "";
    public String meaningF = "";
    public String kanaK = "";
    /** The second on and kun readings of a character, after those of readingOn and readingKun. */
    public String meaningCustomT = "";
    public String meaningCustomK2 = "";

    public final String getMeaningA() {
        return meaning6;
    }

    public final void setMeaningA(String meaning) {
        this.meaning6 = meaning;
    }

    public final String getMeaningB() {
        return meaning7;
    }

    public final void setMeaningB(String meaning) {
        this.meaning7 = meaning;
    }

    public final String getMeaningC() {
        return meaning14;
    }

    public final void setMeaningC(String meaning) {
        this.meaning14 = meaning;
    }

    public final String getMeaningD() {
        return meaning17;
    }

    public final void setMeaningD(String meaning) {
        this.meaning17 = meaning;
    }

    public final String getKanaT() {
        return meaning2;
    }

    public final void setKanaT(String meaning) {
        this.meaning2 = meaning;
    }

    public final String getKanaAlt() {
        return meaning4;
    }

    public final void setKanaAlt(String meaning) {
        this.meaning4 = meaning;
    }

    public final String getMeaningCustom() {
        return readingOn;
    }

    public final String getMeaningCustomK() {
        return readingKun;
    }

    /** The key of the entry among the siblings of a word. */
    public final String getExtraId() {
        return extraNote;
    }

    /** The parts of a character, separated by commas. */
    public final String getComponentsText() {
        return radical;
    }

    /** The romaji of a kana entry, its readings separated by spaces; the first one is shown. */
    public final String isLocked() {
        return spelling;
    }

    public final String getWordId() {
        return getDictionaryId();
    }

    /** The place of the entry in the order of its section. */
    public final int getLevelOrder() {
        return sortOrder;
    }

    public final void setLevelOrder(int order) {
        this.sortOrder = order;
    }

    /**
     * The reading of the entry in the form of the reading quiz's choices, which the other choices
     * must differ from: romaji for a kana word or while romaji is shown, kana otherwise.
     */
    public final String getExtra() {
        return KanaClassifier.isKana(kanji.replace("$", "")) || ApplicationController.current().getSettings().getScriptMode() == 1 ? spelling : kana;
    }

    public final String getGlossHeader() {
        return getMeaningSelected();
    }

    public final String meaning() {
        return getMeaning();
    }

    /** The study id, which ScrollToIndexTask matches beside the dictionary id. */
    public final String getAlternateId() {
        return getStudyId();
    }
}
