package com.bratavik.android.truck.manager.ui.message

import com.bratavik.android.truck.manager.database.Driver
import com.bratavik.android.truck.manager.ui.BaseActivity
import com.bratavik.android.truck.manager.util.UiUtility
import java.sql.SQLException

/**
 * Calls the driver of a truck from the drive-event list: the drivers bound to the truck in the
 * local database that have a phone number.
 */
object CallHelper {

    /**
     * One driver is dialled, several are offered to choose from, none shows the unbound-driver
     * dialog (UiUtility.contactDrivers).
     */
    fun callDriver(activity: BaseActivity, truckId: String?) {
        val drivers: List<Driver>? = try {
            val where = activity.dbHelper.driverDao.queryBuilder().where()
            where.eq("truckId", truckId)
            where.isNotNull(Driver.COLUMN_PHONE_NUM)
            where.ne(Driver.COLUMN_PHONE_NUM, "")
            where.and(3)
            where.query()
        } catch (e: SQLException) {
            null
        }
        UiUtility.contactDrivers(activity, activity.supportFragmentManager, drivers)
    }
}
