/*
 * Shows a small floating button in its own application-level window that the user can drag and
 * that snaps to the left or right screen edge on release. The constructor adds the view to the
 * WindowManager near the bottom-right corner and then hides it, so show() is needed before it
 * appears, and destory() hides it and removes it from the window. onTouchEvent turns movement past
 * a threshold into a drag that moves the window with the finger, then snaps it sideways through
 * autoView.
 */
package cn.calnolor.peanut.self_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.calnolor.peanut.R;
import cn.calnolor.peanut.tool.SPUtils;

public class ChatView extends RelativeLayout {
    private static final int BUTTOM = 4;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private Activity mActivity;
    /**
     * Holds the touch point inside the view at ACTION_DOWN. This point is subtracted from the raw
     * screen position while dragging, so the finger keeps its spot on the button; it is reset to 0
     * on release.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;

    public ChatView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        LayoutInflater.from(activity).inflate(R.layout.view_chat, this);
        this.wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Despite its name, this holds 90 dp in pixels, for example 270 px at density 3.0. It sets
        // the start position and the right-edge snap, and divided by three it gives the drag
        // threshold.
        this.dpi = dp2px(90);
        this.screenWidth = this.wm.getDefaultDisplay().getWidth();
        this.screenHeight = this.wm.getDefaultDisplay().getHeight();
        this.wmParams = new WindowManager.LayoutParams();
        this.wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.wmParams.format = PixelFormat.RGBA_8888;
        // x and y are offsets from the top-left corner.
        this.wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.wmParams.width = dp2px(63);
        this.wmParams.height = dp2px(63);
        // Starts two of these units above the bottom and one in from the right edge, for example x
        // = 1080 - 270 = 810 on a 1080 px wide screen at density 3.0.
        this.wmParams.y = this.screenHeight - (this.dpi * 2);
        this.wmParams.x = this.screenWidth - this.dpi;
        this.wm.addView(this, this.wmParams);
        // The view is added while still hidden, so nothing is visible until show() is called.
        hide();
    }

    private void autoView() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Compares the left edge with the position that would centre the view: with a 1080 px
        // screen and a 189 px view the limit is 540 - 94 = 446, so x = 400 snaps left and x = 500
        // snaps right.
        if (location[0] < (this.screenWidth / 2) - (getWidth() / 2)) {
            updateViewPosition(LEFT);
        } else {
            updateViewPosition(RIGHT);
        }
    }

    /**
     * Other values than LEFT, RIGHT, TOP and BUTTOM just re-apply the current params.
     */
    private void updateViewPosition(int went) {
        if (went == LEFT) {
            this.wmParams.x = 0;
        } else if (went == RIGHT) {
            this.wmParams.x = this.screenWidth - this.dpi;
        } else if (went == TOP) {
            this.wmParams.y = 0;
        } else if (went == BUTTOM) {
            this.wmParams.y = this.screenHeight - this.dpi;
        }
        this.wm.updateViewLayout(this, this.wmParams);
    }

    public void destory() {
        hide();
        this.wm.removeViewImmediate(this);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, for example 63 dp at density
     * 2.625 gives 165.375 + 0.5, which becomes 165.
     */
    public int dp2px(int dipValue) {
        return (int) ((this.mActivity.getResources().getDisplayMetrics().density * dipValue) + 0.5f);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hide2() {
        setVisibility(INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        this.x = motionEvent.getRawX();
        this.y = motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (this.isScroll) {
                    autoView();
                    // The release that ends a drag is handed on as a cancel, so it is no click.
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                }
                this.isScroll = false;
                this.mTouchStartX = 0.0f;
                this.mTouchStartY = 0.0f;
                break;
            case MotionEvent.ACTION_DOWN:
                this.mTouchStartX = motionEvent.getX();
                this.mTouchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.isScroll) {
                    updateViewPosition();
                    this.isScroll = true;
                    break;
                } else if (Math.abs(this.mTouchStartX - motionEvent.getX()) > this.dpi / 3 || Math.abs(this.mTouchStartY - motionEvent.getY()) > this.dpi / 3) {
                    updateViewPosition();
                    this.isScroll = true;
                    break;
                }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void show() {
        if (isShown()) {
            return;
        }
        setVisibility(VISIBLE);
    }

    private float x;
    private float y;
    private boolean isScroll;
    private int screenHeight;
    private int screenWidth;
    private int dpi;

    private void updateViewPosition() {
        this.wmParams.x = (int) (this.x - this.mTouchStartX);
        SPUtils.Companion.logE("x==" + x + "---mTouchStartX====" + mTouchStartX + "---wmParams.x====" + wmParams.x, "123");
        // Shifted up by one twenty-fifth of the screen height, for example 2400 / 25 = 96 px.
        this.wmParams.y = (int) ((this.y - this.mTouchStartY) - (this.screenHeight / 25));
        this.wm.updateViewLayout(this, this.wmParams);
    }

    /**
     * Maps a density value to a size by bucket, for example 200 gives 72 and anything above 320
     * gives 108.
     */
    private int dpi(int dpi) {
        if (dpi <= 120) {
            return 36;
        }
        if (dpi <= 160) {
            return 48;
        }
        if (dpi <= 240) {
            return 72;
        }
        if (dpi <= 320) {
            return 96;
        }
        return 108;
    }
}
