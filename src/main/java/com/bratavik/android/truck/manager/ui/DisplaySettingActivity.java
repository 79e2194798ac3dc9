/*
 * Screen that lets the user choose an alias option and a map aggregation option from two
 * single-choice lists, and switch keep-waking on or off. onCreate first shows the values cached in
 * SessionStore and RomCacheUtils, then asks SettingApi for the server values, which replace them
 * when valid. Pressing back, from the system or the title bar, compares the checked rows with the
 * last known options. It sends only the changed ones and leaves the screen once both per-setting
 * states have moved away from STATE_IDLE. The two save callbacks share aliasState,
 * polymerizationState, errorMessage and errorCode, which finishIfSaved reads. The keep-waking
 * checkbox writes its value straight to RomCacheUtils rather than through the save step.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.SettingApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.net.entity.AliasOptionEntity;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionEntity;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.view.ConfirmableCheckBox;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;

public class DisplaySettingActivity extends BaseActivity {

    private static final String WAKING_CONFIRM_TAG = "waking_confirm";

    @BindView(R.id.alias_list_view)
    ListView mAliasListView;

    @BindView(R.id.light_setting)
    ConfirmableCheckBox mDoKeepWaking;

    @BindView(R.id.polymerization_list_view)
    ListView mPolymerizationListView;

    /**
     * Latest alias response, from the SessionStore cache or from the server.
     */
    private AliasOptionResponse aliasResponse;

    private PolymerizationOptionResponse polymerizationResponse;

    /**
     * Last known alias option, also the row index in mAliasListView; it stays 0 until a valid
     * cached or server value arrives.
     */
    private int aliasOption;

    private int polymerizationOption;

    public static final int STATE_IDLE = 0;

    /**
     * Moves to STATE_SUCCESS or STATE_FAILED during a save, and finishIfSaved acts only when both
     * states have left STATE_IDLE.
     */
    private int aliasState = STATE_IDLE;

    public static final int STATE_SUCCESS = 1;

    public static final int STATE_FAILED = 2;

    private int polymerizationState = STATE_IDLE;

    /**
     * Shared by both save callbacks, so when both fail the one that finishes last decides the
     * toast text.
     */
    private String errorMessage;

    private int errorCode;

    /**
     * Called only after a successful aggregation save; it zeroes the refresh and truck-list
     * timestamps and drops the cached truck lists, so data cached under the earlier setting is not
     * shown again.
     */
    private void clearSettingsCache() {
        SessionStore.saveRefreshTime(0L);
        RomCacheUtils.setGpsTruckList(null);
        RomCacheUtils.setTruckListTime(0L);
        RomCacheUtils.setTruckListData(null);
    }

    /**
     * The option is used directly as a list row, so null or failed responses and options outside 0
     * to 2 are ignored and the current check is kept; for example, option 1 checks the second row.
     */
    private void showAliasOption(AliasOptionResponse response) {
        if (response == null || !response.isSuccess()) return;
        AliasOptionEntity entity = response.getData();
        if (entity == null || entity.getOption() < 0 || entity.getOption() > 2) return;
        aliasOption = entity.getOption();
        mAliasListView.setItemChecked(aliasOption,true);
    }

    /**
     * Same rule as the alias case, but the value comes from getResult and is checked in the
     * aggregation list.
     */
    private void showPolymerizationOption(PolymerizationOptionResponse response) {
        if (response == null || !response.isSuccess()) return;
        PolymerizationOptionEntity entity = response.getData();
        if (entity == null || entity.getResult() < 0 || entity.getResult() > 2) return;
        polymerizationOption = entity.getResult();
        mPolymerizationListView.setItemChecked(polymerizationOption,true);
    }

    /**
     * Shown when the user tries to turn keep-waking on. Both buttons toggle the checkbox; only the
     * positive one first stores keep-waking as true.
     */
    private void showWakingConfirmDialog() {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.label_content_light_setting_alert));
        dialog.setNegativeListener(v -> {
            Analytics.onViewClicked(v);
            mDoKeepWaking.toggle();
        });
        dialog.setPositiveText(getString(R.string.label_confirm_keep_waking));
        dialog.setPositiveListener(v -> {
            Analytics.onViewClicked(v);
            RomCacheUtils.setKeepWaking(true);
            mDoKeepWaking.toggle();
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), WAKING_CONFIRM_TAG);
    }

    /**
     * Three outcomes. If both saves succeeded, it shows a success toast and finishes. If both are
     * non-idle and at least one failed, it shows an error and finishes. Otherwise one request is
     * still pending and it does nothing. Example: alias unchanged (set to SUCCESS at once) and an
     * aggregation request that fails gives the error path.
     */
    private void finishIfSaved() {
        if (aliasState == STATE_SUCCESS && polymerizationState == STATE_SUCCESS) {
            showUpdateSuccessMessage();
            hideLoading();
            finish();
        } else if (aliasState != STATE_IDLE && polymerizationState != STATE_IDLE) {
            // A server message is shown when present; otherwise, as after a transport error where
            // only the code is stored, the toast is chosen from errorCode.
            if (!TextUtils.isEmpty(errorMessage)) {
                showErrorToast(errorMessage, errorCode);
            } else {
                ToastUtils.showErrorByCode(this, errorCode);
            }
            hideLoading();
            finish();
        }
    }

    private void showUpdateSuccessMessage() {
        ToastUtils.showShortRes(getApplicationContext(), R.string.message_update_setting_success);
    }

    /**
     * Sends a request only when the option differs from the last known one. An unchanged option is
     * marked successful at once, without calling finishIfSaved, and the other save's callback
     * completes the check.
     */
    private void saveAliasOption(final int option, ProgressDialog dialog) {
        if (option != aliasOption) {
            // The request is tied to the shared progress dialog through
            // DialogUtils.bindCancelListener.
            DialogUtils.bindCancelListener(dialog, SettingApi.setAliasnameOption(this, option, new BaseApi.ResponseCallback<SimpleResponse>() {
                @Override
                public void onError2(int code, Throwable error) {
                    aliasState = STATE_FAILED;
                    errorCode = code;
                    finishIfSaved();
                }

                @Override
                public void onResult(int code, SimpleResponse response) {
                    // A null response leaves aliasState unchanged.
                    if (response == null) return;
                    if (response.isSuccess()) {
                        // On success the new option is cached in SessionStore as a fresh response,
                        // so the next onCreate starts from it.
                        AliasOptionEntity entity = new AliasOptionEntity();
                        entity.setOption(option);
                        AliasOptionResponse aliasOptionResponse = new AliasOptionResponse();
                        aliasOptionResponse.setData(entity);
                        SessionStore.saveAliasOptions(aliasOptionResponse);
                        aliasState = STATE_SUCCESS;
                        finishIfSaved();
                    } else {
                        // A failure with code 0 falls back to the generic localized message
                        // instead of the server's text.
                        if (response.getCode() == 0) {
                            errorMessage = getString(R.string.message_update_setting_failed);
                        } else {
                            errorMessage = response.getMessage();
                        }
                        aliasState = STATE_FAILED;
                        errorCode = response.getCode();
                        finishIfSaved();
                    }
                }
            }), null);
        } else {
            aliasState = STATE_SUCCESS;
        }
    }

    /**
     * Mirrors saveAliasOption for the aggregation setting, but it caches in RomCacheUtils and
     * clears the truck caches on success.
     */
    private void savePolymerizationOption(final int option, ProgressDialog dialog) {
        if (option != polymerizationOption) {
            DialogUtils.bindCancelListener(dialog, SettingApi.setMapAggregation(this, option, new BaseApi.ResponseCallback<SimpleResponse>() {
                @Override
                public void onError2(int code, Throwable error) {
                    polymerizationState = STATE_FAILED;
                    errorCode = code;
                    finishIfSaved();
                }

                @Override
                public void onResult(int code, SimpleResponse response) {
                    if (response == null) return;
                    if (response.isSuccess()) {
                        PolymerizationOptionEntity entity = new PolymerizationOptionEntity();
                        entity.setResult(option);
                        PolymerizationOptionResponse polymerizationResponse = new PolymerizationOptionResponse();
                        polymerizationResponse.setData(entity);
                        RomCacheUtils.setPolymerizationOption(polymerizationResponse);
                        polymerizationState = STATE_SUCCESS;
                        // finish() only asks the activity to close, so clearSettingsCache after it
                        // still runs in this callback.
                        finishIfSaved();
                        clearSettingsCache();
                    } else {
                        if (response.getCode() == 0) {
                            errorMessage = getString(R.string.message_update_setting_failed);
                        } else {
                            errorMessage = response.getMessage();
                        }
                        errorCode = response.getCode();
                        polymerizationState = STATE_FAILED;
                        finishIfSaved();
                    }
                }
            }), null);
        } else {
            polymerizationState = STATE_SUCCESS;
        }
    }

    /**
     * getCheckedItemPosition returns the selected row, or ListView.INVALID_POSITION when none is
     * checked. When both rows match the last known options, the screen closes with no request and
     * no dialog.
     */
    private void saveSettings() {
        int alias = mAliasListView.getCheckedItemPosition();
        int polymerization = mPolymerizationListView.getCheckedItemPosition();
        if (alias == aliasOption && polymerization ==polymerizationOption) {
            finish();
            return;
        }
        // One progress dialog covers both requests; finishIfSaved hides it once both states are
        // decided.
        ProgressDialog dialog = showProgressDialog(this, true);
        saveAliasOption(alias, dialog);
        savePolymerizationOption(polymerization,dialog);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_alias_setting);
    }

    /**
     * super is not called, so back only closes the screen through saveSettings, either at once
     * when nothing changed or after the save callbacks.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        saveSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_setting_activity);
        ButterKnife.bind(this);

        TitleBar titleBar = TitleBar.from(this);
        // The title bar's back button runs the same save path as the system back key.
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        titleBar.setTitle(getString(R.string.label_alias_setting), TitleBar.POS_MIDDLE);
        SettingItemAdapter adapter = new SettingItemAdapter(this, getResources().getStringArray(R.array.alias_settings));
        mAliasListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAliasListView.setAdapter(adapter);
        // Checks row aliasOption (0 unless set earlier) so the list has a selection before the
        // cached and server values are applied.
        mAliasListView.setItemChecked(aliasOption,true);
        aliasResponse = SessionStore.getAliasOptions();
        showAliasOption(aliasResponse);
        // The server answer arrives later and, if valid, moves the check and aliasOption again,
        // even if the user has already picked another row.
        SettingApi.getAliasnameOption(this, new BaseApi.ResponseCallback<AliasOptionResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                ToastUtils.showErrorByCode(DisplaySettingActivity.this,code);
            }

            @Override
            public void onResult(int code, AliasOptionResponse response) {
                aliasResponse = response;
                showAliasOption(response);
            }
        });

        SettingItemAdapter polymerizationAdapter = new SettingItemAdapter(this, getResources().getStringArray(R.array.polymerization_setting));
        mPolymerizationListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mPolymerizationListView.setAdapter(polymerizationAdapter);
        // The aggregation list uses the same order as the alias list: default row, then cached
        // value, then server value.
        polymerizationResponse = RomCacheUtils.getPolymerizationOption();
        mPolymerizationListView.setItemChecked(polymerizationOption,true);
        showPolymerizationOption(polymerizationResponse);
        SettingApi.getMapAggregation(this, new BaseApi.ResponseCallback<PolymerizationOptionResponse>() {
            @Override
            public void onError2(int code, Throwable error) {
                ToastUtils.showErrorByCode(DisplaySettingActivity.this, code);
            }

            @Override
            public void onResult(int code, PolymerizationOptionResponse response) {
                polymerizationResponse = response;
                showPolymerizationOption(polymerizationResponse);
            }
        });

        mDoKeepWaking.setChecked(RomCacheUtils.isKeepWaking());
        // The listener decides whether a change goes through. If checked is true or keep-waking is
        // stored as on, it allows the change, and when both are true it first stores keep-waking
        // as off. If both are false, it blocks the change and leaves the outcome to the
        // confirmation dialog.
        mDoKeepWaking.setConfirmationListener(new ConfirmableCheckBox.ConfirmationListener() {
            @Override
            public boolean confirm(boolean checked) {
                boolean isKeepWakingEnabled = RomCacheUtils.isKeepWaking();
                if (checked || isKeepWakingEnabled) {
                    if (checked && isKeepWakingEnabled) {
                        RomCacheUtils.setKeepWaking(false);
                    }
                    return true;
                }
                showWakingConfirmDialog();
                return false;
            }
        });
    }

    /**
     * Handles the title event, then closes the screen without the save step.
     */
    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        handleEvent(titleHolder);
        finish();
    }

    /**
     * Implements Checkable so that ListView in CHOICE_MODE_SINGLE can mark its row through
     * setChecked; a checked row shows R.drawable.image_checked at the end of its text.
     */
    static class SingleChoiceSettingItem extends FrameLayout implements Checkable {

        TextView textView;

        private boolean checked;

        SingleChoiceSettingItem(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.alias_setting_item, this, true);
            textView = (TextView) findViewById(R.id.text_view);
        }

        public void setItemText(String text) {
            textView.setText(text);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        /**
         * The flag and the drawable are always updated together, so isChecked matches what is
         * shown.
         */
        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            if (checked) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_checked, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        @Override
        public void toggle() {
            this.setChecked(!checked);
        }
    }

    /**
     * Supplies one SingleChoiceSettingItem per string; the row position doubles as its id and as
     * the option value saved by saveSettings.
     */
    private static class SettingItemAdapter extends BaseAdapter {

        Context context;

        String[] items;

        SettingItemAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views can be cast directly because this adapter never creates any other view
         * type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SingleChoiceSettingItem item;
            if (convertView == null) {
                item = new SingleChoiceSettingItem(context);
            } else {
                item = (SingleChoiceSettingItem) convertView;
            }

            item.setItemText(items[position]);
            return item;
        }
    }
}
