package app.numberpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.travijuu.numberpicker.library.NumberPicker;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

/**
 * kind 0 expects target to be the NumberPicker and view to be its EditText, and target must be set
 * before focus changes.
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
                // goes to picker.refresh() instead of being logged.
                if (hasFocus) {
                    return;
                }
                try {
                    int value = Integer.parseInt(editText.getText().toString());
                    numberPicker.setValue(value);
                    if (numberPicker.getValue() == value) {
                        numberPicker.getValueChangedListener().valueChanged(value, ActionEnum.MANUAL);
                        return;
                    } else {
                        numberPicker.refresh();
                        return;
                    }
                } catch (NumberFormatException e) {
                    numberPicker.refresh();
                    return;
                }
            default:
                return;
        }
    }
}
