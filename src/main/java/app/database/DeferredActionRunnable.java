/*
 * Holds one of two deferred UI actions behind a single Runnable, and run() uses kind to pick which
 * one executes. The callback constructor sets kind 0, which builds and shows an OptionDialog. The
 * DictionarySelectionFragment constructor sets kind 1, which passes its captured references to
 * DictionarySelectionFragment.updateCharacterButtons. The shared fields hold different objects for
 * each kind, and each branch of run() casts them back to what its constructor stored.
 */
package app.database;

import android.content.Context;
import android.widget.LinearLayout;

import com.calderix.japaneseguru.MainActivity;
import com.calderix.japaneseguru.ui.dictionary.DictionarySelectionFragment;

import java.io.Serializable;
import java.util.List;

import app.dialog.OptionDialog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DeferredActionRunnable implements Runnable {
    /**
     * 0 selects the dialog action; 1, and any other value, selects the fragment update in run().
     */
    public final int kind;
    public final Context context;
    /**
     * target, message, extra and params change meaning by kind: for kind 0 they hold the icon,
     * message text, choice icon and callback; for kind 1 they hold the fragment, previous item,
     * current item and layout params.
     */
    public final Object target;
    public final String text;
    public final Serializable message;
    public final Serializable extra;
    public final Object params;

    /**
     * icon, choiceIcon and callback may be null here; title and message are checked for null only
     * when run() executes.
     */
    public DeferredActionRunnable(Context context, Function0 callback, Integer icon, Integer choiceIcon, String title, String message) {
        this.kind = 0;
        this.context = context;
        this.target = icon;
        this.text = title;
        this.message = message;
        this.extra = choiceIcon;
        this.params = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context2;
        switch (this.kind) {
            case 0:
                String title = this.text;
                Intrinsics.checkNotNullParameter(title, "$title");
                String message = (String) this.message;
                Intrinsics.checkNotNullParameter(message, "$message");
                OptionDialog optionDialog = new OptionDialog();
                Context dialogContext = this.context;
                // A null context falls back to MainActivity.instance, and checkNotNull throws if
                // that is null as well.
                if (dialogContext == null) {
                    dialogContext = MainActivity.instance;
                    Intrinsics.checkNotNull(dialogContext);
                }
                List emptyList = CollectionsKt.emptyList();
                List icons = emptyList;
                Integer choiceIcon = (Integer) this.extra;
                if (choiceIcon != null) {
                    // A choiceIcon of 7, for example, turns the icon list into [7]; without one it
                    // stays the same empty list that is also passed as the next argument.
                    icons = CollectionsKt.listOf(Integer.valueOf(choiceIcon.intValue()));
                }
                List flags = CollectionsKt.listOf(Boolean.FALSE);
                Function0 callback = (Function0) this.params;
                // The flag callback == null is true exactly when no callback was supplied. The
                // callback is still wrapped in a DeferredResult even when it is null.
                optionDialog.showWithIcons(dialogContext, (Integer) this.target, title, message, icons, emptyList, flags, callback == null, CollectionsKt.listOf(new DeferredResult(callback, 0)));
                return;
            default:
                context2 = this.context;

                LinearLayout.LayoutParams richContentLayoutParams = (LinearLayout.LayoutParams) this.params;

                DictionarySelectionFragment dsf = (DictionarySelectionFragment) this.target;

                Ref.ObjectRef currentItem = (Ref.ObjectRef) this.extra;

                Ref.ObjectRef previousItem = (Ref.ObjectRef) this.message;

                DictionarySelectionFragment.updateCharacterButtons(dsf, currentItem, this.text, previousItem, context2, richContentLayoutParams);
                return;
        }
    }

    public DeferredActionRunnable(DictionarySelectionFragment dsf, Ref.ObjectRef currentItem, String text, Ref.ObjectRef previousItem, Context context, LinearLayout.LayoutParams richContentLayoutParams) {
        kind = 1;
        target = dsf;
        extra = currentItem;
        this.text = text;
        message = previousItem;
        this.context = context;
        this.params = richContentLayoutParams;
    }
}
