package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;

import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

/**
 * Backs DemoFeature. Each method opens a web page chosen by a numeric page id passed to
 * AppUrls.getPageUrl.
 */
class HelpWebJumperImpl implements DemoFeature {
    @Override
    public void openUserAgreement(Context context) {
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(107));
    }

    @Override
    public void openPrivacyPolicy(Context context) {
        // Uses the same page id as openPrivacyPolicyForResult, so keep the two in step.
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(356));
    }

    @Override
    public void openHelpCenter(Context context) {
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(209));
    }

    @Override
    public void openPrivacyPolicyForResult(Activity activity, int requestCode) {
        // The ForResult variants pass a null title and false, and deliver the result to the
        // activity under requestCode.
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getPageUrl(356), null, false, requestCode);
    }

    @Override
    public void openUserAgreementForResult(Activity activity, int requestCode) {
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getPageUrl(355), null, false, requestCode);
    }

    @Override
    public void openServiceAgreement(Context context) {
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(355));
    }

    @Override
    public void openAboutPageForResult(Activity activity, int requestCode) {
        // Uses the same page id as openAboutPage.
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getPageUrl(201), null, false, requestCode);
    }

    @Override
    public void openDetailPageForResult(Activity activity, String url, int requestCode) {
        // The fixed id is combined with a url given by the caller. It is the same id as in
        // openDetailPage.
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getPageUrl(10701, url), null, false,
                requestCode);
    }

    @Override
    public void openAboutPage(Context context) {
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(201));
    }

    @Override
    public void openDetailPage(Context context, String url) {
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(10701, url));
    }
}
