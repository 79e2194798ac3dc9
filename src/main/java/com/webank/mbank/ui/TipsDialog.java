/*
 * Shows a titled message dialog whose title and message are string resource ids passed as fragment
 * arguments, so they survive recreation by the framework. Pressing OK dismisses the dialog and
 * then calls finishWithResult on the host, which must be a FaceVerifyActivity.
 */
package com.webank.mbank.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.webank.mbank.AppResources;

/**
 * 操作提示弹窗
 */
public class TipsDialog extends DialogFragment {
    public static final String TAG = "TipsDialog";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TITLE = "title";

    private Button okBtn;
    private TextView tips;
    private TextView titleTv;

    /**
     * The framework recreates fragments through this no-argument constructor, so all state is
     * passed through the arguments.
     */
    public TipsDialog() {

    }

    /**
     * Both values must be valid string resource ids, because onCreateView passes them straight to
     * setText.
     */
    public static TipsDialog newInstance(int titleResId, int messageResId) {
        TipsDialog sdf = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TITLE, titleResId);
        bundle.putInt(KEY_MESSAGE, messageResId);
        sdf.setArguments(bundle);
        return sdf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, AppResources.style.FaceVerifyGuideTipsDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is set only by newInstance; a dialog built with the bare constructor has
        // no arguments to read.
        int messageId = getArguments().getInt(KEY_MESSAGE);
        int titleId = getArguments().getInt(KEY_TITLE);
        View view = inflater.inflate(AppResources.layout.dlg_face_verify_tips, container, false);
        tips = (TextView) view.findViewById(AppResources.id.face_verify_tips);
        okBtn = (Button) view.findViewById(AppResources.id.face_verify_tips_btn);
        titleTv = (TextView) view.findViewById(AppResources.id.face_verify_tips_title);

        tips.setText(messageId);
        titleTv.setText(titleId);
        // Bold is applied through the paint rather than a typeface, so only the title looks bold.
        titleTv.getPaint().setFakeBoldText(true);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the host is cast and told to finish.
                dismiss();
                ((FaceVerifyActivity) getActivity()).finishWithResult();
            }
        });
        return view;
    }
}
