/*
 * Plays a numbered voice prompt and, after a fixed delay chosen for that prompt, fires the
 * matching callback. play() takes the single semaphore permit and posts EVENT_PLAY to a
 * PlayerHandler running on its own HandlerThread, which builds a MediaPlayer for the prompt's raw
 * resource. scheduleEnd then posts a delayed runnable on the same handler that returns the permit,
 * tears the player down and calls a callback. The end of a prompt is timed by the delay table, not
 * by MediaPlayer completion. currentSound, state and mediaPlayer are shared between the caller's
 * thread and the handler thread, and release() must be the last call.
 */
package com.torsatra.liveness.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.torsatra.liveness.R;
import com.torsatra.liveness.utils.CheckUtils;
import com.torsatra.liveness.utils.Config;
import com.torsatra.liveness.utils.LogUtils;
import com.torsatra.liveness.utils.WeakHandler;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * 播放指定提示音
 */
public final class FaceGuideView implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener {
    // 音频播放器
    private MediaPlayer mediaPlayer = null;
    private Context context = null;
    // 正在播放音频id
    private int currentSound;
    int sequenceIndex = 0;
    int sequenceCount = 0;
    int repeatCount = 0;
    // 准备完成后可以开始播放的状态集
    private int[] preparedStates = {0, 2, 3, 1};
    // 需要停止并释放播放器的状态集
    private int[] stopStates = {-1, 0, 1, 3, 2, 6};
    // 播放结束后回调动作接口的音频
    private int[] actionSounds = {0, 1, 2, 3, 4, 6, 7, 9};
    // 提示语信息资源文件
    HashMap<Integer, Integer> soundResIds = new HashMap<Integer, Integer>();
    // 动作接口
    public ActionCallback actionCallback = null;
    // 进入接口
    public FaceInCallback faceInCallback = null;
    // 下一人接口
    public NextOneCallback nextOneCallback = null;
    // 校验成功
    public PassCallback passCallback = null;
    // 校验失败
    public FailCallback failCallback = null;
        // 是否已经出来检测后的结果（成功、失败）
    boolean resultReported = false;
    // 播放状态：0 STATE_PREPARED，1 STATE_PLAY，4 STATE_ERROR，5 STATE_STOP，6 STATE_OVER
    private int state;
    /**
     * Created as a HandlerThread but held as a Thread, so it is cast back whenever its looper is
     * needed.
     */
    private Thread playerThread;
    boolean completed;
    /**
     * Runs on playerThread's looper: play and stop messages and every delayed end runnable execute
     * there, so all callbacks arrive on that thread rather than the UI thread.
     */
    private PlayerHandler handler;
    /**
     * One permit: play takes it and the end runnable returns it, so a second play blocks its
     * caller until the previous prompt's delay has elapsed.
     */
    private Semaphore semaphore;

    // 声音管理
    AudioManager audioManager = null;
    // 是否没有在播放
    boolean notPlaying = true;

