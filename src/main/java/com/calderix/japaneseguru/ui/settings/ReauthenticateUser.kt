package com.calderix.japaneseguru.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReauthenticateUser(
    private val fragment: SettingsFragment,
) {
    suspend operator fun invoke() {
        // Runs on the Default dispatcher; the caller suspends until reauthenticate returns.
        withContext(Dispatchers.Default) {
            reauthenticate(fragment)
        }
    }
}
