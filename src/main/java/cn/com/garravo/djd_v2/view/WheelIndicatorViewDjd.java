/*
 * Ring indicator drawn as consecutive arcs that start at twelve o'clock and run clockwise. The
 * filled part of the ring is filledPercent of 360 degrees, times the animation progress. Each
 * item's arc takes its share of that by weight. Callers add or clear items, and
 * startItemsAnimation grows the arcs from zero to full over 1.2 seconds by updating progress and
 * redrawing.
 */
package cn.com.garravo.djd_v2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆环指示器：按 filledPercent 画出已填充的弧，各段按权重分配颜色
 */
public class WheelIndicatorViewDjd extends View {

    /**
     * Milliseconds.
     */
    private static final int ANIMATION_DURATION = 1200;

    private final List<IndicatorStyle> items = new ArrayList<IndicatorStyle>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int filledPercent = 100;
    /**
     * Starts at 1 so the ring is drawn in full before any animation runs.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public WheelIndicatorViewDjd(Context context) {
        this(context, null);
    }

    public WheelIndicatorViewDjd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelIndicatorViewDjd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 8dp converted to pixels. onDraw insets the ring by half of this width so the stroke is
        // not clipped at the edges.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    /**
     * 已填充的百分比（0-100）
     */
    public void setFilledPercent(int percent) {
        // Clamped to the range: -5 becomes 0 and 130 becomes 100.
        filledPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void addItem(IndicatorStyle style) {
        items.add(style);
        invalidate();
    }

    public void clearItems() {
        // cancel stops the animation where it is and leaves progress at its last value, which
        // later items are drawn with.
        if (animator != null) {
            animator.cancel();
        }
        items.clear();
        invalidate();
    }

    /**
     * 从0开始把弧画到 filledPercent
     */
    public void startItemsAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Each call restarts from 0, even if a previous animation had already reached 1.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float totalWeight = 0;
        for (IndicatorStyle item : items) {
            totalWeight += item.weight;
        }
        // With no items, or weights that add up to zero or less, nothing is drawn.
        if (totalWeight <= 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        // The ring fits a square with the smaller content side, centered in the content area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);

        // Example: filledPercent 75 and progress 0.5 give 135 degrees. With weights 1 and 2, the
        // arcs are then 45 and 90 degrees.
        float filledSweep = 360f * filledPercent / 100 * progress;
        // In Canvas angles -90 is twelve o'clock, and angles grow clockwise.
        float startAngle = -90;
        for (IndicatorStyle item : items) {
            float sweep = filledSweep * item.weight / totalWeight;
            paint.setColor(item.color);
            canvas.drawArc(bounds, startAngle, sweep, false, paint);
            // Each arc starts where the previous one ended, so list order is drawing order.
            startAngle += sweep;
        }
    }

    /**
     * 一段弧：权重和颜色
     */
    public static class IndicatorStyle {
        /**
         * Relative share of the filled sweep; only its ratio to the sum of all weights matters.
         */
        public int weight;
        public int color;

        public IndicatorStyle(int weight, int color) {
            this.weight = weight;
            this.color = color;
        }
    }
}
