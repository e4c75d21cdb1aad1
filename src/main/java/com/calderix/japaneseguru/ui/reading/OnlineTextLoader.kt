package com.calderix.japaneseguru.ui.reading

import androidx.work.x_2
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import k7.s_2
import q5.h_2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection

class OnlineTextLoader(
    private val connection: HttpURLConnection,
    private val currentText: s_2<String>,
    private val fragment: ReadingFragment
) {
    /**
     * Sets currentText.a to the traditional or simplified text, depending on settings; there is no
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
                response.append(responseLine!!.trim { it <= ' ' })
            }
            val responseJson =
                x_2.q(response.toString()) as h_2
            if (responseJson.k("list") != null) {
                val myApp =
                    ApplicationController.instance
                currentText.a =
                    if (myApp.settings.useTraditional) responseJson.k("list").f().k("text_traditional").j() else responseJson.k("list").f().k("text_simplified").j()
                // Drops a full stop that comes just before an opening parenthesis, e.g. "好。（注）"
                // becomes "好（注）".
                currentText.a = currentText.a.replace("。（", "（")
                if (responseJson.k("list").f().k("explanations") != null) {
                    val explanations =
                        responseJson.k("list").f().k("explanations").j()
                    Utils.log("EXPLANATIONS:  $explanations")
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
                            // Only the dash is removed; anything after it, including a leading
                            // space, becomes the word.
                            item.word = line.substring(1)
                        } else if (line.contains(":")) {
                            val lineArray =
                                line.split(":").toTypedArray()
                            val l =
                                ArrayList<String>()
                            for (lineItem in lineArray) {
                                l.add(lineItem.trim { it <= ' ' })
                            }
                            val data = ArrayList(l)
                            if (data[1].isNotEmpty()) {
                                // Lines that come before the first "-" go to the initial item,
                                // which is never added to explanations.
                                item.lines.add(data)
                            }
                        }
                    }
                }
            }
        }
    }
}
