package com.bratavik.android.truck.manager.g7pay.ui.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.bratavik.android.truck.manager.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored bound cards of the user in "user_id".
 */
public class BindBankLoader extends AsyncTaskLoader<List<BindBank>> {

    private static final String TAG = "BindBankLoader";

    private final OrmDBHelper helper;
    private final Bundle args;

    public BindBankLoader(Context context, OrmDBHelper helper, Bundle args) {
        super(context);
        this.helper = helper;
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<BindBank> loadInBackground() {
        String userId = args == null ? null : args.getString("user_id");
        if (userId == null) {
            return new ArrayList<BindBank>();
        }
        try {
            return G7PayTables.bindBanks(helper).queryForEq(BindBank.COLUMN_USER_ID, userId);
        } catch (Exception e) {
            LogUtils.e(TAG, "bound cards not loaded: " + e);
            return new ArrayList<BindBank>();
        }
    }
}
