// Stand-in for travijuu numberpicker's ValueChangedListener (the numberpicker library is not served
// here): told of each value a picker takes and how it was reached.
package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

public interface ValueChangedListener {
    void valueChanged(int value, ActionEnum action);
}
