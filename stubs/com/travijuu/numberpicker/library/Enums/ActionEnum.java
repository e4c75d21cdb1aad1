// Stand-in for travijuu numberpicker's ActionEnum (the numberpicker library is not served here):
// how a picker's value was changed.
package com.travijuu.numberpicker.library.Enums;

public enum ActionEnum {
    INCREMENT,
    DECREMENT,
    MANUAL
}
