package com.bratavik.android.truck.manager.ui.settings.entity

/**
 * A row of the risk / event subscription list: either a group (built from the group title, holds
 * its [children]) or an event of a group (built with its event type and whether it is pushed,
 * [parent] is its group).
 */
class AcceptPushTypeMode(
    var title: String?,
    var type: String = "",
    var isSelected: Boolean = false
) {
    /** For a group: whether its events are shown only while the group is switched on. */
    var isNeedFold: Boolean = false

    var children: ArrayList<AcceptPushTypeMode>? = null

    var parent: AcceptPushTypeMode? = null

    /** A group row: it has a list of events (possibly empty). */
    val isParent: Boolean
        get() = children != null

    /** An event row: it belongs to a group. */
    val isChild: Boolean
        get() = parent != null

    companion object {
        /** Status the server gives a pushed event. */
        const val STATUS_ON = "2"

        /** Status the server gives an event that is not pushed. */
        const val STATUS_OFF = "1"

        /** Title of the group of risk events, whose statuses are kept in the risk table (riskList). */
        private const val RISK_TITLE = "风险事件"

        /** Title of the group of driving events, folded like the risk group. */
        private const val DRIVE_TITLE = "驾驶事件"

        /** Event type that keeps its own state when its group is switched on. */
        private const val EXCLUDED_TYPE = "other"

        @JvmStatic
        fun riskTitle(): String = RISK_TITLE

        @JvmStatic
        fun needFoldTitles(): List<String> = listOf(RISK_TITLE, DRIVE_TITLE)

        @JvmStatic
        fun excludedType(): String = EXCLUDED_TYPE

        /** The server status of the events of a row: on when the row is selected. */
        @JvmStatic
        fun statusOf(item: AcceptPushTypeMode): String = if (item.isSelected) STATUS_ON else STATUS_OFF
    }
}
