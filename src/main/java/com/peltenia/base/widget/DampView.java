/*
 * A ScrollView with two drag effects. While the header ImageView is visible, dragging down
 * stretches it, and on release a Scroller springs it back to its rest height. While the scroll
 * position is not at the top, the single child is shifted by half the finger distance and animated
 * back on release. dispatchTouchEvent records geometry on touch-down, resizes or offsets on move,
 * and starts both returns on touch-up; it always passes the event on to ScrollView. computeScroll
 * steps the spring-back, and onLayout captures the child's resting rectangle that the offset and
 * return use. All of this is skipped until setImageView is called.
 */
package com.peltenia.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.peltenia.base.R;
import com.peltenia.base.utils.LogUtil;

/**
 * 带阻尼回弹效果的ScrollView，下拉时可拉伸顶部图片。
 */

public class DampView extends ScrollView {

    /**
     * The content offset is the drag distance times this factor; a 100 px drag moves the content
     * 50 px.
     */
    private static final float MOVE_FACTOR = 0.5f;// 阻尼系数（值越小阻尼越大）
    private static final int ANIM_TIME = 300;// 回弹时间
    private static final String Tag = "DampView";
    /**
     * Largest stretch, in pixels, beyond the image bottom recorded at touch-down.
     */
    private static final int LEN = 300;//向下拽布局高度
    /**
     * Spring-back duration, in milliseconds, given to the Scroller.
     */
    private static final int DURATION = 500;//过度 dy ms
    /**
     * The toolbar callback fires while the scroll y is at most imageViewH plus this value.
     */
    private static final int SCROLL_OFFSET = 300;
    /**
     * During spring-back, computeScroll writes a height to the layout params only above this
     * value, or at the rest height.
     */
    private static final int MAX_DY = 200;
    ToolBarAlpha toolbar;
    ImageView imageView;
    /**
     * Rest height of the image, taken at the first touch-down that finds it 0; a caller may preset
     * it.
     */
    public int imageViewH=0;
    int toolbarHeight;
    int rootH;
    int rootW;
    int left;
    int imageBottom;
    TouchTool tool;
    float startX;
    float startY;
    float currentX;
    float currentY;
    /**
     * Set true on release and cleared by any drag move; computeScroll resizes the image only while
     * it is true.
     */
    boolean springingBack;
    Animation fadeInAnimation;
    private float lastAlpha = 1.0f;     //回弹动画的起始透明度

