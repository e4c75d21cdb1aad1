/*
 * Receives text-to-speech completion callbacks for the locatives screen. It forwards the utterance
 * id, together with a shared int box, a list and the fragment, to one of two handlers. The IntRef
 * is shared mutable state, so any change a handler makes to it persists between callbacks.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import android.speech.tts.TextToSpeech;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class LocativesUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    public final int kind;
    public final Ref.IntRef owner;
    public final List list;
    public final ReferenceLocativesFragment fragment;
    public LocativesUtteranceListener(Ref.IntRef owner, List list, ReferenceLocativesFragment fragment, int kind) { this.kind = kind;
        this.owner = owner;
        this.list = list;
        this.fragment = fragment;
    }


    @Override
    public final void onUtteranceCompleted(String id) {
        switch (this.kind) {
            case 0:
                 ReferenceLocativesFragment.onUtteranceFirst(this.owner, this.list, this.fragment, id);
                return;
            default:
                 ReferenceLocativesFragment.onUtteranceSecond(this.owner, this.list, this.fragment, id);
        }
    }
}
