/*
 * Sends a click to one of many handlers chosen by kind, passing the two objects bound at
 * construction along with the clicked view. Each kind fixes which types view and payload must
 * hold, and a mismatch throws ClassCastException only at click time. Kinds 0 and 2 act inline: one
 * reports trouble signing in, the other opens help. The remaining listed kinds forward to static
 * handlers on the reference fragments and adapters. Kind 1, any value above 16 and the kind 17 set
 * by the second constructor all reach the default branch.
 */
package app.auth;

import app.database.Phrase;
import app.database.ReferenceColor;
import app.database.ReferenceItem;
import app.database.ReferenceShape;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.auth.ui.email.EmailActivity;
import com.firebase.ui.auth.ui.email.EmailLinkFragment;
import com.calderix.japaneseguru.classes.Utils;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceColorsFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceKanaFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceListFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceLocativesFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceMeasureFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceNumbersFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceShapesFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceSignsFragment;
import com.calderix.japaneseguru.ui.reference.fragments.ReferenceTimeFragment;
import com.calderix.japaneseguru.ui.settings.HelpActivity;
import com.calderix.japaneseguru.ui.settings.HelpPopupActivity;
import com.calderix.japaneseguru.views.SettingsSession;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class ReferenceClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; it decides which cast and handler onClick uses.
     */
    public final int kind;
    public final Object view;
    /**
     * Second bound object; its required type depends on kind.
     */
    public final Object payload;

    public ReferenceClickListener(
            int kind,
            Object view,
            Object payload
    ) {
        this.kind = kind;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {

        // The field "view" holds the first bound object; the parameter is the clicked view
        switch (kind) {
            case 0: {
                EmailLinkFragment linkFragment = (EmailLinkFragment) this.view;
                String email = (String) payload;

                // requireActivity throws if the fragment is detached, and the cast requires the
                // host activity to be an EmailActivity.
                EmailActivity k = (EmailActivity) linkFragment.requireActivity();

                k.onTroubleSigningIn(email);
                break;
            }
            case 2: {
                int flag = SettingsSession.staticFlag;
                Context context = (Context) this.view;
                SettingsSession session = (SettingsSession) payload;

                // shouldUsePopup chooses between the popup help screen and the full help screen.
                // Either way, the same extra is added.
                Intent intent = Utils.Companion.shouldUsePopup()
                        ? new Intent(context, HelpPopupActivity.class)
                        : new Intent(context, HelpActivity.class);

                // A sessionType of 0 sends type 4, and any other value, such as 1, sends type 3.
                intent.putExtra("type", session.sessionType == 0 ? 4 : 3);
                context.startActivity(intent);
                break;
            }
            case 3: {
                ReferenceColorsFragment.onColorItemClick((ReferenceColorsFragment) this.view, (ReferenceColor) payload, view);
                break;
            }
            case 4: {
                ReferenceKanaFragment.onKanaItemClick((ReferenceKanaFragment) this.view, (Ref.ObjectRef) payload, view);
                break;
            }
            case 5: {
                ReferenceKanaFragment.onKanaClick((ReferenceKanaFragment) this.view, (String) payload, view);
                break;
            }
            case 6: {
                // Here the first bound object is a List rather than a fragment, and the payload is
                // the TextView.
                ReferenceKanaFragment.speakKana((List) this.view, (TextView) payload, view);
                break;
            }
            case 7: {
                Context context = (Context) this.view;
                ReferenceListFragment.DictionaryItemAdapter adapter = (ReferenceListFragment.DictionaryItemAdapter) payload;

                // The context is bound first and the adapter second, the reverse of kind 8, where
                // the adapter is the first bound object.
                ReferenceListFragment.DictionaryItemAdapter.onLockedItemClick(context, adapter, view);
                break;
            }
            case 8: {
                ReferenceListFragment.DictionaryItemAdapter adapter = (ReferenceListFragment.DictionaryItemAdapter) this.view;
                ReferenceListFragment.DictionaryItemAdapter.ItemViewHolder holder = (ReferenceListFragment.DictionaryItemAdapter.ItemViewHolder) payload;

                ReferenceListFragment.DictionaryItemAdapter.onHeaderClick(adapter, holder, view);
                break;
            }
            case 9: {
                ReferenceItem referenceItem = (ReferenceItem) this.view;
                ReferenceListFragment.ReferenceListItemAdapter.ItemViewHolder holder = (ReferenceListFragment.ReferenceListItemAdapter.ItemViewHolder) payload;

                ReferenceListFragment.ReferenceListItemAdapter.speakItemOnClick(referenceItem, holder, view);
                break;
            }
            case 10: {
                ReferenceLocativesFragment.onLocativeClick((ReferenceLocativesFragment) this.view, (String) payload, view);
                break;
            }
            case 11: {
                Phrase info = (Phrase) this.view;
                ReferenceMeasureFragment fragment = (ReferenceMeasureFragment) payload;

                // The Phrase is bound first and the fragment second, unlike kind 12, which binds
                // the fragment first.
                ReferenceMeasureFragment.onVocabularyItemClick(info, fragment, view);
                break;
            }
            case 12: {
                ReferenceNumbersFragment.onVocabularyItemClick((ReferenceNumbersFragment) this.view, (Phrase) payload, view);
                break;
            }
            case 13: {
                ReferenceShapesFragment.onShapeClick((ReferenceShapesFragment) this.view, (ReferenceShape) payload, view);
                break;
            }
            case 14: {
                ReferenceSignsFragment.onSignClick((ReferenceSignsFragment) this.view, (ReferenceShape) payload, view);
                break;
            }
            case 15: {
                ReferenceTimeFragment.onVocabularyClicked((ReferenceTimeFragment) this.view, (Phrase) payload, view);
                break;
            }
            case 16: {
                Ref.ObjectRef next = (Ref.ObjectRef) this.view;
                Ref.ObjectRef item1 = (Ref.ObjectRef) payload;

                // Both holders are passed in their bound order, with view first and payload
                // second.
                ReferenceTimeFragment.speakFullTime(next, item1, view);
                break;
            }
            default: {
                Ref.ObjectRef timeMomentItem = (Ref.ObjectRef) this.view;
                String text = (String) payload;

                // The String payload is passed before the ObjectRef view, which reverses the field
                // order. Every kind that lands here must bind an ObjectRef and a String.
                ReferenceTimeFragment.speakMomentAndHour(text, timeMomentItem, view);
            }
        }

    }

    /**
     * Shorthand for kind 17. The String goes into payload and the ObjectRef into view, which
     * matches the casts in the default branch.
     */
    public ReferenceClickListener(
            String address,
            Ref.ObjectRef timeMomentItem
    ) {
        this.kind = 17;
        this.payload = address;
        this.view = timeMomentItem;
    }
}
