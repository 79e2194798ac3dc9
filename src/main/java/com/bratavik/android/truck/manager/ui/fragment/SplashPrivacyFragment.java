/*
 * Shows a consent dialog over the splash screen, with two tappable links in its text that open web
 * pages. showPrivacyDialog skips the dialog once consent is stored; otherwise the user can only
 * leave it through its two buttons. Agreeing stores the flag, finishes the splash activity and
 * restarts the whole process. Disagreeing only finishes the activity, so the dialog appears again
 * on the next launch.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.SplashScreenActivity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.web.ExternalWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

public class SplashPrivacyFragment extends BaseDialog {

    @BindView(R.id.privacy_content)
    TextView mContent;

    private Unbinder unbinder;

    /**
     * Parallel arrays: index 0 serves the first link and index 1 the second, chosen by the
     * isPrivacy flag in addClickableLink. The URLs are computed once, when the fragment is
     * constructed.
     */
    String[] protocolTitles = new String[]{"用户服务协议", "隐私政策"};
    String[] protocolUrls = new String[]{AppUrls.getUserAgreementUrl(BaseApplication.application), AppUrls.getPrivacyPolicyUrl(BaseApplication.application)};


    /**
     * 重启app：启动入口页后杀死当前进程
     */
    static void restartApp(Context context) {
        // The activity is started before the process is killed, since nothing could start it
        // afterwards. NEW_TASK with CLEAR_TASK drops the old task, so the launch screen starts
        // fresh.
        PackageManager pm = context.getPackageManager();
        Intent mStartActivity = pm.getLaunchIntentForPackage(context.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.setAction("restart");
        context.startActivity(mStartActivity);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns false without showing anything when consent is already stored, letting the caller go
     * on; otherwise queues the dialog and returns true.
     */
    public static boolean showPrivacyDialog(SplashScreenActivity activity) {
        if (RomCacheUtils.isSwitch2Store3()) {
            return false;
        }
        SplashPrivacyFragment fragment = new SplashPrivacyFragment();
        fragment.setPositiveText(activity.getString(R.string.label_protocol_agree));
        fragment.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                RomCacheUtils.setSwitch2Store3(true);
                activity.finish();
                restartApp(activity);
            }
        });
        fragment.setNegativeText(activity.getString(R.string.label_protocol_disagree));
        fragment.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                activity.finish();
            }
        });
        // Touch-outside and back are both disabled, so the user must pick a button.
        fragment.setCancelableOnTouchOutside(false);
        fragment.setCancelable(false);
        ComponentUtils.show(fragment, activity.getSupportFragmentManager(), "ShowPrivacy");
        return true;
    }

    /**
     * Links only the first occurrence of target inside src, and target must occur there. isPrivacy
     * picks the URL and title at index 1, otherwise index 0. A tap opens the page only while the
     * fragment is attached to an activity.
     */
    private void addClickableLink(SpannableString spannableString, String src, String target, boolean isPrivacy) {
        int start = src.indexOf(target);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                int index = isPrivacy ? 1 : 0;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ExternalWebViewActivity.openWebPage(getContext(), protocolUrls[index], protocolTitles[index], false);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with color NC1 and an underline.
                ds.setColor(ContextCompat.getColor(BaseApplication.application, R.color.NC1));
                ds.setUnderlineText(true);
            }
        }, start, start + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected View createContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.fragment_splash_privacy, null);
        unbinder = ButterKnife.bind(this, contentView);
        String protocol1 = BaseApplication.application.getString(R.string.label_protocol_1);
        String protocol2 = BaseApplication.application.getString(R.string.label_protocol_2);
        // The two link labels are formatted into the content text, which is how addClickableLink
        // finds them as substrings.
        String contentText = BaseApplication.application.getString(R.string.label_protocol_content, protocol1, protocol2);
        SpannableString spannableString = new SpannableString(contentText);
        addClickableLink(spannableString, contentText, protocol1, false);
        addClickableLink(spannableString, contentText, protocol2, true);
        mContent.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only after createContentView has run, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override reports the change to Analytics before passing it on.
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
