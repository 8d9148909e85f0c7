/*
 * A SurfaceView that draws a circular progress ring on its own thread. surfaceCreated computes the
 * ring's geometry from the view width and starts a ProgressDrawer. The drawer keeps redrawing
 * background, full circle and progress arc while running is true, and surfaceDestroyed clears the
 * flag to end it. Setters write fields the drawer reads every frame, so progress and color changes
 * appear on the next frame without invalidate.
 */
package com.torsatra.liveness.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.torsatra.liveness.R;

public class RoundProgressBar extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Paint   bgPaint;
    private Paint   progressPaint;
    private int     circleColor;
    private int     progressColor;
    private int     bgColor;
    private float   roundWidth;
    private int     max;
    private int     progress;
    private int     centerX;
    private int     radius;
    private RectF   arcRect;
    /**
     * Volatile because it is written by surface callbacks on one thread and read by the drawer
     * loop on another.
     */
    volatile boolean running;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        holder = this.getHolder();
        holder.addCallback(this);
        // Puts this surface above other media surfaces while keeping it below the window's own
        // views.
        this.setZOrderMediaOverlay(true);
        bgPaint = new Paint();
        progressPaint = new Paint();
        Resources res = context.getResources();
        circleColor = res.getColor(R.color.htjc_round_color);
        progressColor = res.getColor(R.color.htjc_progress_color);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Converts a dp value to pixels, e.g. 4 at density 2.0 gives an 8 px stroke.
        roundWidth = res.getInteger(R.integer.htjc_round_width) * dm.density;
        // Default scale: with max 400, a progress of 100 sweeps 90 degrees.
        max = 400;
        bgColor = res.getColor(R.color.htjc_main_bg);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(roundWidth);
        bgPaint.setColor(circleColor);
        bgPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(roundWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setProgressRunnable(true);
        this.centerX = this.getWidth() / 2;
        // The radius is inset by half the stroke, so the ring's outer edge meets the view edge.
        // Example: width 300 and stroke 8 give centerX 150, radius 146 and arcRect (4, 4, 296,
        // 296). centerX is also used as the vertical center.
        this.radius = (int) (centerX - roundWidth / 2);
        this.arcRect = new RectF(centerX - radius, centerX - radius
                , centerX + radius, centerX + radius);
        // A new drawer thread starts on every surface creation; it ends when surfaceDestroyed
        // clears running.
        new Thread(new ProgressDrawer(this)).start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        setProgressRunnable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Thread.currentThread().getName();
    }

    final class ProgressDrawer implements Runnable {
        private RoundProgressBar owner;
        public ProgressDrawer(RoundProgressBar owner) {
            this.owner = owner;
        }
        @Override
        public final void run() {
            while (owner.running) {
                try {
                    // Any failure in a frame, including a null canvas from lockCanvas, is
                    // swallowed and the loop tries the next frame.
                    Canvas canvas = owner.holder.lockCanvas();
                    canvas.drawColor(owner.bgColor);
                    canvas.drawCircle(owner.centerX,owner.centerX, owner.radius, owner.bgPaint);
                    // Integer sweep starting at the top (-90°), clockwise. progress*360 is
                    // computed before dividing, e.g. 100*360/400 = 90°.
                    canvas.drawArc(owner.arcRect, -90,
                            owner.progress * 360 / owner.max, false, owner.progressPaint);
                    owner.holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {}
            }
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Rejects negative values only. progress is not re-clamped against a new max.
        if(max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Negative values throw; values above max are clamped, e.g. 500 with max 400 is stored as 400.
     */
    public void setProgress(int progress) {
        if(progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if(progress > max) {
            progress = max;
        }
        if(progress <= max) {
            this.progress = progress;
        }
    }

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * Also updates bgPaint at once, so the full circle changes color on the next frame.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
        this.bgPaint.setColor(circleColor);
    }

    public int getCricleProgressColor() {
        return progressColor;
    }
    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
        this.progressPaint.setColor(progressColor);
    }
    public int getColorForBg() {
        return bgColor;
    }
    /**
     * Used by drawColor at the start of every frame to clear the surface.
     */
    public void setColorForBg(int color) {
        this.bgColor = color;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Stores the value only. Both paints keep the stroke width set in the constructor, and radius
     * and arcRect are recomputed only in surfaceCreated.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * false ends the drawer loop after its current frame; true alone starts no thread, since only
     * surfaceCreated does that.
     */
    public void setProgressRunnable(boolean running) {
        this.running = running;
    }
}
