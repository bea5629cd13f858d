/*
 * Custom view that floats bitmaps up from its bottom edge to an end point. Objects queued with
 * setDiverges become sprites only when startDiverge runs with both a provider and an end point
 * set. onDraw then moves, fades and drops each sprite over two seconds, and keeps requesting
 * frames while any remain.
 */
package com.app.pinealgland.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class DivergeView extends View {
    private static final long DURATION = 2000L;

    public interface DivergeProvider {
        Bitmap getBitmap(Object obj);
    }

    private static class Diverge {
        Bitmap bitmap;
        float swing;
        long start;
    }

    private final List<Object> pending = new ArrayList<>();
    private final List<Diverge> diverges = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private PointF endPoint;
    private DivergeProvider provider;

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeProvider provider) {
        this.provider = provider;
    }

    public void setDiverges(Object... objs) {
        pending.addAll(Arrays.asList(objs));
    }

    public void startDiverge() {
        // Without a provider or an end point, the queue is kept for a later call.
        if (provider == null || endPoint == null) {
            return;
        }
        for (Object obj : pending) {
            Diverge diverge = new Diverge();
            diverge.bitmap = provider.getBitmap(obj);
            // Each sprite gets a random sideways swing between minus and plus half the view width.
            diverge.swing = (random.nextFloat() - 0.5f) * getWidth();
            diverge.start = SystemClock.uptimeMillis();
            diverges.add(diverge);
        }
        pending.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        for (Iterator<Diverge> it = diverges.iterator(); it.hasNext(); ) {
            Diverge diverge = it.next();
            // t runs from 0 to 1 over DURATION; for example, 500 ms after the start t is 0.25.
            float t = (now - diverge.start) / (float) DURATION;
            if (t >= 1) {
                it.remove();
                continue;
            }
            // The sideways offset follows sin(pi t): zero at the start and end, and the full swing
            // at t 0.5. The bitmap is centred on that x.
            float x = endPoint.x + diverge.swing * (float) Math.sin(Math.PI * t) - diverge.bitmap.getWidth() / 2f;
            // y moves linearly from the bitmap resting on the bottom edge at t 0 to its top
            // sitting at endPoint.y at t 1.
            float y = getHeight() - diverge.bitmap.getHeight() + (endPoint.y - getHeight() + diverge.bitmap.getHeight()) * t;
            // Alpha fades from 255 to 0; for example, t 0.25 gives 191.
            paint.setAlpha((int) (255 * (1 - t)));
            canvas.drawBitmap(diverge.bitmap, x, y, paint);
        }
        if (!diverges.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
