package com.bratavik.android.truck.manager.ui.settings

import com.bratavik.android.truck.manager.R
import com.bratavik.android.truck.manager.ui.settings.entity.BaseSelectMode
import com.bratavik.android.truck.manager.ui.settings.entity.SettingHeaderItem
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Section title rows of the message settings list: only the title is shown.
 */
class SettingHeaderDelegate : ItemViewDelegate<BaseSelectMode> {
    override fun isForViewType(item: BaseSelectMode, position: Int): Boolean {
        return item is SettingHeaderItem
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_type_1_v4_setting
    }

    override fun convert(holder: ViewHolder, item: BaseSelectMode, position: Int) {
        holder.setVisible(R.id.tv_right_arrow_content, false)
        holder.setVisible(R.id.iv_right_arrow, false)
        holder.setVisible(R.id.follow_switch, false)
        holder.setVisible(R.id.tv_content, false)
        holder.setText(R.id.tv_title, item.title)
    }
}
