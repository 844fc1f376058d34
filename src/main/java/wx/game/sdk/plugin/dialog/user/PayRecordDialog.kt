/*
 * Shows the user's order records in a paged XListView, fetched through NetWorkHelper.getOrderList.
 * The list view calls back onRefresh and onLoadMore, and both go through requestOrder, whose
 * success and failure callbacks act on the State they were given. mOrderList is the one shared
 * list: the callbacks change it and then hand it to the adapter. curPageIndex holds the paging
 * position. When nothing has been loaded yet, an empty result or a failed request hides the list
 * and shows tvState.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.adapter.OrderRecordAdapter
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.entity.OrderRecord
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow
import wx.game.sdk.plugin.widget.XListView

class PayRecordDialog @JvmOverloads constructor(context: Context, styleId: String = "wx_dialog_user_style") : BaseDialog(context, styleId), XListView.IXListViewListener {
    /**
     * Tells requestOrder's callbacks which control to stop and how to merge the result.
     */
    enum class State {
        Refresh, LoadMore
    }

    private lateinit var mainView: View
    private lateinit var ivLeft: ImageView
    internal lateinit var lvMain: XListView
    internal lateinit var tvState: TextView
    /**
     * The last page asked for. It starts at 1, goes up before each load-more, and is set back to 1
     * only when a refresh finds a different newest order.
     */
    var curPageIndex = 1
    internal lateinit var orderAdapter: OrderRecordAdapter
    private fun initListSetting() {
        lvMain = mainView.findViewByNameFromOneself("wx_lv_main") as XListView
        lvMain.setAutoLoadEnable(true)
        lvMain.setPullRefreshEnable(true)
        lvMain.setPullLoadEnable(true)
        lvMain.setXListViewListener(this)
        // The list's listener is this dialog, so its onRefresh asks for page 1.
        lvMain.autoRefresh()
        tvState = mainView.findViewByNameFromOneself("wx_tv_state") as TextView
        orderAdapter = OrderRecordAdapter(context, ResourceUtil.getLayoutId(context, "wx_item_order_record"), mOrderList)
        lvMain.setAdapter(orderAdapter)
    }

    /**
     * The success callback gets a list that may be null and whether a next page exists. The
     * failure callback ignores its code and message.
     */
    private fun requestOrder(state: State, page: Int) {
        NetWorkHelper.getOrderList(SDKPlugin.getInstance().gameActivity, SDKPlugin.getInstance().userInfo, page,
                { list: ArrayList<OrderRecord>?, hasNext: Boolean ->
                    when (state) {
                        State.Refresh -> {
                            lvMain.stopRefresh()
                            // A refresh with no data while still on page 1 shows the no-data text,
                            // with no tap action.
                            if (list == null && curPageIndex == 1) {
                                lvMain.setShow(false)
                                tvState.setShow(true)
                                tvState.text = ResourceUtil.getString("wx_no_data")
                                tvState.setOnClickListener(null)
                            } else if (list != null && mOrderList.size < 1) {
                                mOrderList.addAll(list)
                                orderAdapter.setData(mOrderList)
                                // Load-more stays off when the server reports no next page.
                                lvMain.setPullLoadEnable(hasNext)
                            } else if (list != null && mOrderList.size > 0 && mOrderList[0].orderId != list[0].orderId) {
                                // Newest order changed: replace the list and restart paging
                                mOrderList.clear()
                                mOrderList.addAll(list)
                                orderAdapter.setData(mOrderList)
                                curPageIndex = 1
                                lvMain.setPullLoadEnable(hasNext)
                            }
                        }
                        State.LoadMore -> {
                            lvMain.stopLoadMore()
                            lvMain.setPullLoadEnable(hasNext)
                            if (list != null) {
                                mOrderList.addAll(list)
                                orderAdapter.setData(mOrderList)
                            }
                        }
                    }
                }
        ) { _: Int, _: String ->
            when (state) {
                State.Refresh -> {
                    lvMain.stopRefresh()
                    // If rows are already shown, a failed refresh keeps them and shows no error
                    // text.
                    if (curPageIndex == 1 && mOrderList.size < 1) {
                        lvMain.setShow(false)
                        tvState.setShow(true)
                        tvState.text = ResourceUtil.getString("wx_net_error_retry")
                        // Tapping the error text retries the refresh
                        tvState.setOnClickListener {
                            lvMain.setShow(true)
                            tvState.setShow(false)
                            lvMain.autoRefresh()
                        }
                    }
                }
                State.LoadMore -> {
                    lvMain.stopLoadMore()
                    // The failed page is asked for again by the next load-more.
                    curPageIndex--
                    lvMain.setPullLoadEnable(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainView = ResourceUtil.inflateViewByXML(getmContext(), LAYOUT_ID)
        ivLeft = mainView.findViewByNameFromOneself("wx_iv_left") as ImageView
        ivLeft.setOnClickListener { onBackPressed() }
        setContentView(mainView)
        setCanceledOnTouchOutside(false)
        // The window is fixed at 328 × 320 dp, converted to pixels. If there is no window, the
        // size is left unchanged.
        val layoutParams = window?.attributes
        layoutParams?.width = SizeUtil.dip2px(context, 328f)
        layoutParams?.height = SizeUtil.dip2px(context, 320f)
        window?.attributes = layoutParams
        initListSetting()
    }

    override fun onLoadMore() {
        // The increment comes first. From 1, the first load-more asks for page 2, and after a
        // failure the next one asks for page 2 again.
        val page = ++curPageIndex
        requestOrder(State.LoadMore, page)
    }

    override fun onRefresh() {
        requestOrder(State.Refresh, 1)
    }

    /**
     * This list is created at construction, so it exists before onCreate passes it to the adapter.
     */
    val mOrderList: MutableList<OrderRecord> = mutableListOf()

    companion object {
        const val LAYOUT_ID = "wx_dialog_pay_record"
        const val WX_ITEM_ORDER_RECORD = "wx_item_order_record"
        const val TITLE_TEXT_ID = "wx_pay_record"
    }
}
