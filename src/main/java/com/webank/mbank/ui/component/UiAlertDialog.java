/*
 * Dialog fragment that shows a message, given by string resource id, with quit and retry buttons.
 * newInstance stores the id in the fragment arguments, and onCreateView reads it back when
 * building the view, so the message survives the fragment being recreated. Each button logs its
 * click and dismisses the dialog. Only when FaceVerifyActivity.IsStopped() returns true does it
 * tell the hosting FaceUploadActivity to finish with a result or to retry.
 */
package com.webank.mbank.ui.component;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.webank.mbank.AppResources;
import com.webank.mbank.ui.FaceUploadActivity;
import com.webank.mbank.ui.FaceVerifyActivity;
import com.webank.mbank.ui.OpeAnalysis;

/**
 * 显示提示内容并提供退出和重试按钮的dialog
 */
public class UiAlertDialog extends DialogFragment {

    /**
     * 放错误内容的key
     */
    private static final String KEY_MESSAGE = "content";

    public static final String TAG = "UiAlertDialog";

    /**
     * 用于创建dialog实例
     *
     * @param content 提示内容的字符串资源id
     * @return dialog的实例
     */
    public static UiAlertDialog newInstance(int content) {
        UiAlertDialog dialog = new UiAlertDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, content);
        dialog.setArguments(args);
        return dialog;
    }

    private TextView content;
    private Button tryAgainBtn;
    private Button quitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style and theme must be set here, before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleResources.FaceVerifyGuideTipsDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Relies on the arguments set by newInstance; without them getArguments returns null.
        int contentResource = args.getInt(KEY_MESSAGE);
        View mainView = inflater.inflate(AppResources.LayoutResources.dlg_face_upload_alert, container, false);
        content = (TextView)mainView.findViewById(AppResources.IdResources.face_upload_content);
        tryAgainBtn = (Button)mainView.findViewById(AppResources.IdResources.face_upload_right_btn);
        quitBtn = (Button)mainView.findViewById(AppResources.IdResources.face_upload_left_btn);

        content.setText(contentResource);
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpeAnalysis.getInstance(getActivity())
                .upLoadOperator("ClickAlert_Quit");

                dismiss();
                // The cast requires the hosting activity to be a FaceUploadActivity; dismiss runs
                // first, so the dialog is gone on either branch.
                if (FaceVerifyActivity.IsStopped())
                    ((FaceUploadActivity) getActivity()).finishWithResult();
            }
        });
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpeAnalysis.getInstance(getActivity())
                .upLoadOperator("ClickAlert_Retry");
                dismiss();
                // Same order as quit: the retry is logged and the dialog dismissed before
                // finishRetry is called.
                if (FaceVerifyActivity.IsStopped())
                    ((FaceUploadActivity) getActivity()).finishRetry();
            }
        });
        return mainView;
    }
}
