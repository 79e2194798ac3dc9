package com.bratavik.android.truck.manager.g7pay.ui.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.bratavik.android.truck.manager.g7pay.net.BindResultQueryResponse;
import com.bratavik.android.truck.manager.g7pay.net.entity.BindResultEntity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the user's bound cards from a bound card query reply ("bind_cards", as JSON; the user in
 * "user_id"): the user's stored cards are replaced by them. The result is the stored cards.
 */
public class BindResultLoader extends AsyncTaskLoader<List<BindBank>> {

    private static final String TAG = "BindResultLoader";

    private final OrmDBHelper helper;
    private final Bundle args;

    public BindResultLoader(Context context, OrmDBHelper helper, Bundle args) {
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
        List<BindBank> saved = new ArrayList<BindBank>();
        String userId = args == null ? null : args.getString("user_id");
        String json = args == null ? null : args.getString("bind_cards");
        if (userId == null || json == null) {
            return saved;
        }
        try {
            BindResultQueryResponse response = AppUtils.getMapper().readValue(json, BindResultQueryResponse.class);
            Dao<BindBank, String> dao = G7PayTables.bindBanks(helper);
            DeleteBuilder<BindBank, String> delete = dao.deleteBuilder();
            delete.where().eq(BindBank.COLUMN_USER_ID, userId);
            delete.delete();
            for (BindResultEntity entity : response.getData()) {
                BindBank bank = new BindBank();
                bank.setBankSn(entity.getBindSn());
                bank.setUserId(userId);
                bank.setBankId(entity.getBankId());
                bank.setBankName(entity.getBankName());
                bank.setBankNo(entity.getCardNo());
                bank.setBankPhone(entity.getPhoneNum());
                bank.setBankLimit(entity.getTradeLimit());
                bank.setStatus(entity.getStatus());
                dao.createOrUpdate(bank);
                saved.add(bank);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "bound cards not stored: " + e);
        }
        return saved;
    }
}
