/*
 * Suspend callable that registers the uri as a source, with the optional input event, through the
 * store's service.
 */
package app.uri.actions

import android.net.Uri
import android.view.InputEvent

class UriEventSuspendAction(
    val store: MeasurementManager,
    val uri: Uri,
    val event: InputEvent?
) {
    suspend operator fun invoke() {
        store.service.registerSource(uri, event)
    }
}
