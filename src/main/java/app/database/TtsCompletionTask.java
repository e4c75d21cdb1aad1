/*
 * Ends one speech request on the main thread: TtsProgressListener posts it when an utterance
 * finishes, stops or fails, and it reaches the engine through ApplicationController.getInstance().
 */
package app.database;

import android.speech.tts.TextToSpeech;

import com.calderix.japaneseguru.classes.ApplicationController;

import kotlin.jvm.functions.Function0;

/* Runs the callback, then detaches the utterance listener from the shared TTS engine. */
public final class TtsCompletionTask implements Runnable {
	/**
	 * Records the posting event (0 done, 1 stopped, 2 error, as set by TtsProgressListener); every
	 * branch runs the same steps, so the value does not change behaviour.
	 */
	public final int mode;
	public final Function0 callback;

	public TtsCompletionTask(Function0 callback, int mode) {
		this.mode = mode;
		this.callback = callback;
	}

	@Override
    public final void run() {
        switch (mode) {
            case 0:
                // Because clearing follows the callback, any utterance listener the callback
                // installs on the engine is removed as well.
                this.callback.invoke();
                TextToSpeech textToSpeech = ApplicationController.getInstance().getTts();
                // When the controller has no engine, the clearing step is skipped; the callback
                // has already run.
                if (textToSpeech != null) {
                    textToSpeech.setOnUtteranceProgressListener(null);
                    break;
                }
                break;
            case 1:
                this.callback.invoke();
                TextToSpeech textToSpeech2 = ApplicationController.getInstance().getTts();
                if (textToSpeech2 != null) {
                    textToSpeech2.setOnUtteranceProgressListener(null);
                    break;
                }
                break;
            default:
                this.callback.invoke();
                TextToSpeech textToSpeech3 = ApplicationController.getInstance().getTts();
                if (textToSpeech3 != null) {
                    textToSpeech3.setOnUtteranceProgressListener(null);
                    break;
                }
                break;
        }
    }
}
