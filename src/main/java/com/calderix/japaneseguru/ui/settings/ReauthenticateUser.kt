package com.calderix.japaneseguru.ui.settings

import com.calderix.japaneseguru.classes.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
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

/**
 * Signs the current user in again with a fresh ID token and, once accepted, deletes the account
 * again. Without a user or a token, or when the credential is refused, the list is re-enabled.
 */
internal suspend fun reauthenticate(fragment: SettingsFragment) {
    val user = FirebaseAuth.getInstance().currentUser
    val token = if (user != null) fragment.getIdTokenForUser(user)?.token else null
    val accepted = if (user != null && token != null) {
        try {
            user.reauthenticate(GoogleAuthProvider.getCredential(token, null)).await()
            true
        } catch (e: Exception) {
            Utils.log("REAUTHENTICATION REFUSED: $e")
            false
        }
    } else false
    withContext(Dispatchers.Main) {
        if (accepted) DeleteUserTask(fragment)() else fragment.enableUI()
    }
}
