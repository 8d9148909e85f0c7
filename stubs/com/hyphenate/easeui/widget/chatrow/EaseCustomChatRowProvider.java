// Stand-in for EaseUI 3.x custom chat row provider (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Lets the chat fragment's user supply rows for its own message kinds.
 */
public interface EaseCustomChatRowProvider {
    /** How many custom row types there are; getCustomChatRowType returns values below this. */
    int getCustomChatRowTypeCount();

    /** The custom row type of the message (greater than 0), or 0 for the default row. */
    int getCustomChatRowType(EMMessage message);

    /** The presenter that builds the row of a custom-typed message, or null for the default row. */
    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
