/*
 * Runs the chat screen for a single conversation on top of the EaseUI base fragment, and the
 * fragment serves as its own helper for avatar, bubble and menu callbacks. Setup registers with
 * EventBus, marks robot contacts, then starts two backend requests whose callbacks later fill the
 * shared fields: block flags, freeze state, diamond balance, avatars and member id. The
 * dialog-state callback also builds the gift bottom sheet and saves a local warning row into the
 * conversation history. Outgoing messages go through sendMessageForServer, which posts them to the
 * backend and hands them to sendMessage from the success callback, while media files upload to
 * object storage. A custom row provider maps message attribute flags to row types and presenters.
 */
package com.dorromex.yiguo.ui.easeui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.tool.utility.ui.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;
import com.dorromex.yiguo.MainActivity;
import com.dorromex.yiguo.R;
import com.dorromex.yiguo.adapter.AdapterViewpager2;
import com.dorromex.yiguo.adapter.ViewGiftAdapter;
import com.dorromex.yiguo.bean.BoxBean;
import com.dorromex.yiguo.bean.GiftBean;
import com.dorromex.yiguo.ease.DemoHelper;
import com.dorromex.yiguo.ease.RobotUser;
import com.dorromex.yiguo.http.BaseResponse;
import com.dorromex.yiguo.http.JsonCallback;
import com.dorromex.yiguo.http.JsonCallback1;
import com.dorromex.yiguo.ui.activity.EaseUserSettingActivity;
import com.dorromex.yiguo.ui.activity.RechargeActivity;
import com.dorromex.yiguo.ui.activity.UserInfoManActivity;
import com.dorromex.yiguo.utils.AccountUtils;
import com.dorromex.yiguo.utils.JayCommonUtil;
import com.dorromex.yiguo.utils.PreferenceUtils;
import com.dorromex.yiguo.utils.ToastUtils;
import com.dorromex.yiguo.utils.XImage;
import com.dorromex.yiguo.utils.eventBus.MessageEvent;
import com.dorromex.yiguo.utils.ossoperator.OSSOperUtils;
import com.dorromex.yiguo.utils.ossoperator.OssCallBack;
import com.dorromex.yiguo.widget.EaseChatRecallPresenter;
import com.dorromex.yiguo.widget.EaseChatVoiceCallPresenter;
import com.dorromex.yiguo.widget.MyDialog;
import com.dorromex.yiguo.widget.ScaleCircleNavigator;
import com.dorromex.yiguo.widget.ViewFactoryChat;
import com.dorromex.yiguo.widget.chatrow.EaseBlackPresenter;
import com.dorromex.yiguo.widget.chatrow.EaseDestructionPresenter;
import com.dorromex.yiguo.widget.chatrow.EaseGiftPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

