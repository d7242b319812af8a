/*
 * A FrameLayout that stacks full-size loading, error and empty placeholder pages over at most one
 * content view declared in XML, and shows only the page that matches mPageState. Every constructor
 * runs init(), which adds the placeholders first; onFinishInflate then takes any extra XML child
 * as the success view. setPageState switches at once, while setPageStateDelay schedules the switch
 * through a main-looper Handler and the shared runnable_set_state, and each state call cancels any
 * switch still pending. Tapping the error page, or the empty page when enabled, calls load(),
 * which schedules the loading page and asks the listener to reload.
 */
package com.ralmefen.star.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmefen.star.R;

public class LoadingPage extends FrameLayout {
    public static final int STATE_LOADING = 1;  //正在加载的界面
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_SUCCESS = 4; //加载成功的界面
    /**
     * Delay in milliseconds that load() uses before showing the loading page, so a reload that
     * reports its final state sooner cancels the switch and the loading page never flashes.
     */
    public static final int DEFAULT_DELAY_TIME = 400;
    private View mViewSuccess;//加载成功的时候显示的界面
    private View mViewLoad;//正在加载的界面
    private View mViewEmpty;//加载为空的界面
    private View mViewError;//加载失败
    /**
     * Starts as STATE_LOADING, so the loading page is visible right after construction.
     */
    protected int mPageState = STATE_LOADING;
    /**
     * Target state stored by setPageStateDelay and applied only when runnable_set_state fires.
     */
    protected int mPageStateDelay;
    /**
     * Gates only the empty page's tap-to-reload; the error page reloads regardless.
     */
    private boolean mbEnableEmptyLoad = true;
    /**
     * Number of children added by init(); onFinishInflate subtracts it to count the children that
     * came from XML.
     */
    private int mPageCount = 0;
    private LoadingPageListener mListener;
    private Handler mHandler;

