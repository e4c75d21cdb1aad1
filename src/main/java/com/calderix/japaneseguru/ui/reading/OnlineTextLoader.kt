/*
 * Reads a single reading text from an HTTP response and picks its traditional or simplified form,
 * according to the app settings. It also parses an optional explanations block into ReadingItem
 * entries on the fragment. The result goes into a caller-owned ObjectRef, and the explanations are
 * appended to fragment.explanations. No request body is written here, so the connection must
 * already be ready to return its response.
 */
package com.calderix.japaneseguru.ui.reading

import com.google.gson.JsonParser
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import kotlin.jvm.internal.Ref
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection

class OnlineTextLoader(
    private val connection: HttpURLConnection,
    private val currentText: Ref.ObjectRef<String>,
    private val fragment: ReadingFragment
) {
    /**
     * Sets currentText.element to the traditional or simplified text, depending on settings; there is no
     * catch here, so parse and stream errors reach the caller.
     */
    fun run() {
        val br =
            BufferedReader(InputStreamReader(connection.inputStream, "utf-8"))
        br.use { br ->
            val response = StringBuilder()
            var responseLine: String?
            while (br.readLine()
                    .also { responseLine = it } != null
            ) {
                // Lines are trimmed and concatenated without separators before parsing, just as in
                // LoadListsRequest.
                response.append(responseLine!!.trim { it <= ' ' })
            }
            val responseJson =
                JsonParser.parseString(response.toString()) as JsonObject
            // Without a "list" object, currentText keeps whatever value the caller gave it.
            if (responseJson.get("list") != null) {
                val myApp =
                    ApplicationController.instance
                currentText.element =
                    if (myApp.settings.useTraditional) responseJson.get("list").asJsonObject.get("text_traditional").asString else responseJson.get("list").asJsonObject.get("text_simplified").asString
                // Drops a full stop that sits directly before a full-width opening parenthesis, so
                // "。（" becomes "（".
                currentText.element = currentText.element.replace("。（", "（")
                if (responseJson.get("list").asJsonObject.get("explanations") != null) {
                    val explanations =
                        responseJson.get("list").asJsonObject.get("explanations").asString
                    Utils.log("EXPLANATIONS:  $explanations")
                    // This starting item is never added to explanations, so "key: value" lines
                    // before the first "-" line are dropped.
                    var item =
                        ReadingFragment.ReadingItem()
                    val lines =
                        explanations.split(Regex("\r?\n|\r")).toTypedArray()
                    for (line in lines) {
                        if (line.trim { it <= ' ' }.isEmpty()) continue
                        // a line starting with "-" opens a new explanation, "key: value" lines belong to it
                        if (line.startsWith("-")) {
                            item =
                                ReadingFragment.ReadingItem()
                            item.explanation = true
                            item.resource = 2131558683
                            fragment.explanations.add(item)
                            // The item is already in the list, so setting word afterwards still
                            // shows up there; the leading dash is cut off.
                            item.word = line.substring(1)
                        } else if (line.contains(":")) {
                            // The line is split on every colon, so "a: b: c" gives [a, b, c];
                            // Kotlin keeps a trailing empty part, so data[1] always exists.
                            val lineArray =
                                line.split(":").toTypedArray()
                            val l =
                                ArrayList<String>()
                            for (lineItem in lineArray) {
                                l.add(lineItem.trim { it <= ' ' })
                            }
                            val data = ArrayList(l)
                            // A key with an empty value, such as "note:", is skipped.
                            if (data[1].isNotEmpty()) {
                                item.lines.add(data)
                            }
                        }
                    }
                }
            }
        }
    }
}
