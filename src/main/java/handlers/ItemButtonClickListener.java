package handlers;

import android.view.View;

import com.calderix.japaneseguru.ui.reference.fragments.ReferenceListFragment;
import com.google.android.material.button.MaterialButton;

/**
 * A word button under an example of the reference lists: a click opens the details of the word.
 * kind tells which list the button belongs to; 3 is the grammar and sentence list.
 */
public final class ItemButtonClickListener implements View.OnClickListener {
    public final ReferenceListFragment.ReferenceListItemAdapter adapter;
    public final MaterialButton button;
    public final String word;
    public final int kind;

    public ItemButtonClickListener(ReferenceListFragment.ReferenceListItemAdapter adapter, MaterialButton button, String word, int kind) {
        this.adapter = adapter;
        this.button = button;
        this.word = word;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ReferenceListFragment.ReferenceListItemAdapter.openItemDetails(adapter, button, word, view);
    }
}
