// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview is not served): told the picked row of each column on submit.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
