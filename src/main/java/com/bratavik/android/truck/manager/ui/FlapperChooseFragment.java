/*
 * Base activity for picking items from a list: subclasses supply the choice mode, the adapter and
 * the loading step. They feed results back through updateData or showEmptyState. onCreate builds
 * the list before calling loadData, and the empty view's button calls loadData again.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.view.EmptyView;

import app.monitor.Analytics;

import java.util.List;

public abstract class FlapperChooseFragment<T> extends ServerResponseFragment implements
        EmptyView.ButtonClickListener {

    protected EmptyView emptyView;

    protected ListView listView;

    protected ListAdapter adapter;

    /**
     * Copied from getChoiceMode in onCreate.
     */
    private int choiceMode = ListView.CHOICE_MODE_NONE;

    protected abstract int getChoiceMode();

    protected abstract ListAdapter createAdapter();

    protected abstract void loadData();

    @Override
    public void onButtonClick(View view, int requestCode) {
        loadData();
    }

    protected EmptyView getEmptyView() {
        return emptyView;
    }

    protected ListView getListView() {
        return listView;
    }

    /**
     * Replaces the adapter's items with data; before onCreate creates the adapter the call does
     * nothing. The cast to the adapter's item type is unchecked.
     */
    @SuppressWarnings("unchecked")
    protected void updateData(List<T> data) {
        if (adapter != null) {
            adapter.replaceItems(data);
        }
    }

    /**
     * Hides the list and passes this page to the empty view both as host and as button listener,
     * so its button leads back to loadData.
     */
    protected void showEmptyState(boolean isOffline, int requestCode) {
        listView.setVisibility(View.GONE);
        emptyView.showErrorWithLog(this, requestCode, isOffline, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.truck_flapper_choose);
        emptyView = (EmptyView) findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.choose_flapper);
        choiceMode = getChoiceMode();
        listView.setChoiceMode(choiceMode);
        // The adapter is attached before loadData, so a load that answers at once can already
        // reach it through updateData.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
