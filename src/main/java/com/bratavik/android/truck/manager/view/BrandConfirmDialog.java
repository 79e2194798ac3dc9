/*
 * Shows a confirmation dialog with two text lines, a brand message and a type message. newInstance
 * passes both through the fragment arguments, and they are read back when the content view is
 * built. The confirm button runs the listener given to newInstance. The other button only reports
 * its click. Each lifecycle and visibility change is reported to Analytics before the call goes on
 * to the superclass.
 */
package com.bratavik.android.truck.manager.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.monitor.Analytics;
import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;

/**
 * describe: 品牌及类型确认弹窗
 */
public class BrandConfirmDialog extends BaseDialog {
    public static final String TAG = "TrafficBrandConfirmDialog";
    private static final String ARG_BRAND_MESSAGE = "brand_and_category_message";
    private static final String ARG_TYPE_MESSAGE = "type_message";

    private TextView brandView;
    private TextView typeView;

    /**
     * Held in a plain field, not in the arguments Bundle, so only the instance built by
     * newInstance carries it; createContentView hands it to the positive button.
     */
    private View.OnClickListener confirmListener;

    public static BrandConfirmDialog newInstance(String brandMessage, String typeMessage, View.OnClickListener confirmListener) {
        BrandConfirmDialog fragment = new BrandConfirmDialog();
        fragment.confirmListener = confirmListener;
        Bundle args = new Bundle();
        args.putString(ARG_BRAND_MESSAGE, brandMessage);
        args.putString(ARG_TYPE_MESSAGE, typeMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.traffic_brand_confirm_dialog_layout, null);
        brandView = (TextView) view.findViewById(R.id.brand_massage);
        typeView = (TextView) view.findViewById(R.id.type_massage);

        String brandMessage = getArguments().getString(ARG_BRAND_MESSAGE);
        String typeMessage = getArguments().getString(ARG_TYPE_MESSAGE);

        // A null or empty message leaves whatever text the layout already gives the view; the same
        // rule applies to the type message below.
        if (!TextUtils.isEmpty(brandMessage)) {
            brandView.setText(brandMessage);
        }

        if (!TextUtils.isEmpty(typeMessage)) {
            typeView.setText(typeMessage);
        }

        // The negative listener only logs the click to Analytics and adds no action of its own.
        setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);

            }
        });

        setPositiveListener(confirmListener);

        return view;
    }

    @Override
    protected String getPositiveText() {
        // Replaces the base dialog's confirm-button label with label_payback_confirm.
        return getString(R.string.label_payback_confirm);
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);

        super.onPause();


    }
}
