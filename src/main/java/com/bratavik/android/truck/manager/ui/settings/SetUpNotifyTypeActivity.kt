/*
 * Lists push notification settings grouped under title rows, lets the user toggle them, and saves
 * the changes when the user leaves. preInit connects the RecyclerView to an adapter backed by the
 * shared data list and starts the load. The load task builds the grouped list, and its success
 * callback copies that list into data. A tap flips isOpen and sets changed, and onBackPressed then
 * saves instead of closing, finishing only after the save succeeds.
 */
package com.bratavik.android.truck.manager.ui.settings

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.exception.KtBusinessException
import com.bratavik.android.truck.manager.net.entity.v4.PushSettingConfigV4
import com.bratavik.android.truck.manager.net.entity.v4.PushSettingConfigV4Holder
import com.bratavik.android.truck.manager.net.request.base.KtVegaReqHelper
import com.bratavik.android.truck.manager.tasks.G7TaskEngine
import com.bratavik.android.truck.manager.tasks.TaskHold
import com.bratavik.android.truck.manager.tasks.TaskMode
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity
import com.bratavik.android.truck.manager.view.LocalActionBar
import com.chinawayltd.android.ClickTrackAspect
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class SetUpNotifyTypeActivity : BaseKtActionActivity() {
    companion object {

    }

    /**
     * Set by any toggle and cleared after a successful save; while it is true, a back press saves
     * instead of leaving.
     */
    var changed = false
    /**
     * The adapter holds this same list object, so the list is refilled in place with clear and
     * addAll rather than reassigned.
     */
    var data: ArrayList<PushSettingConfigV4> = arrayListOf<PushSettingConfigV4>()
    var multiItemTypeAdapter: MultiItemTypeAdapter<PushSettingConfigV4>? = null
    override fun initActionBar(notificationBar: LocalActionBar) {
        notificationBar.setOnLeftClickListener {
            onBackPressed()
        }
        notificationBar.setTitle(getString(R.string.hint_accept_push_type), 1)
        notificationBar.setRightVisible(false)
    }

    override fun getLabel(): String {
        return getString(R.string.hint_accept_push_type);
    }

    override fun preInit(savedInstanceState: Bundle?) {
        requireViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.solid_divider_white_10dp_line))
        requireViewById<RecyclerView>(R.id.rv_list).addItemDecoration(divider)
        requireViewById<RecyclerView>(R.id.rv_list).itemAnimator = DefaultItemAnimator()

        multiItemTypeAdapter = MultiItemTypeAdapter(this, data)

        multiItemTypeAdapter?.addItemViewDelegate(FollowSwitchDelegate())
        multiItemTypeAdapter?.addItemViewDelegate(OtherTypeDelegate())

        multiItemTypeAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, pos: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, pos: Int) {
                // pos is the adapter position, which indexes data directly because the adapter is
                // built on this list.
                val item: PushSettingConfigV4 = data[pos]
                item.let {
                    // Rows with an empty typeKey are not toggled and do not mark the screen as
                    // changed.
                    if (item.typeKey.isNotEmpty()) {
                        it.isOpen = !it.isOpen
                        // Uses the index stored during loading, which equals the row's position in
                        // data.
                        multiItemTypeAdapter?.notifyItemChanged(it.index)
                        changed = true
                    }
                }
            }
        })

        requireViewById<RecyclerView>(R.id.rv_list).adapter = multiItemTypeAdapter

        startLoadConfigByNet()
    }

    override fun getContentLayoutResId(): Int {
        return R.layout.act_accept_push_type
    }

    private fun saveConfigByNet() {
        showLoadingDialog(this)
        showErrorView(false, null, null)
        G7TaskEngine.execute(this, TaskHold(0L, TaskMode.ONCE) {
            // Only rows with a non-empty typeName are sent in the update.
            val list: List<PushSettingConfigV4> = data.filter { !it.typeName.isNullOrEmpty() }
            KtVegaReqHelper.updateDisturbSetting(this@SetUpNotifyTypeActivity, list)
            // The task yields no result; the success callback only needs it to finish.
            null
        }.onError {
            dismissLoadingDialog()
            val msg = getString(R.string.msg_mileage_statistics_error)
            // The retry action repeats the whole save with the current data.
            showErrorView(true, msg) {
                saveConfigByNet()
            }
        }.onSuccess {
            dismissLoadingDialog()
            showToast("保存成功！")
            // Cleared so the screen no longer counts as having unsaved toggles.
            changed = false
            finish()
        })
    }

    private fun startLoadConfigByNet() {
        showLoadingDialog(this)
        hideErrorPage()
        G7TaskEngine.execute(this, TaskHold(0L, TaskMode.ONCE) {
            val list: List<PushSettingConfigV4> = KtVegaReqHelper.getPushSettingConfig(this@SetUpNotifyTypeActivity)
            val mList = arrayListOf<PushSettingConfigV4>()
            var index = 0
            // Holds the current group's title; a different title starts a new group.
            var tempTitle = ""
            list.forEach {
                val title = it.title
                // a title row is inserted before the first item of each group
                if (tempTitle != title) {
                    mList.add(PushSettingConfigV4().apply { this.title = title })
                    it.index = index
                    tempTitle = title
                    index++
                }
                // index counts every row added to mList, title rows included, so each item's index
                // is its final position; for example, titles A, A, B give title A at 0, its items
                // at 1 and 2, title B at 3 and its item at 4.
                it.index = index++
                mList.add(it)
            }
            // The list is wrapped in a holder, and the success callback checks for that type
            // before copying.
            PushSettingConfigV4Holder(mList)
        }.onSuccess { data ->
            dismissLoadingDialog()
            data?.let {
                if (data is PushSettingConfigV4Holder) {
                    val tempList = data.data
                    this.data.clear()
                    this.data.addAll(tempList)
                    multiItemTypeAdapter?.notifyDataSetChanged()
                }
            }
        }.onError { t ->
            dismissLoadingDialog()
            // Business errors show their own message on the retry page; any other failure shows
            // a generic message with the same retry.
            val msg = if (t is KtBusinessException) t.getMsg() else getString(R.string.msg_mileage_statistics_error)
            showErrorPage(msg) { _, _ ->
                startLoadConfigByNet()
            }
        })
    }

    override fun onBackPressed() {
        ClickTrackAspect.trackBackPressed()
        // With pending toggles the screen stays open until the save succeeds; a failed save shows
        // a retry view instead of closing.
        if (changed) {
            saveConfigByNet()
        } else {
            super.onBackPressed()
        }
    }
}
