package com.bratavik.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard for a licence plate number: the first key is a province abbreviation, the rest are
 * letters and digits. The bar above the keys shows the number typed so far (or the hint), a
 * delete key, the confirm key and a close key.
 */
public class LicensePlateKeyboard extends LinearLayout {

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    /**
     * Letters I and O are not used on plates.
     */
    private static final String CHARACTERS = "1234567890ABCDEFGHJKLMNPQRSTUVWXYZ";

    /**
     * Province, city letter and six characters of a new-energy plate.
     */
    private static final int MAX_LENGTH = 8;

    private final StringBuilder plate = new StringBuilder();

    private final TextView inputView;

    private final TextView confirmView;

    private final KeyBoardView keyBoardView;

    private OnInputListener listener;

    public LicensePlateKeyboard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);
        setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        bar.setPadding(padding, 0, padding, 0);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        inputView = new TextView(context);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        inputView.setTextColor(0xFF333333);
        inputView.setHintTextColor(0xFF999999);
        bar.addView(inputView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView deleteView = barButton(context, "删除");
        deleteView.setOnClickListener(v -> deleteLast());
        bar.addView(deleteView);

        confirmView = barButton(context, "确定");
        confirmView.setOnClickListener(v -> confirm());
        bar.addView(confirmView);

        TextView closeView = barButton(context, "关闭");
        closeView.setOnClickListener(v -> close());
        bar.addView(closeView);

        keyBoardView = new KeyBoardView(context);
        keyBoardView.setOnItemClickListener((view, position, item) -> append(item));
        keyBoardView.setOnCompleteListener(v -> confirm());
        addView(keyBoardView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateKeys();
    }

    private TextView barButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(0xFF2D7CF6);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(10), 0, dp(10), 0);
        return view;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setHint(CharSequence hint) {
        inputView.setHint(hint);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    private void append(char key) {
        if (plate.length() >= MAX_LENGTH) {
            return;
        }
        plate.append(key);
        updateKeys();
    }

    private void deleteLast() {
        if (plate.length() > 0) {
            plate.deleteCharAt(plate.length() - 1);
            updateKeys();
        }
    }

    /**
     * Shows the province keys for the first character and letters and digits after it.
     */
    private void updateKeys() {
        inputView.setText(plate);
        String keys = plate.length() == 0 ? PROVINCES : CHARACTERS;
        List<Character> list = new ArrayList<>(keys.length());
        for (int i = 0; i < keys.length(); i++) {
            list.add(keys.charAt(i));
        }
        keyBoardView.setKeys(list);
    }

    private void confirm() {
        if (TextUtils.isEmpty(plate)) {
            return;
        }
        if (listener != null) {
            listener.onInput(this, plate.toString());
        }
        detach();
    }

    private void close() {
        if (listener != null) {
            listener.onDismiss();
        }
        detach();
    }

    private void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface OnInputListener {

        /**
         * The keyboard was closed without a number.
         */
        void onDismiss();

        void onInput(View view, String licenseNo);
    }
}
