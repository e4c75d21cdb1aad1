package com.calderix.japaneseguru.ui.study

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.database.WordEntry as DrawingStudy
import app.database.GlossaryTags
import app.database.Verb
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.JsonDataList
import helpers.ConjugationTextHelper
import settings.AppContainer
import java.net.HttpURLConnection
import java.net.URL
import com.google.gson.Gson

class StudyContentsFragment : CustomFragment() {
    companion object {
        /**
         * Held in the companion object, so the value is shared by every instance of this fragment.
         */
        var drawingList: Verb? = null
    }

    private var progressBar: ProgressBar? = null
    private var emptyView: TextView? = null
    private var noResultsOnline: LinearLayout? = null
    private var onlineWords: MutableList<String> = arrayListOf()
    private var itemsOnline: MutableList<DrawingStudy> = arrayListOf()
    private var itemsWords: MutableList<DrawingStudy> = arrayListOf()

    private var words: MutableList<DrawingStudy> = arrayListOf()
    private var wordsCreationOrder: MutableList<DrawingStudy> = arrayListOf()
    private var characters: MutableList<DrawingStudy> = arrayListOf()

    // Merges the meaning and reading of a matching entry into the given item
    private fun addStudy(item: DrawingStudy, target: DrawingStudy) {

        if (AppContainer.current().studyMode == 2)
        {

                    // Text is appended only if it is not already a case-insensitive substring of
                    // meaningFr. With meaningFr "to eat", "EAT" is skipped and "drink" gives "to
                    // eat ; drink".
                    if (target.meaningJa.length > 0 && !item.meaningFr.lowercase().contains(target.meaningJa.lowercase()))
                    {
                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.meaningJa
                    }
                    else if (target.isLocked.length > 0 && !item.meaningFr.lowercase().contains(target.isLocked.lowercase()))
                    {
                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.isLocked
                    }
                }
                else  if (AppContainer.current().studyMode == 4)
                        {
                                if (target.meaningJaD.length > 0) {
                                    if (target.meaningJaD.length > 0 && !item.meaningFr.lowercase().contains(target.meaningJaD.lowercase()))
                                    {
                                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.meaningJaD
                                    }
                                }
                            }
                else  if (AppContainer.current().studyMode == 6)
                {
                    if (target.meaningBase.length > 0) {
                        if (target.meaningBase.length > 0 && !item.meaningFr.lowercase().contains(target.meaningBase.lowercase()))
                        {
                            item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.meaningBase
                        }
                    }
                }
                else  if (AppContainer.current().studyMode == 7)
                {
                    if (target.meaningJaB.length > 0) {
                        if (target.meaningJaB.length > 0 && !item.meaningFr.lowercase().contains(target.meaningJaB.lowercase()))
                        {
                            item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.meaningJaB
                        }
                    }
                }
                else  if (AppContainer.current().studyMode == 17)
                {
                    if (target.glossJa.length > 0) {
                        if (target.glossJa.length > 0 && !item.meaningFr.lowercase().contains(target.glossJa.lowercase()))
                        {
                            item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.glossJa
                        }
                    }
                }
                else  if (AppContainer.current().studyMode == 14)
                        {
                                if (target.meaningKana.length > 0) {
                                    if (target.meaningKana.length > 0 && !item.meaningFr.lowercase().contains(target.meaningKana.lowercase()))
                                    {
                                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.meaningKana
                                    }
                                }
                            }
                else  if (AppContainer.current().studyMode == 15)
                        {
                                if (target.meaningJaC.length > 0) {
                                    if (target.meaningJaC.length > 0 && !item.meaningFr.lowercase().contains(target.meaningJaC.lowercase()))
                                    {
                                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.meaningJaC
                                    }
                                }
                            }
                else  if (AppContainer.current().studyMode == 9)
                        {
                                if (target.normalizedMeaning.length > 0) {
                                    if (target.normalizedMeaning.length > 0 && !item.meaningFr.lowercase().contains(target.normalizedMeaning.lowercase()))
                                    {
                                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.normalizedMeaning
                                    }
                                }
                            }
                else  if (AppContainer.current().studyMode == 10)
                        {
                                if (target.tagKana.length > 0) {
                                    if (target.tagKana.length > 0 && !item.meaningFr.lowercase().contains(target.tagKana.lowercase()))
                                    {
                                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.tagKana
                                    }
                                }
                            }
                else {
                                    if (target.isLocked.length > 0 && !item.meaningFr.lowercase().contains(target.isLocked.lowercase()))
                                    {
                                        item.meaningFr = item.meaningFr + (if (item.meaningFr.length > 0) " ; " else "") + target.isLocked
                                    }
                        }


            // With debug 0 the kana is merged into extraD and glossA. Otherwise the spelling goes
            // into extraD and glossB.
            if (AppContainer.current().preferences.debug == 0)
            {
                if (!item.extraD.lowercase().contains(target.kana))
                {
                    item.extraD = item.extraD + (if (item.extraD.length > 0) " ; " else "") + target.kana
                }
                // The gloss field is extended only for targets whose countMax is above zero.
                // extraD is extended regardless.
                if (target.countMax > 0 && !item.glossA.contains(target.kana))
                {
                    item.glossA = item.glossA + (if (item.glossA.length > 0) " ; " else "") + target.kana
                }
            }
            else
            {
                if (!item.extraD.lowercase().contains(target.spelling))
                {
                    item.extraD = item.extraD + (if (item.extraD.length > 0) " ; " else "") + target.spelling
                }
                if (target.countMax > 0 && !item.glossB.contains(target.spelling))
                {
                    item.glossB = item.glossB + (if (item.glossB.length > 0) " ; " else "") + target.spelling
                }
            }
    }

