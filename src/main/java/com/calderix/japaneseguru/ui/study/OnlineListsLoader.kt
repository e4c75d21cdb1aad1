/*
 * Posts a JSON request over an already opened HTTP connection on the IO dispatcher, reads the
 * reply, and turns each element of its "lists" array into a DrawingList appended to glistGroups
 * after a folder header. Each entry is matched by uuid against the local adapter's dataset on the
 * main thread, so lists present both online and locally are marked hidden or locked, and a visible
 * local row is refreshed. Every UI change is posted to swipeContainerOnline. A 4xx reply or any
 * exception installs an empty online adapter, and success installs one over glistGroups. The
 * progress and empty views are hidden by a post made after the try/catch.
 */
package com.calderix.japaneseguru.ui.study

import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb as DrawingList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lists.StudyListFactory
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection

internal suspend fun loadOnlineListsResponse(
    conn: HttpURLConnection,
    swipeContainerOnline: View,
    jsonInputString: String,
    studyListsFragment: StudyListsFragment,
    fragment: StudyListsFragment,
    glistGroups: MutableList<DrawingList>
) {
    // The body must be written before conn.responseCode is read, because reading the code sends
    // the request; the connection must already allow output or conn.outputStream throws.
    withContext(Dispatchers.IO) {
        try {
            // Write JSON input string to the output stream
            conn.outputStream.use { os ->
                val input = jsonInputString.toByteArray(charset("utf-8"))
                os.write(input, 0, input.size)
            }

            val responseCode = conn.responseCode
            // Only 4xx is handled here; for 5xx, HttpURLConnection.getInputStream throws in the
            // else branch and the catch resets the adapter.
            if (responseCode in 400..499) {
                // Handle client error (4xx)
                swipeContainerOnline.post {
                    studyListsFragment.resetOnlineAdapter(fragment, swipeContainerOnline)
                }
            } else {
                // Read response
                BufferedReader(
                    InputStreamReader(conn.inputStream, "utf-8")
                ).use { br ->
                    val sb = StringBuilder()
                    while (true) {
                        val response = br.readLine() ?: break
                        // Each line is trimmed of characters <= ' ' at both ends and joined with
                        // no separator; the JsonObject cast below throws if the reply is not an
                        // object.
                        sb.append(response.trim { it <= ' ' })
                    }
                    val read = sb.toString()

                    // Instantiate Json object
                    val data = JsonParser.parseString(read) as JsonObject

                    // Get "lists" array from Json
                    if (data["lists"] != null) {
                        // Create the header entry
                        val folder = StudyListFactory.createFolder(studyListsFragment.context, 3)
                        // The header is added before the entries, so with glistGroups empty and
                        // three entries the header sits at 0 and lastIndex becomes 3.
                        glistGroups.add(folder)

                        // Get array of lists
                        val stringArray = data["lists"].asJsonArray

                        // Loop through all entries
                        for (obj in stringArray) {
                            // Any element that is not an object throws here and ends the whole
                            // load in the catch.
                            val row = obj.asJsonObject

                            // Map JSON to Studylist
                            val drawingList = DrawingList()
                            // title, description, group, count, both dates and uuid are read
                            // without has(), so a missing one throws; the localized fields default
                            // to "".
                            drawingList.isCorrect = row["title"].asString
                            drawingList.isSpecialLevel = if (row.has("title_french")) row["title_french"].asString else ""
                            drawingList.textCustomF = if (row.has("title_spanish")) row["title_spanish"].asString else ""
                            drawingList.textCustomG = if (row.has("title_german")) row["title_german"].asString else ""
                            drawingList.textCustomH = if (row.has("title_russian")) row["title_russian"].asString else ""
                            drawingList.textEnglish = row["description"].asString
                            drawingList.textSecondary = if (row.has("description_french")) row["description_french"].asString else ""
                            drawingList.textTertiary = if (row.has("description_spanish")) row["description_spanish"].asString else ""
                            drawingList.textLast = if (row.has("description_german")) row["description_german"].asString else ""
                            drawingList.textAlt = if (row.has("description_russian")) row["description_russian"].asString else ""
                            drawingList.kanaDefault = row["group"].asString
                            drawingList.kanaCustom = if (row.has("group_french")) row["group_french"].asString else ""
                            drawingList.kanaQ = if (row.has("group_spanish")) row["group_spanish"].asString else ""
                            drawingList.kanaSecond = if (row.has("group_german")) row["group_german"].asString else ""
                            drawingList.kanaThirdText = if (row.has("group_russian")) row["group_russian"].asString else ""
                            drawingList.count = row["count"].asInt
                            drawingList.dateCreation = Utils.convertDate(row["date_creation"].asLong, true)
                            drawingList.elapsedTime = Utils.convertDate(row["date_maj"].asLong, true)
                            // uuid is the key matched against the local dataset; the "file" value
                            // after it is read only so that a missing one throws.
                            drawingList.uuid = row["uuid"].asString
                            // Each entry must provide a file
                            row["file"].asString

                            // Level 13 is one of the levels StudyListsSpanSizeLookup gives a span
                            // of two.
                            drawingList.level = 13
                            // Resource id
                            drawingList.sortOrder = 2131558651

                            // Look for the same list in the local dataset
                            withContext(Dispatchers.Main) {
                            // Switches to Main because it reads and changes local adapter items; a
                            // null adapter or dataset gives an empty list, and take(1) keeps the
                            // first match only.
                            val found: List<DrawingList> = studyListsFragment.adapter?.dataset?.
                                            filter { it -> it.uuid == drawingList.uuid }?.take(1).orEmpty()

                            // If already present locally, mark both entries as hidden
                            if (found.size > 0) {
                                val cloneList = found.get(0)

                                // An entry present in both places is hidden in both when
                                // unchanged.
                                drawingList.isHidden = true
                                cloneList.isHidden = true

                                // If content was updated online, mark it as locked
                                cloneList.isLocked = !(cloneList.elapsedTime == drawingList.elapsedTime)
                                // Differing elapsedTime locks both copies and keeps both visible;
                                // with equal dates, cloneList.isLocked is set to false, clearing
                                // any earlier lock.
                                if (cloneList.isLocked) {
                                    drawingList.isLocked = true
                                    drawingList.isHidden = false
                                    cloneList.isHidden = false
                                }

                                // Refresh the local item if it is displayed
                                val index = studyListsFragment.adapter?.filteredCharacters?.indexOf(cloneList) ?: -1
                                // The index comes from filteredCharacters, so a local item
                                // filtered out of view gives -1 and is not refreshed.
                                if (index != -1) {
                                    swipeContainerOnline.post {
                                        studyListsFragment.notifyAdapterItemChanged(index)
                                    }
                                }
                            }
                            }

                            // Add to glistGroups anyway
                            glistGroups.add(drawingList)
                        }

                        // Set last index
                        folder.settings?.lastIndex = glistGroups.size - 1

                        // Set hidden count
                        folder.settings?.hiddenCount = glistGroups.count { it.isHidden }
                    }
                    // Also reached when "lists" is absent. In that case glistGroups is shown
                    // unchanged, and lastIndex and hiddenCount are not set. When they are set,
                    // they count all of glistGroups, including items passed in before this call.
                    swipeContainerOnline.post {
                        studyListsFragment.setOnlineAdapterWithItems(fragment, swipeContainerOnline, glistGroups)
                    }
                }
            }
        } catch (e: Exception) {
            // Network, parse and missing-field failures all end here and leave an empty online
            // adapter.
            Utils.logError("ERROR : ", e)
            swipeContainerOnline.post {
                studyListsFragment.resetOnlineAdapter(fragment, swipeContainerOnline)
            }
        }
        swipeContainerOnline.post {
            studyListsFragment.hideOnlineProgressAndEmpty()
        }
    }
}

