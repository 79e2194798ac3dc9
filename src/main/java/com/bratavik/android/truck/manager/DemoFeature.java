/*
 * Declares the web page entry points for agreements, help, about and detail pages, the mall, and
 * the purchase, renewal, upgrade and truck information flows. Methods that take a request code
 * also take an Activity, so the opened page can hand a result back to it; the others only open the
 * page.
 */
package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;

public interface DemoFeature {
    void openUserAgreement(Context context);

    void openPrivacyPolicy(Context context);

    void openHelpCenter(Context context);

    void openPrivacyPolicyForResult(Activity activity, int request);

    void openUserAgreementForResult(Activity activity, int request);

    void openServiceAgreement(Context context);

    void openAboutPageForResult(Activity activity, int requestCode);

    /**
     * pageUrl names the detail page to show; openDetailPage takes the same argument but asks for
     * no result.
     */
    void openDetailPageForResult(Activity activity, String pageUrl, int requestCode);

    void openAboutPage(Context context);

    void openDetailPage(Context context, String pageUrl);

    /**
     * Product upgrade page, for features the current product lacks.
     */
    void open(Activity activity);

    /**
     * Renewal flow of the account's service.
     */
    void start(Activity activity);

    void openMall(Context context);

    void openRenewPage(Context context);

    /**
     * Overload of openRenewPage scoped to one truck by its id.
     */
    void openRenewPage(Context context, String truckId);

    void openDeviceRenewPage(Context context);

    void openEcuPurchasePage(Context context);

    void renewService(Context context);

    void renewTruckService(Context context, String truckId);

    void upgradeEcu(Context context);

    void showServiceOutOfDate(Context context, String truckId);

    void openCompleteInfo(Context context);

    void openCompleteOilInfo(Context context);

    void openDemoPurchase(Activity activity, int requestCode);

    void openProbationPurchase(Activity activity, int requestCode);

    /**
     * The truck-scoped variants take the truck id along with the request code; startRenew and
     * startRenewal take the same arguments as this method.
     */
    void openTruckRenewal(Activity activity, String truckId, int requestCode);

    void startDeviceApply(Activity activity, int requestCode);

    void startRenew(Activity activity, String truckId, int requestCode);

    void startRenewal(Activity activity, String truckId, int requestCode);

    /**
     * Purchase of a service for trucks that have none yet.
     */
    void openFeatureForResult(Activity activity, int requestCode);

    void openTruckFeatureForResult(Activity activity, String truckId, int requestCode);
}
