/*
 * Shows a confirm-style dialog screen that either offers to subscribe the current user's trucks or
 * tells the user there are none. onCreate inflates the layout and binds the views. setupContent
 * then sets hasTruck, either from the intent extra written by start or by querying the truck table
 * for the current user inside a transaction, and configures the texts, visibility and click
 * listeners to match. The positive button subscribes through SubscribeHelper when hasTruck is set;
 * otherwise it records the dialog as shown. Both buttons close the screen, and so does any
 * AppEvent delivered on the main thread.
 */
package com.bratavik.android.truck.manager.ui.subscribecars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.UserSession;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.subscribecars.helper.SubscribeHelper;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.utils.DensityUtils;
import com.chinawayltd.android.ClickTrackAspect;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.sql.SQLException;

public class SubscribeDialogActivity extends BaseActivity {

    private static final boolean DEBUG = false;

    private static final String TAG = "SubscribeDialogActivity";

    /**
     * Intent extra key; when its value is true the database query is skipped and the subscribe
     * layout is shown.
     */
    private static final String NEED_QUERY_KEY = "need_query";

    @BindView(R.id.title_dialog)
    TextView mTitle;
    @BindView(R.id.content_dialog)
    TextView mContent;
    @BindView(R.id.btn_negative)
    TextView mNegative;
    @BindView(R.id.btn_positive)
    TextView mPositive;
    @BindView(R.id.mid_seprate_line)
    ImageView mMiddleLine;

    private static final int TEXT_SIZE_SP = 16;
    private static final int MARGIN_TOP_DP = 30;
    private static final int MARGIN_SIDE_DP = 16;

    /**
     * Set once in setupContent and read again by the positive button's listener, so the click
     * action always matches the layout that was chosen.
     */
    private boolean hasTruck = false;

    /**
     * Writes to the bound views, so it must run after ButterKnife.bind.
     */
    private void setupContent() {
        // The extra defaults to false, so an intent started without it falls through to the
        // database query.
        if (IntentUtils.getBooleanExtra(getIntent(), NEED_QUERY_KEY, false)) {
            hasTruck = true;
        } else {
            OrmDBHelper dbHelper = getDbHelper();
            RuntimeExceptionDao<Truck, String> truckDao = dbHelper.getTruckDao();
            // Auto-commit is turned off so the read runs in an explicit transaction that is either
            // committed or rolled back in the finally block.
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(), true);
            conn.setAutoCommit(false);
            boolean committed = false;
            try {
                QueryBuilder<Truck, String> builder = truckDao.queryBuilder();
                Where<Truck, String> where = builder.where().eq("userId", UserSession.getUserId());

                Truck truck = null;
                // If the helper is closed, truck stays null and the no-truck layout is chosen.
                if (dbHelper.isOpen()) {
                    truck = where.queryForFirst();
                }
                if (truck != null) {
                    hasTruck = true;
                }
                conn.commit(null);
                committed = true;
            } catch (SQLException e) {
                hasTruck = true;
            } finally {
                // committed becomes true only after commit returns, so any exception leaving the
                // try block, checked or runtime, leads to a rollback; errors from the rollback
                // itself are swallowed.
                if (!committed) {
                    try {
                        conn.rollback(null);
                    } catch (Exception ignored) {
                        // transaction already ended
                    }
                }
            }
        }
        if (hasTruck) {
            mTitle.setText(getString(R.string.title_subscribe_truck));
            mNegative.setText(getString(R.string.label_cancel));
            mPositive.setText(getString(R.string.label_subscribe_confirm));
            mContent.setText(UserSession.isFmsUser() ? getString(R.string.label_fms_subscribe_content) : getString(R.string.label_subscribe_content));
        } else {
            // No-truck case: the title, divider and negative button are hidden, leaving a single
            // acknowledge button and restyled content text.
            mTitle.setVisibility(View.GONE);
            mMiddleLine.setVisibility(View.GONE);
            mNegative.setVisibility(View.GONE);
            mPositive.setText(getString(R.string.label_known));
            mContent.setText(UserSession.isFmsUser() ? getString(R.string.label_fms_subscribe_no_truck_content) : getString(R.string.label_subscribe_no_truck_content));
            mContent.setTextColor(getResources().getColor(R.color.NC3));
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            // The cast requires the content view's parent to be a LinearLayout; the margins are
            // changed on the existing params object.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContent.getLayoutParams();
            // Margins are given in dp and converted to pixels for this screen: 30 dp top and
            // bottom, 16 dp left and right.
            int margin_top = DensityUtils.dp2px(this, MARGIN_TOP_DP);
            int margin_side = DensityUtils.dp2px(this, MARGIN_SIDE_DP);
            params.setMargins(margin_side, margin_top, margin_side, margin_top);

        }
        // The negative button is hidden in the no-truck case, so in practice this runs only when
        // hasTruck is true.
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ClickTrackAspect.onClick(view);
                AppPreferences.setSubscribeDialogShown(true);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ClickTrackAspect.onClick(view);
                // Subscribing does not set the shown flag here; only the no-truck path records it.
                // In both cases the screen finishes right after.
                if (hasTruck) {
                    subscribeCars();
                } else {
                    AppPreferences.setSubscribeDialogShown(true);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * need is stored as the NEED_QUERY_KEY extra; passing true makes the dialog show the subscribe
     * prompt without querying.
     */
    public static void start(@NonNull Activity activity, boolean need) {
        Intent intent = new Intent(activity, SubscribeDialogActivity.class);
        intent.putExtra(NEED_QUERY_KEY, need);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_subscribe_truck);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultSetupEnabled = false;
        setContentView(R.layout.custom_confirm_dialog);

        // Must come before setupContent, which uses the bound fields.
        ButterKnife.bind(this);
        setupContent();
    }

    private void subscribeCars() {
        SubscribeHelper.subscribe(this);
    }

    /**
     * Every AppEvent, whatever its type, is passed to handleEvent and then closes this screen.
     */
    @Override
    public void onEventMainThread(AppEvent event) {
        handleEvent(event);
        finish();
    }

    // Back is not passed on; the dialog is closed only through its buttons
    @Override
    public void onBackPressed() {
        ClickTrackAspect.onBackPressed();
    }

}
