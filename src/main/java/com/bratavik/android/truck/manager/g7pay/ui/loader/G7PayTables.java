package com.bratavik.android.truck.manager.g7pay.ui.loader;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.g7pay.database.Bank;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The pay tables of the app database, created on first use.
 */
final class G7PayTables {

    private G7PayTables() {
    }

    static Dao<Bank, Long> banks(OrmDBHelper helper) throws SQLException {
        TableUtils.createTableIfNotExists(helper.getConnectionSource(), Bank.class);
        return helper.getDao(Bank.class);
    }

    static Dao<BindBank, String> bindBanks(OrmDBHelper helper) throws SQLException {
        TableUtils.createTableIfNotExists(helper.getConnectionSource(), BindBank.class);
        return helper.getDao(BindBank.class);
    }
}
