// Stand-in for EaseUI 3.x chat screen (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The customised chat screen the app extends, built in code: a title bar, the message list and an input menu.
 * Typed text and pictures go to sendMessageForServer (a hook; the subclass calls sendMessage once its server
 * accepts them); sendMessage adds the helper's attributes and stores the message through EMClient. Arguments:
 * EaseConstant.EXTRA_USER_ID (the peer) and EXTRA_CHAT_TYPE (default single).
 */
public class EaseChatFragment extends Fragment {
    private static final String TAG = "EaseChatFragment";
    private static final int ITEM_TAKE_PICTURE = 1;
    private static final int ITEM_PICTURE = 2;

    /** The app's hooks into the chat screen. */
    public interface EaseChatFragmentHelper {
        /** Adds extension attributes to every message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's right button in a group or room. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** True if the click was handled. */
        boolean onMessageBubbleClick(EMMessage message);

        /** An unhandled click on a picture. */
        void onLookImage(EMMessage message);

        /** contextMenuMessage is set to message before this is called. */
        void onMessageBubbleLongClick(EMMessage message, View view);

        /** An item of the input menu's "+" grid; true if handled. */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** Rows for the app's own message kinds, or null. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    /** Asked for by the subclass; there is no server history to roam here. */
    protected boolean isRoaming;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected ClipboardManager clipboard;
    protected InputMethodManager inputManager;
    protected EMMessage contextMenuMessage;
    protected EaseChatInputMenu.ExtendMenuItemClickListener extendMenuItemClickListener;
    protected EaseChatFragmentHelper chatFragmentHelper;
    /** False once loading older messages found no more. */
    protected boolean haveMoreData = true;
    protected int pagesize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        titleBar = new EaseTitleBar(context);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageList = new EaseChatMessageList(context);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputMenu = new EaseChatInputMenu(context);
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        initView();
        setUpView();
    }

    protected void initView() {
        Context context = requireContext();
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        extendMenuItemClickListener = (itemId, view) -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onExtendMenuItemClick(itemId, view);
            }
        };
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(this::sendTextMessage);
    }

    protected void setUpView() {
        updateTitle();
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                showPop();
            } else if (chatFragmentHelper != null) {
                chatFragmentHelper.onEnterToChatDetails();
            }
        });
        conversation = toChatUsername == null ? null : EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        EaseCustomChatRowProvider provider = chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider();
        messageList.init(toChatUsername, chatType, provider);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                if (chatFragmentHelper == null) {
                    return false;
                }
                if (chatFragmentHelper.onMessageBubbleClick(message)) {
                    return true;
                }
                if (message.getType() == EMMessage.Type.IMAGE) {
                    chatFragmentHelper.onLookImage(message);
                }
                return false;
            }

            @Override
            public void onBubbleLongClick(EMMessage message, View bubble) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message, bubble);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });
        messageList.getSwipeRefreshLayout().setOnRefreshListener(this::loadMoreMessages);
        messageList.getListView().setOnTouchListener((v, event) -> {
            hideKeyboard();
            inputMenu.hideExtendMenuContainer();
            return false;
        });
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Fills the input menu's "+" grid; subclasses add their own items after calling this. */
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem("拍照", android.R.drawable.ic_menu_camera, ITEM_TAKE_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("相册", android.R.drawable.ic_menu_gallery, ITEM_PICTURE, extendMenuItemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        messageList.refresh();
    }

    /** Called with each typed text ("0") or picture ("1") instead of sending it; the subclass sends it with sendMessage. */
    protected void sendMessageForServer(EMMessage message, String type) {
    }

    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content) || toChatUsername == null) {
            return;
        }
        // Unlike EaseUI 3.x, whose sendTextMessage builds the text message and passes it to
        // sendMessage, this stub only hands it to sendMessageForServer. That hook's body is empty,
        // so the text is neither stored nor shown unless a subclass overrides the hook and calls
        // sendMessage itself.
        sendMessageForServer(EMMessage.createTxtSendMessage(content, toChatUsername), "0");
    }

    /** Sends a picture; destruction marks it burn-after-reading (attribute "destruction"). */
    protected void sendImageMessage(String imagePath, boolean destruction) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            EMLog.w(TAG, "no picture at " + imagePath);
            toast("图片不存在");
            return;
        }
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        if (destruction) {
            message.setAttribute("destruction", true);
        }
        // As with text, the picture goes only to the empty hook. EaseUI 3.x's sendImageMessage
        // would pass it straight to sendMessage.
        sendMessageForServer(message, "1");
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    /** Sends the file behind uri (a content uri is copied into the chat's file folder first). */
    protected void sendFileByUri(Uri uri) {
        String path = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : copyToLocal(uri);
        if (path == null || !new File(path).isFile()) {
            toast("文件不存在");
            return;
        }
        sendMessage(EMMessage.createFileSendMessage(path, toChatUsername));
    }

    /** Adds the helper's attributes and the chat type, stores the message as sent and shows it. */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh2();
    }

    protected void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    /** In a group, puts "@nickname " into the input field. */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (chatType != EaseConstant.CHATTYPE_GROUP || username == null
                || username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EaseUser user = EaseUserUtils.getUserInfo(username);
        String name = user != null ? user.getNickname() : username;
        inputMenu.insertText((autoAddAtSymbol ? "@" : "") + name + " ");
    }

    /** Closes the "+" grid if it is open, else leaves the screen. */
    public void onBackPressed() {
        if (inputMenu.onBackPressed()) {
            hideKeyboard();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /** The title bar's right button in a one-to-one chat; nothing by default. */
    public void showPop() {
    }

    /** Command messages from the peer; none arrive here, since nothing is delivered between devices. */
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    private void loadMoreMessages() {
        if (conversation != null && haveMoreData) {
            EMMessage first = messageList.getItem(0);
            List<EMMessage> older = conversation.loadMoreMsgFromDB(first == null ? null : first.getMsgId(), pagesize);
            if (older.size() < pagesize) {
                haveMoreData = false;
            }
            if (!older.isEmpty()) {
                messageList.refreshSeekTo(older.size() - 1);
            }
        } else {
            toast("没有更多的消息了");
        }
        messageList.getSwipeRefreshLayout().setRefreshing(false);
    }

    private void updateTitle() {
        if (titleBar == null || toChatUsername == null) {
            return;
        }
        EaseUser user = chatType == EaseConstant.CHATTYPE_SINGLE ? EaseUserUtils.getUserInfo(toChatUsername) : null;
        titleBar.setTitle(user != null ? user.getNickname() : toChatUsername);
    }

    private String copyToLocal(Uri uri) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            EMLog.w(TAG, "no name for " + uri + ": " + e);
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        }
        File target = new File(PathUtil.getInstance().getFilePath(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getPath();
        } catch (IOException | SecurityException e) {
            EMLog.e(TAG, "cannot copy " + uri + ": " + e);
            return null;
        }
    }

    private void hideKeyboard() {
        View view = getView();
        if (inputManager != null && view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void toast(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