    public LoadingPage(Context context) {
        super(context);
        init();
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化 LoadingPager
     */
    public void init() {
        // Bound to the main looper, so delayed state changes always run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        //loadPager == 正在加载界面 -- >view
        mViewLoad = createLoadPage();
        if (mViewLoad != null) {
            // Placeholders are added in the order loading, error, empty; a create method that
            // returns null simply leaves that page out.
            addView(mViewLoad, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }

        mViewError = createErrorPage();
        if (mViewError != null) {
            addView(mViewError, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }

        mViewEmpty = createEmptyPage();
        if (mViewEmpty != null) {
            addView(mViewEmpty, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        // Recorded before inflation adds the XML children, which the inflater attaches only after
        // the constructor returns.
        mPageCount = getChildCount();
        updatePageVisiable();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int cnt = getChildCount();
        // Example: three placeholders plus one XML child gives cnt 4 and a difference of 1, so the
        // child at index 3 becomes the success view; two XML children give 2 and throw.
        if (cnt - mPageCount > 1) {
            throw new IllegalStateException("loading page can only hold one control at most in xml.");
        }
        if (cnt - mPageCount == 1) {
            this.mViewSuccess = getChildAt(cnt - 1);
        }
        // Updated so any later onFinishInflate comparison starts from the full current count.
        mPageCount = getChildCount();
        updatePageVisiable();
    }

    public void setListener(LoadingPageListener mListener) {
        this.mListener = mListener;
    }

    public LoadingPageListener getListener() {
        return mListener;
    }

    /**
     * Callback whose load() is invoked from this page's load() when the user taps the error or
     * empty page.
     */
    public abstract static class LoadingPageListener {
        public abstract void load();
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden pages keep their layout space; if mPageState
     * matches no constant, every page is hidden.
     */
    public void updatePageVisiable() {
        if (mViewLoad != null) {
            mViewLoad.setVisibility(mPageState == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        }
        if (mViewError != null) {
            mViewError.setVisibility(mPageState == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
        }
        if (mViewEmpty != null) {
            mViewEmpty.setVisibility(mPageState == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
        }
        if (mViewSuccess != null) {
            mViewSuccess.setVisibility(mPageState == STATE_SUCCESS ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 创建加载中view
     */
    public View createLoadPage() {
        View view = View.inflate(getContext(), R.layout.layout_loading, null);
        return view;
    }

    /**
     * 创建emptyview
     */
    public View createEmptyPage() {
        View view = View.inflate(getContext(), R.layout.layout_load_empty, null);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning here leaves the empty page shown and the listener uncalled.
                    if (!mbEnableEmptyLoad)
                        return;
                    load();
                }
            });
        }
        return view;
    }

    /**
     * 创建errorview
     */
    public View createErrorPage() {
        View view = View.inflate(getContext(), R.layout.layout_load_error, null);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    load();
                }
            });
        }
        return view;
    }

    public void enableEmptyLoad(boolean enable) {
        if (mbEnableEmptyLoad == enable)
            return;
        mbEnableEmptyLoad = enable;
    }


    /**
     * 根据state确定显示哪套界面
     */
    public void setPageState(int state) {
        // The pending delayed switch is cancelled before the equality check, so an explicit call
        // always overrides a scheduled one. Example: load() schedules LOADING in 400 ms, data
        // arrives after 100 ms, and setPageState(STATE_SUCCESS) removes the callback before the
        // loading page ever shows.
        if (null != mHandler) {
            mHandler.removeCallbacks(runnable_set_state);
        }
        if (mPageState == state)
            return;
        mPageState = state;
        updatePageVisiable();
    }


    public void setPageStateDelay(int delayState, int delayMills) {
        if (null != mHandler) {
            mHandler.removeCallbacks(runnable_set_state);
        }
        // If the page is already in the requested state, nothing is scheduled, and the earlier
        // pending switch has already been removed.
        if (mPageState == delayState)
            return;
        mPageStateDelay = delayState;
        mHandler.postDelayed(runnable_set_state, delayMills);
    }

    public int getPageState() {
        return mPageState;
    }


    private Runnable runnable_set_state = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            // Going through setPageState means the same-state check and the visibility update
            // apply to delayed switches too.
            setPageState(mPageStateDelay);
        }
    };


    /**
     * @param loadingText 设置loadingview的文字
     */
    public void setLoaddingText(String loadingText) {
        if (null == mViewLoad) {
            return;
        }
        TextView tvTitle = (TextView) mViewLoad.findViewById(R.id.tv_loadding);
        if (null == tvTitle) {
            return;
        }
        tvTitle.setText(loadingText);
    }

    /**
     * @param emptyText 设置emptyview的文字
     */
    public void setEmptyText(String emptyText) {
        if (null == mViewEmpty) {
            return;
        }
        TextView tvTitle = (TextView) mViewEmpty.findViewById(R.id.tv_empty);
        if (null == tvTitle) {
            return;
        }
        tvTitle.setText(emptyText);
    }

    /**
     * @param res 设置emptyview 展示的图片
     */
    public void setEmptyRes(int res) {
        if (null == mViewEmpty) {
            return;
        }
        TextView tvTitle = (TextView) mViewEmpty.findViewById(R.id.tv_empty);
        if (null == tvTitle) {
            return;
        }

        // setCompoundDrawables uses the drawable's existing bounds, so setBounds at the intrinsic
        // minimum size must come first, or the drawable would not be drawn.
        Drawable drawableTop = getResources().getDrawable(res);
        drawableTop.setBounds(0, 0,
                drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, drawableTop, null, null);
    }

    /**
     * @param onClickListener 给empty设置点击事件
     */
    public void setEmptyClick(OnClickListener onClickListener) {
        if (null == mViewEmpty) {
            return;
        }
        TextView tvTitle = (TextView) mViewEmpty.findViewById(R.id.tv_empty);
        if (null == tvTitle) {
            return;
        }
        // Colours and underlines the empty text so it reads as a link; only taps on the text
        // itself reach onClickListener.
        tvTitle.setTextColor(getResources().getColor(R.color.app_third_color));
        tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvTitle.setOnClickListener(onClickListener);
    }

    /**
     * @param errotText 设置mviewError 的文字
     */
    public void setErrotText(String errotText) {
        if (null == mViewError) {
            return;
        }
        TextView tvTitle = (TextView) mViewError.findViewById(R.id.tv_error);
        if (null == tvTitle) {
            return;
        }
        tvTitle.setText(errotText);
    }

    protected void load() {
        if (null != mListener) {
            // The loading switch is scheduled before the listener runs, so a listener that sets
            // the final state synchronously cancels it. With no listener set, neither the state
            // nor the visible page changes.
            setPageStateDelay(STATE_LOADING, DEFAULT_DELAY_TIME);
            mListener.load();
        }
    }

}
