package com.bratavik.android.truck.manager;

import android.app.Activity;
import android.content.Context;

/**
 * Help, agreement, privacy and about pages. The ForResult variants need an Activity so the result
 * comes back under the request code.
 */
public interface DemoFeature {
    void openUserAgreement(Context context);

    void openPrivacyPolicy(Context context);

    void openHelpCenter(Context context);

    void openPrivacyPolicyForResult(Activity activity, int request);

    void openUserAgreementForResult(Activity activity, int request);

    void openServiceAgreement(Context context);

    void openAboutPageForResult(Activity activity, int requestCode);

    void openDetailPageForResult(Activity activity, String pageUrl, int requestCode);

    void openAboutPage(Context context);

    void openDetailPage(Context context, String pageUrl);
}
