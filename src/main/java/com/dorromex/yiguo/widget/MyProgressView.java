/*
 * Circular progress ring with a centred text label. The constructor reads colors, stroke width and
 * text size from the StepsView styleable and builds three paints: the full background ring, the
 * progress arc and the text. setmCurrent stores progress and label together and redraws; onDraw
 * sweeps the arc from the left side by mCurrent / mMax of 360 degrees and centres the label. The
 * view is measured square, with the height taken from the width.
 */
package com.dorromex.yiguo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorromex.yiguo.R;

public class MyProgressView extends View {

    private Paint paint;
    private Paint paint2;
    private Paint painttext;
    private int yhcolor = 0xff0000ff;
    private int yhcolor2 = 0xffffff00;
    private int yhwidh = 6;
    String num22 = "0";
    /**
     * Default maximum: with 4000, a progress of 1000 draws a 90-degree arc.
     */
    private float mMax = 4000;
    private float mCurrent = (float) 0;
    public int yhsize = 10;
    private int yhtextcolor = 0xffffff00;


    public MyProgressView(Context context) {
        this(context, null);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here. Must stay non-zero, since it
     * divides the progress.
     */
    public synchronized void setmMax(float max) {
        this.mMax = max;

    }

    /**
     * The label is shown exactly as passed and is not derived from progress.
     */
    public synchronized void setmCurrent(float progress, String num33) {
        this.mCurrent = progress;
        this.num22 = num33;
        invalidate();
    }

    public MyProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepsView);
        yhcolor = typedArray.getColor(R.styleable.StepsView_yhcolor, yhcolor);
        yhcolor2 = typedArray.getColor(R.styleable.StepsView_yhcolor2, yhcolor2);
        // Stroke width in pixels, default 6; it also insets the arc bounds.
        yhwidh = typedArray.getDimensionPixelOffset(R.styleable.StepsView_yhwidh, yhwidh);
        // Default text size is 10 treated as sp and converted to pixels, e.g. 30 at a scaled
        // density of 3.
        yhsize = (int) typedArray.getDimension(R.styleable.StepsView_yhsize, px2dp(yhsize));
        yhtextcolor = typedArray.getColor(R.styleable.StepsView_yhtextcolor, yhtextcolor);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(yhwidh);
        paint.setColor(yhcolor);//设置颜色
        paint.setStyle(Paint.Style.STROKE);//设置空心
        // Round caps extend each end of the arc by half the stroke width.
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧为圆头
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(yhwidh);
        paint2.setColor(yhcolor2);//设置颜色
        paint2.setStyle(Paint.Style.STROKE);//设置空心
        paint2.setStrokeCap(Paint.Cap.ROUND); // 设置圆弧为圆头
        painttext = new Paint();
        painttext.setAntiAlias(true);
        painttext.setColor(yhtextcolor);
        painttext.setTextSize(yhsize);

    }

    private int px2dp(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, getResources().getDisplayMetrics());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // w为将要设置的宽 h为将要设置的高
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int w2 = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w > w2 ? w2 : w, w > w2 ? w : w2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring's outer edge inside the view; integer
        // division makes a 7-pixel stroke inset by 3.
        RectF oval = new RectF(yhwidh/2, yhwidh/2, getWidth() - yhwidh/2, getHeight() - yhwidh/2);//确定圆弧的形状和大小的界限
        canvas.drawArc(oval, 0, 360, false, paint);
        // Angles run clockwise from 3 o'clock, so 180 starts at the left; mCurrent 2000 with mMax
        // 4000 sweeps 180 degrees and ends on the right.
        canvas.drawArc(oval, 180, ((mCurrent) / (mMax)) * 360, false, paint2);
        Math.ceil(mCurrent * 100);
        String unitRate = num22;

        String text = unitRate;

        Rect bounds = new Rect();
        painttext.getTextBounds(text, 0, text.length(), bounds);

        // Horizontal centre: half the view width minus half the measured text width.
        int xText = this.getWidth() / 2 - bounds.width() / 2;

        Paint.FontMetricsInt fontMetrics = painttext.getFontMetricsInt();

        // Baseline offset from the vertical centre works out to -(top + bottom) / 2, centring the
        // glyph box; with top -30 and bottom 8 it is 19 - 8 = 11.
        int baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom ;

        canvas.drawText(text, xText, this.getHeight() / 2 + baseline, painttext);


    }
}
