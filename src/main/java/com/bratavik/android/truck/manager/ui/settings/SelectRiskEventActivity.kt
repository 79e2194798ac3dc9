/*
 * Lists event types in groups, lets the user switch them on or off, and then uploads the selected
 * cars and the event statuses. On start, startLoadConfigByNet fetches two status maps and builds
 * parent and child AcceptPushTypeMode rows into mData, which the adapter reads directly. Each
 * click flips isSelected on rows and writes "2" (on) or "1" (off) into one of the two maps. The
 * map is chosen by whether the row belongs to the group titled riskTitle(). Foldable groups show
 * their children only while selected, and opening one closes the other selected foldable groups.
 * The confirm button uploads the car selection first, and uploads the event maps only after that
 * succeeds.
 */
package com.bratavik.android.truck.manager.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.net.entity.v4.CarEventSort
import com.bratavik.android.truck.manager.net.entity.v4.CarEventV4Config
import com.bratavik.android.truck.manager.net.entity.v4.CarEventV4ConfigHelper
import com.bratavik.android.truck.manager.net.entity.v4.DriveReadedEntity
import com.bratavik.android.truck.manager.net.entity.v4.SelectCarEntityV4
import com.bratavik.android.truck.manager.net.request.base.KtVegaReqHelper
import com.bratavik.android.truck.manager.tasks.G7TaskEngine
import com.bratavik.android.truck.manager.tasks.TaskHold
import com.bratavik.android.truck.manager.tasks.TaskMode
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity
import com.bratavik.android.truck.manager.ui.settings.entity.AcceptPushTypeMode
import com.bratavik.android.truck.manager.view.LocalActionBar
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class SelectRiskEventActivity : BaseKtActionActivity() {

    /**
     * Each view is found by requireViewById on first access, which throws if the id is not in the
     * inflated layout.
     */
    private val rv_list by lazy { requireViewById<RecyclerView>(R.id.rv_list) }
    private val cv_cancel by lazy { requireViewById<View>(R.id.cv_cancel) }
    private val cv_next by lazy { requireViewById<View>(R.id.cv_next) }
    private val tv_left by lazy { requireViewById<TextView>(R.id.tv_left) }
    private val tv_right by lazy { requireViewById<TextView>(R.id.tv_right) }

    companion object {
        /**
         * Intent extra keys: FLAG_SELECT_CARS carries an ArrayList<SelectCarEntityV4> as a
         * Serializable, and FLAG_ALL_SELECT_STATUS carries a string that is passed unchanged to
         * saveSelectCars.
         */
        const val FLAG_SELECT_CARS = "FLAG_SELECT_CARS"
        const val FLAG_ALL_SELECT_STATUS = "FLAG_ALL_SELECT_STATUS"
    }

    /**
     * Holds the foldable parent rows collected while the list is built; a click on one foldable
     * group uses it to find and close the others.
     */
    val needFoldModeList = arrayListOf<AcceptPushTypeMode>()

    var multiItemTypeAdapter: MultiItemTypeAdapter<AcceptPushTypeMode>? = null

    /**
     * Both are read from the intent in preInit and are used only by the confirm flow in
     * saveSelectCarByNet.
     */
    var allSelectBtnStatus: String? = null
    var selectCarList: ArrayList<SelectCarEntityV4>? = null

    /**
     * Keys are event types and "2" means on. curFmsStatusMap holds the children of the riskTitle()
     * group and curStatusMap all other groups. Both stay null until the load task sets them.
     */
    var curFmsStatusMap: HashMap<String, String>? = null
    var curStatusMap: HashMap<String, String>? = null

    /**
     * Receives the config returned by a successful load.
     */
    var cache: CarEventV4Config? = null

    override fun getContentLayoutResId() = R.layout.act_select_car

    override fun initActionBar(notificationBar: LocalActionBar) {
        notificationBar.setOnBackClickListener { onBackPressed() }
        notificationBar.setTitle(getString(R.string.hint_select_risk_event), 1)
        notificationBar.setRightButtonVisible(false)
    }

    override fun getLabel(): String {
        return getString(R.string.hint_select_risk_event)
    }

    /**
     * Sets up a vertical list (orientation 1 in DividerItemDecoration), binds the adapter to mData
     * itself so later changes show after a notify call, wires the buttons and starts the load. The
     * intent extras are read after the load starts.
     */
    override fun preInit(savedInstanceState: Bundle?) {
        rv_list.layoutManager = LinearLayoutManager(this)
        val myItemDecoration = DividerItemDecoration(this, 1)
        myItemDecoration.setDrawable(rv_list.resources.getDrawable(R.drawable.solid_divider_setting_gray_10dp_line))
        rv_list.addItemDecoration(myItemDecoration)
        rv_list.itemAnimator = DefaultItemAnimator()

        this.multiItemTypeAdapter = MultiItemTypeAdapter(this, mData)
        setupItemView(multiItemTypeAdapter!!)
        setupItemClick(multiItemTypeAdapter!!)
        rv_list.adapter = multiItemTypeAdapter
        setupOtherView()

        startLoadConfigByNet()
        @Suppress("UNCHECKED_CAST")
        selectCarList = intent.getSerializableExtra(FLAG_SELECT_CARS) as ArrayList<SelectCarEntityV4>?
        allSelectBtnStatus = intent.getStringExtra(FLAG_ALL_SELECT_STATUS)
    }

    /**
     * The retry callback runs the whole load again, which clears mData before rebuilding it.
     */
    fun onErrorReceive(statusCode: Int, throwable: Throwable) {
        showErrorPage(statusCode,
                { _, _ ->
                    startLoadConfigByNet()
                })
    }

    /**
     * Holds the visible rows in display order, each parent followed by its shown children. Rows
     * are removed and reinserted by reference, so a row object stays the same across folds.
     */
    var mData = arrayListOf<AcceptPushTypeMode>()

    private fun setupItemClick(adapter: MultiItemTypeAdapter<AcceptPushTypeMode>) {
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

            // currentRealMap is true for the riskTitle() parent and for its children, and so
            // selects curFmsStatusMap; every other row uses curStatusMap.
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                val riskItem = mData[position]
                var currentRealMap = riskItem.isParent && riskItem.title == AcceptPushTypeMode.riskTitle()
                // 子项按所属分组决定使用的状态表
                if (riskItem.isChild) {
                    if (riskItem.parent?.title == AcceptPushTypeMode.riskTitle()) {
                        currentRealMap = true
                    }
                }
                // Before the load has filled the maps, the map is null and a click does nothing.
                val statusMap = getStatusMap(currentRealMap) ?: return
                // A child row toggles itself and records "2" when it turns on or "1" when it turns
                // off.
                if (!riskItem.isParent) {
                    riskItem.isSelected = !riskItem.isSelected
                    statusMap[riskItem.type] =
                            if (riskItem.isSelected) {
                                "2"
                            } else {
                                "1"
                            }
                    val parentGroup = riskItem.parent
                    // When the last selected child of a group is turned off, the group itself
                    // turns off and, if it is foldable, all its children leave the visible list,
                    // so an open foldable group always has at least one selected child.
                    if (!riskItem.isSelected && riskItem.isChild && parentGroup != null) {
                        val list = parentGroup.children
                        if (list != null) {
                            val isAllChildNotSelect = list.none {
                                it.isSelected
                            }
                            if (isAllChildNotSelect) {
                                parentGroup.isSelected = false
                                if (parentGroup.isNeedFold) {
                                    mData.removeAll(list)
                                }
                                multiItemTypeAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                    multiItemTypeAdapter?.notifyItemChanged(position)
                } else {
                    // Only foldable parents react; a click on a non-foldable parent changes
                    // nothing.
                    val isNotNeedSetChildrenStatus = riskItem.isNeedFold
                    if (isNotNeedSetChildrenStatus) {
                        riskItem.isSelected = !riskItem.isSelected
                        riskItem.children?.forEach {
                            // When a group turns on, a child whose type equals excludedType()
                            // keeps its current state and map entry. When a group turns off, every
                            // child is switched off, that one included.
                            if (!(riskItem.isSelected && AcceptPushTypeMode.excludedType() == it.type)) {
                                it.isSelected = riskItem.isSelected
                                statusMap[it.type] = AcceptPushTypeMode.statusOf(riskItem)
                            }
                        }
                        if (riskItem.isSelected) {
                            val children = riskItem.children
                            if (children != null) {
                                // Children go right after the parent's current index; for example,
                                // a parent at index 3 with two children puts them at 4 and 5.
                                val fatherIndex = mData.indexOf(riskItem)
                                mData.addAll(fatherIndex + 1, children)
                            }
                            // After this step, the clicked group is the only selected foldable
                            // group: every other selected foldable group is switched off along
                            // with its children.
                            val otherParentNeedDisPatch = ArrayList(needFoldModeList)
                            otherParentNeedDisPatch.remove(riskItem)
                            val needFoldData = arrayListOf<AcceptPushTypeMode>()
                            otherParentNeedDisPatch.forEach {
                                if (it.isSelected) {
                                    needFoldData.add(it)
                                }
                            }
                            needFoldData.forEach {
                                it.isSelected = !riskItem.isSelected
                                it.children?.forEach { child ->
                                    child.isSelected = it.isSelected
                                    // The closed groups' children are written into the map
                                    // opposite to the one the clicked row uses. If that map is
                                    // null, return@forEach leaves only the inner loop step, so the
                                    // write for that child is skipped.
                                    val otherStatusMap = getStatusMap(!currentRealMap) ?: return@forEach
                                    otherStatusMap[child.type] = AcceptPushTypeMode.statusOf(it)
                                }
                                // The closed group's children leave mData but stay in its children
                                // list, so reopening the group can insert them again.
                                val otherChildren = it.children ?: return@forEach
                                mData.removeAll(otherChildren)
                            }
                        } else {
                            // Collapsing only removes the rows from view, because their isSelected
                            // and map entries were already set off above.
                            val children = riskItem.children
                            if (children != null) {
                                mData.removeAll(children)
                            }
                        }
                        multiItemTypeAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun setupItemView(adapter: MultiItemTypeAdapter<AcceptPushTypeMode>) {
        adapter.addItemViewDelegate(RiskEventGroupDelegate())
        adapter.addItemViewDelegate(RiskEventChildDelegate())
    }

    /**
     * Cancel closes the screen without saving. Confirm chains two uploads, cars first and then, on
     * success, the event maps, and it finishes only when both succeed. On any failure it shows the
     * message and the screen stays open.
     */
    private fun setupOtherView() {
        tv_left.text = "上一步"
        cv_cancel.setOnClickListener {
            finish()
        }
        tv_right.text = "确认订阅"
        cv_next.setOnClickListener {
            saveSelectCarByNet(
                    {
                        showError(it)
                    },
                    {
                        saveConfigByNet(
                                {
                                    showError(it)
                                },
                                {
                                    finish()
                                }
                        )
                    })
        }
    }

    /**
     * Both maps go in one request; the non-null assertions require that the load has already set
     * them. The upload succeeds only when the result is a DriveReadedEntity with successCount
     * above zero, and any other result or an error calls fail.
     */
    private fun saveConfigByNet(fail: (String) -> Unit, success: () -> Unit) {
        showLoading(this)
        G7TaskEngine.execute(
                this,
                TaskHold(0L, TaskMode.ONCE) {
                    KtVegaReqHelper.saveEventConfig(this@SelectRiskEventActivity, curStatusMap!!, curFmsStatusMap!!)
                }.onSuccess {
                    hideLoading()
                    if (it is DriveReadedEntity) {
                        if (it.successCount > 0) {
                            success()
                        } else {
                            fail("上传事件状态失败，重试！")
                        }
                    } else {
                        fail("上传事件状态失败，重试！")
                    }
                }.onError {
                    hideLoading()
                    fail("上传事件状态失败，${it.errorMessage}")
                }
        )
    }

    /**
     * Splits the selected cars into those where belongSubscribe() is true and the rest, sending
     * each group as comma-joined truck ids; for example, ids A and B become "A,B". If the car list
     * is null, no ids are added to either list.
     */
    private fun saveSelectCarByNet(fail: (String) -> Unit, success: () -> Unit) {
        val partnerTruckList = arrayListOf<String>()
        val otherTruckList = arrayListOf<String>()
        setLoading(false)
        selectCarList?.forEach {
            if (it.belongSubscribe()) {
                partnerTruckList.add(it.truckId)
            } else {
                otherTruckList.add(it.truckId)
            }
        }
        G7TaskEngine.launch(this, 0L) {
            KtVegaReqHelper.saveSelectCars(this@SelectRiskEventActivity, allSelectBtnStatus, partnerTruckList.joinToString(","), otherTruckList.joinToString(","))
        }.onSuccess {
            hideLoading()
            // A non-null result is cast to DriveReadedEntity, and the upload counts as a success
            // only when its successCount is above zero.
            if (it != null && (it as DriveReadedEntity).successCount > 0) {
                success()
            } else {
                fail("上传车辆失败，重试！")
            }
        }.onError {
            hideLoading()
            // The error message falls back to a fixed text when the engine gives none, and it is
            // shown here before fail is called with it.
            val msg = it.errorMessage ?: "上传车辆失败，重试！"
            showError(msg)
            fail(msg)
        }
    }

    /**
     * Rebuilds mData from scratch on every call, including retries from the error page.
     */
    private fun startLoadConfigByNet() {
        mData.clear()
        setLoading(false)
        G7TaskEngine.execute(
                this,
                TaskHold(0L, TaskMode.ONCE) {
                    // getResult becomes curStatusMap and getRiskList becomes curFmsStatusMap, the
                    // map read for the riskTitle() group.
                    val mapData = KtVegaReqHelper.loadCarEventSort(this@SelectRiskEventActivity) as CarEventSort
                    curStatusMap = mapData.getResult()
                    curFmsStatusMap = mapData.getRiskList()
                    val cache = CarEventV4ConfigHelper.INSTANCE.cache
                    // Each event group becomes a parent row followed by one child row per event,
                    // and it is foldable when its title is in needFoldTitles(). If the shared
                    // cache is null, no rows are built.
                    cache?.eventList?.forEach {
                        val title = it.getMainTil()
                        val isNeedFold = AcceptPushTypeMode.needFoldTitles().contains(title)
                        val parentEntity = AcceptPushTypeMode(title)
                        parentEntity.isNeedFold = isNeedFold
                        if (isNeedFold) {
                            needFoldModeList.add(parentEntity)
                        }
                        parentEntity.children = arrayListOf<AcceptPushTypeMode>()
                        mData.add(parentEntity)
                        val chatType = AcceptPushTypeMode.riskTitle()
                        val currentRealMap = chatType == title
                        var isOpenParentModel = false
                        it.getList().forEach {
                            val targetStatusMap = if (currentRealMap) {
                                curFmsStatusMap
                            } else {
                                curStatusMap
                            }
                            // A child starts selected only when its type maps to "2"; a missing
                            // key or any other value counts as off.
                            val status = targetStatusMap?.get(it.getType()) == "2"
                            if (status) {
                                isOpenParentModel = true
                            }
                            val child = AcceptPushTypeMode(it.getTitle(), it.getType(), status)
                            child.parent = parentEntity
                            parentEntity.children?.add(child)
                            mData.add(child)
                        }
                        // A parent starts selected if at least one child is; for example, children
                        // with statuses "1" and "2" open the parent.
                        parentEntity.isSelected = isOpenParentModel
                        // A foldable group with no selected child keeps its children in
                        // parentEntity.children but removes them from mData, so it starts
                        // collapsed.
                        if (isNeedFold) {
                            if (!isOpenParentModel) {
                                val children = parentEntity.children ?: return@forEach
                                mData.removeAll(children)
                            }
                        }
                    }
                    return@TaskHold cache
                }.onSuccess {
                    hideErrorView()
                    hideLoading()
                    // Stores the shared config that the task returned, then redraws the rows that
                    // the task built.
                    cache = it as CarEventV4Config?
                    multiItemTypeAdapter?.notifyDataSetChanged()
                }.onError {
                    hideLoading()
                    onErrorReceive(-1, it)
                }
        )
    }

    /**
     * true returns the map for the riskTitle() group and false returns the map for all other
     * groups; either can be null before loading.
     */
    fun getStatusMap(risk: Boolean): HashMap<String, String>? {
        return if (risk) {
            curFmsStatusMap
        } else {
            curStatusMap
        }
    }
}
