// Stand-in for the ArcProgress gauge of the circle-progress library (com.github.lzyzsd), which no
// registry here serves: a View that draws an open arc filled in proportion to its progress (0 to
// 100), with the progress number in the middle, in colours meant for a light background. It takes
// no custom XML attributes.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private static final int MAX = 100;
    private static final float START_ANGLE = 135f;
    private static final float ARC_ANGLE = 270f;
    private static final int FINISHED_COLOR = 0xFF1E88E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        arcRect.set(0, 0, Math.min(getWidth(), getHeight()), Math.min(getWidth(), getHeight()));
        arcRect.offset((getWidth() - arcRect.width()) / 2f, (getHeight() - arcRect.height()) / 2f);
        arcRect.inset(stroke / 2f, stroke / 2f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arcRect, START_ANGLE, ARC_ANGLE, false, paint);
        paint.setColor(FINISHED_COLOR);
        canvas.drawArc(arcRect, START_ANGLE, ARC_ANGLE * Math.min(progress, MAX) / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(arcRect.height() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(progress), arcRect.centerX(), arcRect.centerY() - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
