package app.numberpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.travijuu.numberpicker.library.NumberPicker;

import app.mode.StepMode;

/**
 * kind 0 expects target to be the NumberPicker and view to be its EditText, and target must be set
 * before focus changes. kind 1 relays to the SearchView's own listener.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public ViewGroup target;

    public FocusChangeHandler() {
        this.kind = 0;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                NumberPicker numberPicker = (NumberPicker) this.target;
                EditText editText = (EditText) view;
                // Acts only on focus loss. A value that setValue did not keep, or unparsable text,
                // goes to picker.b() instead of being logged.
                if (hasFocus) {
                    return;
                }
                try {
                    int value = Integer.parseInt(editText.getText().toString());
                    numberPicker.setValue(value);
                    if (numberPicker.getValue() == value) {
                        numberPicker.getValueChangedListener().logModeChange(value, StepMode.MANUAL);
                        return;
                    } else {
                        numberPicker.b();
                        return;
                    }
                } catch (NumberFormatException e) {
                    numberPicker.b();
                    return;
                }
            default:
                SearchView searchView = (SearchView) this.target;
                View.OnFocusChangeListener onFocusChangeListener = searchView.P;
                if (onFocusChangeListener != null) {
                    // The SearchView, not the focused child, is passed as the source view.
                    onFocusChangeListener.onFocusChange(searchView, hasFocus);
                }
                return;
        }
    }

    public FocusChangeHandler(SearchView target) {
        this.kind = 1;
        this.target = target;
    }
}
