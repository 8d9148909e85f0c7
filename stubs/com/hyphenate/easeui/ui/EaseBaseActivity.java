// Stand-in for EaseUI 3.x base activity (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An AppCompatActivity that hides the soft keyboard when it goes to the background.
 */
public class EaseBaseActivity extends AppCompatActivity {
    @Override
    protected void onPause() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        super.onPause();
    }
}
