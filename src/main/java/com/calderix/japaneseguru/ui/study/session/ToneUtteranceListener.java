/*
 * Receives text-to-speech completion callbacks for ToneFragment. It hands the utterance id,
 * together with a shared int reference, a list and the fragment, to one of two handlers chosen by
 * id.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.speech.tts.TextToSpeech;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class ToneUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {

    public final int actionId;
    /**
     * An IntRef boxes a mutable int, so the handlers can read and change a counter shared with the
     * code that built this listener.
     */
    public final Ref.IntRef callback;
    public final List items;
    public final ToneFragment fragment;

    public ToneUtteranceListener(Ref.IntRef ref, List list, ToneFragment toneFragment, int actionId) {
        this.actionId = actionId;
        this.callback = ref;
        this.items = list;
        this.fragment = toneFragment;
    }

    @Override
    public final void onUtteranceCompleted(String str) {
        switch (actionId) {
            case 0:
                ToneFragment.onUtteranceDone(this.callback, this.items, this.fragment, str);
                return;
            default:
                ToneFragment.onPlaySoundCompleted(this.callback, this.items, this.fragment, str);
                return;
        }
    }
}
