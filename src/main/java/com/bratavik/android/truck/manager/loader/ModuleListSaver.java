/*
 * Writes a parcelled module list from its arguments to the database with create-or-update and
 * returns the count OrmDBUtils reports, or 0 when the list is missing.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;

public class ModuleListSaver extends BaseDbLoader<Integer> {

    public final static String MODULE_LIST_KEY = "module_list";

    private Bundle args;

    public ModuleListSaver(@NonNull Context context,@NonNull  Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public Integer loadInBackground() {
        Integer result = 0;
        // Unlike AppListSaver, an empty list still goes to the database call, and there is no
        // saved flag, so each start from BaseDbLoader runs the write again.
        final ArrayList<AppModule> moduleList = args.getParcelableArrayList(MODULE_LIST_KEY);
        if (moduleList != null) {
            RuntimeExceptionDao<AppModule, Long> dao = getDbHelper().getAppModule();
            result = OrmDBUtils.createOrUpdateModule(dao, moduleList);
        }

        return result;
    }


}
