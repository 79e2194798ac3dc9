/*
 * Shows a brief BaseDialog with an optional picture decoded from Base64 and optional text, then
 * closes itself about two seconds after its view is built. The setters keep both values in the
 * arguments and also update the views once they exist. createContentView reads the values back and
 * hides whichever is empty. onActivityCreated hides the base dialog's buttons and removes the
 * background dim, and the lifecycle hooks report to Analytics.
 */
package com.bratavik.android.truck.manager.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import app.monitor.Analytics;

public class GCoinDialog extends BaseDialog {
    public static final String TAG = "GCoinDialog";
    public static final String IMAGE_KEY = "gcoin_iamge";
    public static final String TEXT_KEY = "gcoin_text";
    private ImageView imageView;
    private TextView textView;

    /**
     * Stores the Base64 text; the picture is decoded here only when the view exists, otherwise
     * createContentView decodes it from the arguments.
     */
    public void setImageBase64(String imageBase64){
        getArgs().putString(IMAGE_KEY, imageBase64);
        if (imageView != null){
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, which leaves the image view
            // empty.
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageView.setImageBitmap(imageBitmap);
        }
    }

    public void setDialogText(String text){
        getArgs().putString(TEXT_KEY, text);
        if (textView != null){
            textView.setText(text);
        }
    }

    @Override
    protected View createContentView(){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gcoin_dialog, null);
        imageView = (ImageView) contentView.findViewById(R.id.image_view);
        textView = (TextView) contentView.findViewById(R.id.text);

        //G币图片
        String imageBase64 = getArguments().getString(IMAGE_KEY);
        // A missing picture hides the view, so only the text takes space.
        if (!TextUtils.isEmpty(imageBase64)){
            imageView.setVisibility(View.VISIBLE);
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            imageView.setImageBitmap(imageBitmap);
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        //G币文字信息
        String text = getArguments().getString(TEXT_KEY);
        if (!TextUtils.isEmpty(text)){
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
        else {
            textView.setVisibility(View.GONE);
        }

        //2秒后dismiss
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDialog() != null){
                    getDialog().dismiss();
                }
            }
        }, 2000);
        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls pass View.GONE, so the views at indices 2 and 1 take up no space in the
        // layout.
        setButtonVisibility(2, View.GONE);
        setButtonVisibility(1, View.GONE);

        //去除背景阴影效果
        getDialog().getWindow().setDimAmount(0f);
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
}
