/*
 * Vertical picker that draws text rows itemHeight pixels apart; the scroll offset chooses the
 * centred row, rounded and clamped by centerIndex. A drag moves scrollY directly. Lifting the
 * finger starts a Scroller fling or snap. tick then calls computeScroll every FRAME_MS on the main
 * looper until the wheel lands exactly on a row and hands that item to OnItemListener. The
 * settling flag ties onTouchEvent, tick and computeScroll together. setCenterItem jumps without
 * animating or notifying. addData and clearData only change the list, so callers follow them with
 * notifyDataSetChanged.
 */
package cn.calnolor.peanut.tool.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel list: scrollY / itemHeight is the centred item. A drag or fling ends snapped to an
 * item, which is then given to the OnItemListener.
 */
public class WheelNewView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int FRAME_MS = 16;

    private final List<Object> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnItemListener onItemListener;
    private int itemHeight;
    private int minFling, maxFling;
    private float lastY;
    // true from the finger's lift until the scroller stops and the centred item is reported
    private boolean settling;

    // Drives the scroller on the main looper, so the wheel settles even when no frame is drawn.
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            computeScroll();
            // The tick that sees settling cleared does not repost, so the chain stops one tick
            // after the report.
            if (settling) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public interface OnItemListener {
        void onItemClick(Object item);
    }

    public WheelNewView(Context context) {
        this(context, null);
    }

    public WheelNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        // 40dp per row, converted to pixels once; a settled scrollY is always a multiple of it.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void clearData() {
        items.clear();
    }

    public void addData(Object item) {
        items.add(item);
    }

    public void setCenterItem(int index) {
        scroller.forceFinished(true);
        settling = false;
        // The index is clamped to the valid rows, and an empty list gives scrollY 0. Stopping the
        // scroller and clearing settling keep a running snap from reporting afterwards.
        scrollTo(0, Math.max(0, Math.min(index, items.size() - 1)) * itemHeight);
        invalidate();
    }

    public void notifyDataSetChanged() {
        // Re-clamps the current position after the list changed, for instance when it shrank below
        // the centred row.
        setCenterItem(centerIndex());
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    private int centerIndex() {
        // Rounds to the nearest row. With itemHeight 120, scrollY 170 gives 1 and 190 gives 2. An
        // empty list gives 0.
        return Math.max(0, Math.min(Math.round(getScrollY() / (float) itemHeight), items.size() - 1));
    }

    private int maxScroll() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is already shifted by scrollY, so item i is drawn at a fixed content position.
        float mid = getHeight() / 2f;
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred on y.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        int center = centerIndex();
        for (int i = 0; i < items.size(); i++) {
            float y = mid + i * itemHeight;
            // Skips rows whose centre is more than half the height plus one row away from the
            // visible centre.
            if (Math.abs(y - mid - getScrollY()) > mid + itemHeight) {
                continue;
            }
            paint.setColor(i == center ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(items.get(i)), getWidth() / 2f, y - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps an enclosing scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY - y positive, which scrolls toward later rows.
                // The sum is clamped to 0..maxScroll.
                scrollTo(0, Math.max(0, Math.min(getScrollY() + (int) (lastY - event.getY()), maxScroll())));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFling) {
                    // Velocity is in pixels per second, capped at maxFling. It is negated because
                    // an upward finger has negative velocity but must raise scrollY.
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScroll());
                    // Rounds the fling's end to a row; with itemHeight 120, an end of 500 becomes
                    // 480.
                    scroller.setFinalY(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                } else {
                    scroller.startScroll(0, getScrollY(), 0, centerIndex() * itemHeight - getScrollY());
                }
                settling = true;
                // Removing first keeps a single tick chain even when gestures end in quick
                // succession.
                handler.removeCallbacks(tick);
                handler.post(tick);
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
        // Reached from both draw passes and tick. Clearing settling before reporting means only
        // the first caller reports. The final scrollTo removes any remainder so the row sits
        // exactly centred.
        if (settling && scroller.isFinished()) {
            settling = false;
            scrollTo(0, centerIndex() * itemHeight);
            if (onItemListener != null && !items.isEmpty()) {
                onItemListener.onItemClick(items.get(centerIndex()));
            }
        }
    }
}
