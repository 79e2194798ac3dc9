package com.bratavik.android.truck.manager.g7pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

/**
 * Result of a card binding: "bind_status" (0 bound, 2 in progress, any other failed, with
 * "bind_error_message" and "bind_error_code"). Its button goes back to the card list.
 */
public class PayBindResultFragment extends BaseFragment {

    public static final int STATUS_BIND_SUCCESS = 0;
    public static final int STATUS_BIND_HANDLING = 2;

    /**
     * Implemented by the host activity.
     */
    public interface PayBindResultListener {
        void backFromBindResult();
    }

    private PayBindResultListener listener;
    private String title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.g7pay_bind_result, container, false);
        ImageView icon = (ImageView) view.findViewById(R.id.g7pay_bind_icon);
        TextView status = (TextView) view.findViewById(R.id.g7pay_bind_status);
        TextView desc = (TextView) view.findViewById(R.id.g7pay_bind_desc);
        Bundle args = getArguments();
        int bindStatus = args.getInt("bind_status", -1);
        if (bindStatus == STATUS_BIND_SUCCESS) {
            icon.setImageResource(R.drawable.pay_icon_success);
            status.setText(R.string.label_g7pay_bind_success);
        } else if (bindStatus == STATUS_BIND_HANDLING) {
            icon.setImageResource(R.drawable.pay_icon_in_processed);
            status.setText(R.string.label_g7pay_bind_in_progress);
        } else {
            icon.setImageResource(R.drawable.pay_icon_failed);
            String message = args.getString("bind_error_message");
            String code = args.getString("bind_error_code");
            status.setText(getString(R.string.label_g7pay_bind_fail, message == null ? "" : message));
            desc.setText(code == null ? "" : code);
        }
        title = getString(R.string.title_g7pay_bind_result);
        view.findViewById(R.id.g7pay_bind_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.backFromBindResult();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof PayBindResultListener) {
            listener = (PayBindResultListener) getActivity();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }
}
