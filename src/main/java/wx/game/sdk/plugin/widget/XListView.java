/*
 * A ListView with a pull-down refresh header and a tap- or scroll-triggered load-more footer. init
 * inflates both by resource name, wraps the header content in a box, and registers the list as its
 * own scroll listener. Dragging down at the top grows the header content's height. Releasing past
 * headerHeight starts a refresh; releasing short of it collapses the header. The refreshing and
 * loading flags block repeat callbacks until the caller runs stopRefresh or stopLoadMore, which
 * also reset the header or footer text.
 */
package wx.game.sdk.plugin.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import wx.game.sdk.plugin.utils.ResourceUtil;

/**
 * 带下拉刷新头部和加载更多底部的 ListView。头部布局 wx_header（文字 wx_header_hint_text），
 * 底部布局 wx_footer（文字 wx_footer_hint_text），均按名称查找。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Drag damping: a 90-pixel finger move grows the header by 90 / 1.8 = 50 pixels.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View headerContent;
    private TextView headerHint;
    private int headerHeight;

    private View footerView;
    private TextView footerHint;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * -1 means no drag is being tracked; onTouchEvent sets it back to -1 on any action other than
     * DOWN or MOVE.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        // 头部内容放在一个容器里，通过改变内容高度实现下拉
        LinearLayout headerBox = new LinearLayout(context);
        headerContent = ResourceUtil.inflateViewByXML(context, "wx_header");
        headerHint = (TextView) ResourceUtil.findViewByName(context, headerContent, "wx_header_hint_text");
        headerHeight = ResourceUtil.getDimen(context, "wx_header_height");
        // The content starts at height 0, so the header is hidden until pulled.
        // setHeaderVisibleHeight changes only this height.
        headerBox.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The false argument makes the header row unselectable, so it is never treated as a data
        // item.
        addHeaderView(headerBox, null, false);

        footerView = ResourceUtil.inflateViewByXML(context, "wx_footer");
        footerHint = (TextView) ResourceUtil.findViewByName(context, footerView, "wx_footer_hint_text");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        setHeaderText("wx_header_hint_refresh_normal");
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) setHeaderVisibleHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clearing loading here means a later re-enable shows the normal footer hint, not the
        // loading one.
        if (!enable) loading = false;
        updateFooter();
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    /**
     * 显示刷新头部并回调 onRefresh。
     */
    public void autoRefresh() {
        // Skipping while refreshing keeps a second call from posting a second onRefresh.
        if (!pullRefreshEnable || refreshing) return;
        startRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderText("wx_header_hint_refresh_normal");
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderVisibleHeight(headerHeight);
        setHeaderText("wx_header_hint_refresh_loading");
        // 回调放到当前消息之后，调用方此时已完成自身的初始化
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so one set later in the same message
                // still gets the callback.
                if (listener != null) listener.onRefresh();
            }
        });
    }

    private void startLoadMore() {
        // A load is refused while a refresh runs. The loading flag also stops repeated onScroll
        // calls from starting more loads.
        if (!pullLoadEnable || loading || refreshing) return;
        loading = true;
        updateFooter();
        // Unlike onRefresh, this callback runs synchronously, inside the click or scroll that
        // triggered it.
        if (listener != null) listener.onLoadMore();
    }

    private void updateFooter() {
        if (!pullLoadEnable) {
            footerView.setVisibility(GONE);
            footerHint.setVisibility(GONE);
            return;
        }
        footerView.setVisibility(VISIBLE);
        footerHint.setVisibility(VISIBLE);
        setFooterText(loading ? "wx_footer_loading" : "wx_footer_hint_load_normal");
    }

    private void setHeaderText(String name) {
        headerHint.setText(ResourceUtil.getStringId(getContext(), name));
    }

    private void setFooterText(String name) {
        footerHint.setText(ResourceUtil.getStringId(getContext(), name));
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Clamped at 0 so an upward drag cannot give a negative height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no drag is tracked, the current position is taken as the start, so the first delta
        // is 0.
        if (lastY == -1) lastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header already being open lets upward moves shrink it. Without that, only
                // downward moves at the top would change it.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // With headerHeight 120, a visible height of 130 shows the ready hint and 120
                    // still shows the normal one.
                    setHeaderText(getHeaderVisibleHeight() > headerHeight
                            ? "wx_header_hint_refresh_ready" : "wx_header_hint_refresh_normal");
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
                    // A release past full height starts a refresh, which sets the header to
                    // exactly headerHeight. A shorter pull collapses it to 0.
                    if (getHeaderVisibleHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 底部进入可见区域且列表有数据时自动加载更多
        if (autoLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    /**
     * After onRefresh, further refreshes stay blocked until stopRefresh. After onLoadMore, further
     * loads stay blocked until stopLoadMore or disabling pull-load.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
