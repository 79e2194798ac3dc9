/*
 * Shows and edits message notification settings as a fixed list of rows in a RecyclerView, with
 * the current settings held in msgSettingsConfigData. On creation the rows are built, the settings
 * for the current user are read from the local database, and then they are fetched from the server
 * whether that read succeeded or failed. Row actions open other screens, request the notification
 * permission, or switch and edit a do-not-disturb window. Edits refresh the affected rows and are
 * written both to the database and to the server. Rows are addressed by fixed positions, so the
 * update methods depend on the order in which preInit adds them.
 */
package com.bratavik.android.truck.manager.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.exception.KtBusinessException
import com.bratavik.android.truck.manager.net.entity.v4.MsgSettingsConfigData
import com.bratavik.android.truck.manager.net.request.base.KtVegaReqHelper
import com.bratavik.android.truck.manager.push.NotificationPermission
import com.bratavik.android.truck.manager.tasks.G7TaskEngine
import com.bratavik.android.truck.manager.tasks.TaskHold
import com.bratavik.android.truck.manager.tasks.TaskMode
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity
import com.bratavik.android.truck.manager.ui.settings.entity.BaseSelectMode
import com.bratavik.android.truck.manager.ui.settings.entity.SettingHeaderItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingLinkItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingNavItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingStatusItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingTimeItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingToggleItem
import com.bratavik.android.truck.manager.util.UserSession
import com.bratavik.android.truck.manager.view.LocalActionBar
import com.bratavik.android.utils.ComponentUtils
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import java.util.Calendar

class SettingV4Activity : BaseKtActionActivity() {

    /**
     * Resolved on first access, so it is only looked up once the content layout is in place.
     */
    private val rv_list by lazy { requireViewById<RecyclerView>(R.id.rv_list) }

    /**
     * Stays null until the database or network load fills it; the row actions and the UI update
     * methods skip their work while it is null.
     */
    var msgSettingsConfigData: MsgSettingsConfigData? = null

    var multiItemTypeAdapter: MultiItemTypeAdapter<BaseSelectMode>? = null

    private val notificationPermission: NotificationPermission? by lazy { NotificationPermission(this) }

    /**
     * Rows backing the adapter. Positions 0 to 4 are added once in preInit, and position 5 holds
     * the do-not-disturb time row only while that mode is on.
     */
    var data = ArrayList<BaseSelectMode>()

    override fun getContentLayoutResId(): Int {
        return R.layout.act_v4_setting
    }

    override fun initActionBar(notificationBar: LocalActionBar) {
        title = "消息设置"
        notificationBar.reset()
        notificationBar.setOnBackClick { onBackPressed() }
        notificationBar.setTitle(getString(R.string.hint_v4_setting_title), 1)
        notificationBar.setBottomLineVisible(false)
    }

    override fun getLabel(): String {
        return getString(R.string.hint_v4_setting_title)
    }

