// Stand-in for JiaoZi video player 6.x, customised fork (not served): the standard player.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * The standard player, with a thumbnail shown until playback starts (and again at the end), a play
 * button, tap to play / pause, and the fork's completion listener.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {
    /** Told when a video has played to its end. */
    public interface OnCompletionlistener {
        void onStop();
    }

    public ImageView thumbImageView;
    public ImageView startButton;
    private OnCompletionlistener onCompletionlistener;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbImageView.setBackgroundColor(Color.BLACK);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Only a thumbnail and a play button are built, with no seek bar, times, title or
        // fullscreen button, unlike JiaoZi's standard player.
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));

        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (currentState) {
                    case CURRENT_STATE_PLAYING:
                        pauseVideo();
                        break;
                    case CURRENT_STATE_PAUSE:
                        resumeVideo();
                        break;
                    case CURRENT_STATE_PREPARING:
                        break;
                    default:
                        startVideo();
                        break;
                }
            }
        };
        setOnClickListener(toggle);
        startButton.setOnClickListener(toggle);
    }

    public void setOnCompletion(OnCompletionlistener listener) {
        this.onCompletionlistener = listener;
    }

    @Override
    public void onStateNormal() {
        show(true, true);
    }

    @Override
    public void onStatePreparing() {
        // While preparing, the thumbnail stays up with no loading indicator; JiaoZi's standard
        // player shows a spinner then.
        show(true, false);
    }

    @Override
    public void onStatePlaying() {
        show(false, false);
    }

    @Override
    public void onStatePause() {
        show(false, true);
    }

    @Override
    public void onStateAutoComplete() {
        show(true, true);
    }

    @Override
    public void onStateError() {
        show(true, true);
    }

    @Override
    public void onAutoCompletion() {
        if (onCompletionlistener != null) {
            onCompletionlistener.onStop();
        }
    }

    private void show(boolean thumb, boolean button) {
        thumbImageView.setVisibility(thumb ? VISIBLE : GONE);
        startButton.setVisibility(button ? VISIBLE : GONE);
    }
}
