/*
 * Web view screen that adds a close button to the right of the title bar only when the intent's
 * TITLE_RIGHT_VALUE is 0. A missing extra reads as -1 and, like any other value, leaves the title
 * bar as the parent built it.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.TitleBar;

public class LinkWebViewActivity extends CommonWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        switch (getIntent().getIntExtra("TITLE_RIGHT_VALUE", -1)) {
            case 0:
                titleBar.setButton(getString(R.string.title_close), TitleBar.POS_RIGHT);

                titleBar.setCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;

            default:

                break;
        }
    }
}
