package core

import com.calderix.japaneseguru.MainActivity
import com.google.firebase.auth.FirebaseAuth

/**
 * Follows the sign-in: when a user signs in or out, the open tabs show the rights of the new
 * state.
 */
class AuthStateObserver : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        val activity = MainActivity.instance ?: return
        activity.runOnUiThread {
            try {
                activity.refreshUserRights()
            } catch (ignored: Exception) {
            }
        }
    }
}