    override fun preInit(savedInstanceState: Bundle?) {
        rv_list.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.solid_divider_white_10dp_line))
        rv_list.addItemDecoration(divider)
        rv_list.itemAnimator = DefaultItemAnimator()

        // The first constructor argument equals the row's position in data, which the
        // position-based update methods rely on.
        data.add(
            SettingLinkItem(
                0,
                "通知内容订阅",
                { startActivity(Intent(this@SettingV4Activity, SelectCarEventActivity::class.java)) },
                "选择想要在通知中收到的车辆的风险/事件"
            )
        )
        data.add(SettingHeaderItem(1, "通知提醒设置"))
        data.add(
            SettingStatusItem(
                2,
                "系统推送通知",
                {
                    notificationPermission?.request()
                },
                "APP未打开时接收推送",
                "已开启"
            )
        )
        data.add(
            SettingNavItem(
                3,
                "接收推送类型",
                {
                    val intent = Intent(this, SetUpNotifyTypeActivity::class.java)
                    startActivity(intent)
                })
        )
        // The toggle row must stay at position 4, because updateClosePushStatus reads and
        // refreshes data[4].
        data.add(
            SettingToggleItem(
                4,
                "推送免打扰",
                {
                    // Flips the do-not-disturb flag, shows or hides the time row at position 5,
                    // then persists the change locally and sends it to the server.
                    msgSettingsConfigData?.let {
                        it.closePushStatus = !it.closePushStatus
                        updateClosePushTime(it.closePushStatus, it.closePushStartTime, it.closePushEndTime)
                        updateClosePushStatus()
                        saveSettingsConfig()
                        saveConfigByNet()
                    }
                },
                "开启后时间区间内不会接收到推送通知",
                false
            )
        )

        multiItemTypeAdapter = MultiItemTypeAdapter(this, data).apply {
            addItemViewDelegate(SettingHeaderDelegate())
            addItemViewDelegate(SettingItemDelegate())
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // Clicks are dispatched by position to the row's own action, so no per-type
                    // handling is needed here; rows whose action is null do nothing.
                    data[position].action?.invoke()
                }

                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                    return false
                }
            })
        }
        rv_list.adapter = multiItemTypeAdapter
        // Runs last, after the adapter is attached, so the update methods triggered by the load
        // can notify it.
        loadSettingDataByDb()
    }

    /**
     * 首先从数据库加载 加载完成后从网络请求数据
     */
    private fun loadSettingDataByDb() {
        val userId = UserSession.getUserId()
        G7TaskEngine.launch(
            this,
            TaskHold(TaskMode.ONCE) {
                // Looks up the row keyed by the current user id; if there is none,
                // msgSettingsConfigData stays null and no rows are refreshed.
                dbHelper().getCommonDao(MsgSettingsConfigData::class.java)?.let { dao ->
                    dao.queryBuilder().where().idEq(userId).queryForFirst()?.let { settingsConfig ->
                        msgSettingsConfigData = settingsConfig
                    }
                }
            }.onSuccess {
                if (msgSettingsConfigData != null) {
                    updateSysPushStatus()
                    updateClosePushStatus()
                }
                // The network load follows on both success and error, so a failed local read still
                // ends with server data.
                startLoadConfigByNet()
            }.onError {
                startLoadConfigByNet()
            })
    }

    /**
     * Parses "HH:mm" into a Calendar for today and hands the picked time back through b in the
     * same format. For example, "08:05" splits into "08" and "05", which become hour 8 and minute
     * 5.
     */
    fun onDateSelectorClick(timeStr: String, b: (time: String) -> Unit) {
        val timePicker = TimePickerDialog()
        timePicker.setTitle("选择时间")
        val split = timeStr.split(":")
        val currentTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, toNum(split[0]))
            set(Calendar.MINUTE, toNum(split[1]))
        }
        timePicker.setTime(currentTime.timeInMillis / 1000, 3)
        timePicker.setOnConfirmClick {
            val picker = timePicker.datePicker()
            // Zero-pads both parts, so hour 9 and minute 5 are returned as "09:05".
            b("${getDoubleNum(picker.myHours.toLong())}:${getDoubleNum(picker.myMINUTE.toLong())}")
            timePicker.dismiss()
        }
        timePicker.setOnCancelClick {
            timePicker.dismiss()
        }
        timePicker.show(supportFragmentManager, null)
    }

    private fun showTimeSelect() {
        msgSettingsConfigData?.let { config ->
            var startTime = config.closePushStartTime
            var endTime = config.closePushEndTime
            val timeShowDialog = TimeShowDialog()
            timeShowDialog.setTimeRange(config.closePushStartTime, config.closePushEndTime, {
                onDateSelectorClick(startTime) { time ->
                    startTime = time
                    timeShowDialog.startTimeView()?.text = time
                }
            }, {
                onDateSelectorClick(endTime) { time ->
                    endTime = time
                    timeShowDialog.endTimeView()?.text = time
                }
            })
            timeShowDialog.setCancelText(resources.getString(R.string.cancel))
            timeShowDialog.setCancelTextColor(resources.getColor(R.color.hint_device_manager_light_gray))
            timeShowDialog.setConfirmText(resources.getString(R.string.confirm))
            timeShowDialog.setConfirmTextColor(resources.getColor(R.color.smart_user_msg_bg_color))
            timeShowDialog.setOnCancelClick {
                timeShowDialog.dismiss()
            }
            timeShowDialog.setOnConfirmClick {
                // On confirm, the saved values are taken from the dialog's text views, which the
                // pickers update. Cancel leaves the config untouched.
                timeShowDialog.startTimeView()?.let { view ->
                    config.closePushStartTime = view.text.toString()
                }
                timeShowDialog.endTimeView()?.let { view ->
                    config.closePushEndTime = view.text.toString()
                }
                updateClosePushStatus()
                saveConfigByNet()
                saveSettingsConfig()
                timeShowDialog.dismiss()
            }
            timeShowDialog.isCancelable = false
            ComponentUtils.showDialog(timeShowDialog, supportFragmentManager, null)
        }
    }

    private fun saveConfigByNet() {
        bindTaskHost(this)
        showLoading(false)
        G7TaskEngine.launch(this, TaskHold(0L, TaskMode.ONCE) {
            val target = msgSettingsConfigData
            // With no config loaded, the task ends without a request.
            target ?: return@TaskHold null

            // Stored times are "HH:mm", and ":00" is appended for the request, so "22:30" is sent
            // as "22:30:00".
            val response = KtVegaReqHelper.updateDisturbSetting(
                this@SettingV4Activity,
                target.closePushStatus,
                target.closePushStartTime + ":00",
                target.closePushEndTime + ":00"
            )
            target
        }.onError {
            hideLoading()
            showErrorWithRetry(true, it) { saveConfigByNet() }
        }.onSuccess {
            hideLoading()
            showToast("更新成功！")
        })
    }

    /**
     * 从网络加载配置
     *
     */
    private fun startLoadConfigByNet() {
        bindTaskHost(this)
        showProgress()
        G7TaskEngine.launch(
            this,
            TaskHold(0L, TaskMode.ONCE) {
                KtVegaReqHelper.getDisturbSetting(this@SettingV4Activity)?.let {
                    // Builds a fresh config from the server values plus the current notification
                    // permission state. The server times are cut to "HH:mm" by toMyFormart.
                    msgSettingsConfigData =
                        MsgSettingsConfigData(
                            notificationPermission!!.isEnabled,
                            it.isNotDisturb,
                            toMyFormart(it.notDisturbFrom),
                            toMyFormart(it.notDisturbTo)
                        )
                }
                // Sets the user id so that saveSettingsConfig stores the row under the key that
                // loadSettingDataByDb queries.
                msgSettingsConfigData?.userId = UserSession.getUserId()
                null
            }.onError {
                hideLoading()
                // Only business exceptions get a retry prompt; other errors just hide the loading
                // state.
                if (it is KtBusinessException) {
                    showRetry(it.code) { _, _ ->
                        startLoadConfigByNet()
                    }
                }
            }.onSuccess {
                hideLoading()
                updateSysPushStatus()
                updateClosePushStatus()
                // Caches the server result locally, so the next launch can show it before the
                // network call returns.
                saveSettingsConfig()
            }
        )
    }

    /**
     * Syncs the toggle at position 4 with closePushStatus and shows or hides the time row at
     * position 5 to match.
     */
    private fun updateClosePushStatus() {
        msgSettingsConfigData?.let {
            data[4].let { item ->
                if (item is SettingToggleItem) {
                    item.isChecked = it.closePushStatus
                    if (item.isChecked) {
                        updateClosePushTime(true, it.closePushStartTime, it.closePushEndTime)
                    } else {
                        updateClosePushTime(false, it.closePushStartTime, it.closePushEndTime)
                    }
                    multiItemTypeAdapter?.notifyItemChanged(4)
                }
            }
        }
    }

    /**
     * When show is true, the time row at position 5 is replaced if one exists, or appended
     * otherwise. When show is false, the row at position 5 is removed if present. A new
     * SettingTimeItem is built on each call, so the shown times come from start and end.
     */
    private fun updateClosePushTime(
        show: Boolean,
        start: String?,
        end: String?
    ) {
        val closeTimeItem = SettingTimeItem(
            5,
            "免打扰时间段",
            { showTimeSelect() },
            start, end
        )
        //先移除历史数据
        if (data.size > 5 && data[5] is SettingTimeItem && !show) {
            data.removeAt(5)
            multiItemTypeAdapter?.notifyItemRemoved(5)
        }
        // Appending at index 5 assumes exactly five rows exist before it, which holds because only
        // this method changes the list after preInit.
        if (show) {
            if (data.size > 5) {
                data[5] = closeTimeItem
                multiItemTypeAdapter?.notifyItemChanged(5)
            } else {
                data.add(closeTimeItem)
                multiItemTypeAdapter?.notifyItemInserted(5)
            }
        } else {
            if (data.size > 5) {
                data.removeAt(5)
                multiItemTypeAdapter?.notifyItemRemoved(5)
            }
        }
    }

    /**
     * 更新系统推送状态
     *
     */
    private fun updateSysPushStatus() {
        msgSettingsConfigData?.let { config ->
            data[2].let { item ->
                if (item is SettingStatusItem) {
                    // The status text and flag both follow sysPushStatus, and row 2 is redrawn to
                    // show them.
                    item.statusText = if (config.sysPushStatus) "已开启" else "未开启，去修改"
                    item.status = config.sysPushStatus
                    multiItemTypeAdapter?.notifyItemChanged(2)
                }
            }
        }
    }

    /**
     * Re-reads the notification permission each time the screen resumes, and redraws row 2 only
     * when the value differs from the stored flag. The change is not saved here.
     */
    override fun onResume() {
        super.onResume()
        notificationPermission?.let { permission->
            val alertEnabled = permission.isEnabled
            msgSettingsConfigData?.let {
                if (alertEnabled != it.sysPushStatus){
                    it.sysPushStatus = alertEnabled
                    updateSysPushStatus()
                }
            }
        }
    }

    /**
     * createOrUpdate inserts or replaces the row for this config's id, so repeated saves keep a
     * single row per user.
     */
    private fun saveSettingsConfig() {
        G7TaskEngine.launch(
            this, TaskHold(TaskMode.ONCE) {
                val dao = dbHelper().getCommonDao(MsgSettingsConfigData::class.java)
                dao?.createOrUpdate(msgSettingsConfigData)
            })
    }


    /**
     * Pads single digits: 7 becomes "07", while 12 stays "12".
     */
    fun getDoubleNum(num: Long): String {
        return if (num < 10) {
            "0" + num
        } else {
            num.toString()
        }
    }

    /**
     * Keeps the first five characters, so "22:30:00" becomes "22:30". Inputs shorter than five
     * characters throw.
     */
    fun toMyFormart(time: String): String {
        return time.substring(0, 5)
    }

    /**
     * Throws NumberFormatException for non-numeric parts such as an empty string.
     */
    fun toNum(num: String): Int {
        return num.toInt()
    }
}
