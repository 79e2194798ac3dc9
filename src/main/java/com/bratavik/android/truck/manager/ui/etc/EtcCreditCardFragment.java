package com.bratavik.android.truck.manager.ui.etc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.BackPressHandler;

/**
 * The credit card tab of the ETC main screen: its entry opens the card manager, where the cards
 * are searched and each card's monthly costs are shown.
 */
public class EtcCreditCardFragment extends BackPressHandler {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextView entry = new TextView(inflater.getContext());
        entry.setId(R.id.etc_credit_card_entry);
        entry.setText(getTitle());
        entry.setGravity(Gravity.CENTER);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EtcCardSearchActivity.class));
            }
        });
        root.addView(entry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_etc_credit_card_manager);
    }
}