    suspend fun loadItems(online: Boolean = false) {
        // Every list is replaced at the start, so repeated loads never keep items from an earlier
        // call.
        itemsWords = arrayListOf()
        itemsOnline = arrayListOf()

        words = arrayListOf()
        wordsCreationOrder = arrayListOf()
        characters = arrayListOf()

        // With no drawingList nothing is queried and loadDrawingStudies is not called, so the
        // lists stay empty.
        if (drawingList != null) {
            if (online) {
                var tmp: MutableMap<String?, String> = mutableMapOf()
                for (tmpI in onlineWords) {

                    // Entries for which count returns zero are never sent to the database query.
                    if (ConjugationTextHelper.count(tmpI) > 0) {
                        var t = tmpI
                        // Online entries may carry extra fields after the first "|"
                        var t2 = if (t.contains("|")) {
                            t.split("|")[0].replace(" ", "")
                        } else {
                            t
                        }
                        // The first segment is the key and everything after the first "|" is the
                        // value, so "日 本|r|d|p|t|h" stores key "日本" with value "r|d|p|t|h". An
                        // entry without "|" stores an empty value.
                        var tmpL = if (t.contains("|")) t.split("|").takeLast(t.split("|").size - 1).joinToString("|") else ""
                        // Keys have their spaces removed, so two entries that differ only by
                        // spaces share a key, and the later entry replaces the earlier one.
                        tmp.put(t2, tmpL)
                    }
                }
                itemsOnline = AppContainer.current().database.getDrawingStudiesFromCharacters2(tmp)

                for (item in itemsOnline) {
                    try {
                        // Items whose kanji has no key in the map are left as the database
                        // returned them.
                        if (tmp.get(item.kanji) != null) {
                            // A value with "|" fills isKana, modificationDate, parentId, tag and
                            // hsk from its fields in that order, and each missing field falls back
                            // to dateAdded. A value without "|" (a single field, or empty) is
                            // copied into all five date and tag fields, including dateAdded.
                            if (tmp.get(item.kanji)!!.contains("|")) {
                                val key = tmp[item.kanji]!!.split("|")
                                item.isKana = key[0]
                                if (key.size > 1) {
                                    item.modificationDate = key[1]
                                } else {
                                    item.modificationDate = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                                if (key.size > 2) {
                                    item.parentId = key[2]
                                } else {
                                    item.parentId = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                                if (key.size > 3) {
                                    item.tag = key[3]
                                } else {
                                    item.tag = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                                if (key.size > 4) {
                                    item.hsk = key[4]
                                } else {
                                    item.hsk = item.dateAdded
                                    GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                                }
                            } else {
                                item.dateAdded = tmp[item.kanji]!!
                                item.modificationDate = tmp[item.kanji]!!
                                item.parentId = tmp[item.kanji]!!
                                item.tag = tmp[item.kanji]!!
                                item.hsk = tmp[item.kanji]!!
                            }
                        }
                    } catch (ekx: Exception) {
                        GlossaryTags.utils.log("FILE LOADING ERROR : ${item.kanji}")
                    }
                }

            } else {
                itemsWords = AppContainer.current().database.buildQuery(drawingList!!, false)
            }
            // Called only after itemsOnline or itemsWords has been rebuilt for the requested
            // source.
            loadDrawingStudies(false, online)
        }
    }


    private fun loadOnlineList(callback: ((Any?) -> Unit)? = null) {
        val connection = URL("https://www.vendor.example/wcf/japanese/getdrawinglist").openConnection() as HttpURLConnection
        connection.setRequestMethod("POST")
        connection.setRequestProperty("Content-Type", "text/plain")
        connection.setRequestProperty("Accept", "application/json; charset=utf-8")
        // Output must be enabled before a request body can be written for the POST.
        connection.setDoOutput(true)
        // A null drawingList sends an encoded empty string instead of failing.
        var json = Gson().toJson(JsonDataList(GlossaryTags.utils.encode("com.vendor.chinese"), GlossaryTags.utils.encode(drawingList?.kanaDisplay ?: "") ))
        // Lists and views are reset only when there is no callback. Callers that pass a callback
        // keep the current state.
        if (callback == null) {
            itemsOnline = arrayListOf()
            onlineWords = arrayListOf()

            noResultsOnline?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
            emptyView?.visibility = View.VISIBLE

        }
        // The blocking network call runs on its own thread, so the caller returns before the
        // response arrives.
        Thread(ContentsLoaderRunnable(connection, callback, this, json, 2)).start()

    }

}
