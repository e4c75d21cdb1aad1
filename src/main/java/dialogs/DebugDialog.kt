package dialogs

import android.content.Context
import app.database.AuthHelper
import app.dialog.OptionDialog
import com.calderix.japaneseguru.classes.ApplicationController

/**
 * The debug row's dialog (debug builds only): the version, the launch count, the purchase state
 * and the sign-in state of this installation.
 */
class DebugDialog {
    fun show(context: Context) {
        val controller = ApplicationController.instance
        val settings = controller.settings
        val message = "Version: " + controller.versionName + "\n" +
                "Launches: " + settings.appLaunchCount + "\n" +
                "Subscription: " + settings.activeSubscription + " (type " + settings.subscriptionType + ")\n" +
                "Full access: " + controller.hasFullAccess + "\n" +
                "Signed in: " + AuthHelper.isSignedIn()
        OptionDialog().showSimple(context, 2131230972, "Debug", message, 0,
            context.getString(android.R.string.ok), true, false) { }
    }
}
