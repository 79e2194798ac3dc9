/*
 * Bottom dialog where the user picks one reason from HandleItem objects, which setReasons must
 * supply before the view is bound. Each reason is inflated as a row. Tapping a row moves the
 * selected flag onto that item, stores it in selectedReason and redraws all rows. A type 5 reason
 * shows a text box, and confirm stays disabled until the box holds text. Confirm hands the chosen
 * item, or a new item carrying the typed text, to the listener and then dismisses. Dismissal
 * clears the selected flag on the item.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.module.device_failure_report.h.HandleItem;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

import java.util.List;

public class ReasonDialog extends BaseDialogFragment implements View.OnClickListener, TextWatcher {

    private OnReasonSelectedListener listener;


    /**
     * These items belong to the caller, and the dialog writes their selected flag directly.
     */
    private List<HandleItem> reasons;

    private HandleItem selectedReason;

    private LinearLayout reasonContainer;

    private EditText reasonInput;

    private TextView wordCountView;

    private View confirmButton;

    private View inputContainer;

    /**
     * Used for the word counter text and for its color change.
     */
    private static final int MAX_LENGTH = 50;

    /**
     * Rebuilds every row from the selected flags in reasons, so it must run again after each
     * selection change to move the check icon.
     */
    private void renderReasons() {
        // Removing the old rows first keeps a redraw from appending a second copy of the list.
        if (reasonContainer.getChildCount() > 0) {
            reasonContainer.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (final HandleItem reason : reasons) {
            View view = inflater.inflate(R.layout.item_choose_reason, reasonContainer, false);
            final TextView reasonText = view.findViewById(R.id.tv_reason);
            reasonText.setText(reason.text);
            view.findViewById(R.id.iv_choose).setSelected(reason.selected);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, reasonText.getText().toString(), null, "button");
                    // Unmarking the previous item keeps at most one item flagged. Tapping the same
                    // row again just sets its flag back.
                    if (selectedReason != null) {
                        selectedReason.selected = false;
                    }
                    reason.selected = true;
                    selectedReason = reason;

                    // Clearing the text triggers onTextChanged with length 0. The box is already
                    // visible at that point, so that callback also leaves confirm disabled.
                    if (5 == reason.type) {
                        inputContainer.setVisibility(View.VISIBLE);
                        reasonInput.setText("");
                        confirmButton.setEnabled(false);
                    } else {
                        confirmButton.setEnabled(true);
                        inputContainer.setVisibility(View.GONE);
                    }

                    // The redraw happens inside the row's own click handler and replaces the
                    // tapped view.
                    renderReasons();
                }
            });

            reasonContainer.addView(view);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_need_report;
    }

    @Override
    protected void bindContentView(View contentView) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        confirmButton = contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        inputContainer = contentView.findViewById(R.id.rl_input_reason_container);

        reasonInput = contentView.findViewById(R.id.et_reason);
        reasonInput.addTextChangedListener(this);
        wordCountView = contentView.findViewById(R.id.tv_text_num);
        // The counter starts at 0 of 50.
        wordCountView.setText(getString(R.string.label_question_description_words_length_format, 0, MAX_LENGTH));


        reasonContainer = contentView.findViewById(R.id.rv_content);
        // Rows are drawn only if setReasons was called before binding; otherwise the list stays
        // empty.
        if (reasons != null && !reasons.isEmpty()) {
            renderReasons();
        }
    }


    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    public void setReasons(List<HandleItem> reasons) {
        this.reasons = reasons;
    }

    public void setListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();

        if (R.id.iv_close == id) {
            dismissDialog();
        } else if (R.id.btn_confirm == id) {
            if (listener != null) {
                if (selectedReason != null) {
                    // The flag is cleared before the item is handed over, so the caller's list no
                    // longer carries the selection.
                    selectedReason.selected = false;
                    HandleItem result = selectedReason;
                    // 5 是直接输入原因 需要将输入内容设置为 HandleItem 的 text 值
                    if (5 == selectedReason.type) {
                        // A new item is built so the original entry's text stays unchanged. Only
                        // text and type are set; other fields keep their defaults.
                        HandleItem reason = new HandleItem();
                        reason.text = reasonInput.getText().toString();
                        reason.type = selectedReason.type;
                        result = reason;
                    }

                    listener.onReasonSelected(result);
                }
            }
            // Confirm reports the click and dismisses even when no reason is selected or no
            // listener is set. In that case nothing is delivered.
            Analytics.reportClick(v, getString(R.string.label_click_comfirm), null, "button");
            dismissDialog();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers close, outside touch and confirm alike, so no item stays flagged after the dialog
        // is gone.
        if (selectedReason != null) {
            selectedReason.selected = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only exactly 50 uses color NC10. For example, 49 or 51 characters use NC3.
        int length = reasonInput.getText().toString().length();
        if (length == MAX_LENGTH) {
            wordCountView.setTextColor(getResources().getColor(R.color.NC10));
        } else {
            wordCountView.setTextColor(getResources().getColor(R.color.NC3));
        }
        wordCountView.setText(getString(R.string.label_question_description_words_length_format, length, MAX_LENGTH));

        // While the input is shown, confirm is enabled only when the text is non-empty.
        if (inputContainer.getVisibility() == View.VISIBLE) {
            confirmButton.setEnabled(length > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Receives the single chosen item, or a new type 5 item holding the typed text.
     */
    public interface OnReasonSelectedListener {
        public void onReasonSelected(HandleItem handleItem);
    }
}
