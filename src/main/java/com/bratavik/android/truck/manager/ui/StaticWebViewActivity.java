package com.bratavik.android.truck.manager.ui;

/**
 * Web view screen where back always finishes the activity directly.
 */
public class StaticWebViewActivity extends CommonWebViewActivity {
    @Override
    public void onBackPressed() {

        finish();
    }

}
