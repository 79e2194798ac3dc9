/*
 * Implements the web page entry points by opening InnerWebViewActivity on addresses from AppUrls.
 * Agreement, help and about pages use fixed page numbers, service pages are paths built by
 * servicePage and truckServicePage, and truck renewal uses AppUrls.getRenewServiceUrl. Methods
 * without a request code call start; those with one call startWithTitleAndRequestCode with a null
 * title and false. Many methods only forward to others, so several interface names open the same
 * page.
 */
package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

class HelpWebJumperImpl implements DemoFeature {
    @Override
    public void openUserAgreement(Context context) {
        // Page 107 is also opened by openUserAgreementForResult.
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(107));
    }

    @Override
    public void openPrivacyPolicy(Context context) {
        // Page 356 is also opened by openPrivacyPolicyForResult.
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(356));
    }

    @Override
    public void openHelpCenter(Context context) {
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(209));
    }

    @Override
    public void openPrivacyPolicyForResult(Activity activity, int requestCode) {
        // Same address as openPrivacyPolicy; the request code lets the calling activity receive
        // the page's result.
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getPageUrl(356), null, false, requestCode);
    }

    @Override
    public void openUserAgreementForResult(Activity activity, int requestCode) {
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getPageUrl(107), null, false, requestCode);
    }

    @Override
    public void openServiceAgreement(Context context) {
        // Page 355, apart from both the user agreement (107) and the privacy policy (356).
        InnerWebViewActivity.start(context, AppUrls.getPageUrl(355));
    }

    @Override
    public void openAboutPageForResult(Activity activity, int requestCode) {
        // Same address as openAboutPage (page 201), started for a result.
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getPageUrl(201), null, false, requestCode);
    }

    @Override
    public void openDetailPageForResult(Activity activity, String url, int requestCode) {
        // url goes to AppUrls with page 10701, the same call servicePage makes with a path.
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

    // The purchase, renewal and upgrade pages are H5 pages of the service module (page 10701),
    // addressed by their path.

    private static String servicePage(String path) {
        // Example: servicePage("ecu/upgrade") asks AppUrls for page 10701 with that path and
        // attaches no truck id.
        return AppUrls.getPageUrl(10701, path);
    }

    private static String truckServicePage(String path, String truckId) {
        // A null truckId gives an empty value, and any other is percent-encoded:
        // truckServicePage("expired", "A 1") passes "expired?truckId=A%201".
        return AppUrls.getPageUrl(10701, path + "?truckId=" + (truckId == null ? "" : Uri.encode(truckId)));
    }

    @Override
    public void open(Activity activity) {
        // Opened without a request code, so no result comes back to activity.
        InnerWebViewActivity.start(activity, servicePage("upgrade"));
    }

    @Override
    public void start(Activity activity) {
        // Forwards to renewService, so start and renewService open the same page.
        renewService(activity);
    }

    @Override
    public void openMall(Context context) {
        // The mall address comes from AppUrls.getMallUrl rather than a page number.
        InnerWebViewActivity.start(context, AppUrls.getMallUrl(false));
    }

    @Override
    public void openRenewPage(Context context) {
        // Both openRenewPage overloads forward: without a truck id to renewService, with one to
        // renewTruckService.
        renewService(context);
    }

    @Override
    public void openRenewPage(Context context, String truckId) {
        renewTruckService(context, truckId);
    }

    @Override
    public void openDeviceRenewPage(Context context) {
        InnerWebViewActivity.start(context, servicePage("device/renew"));
    }

    @Override
    public void openEcuPurchasePage(Context context) {
        InnerWebViewActivity.start(context, servicePage("ecu/purchase"));
    }

    @Override
    public void renewService(Context context) {
        InnerWebViewActivity.start(context, servicePage("renew"));
    }

    @Override
    public void renewTruckService(Context context, String truckId) {
        // Unlike showServiceOutOfDate, the truck id goes to AppUrls.getRenewServiceUrl together
        // with 10701 instead of being joined by truckServicePage.
        InnerWebViewActivity.start(context, AppUrls.getRenewServiceUrl(truckId, 10701));
    }

    @Override
    public void upgradeEcu(Context context) {
        InnerWebViewActivity.start(context, servicePage("ecu/upgrade"));
    }

    @Override
    public void showServiceOutOfDate(Context context, String truckId) {
        InnerWebViewActivity.start(context, truckServicePage("expired", truckId));
    }

    @Override
    public void openCompleteInfo(Context context) {
        InnerWebViewActivity.start(context, servicePage("truck/info"));
    }

    @Override
    public void openCompleteOilInfo(Context context) {
        InnerWebViewActivity.start(context, servicePage("truck/oil-info"));
    }

    @Override
    public void openDemoPurchase(Activity activity, int requestCode) {
        // openFeatureForResult forwards here, so both open the purchase page.
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, servicePage("purchase"), null, false, requestCode);
    }

    @Override
    public void openProbationPurchase(Activity activity, int requestCode) {
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, servicePage("probation/purchase"), null, false,
                requestCode);
    }

    @Override
    public void openTruckRenewal(Activity activity, String truckId, int requestCode) {
        // startRenew, startRenewal and openTruckFeatureForResult all forward here with the same
        // arguments.
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, AppUrls.getRenewServiceUrl(truckId, 10701), null,
                false, requestCode);
    }

    @Override
    public void startDeviceApply(Activity activity, int requestCode) {
        InnerWebViewActivity.startWithTitleAndRequestCode(activity, servicePage("device/apply"), null, false,
                requestCode);
    }

    @Override
    public void startRenew(Activity activity, String truckId, int requestCode) {
        openTruckRenewal(activity, truckId, requestCode);
    }

    @Override
    public void startRenewal(Activity activity, String truckId, int requestCode) {
        openTruckRenewal(activity, truckId, requestCode);
    }

    @Override
    public void openFeatureForResult(Activity activity, int requestCode) {
        openDemoPurchase(activity, requestCode);
    }

    @Override
    public void openTruckFeatureForResult(Activity activity, String truckId, int requestCode) {
        openTruckRenewal(activity, truckId, requestCode);
    }
}
