/*
 * Runs a paged search for vehicles by plate number and lets the user open a result's truck detail
 * screen. The search button, the keyboard's search action and pull-to-refresh all go through
 * refreshData, which resets paging to the first page. Load-more goes through loadMoreData, which
 * advances the page. Both end in loadData, which sends a request with the shared pageNo and
 * pageSize and then either replaces or extends the data list behind the adapter. On failure,
 * pageNo is stepped back and a retry action is offered.
 */
package com.bratavik.android.truck.manager.ui.message

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chinawayltd.android.BackPressTracker
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.util.KeyboardUtils
import com.bratavik.android.truck.manager.net.entity.v4.SearchDriveCarEntity
import com.bratavik.android.truck.manager.net.entity.v4.SearchDriveCarEntityHolder
import com.bratavik.android.truck.manager.net.request.base.KtVegaReqHelper
import com.bratavik.android.truck.manager.tasks.G7TaskEngine
import com.bratavik.android.truck.manager.tasks.TaskHold
import com.bratavik.android.truck.manager.tasks.TaskMode
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity
import com.bratavik.android.truck.manager.view.LocalActionBar
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Screen state lives in the mutable fields below, and all loads for the screen read and write
 * pageNo.
 */
class DriveEventSearchActivity : BaseKtActionActivity() {

    private val et_search_content by lazy { requireViewById<EditText>(R.id.et_search_content) }
    private val tv_search by lazy { requireViewById<TextView>(R.id.tv_search) }
    private val notification_refresh by lazy { requireViewById<PullRefreshLayout>(R.id.notification_refresh) }
    private val rv_list by lazy { requireViewById<RecyclerView>(R.id.rv_list) }
    private val empty_view by lazy { requireViewById<View>(R.id.empty_view) }
    private val image_view_icon by lazy { requireViewById<ImageView>(R.id.image_view_icon) }
    private val empty_text by lazy { requireViewById<TextView>(R.id.empty_text) }
    private val text_view_action_button by lazy { requireViewById<TextView>(R.id.text_view_action_button) }

    /**
     * The adapter is built over this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged is how the visible rows change.
     */
    var adapter: CommonAdapter<SearchDriveCarEntity>? = null
    var data: MutableList<SearchDriveCarEntity> = arrayListOf()

    var cancelTopDrawable: Drawable? = null
    var fixTopDrawable: Drawable? = null

    /**
     * DEFAULT_PAGE_NO marks the first page; pageNo is the page the next or current request asks
     * for, and pageSize is the row count requested per page.
     */
    var DEFAULT_PAGE_NO = 1
    var pageNo = 1
    var pageSize = 20
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DriveEventSearchActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initActionBar(notificationBar: LocalActionBar) {
        notificationBar.setTitle(getString(R.string.hint_car_search_title), 1)
        notificationBar.setLeftClickListener { onBackPressed() }
        notificationBar.setLeftVisible(false)
    }

