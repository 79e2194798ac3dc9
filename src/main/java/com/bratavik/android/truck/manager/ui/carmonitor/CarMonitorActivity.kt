package com.bratavik.android.truck.manager.ui.carmonitor

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.api2.BaseApi
import com.bratavik.android.truck.manager.api2.TruckRequests
import com.bratavik.android.truck.manager.error.BaseException
import com.bratavik.android.truck.manager.net.entity.TruckListResponse
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarDataEngine
import com.bratavik.android.truck.manager.ui.carmonitor.helper.PinnedCarItem
import com.bratavik.android.truck.manager.ui.carmonitor.helper.ViewMode
import com.bratavik.android.truck.manager.ui.carmonitor.map.MapViewHolderByCarMonitor
import com.bratavik.android.truck.manager.view.TitleBar
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout
import com.chinawayltd.saas.gscc.map.model.CarDataLaunchMode
import com.chinawayltd.saas.gscc.map.model.CarInfo
import com.chinawayltd.saas.gscc.map.model.Page
import com.chinawayltd.saas.gscc.map.model.PinnedCarData
import com.chinawayltd.saas.gscc.map.model.TruckStat
import kotlinx.coroutines.launch

/**
 * 车辆监控: the fleet as a paged list (pinned vehicles first) or on the map, with the vehicle count
 * on top. The button tv_mode switches between the two; the list pulls to refresh and loads more.
 */
class CarMonitorActivity : BaseKtActionActivity() {

    enum class LoadState { LOADING, SUCCESS, ERROR }

    companion object {
        const val PAGE_SIZE = 20

        /** The view mode last shown, kept for the next visit. */
        @JvmStatic
        var mode: ViewMode = ViewMode.LIST
    }

    /** The list rows: the count row (index 0), then pinned vehicles (PinnedCarItem), then the others (CarInfo). */
    val pinnedItems: MutableList<Any> = ArrayList()

    val dataEngine: CarDataEngine by lazy {
        CarDataEngine(this, false, true).apply { setTruckStatListener(TruckStatLaunchListener(this@CarMonitorActivity)) }
    }

    var mapIcon: Drawable? = null
    var listIcon: Drawable? = null
    var loadState = LoadState.LOADING
    var mapHolder: MapViewHolderByCarMonitor? = null

    var swipeEnabled: Boolean = true
        set(value) {
            field = value
            refreshLayout().setEnableRefresh(value)
        }

    private var viewMode: ViewMode by ModeSwitchObserver(ViewMode.LIST, this)
    private var truckStat: TruckStat? = null
    private var pageNo = 1
    private val pinnedCars = LinkedHashMap<String, CarInfo>()

    override fun getLayoutResId(): Int = R.layout.activity_car_monitor

    override fun getLabel(): String = getString(R.string.car_monitor_title)

    override fun initActionBar(titleBar: TitleBar) {
        titleBar.setTitle(getString(R.string.car_monitor_title), 1)
        titleBar.setLeftClickListener { onBackPressed() }
    }