/**
 * Must run on the UI thread, which every caller ensures by posting; also makes refreshOnline
 * visible.
 */
private fun StudyListsFragment.resetOnlineAdapter(
    fragment: StudyListsFragment,
    swipeContainerOnline: View
) {
    adapterOnline =
        StudyListsFragment.StudyListsItemAdapter(fragment, swipeContainerOnline, ArrayList(), true)
    recyclerViewOnline?.adapter = adapterOnline
    refreshOnline?.visibility = View.VISIBLE
}

fun StudyListsFragment.setOnlineAdapterWithItems(
    fragment: StudyListsFragment,
    swipeContainerOnline: View,
    glistGroups: MutableList<DrawingList>
) {
    adapterOnline = StudyListsFragment.StudyListsItemAdapter(fragment, swipeContainerOnline, glistGroups, true)
    recyclerViewOnline?.adapter = adapterOnline
}

/**
 * Notifies the local adapter, whose filteredCharacters supplied the index.
 */
private fun StudyListsFragment.notifyAdapterItemChanged(index: Int) {
    adapter?.notifyItemChanged(index)
}

/**
 * Runs whatever the outcome; refreshOnline keeps whatever visibility resetOnlineAdapter gave it.
 */
private fun StudyListsFragment.hideOnlineProgressAndEmpty() {
    progressBarOnline?.visibility = View.GONE
    emptyViewOnline?.visibility = View.GONE
}