//聊天界面
public class ChatFragment extends EaseChatFragment implements
        EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Request codes checked in onActivityResult. They share numbers with the ITEM_* ids, but the
     * two sets never meet: request codes arrive with activity results, and item ids arrive in
     * onExtendMenuItemClick.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 12;

    private static final int REQUEST_CODE_SELECT_VIDEO = 11;

    /**
     * Extend-menu item ids. registerExtendMenuItem registers them with the input menu and
     * onExtendMenuItemClick switches on them.
     */
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;
    private static final int ITEM_LIVE = 16;
    /**
     * Registered for every chat type, unlike ITEM_VOICE_CALL, which is registered only when
     * chatType is 1.
     */
    private static final int REDING_DESTRUCTION = 17;
    private static final int FIFT_SEND = 18;
    /**
     * Used as a request code, not a menu id: showPop starts the settings screen with it, and an OK
     * result clears the local history.
     */
    private static final int USER_STTING = 19;

    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    /**
     * Row types returned by getCustomChatRowType, kept in pairs of sent and received where a
     * direction matters. Every value is below 30, the count reported by getCustomChatRowTypeCount,
     * and 0 is left for messages with no custom flag.
     */
    private static final int MESSAGE_TYPE_RECALL = 9;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_SENT_DESTRUCTION = 25;
    private static final int MESSAGE_TYPE_RECV_DESTRUCTION = 26;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_SENT_GIFT_GIVING = 23;
    private static final int MESSAGE_TYPE_RECV_GIFT_GIVING = 24;
    /**
     * Has no sent twin. Local warning rows are returned with this type whatever their direction.
     */
    private static final int MESSAGE_TYPE_RECV_BLACK = 27;

    /**
     * Extend-menu ids for the camera and gallery items, handled by the ITEM_TAKE_PICTURE and
     * ITEM_PICTURE cases of onExtendMenuItemClick.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_LOCATION = 3;
    /**
     * Own avatar path from the dialog_box response, attached to each outgoing message in
     * onSetMessageAttributes. It stays empty until that response arrives.
     */
    String headPic = "";
    /**
     * Peer avatar path. Both the dialog_box and get_object_info callbacks assign it, so the value
     * is whichever of the two responses ran last.
     */
    String headPic2 = "";
    /**
     * Set to 1 when the current user has blocked the peer. Its companion is_black_he is 1 when the
     * peer has blocked the current user. Both stay 0 until dialog_box answers, so startVoiceCall
     * lets calls through before then.
     */
    int is_black = 0;
    int is_black_he = 0;
    /**
     * Peer id from dialog_box that onAvatarClick passes to the profile screen. It is empty until
     * the response arrives.
     */
    String member_id = "";
    /**
     * Holds the dialog_box freeze field, where "1" means the peer account is frozen. It starts as
     * "0" so avatar clicks and the freeze check do not fail before the response arrives.
     */
    String is_abnormal = "0";
    private boolean isRobot;
    /**
     * Stays null until the gift list request succeeds, and the gift menu item does nothing while
     * it is null. Each call to showGiftDialg replaces it with a new dialog.
     */
    BottomSheetDialog dialogGift = null;
    /**
     * Balance label inside the gift dialog, refreshed by giveGifts after a successful gift.
     */
    TextView tv_dianz;
    /**
     * Diamond balance as text, set from dialog_box and then from each successful gift response.
     */
    String diamond_num = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //仅当开启消息漫游且不是聊天室时才使用消息漫游
        return super.onCreateView(inflater, container, savedInstanceState,
                DemoHelper.getInstance().getModel().isMsgRoaming() && chatType != 3);
    }



    /**
     * Registers with EventBus before anything else, and onDestroy unregisters it. The helper and
     * isRobot are both set before super.setUpView runs. The two requests at the end run
     * concurrently, and their callbacks fill fields that are empty or zero until then.
     */
    @Override
    protected void setUpView() {
        EventBus.getDefault().register(this);
        setChatFragmentHelper(this);
        // The robot check runs only for chatType 1. For any other type isRobot stays false.
        if(chatType == 1) {
            Map<String, RobotUser> robotMap = DemoHelper.getInstance().getRobotList();
            if(robotMap != null && robotMap.containsKey(toChatUsername)) {
                isRobot = true;
            }
        }
        super.setUpView();
        // Fetches block and freeze state, the balance and avatars, then builds the gift dialog and
        // inserts the warning row when the response arrives.
        getDataFramServer();
        // Fetches the peer's profile to refresh the cached contact used for the avatar and
        // nickname.
        get_object_info();
        //返回事件
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the chat is the only activity in its task, MainActivity is started first,
                // so going back shows the main screen instead of leaving the app.
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
            }
        });
    }

    @Override
    //注册扩展功能
    protected void registerExtendMenuItem(){
        super.registerExtendMenuItem();
        inputMenu.registerExtendMenuItem("阅读即焚", R.mipmap.lt_icon_more1, REDING_DESTRUCTION, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("礼物", R.mipmap.lt_icon_more3, FIFT_SEND, extendMenuItemClickListener);
        if(chatType == 1){
            inputMenu.registerExtendMenuItem("连麦", R.mipmap.lt_icon_more4, ITEM_VOICE_CALL, extendMenuItemClickListener);
        }
    }

    /**
     * Sends a picked image with true as the second argument of sendImageMessage. That flag is the
     * only difference from the ordinary picker path in case 188, which passes false.
     */
    private void sendImagDes(String path) {//发送图片
        sendImageMessage(path,true);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // The base fragment sees every result first. This override then acts only on RESULT_OK, so
        // cancelled pickers do nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送本地视频
                    if (data != null) {
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        EMLog.d("EaseChatFragment", "path = " + videoPath + " uriString = " + data.getStringExtra("uri"));
                        if (!TextUtils.isEmpty(videoPath)) {
                            // The thumbnail goes to a timestamp-named file in the SDK's video
                            // directory so repeated sends do not overwrite each other.
                            File file = new File(PathUtil.getInstance().getVideoPath(), "thvideo" + System.currentTimeMillis());
                            try {
                                FileOutputStream fos = new FileOutputStream(file);
                                // Any failure from here on is caught below and only logged, and in
                                // that case the video is not sent. This includes
                                // createVideoThumbnail returning null, which makes compress throw.
                                Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                                ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.close();
                                sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                                EMLog.e("EaseChatFragment", e.getMessage());
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;

                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        inputAtUsername(username, false);
                    }
                    break;

                // Reached when the settings screen finishes with OK. The local history is cleared
                // and the list redrawn. haveMoreData is set back to true so paging can load older
                // messages again.
                case USER_STTING:
                    if(conversation!=null){
                        conversation.clearAllMessages();
                    }

                    messageList.refresh();
                    haveMoreData = true;

                    break;
                case 188://拍照或相册选图
                    // Each picked picture is sent by its compressed path as an ordinary image
                    // message, one message per selection.
                    List<LocalMedia> selectList188 = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList188.size(); i++) {
                        sendImageMessage(selectList188.get(i).getCompressPath(),false);
                    }
                    break;
                // 910 is the request code the REDING_DESTRUCTION picker passes to forResult. Each
                // picked image goes through sendImagDes instead of the ordinary path.
                case 910://阅读即焚
                    // 图片选择结果回调
                    List<LocalMedia> selectList910 = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList910.size(); i++) {
                        String path = selectList910.get(i).getCompressPath();
                        sendImagDes(path);
                    }
                    break;

                default:
                    break;
            }
        }
    }





    @Override
    public void onSetMessageAttributes(EMMessage message) {//设置消息属性
        // The robot attribute is added only for contacts found in the robot list during setUpView.
        if(isRobot){
            //设置消息扩展属性
            message.setAttribute("em_robot_message", isRobot);
        }
        String nickname=PreferenceUtils.getString("nickname");
                message.setAttribute("headPic",headPic);
        message.setAttribute("nickname", nickname);
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {//自定消息
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {//点击用户名头像
        //头像点击事件，进入用户主页
        if (!username.equals(DemoHelper.getInstance().getCurrentUsernName())) {
            if (is_abnormal.equals("1")) {
                ToastUtils.myToast("对方账号被冻结，无法查看个人资料");
            } else {

                Intent intent = new Intent(getActivity(), UserInfoManActivity.class);
                intent.putExtra("member_id", member_id);
                startActivity(intent);

            }

        } else {
            Intent intent = new Intent(getActivity(), UserInfoManActivity.class);
            intent.putExtra("member_id", PreferenceUtils.getString("user_member_id"));
            startActivity(intent);

        }
    }

    @Override
    public void onAvatarLongClick(String username) {
        // A long press on an avatar inserts an @mention of that user into the input box.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {

        if (message.getType() == EMMessage.Type.IMAGE) {//图片查看
            EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
            Log.d("lcx", "-----onLookImage-------");
            Intent intent = new Intent(getContext(), MyEaseShowBigImageActivity.class);
            File file = new File(imgBody.getLocalUrl());
            boolean destruction = message.getBooleanAttribute("destruction", false);
            boolean is_destruction = message.getBooleanAttribute("is_destruction", false);
            intent.putExtra("destruction", destruction);
            intent.putExtra("is_destruction", is_destruction);
            intent.putExtra("is_receive", message.direct() == EMMessage.Direct.RECEIVE);
            intent.putExtra("messageId", message.getMsgId());
            // A file that exists on disk is passed as a file Uri. Otherwise the raw local URL is
            // passed in its own extra, so the viewer can work from that string.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                intent.putExtra("uri", uri);
            } else {
                intent.putExtra("localUrl", imgBody.getLocalUrl());
            }
            // A received single-chat image not yet acknowledged gets a read ack before the viewer
            // opens. A failed ack is only printed and does not stop the viewer from opening.
            if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()
                    && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getContext().startActivity(intent);
        }

        return false;
    }


    @Override
    public void onLookImage(EMMessage message) {
        Log.d("lcx","-----onLoo22kImage-------");
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);

    }

    @Override
    public void onMessageBubbleLongClick(
            final EMMessage message, final View imageview) {//气泡长按
        int type = message.getType().ordinal();
        // Text rows flagged is_black are the local warning notices, and they get no popup at all.
        if(type== EMMessage.Type.TXT.ordinal()){
            boolean is_black = message.getBooleanAttribute("is_black", false);
            if (is_black) {
                return;
            }
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_view, null);
        final CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create();
        // The negative y offset lifts the popup above the anchor instead of below it. For example,
        // a 120 px bubble and an 80 px popup give an offset of -200, so the popup's bottom edge
        // meets the bubble's top edge.
        mCustomPopWindow.showAsDropDown(imageview, 0, 0 - imageview.getHeight() - mCustomPopWindow.getHeight());
        TextView tv_copy = (TextView) contentView.findViewById(R.id.tv_copy);
        TextView tv_chehui = (TextView) contentView.findViewById(R.id.tv_chehui);
        TextView tv_del = (TextView) contentView.findViewById(R.id.tv_del);
        // Copy is kept only for plain text. Call, big-expression, gift and burn text rows lose it,
        // gift rows lose recall as well, and every non-text type shown loses copy.
        if(type== EMMessage.Type.TXT.ordinal()){
            boolean isVideoCall = message.getBooleanAttribute("is_video_call", false);
            boolean isVoiceCall = message.getBooleanAttribute("is_voice_call", false);
            if(isVideoCall||isVoiceCall){
                tv_copy.setVisibility(View.GONE);
            }
            else if(message.getBooleanAttribute("em_is_big_expression", false)){
                tv_copy.setVisibility(View.GONE);
            }else if(message.getBooleanAttribute("is_gift_giving", false)){
                tv_copy.setVisibility(View.GONE);
                tv_chehui.setVisibility(View.GONE);
            }else if(message.getBooleanAttribute("destruction", false)){
                tv_copy.setVisibility(View.GONE);
            }
        }
         else if(type== EMMessage.Type.LOCATION.ordinal()){
             tv_copy.setVisibility(View.GONE);
         }
         else if(type== EMMessage.Type.IMAGE.ordinal()){
             tv_copy.setVisibility(View.GONE);
         }
         else if(type== EMMessage.Type.VOICE.ordinal()){
             tv_copy.setVisibility(View.GONE);
         }
         else if(type== EMMessage.Type.VIDEO.ordinal()){
             tv_copy.setVisibility(View.GONE);
         }
         else if(type== EMMessage.Type.FILE.ordinal()){
             tv_copy.setVisibility(View.GONE);
         }


        // Messages received from the peer can never be recalled from this menu.
        if(message.direct()== EMMessage.Direct.RECEIVE){
            tv_chehui.setVisibility(View.GONE);
        }
        tv_chehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
                // The recall runs on a new thread because recallMessage is a blocking SDK call
                // that reports failure by throwing HyphenateException.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 创建一条本地提示消息，代替被撤回的消息
                            final EMMessage msgNotification = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());
                            // The placeholder row is a text message whose body shows the
                            // self-recall string. The message_recall attribute makes
                            // getCustomChatRow render it with EaseChatRecallPresenter.
                            EMTextMessageBody txtBody = new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self));
                            msgNotification.addBody(txtBody);
                            // 设置消息这条消息的时间
                            msgNotification.setMsgTime(contextMenuMessage.getMsgTime());
                            msgNotification.setLocalTime(contextMenuMessage.getMsgTime());
                            // 增加自己特定的属性，来判断是否是撤回的消息，然后更新UI
                            msgNotification.setAttribute("message_recall", true);
                            msgNotification.setStatus(EMMessage.Status.SUCCESS);
                            // 撤回原消息并将提示消息存入到本地
                            EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);
                            EMClient.getInstance().chatManager().saveMessage(msgNotification);

                            // 刷新消息列表
                            messageList.refresh();
                        } catch (final HyphenateException e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
                // This line runs on the UI thread right after the thread starts, whether or not
                // the recall later succeeds.
                EaseDingMessageHelper.get().delete(contextMenuMessage);


            }
        });
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
                ToastUtils.myToast("复制成功");
                // The cast to a text body holds because the copy action is left visible only for
                // text messages.
                clipboard.setPrimaryClip(ClipData.newPlainText(null,
                        ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));

            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                mCustomPopWindow.dissmiss();
                //删除会话内某条消息
                conversation.removeMessage(contextMenuMessage.getMsgId());
                //刷新消息列表
                messageList.refresh();
                EaseDingMessageHelper.get().delete(contextMenuMessage);

            }
        });
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {//扩展列表事件
            case ITEM_VOICE_CALL:
                startVoiceCall();
                break;

            case ITEM_PICTURE:
                // Gallery picker for up to 9 images, compressed before return, with the result
                // coming back under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(ChatFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(9)
                        .compress(true)
                        .cropCompressQuality(90)
                        .minimumCompressSize(5000)
                        .synOrAsy(true)
                        .cropWH(2000, 2000)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case ITEM_TAKE_PICTURE:
                // The camera allows a single shot with the same compression settings and result
                // code as the gallery.
                PictureSelector.create(ChatFragment.this)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .compress(true)
                        .cropCompressQuality(90)
                        .minimumCompressSize(5000)
                        .synOrAsy(true)
                        .cropWH(2000, 2000)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case FIFT_SEND:
                // Tapping the gift item before the gift list has loaded does nothing, because
                // dialogGift is built in the gift-list callback.
                if (dialogGift != null) {
                    dialogGift.show();
                }
                break;
            case REDING_DESTRUCTION:
                // Uses the same picker settings as the gallery item, but passes request code 910
                // so onActivityResult sends the images as burn-after-reading.
                PictureSelector.create(ChatFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(9)
                        .compress(true)
                        .cropCompressQuality(90)
                        .minimumCompressSize(5000)
                        .synOrAsy(true)
                        .cropWH(2000, 2000)
                        .forResult(910);
                break;
            default:
                break;
        }
        return false;
    }

    //选择文件的方法
    protected void selectFileFromLocal() {
        // Accepts any MIME type but only openable content. The chosen Uri comes back as
        // REQUEST_CODE_SELECT_FILE and is sent with sendFileByUri.
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /* 语音通话 */
    protected void startVoiceCall() {
        // Checks run in this order: the two block flags, then the connection, then the microphone
        // permission. These flags are 0 until dialog_box answers.
        if(is_black == 1){
            ToastUtils.myToast("已拉黑对方");
            return;
        }else if(is_black_he == 1){
            ToastUtils.myToast("已被对方拉黑");
            return;
        }
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
                    getPersimmions();

            EMLog.i("EaseChatFragment", "Intent to the ding-msg send activity.");
        }
    }

    private void getPersimmions() {
        // requestEachCombined emits a single Permission for the request. The outgoing call screen
        // opens only when it is granted, and a denial does nothing.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // The call screen receives the peer username and isComingCall false,
                            // which marks this side as the caller.
                            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
                                    .putExtra("isComingCall", false));
                            inputMenu.hideExtendMenuContainer();
                        }
                    }
                });
    }

    /** 视频通话 */
    protected void startVideoCall() {
        // Shows a toast when the client is offline. Otherwise it only hides the extend menu
        // container.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            inputMenu.hideExtendMenuContainer();
        }
    }

    @Override
    public void showPop() {
        // After the base popup, opens the user settings screen for result. An OK result is handled
        // in the USER_STTING case, which clears local history.
        super.showPop();

        Intent intent = new Intent(getActivity(), EaseUserSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("toChatUsername", toChatUsername);
        intent.putExtras(bundle);
        startActivityForResult(intent, USER_STTING);
    }

    /**
     * Maps the flag attributes on text messages to custom row types and presenters. It is returned
     * from onSetCustomChatRowProvider.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {

        @Override
        public int getCustomChatRowTypeCount() {
            // Must stay above the largest type returned by getCustomChatRowType, currently 27.
            return 30;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {//自定消息
            if (message.getType() == EMMessage.Type.TXT) {
                // voice call
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                    // video call
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                } else if(message.getBooleanAttribute("is_gift_giving", false)){
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_GIFT_GIVING : MESSAGE_TYPE_SENT_GIFT_GIVING;
                }else if(message.getBooleanAttribute("destruction", false)){
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_DESTRUCTION : MESSAGE_TYPE_SENT_DESTRUCTION;
                }else if(message.getBooleanAttribute("is_black", false)){
                    return MESSAGE_TYPE_RECV_BLACK;
                }
                else if (message.getBooleanAttribute("message_recall", false)) {
                    return MESSAGE_TYPE_RECALL;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Checks message_recall second, whereas getCustomChatRowType checks it last, so a
            // message carrying two flags can get a type and a presenter from different branches.
            // When no flag matches it returns null.
            if (message.getType() == EMMessage.Type.TXT) {
                // voice call or video call
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {
                    return new EaseChatVoiceCallPresenter();
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return new EaseChatRecallPresenter();
                }else if(message.getBooleanAttribute("is_gift_giving", false)){
                    return new EaseGiftPresenter();
                }else if(message.getBooleanAttribute("destruction", false)){
                    return new EaseDestructionPresenter();
                }else if(message.getBooleanAttribute("is_black", false)){
                    return new EaseBlackPresenter();
                }

            }
            return null;
        }

    }


    @Override
    protected void sendMessageForServer(EMMessage message, String type) {
        super.sendMessageForServer(message,type);
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken());
        params.put("member_id", toChatUsername);
        params.put("type", type);
        if (message == null) {
            sendMessage(message);
            return;
        }
        if (type.equals("0")) {
            //文本消息
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            params.put("content", body.getMessage());
        }else if (type.equals("2")) {
            //语音消息
            String id = PreferenceUtils.getString("id");
            long l = System.currentTimeMillis();
            String s = l + "";
            String path="yiguo/voide/"+s+id+".amr";
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            params.put("content", "https://img.chat.example/"+path);

            // The upload starts without being awaited. The backend post below can go out before
            // the file exists in storage.
            saveOSS(path, body.getLocalUrl());
        }else if (type.equals("1")) {
            //图片消息
            String id = PreferenceUtils.getString("id");
            long l = System.currentTimeMillis();
            String s = l + "";
            // Image keys follow the same millis-plus-id pattern as voice, under the img prefix
            // with a .jpg extension.
            String path="yiguo/img/"+s+id+".jpg";
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            params.put("content", "https://img.chat.example/"+path);
            saveOSS(path, body.getLocalUrl());
        }


        // Message types other than "0", "1" and "2" are posted with only the token, member and
        // type fields.
        PostRequest request = OkGo.<BaseResponse<Void>>post("https://api.chat.example/index.php//Api/Chat/send_message")
                .tag(getActivity())
                .params(params);
        request.execute(new JsonCallback<BaseResponse<Void>>(getActivity(), false, "") {

            @Override
            public void onSuccess(@Nullable BaseResponse<Void> response) {
                sendMessage(message);
            }
        });
    }



    /**
     * Uploads one local file to one object key using one-element lists. Both callbacks are empty,
     * so a failed upload leaves no trace in the chat.
     */
    private void saveOSS(String path, String url) {
        List<String> list = new ArrayList<>();
        List<String> ossPath = new ArrayList<>();

        list.add(path);
        ossPath.add(url);
        //oss上传工具类
        OSSOperUtils.newInstance(getActivity()).putObjectMethod2(list, ossPath, new OssCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });

    }


    /**
     * Loads the peer dialog state into the shared fields, builds the gift dialog, handles a frozen
     * peer, and saves at most one kind of local warning row per response. Each row carries
     * is_black, so it renders with EaseBlackPresenter and has no long-press menu.
     */
    private void getDataFramServer() {

        HttpParams params = new HttpParams();

        //添加请求参数
        params.put("token", AccountUtils.getUserToken());
        params.put("member_id", toChatUsername);

        PostRequest request = OkGo.<BaseResponse<BoxBean>>post("https://api.chat.example/index.php//Api/Chat/dialog_box")
                .tag(getActivity())
                .params(params);

        request.execute(new JsonCallback1<BaseResponse<BoxBean>>(getContext(), false, "") {

            @Override
            public void onSuccess(@Nullable BaseResponse<BoxBean> response) {

                BoxBean data = response.getData();
                BoxBean response1 = data;
                member_id = response1.getObject_id();
                // is_abnormal takes the dialog_box freeze field. The safety check below reads a
                // different field, getIs_abnormal.
                is_abnormal = response1.getDialog_box();
                diamond_num= response1.getMember_diamond_num();
                is_black = response1.getIs_black();
                is_black_he = response1.getIs_black_he();
                headPic = response1.getMy_photo_path();
                 headPic2 = response1.getPhoto_path();
                // The gift dialog is built here because it shows the diamond balance that was just
                // assigned.
                showGiftDialg();

                if(is_abnormal.equals("1")){
                    ToastUtils.myToast("对方账号被冻结，暂时无法收到你的消息");
                    // A frozen peer gets a toast and the input menu switches to its frozen state.
                    inputMenu.dongJie();
                }

                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
                List<EMMessage> allMessages = conversation.getAllMessages();

                // When the server flags the peer as abnormal, the safety warning is saved unless
                // the history already holds either warning text. So a peer first seen as normal
                // keeps only the general reminder.
                if (response1.getIs_abnormal().equals("1")) {
                        //对方具有危险情况
                    //两条提示都没有时，保存"存在安全异常,请谨慎联系!"
                    boolean isbao = false;
                    for (int i = 0; i < allMessages.size(); i++) {
                        EMMessage em_message = allMessages.get(i);
                        if(em_message.getBody() instanceof EMTextMessageBody){
                            EMTextMessageBody body = (EMTextMessageBody) em_message.getBody();
                            // This local is_black shadows the field of the same name. It reads the
                            // message attribute and leaves the block flag untouched.
                            boolean is_black = em_message.getBooleanAttribute("is_black", false);
                            if(is_black){
                                if(body.getMessage().equals("该用户存在安全异常,请谨慎联系!")){
                                    isbao=true;
                                }
                            }
                        }
                    }

                    for (int i = 0; i < allMessages.size(); i++) {
                        EMMessage em_message = allMessages.get(i);
                        if(em_message.getBody() instanceof EMTextMessageBody){
                            EMTextMessageBody body = (EMTextMessageBody) em_message.getBody();
                            boolean is_black = em_message.getBooleanAttribute("is_black", false);
                            if(is_black){
                                if(body.getMessage().equals("健康交流，借平台进行违法活动交流将被冻结账号")){
                                    isbao=true;
                                }
                            }
                        }
                    }
                    if(!isbao){
                        // The warning is built as an outgoing text addressed to the peer, given a
                        // random UUID id and marked SUCCESS. It is only saved locally and never
                        // sent.
                        EMMessage em_message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                        em_message.setTo(toChatUsername);
                        String uuid = UUID.randomUUID().toString();
                        EMTextMessageBody body = new EMTextMessageBody("该用户存在安全异常,请谨慎联系!");
                        em_message.setAttribute("is_black", true);
                        em_message.addBody(body);
                        em_message.setMsgId(uuid);
                        em_message.setStatus(EMMessage.Status.SUCCESS);
                        try {
                            EMClient.getInstance().chatManager().saveMessage(em_message);
                            // After the save, the list is redrawn and haveMoreData reset, so the
                            // new row appears and paging still works.
                            messageList.refresh();
                            messageList.refresh2();
                            haveMoreData = true;
                        } catch (Exception e) {
                            System.out.println("保存消息失败");
                        }
                    }

                } else {//保存
                    //健康交流，借平台进行违法活动交流将被冻结账号
                    boolean isbao = false;
                    for (int i = 0; i < allMessages.size(); i++) {
                        EMMessage em_message = allMessages.get(i);
                        if(em_message.getBody() instanceof EMTextMessageBody){
                            EMTextMessageBody body = (EMTextMessageBody) em_message.getBody();
                            boolean is_black = em_message.getBooleanAttribute("is_black", false);
                            if(is_black){
                                if(body.getMessage().equals("健康交流，借平台进行违法活动交流将被冻结账号")){
                                    isbao=true;
                                }
                            }
                        }
                    }
                    if(!isbao){
                        EMMessage em_message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                        em_message.setTo(toChatUsername);
                        String uuid = UUID.randomUUID().toString();
                        EMTextMessageBody body = new EMTextMessageBody("健康交流，借平台进行违法活动交流将被冻结账号");
                        em_message.setAttribute("is_black", true);
                        em_message.addBody(body);
                        em_message.setMsgId(uuid);
                        em_message.setStatus(EMMessage.Status.SUCCESS);
                        try {
                            EMClient.getInstance().chatManager().saveMessage(em_message);
                            messageList.refresh();
                            messageList.refresh2();
                            haveMoreData = true;
                        } catch (Exception e) {
                            System.out.println("保存消息失败");
                        }
                    }
                }

            }
        });

    }

    /**
     * Refreshes the cached contact for the peer. A missing contact is created with the avatar and
     * nickname. An existing one is saved again only when its avatar URL differs, so a nickname
     * change alone is not stored.
     */
    private void get_object_info() {
        HttpParams params = new HttpParams();

        //添加请求参数
        params.put("token", AccountUtils.getUserToken());
        params.put("member_id", toChatUsername);
        PostRequest request = OkGo.<BaseResponse<BoxBean>>post("https://api.chat.example/index.php//Api/Chat/get_object_info")
                .tag(getActivity())
                .params(params);
        request.execute(new JsonCallback1<BaseResponse<BoxBean>>(getContext(), false, "") {

            @Override
            public void onSuccess(@Nullable BaseResponse<BoxBean> response) {
                BoxBean data = response.getData();
                BoxBean response1 = data;
                headPic2 = response1.getPhoto_path();
                EaseUser userInfo = DemoHelper.getInstance().getUserInfo(toChatUsername);
                if( userInfo==null){
                    userInfo = new EaseUser(toChatUsername);
                    userInfo.setAvatar(headPic2);
                    userInfo.setNickname(response1.getNick_name());
                    DemoHelper.getInstance().saveContact(userInfo);
                }else {
                    // The existing avatar is compared by equals on the cached value. The contact
                    // is rewritten only when the URL actually changed.
                    if(!userInfo.getAvatar().equals(headPic2)){
                        userInfo.setAvatar(headPic2);
                        userInfo.setNickname(response1.getNick_name());
                        DemoHelper.getInstance().saveContact(userInfo);
                    }
                }
            }
        });

    }

    /**
     * Fetches the gift list and builds a paged bottom-sheet dialog with 8 gifts per page and a dot
     * indicator. It is called after dialog_box returns and again after a payment event, and each
     * call replaces dialogGift.
     */
    private void showGiftDialg() {
        HttpParams params = new HttpParams();

        PostRequest request = OkGo.<BaseResponse<List<GiftBean>>>post("https://api.chat.example/index.php//Api/Public/get_gift_list")
                .tag(getActivity())
                .params(params);
        request.execute(new JsonCallback<BaseResponse<List<GiftBean>>>(getContext(), false, "") {
            @Override
            public void onSuccess(@Nullable BaseResponse<List<GiftBean>> response) {

                View giftView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_item_gift, null, false);
                ImageView imageView4H = (ImageView) giftView.findViewById(R.id.imageView4H);
                ViewPager vp = (ViewPager) giftView.findViewById(R.id.vp);
                TextView tv_cz = giftView.findViewById(R.id.tv_cz);
                TextView nickName = giftView.findViewById(R.id.nickName);
                tv_dianz = giftView.findViewById(R.id.tv_dianz);

                List<List<GiftBean>> datas = new ArrayList<>();
                // For example, 19 gifts split into pages of 8, 8 and 3, giving 3 pages and 3
                // indicator dots.
                datas = JayCommonUtil.splitList(response.getData(), 8);
                final List<ViewFactoryChat> listViewFactory = new ArrayList<>();
                // Shows the balance held in diamond_num at the moment the dialog is built.
                tv_dianz.setText(""+diamond_num);
                EaseUser userInfo = EaseUserUtils.getUserInfo(toChatUsername);
                if (userInfo != null) {
                    nickName.setText(userInfo.getNickname());
                    XImage.loadImage(imageView4H, userInfo.getAvatar());
                }
                tv_cz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                        // The dialog is dismissed after the recharge screen starts. A later
                        // payment event rebuilds it through onEvent.
                        dialogGift.dismiss();
                    }
                });
                final List<View> viewList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    ViewFactoryChat viewFactory = new ViewFactoryChat(getContext(), datas.get(i));
                    View view = viewFactory.creatView();
                    viewList.add(view);
                    listViewFactory.add(viewFactory);
                    viewFactory.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Selection is single across all pages: every gift on every page is
                            // unchecked first. Only the tapped item on the current page is then
                            // checked.
                            for (int j = 0; j < listViewFactory.size(); j++) {
                                for (int i = 0; i < listViewFactory.get(j).getAdapter().getData().size(); i++) {
                                    listViewFactory.get(j).getAdapter().getData().get(i).setIscheck(false);
                                }
                            }
                            // position indexes the page the pager is currently showing, which is
                            // the page whose adapter raised the click.
                            listViewFactory.get(vp.getCurrentItem()).getAdapter().getData().get(position).setIscheck(true);
                            // Every page's adapter is notified, so check marks cleared on other
                            // pages redraw too.
                            for (int j = 0; j < listViewFactory.size(); j++) {
                                listViewFactory.get(j).getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                    viewFactory.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            ViewGiftAdapter mAdapter = (ViewGiftAdapter) adapter;
                            // R ids are not constants in this build, so the id is compared rather than switched on.
                            if (view.getId() == R.id.tv_fasong) {
                                    String gift_id = mAdapter.getData().get(position).getId();
                                    String img_url = mAdapter.getData().get(position).getPic();
                                    String gift_name = mAdapter.getData().get(position).getName();
                                    String gift_price = mAdapter.getData().get(position).getDiamond_num();
                                    giveGifts(gift_id,img_url,gift_name,gift_price,null);
                                    dialogGift.dismiss();
                            }
                        }
                    });
                }

                AdapterViewpager2 adapter = new AdapterViewpager2(viewList);
                vp.setAdapter(adapter);

                // A new dialog replaces any earlier one, so the gift menu item always shows the
                // most recent build.
                dialogGift = new BottomSheetDialog(getActivity(), R.style.dialogNoBg);
                dialogGift.setContentView(giftView);
                dialogGift.setCancelable(true);
                dialogGift.setCanceledOnTouchOutside(true);
                ScaleCircleNavigator indicator =new ScaleCircleNavigator(getActivity());
                // One dot per page. A dot click jumps to that page, and ViewPagerHelper keeps the
                // dots following swipes.
                indicator.setCircleCount(viewList.size());
                indicator.setNormalCircleColor(Color.LTGRAY);
                indicator.setSelectedCircleColor(getActivity().getResources().getColor(R.color.color_main));
                indicator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
                    @Override
                    public void onClick(int index) {
                        vp.setCurrentItem(index);
                    }
                });
                MagicIndicator magicIndicator2 = giftView.findViewById(R.id.magic_indicator2);
                magicIndicator2.setNavigator(indicator);
                ViewPagerHelper.bind(magicIndicator2,vp);

            }


        });
    }

    /**
     * Asks the backend to give a gift to the peer. The response status decides what follows: 1
     * sends the gift message and updates the balance, 2 opens the recharge prompt, and any other
     * value shows the server's info text.
     */
    private void giveGifts(String gift_id, String img_url, String gift_name,String gift_price, EMMessage emMessage) {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("gift_id", gift_id);
        params.put("member_id", toChatUsername);


        //添加请求参数
        params.put("token", AccountUtils.getUserToken());

        PostRequest request = OkGo.<BaseResponse<GiftBean>>post("https://api.chat.example/index.php//Api/Chat/gifts")
                .params(params);
        request.execute(new JsonCallback<BaseResponse<GiftBean>>(getContext(), false, "") {
            @Override
            public void onSuccess(@Nullable BaseResponse<GiftBean> response) {
                if (response.getData().getStatus()==1) {//成功
                    // The gift message is a text "[礼物]" whose is_gift_giving attribute gives it
                    // row type 23 or 24 and EaseGiftPresenter. It carries the image, name and
                    // price attributes for that row.
                    EMMessage message = EMMessage.createTxtSendMessage("[礼物]", toChatUsername);
                    message.setAttribute("is_gift_giving", true);
                    message.setAttribute("img_url", img_url);
                    message.setAttribute("gift_name", gift_name);
                    message.setAttribute("gift_price", gift_price);
                    sendMessage(message);
                    diamond_num=response.getData().getDiamond_num();
                    // tv_dianz was assigned when the gift dialog was built, which happens before
                    // any gift can be sent.
                    tv_dianz.setText(""+diamond_num);

                } else if (response.getData().getStatus()==2) {//余额不足
                    MyDialog myDialog=new MyDialog(getActivity());
                    myDialog.showDilaog("充值后即可赠送礼物");
                } else {
                    ToastUtil.getInstance()._short(getActivity(),response.getInfo());
                }
            }

            @Override
            public void onError(@Nullable Response<BaseResponse<GiftBean>> response) {
                // Only delegates to the base callback, so a failed gift request adds no handling
                // of its own.
                super. onError(response);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the EventBus subscription added in setUpView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending OkGo request, so callbacks that touch this fragment's views do not
        // run after the views are gone.
        OkGo.getInstance().cancelAll();
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if(event.getMesage().equals("支付成功")){
            showGiftDialg();
        } else if(event.getMesage().equals("刷新消息")){
            messageList.refresh();
            messageList.refresh2();
            haveMoreData = true;
        }
    }

}
