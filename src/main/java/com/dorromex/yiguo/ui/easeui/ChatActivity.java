/*
 * Puts one ChatFragment in the window's content view and lets it handle the back key; the activity
 * itself only adds a way back to MainActivity.
 */
package com.dorromex.yiguo.ui.easeui;

import android.content.Intent;
import android.os.Bundle;

import com.dorromex.yiguo.MainActivity;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.util.EasyUtils;

/**
 * The chat screen: hosts a ChatFragment given this intent's extras ("userId", and "chatType" for
 * groups and rooms).
 */
public class ChatActivity extends EaseBaseActivity {
    private ChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start builds a fragment from the intent extras; after a restore the
        // fragment manager has already re-added the old fragment, so it is looked up instead of
        // added a second time.
        if (savedInstanceState == null) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
        } else {
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment decides whether the screen closes; the check below acts only when that left
        // this activity finishing.
        chatFragment.onBackPressed();
        // Leaving a chat that has nothing beneath it (opened from a notification) leads to the main screen.
        if (isFinishing() && EasyUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
