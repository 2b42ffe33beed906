// Small working replacement for Android-PickerView 4.1.x: the wheels' positions while they move.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
