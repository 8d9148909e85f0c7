/*
 * A transparent SurfaceView drawn above other windows. It holds a red, anti-aliased, 5 px
 * stroke-only paint, and surfaceReady records whether its drawing surface exists between the
 * created and destroyed callbacks.
 */
package com.torsatra.liveness.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DrawImageView extends SurfaceView implements SurfaceHolder.Callback {

    protected SurfaceHolder holder;
    private Paint paint;
    private boolean surfaceReady;

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = this.getHolder();
        holder.addCallback(this);
        // A TRANSPARENT pixel format together with setZOrderOnTop keeps the views beneath visible
        // wherever nothing is drawn on this surface.
        holder.setFormat(PixelFormat.TRANSPARENT);
        this.setZOrderOnTop(true);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set here and cleared in surfaceDestroyed, so it is true only while the holder has a
        // surface that can be locked.
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
