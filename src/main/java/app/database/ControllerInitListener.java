/*
 * Handles the text-to-speech engine's start-up result by setting japaneseTtsAvailable on the
 * ApplicationController it was built with. The mode decides what a failed start does: mode 0 also
 * calls initTextToSpeech(true) on the controller, and any other mode only records false.
 */
package app.database;

import android.speech.tts.TextToSpeech;

import com.calderix.japaneseguru.classes.ApplicationController;

import kotlin.jvm.internal.Intrinsics;

public final class ControllerInitListener implements TextToSpeech.OnInitListener {
    /**
     * 0 selects the branch that restarts the engine on failure; every other value takes the
     * default branch.
     */
    public final int mode;
    public final ApplicationController controller;

    public ControllerInitListener(ApplicationController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onInit(int i) {
        boolean z = false;
        ApplicationController applicationController = this.controller;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(applicationController, "this$0");
                // Status 0 is TextToSpeech.SUCCESS; only then is the controller asked whether
                // Japanese speech is supported.
                if (i == 0) {
                    applicationController.japaneseTtsAvailable = applicationController.isJapaneseTtsAvailable();
                } else {
                    applicationController.initTextToSpeech(true);
                    applicationController.japaneseTtsAvailable = false;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(applicationController, "this$0");
                if (i == 0) {
                    z = applicationController.isJapaneseTtsAvailable();
                }
                applicationController.japaneseTtsAvailable = z;
                break;
        }
    }
}
