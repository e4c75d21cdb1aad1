/*
 * Adapts the Vosk StorageService callback to a PronunciationFragment: the same onComplete hook
 * delivers either a loaded Model or an IOException, and the kind fixed at construction says which
 * of the two the object is, so the wrong kind makes the cast fail.
 */
package com.calderix.japaneseguru.ui.study.session;

import java.io.IOException;

import org.vosk.Model;
import org.vosk.android.StorageService;

public final class PronunciationStorageCallback implements StorageService.Callback {
    // 0 handles a loaded model, any other value handles a load failure.
    public final int kind;
    public final PronunciationFragment fragment;

    public PronunciationStorageCallback(PronunciationFragment pronunciationFragment, int kind) {
        this.kind = kind;
        this.fragment = pronunciationFragment;
    }

    @Override
    public final void onComplete(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.onModelLoaded((Model) obj);
                return;
            default:
                this.fragment.onModelError((IOException) obj);
                return;
        }
    }
}
