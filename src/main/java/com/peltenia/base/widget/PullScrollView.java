/*
 * Scroll view with elastic overscroll. When the content is already at its top or bottom and the
 * finger keeps dragging, the first child is shifted by re-laying it out. On release the child is
 * laid back at its saved bounds, and a 500 ms translate animation draws the return.
 * dispatchTouchEvent records where the press started. onTouchEvent passes each event to
 * commOnTouchEvent before ScrollView's own handling. normal stores the child's original bounds and
 * is empty while the child is not displaced.
 */
package com.peltenia.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class PullScrollView extends ScrollView {

    public static final String TAG = "com.nmhai.qms.fm.view.PullScrollView";

    // 可拉动的最大高度
    public static final int MAX_PULL_DOWN_HEIGHT = 200;
    /**
     * Default upward pull limit in pixels; it applies only when the limit is enabled.
     */
    public static final int MAX_PULL_UP_HEIGHT = 150;
    public static final int HANDLE_CHECK_SCROLL_VIEW = 2000;

    private Handler mHandler;
    private View inner;
    /**
     * Raw screen Y of the last accepted touch point. It is public and settable through setRawY, so
     * outside code can reset the drag origin.
     */
    public float y;
    /**
     * Bounds of inner saved at the first displacement; a non-empty value means that release should
     * animate back.
     */
    private Rect normal = new Rect();
    // 上下可拉动的最大高度
    private int mMaxPullDownHeight = MAX_PULL_DOWN_HEIGHT;
    private int mMaxPullUpHeight = MAX_PULL_UP_HEIGHT;
    private int mPullRate = 3;
    private int mFlingRate = 2;
    private boolean mMaxPullHeightLimit = false;// 默认不限制最大高度

    /**
     * Set by isNeedMove to false at a scroll edge and to true elsewhere, and set to true again
     * when the return animation ends.
     */
    public boolean mAnimFinish = true;

    private Interpolator mScrollInterpolator;

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScrollInterpolator = new AccelerateDecelerateInterpolator();
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollInterpolator = new AccelerateDecelerateInterpolator();
    }

    public PullScrollView(Context context) {
        super(context);
        mScrollInterpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * The limit is checked only while handling ACTION_MOVE.
     */
    public void enableMaxPullHeightLimit(boolean b) {
        this.mMaxPullHeightLimit = b;
    }

    /**
     * Pixel limits, compared with the child's top and bottom offsets.
     */
    public void setMaxPullHeight(int down, int up) {
        this.mMaxPullDownHeight = down;
        this.mMaxPullUpHeight = up;
    }

    public void setRawY(int value) {
        y = value;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked. A view built in code never reaches onFinishInflate, so
        // inner stays null and touches fall back to plain ScrollView handling.
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the press point even when a child consumes ACTION_DOWN, so the first move delta
        // is still measured from where the press started.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            y = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 有子布局时先处理拉动和回弹，再交给ScrollView处理
     * 
     * @param ev
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null) {
            return super.onTouchEvent(ev);
        } else {
            // The pull logic runs first, and ScrollView still receives every event afterwards.
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            y = ev.getRawY();
            break;

        case MotionEvent.ACTION_UP:
            if (isNeedAnimation()) {
                animation();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            final float preY = y;
            float nowY = ev.getRawY();
            // The delta is 30% of the finger's movement and is positive when the finger moves up.
            // Example: a drag from 500 to 400 gives (500 - 400) * 0.3 = 30; a drag from 400 to 500
            // gives -30.
            int deltaY = (int) ((preY - nowY) * 0.3);

            // 达到最大拉动高度时不再移动
            if (mMaxPullHeightLimit) {
                // && binds tighter than ||. A downward pull stops once the child's top passes
                // mMaxPullDownHeight; an upward pull stops once its bottom is more than
                // mMaxPullUpHeight above its height. Breaking here also skips updating y, so the
                // next delta is measured from the last accepted point.
                if (deltaY < 0 && (inner.getTop() > mMaxPullDownHeight) ||  // 向下拉
                        (deltaY >= 0 
                        && (inner.getBottom() < (inner.getHeight() - mMaxPullUpHeight))) // 向上拉
                        ) {
                    break;
                }
            }

            // At a scroll edge this cannot move any further, and that is the case isNeedMove
            // detects below.
            smoothScrollBy(0, deltaY);

            // Updating y makes each move apply only the movement since the previous event.
            y = nowY;
            // 当滚动到最上或者最下时就不会再滚动，这时移动布局
            if (isNeedMove()) {
                // Captured only once per drag, so normal keeps the bounds from before the pull.
                if (normal.isEmpty()) {
                    // 保存正常的布局位置
                    normal.set(inner.getLeft(), inner.getTop(),
                            inner.getRight(), inner.getBottom());
                }
                // 移动布局
                inner.layout(inner.getLeft(), inner.getTop() - deltaY,
                        inner.getRight(), inner.getBottom() - deltaY);
            }
            break;
        }
    }

    /**
     * Posted, so it runs after the current touch event has been handled. The animation starts
     * before the child is laid back, so the layout snaps at once while the translation, from the
     * child's current top to the saved top, draws the return. Clearing normal makes
     * isNeedAnimation false until the next displacement.
     */
    public void animation() {
        // 开启移动动画


        this.post(new Runnable() {

            @Override
            public void run() {
                TranslateAnimation ta = new TranslateAnimation(0, 0,
                        inner.getTop(), normal.top);
                ta.setDuration(500);
                ta.setInterpolator(mScrollInterpolator);
                ta.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Marks the rebound as finished for outside readers of mAnimFinish.
                        mAnimFinish = true;

                    }
                });

                inner.startAnimation(ta);

                inner.layout(normal.left, normal.top,
                        normal.right, normal.bottom);
                normal.setEmpty();

            }
        });
    }

    /**
     * 是否需要开启动画
     *
     * @return
     */
    public boolean isNeedAnimation() {
        // True only after a move has displaced inner and before a release has restored it.
        return !normal.isEmpty();

    }

    /**
     * 是否需要移动布局 inner.getMeasuredHeight():获取的是控件的总高度
     * getHeight()：获取的是ScrollView的高度
     *
     * @return
     */
    public boolean isNeedMove() {
        boolean needMove = false;
        // The maximum scroll offset. Example: content 1500 high in a view 1000 high gives 500, so
        // needMove is true at scrollY 0 or 500. Content shorter than the view gives a negative
        // offset, so only scrollY 0 matches.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            // Side effect: the flag reports whether the view is at an edge, and stays so until the
            // next check or the end of the rebound animation.
            mAnimFinish = false;
            needMove = true;
        } else {
        	mAnimFinish = true;  
        }
        return needMove;
    }
    
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