    public interface ToolBarAlpha{
        public void onToolBarAlpha(int scrollY);

    }
    public void setToolbar(ToolBarAlpha toolbar, int h) {
        this.toolbar=toolbar;
        // Reads the image height, so setImageView must be called first.
        toolbarHeight = imageView.getHeight();
    }
    public void setImageView(ImageView iv){
        this.imageView=iv;
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popupwindow_fade_in);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(toolbar!=null){
            // For example, with imageViewH 400 the callback receives every t up to 700; beyond
            // that it gets no further calls until the scroll comes back into range.
            if (t<=imageViewH+SCROLL_OFFSET) {
                toolbar.onToolBarAlpha(t);
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    private Rect originalRect = new Rect();// 用于记录ContentView的矩阵（位置和大小）

    private View contentView;// 唯一的子View
    /**
     * Decided on the first move of each gesture and cleared on release.
     */
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    /**
     * Marks that the content was offset, so release knows to animate it back.
     */
    private boolean isMoved = false;
    private Scroller mScroller;

    public DampView(Context context) {
        super(context);
        // Each constructor creates the Scroller because dispatchTouchEvent queries it on every
        // event.
        mScroller=new Scroller(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller=new Scroller(context);
    }

    public DampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller=new Scroller(context);
    }

    private ViewGroup layoutTitle;	// 拉伸时渐隐的标题布局
    
    /**
     * 设置Layout Title属性
     * @param layout
     */
    public void setLayoutTitle(ViewGroup layout) {
        this.layoutTitle = layout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        // The pull logic runs only when no spring-back is in progress and an image is set.
        // Either way the event is then dispatched as usual.
        if(mScroller.isFinished() && imageView!=null){
            int action = ev.getAction();
            currentX = ev.getX();
            currentY=ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startX = currentX;
                    startY = currentY;
                    // Geometry and the TouchTool are refreshed only when the image is on screen;
                    // otherwise the previous gesture's tool stays in use.
                    if(imageView.isShown()){
                        left = imageView.getLeft();
                        imageBottom = imageView.getBottom();
                        rootW = getWidth();
                        rootH = getHeight();
                        if(imageViewH==0){
                            imageViewH = imageView.getHeight();
                        }
                        // Maps drag distance from the current bottom at 1/2.5 rate; for example,
                        // bottom 400 and a 250 px drag give 500.
                        tool = new TouchTool(imageView.getLeft(), imageView
                                .getBottom(), imageView.getLeft(), imageView
                                .getBottom() + LEN);
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // A negative top means the image is partly scrolled off, so stretching is
                    // skipped.
                    if(imageView.isShown() && imageView.getTop()>=0){
                        if(tool!=null){
                            float dy = currentY - startY;
                            int scrollY = tool.getScrollY(dy);
                            // The new height is applied only within [bottom at touch-down, that
                            // bottom + LEN].
                            if(scrollY>=imageBottom && scrollY<=imageBottom+LEN){
                                // For example, bottom 400 admits heights 400 to 700; past a 750 px
                                // drag the value exceeds 700 and the last applied height stays.
                                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                lp.height = scrollY;
                                imageView.setLayoutParams(lp);
                                if(layoutTitle != null) {
                                    // For example, imageViewH 400 and scrollY 527 give stretch
                                    // 127, percent about 0.498 and title alpha about 0.502; from
                                    // 655 up the title is fully transparent.
                                    float stretch = scrollY - imageViewH;
                                    if(stretch>255){
                                        stretch=255;
                                    }
                                    float percent = stretch/255;
                                    lastAlpha = 1f- percent;
                                    try {
                                        setAlphaForView(layoutTitle, 1f- percent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } catch (java.lang.Error e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        springingBack = false;

                    }
                    
                    // The content offset below runs only when the view is scrolled away from the
                    // top.
                    if(!checkPullFromTop()){
                        float nowY = ev.getY();

                        int deltaY = (int) (nowY - startY);

                        // The first move after touch-down only resets startY and fixes the
                        // directions, so deltaY is measured from that move, not from touch-down.
                        if (!canPullDown && !canPullUp) {
                            startY = ev.getY();
                            canPullDown = isCanPullDown();
                            canPullUp = isCanPullUp();
                        } else {
                            // canPullDown 为true时，上拉无效，并且Y值需要大于零（ 只下拉 ）
                            // canPullUp 为true时，下拉无效，并且Y值需要小于零（ 只上拉 ）
                            // canPullDown && canPullUp 都为true, 上拉下拉都有效（ 这种状态一般发生在，contentView的高度小于容器的高度 ）
                            boolean doPullAction = (canPullDown && deltaY > 0)
                            || (canPullUp && deltaY < 0)
                            || (canPullUp && canPullDown);
                            if (doPullAction) {
                                isMoved = true;

                                // For example, a drag of -80 px with canPullUp set shifts the
                                // content up by 40 px.
                                int offset = (int) (deltaY * MOVE_FACTOR);
                                contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right,
                                        originalRect.bottom + offset);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(imageView.isShown()){
                        LogUtil.d(Tag, "ACTION_UP"+"imageView.getBottom():"+imageView.getBottom() + " imageViewH:"+imageViewH);
                        LogUtil.d(Tag, "ACTION_UP" + " imageViewH - imageView.getBottom():"+(imageViewH - imageView.getBottom()));
                        springingBack = true;                            
                        // Animates the bottom from its release position by imageViewH minus
                        // bottom, ending at the rest height; bottom 600 with rest 400 moves -200
                        // over 500 ms.
                        mScroller.startScroll(imageView.getLeft(), imageView.getBottom(), 0-imageView.getLeft(), imageViewH-imageView.getBottom(), DURATION);
                        // The title fades back only when the release height is at or above the
                        // rest height.
                        if(imageView!=null&&layoutTitle!=null&&imageView.getBottom()>=imageViewH){
                            setAlphaReturn(layoutTitle); 
                        }
                        // Schedules a redraw so computeScroll starts stepping the Scroller.
                        invalidate();
                    }
                    if (isMoved) {
                        // 开启动画
                        TranslateAnimation ta = new TranslateAnimation(0f, 0f, contentView.getTop(),
                                originalRect.top);
                        ta.setDuration(ANIM_TIME);
                        contentView.startAnimation(ta);

                        // 回到初始位置
                        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                        isMoved = false;
                    }
                    // Each gesture fixes its own allowed directions on its first move.
                    canPullDown = false;
                    canPullUp = false;
                    break;
            }
            handled = super.dispatchTouchEvent(ev);
        }
        else{
            handled=super.dispatchTouchEvent(ev);
        }
        return handled;

    }

    // 是否可以下拉，true-可以下拉；false-不可以下拉
    private boolean isCanPullDown() {
        // True at the top, or when the content bottom already sits above the viewport bottom.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    // 是否可以上拉，true-可以上拉；false-不可以上拉
    private boolean isCanPullUp() {
        // True once the viewport has reached, or passed, the content's bottom.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currX=mScroller.getCurrX();
            int currY=mScroller.getCurrY();
            // Each frame lays the image out with its bottom edge at the current Scroller y.
            imageView.layout(0, 0, imageView.getWidth()+currX, currY);
            
            invalidate();
            if(!mScroller.isFinished() || currY == imageViewH){
                if(springingBack){
                    // The height is written back while it is above MAX_DY, and at the rest height
                    // the last step reaches.
                    if(currY>MAX_DY || currY == imageViewH){
                        // For example, with rest height 400 every frame height from 600 down to
                        // 400 exceeds 200 and is written, keeping the layout params in step.
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.height = currY;
                        LogUtil.d(Tag, "computeScroll:" +lp.height );
                        imageView.setLayoutParams(lp);
                    }
                }

            }
        }
        super.computeScroll();
    }
    /**
     * 设置view 透明的方法（不是return的透明，直接是全程设置透明）
     * @param view
     * @param alpah
     */
    private void setAlphaForView(View view, float alpah) {  
        //-----设置透明------------
        if (view != null) {
            // A zero-length animation with fill-after holds the given alpha until another
            // animation replaces it; the view's alpha property itself is not changed.
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpah,alpah);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);

            view.startAnimation(alphaAnimation);
        }
    }
    private void setAlphaReturn(View view) {
        //-----恢复不透明------------
        AlphaAnimation alphaAnimation = new AlphaAnimation(lastAlpha,1f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked as the content that gets offset.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent layout runs first, so the recorded rectangle reflects the child's fresh
        // resting position.
        super.onLayout(changed, l, t, r, b);

        if (contentView == null)
            return;

        // 记录contentView的位置，以便回弹时回到初始位置
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }


    public class TouchTool{
        private int startX;
        private int startY;

        public TouchTool(int startX,int startY,int endX ,int endY){
            this.startX = startX;
            this.startY = startY;
        }


        //根据手指滑动的距离，得到控件应有的X值 (偏移量为实际距离除以2.5)
        public int getScrollX(float dx){
            int xx = (int) (startX + dx/2.5f);
            return xx;
        }

        //根据手指滑动的距离，得到控件应有的Y值 (偏移量为实际距离除以2.5)
        public int getScrollY(float dy){
            int yy = (int) (startY + dy/2.5f);
            return yy;
        }
    }
    public boolean checkPullFromTop() {
        // True only when the view is scrolled exactly to the top.
        return getScrollY() == 0;
    }
}
