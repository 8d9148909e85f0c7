// Stand-in for JiaoZi video player 6.x, customised fork (not served): the player base on a VideoView.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * The player base, a FrameLayout around an android.widget.VideoView that plays the url given to
 * setUp. One player plays at a time; subclasses follow the state through the onState... hooks. No
 * fullscreen window.
 */
public class JZVideoPlayer extends FrameLayout {
    public static final int SCREEN_WINDOW_NORMAL = 0;

    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PREPARING = 1;
    protected static final int CURRENT_STATE_PLAYING = 2;
    protected static final int CURRENT_STATE_PAUSE = 3;
    protected static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    protected static final int CURRENT_STATE_ERROR = 5;

    /** The player that is preparing, playing or paused, if any. */
    private static JZVideoPlayer active;

    protected final VideoView videoView;
    protected String url;
    protected int currentScreen = SCREEN_WINDOW_NORMAL;
    protected Object[] objects = new Object[0];
    protected int currentState = CURRENT_STATE_NORMAL;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (currentState == CURRENT_STATE_PREPARING) {
                    videoView.start();
                    setState(CURRENT_STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                leaveActive();
                setState(CURRENT_STATE_AUTO_COMPLETE);
                onAutoCompletion();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                leaveActive();
                videoView.stopPlayback();
                setState(CURRENT_STATE_ERROR);
                return true;
            }
        });
    }

    /** {@code objects[0]}, if given, is the title. Stops this player if it was playing. */
    public void setUp(String url, int screen, Object... objects) {
        if (active == this) {
            release();
        }
        this.url = url;
        // The screen is stored but nothing here reads it, so every player plays in place; JiaoZi
        // also has fullscreen and tiny-window screens.
        this.currentScreen = screen;
        // A title in objects[0] is kept but never shown, unlike JiaoZi's standard player, which
        // puts it in its top bar.
        this.objects = objects != null ? objects : new Object[0];
        setState(CURRENT_STATE_NORMAL);
    }

    /** Plays the url given to setUp from the start, stopping any other player. */
    public void startVideo() {
        if (TextUtils.isEmpty(url)) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        if (active != null && active != this) {
            active.release();
        }
        active = this;
        setState(CURRENT_STATE_PREPARING);
        videoView.setVideoURI(Uri.parse(url));
    }

    protected void pauseVideo() {
        if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    protected void resumeVideo() {
        if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playback and goes back to the not-started state. */
    public void release() {
        leaveActive();
        videoView.stopPlayback();
        setState(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        if (active != null) {
            active.release();
        }
    }

    /** True when a player used Back (to leave fullscreen); this stand-in has none, so false. */
    public static boolean backPress() {
        return false;
    }

    private void leaveActive() {
        if (active == this) {
            active = null;
        }
    }

    private void setState(int state) {
        currentState = state;
        switch (state) {
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            default:
                onStateNormal();
                break;
        }
    }

    public void onStateNormal() {
    }

    public void onStatePreparing() {
    }

    public void onStatePlaying() {
    }

    public void onStatePause() {
    }

    public void onStateAutoComplete() {
    }

    public void onStateError() {
    }

    /** Playback reached the end of the video. */
    public void onAutoCompletion() {
    }

    @Override
    protected void onDetachedFromWindow() {
        if (active == this) {
            release();
        }
        super.onDetachedFromWindow();
    }

    /** Without a set height the player is 16:9. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