    /**
     * With face mode on, ids 0–12 are mapped to raw audio resources. With it off the map stays
     * empty and play posts no player events, though end callbacks still fire on their timers.
     */
    public FaceGuideView(Context context) {
        this.context = context;
        if (Config.isFaceEnabled()) {
            this.soundResIds.put(0, R.raw.htjc_shake);
            this.soundResIds.put(1, R.raw.htjc_nod);
            this.soundResIds.put(2, R.raw.htjc_gaze);
            this.soundResIds.put(3, R.raw.htjc_pass);
            this.soundResIds.put(4, R.raw.htjc_fail);
            this.soundResIds.put(5, R.raw.htjc_timeout);
            this.soundResIds.put(6, R.raw.htjc_left);
            this.soundResIds.put(7, R.raw.htjc_openmouth);
            this.soundResIds.put(8, R.raw.htjc_ready);
            this.soundResIds.put(9, R.raw.htjc_blink);
            this.soundResIds.put(10, R.raw.htjc_facein);
            this.soundResIds.put(12, R.raw.htjc_right);
            this.soundResIds.put(11, R.raw.htjc_nextone);
        }
        // 初始化线程
        if (playerThread != null && playerThread.isAlive()) {
            try {
                playerThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playerThread= null;
        }
        // Started before getLooper is called, because HandlerThread.getLooper returns null on an
        // unstarted thread and otherwise waits until the looper exists.
        playerThread = new HandlerThread("liveymt-mediaplayer");
        playerThread.start();
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        handler = new PlayerHandler(((HandlerThread)playerThread).getLooper(), this);
        semaphore = new Semaphore(1);
        //取得AudioManager
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 播放指定标志的音频
     */
    public final void play(int id) {
        LogUtils.error("播放音频:"+id);
        // currentSound becomes 3 or 4 in scheduleEnd, and the end runnable never resets those
        // values. After a pass or fail prompt, every later call therefore returns here.
        if (currentSound == 4 || currentSound == 3) {
            return;
        }
        if(Config.isFaceEnabled())
        {
            // Ids 3 and 4 create no player and take no permit. Only scheduleEnd runs for them, and
            // in face mode it gives them delay 0, so resultReported is set almost at once.
            if (id == 3 || id == 4) {
                // 消息不处理
            } else {
                // Blocks until the previous prompt's end runnable has released the permit.
                acquirePermit();
                handler.obtainMessage(PlayerHandler.EVENT_PLAY, id).sendToTarget();
                LogUtils.error("获取锁");
            }
        }
        // Runs in both modes, so callbacks fire after the timed delay even when no sound is
        // played.
        scheduleEnd(id);
    }

    /**
     * An interrupt is logged and swallowed, so an interrupted caller carries on without holding a
     * permit.
     */
    private void acquirePermit() {
        try {
            semaphore.acquire();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sets currentSound at once and picks a delay in ms. Face mode: 10→3500, 11→2500, 5→1500, 0,
     * 1, 2, 6, 7, 8, 9 and 12→2000, any other id→0. Face mode off: 0, 1, 2, 6, 7, 9 and 12→1000,
     * 11→2500, any other id (8 and 10 included)→0.
     */
    private void scheduleEnd(final int id) {
        int delay = 0;
        this.currentSound = id;
        if (Config.isFaceEnabled()) {
            switch (id) {
                case 10:
                    delay = 3500;
                    break;
                case 6:
                case 12:
                case 8:
                    delay = 2000;
                    break;
                case 7:
                    delay = 2000;
                    break;
                case 9:
                case 2:
                case 1:
                case 0:
                    delay = 2000;
                    break;
                default:
                    // 11 gives 2500 and 5 gives 1500; any other id reaching default breaks out
                    // with delay still 0.
                    if (id != 11) {
                        if (id == 5) {
                            delay = 1500;
                            break;
                        }
                    } else {
                        delay = 2500;
                        break;
                    }
                    break;
            }
        } else {
            switch (id) {
                case 9:
                case 2:
                case 6:
                case 1:
                case 7:
                case 12:
                case 0:
                    delay = 1000;
                    break;
                case 11:
                    delay = 2500;
                    break;
            }
        }
        LogUtils.error("设置播放结束处理函数");
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The permit is returned first, so a play blocked on the semaphore can proceed
                // while this runnable finishes.
                semaphore.release();
                completed = true;
                notPlaying = true;
                // resetPlayer leaves state at 5; the assignment below makes 6 the final state
                // after every timed end.
                resetPlayer();
                state = 6;
                LogUtils.error("播放结束回调STATE_OVER");
                // Branches on currentSound as it is when the runnable runs. For 11, currentSound
                // is reset to -1, but only if no pass or fail has been reported yet.
                if (11 == currentSound && !resultReported) {
                    currentSound = -1;
                    if (nextOneCallback != null) {
                        nextOneCallback.onNextOneCompleted();
                        LogUtils.error("回到nextOneCompletionCallback");
                    }
                } else if (3 == currentSound) {
                    // Marking a result blocks later nextOne callbacks. PassCallback and
                    // FailCallback declare no methods, so only a log line follows.
                    resultReported = true;
                    if (passCallback != null) {
                        LogUtils.error("回到passCompletionCallback");
                    }
                } else if (4 == currentSound) {
                    resultReported = true;
                    if (failCallback != null) {
                        LogUtils.error("回到failCompletionCallback");
                    }
                } else if (10 == currentSound) {
                    if (faceInCallback != null) {
                        faceInCallback.onFaceInCompleted();
                        LogUtils.error("回到faceInCompletionCallback");
                    }
                } else if (CheckUtils.contains(actionSounds, currentSound)) {
                    if (actionCallback != null) {
                        actionCallback.onActionCompleted();
                        LogUtils.error("回到actionCompletionCallback");
                    }
                }
            }
        }, delay);
    }

    /**
     * 执行播放停止操作
     */
    public final void stop() {
        // Queued behind any pending play message, so resetPlayer runs on the handler thread.
        // Delayed end runnables are not removed, so the callback still fires.
        handler.obtainMessage(PlayerHandler.EVENT_STOP).sendToTarget();
    }

    /**
     * 释放
     */
    public final void release() {
        // Removes queued items whose token is this instance. play and stop dereference handler, so
        // neither may be called after this.
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(this);
                handler = null;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("释放音频异常3," + e.getMessage());
            }
        }
        if (playerThread != null) {
            try {
                LogUtils.error("停止播放thread");
                ((HandlerThread) playerThread).getLooper().quit();
                playerThread = null;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("释放音频异常3," + e.getMessage());
            }
        }
        // The player is freed here on the calling thread, not on the handler thread.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("重置MediaPlayer异常:" + e.getMessage());
            }
        }
    }

    /**
     * Known states -1 through 6 are returned unchanged; any other value maps to 66, e.g. 7 → 66.
     */
    public final int getState() {
        int status;
        if (state == -1) {
            status = -1;
        } else if (state == 5) {
            status = 5;
        } else if (state == 0) {
            status = 0;
        } else if (state == 1) {
            status = 1;
        } else if (state == 2) {
            status = 2;
        } else if (state == 3) {
            status = 3;
        } else if (state == 6) {
            status = 6;
        } else if (state == 4) {
            status = 4;
        } else {
            status = 66;
        }
        return status;
    }

    /**
     * 重置音频信息
     */
    private void resetPlayer() {
        // Called from the end runnable and from EVENT_STOP, both on the handler thread. The player
        // is stopped, reset and released only when state is in stopStates (-1, 0, 1, 2, 3, 6); in
        // state 4 or 5 it is left alone. Each step has its own try, so a failing stop still lets
        // reset and release run.
        if (mediaPlayer != null) {
            if (CheckUtils.contains(stopStates, state)) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("停止音频异常," + e.getMessage());
                }
                try {
                    mediaPlayer.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("重置音频异常1," + e.getMessage());
                }
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("释放音频异常2," + e.getMessage());
                }
                mediaPlayer = null;
            }
        }
        // Set whatever the branch above did, so the state after a reset is always 5.
        state = 5;
        LogUtils.error("设置播放状态为STATE_STOP");
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true reports the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        state = 4;
        LogUtils.error("设置播放状态,STATE_ERROR");
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The state has just been set to 0, which preparedStates contains, so start is attempted.
        // A failed start is logged, yet state still becomes 1 afterwards.
        state = 0;
        LogUtils.error("设置播放状态,STATE_PREPARED");
        if (CheckUtils.contains(preparedStates, state)) {
            try {
                mediaPlayer.start();
                notPlaying = false;
                LogUtils.error("正常播放");
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
                LogUtils.error("播放音频失败," + e1.getMessage());
            }
            state = 1;
            LogUtils.error("设置播放状态,STATE_PLAY");
        }
        LogUtils.error("处理播放,handlePrepared");
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        /**
         * 通知指定的音频文件或媒体文件的播放已经完成。
         */
    }

    /**
     * 成功校验回调接口
     */
    public static interface PassCallback {}

    /**
     * 失败校验回调接口
     */
    public static interface FailCallback {}

    /**
     * 动作播放结束回调
     */
    public static interface ActionCallback {
        /**
         * Called on the player thread when the delay for an id in actionSounds ends.
         */
        void onActionCompleted();
    }

    /**
     * 镜头内人脸回调接口
     */
    public static interface FaceInCallback {
        /**
         * Called on the player thread 3500 ms after prompt 10 in face mode, or at once with face
         * mode off.
         */
        void onFaceInCompleted();
    }

    /**
     * 下一人播放提醒回调
     */
    public static interface NextOneCallback {
        /**
         * Called on the player thread when prompt 11's delay ends, unless a pass or fail has
         * already been reported.
         */
        void onNextOneCompleted();
    }

    /**
     * 播放引擎操作事件消息处理类
     * 启动和停止播放
     */
    final class PlayerHandler extends WeakHandler {
        public static final int EVENT_PLAY = 100;
        public static final int EVENT_STOP = 101;

        public PlayerHandler(Looper looper, FaceGuideView player) {
            super(looper, player);
        }

        @Override
        public void dispatchMessage(Object caller, Message msg) {
            FaceGuideView player = (FaceGuideView) caller;
            synchronized (this) {
                switch (msg.what) {
                    case EVENT_PLAY:
                        LogUtils.error("接收播放开始事件");
                        int id = (int) msg.obj;
                        player.currentSound = id;
                        // Any earlier player is freed before a new one is built, so at most one
                        // MediaPlayer exists at a time.
                        if (player.mediaPlayer != null) {
                            try {
                                player.mediaPlayer.reset();
                                player.mediaPlayer.release();
                                player.mediaPlayer = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error("重置MediaPlayer异常:" + e.getMessage());
                            }
                        }
                        try {
                            // An id with no mapped resource makes get return null, and unboxing it
                            // throws. That exception, and one from a null create result, is caught
                            // and logged below.
                            player.mediaPlayer = MediaPlayer.create(player.context, player.soundResIds.get(id));
                            player.mediaPlayer.setOnPreparedListener(player);
                            player.mediaPlayer.setOnErrorListener(player);
                            player.mediaPlayer.setOnCompletionListener(player);
                            // State -1 is in stopStates, so a later stop or timed end will stop
                            // and free this player.
                            player.state = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error("设置MediaPlayer异常:" + e.getMessage());
                        }
                        break;
                    case EVENT_STOP:
                        LogUtils.error("接收播放停止事件");
                        player.resetPlayer();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
