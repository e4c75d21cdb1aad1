/*
 * Defers item-loading and placeholder steps for the intensive writing, session, tone and writing
 * screens. Target and argument are typed Object and cast per id, so each caller must pair the id
 * with the matching types; for example, id 3 needs a WriterCharacter and a ToneFragment.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.content.Context;

import com.calderix.japaneseguru.ui.study.classes.WriterCharacter;
import kotlin.jvm.functions.Function0;

public final class ItemLoadRunnable implements Runnable {

    public final int actionId;
    public final Object target;
    public final Object argument;

    public ItemLoadRunnable(int actionId, Object obj, Object obj2) {
        this.actionId = actionId;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                BuildItemsListCoroutine.initWelcomeState((IntensiveWritingActivity) this.target, (Function0) this.argument);
                return;
            case 1:
                LoadItemsCoroutine.updateTitleAndButton((IntensiveWritingActivity) this.target, (IntensiveWritingActivity) this.argument);
                return;
            case 2:
                LoadItemsKt.updateItemsViews((SessionActivity) this.target, (SessionActivity) this.argument);
                return;
            case 3:
                ToneFragment.applyCharacterToDrawing((WriterCharacter) this.target, (ToneFragment) this.argument);
                return;
            case 4:
                ToneFragment.animatePlaceholderIn((CharacterToneView) this.target, (Context) this.argument);
                return;
            default:
                // Reaches the writing fragment through its companion's getInstance rather than a
                // stored reference, and skips the animation when that returns null, so a run with
                // no current instance does nothing.
                WritingFragment writing = WritingFragment.Companion.getInstance();
                if (writing != null) writing.animatePlaceholderIn((CharacterTranscriptionView) this.target, (Context) this.argument);
                return;
        }
    }
}
