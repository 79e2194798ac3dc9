/*
 * Launch screen that runs a privacy step, then a permission request, then (on first install only)
 * a banner pager before handing off to the SplashController. checkPermissionGuide is the entry
 * point; the permission callbacks set up in requestPermissions lead back into showBannerOrEnter,
 * which starts the splash flow. The splashStarted flag gates the forwarding of activity results,
 * pause and destroy to the controller. Two preference flags, the first-install flag and the
 * permission-guide flag, carry these choices across launches.
 */
package com.bratavik.android.truck.manager.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.bratavik.android.permission.helper.PermissionCallback;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.presenter.SplashController;
import com.bratavik.android.truck.manager.presenter.SplashPresenter;
import com.bratavik.android.truck.manager.ui.SplashBaseActivity;
import com.bratavik.android.truck.manager.ui.fragment.SplashPrivacyFragment;
import com.bratavik.android.truck.manager.util.PrefsHelper;
import com.chinawayltd.android.ClickTrackAspect;
import com.githang.statusbar.StatusBarCompat;
import com.zhpan.indicator.IndicatorView;

import java.util.List;

import kotlin.Unit;

/**
 * 闪屏界面
 */
public class SplashScreenActivity extends SplashBaseActivity {
    private static final String TAG = "Splash_ScreenActivity";
    private static final boolean LOG_ENABLED = false;


    private SplashController splashController = new SplashPresenter(this);
    /**
     * True once startSplash has run, or when the permission request call returns true;
     * onActivityResult, onPause and onDestroy forward to the controller only while it is set.
     */
    private boolean splashStarted;

    private boolean paused;
    private boolean bannerShown;

    private RelativeLayout rootLayout;
    private ImageView splashImage;

    public ViewPager2 bannerPager;
    public IndicatorView bannerIndicator;
    RelativeLayout bannerLayout;

    /**
     * Read in onCreate with a default of true, so a fresh install shows the banner until the
     * banner callback clears the stored flag.
     */
    boolean firstInstall = false;

    /**
     * On first install the banner runs first and startSplash is called only from its completion
     * callback; otherwise the splash starts at once.
     */
    private void showBannerOrEnter() {
        if (firstInstall) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.C9));
            new BannerHelper().show(this, bannerPager, bannerIndicator, new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    bannerLayout.setVisibility(View.GONE);
                    splashImage.setVisibility(View.VISIBLE);
                    // Cleared only once the banner completes, so leaving before then shows the
                    // banner again on the next launch.
                    PrefsHelper.prefs.putBoolean("KEY_FIRST_INSTALL", false);
                    splashController.startSplash(SplashScreenActivity.this);
                    splashStarted = true;
                    return null;
                }
            });
        } else {
            splashController.startSplash(this);
            splashStarted = true;
        }
    }

    /**
     * Only registers the callback; the request itself is made in checkPermissionGuide. Granted and
     * denied-forever both store the guide flag so later launches skip the request, but
     * denied-forever does not go on to showBannerOrEnter, while onClosed runs the privacy and
     * permission check again.
     */
    private void requestPermissions() {
        getPermissionHelper().setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                PrefsHelper.prefs.putBoolean("ShowIndexPermissionGuide", true);
                showBannerOrEnter();
            }

            @Override
            public void onDeniedForever() {
                PrefsHelper.prefs.putBoolean("ShowIndexPermissionGuide", true);
            }

            @Override
            public void onCancelled() {
                showBannerOrEnter();
            }

            @Override
            public void onDenied(int code, List<String> permissions) {
                showBannerOrEnter();
            }

            @Override
            public void onRationaleDenied(int code) {
                showBannerOrEnter();
            }

            @Override
            public void onClosed() {
                checkPermissionGuide();
            }
        });
    }

    public static void start(@Nullable Context context) {
        if (null == context) return;
        context.startActivity(new Intent(context, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void startWithMessage(@Nullable Context context, @NonNull String msg) {
        if (null == context) return;
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.putExtra("PopupPushActivity_PARAMS_MSG", msg);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Stops here while the privacy fragment is showing. If permissions were handled on an earlier
     * launch it goes straight on; otherwise it stores the request's boolean result in
     * splashStarted.
     */
    public void checkPermissionGuide() {
        if (SplashPrivacyFragment.showIfNeeded(this)) {
            return;
        }
        if (PrefsHelper.prefs.getBoolean("ShowIndexPermissionGuide", false)) {
            showBannerOrEnter();
        } else {
            splashStarted = getPermissionHelper().request();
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
        // Results that arrive before the splash has started are not forwarded to the controller.
        if (splashStarted) {
            splashController.onActivityResult(this, requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        ClickTrackAspect.trackBackPressed();
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashController.onCreate(this);
        setContentView(R.layout.activity_launcher);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        splashImage = (ImageView) findViewById(R.id.image);
        bannerPager = findViewById(R.id.vp2);
        bannerIndicator = findViewById(R.id.indicator_view);
        bannerLayout = findViewById(R.id.rl_banner);

        firstInstall = PrefsHelper.prefs.getBoolean("KEY_FIRST_INSTALL", true);
        if (firstInstall) {
            splashImage.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            splashImage.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
        }

        if (null == rootLayout || null == splashImage) {
            finish();
        } else {
            requestPermissions();
            checkPermissionGuide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashStarted) {
            splashController.onDestroy();
        }
        // Drops the splash image's drawable and background so the view no longer holds them after
        // destroy.
        if (null != splashImage) {
            splashImage.setImageDrawable(null);
            splashImage.setBackground(null);
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        if (splashStarted && splashController instanceof SplashPresenter) {
            ((SplashPresenter) splashController).onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The second argument is true only after a normal (non-first-install) launch whose splash
        // has started.
        splashController.onResume(this, !firstInstall && splashStarted);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are forwarded only when no first-install banner is involved.
        if (!firstInstall) {
            splashController.onWindowFocusChanged(this);
        }
    }

}
