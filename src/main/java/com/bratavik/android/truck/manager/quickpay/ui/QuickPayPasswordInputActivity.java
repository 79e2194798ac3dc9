/*
 * Collects a numeric payment password on a dialog-style screen and returns it to the calling
 * fragment. The digit boxes are the children of the input container. Tapping one attaches a
 * SafeNumberKeyboard, which writes into this activity through the KeyInputTarget methods, while
 * filledCount tracks how many boxes hold a digit. The confirm button is enabled only when every
 * box is filled. Confirming joins the digits and returns them, together with the witness user, as
 * RESULT_OK.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.pay.PayUtils;
import com.bratavik.android.truck.manager.quickpay.net.entity.PabWitnessUserEntity;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.view.SafeNumberKeyboard;

import java.util.ArrayList;
import java.util.List;

public class QuickPayPasswordInputActivity extends Activity implements View.OnClickListener, SafeNumberKeyboard.KeyInputTarget {

    public static final String EXTRA_DATA = "extra.data";

    public static final String EXTRA_MONEY = "extra.money";

    public static final String EXTRA_PWD = "extra.pwd";

    private PabWitnessUserEntity witnessUser;

    private SafeNumberKeyboard keyboard;

    private View dialogView;

    private TextView confirmButton;

    private ColorStateList enabledTextColor;

    /**
     * Set once the keyboard is attached and never reset, so the attach and the dialog shift happen
     * only on the first tap.
     */
    private boolean keyboardShown;

    private List<TextView> digitViews = new ArrayList<>();

    /**
     * Number of filled boxes; getCursor returns it, so the next digit goes into the first empty
     * box as long as boxes are filled in order.
     */
    private int filledCount;

    /**
     * Does nothing if the fragment is detached. Otherwise the result arrives in the fragment's
     * onActivityResult with requestCode, for example 300 when retrying after a wrong password.
     */
    static void start(Fragment fragment, PabWitnessUserEntity witnessUser, long money, int requestCode) {

        FragmentActivity activity = fragment.getActivity();

        if (null == activity) {

            return;

      }

        Intent intent = new Intent(activity, QuickPayPasswordInputActivity.class);

        intent.putExtra(EXTRA_DATA, witnessUser);

        intent.putExtra(EXTRA_MONEY, money);

        fragment.startActivityForResult(intent, requestCode);

    }

    @Override
    public int getCursor() {
        return filledCount;
    }

    @Override
    public void insertText(int offset, String value) {

        // Input past the last box is ignored and filledCount is left unchanged.
        if (offset >= digitViews.size()) {

            return;

        }

        digitViews.get(offset).setText(value);

        // With six boxes, for example, the sixth insert makes filledCount 6, which re-enables
        // confirm with the colours saved in onCreate.
        if (++filledCount >= digitViews.size()) {

            confirmButton.setTextColor(enabledTextColor);

            confirmButton.setEnabled(true);

        }

    }

    @Override
    public void deleteRange(int start, int end) {

        int count = 0;

        while (start < end) {

            digitViews.get(start).setText(null);

            count++;
            start++;

        }

        // Confirm is disabled after any delete call, even one with an empty range.
        filledCount -= count;

        confirmButton.setTextColor(getResources().getColor(R.color.C5));

        confirmButton.setEnabled(false);

    }

    @Override
    public int length() {
        return digitViews.size();
    }

    @Override
    public void onClick(View v) {

        Analytics.onViewClicked(v);
        
        switch (v.getId()) {

            case R.id.btn_positive: {

                // Returns without a result until all boxes are filled.
                if (filledCount < digitViews.size()) {

                    return;

                }

                // The digits are joined in box order, and trim drops any surrounding whitespace.
                StringBuilder password = new StringBuilder();

                for (TextView digitView : digitViews) {

                    password.append(digitView.getText().toString());

                }

                Intent data = new Intent();

                data.putExtra(EXTRA_PWD, password.toString().trim());

                data.putExtra(EXTRA_DATA, witnessUser);

                setResult(RESULT_OK, data);

                finish();

                break;
            }

            case R.id.btn_negative: {

                // Back closes the screen without setResult, so the caller gets RESULT_CANCELED.
                onBackPressed();

                break;

            }

            default: {

                // Any other clicked view is a digit box.
                if (!keyboardShown) {

                    keyboard.attachTo(this, this);

                    keyboardShown = true;

                    // Posted so the measurement runs after the keyboard has been laid out and its
                    // hit rect is valid.
                    keyboard.post(new Runnable() {

                        @Override

                        public void run() {

                            // Move the dialog up so the keyboard does not cover it
                            Rect rect = new Rect();

                            dialogView.getHitRect(rect);

                            Rect keyboardRect = new Rect();

                            keyboard.getHitRect(keyboardRect);

                            int bottomMargin = (int) DimensionUtils.dpToPx(QuickPayPasswordInputActivity.this, 14.0F);

                            // With a 14 dp margin of 28 px, a dialog bottom of 1200 and a keyboard
                            // top of 1000 give 200, then 228. The dialog moves up 228 px and ends
                            // 28 px above the keyboard. A dialog bottom of 990 gives -10, which is
                            // replaced by -28, a 28 px upward move.
                            int offset = rect.bottom - keyboardRect.top;

                            if (offset > 0 ) {

                                offset += bottomMargin;

                                offset = -offset;

                            } else {

                                if (offset > -bottomMargin) {

                                    offset = -bottomMargin;

                                }

                            }

                            ViewCompat.offsetTopAndBottom(dialogView, offset);

                        }

                    });

                }

                break;

            }

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.quick_pay_password_input);

        dialogView = findViewById(R.id.pay_password_dialog);

        witnessUser = getIntent().getParcelableExtra(EXTRA_DATA);

        long money = getIntent().getLongExtra(EXTRA_MONEY, -1);

        // -1 marks a missing amount; the screen closes before witnessUser or the views are used.
        if (-1 == money) {

            finish();

            return;

        }

        ((TextView) findViewById(R.id.pay_password_money)).setText(PayUtils.centsToYuan(money));

        ((TextView) findViewById(R.id.pay_password_name)).setText(witnessUser.witnessAccountName);

        ((TextView) findViewById(R.id.pay_password_balance)).setText(
                getString(R.string.label_quick_pay_balance_format_1, PayUtils.centsToYuan(witnessUser.balanceAmount)));

        keyboard = findViewById(R.id.ky_keyboard);

        findViewById(R.id.btn_negative).setOnClickListener(this);

        confirmButton = findViewById(R.id.btn_positive);

        confirmButton.setOnClickListener(this);

        // The normal colours are saved before the grey disabled colour overwrites them, so
        // insertText can restore them later.
        enabledTextColor = confirmButton.getTextColors();

        confirmButton.setTextColor(getResources().getColor(R.color.C5));

        confirmButton.setEnabled(false);

        ViewGroup digits = findViewById(R.id.pay_password_input_container);

        int size = digits.getChildCount();

        // Each child must be a TextView, or the cast fails. The box count is what length returns
        // and what filledCount is compared against.
        for (int i=0; i<size; i++) {

            TextView digitView = (TextView) digits.getChildAt(i);

            digitView.setOnClickListener(this);

            digitViews.add(digitView);

        }

    }

    @Override
    public void onBackPressed() {

        Analytics.reportBackPressed();

        super.onBackPressed();

    }

}
