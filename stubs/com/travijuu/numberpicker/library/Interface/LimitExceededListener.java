// Stand-in for travijuu numberpicker's LimitExceededListener (the numberpicker library is not
// served here): told of a value outside the picker's range, which the picker refused.
package com.travijuu.numberpicker.library.Interface;

public interface LimitExceededListener {
    void limitExceeded(int limit, int exceededValue);
}
