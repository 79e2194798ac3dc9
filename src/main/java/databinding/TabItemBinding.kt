package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.g7e6.mylibrary.R

/**
 * View binding of one login tab (layout/tab_item.xml).
 */
class TabItemBinding private constructor(val root: View) {

    val tabContainer: View = root.findViewById(R.id.tab_container)
    val tabLeftDecor: View = root.findViewById(R.id.tab_left_decor)
    val tvTabTitle: TextView = root.findViewById(R.id.tv_tab_title)
    val ivTabIndicator: ImageView = root.findViewById(R.id.iv_tab_indicator)
    val tabRightDecor: View = root.findViewById(R.id.tab_right_decor)

    companion object {
        fun inflate(inflater: LayoutInflater): TabItemBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TabItemBinding {
            val root = inflater.inflate(R.layout.tab_item, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return TabItemBinding(root)
        }
    }
}
