/*
 * A scroll container whose top is a screen-high spacer, so the content below starts off screen.
 * Touches on the spacer, and on parts of the cl_time view, go to a separate dispatchView rather
 * than being scrolled. As the scroll position changes, the title view slides out or back and a
 * gradient mask shows or clears, and the listener is told. When the finger lifts, or a fling moves
 * the view after release, checkPosition may snap the scroll so the divider_detail section fits.
 * setDispatchView must run first, because it creates the gradient and the scroll callback.
 */
package sybeto.huozhu.plugin_usercar.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;

import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.plugin_usercar.R;

public class MyScrollView extends NestedScrollView {

    /**
     * Optional; each callback checks for null, except onRebound inside checkPosition.
     */
    MyScrollViewListener myScrollViewListener;
    View dispatchView;
    View emptyView;
    View pager;
    public static final int minHeight = 0;
    private int titleHeight = 100;
    /**
     * Set by dispatchNestedPreFling and cleared when a snap runs, so a fling's scroll changes
     * trigger at most one pending snap check.
     */
    private boolean isFling = false;
    /**
     * False while a move is in progress, true after ACTION_UP or ACTION_CANCEL, so scroll changes
     * from a fling are snap-checked only once the finger is off.
     */
    private boolean isTouchUp = true;

    private float xLast;
    private float yLast;
    private float xDistance;
    private float yDistance;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private GradientDrawable gradientDrawable;

