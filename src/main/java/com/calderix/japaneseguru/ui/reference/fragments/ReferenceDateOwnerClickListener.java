/*
 * Click listener that binds a Phrase to ReferenceDateFragment and routes to the vocabulary, month
 * or week item handler. Every handler takes phrase, fragment and view in that order, whichever
 * constructor was used.
 */
package com.calderix.japaneseguru.ui.reference.fragments;

import app.database.Phrase;

import android.view.View;

public final class ReferenceDateOwnerClickListener implements View.OnClickListener {
    public final int kind;
    public final ReferenceDateFragment fragment;
    public final Phrase helper;
    /**
     * The two-argument form always means kind 0, the vocabulary handler. The three-argument form
     * takes its kind, where 1 picks month items and any other value picks week items.
     */
    public ReferenceDateOwnerClickListener(Phrase helper, ReferenceDateFragment fragment) {
        this.kind = 0;
        this.helper = helper;
        this.fragment = fragment;
    }
    public ReferenceDateOwnerClickListener(ReferenceDateFragment fragment, Phrase helper, int kind) { this.kind = kind;
        this.fragment = fragment;
        this.helper = helper;
    }



    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            ReferenceDateFragment.onVocabularyClick(this.helper, this.fragment, view);
                return;
            case 1:
            ReferenceDateFragment.onMonthItemClick(this.helper, this.fragment, view);
                return;
            default:
            ReferenceDateFragment.onWeekItemClick(this.helper, this.fragment, view);
        }
    }
}
