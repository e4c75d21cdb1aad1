/*
 * Runs one of two WritingFragment drawing steps. The constructor's argument order chooses the step
 * instead of an explicit id.
 */
package com.calderix.japaneseguru.ui.study.session;

import android.content.Context;

import com.calderix.japaneseguru.ui.study.classes.WriterCharacter;

public final class WritingCharacterRunnable implements Runnable {

    public final int actionId;
    public final Context context;
    public final WritingFragment fragment;
    public final WriterCharacter character;

    /**
     * Putting the fragment first sets id 0, which applies drawing settings and reads neither the
     * context nor the character.
     */
    public WritingCharacterRunnable(WritingFragment writingFragment, Context context, WriterCharacter writerCharacter) {
        this.actionId = 0;
        this.fragment = writingFragment;
        this.context = context;
        this.character = writerCharacter;
    }

    /**
     * Putting the context first sets id 1, which hands the stored character to setDrawingView.
     */
    public WritingCharacterRunnable(Context context, WritingFragment writingFragment, WriterCharacter writerCharacter) {
        this.actionId = 1;
        this.context = context;
        this.fragment = writingFragment;
        this.character = writerCharacter;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.fragment.applyDrawingSettings();
                break;
            default:
                this.fragment.setDrawingView(this.character);
                break;
        }
    }
}
