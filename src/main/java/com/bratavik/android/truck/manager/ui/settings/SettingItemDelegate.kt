package com.bratavik.android.truck.manager.ui.settings

import android.widget.CheckBox
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.ui.settings.entity.BaseSelectMode
import com.bratavik.android.truck.manager.ui.settings.entity.SettingHeaderItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingLinkItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingStatusItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingTimeItem
import com.bratavik.android.truck.manager.ui.settings.entity.SettingToggleItem
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * The setting rows of the message settings list (every row but the section titles): the title,
 * then by kind a line of text under it, a text and an arrow at the right, or a switch.
 */
class SettingItemDelegate : ItemViewDelegate<BaseSelectMode> {
    override fun isForViewType(item: BaseSelectMode, position: Int): Boolean {
        return item !is SettingHeaderItem
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_type_1_v4_setting
    }

    override fun convert(holder: ViewHolder, item: BaseSelectMode, position: Int) {
        // Every optional widget is hidden first so a recycled view keeps nothing from its previous
        // row.
        holder.setVisible(R.id.tv_right_arrow_content, false)
        holder.setVisible(R.id.iv_right_arrow, false)
        holder.setVisible(R.id.follow_switch, false)
        holder.setVisible(R.id.tv_content, false)
        holder.setText(R.id.tv_title, item.title)
        when (item) {
            is SettingLinkItem -> {
                showContent(holder, item.content)
                holder.setVisible(R.id.iv_right_arrow, true)
            }
            is SettingStatusItem -> {
                showContent(holder, item.content)
                holder.setText(R.id.tv_right_arrow_content, item.statusText)
                holder.setVisible(R.id.tv_right_arrow_content, true)
                // The arrow leads to the system settings; it is shown only while the state is off.
                holder.setVisible(R.id.iv_right_arrow, !item.status)
            }
            is SettingToggleItem -> {
                showContent(holder, item.content)
                holder.setVisible(R.id.follow_switch, true)
                // The switch only mirrors isChecked; the row's action changes it.
                holder.getView<CheckBox>(R.id.follow_switch).isChecked = item.isChecked
            }
            is SettingTimeItem -> {
                holder.setText(R.id.tv_right_arrow_content, item.rangeText())
                holder.setVisible(R.id.tv_right_arrow_content, true)
                holder.setVisible(R.id.iv_right_arrow, true)
            }
            else -> holder.setVisible(R.id.iv_right_arrow, true)
        }
    }

    private fun showContent(holder: ViewHolder, content: String?) {
        if (!content.isNullOrEmpty()) {
            holder.setText(R.id.tv_content, content)
            holder.setVisible(R.id.tv_content, true)
        }
    }
}
