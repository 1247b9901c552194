// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library, Chris Banes), which no
// registry here serves: PullToRefreshBase with only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around a refreshable view. Pulling down at its top (or up at its
 * bottom, as the mode allows) past a threshold and letting go starts a refresh and calls the
 * listener; a bar above or below the content tells the state until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean canPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mPullThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mDragging;
    private boolean mDraggingDown;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A release after at least 60 dp of raw finger movement starts a refresh, whereas the real
        // library damps the pull by a friction of 2 and measures it against the size of its header
        // layout.
        mPullThreshold = (int) (context.getResources().getDisplayMetrics().density * 60);
        mHeader = makeBar(context, "下拉刷新");
        mFooter = makeBar(context, "上拉加载更多");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeBar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
        bar.setPadding(0, pad, 0, pad);
        bar.setText(text);
        bar.setVisibility(GONE);
        return bar;
    }

    /** Makes the inner view; the layout's attributes go to it, as in the real library. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /** Children from a layout go into the refreshable view, as in the real library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(mRefreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Starts a pull-down refresh from code, as the real setRefreshing() does. */
    public final void setRefreshing() {
        if (!mRefreshing) {
            startRefresh(true);
        }
    }

    /**
     * Hides the bars at once, even when no refresh is running, where the real library scrolls its
     * header back with an animation.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void startRefresh(boolean down) {
        mRefreshing = true;
        TextView bar = down ? mHeader : mFooter;
        bar.setText(down ? "正在刷新..." : "正在加载...");
        bar.setVisibility(VISIBLE);
        (down ? mFooter : mHeader).setVisibility(GONE);
        if (mOnRefreshListener2 != null) {
            if (down) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackDrag(event);
    }

    /** Notes where a touch starts and whether it has become a pull the mode allows. */
    private boolean trackDrag(MotionEvent event) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = event.getY() - mInitialY;
            if (dy > mTouchSlop && mMode.canPullDown() && !mRefreshableView.canScrollVertically(-1)) {
                mDragging = true;
                mDraggingDown = true;
            } else if (dy < -mTouchSlop && mMode.canPullUp() && !mRefreshableView.canScrollVertically(1)) {
                mDragging = true;
                mDraggingDown = false;
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            trackDrag(event);
            return !mRefreshing && mMode != Mode.DISABLED;
        }
        float distance = (event.getY() - mInitialY) * (mDraggingDown ? 1 : -1);
        TextView bar = mDraggingDown ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                bar.setVisibility(distance > 0 ? VISIBLE : GONE);
                bar.setText(distance >= mPullThreshold ? "松开刷新" : (mDraggingDown ? "下拉刷新" : "上拉加载更多"));
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                if (distance >= mPullThreshold) {
                    startRefresh(mDraggingDown);
                } else {
                    bar.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                bar.setVisibility(GONE);
                break;
            default:
                break;
        }
        return true;
    }
}
