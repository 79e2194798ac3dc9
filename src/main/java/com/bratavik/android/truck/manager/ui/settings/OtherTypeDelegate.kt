package com.bratavik.android.truck.manager.ui.settings

import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.net.entity.v4.PushSettingConfigV4
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * The group title rows of the push type list, at the fixed positions 0 and 3 that
 * [FollowSwitchDelegate] leaves out: only the group title is shown.
 */
class OtherTypeDelegate : ItemViewDelegate<PushSettingConfigV4> {
    override fun isForViewType(item: PushSettingConfigV4, position: Int): Boolean {
        return position == 0 || position == 3
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_type_1_v4_setting
    }

    override fun convert(holder: ViewHolder, item: PushSettingConfigV4, position: Int) {
        holder.setVisible(R.id.tv_right_arrow_content, false)
        holder.setVisible(R.id.iv_right_arrow, false)
        holder.setVisible(R.id.follow_switch, false)
        holder.setVisible(R.id.tv_content, false)
        holder.setText(R.id.tv_title, item.title)
    }
}
