/*
 * Suspend callable that registers the uri as a trigger through the store's service.
 */
package app.uri.actions

import android.net.Uri

class UriSuspendAction(val store: MeasurementManager, val uri: Uri) {
    suspend operator fun invoke() {
        store.service.registerTrigger(uri)
    }
}
