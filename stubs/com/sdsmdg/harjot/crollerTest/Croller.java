/* Stand-in for the Croller rotary-knob library (not served): written from its callers here. */
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A knob: turning it clockwise from the top sets the progress from 1 to 100. */
public class Croller extends View {
    public static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onProgressChangedListener listener;
    private String label = "";
    private int progress = 1;

    public Croller(Context context, AttributeSet attrs) {
        // The attributes go only to View in this stub; the Croller library reads knob settings
        // such as its label and maximum from them.
        super(context, attrs);
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                getHeight() / 2f - event.getY()));
        progress = Math.max(1, (int) Math.round((angle + 360) % 360 / 360 * MAX));
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        double angle = Math.toRadians(progress * 360.0 / MAX);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(r / 8);
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * r), cy - (float) (Math.cos(angle) * r), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, cx, cy + r / 6, paint);
    }

    /** Hears the progress as the knob turns. */
    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
