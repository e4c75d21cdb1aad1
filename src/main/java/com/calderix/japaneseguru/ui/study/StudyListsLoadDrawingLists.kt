/*
 * Builds the drawing study lists shown by StudyListsFragment and the progress percentages in its
 * information header. loadDrawingListsData queries the database off the main thread and stores the
 * raw result in the caller's list ref. It narrows that result to one enabled entry per kanji, then
 * replaces each of the fragment's category lists with a fresh ArrayList filtered by the trackA,
 * trackB and trackC settings. After computing percentages from clamped per-entry counts, it posts
 * refreshAfterLoad to the fragment's view, which does the UI-side work.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import app.database.WordEntry
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the UI thread through the view's post queue, only after every list and percentage has
 * been assigned. The isLoading check makes selectFirst happen once, on the first load that
 * completes, while later reloads keep the current selection.
 */
private fun refreshAfterLoad(fragment: StudyListsFragment) {
    fragment.loadProgress()
    if (fragment.isLoading) {
        fragment.isLoading = false
        fragment.selectFirst()
    }
    if (Utils.isTwoPane()) {
        StudyContentsFragment.getInstance()?.updateInformation()
    }
    fragment.progressBar?.visibility = View.GONE
}

/**
 * The caller passes the query argument in inValue and receives the raw query result through list;
 * the fragment's fields hold the processed lists.
 */
