// Stand-in for EaseUI 3.x chat input menu (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Built in code, a "+" button that opens a grid of extend items, a text field and a send button.
 */
public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        /** The send button was pressed with this (non-empty) text. */
        void onSendMessage(String content);
    }

    public interface ExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * The stub's bar has only a "+" button, a text field and a send button. EaseUI 3.x's input
     * menu also has a voice-recording button and an emoji panel, which this stub lacks.
     */
    private final EditText editText;
    private final TextView moreButton;
    private final TextView sendButton;
    private final GridLayout extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF7, 0xF7, 0xF7));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(6), dp(6), dp(6), dp(6));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        moreButton = new TextView(context);
        moreButton.setText("+");
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        moreButton.setTextColor(Color.DKGRAY);
        moreButton.setGravity(Gravity.CENTER);
        bar.addView(moreButton, new LayoutParams(dp(40), dp(40)));

        editText = new EditText(context);
        editText.setMaxLines(4);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setPadding(dp(8), dp(6), dp(8), dp(6));
        GradientDrawable field = new GradientDrawable();
        field.setColor(Color.WHITE);
        field.setCornerRadius(dp(4));
        editText.setBackground(field);
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        editParams.setMargins(dp(4), 0, dp(4), 0);
        bar.addView(editText, editParams);

        sendButton = new TextView(context);
        sendButton.setText("发送");
        sendButton.setTextColor(Color.WHITE);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setPadding(dp(12), dp(6), dp(12), dp(6));
        GradientDrawable sendBackground = new GradientDrawable();
        sendBackground.setColor(Color.rgb(0x4A, 0x90, 0xE2));
        sendBackground.setCornerRadius(dp(4));
        sendButton.setBackground(sendBackground);
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        extendMenu = new GridLayout(context);
        extendMenu.setColumnCount(4);
        extendMenu.setPadding(dp(8), dp(8), dp(8), dp(8));
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        moreButton.setOnClickListener(v -> {
            if (extendMenu.getVisibility() == VISIBLE) {
                extendMenu.setVisibility(GONE);
            } else {
                hideKeyboard();
                extendMenu.setVisibility(VISIBLE);
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                extendMenu.setVisibility(GONE);
            }
        });
        sendButton.setOnClickListener(v -> {
            String content = editText.getText().toString();
            if (TextUtils.isEmpty(content.trim())) {
                return;
            }
            editText.setText("");
            if (listener != null) {
                listener.onSendMessage(content);
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /** Adds an item (icon and name) to the "+" grid; a tap calls listener with itemId. */
    public void registerExtendMenuItem(String name, int drawableRes, final int itemId, final ExtendMenuItemClickListener listener) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(0, dp(6), 0, dp(6));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawableRes);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(icon, new LayoutParams(dp(52), dp(52)));
        TextView label = new TextView(getContext());
        label.setText(name);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(Color.GRAY);
        label.setGravity(Gravity.CENTER);
        item.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(itemId, v);
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        extendMenu.addView(item, params);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /** Closes the extend grid if it is open and returns false then; true when there was nothing to close. */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            extendMenu.setVisibility(GONE);
            return false;
        }
        return true;
    }

    /** Freezes the menu (the peer's account is frozen): no typing, sending or extend items any more. */
    public void dongJie() {
        hideKeyboard();
        extendMenu.setVisibility(GONE);
        editText.setText("");
        editText.setHint("对方账号已被冻结");
        editText.setEnabled(false);
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.4f);
        moreButton.setEnabled(false);
        moreButton.setAlpha(0.4f);
    }

    /** Inserts text at the cursor (used for @-mentions). */
    public void insertText(String text) {
        if (!editText.isEnabled()) {
            return;
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, text);
        editText.requestFocus();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
