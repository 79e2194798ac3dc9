/*
 * Drives the launch screen. onCreate loads the layout, registers permission callbacks and calls
 * checkPermissionGuide. checkPermissionGuide stops if the privacy dialog is shown. Otherwise it
 * either initializes the splash presenter at once, when the guide flag is already stored, or
 * starts a permission request whose callbacks end in showSplash. showSplash sets splashShown, and
 * the result, destroy and pause handlers that need an initialized presenter check that flag first;
 * onResume passes it to the presenter.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.permission.helper.PermissionRequestCallback;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cachemigration.CacheMigrationPresenter;
import com.bratavik.android.truck.manager.cachemigration.SplashPresenter;
import com.bratavik.android.truck.manager.ui.fragment.SplashPrivacyFragment;
import com.bratavik.android.truck.manager.util.AppPreferences;
import app.monitor.Analytics;

import java.util.List;

/**
 * 启动画面
 */
public class SplashScreenActivity extends BasePermissionActivity {

    private static final String TAG = "Splash_ScreenActivity";

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    private RelativeLayout rootLayout;
    private ImageView splashImage;

    private boolean ready;
    /**
     * True from onPause until the next onResume; the presenter can read it through isPaused().
     */
    private boolean paused;

    /**
     * Set only once the presenter has been initialized.
     * Presenter callbacks that need an initialized splash are guarded by this flag.
     */
    private boolean splashShown;

    /**
     * Created with the activity itself and used for the whole lifetime, before and after
     * initialize().
     */
    private SplashPresenter splashController = new CacheMigrationPresenter(this);

    private void showSplash() {
        splashController.initialize(this);
        splashShown = true;
    }

    /**
     * Every request outcome (guide finished, granted, denied, request finished) ends in
     * showSplash, so the splash goes ahead whether or not permissions are granted. Both guide
     * callbacks store the flag, so later launches skip the request.
     */
    private void requestPermissions() {
        getPermissionHelper().setCallback(new PermissionRequestCallback() {
            @Override
            public void onGuideFinished() {
                AppPreferences.INSTANCE.putBoolean2("ShowIndexPermissionGuide", true);
                showSplash();
            }

            @Override
            public void onPermissionsGranted() {
                showSplash();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
                showSplash();
            }

            @Override
            public void onRequestFinished(int requestCode) {
                showSplash();
            }

            @Override
            public void onGuideShown() {
                AppPreferences.INSTANCE.putBoolean2("ShowIndexPermissionGuide", true);
            }

            @Override
            public void onRecheckRequested() {
                // A recheck re-enters checkPermissionGuide, so the privacy dialog takes priority
                // again.
                checkPermissionGuide();
            }
        });
    }

    /**
     * A null context is ignored. FLAG_ACTIVITY_CLEAR_TOP reuses an existing splash in the task and
     * finishes the activities above it.
     */
    public static void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashScreenActivity.class);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void startWithMessage(@Nullable Context context, @NonNull String msg) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // The message travels as an intent extra under this key; start() launches the same screen
        // without it.
        intent.putExtra("PopupPushActivity_PARAMS_MSG", msg);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void checkPermissionGuide() {
        // While the privacy dialog is showing, the method stops here and the presenter is not
        // initialized.
        if (SplashPrivacyFragment.showPrivacyDialog(this)) {
            return;
        }
        boolean showIndexPermissionGuide = AppPreferences.INSTANCE.getBoolean("ShowIndexPermissionGuide", false);
        if (showIndexPermissionGuide) {
            showSplash();
        } else {
            // The callbacks will call showSplash later in any case.
            getPermissionHelper().startRequest();
        }
    }

    public ImageView getSplashImage() {
        return splashImage;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the presenter has been initialized.
        if (splashShown) {
            splashController.handleActivityResult(this, requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // Once the activity is finishing, back presses are still reported but no longer passed to
        // the superclass.
        if (isFinishing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page view is reported before the layout is set, so it is recorded even if the checks
        // below finish the activity.
        splashController.reportPageView(this);
        setContentView(R.layout.activity_launcher);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        splashImage = (ImageView) findViewById(R.id.image);

        // If either required view is missing, the activity finishes without starting the
        // permission flow.
        if (rootLayout == null || splashImage == null) {
            finish();
            return;
        }
        // Callbacks have to be registered before checkPermissionGuide can start a request that
        // reports to them.
        requestPermissions();
        checkPermissionGuide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a presenter that was initialized.
        if (splashShown) {
            splashController.cancelSplash();
        }
        if (splashImage != null) {
            // Clears the image and background so the view no longer references their drawables.
            splashImage.setImageDrawable(null);
            splashImage.setBackground(null);
        }
    }

    @Override
    protected void onPause() {
        // The flag is set before super.onPause(), so it is already true while the superclass pause
        // runs.
        paused = true;
        super.onPause();
        if (splashShown) {
            SplashPresenter splashPresenter = splashController;
            // The field is typed as SplashPresenter, so clearing the pending login action needs
            // this type check.
            if (splashPresenter instanceof CacheMigrationPresenter) {
                ((CacheMigrationPresenter) splashPresenter).clearPendingLoginAction();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Called on every resume, even before initialization; splashShown tells the presenter
        // which state it is in.
        splashController.onResumeNavigate(this, splashShown);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, both gained and lost, not only after a restart.
        splashController.onRestart(this);
    }

}
