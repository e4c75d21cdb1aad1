/*
 * Sends a JSON request body over an already opened HTTP connection and turns the reply's "lists"
 * array into Verb entries. Those entries are appended to the fragment's reading list. The caller
 * shares an IntRef that reports the outcome and stays untouched on success. Each entry also gets
 * an audio URL built from the application's audio service address, the entry's kanaDisplay and a
 * counter that runs within each group.
 */
package com.calderix.japaneseguru.ui.reading

import com.google.gson.JsonParser
import app.database.Verb
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import kotlin.jvm.internal.Ref
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.Locale

class LoadListsRequest(
    private val connection: HttpURLConnection,
    private val error: Ref.IntRef,
    private val json: String,
    private val fragment: ReadingFragment
) {
    /**
     * Posts the JSON body and appends one Verb per entry of "lists" to fragment.readingLists;
     * error.element is written only on failure, 1 for a 4xx reply and 2 for any exception.
     */
    fun load() {
        try {
            // Closing the output stream once the body is written finishes the request before the
            // response code is read.
            connection.outputStream.use { os ->
                val input =
                    json.toByteArray(charset("utf-8"))
                os.write(input, 0, input.size)
            }
            val code = connection.responseCode
            // Only 4xx replies are mapped to 1. For a 5xx reply, HttpURLConnection.getInputStream
            // throws an IOException, which the catch below turns into 2.
            if (code in 400..499) {
                // 1: request rejected by the server
                error.element = 1
            } else {
                val br =
                    BufferedReader(InputStreamReader(connection.inputStream, "utf-8"))
                br.use { br ->
                    val response = StringBuilder()
                    var responseLine: String?
                    while (br.readLine()
                            .also { responseLine = it } != null
                    ) {
                        // Each line is trimmed and joined with no separator, so the JSON must not
                        // depend on line breaks inside its strings.
                        response.append(responseLine!!.trim { it <= ' ' })
                    }
                    val responseJson =
                        JsonParser.parseString(response.toString()) as JsonObject
                    // A reply without "lists" adds nothing and still counts as success.
                    if (responseJson.get("lists") != null) {
                        var lesson = ""
                        var counter = 1
                        for (list in responseJson.get("lists").asJsonArray) {
                            val item =
                                list.asJsonObject
                            val verb = Verb()
                            // A missing or null field throws here and ends as error 2, but verbs
                            // added before that entry remain in readingLists.
                            verb.isCorrect = item.get("title_simplified").asString
                            verb.kanaDefault = item.get("group").asString
                            verb.characters = item.get("characters").asInt
                            verb.isFavorite = item.get("new").asBoolean
                            verb.uuid = item.get("uuid").asString
                            verb.iconResId = 2131558635
                            // audio numbering restarts for every group
                            if (lesson != verb.kanaDisplay) counter = 1
                            // The counter counts up only across consecutive entries with the same
                            // kanaDisplay. For example, "Lesson One", "Lesson One", "Two" produce
                            // lessonone-1.mp3, lessonone-2.mp3 and two-1.mp3; a group that comes
                            // back later starts again at 1.
                            verb.setEnglish(
                                ApplicationController.instance.audioServiceUrl + "/audios/" + verb.kanaDisplay.lowercase(
                                    Locale.ROOT
                                ).replace(" ", "") + "-" + counter + ".mp3"
                            )
                            fragment.readingLists.add(verb)
                            counter++
                            lesson = verb.kanaDisplay
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Utils.log(ex)
            // 2: request failed
            error.element = 2
        }
    }
}
