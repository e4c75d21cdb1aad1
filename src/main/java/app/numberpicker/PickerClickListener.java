package app.numberpicker;

import android.view.View;
import android.widget.EditText;

import com.travijuu.numberpicker.library.NumberPicker;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

public final class PickerClickListener implements View.OnClickListener {

    public final NumberPicker picker;

    public final ActionEnum mode;

    public final EditText editText;

    public PickerClickListener(NumberPicker picker, EditText editText, ActionEnum mode) {
        this.picker = picker;
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {

        // Unparsable text goes to picker.refresh() and the step below still runs. Only a parsed value
        // outside the range returns early and skips the step. MANUAL has no case, so it never
        // steps.
        try {
            int value = Integer.parseInt(editText.getText().toString());
            // Typed values outside the picker's range are ignored
            if (value < picker.getMin() || value > picker.getMax()) return;
            picker.setValue(value);
        } catch (NumberFormatException e) {
            picker.refresh();
        }

        switch (mode) {

            case INCREMENT -> picker.increment(picker.getUnit());

            case DECREMENT -> picker.decrement(picker.getUnit());

        }
    }
}
