package com.bratavik.android.truck.manager.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.CommonWebViewActivity;

/**
 * The list layer a web page opens from its title actions (type 1 edit, 2 filter, 3 time): a
 * header with the action's title and a cancel button above the list. It lies over the page in
 * CommonWebViewActivity's fragment layer.
 */
public class ListFragment extends Fragment implements CommonWebViewActivity.BringToFrontListener {

    public static final int TYPE_EDIT = 1;
    public static final int TYPE_FILTER = 2;
    public static final int TYPE_TIME = 3;

    private int type;
    private String title;
    private View.OnClickListener cancelClickListener;
    private TextView titleView;

    public ListFragment() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Shows the title of the action; the context is the host that opens the list. */
    public void setTitle(Context context, String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView cancelView = new TextView(context);
        cancelView.setText(R.string.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        header.addView(cancelView);
        root.addView(header);

        ListView listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onBringToFront() {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
