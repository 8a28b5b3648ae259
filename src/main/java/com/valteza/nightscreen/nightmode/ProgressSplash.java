/*
 * Draws a horizontal row of filled circles, one drawn in a second colour, and moves that highlight
 * back and forth across the row. Every constructor runs init, which sets the colours and starts
 * the animation loop on a Handler. Each tick of DotAnimator changes selectedDot and calls
 * invalidate, so onDraw repaints the row. onMeasure supplies the width and height that onDraw uses
 * to centre the row, and detaching from the window stops the loop.
 */
package com.valteza.nightscreen.nightmode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valteza.nighscreen.nightmode.R;

public class ProgressSplash extends View {

    private int height;
    private float dotRadius;
    private int width;
    /**
     * Read on every draw and tick, so a new value from setDotsCount shows on the next frame.
     */
    private int dotCount = 5;
    private Handler handler = new Handler();
    /**
     * Index of the dot drawn with selectedPaint; -1 means no dot is highlighted yet.
     */
    private int selectedDot = 0;
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable animator = new DotAnimator();
    private int dotSpacing = 4;
    /**
     * Either +1 or -1. DotAnimator flips it when the highlight passes either end of the row.
     */
    private int step = 1;

    public ProgressSplash(Context context) {
        super(context);
        init(context);
    }

    public ProgressSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressSplash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Radius in pixels. It also sets the measured height, since the view is exactly one dot
        // tall plus padding.
        dotRadius = 10;
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(ContextCompat.getColor(context,R.color.disabled_gray));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.white));
        restartAnimation();
    }

    public void restartAnimation() {
        // Starting at -1 makes the next tick land on dot 0 while step is +1. If step is -1 at this
        // point the tick gives -2, which resets to dot 1.
        selectedDot = -1;
        // Removing the pending callback first keeps two loops from running at once and doubling
        // the speed.
        handler.removeCallbacks(animator);
        handler.post(animator);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row width is dotCount*2r plus (dotCount-1) gaps. With defaults that is 5*20 + 4*4 = 116,
        // so a 316 px wide view starts the row at 100 and the first centre at 110.
        float startLeft = (width - dotCount * dotRadius * 2 - (dotCount - 1) * dotSpacing) / 2 + dotRadius;
        // Integer division: a 20 px tall view puts the centres at y = 10.
        float headerY = height / 2;
        for (int i = 0; i < dotCount; i++) {
            if (i == selectedDot) {
                canvas.drawCircle(startLeft, headerY, dotRadius, selectedPaint);
            } else {
                canvas.drawCircle(startLeft, headerY, dotRadius, dotPaint);
            }
            startLeft += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast applies to dotRadius before doubling, so a radius of 10 with 4 px padding top
        // and bottom gives 28.
        height = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(animator);
    }

    public void setDotsCount(int dotCount) {
        this.dotCount = dotCount;
    }

    // Moves the highlighted dot back and forth across the row.
    class DotAnimator implements Runnable {

        @Override
        public void run() {
            // With 5 dots the highlight runs 0,1,2,3,4, then the step to 5 resets it to 3 with
            // step -1. It falls to 0, and the step to -1 resets it to 1 with step +1.
            selectedDot += step;
            if (selectedDot < 0) {
                selectedDot = 1;
                step = +1;
            } else if (selectedDot > (dotCount - 1)) {
                // With one dot, dotCount - 2 is -1, so the highlight stays on dot 0 and every tick
                // resets it there.
                if (dotCount - 2 >= 0) {
                    selectedDot = dotCount - 2;
                    step = -1;
                } else {
                    selectedDot = 0;
                    step = +1;
                }
            }
            invalidate();
            // The loop reposts itself until the view is detached. restartAnimation removes it and
            // posts again right away.
            handler.postDelayed(animator, 300);
        }

    }
}
