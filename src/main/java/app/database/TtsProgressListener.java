/*
 * Turns utterance events from the speech engine into one callback on the main thread. Done, stop
 * and error each post a TtsCompletionTask, with modes 0, 1 and 2; start only checks its argument.
 */
package app.database;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TtsProgressListener extends UtteranceProgressListener {
	public final Function0 callback;

	public TtsProgressListener(Function0 callback) {
		this.callback = callback;
	}

	@Override
    public final void onDone(String utteranceId) {
        Intrinsics.checkNotNullParameter(utteranceId, "utteranceId");
        // A new Handler on the main looper is built for each event, so the callback and the
        // listener clearing run on the main thread whatever thread reported the event.
        new Handler(Looper.getMainLooper()).post(new TtsCompletionTask(callback, 0));
    }

    @Override
    public final void onError(String utteranceId) {
        Intrinsics.checkNotNullParameter(utteranceId, "utteranceId");
        new Handler(Looper.getMainLooper()).post(new TtsCompletionTask(callback, 2));
    }

    @Override
    public final void onStart(String utteranceId) {
        Intrinsics.checkNotNullParameter(utteranceId, "utteranceId");
    }

    @Override
    public final void onStop(String utteranceId, boolean interrupted) {
        // Unlike done and error, utteranceId is not null-checked here.
        super.onStop(utteranceId, interrupted);
        new Handler(Looper.getMainLooper()).post(new TtsCompletionTask(callback, 1));
    }
}