    /**
     * The keyboard is hidden after the default back handling runs.
     */
    override fun onBackPressed() {
        BackPressTracker.trackBackPressed()
        super.onBackPressed()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun getLabel(): String {
        return getString(R.string.hint_car_search_title)
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.act_drive_event_search
    }

    override fun preInit(savedInstanceState: Bundle?) {
        // Both listeners read the text field at gesture time, so a pull uses whatever is typed
        // now, not the last searched term.
        notification_refresh.setRefreshAndLoadMoreEnabled(true, true)
        notification_refresh.apply {
            this.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout?) {
                    refreshData(et_search_content.text.toString())
                }

                override fun onLoadMore(refreshLayout: RefreshLayout?) {
                    loadMoreData(et_search_content.text.toString())
                }

            })
        }
        // Each row shows only the entity's carnum.
        adapter = object : CommonAdapter<SearchDriveCarEntity>(this, R.layout.item_list_drive_event_search, data) {
            override fun convert(holder: ViewHolder, entity: SearchDriveCarEntity, position: Int) {
                holder.setText(R.id.car_number, entity.carnum)
            }
        }.apply {
            this.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // The clicked position indexes the shared data list that the adapter displays.
                    val entity = data[position]
                    if (entity != null) {
                        // The detail screen receives the truck id under "id" and the plate number
                        // under "title".
                        val intent = Intent(this@DriveEventSearchActivity, NotificationDetailByTruckActivity::class.java)
                        intent.putExtra("id", entity.truckid)
                        intent.putExtra("title", entity.carnum)
                        startActivity(intent)
                    }
                }

                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                    return false
                }

            })
        }
        rv_list.adapter = adapter
        rv_list.layoutManager = LinearLayoutManager(this)
        // The keyboard's search action triggers the search button; every action is consumed.
        et_search_content.setOnEditorActionListener {
            _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                tv_search.callOnClick()
            }
            true
        }
        // The empty view starts hidden and is only shown when a first-page search returns nothing;
        // the action button is made invisible, which keeps its layout space.
        empty_view.run {
            visibility = View.GONE
            image_view_icon.setImageResource(R.drawable.no_data_placeholder)
            empty_text.text = "车辆不存在"
            text_view_action_button.visibility = View.INVISIBLE
        }
        // Blank input is rejected with a toast before any request is made.
        tv_search.setOnClickListener {
            val carNum = et_search_content.text.toString()
            if (carNum.isEmpty()) {
                showToast("请输入搜索车牌号")
            } else {
                startLoadData(carNum)
            }
        }
        KeyboardUtils.showKeyboard(this, et_search_content)
    }

    /**
     * Public entry point for a fresh search; it behaves exactly like a pull-to-refresh with the
     * given text.
     */
    fun startLoadData(text: String) {
        refreshData(text)
    }

    /**
     * With empty keywords, both refresh indicators are finished, so a pull gesture does not stay
     * spinning. Otherwise the screen returns to page 1, scrolls to the top and re-enables
     * load-more, which an earlier empty page may have turned off.
     */
    private fun refreshData(keywords: String) {
        if (keywords.isEmpty()) {
            showToast("请输入搜索车牌号")
            notification_refresh.finishRefresh()
            notification_refresh.finishLoadMore()
            return
        }
        pageNo = DEFAULT_PAGE_NO
        rv_list.scrollToPosition(0)
        notification_refresh.setRefreshAndLoadMoreEnabled(true, true)
        loadData(keywords)
    }

    /**
     * The page is advanced before the request, so the request for page 2 is sent with pageNo
     * already set to 2.
     */
    private fun loadMoreData(keywords: String) {
        pageNo++
        loadData(keywords)
    }

    /**
     * Loading is shown, and the empty and error views are cleared before each request. The request
     * captures the keywords, pageNo and pageSize as they are when it runs.
     */
    private fun loadData(keywords: String) {
        showLoading(this)
        empty_view.visibility = View.GONE
        showErrorView(false)
        G7TaskEngine.execute(this, TaskHold(0L, TaskMode.ONCE) { val list = KtVegaReqHelper.searchDriveCar(this@DriveEventSearchActivity, keywords, pageNo, pageSize); SearchDriveCarEntityHolder().also { searchDriveCarEntityHolder -> searchDriveCarEntityHolder.list = list } }.onError { ex ->
            dismissLoading()
            // Example: if page 3 fails, failedPageNo is 3 and pageNo drops to 2, so the next
            // load-more asks for page 3 again. If page 1 fails, Math.max keeps pageNo at 1.
            val failedPageNo = pageNo
            pageNo = Math.max(DEFAULT_PAGE_NO, pageNo - 1)
            // The retry action repeats the same keyword for the page that failed.
            showErrorView(true, getString(R.string.msg_mileage_statistics_error)) {
                pageNo = failedPageNo
                loadData(keywords)
            }
            notification_refresh.finishRefresh()
            notification_refresh.finishLoadMore()
        }.onSuccess {
            dismissLoading()
            if (it is SearchDriveCarEntityHolder) {
                val list = it.list
                // An empty page turns off load-more while leaving refresh on, so the list stops
                // paging until the next refresh re-enables it.
                if (list.isEmpty()) {
                    notification_refresh.setRefreshAndLoadMoreEnabled(true, false)
                }
                notification_refresh.finishRefresh()
                notification_refresh.finishLoadMore()
                // For page 1, the results replace the list and an empty result shows the empty
                // view. For later pages, the results are appended to the list.
                if (DEFAULT_PAGE_NO == pageNo) {
                    data.clear()
                    data.addAll(list)
                    adapter?.notifyDataSetChanged()
                    if (list.isEmpty()) {
                        empty_view.visibility = View.VISIBLE
                    }
                } else {
                    data.addAll(list)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
