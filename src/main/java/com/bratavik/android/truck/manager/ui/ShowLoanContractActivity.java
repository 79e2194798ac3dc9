/*
 * Shows a page through InnerWebViewActivity. When a ContractLoadStatusHolder event reports an
 * unsuccessful contract load, it calls showErrorDelayed with a 1000 ms delay.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;

import com.bratavik.android.truck.manager.event.ContractLoadStatusHolder;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

public class ShowLoanContractActivity extends InnerWebViewActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onEventMainThread(ContractLoadStatusHolder holder) {

        if (!holder.getContractLoadStatus().isSuccessful()) {
            showErrorDelayed(1000L);
        }
    }
}