suspend fun loadDrawingListsData(
    list: Ref.ObjectRef<Any?>,
    inValue: Ref.ObjectRef<Any?>,
    retry: Boolean,
    fragment: StudyListsFragment
) {
    // Querying and filtering run on Dispatchers.Default, and any touch of views is handed back
    // through currentView.post.
    withContext(Dispatchers.Default) {
        try {
            // The cast of inValue to Verb sits inside the try, so a wrong argument type takes the
            // same failure path as a failing query.
            list.element =
                ApplicationController.instance()
                    .database()
                    .queryDrawingStudies(
                        inValue.element as app.database.Verb,
                        false
                    )
        } catch (e: Exception) {
            // Only a call made with retry true asks for a reload. The return skips all list
            // building, so the fragment keeps its previous lists; without a retry the progress
            // bar is hidden here.
            if (retry) {
                fragment.loadDrawingLists(false)
            } else {
                fragment.currentView?.post {
                    fragment.progressBar?.visibility = View.GONE
                }
            }
            return@withContext
        }

        (list.element as List<WordEntry>)

            .filter { it.enabled2 }
            .sortedWith(CountMaxDescending())
            .distinctBy { it.kanji }
            .toMutableList()
            .also {
                // 排序
                if (!ApplicationController.instance().settings().sortEnabled) {
                    // By this point the entries have already been limited to enabled2 ones,
                    // ordered by CountMaxDescending and cut to the first entry per kanji. For a
                    // duplicated kanji, the copy that comparator ranks first is kept. With
                    // sortEnabled off, that order is replaced by a case-insensitive kanji order,
                    // which requires kanji to be non-null on every entry.
                    val comparator =
                        Comparator { o1: WordEntry, o2: WordEntry ->
                            o1.kanji!!.compareTo(o2.kanji!!, ignoreCase = true)
                        }
                    Collections.sort(it, comparator)
                }

                // 全部
                fragment.listAll = ArrayList()
                // listAll is a copy, so later filtering of the other lists never alters it.
                fragment.listAll?.let {all->
                    all.addAll(it)
                }

                // 未练习
                fragment.listComing = ArrayList()
                // Entries without test data are never placed in listKnown, listDifficult,
                // listErrors or listToday, so they appear only here, in listAll and possibly in
                // the current count.
                fragment.listComing?.let { listComing->
                    listComing.addAll(it.filter { x -> !x.hasTestData })
                }

                // 复习
                fragment.listKnown = ArrayList()
                // An entry is known when every enabled track has a count of at least 10, and a
                // disabled track counts as passed. Example: with trackA and trackC on, countA 12
                // and countC 9 fail. If no track is enabled, every entry with test data is known.
                fragment.listKnown?.let { listKnown->
                    listKnown.addAll(it.filter { x ->
                        if (x.hasTestData) {
                            (if (ApplicationController.instance()
                                    .settings().trackA
                            ) {
                                x.countA >= 10
                            } else true) &&
                                    (if (ApplicationController.instance()
                                            .settings().trackB
                                    ) {
                                        x.countB >= 10
                                    } else true) &&
                                    (if (ApplicationController.instance()
                                            .settings().trackC
                                    ) {
                                        x.countC >= 10
                                    } else true)
                        } else {
                            false
                        }
                    })
                }

                // 困难
                fragment.listDifficult = ArrayList()
                // An entry is difficult when any enabled track's second rate exceeds its first,
                // for example rateB > rateA for track A. With all tracks disabled, this list is
                // empty.
                fragment.listDifficult?.let { listDifficult->
                    listDifficult.addAll(it.filter {x ->
                        if (x.hasTestData) {
                            ((if (ApplicationController.instance()
                                    .settings().trackA
                            ) {
                                x.rateB > x.rateA
                            } else false) ||
                                    (if (ApplicationController.instance()
                                            .settings().trackB
                                    ) {
                                        x.rateD > x.rateC
                                    } else false) ||
                                    (if (ApplicationController.instance()
                                            .settings().trackC
                                    ) {
                                        x.rateF > x.rateE
                                    } else false))
                        } else {
                            false
                        }
                    })
                }

                // 易错
                fragment.listErrors = ArrayList()
                // The same any-enabled-track rule as listDifficult, but comparing the max fields,
                // so maxD 5 against maxC 3 puts the entry here when trackB is on.
                fragment.listErrors?.let {listErrors->
                    listErrors.addAll(it.filter {x ->
                        if (x.hasTestData) {
                            ((if ( ApplicationController.instance()
                                    .settings().trackA
                            ) {
                                x.maxB > x.maxA
                            } else false) ||
                                    (if (ApplicationController.instance()
                                            .settings().trackB
                                    ) {
                                        x.maxD > x.maxC
                                    } else false) ||
                                    (if (ApplicationController.instance()
                                            .settings().trackC
                                    ) {
                                        x.maxF > x.maxE
                                    } else false))
                        } else {
                            false
                        }
                    })
                }

                // 今天
                val time: Long = Utils.todayStart()
                // time is the start of today. Each enabled track checks its own three timestamp
                // fields against it, and any one later than time is enough.
                fragment.listToday = ArrayList()
                fragment.listToday?.let {listToday ->
                    listToday.addAll(it.filter {x ->
                        if (x.hasTestData) {
                            ((if (ApplicationController.instance()
                                    .settings().trackA
                            ) {
                                // The comparison is strict, so a value exactly equal to todayStart
                                // does not count as today.
                                x.firstSeenTime > time || x.maxA > time || x.maxB > time
                            } else false) ||
                                    (if (ApplicationController.instance()
                                            .settings().trackB
                                    ) {
                                        x.updatedTime > time || x.maxC > time || x.maxD > time
                                    } else false) ||
                                    (if (ApplicationController.instance()
                                            .settings().trackC
                                    ) {
                                        x.timeB > time || x.maxE > time || x.maxF > time
                                    } else false))
                        } else {
                            false
                        }
                    })
                }

                // 收藏
                fragment.listFavorites = ArrayList()
                // Favorites come from their own query, so they skip the enabled2 filter, the kanji
                // de-duplication and the ordering used above.
                fragment.listFavorites?.let {listFavorites->
                    listFavorites.addAll(
                        ApplicationController.instance().database().getFavoriteDrawingStudies2()
                    )
                }
                ApplicationController.instance().database().getCurrentElements2()
                val listCurrent: MutableList<WordEntry> = mutableListOf()
                // When allowUntagged is off, an entry stays only if it has no meaning or has a
                // non-empty tagPrimary, so entries with a meaning but no tag drop out of the
                // percentages.
                val filteredList =
                    it.filter { x ->
                        x.enabled2 && (if (ApplicationController.instance()
                                .settings().allowUntagged
                        ) true else !x.hasMeaning || x.tagPrimary.isNotEmpty())
                    }
                // Each counter sums one track over filteredList and stays 0 while that track is
                // disabled.
                var countA = 0
                var countB = 0
                var countC = 0
                filteredList.forEach { x ->
                    listCurrent.add(x)
                    val hasData = x.hasTestData

                    // 统计A
                    if (ApplicationController.instance()
                            .settings().trackA
                    ) {
                        // Clamping to 0..10 limits each entry to at most 10 points per track,
                        // which matches the known threshold. Example: a countA of 25 adds 10, and
                        // a countA of -3 adds 0.
                        countA += x.countA.coerceIn(0, 10)
                    }
                    // 统计B
                    if (ApplicationController.instance()
                            .settings().trackB
                    ) {
                        countB += x.countB.coerceIn(0, 10)
                    }
                    // 统计C
                    if (ApplicationController.instance()
                            .settings().trackC
                    ) {
                        countC += x.countC.coerceIn(0, 10)
                    }
                }
                // Each percentage is the summed counts over the maximum level times the entry
                // count, truncated by toInt and capped at 100. Example: with 4 entries, countA +
                // countB = 50 and a maxLevelTracksAB of 20, percentB is 50 / 80 * 100 = 62.
                if (listCurrent.size > 0) {
                    fragment.informationHeader?.settings?.percentA =
                        min(
                            100,
                            ((countA.toDouble() + countB + countC) / (Utils.maxLevelAll() * listCurrent.size.toDouble()) * 100.0).toInt()
                        )
                    fragment.informationHeader?.settings?.percentB =
                        min(
                            100,
                            ((countA.toDouble() + countB) / (Utils.maxLevelTracksAB() * listCurrent.size.toDouble()) * 100.0).toInt()
                        )
                    fragment.informationHeader?.settings?.percentC =
                        min(
                            100,
                            (countC
                                .toDouble() / (Utils.maxLevelTrackC() * listCurrent.size.toDouble()) * 100.0).toInt()
                        )
                } else {
                    // With no entries, zero is set directly and nothing is divided.
                    fragment.informationHeader?.settings?.percentA = 0
                    fragment.informationHeader?.settings?.percentB = 0
                    fragment.informationHeader?.settings?.percentC = 0
                }
                // When currentView is null, the refresh never runs, so loading state, selection
                // and the progress bar stay as they were.
                fragment.currentView?.post {
                    refreshAfterLoad(fragment)
                }
            }
    }
}
