// Stand-in for travijuu numberpicker's NumberPicker (the numberpicker library is not served here):
// a working number picker view, a "-" button, an editable number and a "+" button, kept within
// min and max. Layout attributes are read by name: min, max, value, unit and focusable. The parts
// carry the app's ids named decrement, display and increment when the app declares them.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.LimitExceededListener;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

/**
 * Builds its decrement button, number field and increment button in code instead of inflating a
 * layout. Attributes are matched by bare name whatever their namespace, so android:focusable also
 * sets whether the number field takes focus. A child whose id name the app does not declare keeps
 * NO_ID.
 */
public class NumberPicker extends LinearLayout {

    private int min = 0;
    private int max = 999999;
    private int value = 1;
    private int unit = 1;

    private final Button decrementButton;
    private final Button incrementButton;
    private final EditText displayEditText;

    private ValueChangedListener valueChangedListener = (value, action) -> { };
    private LimitExceededListener limitExceededListener = (limit, exceededValue) -> { };

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        boolean focusable = true;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                switch (attrs.getAttributeName(i)) {
                    case "min":
                        min = attrs.getAttributeIntValue(i, min);
                        break;
                    case "max":
                        max = attrs.getAttributeIntValue(i, max);
                        break;
                    case "value":
                        value = attrs.getAttributeIntValue(i, value);
                        break;
                    case "unit":
                        unit = attrs.getAttributeIntValue(i, unit);
                        break;
                    case "focusable":
                        focusable = attrs.getAttributeBooleanValue(i, true);
                        break;
                    default:
                        break;
                }
            }
        }

        decrementButton = new Button(context);
        decrementButton.setText("\u2212");
        displayEditText = new EditText(context);
        displayEditText.setGravity(Gravity.CENTER);
        displayEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        displayEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        displayEditText.setFocusable(focusable);
        displayEditText.setFocusableInTouchMode(focusable);
        incrementButton = new Button(context);
        incrementButton.setText("+");
        // The callers find the parts under the ids "decrement", "display" and "increment".
        decrementButton.setId(idNamed(context, "decrement"));
        displayEditText.setId(idNamed(context, "display"));
        incrementButton.setId(idNamed(context, "increment"));
        addView(decrementButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(displayEditText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(incrementButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        decrementButton.setOnClickListener(v -> {
            readDisplay();
            decrement();
        });
        incrementButton.setOnClickListener(v -> {
            readDisplay();
            increment();
        });
        displayEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                readDisplay();
            }
            return false;
        });
        displayEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                readDisplay();
            }
        });
        refresh();
    }

    /** Takes a typed value: a changed value in range is reported as MANUAL, anything else is undone. */
    private void readDisplay() {
        try {
            int typed = Integer.parseInt(displayEditText.getText().toString());
            int previous = value;
            setValue(typed);
            if (value == typed && previous != typed) {
                valueChangedListener.valueChanged(value, ActionEnum.MANUAL);
            } else {
                refresh();
            }
        } catch (NumberFormatException e) {
            refresh();
        }
    }

    public void setValue(int value) {
        if (value < min) {
            limitExceededListener.limitExceeded(min, value);
            return;
        }
        if (value > max) {
            limitExceededListener.limitExceeded(max, value);
            return;
        }
        this.value = value;
        refresh();
    }

    public int getValue() {
        return value;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getUnit() {
        return unit;
    }

    public void increment() {
        changeValueBy(unit, ActionEnum.INCREMENT);
    }

    public void increment(int unit) {
        changeValueBy(unit, ActionEnum.INCREMENT);
    }

    public void decrement() {
        changeValueBy(-unit, ActionEnum.DECREMENT);
    }

    public void decrement(int unit) {
        changeValueBy(-unit, ActionEnum.DECREMENT);
    }

    private void changeValueBy(int delta, ActionEnum action) {
        int previous = value;
        setValue(value + delta);
        if (value != previous) {
            valueChangedListener.valueChanged(value, action);
        }
    }

    public void refresh() {
        displayEditText.setText(String.valueOf(value));
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        valueChangedListener = listener;
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    public void setLimitExceededListener(LimitExceededListener listener) {
        limitExceededListener = listener;
    }

    public LimitExceededListener getLimitExceededListener() {
        return limitExceededListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        displayEditText.setEnabled(enabled);
    }

    private static int idNamed(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : NO_ID;
    }
}
