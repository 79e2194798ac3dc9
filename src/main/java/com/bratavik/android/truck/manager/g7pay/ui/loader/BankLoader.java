package com.bratavik.android.truck.manager.g7pay.ui.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.g7pay.database.Bank;
import com.bratavik.android.truck.manager.g7pay.net.BankDetailResponse;
import com.bratavik.android.truck.manager.g7pay.net.entity.BankEntity;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the banks quick pay supports. When the args carry a fresh bank list reply ("response", as
 * JSON) the stored banks are replaced by it first; the result is the stored banks by first letter.
 */
public class BankLoader extends AsyncTaskLoader<List<Bank>> {

    private final String key;
    private final Bundle args;
    private List<Bank> banks;

    /**
     * @param key names the loading screen in the log
     */
    public BankLoader(Context context, String key, Bundle args) {
        super(context);
        this.key = key;
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        if (banks != null) {
            deliverResult(banks);
        } else {
            forceLoad();
        }
    }

    @Override
    public List<Bank> loadInBackground() {
        OrmDBHelper helper = OpenHelperManager.getHelper(getContext(), OrmDBHelper.class);
        try {
            Dao<Bank, Long> dao = G7PayTables.banks(helper);
            String json = args == null ? null : args.getString("response");
            if (json != null) {
                BankDetailResponse response = AppUtils.getMapper().readValue(json, BankDetailResponse.class);
                if (response != null && response.isSuccess()) {
                    dao.deleteBuilder().delete();
                    for (BankEntity entity : response.getData()) {
                        entity.setFirstLetter(SortLetterUtils.getIndexLetter(entity.getBankName()));
                        dao.create(entity.toDao());
                    }
                }
            }
            return dao.queryBuilder().orderBy(Bank.COLUMN_FIRST_LETTER, true).query();
        } catch (Exception e) {
            LogUtils.e(key, "bank list not loaded: " + e);
            return new ArrayList<Bank>();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    public void deliverResult(List<Bank> data) {
        banks = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        banks = null;
    }
}
