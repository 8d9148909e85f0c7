/*
 * Shows one chat image full screen, and handles the burn-after-reading case where a received image
 * is shown blurred until the viewer long-presses it. On create it reads the intent extras, asks
 * the server for the countdown length and the viewer's VIP and verification flags, and starts
 * loading the picture. A local file is decoded from cache or by an async task; otherwise the
 * message attachment is downloaded through the chat SDK. A long press on a received,
 * not-yet-burned image shows the sharp bitmap and starts a one-second Handler countdown, then
 * blurs it again and records the burn. Every exit path clears pending countdown messages and sets
 * RESULT_OK once a download succeeded.
 */
package com.dorromex.yiguo.ui.easeui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseImageCache;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.EaseLoadLocalBigImgTask;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.ImageUtils;
import com.dorromex.yiguo.R;
import com.dorromex.yiguo.bean.FSBean22;
import com.dorromex.yiguo.http.BaseResponse;
import com.dorromex.yiguo.http.JsonCallback;
import com.dorromex.yiguo.ui.activity.Authentication2Activity;
import com.dorromex.yiguo.ui.activity.VipActivity;
import com.dorromex.yiguo.utils.AccountUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mmkv.MMKV;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jetbrains.annotations.Nullable;

public class MyEaseShowBigImageActivity extends EaseBaseActivity {
    private static final String TAG = "ShowBigImage";
    private ProgressDialog pd;
    private ImageView image;
    /**
     * Overwritten in onCreate by the "default_image" extra, or by the avatar drawable when that
     * extra is absent; shown whenever no picture can be decoded.
     */
    private int default_res = R.drawable.ease_default_image;
    /**
     * The sharp decoded image, shared by the loaders, the long-press reveal and the countdown so
     * the unblurred version can be redrawn after Glide has shown a blurred one.
     */
    private Bitmap bitmap;
    /**
     * Set only after a downloaded file decodes successfully; each close path turns it into
     * RESULT_OK for the caller.
     */
    private boolean isDownloaded;
    /**
     * Target path of the attachment download; the temporary download file is renamed onto it and
     * it becomes the cache key.
     */
    private String localFilePath;
    /**
     * is_state, vipe and vip_burn_time are filled from the server response and choose which upsell
     * prompt appears once the photo is burned.
     */
    String msgId = "",is_state = "",vipe = "",vip_burn_time = "";
    /**
     * Intent flag marking the image as burn-after-reading; together with is_receive it decides
     * whether the picture is blurred.
     */
    private boolean destruction;
    EMMessage msg;
    /**
     * is_destruction means the photo was already burned and can no longer be revealed; is_receive
     * means the viewer is the recipient rather than the sender.
     */
    private boolean is_destruction, is_receive;
    private RelativeLayout rl_destruction;
    private ImageView iv_1,iamge2;
    private TextView tv_3,tv_1,tv_time;
    TextView vip;
    /**
     * Local image location; when its file exists the picture is shown without downloading.
     */
    Uri uri;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive status bar is set up before setContentView, and the window is then forced
        // full screen so the image covers the status bar area.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .init();
        setContentView(R.layout.ease_activity_show_big_image2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        image = (ImageView) findViewById(cn.jzvd.R.id.image);
        ProgressBar loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
        // Replaces the field initializer, so without the extra the fallback is the avatar
        // drawable, not the default image.
        default_res = getIntent().getIntExtra("default_image", R.drawable.ease_default_avatar);
        uri = getIntent().getParcelableExtra("uri");
        // getExtras() must be non-null here; a caller that starts this screen without extras would
        // crash on this line.
        localFilePath = getIntent().getExtras().getString("localUrl");
        msgId = getIntent().getExtras().getString("messageId");
        destruction = getIntent().getExtras().getBoolean("destruction");
        is_destruction = getIntent().getExtras().getBoolean("is_destruction");
        is_receive = getIntent().getExtras().getBoolean("is_receive");
        // The message record is looked up by id and later used both as the recipient source for
        // the burn notice and as the place where the burned flag is stored.
        msg = EMClient.getInstance().chatManager().getMessage(msgId);

        rl_destruction = findViewById(R.id.rl_destruction);
        iv_1 = findViewById(R.id.iv_1);
        tv_3 = findViewById(R.id.tv_3);
        tv_1 = findViewById(R.id.tv_1);
        tv_time = findViewById(R.id.tv_time);
        vip = findViewById(R.id.vip);
        iamge2 = findViewById(com.hyphenate.easeui.R.id.iamge2);

        // The button's current label picks the destination: the real-person verification label
        // opens Authentication2Activity, any other label opens VipActivity.
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vip.getText().toString().equals("真人认证")) {
                    startActivity(new Intent(MyEaseShowBigImageActivity.this, Authentication2Activity.class));
                } else {
                    startActivity(new Intent(MyEaseShowBigImageActivity.this, VipActivity.class));

                }
            }
        });


        EMLog.d(TAG, "show big msgId:"+msgId);

        // The request sends only the user token; the reply supplies the countdown seconds and the
        // flags that select the upsell text.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken());

        OkGo.<BaseResponse<FSBean22>>post("https://api.example/index.php//Api/Show/browse_photo")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<BaseResponse<FSBean22>>(this,false,"") {
                    @Override
                    public void onSuccess(@Nullable BaseResponse<FSBean22> response) {
                        // The countdown length comes from the server as text, so "10" gives a
                        // 10-second reveal; a non-numeric value would throw NumberFormatException
                        // inside this callback.
                        time =  Integer.parseInt(response.getData().second);
                        is_state = response.getData().is_state;
                        vipe=response.getData().is_vip;
                        vip_burn_time=response.getData().vip_burn_time;
                        // Only a received burn-after-reading image gets the overlay and the
                        // long-press reveal; every other combination hides the overlay and shows
                        // iamge2 directly.
                        if (is_receive) {
                            if (destruction) {
                                // The flags are checked again inside the listener because the
                                // countdown sets is_destruction to true when it ends, which turns
                                // later long presses into no-ops.
                                image.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if (is_receive) {
                                            if (destruction) {
                                                if (!is_destruction) {
                                                    tv_time.setVisibility(View.VISIBLE);
                                                    rl_destruction.setVisibility(View.GONE);
                                                    tv_time.setText(time + "s");
                                                    // Draws the sharp bitmap over the blurred Glide
                                                    // result, so bitmap must already be loaded when the
                                                    // user long-presses.
                                                    image.setImageBitmap(bitmap);
                                                    iamge2.setVisibility(View.VISIBLE);
                                                    // The first tick runs at once, so with time 3 the
                                                    // label reads 3s, then 2s at once, 1s after a
                                                    // second, 0s after two, and the image burns after
                                                    // three seconds.
                                                    handler.sendEmptyMessage(19);
                                                    // The CMD message goes to the original sender and
                                                    // carries the message id, so the other side can tell
                                                    // which photo was opened.
                                                    EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                                    EMCmdMessageBody cmdBody = new EMCmdMessageBody("destruction");
                                                    cmdMsg.setTo(msg.getFrom());
                                                    cmdMsg.addBody(cmdBody);
                                                    cmdMsg.setAttribute("destruction", true);
                                                    cmdMsg.setAttribute("msgId", msgId);
                                                    EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                                    // Stores the burned flag on the local message record
                                                    // and saves it through updateMessage.
                                                    msg.setAttribute("is_destruction", true);
                                                    EMClient.getInstance().chatManager().updateMessage(msg);
                                                }
                                            }
                                        }
                                        // Returning true consumes the long-press event.
                                        return true;
                                    }
                                });
                                // The overlay stays visible until the long press hides it; iamge2
                                // is hidden while the photo is covered.
                                rl_destruction.setVisibility(View.VISIBLE);
                                iamge2.setVisibility(View.GONE);
                                // An already burned photo shows the burned caption and icon
                                // instead of the reveal hint, then chooses an upsell from the
                                // stored "sex" value.
                                if (is_destruction) {
                                    tv_time.setVisibility(View.GONE);
                                    tv_1.setVisibility(View.GONE);
                                    iamge2.setVisibility(View.GONE);
                                    tv_3.setText("照片已焚毁");
                                    iv_1.setImageResource(R.mipmap.com_photo_yhjf_yfh);
                                    // When "sex" is "1" the VIP prompt shows only if vipe is "0";
                                    // any other value of "sex" gets the verification prompt, shown
                                    // only if is_state is "0".
                                    if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("sex")) && MMKV.defaultMMKV().decodeString("sex").equals("1")) {
                                        Log.d("lcx", "--------sex---1---");
                                        if (vipe.equals("0")) {
                                            vip.setVisibility(View.VISIBLE);
                                            tv_1.setVisibility(View.VISIBLE);

                                            tv_1.setText("会员可延长查看时间长达" +vip_burn_time+"秒");

                                        } else {
                                            vip.setVisibility(View.GONE);
                                            tv_1.setVisibility(View.GONE);
                                        }

                                    } else {
                                        Log.d("lcx", "--------sex---2--");
                                        if ("0".equals(is_state)) {
                                            tv_1.setText("真人认证可延长查看时间长达"+vip_burn_time+"秒");
                                            vip.setVisibility(View.VISIBLE);
                                            tv_1.setVisibility(View.VISIBLE);
                                        } else {
                                            vip.setVisibility(View.GONE);
                                            tv_1.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            } else {
                                rl_destruction.setVisibility(View.GONE);
                                iamge2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_destruction.setVisibility(View.GONE);
                            iamge2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@Nullable Response<BaseResponse<FSBean22>> response) {
                        super.onError(response);
                        // On failure the countdown falls back to 5 seconds and is_state is
                        // cleared; vipe and vip_burn_time keep their earlier values, which are
                        // empty strings at first.
                        time = 5;
                        is_state="";
                        // Same screen setup as the success path; with is_state empty the
                        // verification prompt stays hidden, because "0".equals("") is false.
                        if (is_receive) {
                            if (destruction) {
                                image.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        if (is_receive) {
                                            if (destruction) {
                                                if (!is_destruction) {
                                                    tv_time.setVisibility(View.VISIBLE);
                                                    rl_destruction.setVisibility(View.GONE);
                                                    tv_time.setText(time + "s");
                                                    image.setImageBitmap(bitmap);
                                                    iamge2.setVisibility(View.VISIBLE);
                                                    handler.sendEmptyMessage(19);
                                                    EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                                    EMCmdMessageBody cmdBody = new EMCmdMessageBody("destruction");
                                                    cmdMsg.setTo(msg.getFrom());
                                                    cmdMsg.addBody(cmdBody);
                                                    cmdMsg.setAttribute("destruction", true);
                                                    cmdMsg.setAttribute("msgId", msgId);
                                                    EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                                                    msg.setAttribute("is_destruction", true);
                                                    EMClient.getInstance().chatManager().updateMessage(msg);
                                                }
                                            }
                                        }
                                        return true;
                                    }
                                });
                                rl_destruction.setVisibility(View.VISIBLE);
                                iamge2.setVisibility(View.GONE);
                                if (is_destruction) {
                                    tv_time.setVisibility(View.GONE);
                                    tv_1.setVisibility(View.GONE);
                                    iamge2.setVisibility(View.GONE);
                                    tv_3.setText("照片已焚毁");
                                    iv_1.setImageResource(R.mipmap.com_photo_yhjf_yfh);
                                    if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("sex")) && MMKV.defaultMMKV().decodeString("sex").equals("1")) {
                                        Log.d("lcx", "--------sex---1---");
                                        if (vipe.equals("0")) {
                                            vip.setVisibility(View.VISIBLE);
                                            tv_1.setVisibility(View.VISIBLE);

                                            tv_1.setText("会员可延长查看时间长达" +vip_burn_time+"秒");
                                        } else {
                                            vip.setVisibility(View.GONE);
                                            tv_1.setVisibility(View.GONE);
                                        }

                                    } else {
                                        Log.d("lcx", "--------sex---2--");
                                        if ("0".equals(is_state)) {
                                            tv_1.setText("真人认证可延长查看时间长达"+vip_burn_time+"秒");
                                            vip.setVisibility(View.VISIBLE);
                                            tv_1.setVisibility(View.VISIBLE);
                                        } else {
                                            vip.setVisibility(View.GONE);
                                            tv_1.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            } else {
                                rl_destruction.setVisibility(View.GONE);
                                iamge2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_destruction.setVisibility(View.GONE);
                            iamge2.setVisibility(View.VISIBLE);
                        }
                    }
                });



        // A URI counts as local only if its file exists; the bitmap cache is checked first under
        // the same path that downloads store under.
        if (uri != null && new File(uri.getPath()).exists()) {
            EMLog.d(TAG, "showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            bitmap = EaseImageCache.getInstance().get(uri.getPath());
            if (bitmap == null) {
                // Decodes off the UI thread with a 640 by 960 size bound; the progress bar is
                // handed to the task.
                EaseLoadLocalBigImgTask task = new EaseLoadLocalBigImgTask(this, uri.getPath(), image, loadLocalPb,
                        640, 960);
                task.setOnItemClickListener(new EaseLoadLocalBigImgTask.OnItemClickListener() {
                    @Override
                    public void onItemClick(Bitmap mbitmap) {
                        bitmap = mbitmap;
                        loadImage(mbitmap);
                    }
                });
                // Above API level 10 the task runs on the shared thread pool, so it can run
                // alongside other AsyncTasks instead of queuing behind them.
                if (Build.VERSION.SDK_INT > 10) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    task.execute();
                }

            } else {
                loadImage(bitmap);
            }
        } else {
            // Without a usable local file the attachment is downloaded when a message id was
            // given; otherwise only the default image is shown.
            if (msgId != null) {
                // try to download the attach.
                downloadImage(msgId);
            } else {
                image.setImageResource(default_res);
            }
        }
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pending countdown ticks are dropped before finishing so they cannot touch views
                // afterwards.
                handler.removeCallbacksAndMessages(null);
                if (isDownloaded){
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        // Tapping the image closes the screen the same way as the close button.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                if (isDownloaded){
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

    }



    /**
     * Blur (radius 25, sampling 4) applies only when the image is burn-after-reading and the
     * viewer is the recipient; the sender and normal images see the sharp bitmap.
     */
    private void loadImage(Bitmap bitmap) {
        if (destruction) {
            if (is_receive) {
                RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(25, 4));
                Glide.with(this)
                        .load(bitmap)
                        .apply(options)
                        .into(image);
            } else {
                image.setImageBitmap(bitmap);
            }
        } else {
            image.setImageBitmap(bitmap);
        }

    }


    @SuppressLint("NewApi")
    private void downloadImage(String messageId){
        EMLog.e(TAG, "download with messageId: " + messageId);
        String str1 = getResources().getString(R.string.Download_the_pictures);
        pd = new ProgressDialog(MyEaseShowBigImageActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(str1);
        pd.show();

        File file = new File(localFilePath);
        // The temporary file sits beside the target with a "temp_" prefix, for example /x/a.jpg
        // gives /x/temp_a.jpg; success renames it onto the target and failure deletes it.
        String tmpPath = file.getParent() + "/temp_" + file.getName();

        final EMCallBack callback = new EMCallBack() {

            @Override
            public void onSuccess() {
                EMLog.e(TAG, "onSuccess");


                // View and file work is posted to the UI thread through runOnUiThread.
                MyEaseShowBigImageActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new File(tmpPath).renameTo(new File(localFilePath));

                        DisplayMetrics metrics = new DisplayMetrics();
                        MyEaseShowBigImageActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int screenWidth = metrics.widthPixels;
                        int screenHeight = metrics.heightPixels;
                        // Decodes the downloaded file scaled to the screen's pixel size; a null
                        // result falls back to default_res and leaves isDownloaded false.
                        bitmap = ImageUtils.decodeScaleImage(localFilePath, screenWidth, screenHeight);
                        if (bitmap == null) {
                            image.setImageResource(default_res);
                        } else {
                            // Same blur rule as loadImage, repeated here for the freshly decoded
                            // bitmap.
                            if (destruction) {
                                if (is_receive) {
                                    RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(25, 4));
                                    Glide.with(MyEaseShowBigImageActivity.this)
                                            .load(bitmap)
                                            .apply(options)
                                            .into(image);
                                } else {
                                    image.setImageBitmap(bitmap);
                                }
                            } else {
                                image.setImageBitmap(bitmap);
                            }
                            // Caching under localFilePath lets a later open find the bitmap
                            // through the cache lookup in onCreate without downloading again.
                            EaseImageCache.getInstance().put(localFilePath, bitmap);
                            isDownloaded = true;
                        }
                        // The dialog is dismissed only while the activity is still alive, since
                        // dismissing after destruction would act on a dead window.
                        if (!isFinishing() && !isDestroyed()) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(int error, String msg) {
                EMLog.e(TAG, "offline file transfer error:" + msg);
                // The partial temporary file is removed off the UI thread before the UI is
                // updated.
                File file = new File(tmpPath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                MyEaseShowBigImageActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()){
                            image.setImageResource(default_res);
                            pd.dismiss();
                            // Error code 400 additionally shows the image-expired toast; other
                            // errors just show the default image.
                            if (error == 400) {
                                Toast.makeText(getApplicationContext(), R.string.Image_expired, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                EMLog.d(TAG, "Progress: " + progress);
                // The label is built as prefix plus percent, so progress 42 shows the prefix
                // followed by "42%".
                final String str2 = getResources().getString(R.string.Download_the_pictures_new);
                MyEaseShowBigImageActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()){
                            pd.setMessage(str2 + progress + "%");
                        }
                    }
                });
            }
        };
        // The callback must be attached before downloadAttachment starts, so that it receives
        // every progress and completion event.
        EMMessage msgObj = EMClient.getInstance().chatManager().getMessage(messageId);
        msgObj.setMessageStatusCallback(callback);
        EMLog.e(TAG, "downloadAttachement");
        EMClient.getInstance().chatManager().downloadAttachment(msgObj);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: pending ticks are cleared and RESULT_OK is set after
        // a successful download.
        handler.removeCallbacksAndMessages(null);
        if (isDownloaded){
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Countdown seconds left; 5 until the server reply or its error path sets it, then decremented
     * once per tick.
     */
    int time =5;
    /**
     * Created during activity construction, so the ticks run on the main thread and may touch
     * views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 17) {
                if (isDown) {
                    tv_time.setVisibility(View.VISIBLE);
                    rl_destruction.setVisibility(View.GONE);
                    iamge2.setVisibility(View.VISIBLE);
                    tv_time.setText(time + "s");
                    image.setImageBitmap(bitmap);
                    handler.sendEmptyMessageDelayed(19, 1000);
                }
            } else if (message.what == 19) {
                // At zero the image is blurred again, the burn notice is sent, the burned caption
                // and upsell are shown, and is_destruction is set so no later long press reveals
                // it.
                if (time == 0) {
                    RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(25, 4));
                    Glide.with(MyEaseShowBigImageActivity.this)
                            .load(bitmap)
                            .apply(options)
                            .into(image);

                    EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    EMCmdMessageBody cmdBody = new EMCmdMessageBody("destruction");
                    cmdMsg.setTo(msg.getFrom());
                    cmdMsg.addBody(cmdBody);
                    cmdMsg.setAttribute("destruction", true);
                    cmdMsg.setAttribute("msgId", msgId);
                    EMClient.getInstance().chatManager().sendMessage(cmdMsg);

                    tv_time.setVisibility(View.GONE);
                    rl_destruction.setVisibility(View.VISIBLE);
                    tv_1.setVisibility(View.GONE);
                    iamge2.setVisibility(View.GONE);
                    tv_3.setText("照片已焚毁");
                    // Same upsell choice as after loading: "sex" equal to "1" checks vipe, any
                    // other value checks is_state, and a prompt shows only when its flag is "0".
                    if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("sex")) && MMKV.defaultMMKV().decodeString("sex").equals("1")) {
                        Log.d("lcx", "--------sex---1---");
                        if (vipe.equals("0")) {
                            vip.setVisibility(View.VISIBLE);
                            tv_1.setVisibility(View.VISIBLE);

                            tv_1.setText("会员可延长查看时间长达" +vip_burn_time+"秒");
                        } else {
                            vip.setVisibility(View.GONE);
                            tv_1.setVisibility(View.GONE);
                        }

                    } else {
                        Log.d("lcx", "--------sex---1---");
                        if ("0".equals(is_state)) {
                            tv_1.setText("真人认证可延长查看时间长达"+vip_burn_time+"秒");
                            vip.setVisibility(View.VISIBLE);
                            tv_1.setVisibility(View.VISIBLE);
                        } else {
                            vip.setVisibility(View.GONE);
                            tv_1.setVisibility(View.GONE);
                        }

                    }
                    // Marks the photo as burned both in memory and on the stored message, so both
                    // the long-press check and the saved record see the burn.
                    is_destruction = true;
                    msg.setAttribute("is_destruction",true);
                    EMClient.getInstance().chatManager().updateMessage(msg);
                    iv_1.setImageResource(R.mipmap.com_photo_yhjf_yfh);
                } else {
                    // Otherwise one second is taken off, the label is updated, and the next tick
                    // is scheduled one second later.
                    time--;
                    tv_time.setText(time + "s");
                    handler.sendEmptyMessageDelayed(19, 1000);
                }
            }
        }
    };
    boolean isDown = false;
    @Override
    protected void onDestroy() {
        // Any pending tick is dropped so the countdown cannot run against a destroyed activity;
        // the result is set before super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (isDownloaded){
            setResult(RESULT_OK);
        }
        super.onDestroy();

    }



}
