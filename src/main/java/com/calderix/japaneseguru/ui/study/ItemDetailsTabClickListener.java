/*
 * Dispatches clicks for two different fragments. It stores the fragment as the shared
 * CustomFragment type, plus three untyped slots that each case casts back. Actions 0 and 1 expect
 * an ItemDetailsFragment, with the first slot a view and the second a Ref.ObjectRef or a String.
 * The default expects a StudyListEditionFragment with tab data, a Verb and a Context, and the
 * four-argument constructor fixes that case as action 2.
 */
package com.calderix.japaneseguru.ui.study;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calderix.japaneseguru.classes.CustomFragment;

import java.io.Serializable;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Ref;

import app.database.WordEntry;
import app.database.Verb;

public final class ItemDetailsTabClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Typed as the common base so both fragment kinds fit, and each case casts it back to the type
     * it needs.
     */
    public final CustomFragment fragment;
    public final Object first;
    public final Object second;
    public final Object third;

    public ItemDetailsTabClickListener(ItemDetailsFragment itemDetailsFragment, View view, Serializable serializable, Object obj, int actionId) {
        this.actionId = actionId;
        this.fragment = itemDetailsFragment;
        this.first = view;
        this.second = serializable;
        this.third = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // The second slot is a Kotlin Ref.ObjectRef, a mutable holder, so the handler can
                // read and replace a value shared with the code that built the listener; the
                // clicked view is not passed.
                ItemDetailsFragmentSetExampleSentences12.Companion.onNextExampleClick((ItemDetailsFragment) this.fragment, (View) this.first, (Ref.ObjectRef) this.second, (Context) this.third);
                return;
            case 1:
                ItemDetailsFragment.setTranslations2((ItemDetailsFragment) this.fragment, (TextView) this.first, (String) this.second, (LinkedHashMap) this.third, view);
                return;
            default:
                // Slots are read in a different order than they are stored: third (the Context) is
                // passed before second (the Verb).
                StudyListEditionFragment.onTabItemClick((StudyListEditionFragment) this.fragment, (StudyListEditionFragment.TabItemData) this.first, (Context) this.third, (Verb) this.second, view);
                return;
        }
    }

    /**
     * Stores the entry in the second slot and the context in the third, matching what the default
     * case reads.
     */
    public ItemDetailsTabClickListener(StudyListEditionFragment studyListEditionFragment, StudyListEditionFragment.TabItemData tabItemData, Context context, Verb listEntry) {
        this.actionId = 2;
        this.fragment = studyListEditionFragment;
        this.first = tabItemData;
        this.third = context;
        this.second = listEntry;
    }
}