    /**
     * 初始化占位View
     */
    private void initSpaceView() {
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(
                new int[]{
                        Color.parseColor("#444444"),
                        Color.parseColor("#ffffff")});
        final int height = ScreenUtils.getScreenHeight(getContext());
        // Requires the first child to be a LinearLayout holding space_view. With minHeight 0 the
        // spacer becomes exactly one screen tall.
        emptyView = ((LinearLayout) getChildAt(0)).findViewById(R.id.space_view);
        LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        spaceParams.height = height - ScreenUtils.dip2px(getContext(), minHeight);
        emptyView.setLayoutParams(spaceParams);
        setOnScrollChangeListener(
                new OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                               int oldScrollY) {
                        if (myScrollViewListener != null) {
                            myScrollViewListener.onScroll(scrollY);
                        }
                        // The threshold is the spacer height minus titleHeight. For example, a
                        // 1920 px screen with titleHeight 100 hides the title from scrollY 1820
                        // and shows it below that.
                        if (scrollY >= height - ScreenUtils.dip2px(getContext(), minHeight) - titleHeight) {
                            if (myScrollViewListener != null) {
                                myScrollViewListener.onHideTitle();
                            }
                            onHideTitle();
                        } else if (scrollY < height - ScreenUtils.dip2px(getContext(), minHeight) - titleHeight) {
                            if (myScrollViewListener != null) {
                                myScrollViewListener.onShowTitle();
                            }
                            onShowTitle();
                        }
                        View contentView = getChildAt(0);
                        // True only when the child's measured height equals scrollY plus the
                        // viewport height, which means the content is scrolled to its very end.
                        if (contentView != null && contentView.getMeasuredHeight() == getScrollY() + getHeight() && myScrollViewListener != null) {
                            myScrollViewListener.onScrollTop();
                        }
                        if (isFling && isTouchUp) {
                            checkPosition();
                        }
                    }
                });
    }

    public void setDispatchView(View dispatchView, View pager) {
        // Runs before the fields are stored, so the spacer, gradient and scroll listener exist
        // before any touch reaches dispatchTouchEvent.
        initSpaceView();
        this.dispatchView = dispatchView;
        this.pager = pager;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        isFling = true;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {

        LogUtils.e("onNestedFling velocityY=" + velocityY + "consumed " + consumed);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtils.e("onNestedPreFling velocityY=" + velocityY);
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float curX;
        final float curY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts its distance totals from zero.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                curX = ev.getX();
                curY = ev.getY();

                // Distances are summed as absolute steps along each axis. A mostly sideways
                // gesture therefore returns false and is never intercepted, which leaves
                // horizontal swipes to the children.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance > yDistance) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Event coordinates are relative to this view; isViewUnder converts them to screen
            // coordinates before hit-testing.
            if (isViewUnder(emptyView, (int) ev.getX(), (int) ev.getY())
                    && dispatchView != null) {
                return dispatchView.dispatchTouchEvent(ev);
            } else if(isViewUnder(findViewById(R.id.cl_time), (int) ev.getX(), (int) ev.getY()) &&
                    !isViewUnder(findViewById(R.id.ll_time), (int) ev.getX(), (int) ev.getY())&&
                    !isViewUnder(findViewById(R.id.ll_address), (int) ev.getX(), (int) ev.getY())&&
                    !isViewUnder(findViewById(R.id.my_location), (int) ev.getX(), (int) ev.getY())
                    && dispatchView != null) {

                return dispatchView.dispatchTouchEvent(ev);
            } else {

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouchUp = true;
                        checkPosition();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchUp = false;
                        break;
                }
                return super.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
            // Any exception during dispatch is printed, and the event is reported as not handled.
            e.printStackTrace();
        }
        return false;
    }

    private View moneyView;

    public boolean isShowMoneyView() {
        // Requires setShowMoneyView to have been called.
        return moneyView.getVisibility() == VISIBLE;
    }

    int snapY = 100;

    public void checkPosition() {
        // snapY is the scroll offset that checkPosition and initPosition compute and target, and
        // that getBottomHeight reports.
        snapY = 0;
        View bottom = findViewById(R.id.divider_detail);
        int[] location = new int[2];
        bottom.getLocationOnScreen(location);
        int[] locationTop = new int[2];
        findViewById(R.id.ll_time).getLocationOnScreen(locationTop);
        int moneyHeight = 0;
        if (isShowMoneyView()) {
            moneyHeight = moneyView.getHeight();
        }
        // The snap offset is the distance from the top of ll_time to divider_detail, plus the
        // money view height and 2 px. For example, divider at 2000, ll_time at 1200 and no money
        // view give snapY 802.
        snapY = location[1] - locationTop[1] - ScreenUtils.dip2px(getContext(), minHeight) + moneyHeight + 2;
        // A snap happens only while the divider sits at or below the top of the money view's area
        // at the screen bottom. For example, a divider at 2000 on a 1920 px screen snaps, and one
        // at 1500 stays put.
        if (location[1] >= ScreenUtils.getScreenHeight(getContext())-moneyHeight) {
            post(
                    new Runnable() {
                        @Override
                        public void run() {
                            isFling = false;
                            // fling(0) replaces any running fling, so smoothScrollTo is not
                            // overridden by leftover momentum.
                            MyScrollView.this.fling(0);
                            smoothScrollTo(0, snapY);
                            postInvalidate();
                            myScrollViewListener.onRebound();
                        }
                    });
        }
    }
    public int getBottomHeight(){
        return snapY;
    }

    public void initPosition(boolean hasHeight,boolean isForceScroll) {
        snapY = 0;
        // The 100 ms delay lets the layout settle, so getLocationOnScreen and getHeight return
        // real positions rather than zeros.
        MyScrollView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                View bottom = findViewById(R.id.divider_detail);
                int[] location = new int[2];
                bottom.getLocationOnScreen(location);
                int[] locationTop = new int[2];
                findViewById(R.id.ll_time).getLocationOnScreen(locationTop);
                int moneyHeight = 0;
                if (isShowMoneyView()) {
                    moneyHeight = moneyView.getHeight();
                }
                snapY = location[1] - locationTop[1] - ScreenUtils.dip2px(getContext(), minHeight) + moneyHeight + 2;

                // Unlike checkPosition, this limit is the screen height minus the status bar
                // height, and isForceScroll skips the check entirely.
                if (isForceScroll || location[1] >= ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusHeight(getContext())) {
                    isFling = false;
                    fling(0);
                    if(hasHeight){
                        // hasHeight lengthens the snap by 35 dp, and the longer value is also what
                        // getBottomHeight returns.
                        snapY+=ScreenUtils.dip2px(getContext(),35);
                    }
                    smoothScrollTo(0, snapY);
                }
            }
        }, 100);


    }

    public void setMyScrollViewListener(MyScrollViewListener myScrollViewListener) {
        this.myScrollViewListener = myScrollViewListener;
    }

    public interface MyScrollViewListener {

        void onHideTitle();

        void onRebound();

        void onScroll(int y);

        // called when the content has been scrolled to its end
        void onScrollTop();

        void onShowTitle();
    }

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public void onShowTitle() {
        // The animator is built once, using the title height at its first call; a later change in
        // height is not picked up.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", -(titleLayout.getHeight()), 0);
            showAnimator.setDuration(200);
        }
        // Starts only when the title is fully hidden and not already animating, so repeated scroll
        // callbacks do not restart it.
        if (!showAnimator.isRunning() && titleLayout.getTranslationY() == -titleLayout.getHeight()) {
            showAnimator.start();
        }
        // The same gradient object is shared by both title methods; alpha 0 clears the mask, and
        // onHideTitle sets 160 to darken it.
        gradientDrawable.setAlpha(0);
        mask.setBackground(gradientDrawable);
    }

    public void onHideTitle() {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", 0, -(titleLayout.getHeight()));
            hideAnimator.setDuration(200);
        }
        if (!hideAnimator.isRunning() && titleLayout.getTranslationY() == 0) {
            hideAnimator.start();
        }
        gradientDrawable.setAlpha(160);
        mask.setBackground(gradientDrawable);
    }

    private View titleLayout;

    public void setTitleStatus(View view) {
        this.titleLayout = view;
        // getHeight returns 0 if the view has not been laid out yet, which would move the hide
        // threshold to the full spacer height.
        this.titleHeight = view.getHeight();
        LogUtils.e("titleHeight=" + titleHeight);
    }

    private View mask;

    public void setMaskStatus(View view) {
        this.mask = view;
    }

    public void setShowMoneyView(View view) {
        this.moneyView = view;
    }

    private boolean isViewUnder(View view, int x, int y) {
        if (view != null) {
            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);
            int[] parent = new int[2];
            MyScrollView.this.getLocationOnScreen(parent);
            int screenX = parent[0] + x;
            int screenY = parent[1] + y;
            // The ranges include the left and top edges and exclude the right and bottom edges; a
            // null view never matches.
            return screenX >= viewLocation[0] && screenX < viewLocation[0]
                    + view.getWidth() && screenY >= viewLocation[1]
                    && screenY < viewLocation[1] + view.getHeight();
        }
        return false;
    }
}
