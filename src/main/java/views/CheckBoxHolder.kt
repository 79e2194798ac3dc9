package views

import android.widget.CheckBox

/**
 * A view holder that owns the agreement checkbox of a login page.
 */
interface CheckBoxHolder {
    val checkBox: CheckBox
}
