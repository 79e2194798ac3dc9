/*
 * Binds a settings row as a title plus a checkbox mirroring the item's isOpen flag, and claims
 * every adapter position except 0 and 3. convert first hides the arrow, arrow text, switch and
 * content views, then shows only the switch, so each bind starts from the same state.
 */
package com.bratavik.android.truck.manager.ui.settings

import android.widget.CheckBox
import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.net.entity.v4.PushSettingConfigV4
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class FollowSwitchDelegate : ItemViewDelegate<PushSettingConfigV4> {
    override fun isForViewType(item: PushSettingConfigV4, position: Int): Boolean {
        // The choice rests on position alone, whatever the item holds.
        return position != 0 && position != 3
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_type_1_v4_setting
    }


    override fun convert(holder: ViewHolder, item: PushSettingConfigV4, position: Int) {
        holder.setVisible(R.id.tv_right_arrow_content, false)
        holder.setVisible(R.id.iv_right_arrow, false)
        holder.setVisible(R.id.follow_switch, false)
        holder.setVisible(R.id.tv_content, false)

        holder.setText(R.id.tv_title, item.typeName)
        holder.setVisible(R.id.follow_switch, true)
        val swc = holder.getView<CheckBox>(R.id.follow_switch)
        swc.isChecked = item.isOpen
    }
}
