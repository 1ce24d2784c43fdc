/*
 * Records finger strokes as paths and redraws them all on every draw, with undo and redo kept as
 * two lists used as stacks. A stroke takes its colour, width and erase mode from the class-wide
 * settings at touch-down and keeps that paint, so later setting changes affect only later strokes.
 * A stroke is pushed at touch-down, extended on each move and closed on lift, and starting one
 * empties the redo list.
 */
package com.galrilio.butterflystepbystep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The canvas a finger draws on while drawingEnabled is true. Colour and brush size are
 * class-wide; each stroke keeps the paint it was drawn with, and an erasing stroke clears.
 */
public class DrawinggView extends View {
    /**
     * Static, so every DrawinggView shares them; they are read only when a stroke starts, in
     * newPaint.
     */
    private static int paintColor = 0xff000000;
    private static int brushSize = 5;

    public boolean drawingEnabled = true;
    private boolean erase = false;
    /**
     * Drawn in list order, so later strokes, erasing ones too, paint over earlier ones.
     */
    final ArrayList<Stroke> strokes = new ArrayList<>();
    final ArrayList<Stroke> undone = new ArrayList<>();
    private Stroke current;

    public DrawinggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An erasing stroke clears pixels only within the view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public static void setPaintColor(int color) {
        paintColor = color;
    }

    /** The brush size in dp. */
    public static void setBrushSize(int size) {
        brushSize = size;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Moves the newest stroke onto undone; redo takes from the end of undone, so strokes
            // come back in the reverse order of their undoing.
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void startNew() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            // Returning false leaves the touch for other views, so drawing stays off for the whole
            // gesture.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                strokes.add(current);
                // Once a new stroke starts, undone strokes can no longer be redone.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // current is null when no touch-down started a stroke in this view, for example
                // after a lift.
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                }
                break;
            default:
                // Other actions, such as a second pointer going down, are not handled and cause no
                // redraw.
                return false;
        }
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(paintColor);
        // Converts dp to pixels: 5 dp at density 2 gives a 10 px line.
        paint.setStrokeWidth(brushSize * getResources().getDisplayMetrics().density);
        if (erase) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }
}
