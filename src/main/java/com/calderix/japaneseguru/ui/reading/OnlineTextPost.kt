/*
 * Writes the JSON body to the connection as UTF-8, closes the output stream and reads the response
 * code. For any code outside 400 to 499 it goes on to OnlineTextLoader, which fills currentText.
 * The work first switches to the Main dispatcher, and onlineTextPostUpdate then moves straight
 * back to IO for the loader. Exceptions are logged and not rethrown, so callers go on with
 * whatever currentText holds.
 */
package com.calderix.japaneseguru.ui.reading

import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import java.io.OutputStream
import java.net.HttpURLConnection
import java.nio.charset.Charset

class OnlineTextPost(
    val connection: HttpURLConnection,
    val json: String,
    val currentText: Ref.ObjectRef<String>,
    val fragment: ReadingFragment
) {
    suspend fun run() {
        try {
            //send data
            val os: OutputStream = connection.getOutputStream()
            os.use {
                val input: ByteArray = json.toByteArray(Charset.forName("utf-8"))
                os.write(input, 0, input.size)
            }
            val responseCode = connection.responseCode
            // A 4xx answer ends silently, with no log entry, while a 5xx answer still reaches the
            // loader.
            if (responseCode in 400..499) {
                return
            }

            withContext(Dispatchers.Main) { onlineTextPostUpdate(connection, currentText, fragment) }
        } catch (e: Exception) {
            Utils.logException(e)
        }
    }
}

/** Reads the text the service answered into currentText, off the main thread. */
private suspend fun onlineTextPostUpdate(
    connection: HttpURLConnection,
    currentText: Ref.ObjectRef<String>,
    fragment: ReadingFragment
) {
    withContext(Dispatchers.IO) { OnlineTextLoader(connection, currentText, fragment).run() }
}
