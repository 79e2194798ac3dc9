/*
 * Shows the progress log of one failure record, which is passed in the fragment arguments under
 * ARG_DATA. bindContentView reads the record and titles the dialog with its plate number, or with
 * the device number when the plate is empty. It then wraps the record's logs in a GenericAdapter
 * and hands the adapter the recycler view. In the list, the first entry is drawn in the selected
 * state and the last entry hides its divider. The close icon dismisses the dialog.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureRecord;
import com.bratavik.android.truck.manager.module.device_failure_report.h.ProgressLog;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

import java.util.List;

public class ProgressDetailsDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String ARG_DATA = "data";
    private BaseRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress_details;
    }

    @Override
    protected void bindContentView(View contentView) {

        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        TextView carNumView = contentView.findViewById(R.id.tv_title_carnum);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_content);

        // getArguments() is used without a null check, so the dialog must be created with an
        // arguments bundle. If the record or its logs are null, the method returns early and the
        // title and list stay empty.
        FailureRecord record = (FailureRecord) getArguments().getSerializable(ARG_DATA);

        if (record == null || record.logs == null) {
            return;
        }

        // gpsNo is shown when carNum is null or empty.
        carNumView.setText(TextUtils.isEmpty(record.carNum) ? record.gpsNo : record.carNum);

        final List<ProgressLog> data = record.logs;

        adapter = new GenericAdapter<ProgressLog>(getContext(), data, R.layout.item_progress_details) {
            @Override
            public void bindItem(BaseViewHolder holder, ProgressLog log) {
                int position = holder.getPosition();
                holder.setText(R.id.tv_operation, log.operation);
                // Both branches set every view, because RecyclerView reuses holders. Without the
                // else branch, a holder first bound at row 0 would keep its highlight when reused
                // for a later row.
                if (position == 0) {
                    holder.findView(R.id.tv_date).setSelected(true);
                    holder.findView(R.id.tv_time).setSelected(true);
                    holder.findView(R.id.iv_dot).setSelected(true);
                    holder.findView(R.id.tv_operation).setSelected(true);
                } else {
                    holder.findView(R.id.tv_date).setSelected(false);
                    holder.findView(R.id.tv_time).setSelected(false);
                    holder.findView(R.id.iv_dot).setSelected(false);
                    holder.findView(R.id.tv_operation).setSelected(false);
                }

                // With three logs, position 2 hides v_divide and positions 0 and 1 show it. A
                // single log hides the divider on its only row.
                if (data.size() - 1 == position) {
                    holder.setVisibility(View.GONE, R.id.v_divide);
                } else {
                    holder.setVisibility(View.VISIBLE, R.id.v_divide);
                }

                holder.setText(R.id.tv_date, log.getDateText());
                holder.setText(R.id.tv_time, log.getTimeText());
            }
        };

        // The recycler view is given to the adapter only here, so the early return above leaves
        // the list unattached.
        adapter.setOrientation(recyclerView, "vertical");
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        dismissDialog();
    }
}
