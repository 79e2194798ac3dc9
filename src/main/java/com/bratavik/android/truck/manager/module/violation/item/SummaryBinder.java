/*
 * Fills a violation summary header: violation count, score, money, a total-car line and an
 * incomplete-car line, plus a refresh bar whose visibility the caller sets. bind must run before
 * the other methods, since they use the views and the host it stores. Clicks on the top refresh
 * icon are reported to Analytics and then passed to the listener set by setRefreshListener.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.module.violation.R;

import app.monitor.Analytics;

public class SummaryBinder implements ViewBinder, View.OnClickListener {

    private TextView countView;
    private TextView scoreView;
    private TextView moneyView;
    private TextView totalCarView;
    private TextView incompleteView;
    private RelativeLayout refreshBar;
    private ViewHost host;
    private ImageView refreshView;
    private View.OnClickListener refreshListener;

    @Override
    public void bind(@NonNull ViewHost host) {
        countView = (TextView) host.findViewById(R.id.label_violation_header_count);
        scoreView = (TextView) host.findViewById(R.id.label_violation_header_score);
        moneyView = (TextView) host.findViewById(R.id.label_violation_header_money);
        totalCarView = (TextView) host.findViewById(R.id.total_car_num);
        incompleteView = (TextView) host.findViewById(R.id.incomplete_car_num);
        refreshBar = (RelativeLayout) host.findViewById(R.id.server_error_refresh_bar);
        refreshView = (ImageView) host.findViewById(R.id.top_refresh);

        // The refresh icon may be absent from the layout, in which case no click handling is
        // attached.
        if(refreshView !=null){
            refreshView.setOnClickListener(this);
        }
        this.host = host;
    }

    public void showSummary(int summaryCount, int summaryScore, int summaryMon, int carCount, int incompleteCount) {
        countView.setText(String.valueOf(summaryCount));
        scoreView.setText(String.valueOf(summaryScore));
        moneyView.setText(String.valueOf(summaryMon));
        // The string resource is a format with one argument, the car count as text, and the result
        // is parsed as HTML so the resource's markup is rendered.
        Spanned spanned = Html.fromHtml(String.format(host.getHostContext().getString(R.string.label_violation_header_total_car), String.valueOf(carCount)));
        totalCarView.setText(spanned);
        // Example: 5 cars with 5 incomplete hides the incomplete line, while 5 cars with 2
        // incomplete shows it with 2 filled in.
        if (carCount == incompleteCount) {
            incompleteView.setVisibility(View.GONE);
        } else {
            incompleteView.setVisibility(View.VISIBLE);
            spanned = Html.fromHtml(String.format(host.getHostContext().getString(R.string.label_violation_header_incomplete_car), String.valueOf(incompleteCount)));
            incompleteView.setText(spanned);
        }
    }

    public void setRefreshListener(View.OnClickListener listener) {
        refreshListener = listener;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setRefreshBarVisibility(int visibility) {
        refreshBar.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if(v.getId() == R.id.top_refresh){
            // With no listener set, a refresh click is only reported.
            if(refreshListener !=null){
                refreshListener.onClick(v);
            }
        }
    }
}
