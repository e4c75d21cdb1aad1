/*
 * Deletes the signed-in account through AuthUI and handles the result. invoke starts the deletion,
 * and onDeleteComplete either refreshes the fragment's account UI or, on a recent-login failure
 * with a user still signed in, hands over to ReauthenticateUser, which on success runs a new
 * DeleteUserTask. Other failures are logged and the list is re-enabled.
 */
package com.calderix.japaneseguru.ui.settings

import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeleteUserTask(
    private val fragment: SettingsFragment,
) : () -> Unit {
    override fun invoke() {
        // Falls back to the main activity when the fragment is detached, and throws if neither is
        // available.
        val activity = fragment.activity ?: MainActivity.instance!!
        AuthUI.getInstance().delete(activity).addOnCompleteListener(SettingsFragmentCompleteListener(fragment, 0))
    }

    fun onDeleteComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            // If currentView is null, nothing is posted and the refresh is skipped.
            fragment.currentView?.post {
                fragment.enableUI()
                fragment.setUserAccount(true)
            }
        } else {
            Utils.log("USER DELETE PROBLEM: " + (task.exception ?: "NULL"))
            val exceptionText = task.exception?.toString()
            // The failure is matched by class name inside the exception's text, so any exception
            // whose text contains that name takes this path.
            if (exceptionText != null && exceptionText.contains("FirebaseAuthRecentLoginRequiredException")) {
                ApplicationController.instance.initAuth()
                if (FirebaseAuth.getInstance().currentUser != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            ReauthenticateUser(fragment)()
                        } catch (e: Exception) {
                            Utils.log("FAILED REAUTHENTICATIN: $e")
                            fragment.enableUI()
                        }
                    }
                }
                // Returns without re-enabling the UI, because the reauthentication path either
                // re-enables it or retries the deletion.
                return
            }
            Utils.log("FAILED TO DELETE USER:" + (task.exception?.toString() ?: "NULL EXCEPTION"))
            fragment.enableUI()
        }
    }
}