    override fun preInit(savedInstanceState: Bundle?) {
        mapIcon = resources.getDrawable(R.drawable.ic_arrow_gray_down)
        listIcon = resources.getDrawable(R.drawable.ic_arrow_gray_up)
        mapHolder = MapViewHolderByCarMonitor(this, findViewById<FrameLayout>(R.id.include_map_car_monitor))
        pinnedItems.add(CountRow)
        val list = findViewById<RecyclerView>(R.id.rv_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = RowAdapter()
        val refresh = refreshLayout()
        refresh.setOnRefreshListener { reloadListData() }
        refresh.setOnLoadMoreListener { loadPage(pageNo + 1) }
        findViewById<TextView>(R.id.tv_mode).setOnClickListener {
            viewMode = if (viewMode == ViewMode.LIST) ViewMode.MAP else ViewMode.LIST
        }
        dataEngine.load(false, null, setOf(CarDataLaunchMode.BOUND))
        reloadListData()
    }

    override fun onDestroy() {
        dataEngine.stop()
        super.onDestroy()
    }

    private fun refreshLayout(): PullRefreshLayout =
            findViewById<View>(R.id.include_list_car_monitor).findViewById(R.id.refresh)

    fun getTruckStat(): TruckStat? = truckStat

    fun updateTruckStat(stat: TruckStat) {
        truckStat = stat
    }

    /** Loads the count again and the list from its first page. */
    fun refreshTruckStat() {
        dataEngine.load(true, null, setOf(CarDataLaunchMode.BOUND))
        AutoRefreshRunnable(this).invoke()
    }

    fun reloadListData() {
        loadPage(1)
    }

    /** Puts the listed vehicles on the map. */
    fun reloadMapData() {
        mapHolder?.showCars(pinnedCars.values + pinnedItems.filterIsInstance<CarInfo>())
    }

    private fun loadPage(page: Int) {
        TruckRequests.getTruckListPage(this, page, PAGE_SIZE, object : BaseApi.ResponseCallback<TruckListResponse> {
            override fun onResult(code: Int, result: TruckListResponse?) {
                if (result == null || !result.isSuccess) {
                    onError2(code, BaseException(result?.message))
                    return
                }
                val cars = result.list.orEmpty().map { CarInfo(it.truckId, it.carNum, 0.0, 0.0) }
                NotifyRefreshUiReference(this@CarMonitorActivity).invoke(page == 1, Page(cars, page, PAGE_SIZE, result.totalCount))
            }

            override fun onError2(code: Int, error: Throwable?) {
                if (isFinishing) {
                    return
                }
                loadState = LoadState.ERROR
                dismissLoading()
                RefreshLayoutFinisher(this@CarMonitorActivity).invoke(error as? BaseException ?: BaseException(error))
                showToast(getString(R.string.car_monitor_load_failed))
            }
        })
    }

    /** Shows a page of vehicles: the first page replaces the unpinned rows, later ones add to them. */
    fun notifyRefreshUI(refresh: Boolean, page: Page<CarInfo>) {
        if (isFinishing) {
            return
        }
        if (refresh) {
            pinnedItems.removeAll { it is CarInfo }
        }
        pageNo = page.pageNo
        pinnedItems.addAll(page.list.filter { !pinnedCars.containsKey(it.id) })
        loadState = LoadState.SUCCESS
        dismissLoading()
        val layout = refreshLayout()
        layout.finishRefresh()
        layout.finishLoadMore()
        layout.setNoMoreData(!page.hasMore())
        lifecycleScope.launch { NotifyAdapterCoroutine(this@CarMonitorActivity).invoke(this) }
    }

    /** Takes pinnedCars as the pinned rows (after the count row); isFetched is true when they came from the server. */
    fun parsePinnedData(pinnedCars: Collection<CarInfo>, isFetched: Boolean) {
        pinnedItems.removeAll { it is PinnedCarItem }
        this.pinnedCars.clear()
        pinnedCars.forEach { this.pinnedCars[it.id] = it }
        pinnedItems.removeAll { it is CarInfo && this.pinnedCars.containsKey(it.id) }
        pinnedItems.addAll(1, pinnedCars.map { PinnedCarItem(it) })
        if (isFetched) {
            loadState = LoadState.SUCCESS
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
    }

    /** Puts the newly pinned vehicles first and refreshes those among refreshCars that were pinned already. */
    suspend fun parseNewPinnedData(newPinnedCars: List<CarInfo>, refreshCars: List<CarInfo>) {
        val appended = newPinnedCars.filter { !pinnedCars.containsKey(it.id) }.associateBy { it.id }
        val refreshed = refreshCars.filter { pinnedCars.containsKey(it.id) }.associateBy { it.id }
        pinnedItems.removeAll { (it is CarInfo && appended.containsKey(it.id)) || (it is PinnedCarItem && refreshed.containsKey(it.carInfo.id)) }
        AppendPinnedItemsCoroutine(this, appended).invoke(lifecycleScope)
        AddPinnedItemsCoroutine(this, appended, refreshed).invoke(lifecycleScope)
        pinnedCars.putAll(appended)
        pinnedCars.putAll(refreshed)
        NotifyAdapterCoroutine(this).invoke(lifecycleScope)
    }

    /** Unpins the vehicle when the server says it is no longer pinned. */
    fun updatePinnedItem(car: CarInfo, data: PinnedCarData) {
        if (!data.isPinned) {
            pinnedCars.remove(car.id)
            val index = pinnedItems.indexOfFirst { it is PinnedCarItem && it.carInfo.id == car.id }
            if (index >= 0) {
                pinnedItems[index] = car
            }
        }
    }

    /** The first list row: the vehicle count. */
    private object CountRow

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_group_by_car_monitor, parent, false)) {}

        override fun getItemCount(): Int = pinnedItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val title = holder.itemView.findViewById<TextView>(R.id.tv_title)
            title.text = when (val item = pinnedItems[position]) {
                is PinnedCarItem -> getString(R.string.car_monitor_pinned, item.carInfo.plateNumber)
                is CarInfo -> item.plateNumber
                else -> getString(R.string.car_monitor_count, truckStat?.totalCount ?: 0)
            }
        }
    }
}
