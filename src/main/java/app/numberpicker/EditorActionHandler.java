/*
 * Applies text typed into a NumberPicker's field when the done action arrives, and reports the
 * value to the picker's listener as MANUAL only if the picker kept it.
 */
package app.numberpicker;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.travijuu.numberpicker.library.NumberPicker;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

/**
 * kind 0 drives the NumberPicker held in target, which the no-argument constructor leaves null, so
 * target must be set before any action arrives.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Only kind 0 has behaviour, and the constructor always sets 0.
     */
    public final int kind;
    public ViewGroup target;

    public EditorActionHandler() {
        this.kind = 0;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Returned only on the accepted path, where it is false so the editor's default done
        // handling still runs; every other path returns true.
        boolean handled = true;
        switch (this.kind) {
            case 0:
                NumberPicker numberPicker = (NumberPicker) this.target;
                // 6 is the "done" IME action
                if (actionId != 6) {
                    // Other actions are consumed without reading the text.
                    return true;
                }
                try {
                    int value = Integer.parseInt(view.getText().toString());
                    numberPicker.setValue(value);
                    // When setValue does not keep the value, the listener is skipped and, unlike
                    // the unparsable case, the picker is not refreshed.
                    if (numberPicker.getValue() == value) {
                        numberPicker.getValueChangedListener().valueChanged(value, ActionEnum.MANUAL);
                        handled = false;
                    } else {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    numberPicker.refresh();
                    return true;
                }
                return handled;
            default:
                return true;
        }
    }
}
