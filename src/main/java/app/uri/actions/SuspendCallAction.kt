/*
 * Suspend callable that asks the store's service for the measurement API status on each call.
 */
package app.uri.actions

class SuspendCallAction(val store: MeasurementManager) {
    suspend operator fun invoke() = store.service.getMeasurementApiStatus()
}
