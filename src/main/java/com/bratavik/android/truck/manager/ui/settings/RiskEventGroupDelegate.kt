package com.bratavik.android.truck.manager.ui.settings

import android.widget.CheckBox
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.ui.settings.entity.AcceptPushTypeMode
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Group rows of the risk / event list: the group title, and for a group that folds, the switch
 * that opens it.
 */
class RiskEventGroupDelegate : ItemViewDelegate<AcceptPushTypeMode> {
    override fun isForViewType(item: AcceptPushTypeMode, position: Int): Boolean {
        return item.isParent
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_type_1_v4_setting
    }

    override fun convert(holder: ViewHolder, item: AcceptPushTypeMode, position: Int) {
        holder.setVisible(R.id.tv_right_arrow_content, false)
        holder.setVisible(R.id.iv_right_arrow, false)
        holder.setVisible(R.id.follow_switch, false)
        holder.setVisible(R.id.tv_content, false)
        holder.setText(R.id.tv_title, item.title)
        // A group that does not fold ignores taps, so it has no switch.
        if (item.isNeedFold) {
            holder.setVisible(R.id.follow_switch, true)
            holder.getView<CheckBox>(R.id.follow_switch).isChecked = item.isSelected
        }
    }
}
