/*
 * Lists the user's cars under a header with total and incomplete counts, fed by an injected
 * ViolationListPresenter. onCreate hands the presenter this activity as its view, and the
 * presenter calls back showOverview, showList, showError, showPageError and showNoMore. The title
 * bar's right button opens EditCarInfoActivity to add a car, and a list item opens it to edit one;
 * both use REQUEST_ADD_CAR, so a RESULT_OK return from either calls loadPage(true). Load-more
 * callbacks ask for further pages until showNoMore clears firstLoad.
 */
package com.bratavik.android.truck.manager.module.violation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.violation.inject.AutoInject;
import com.bratavik.android.truck.manager.module.violation.model.ViolationItem;
import com.bratavik.android.truck.manager.module.violation.model.TruckOverview;
import com.bratavik.android.truck.manager.module.violation.presenter.ViolationListPresenter;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CarListActivity extends BaseViolationActivity implements OnRefreshLoadMoreListener,
    ViolationListPresenter.ViolationListView, EmptyView.ButtonClickListener {

    private static final String TAG = "CarListActivity";

    private static final boolean DEBUG = false;

    /**
     * Shared by the add and edit launches, so onActivityResult treats both returns alike.
     */
    private static final int REQUEST_ADD_CAR = 0x915;

    @AutoInject
    private ViolationListPresenter presenter;

    private PullRefreshLayout refreshLayout;

    private ListView carListView;

    private CarListAdapter adapter;

    /**
     * The adapter reads this list directly. showList swaps in the presenter's list without copying
     * it, and the field stays null until the first showList.
     */
    private List<ViolationItem> cars;

    /**
     * While true, each load-more asks the presenter for another page. After showNoMore it is
     * false, and load-more is ended at once.
     */
    private boolean firstLoad = true;

    private TextView totalCarNumView;

    private TextView incompleteCarNumView;

    private View headerContainer;

    private EmptyView emptyView;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CarListActivity.class),
            requestCode);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_car_list_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_list_activity;
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        carListView = (ListView) findViewById(R.id.car_list);
        totalCarNumView = (TextView) findViewById(R.id.total_car_num);
        incompleteCarNumView = (TextView) findViewById(R.id.incomplete_car_num);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        headerContainer = findViewById(R.id.header_container);
        refreshLayout = (PullRefreshLayout)findViewById(R.id.pull_refresh);
        // Passes false for refresh and true for load-more, so paging goes through onLoadMore.
        refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        setupTitleBar();
    }

    private void setupTitleBar() {
        final TitleBar titleBar = TitleBar.from(this);
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        titleBar.addTab(getString(R.string.label_car_list_title), 1);
        titleBar.addTab(getString(R.string.label_add_car_title), 2);

        // The right button opens the add-car screen with REQUEST_ADD_CAR.
        titleBar.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                EditCarInfoActivity.startAdd(CarListActivity.this, REQUEST_ADD_CAR);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_ADD_CAR results are handled here. RESULT_OK reloads through loadPage(true).
        // Any other result, such as a cancel, calls finishRefresh(300) to close the refresh state.
        if (requestCode == REQUEST_ADD_CAR) {
            if (RESULT_OK == resultCode) {
                presenter.loadPage(true);
            } else {
                refreshLayout.finishRefresh(300);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because presenter must already be injected at this point or
        // this call throws NullPointerException.
        presenter.init(this, this);
    }

    @Override
    public void showOverview(final TruckOverview overview) {
        final String total;
        final String totalIncomplete;
        // With no overview, both counts show the placeholder string, so the incomplete line stays
        // visible.
        if (overview == null) {
            total = totalIncomplete = getString(R.string.label_empty_placeholder);
        } else {
            total = String.valueOf(overview.total);
            // For example, total 12 with incomplete 0 shows "12" and hides the incomplete line.
            // Incomplete 3 shows that line with "3".
            if (overview.incomplete > 0) {
                totalIncomplete = String.valueOf(overview.incomplete);
            } else {
                // Null marks the incomplete line to be hidden when nothing is incomplete. A later
                // non-zero count makes it visible again.
                totalIncomplete = null;
            }
        }

        // The count is formatted into the resource string, which is then parsed as HTML, so the
        // resource can carry markup.
        totalCarNumView.setText(Html.fromHtml(String.format(
            getString(R.string.label_violation_header_total_car), total)));
        if (totalIncomplete == null) {
            incompleteCarNumView.setVisibility(View.GONE);
        } else {
            incompleteCarNumView.setVisibility(View.VISIBLE);
            incompleteCarNumView.setText(Html.fromHtml(String.format(
                getString(R.string.label_violation_header_incomplete_car), totalIncomplete)));
        }
    }

    @Override
    public void showList(final List<ViolationItem> items, final int totalCount,
        final int totalIncompleteCount) {
        // Switches from the error state back to the list state.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        headerContainer.setVisibility(View.VISIBLE);
        cars = items;
        // The adapter is created only after cars is set, so getCount never calls size on a null
        // list.
        if (adapter == null) {
            adapter = new CarListAdapter();
            carListView.setAdapter(adapter);
            carListView.setOnItemClickListener(adapter);
        }
        // Needed because cars now points to a new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, boolean isPageError) {
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        headerContainer.setVisibility(View.GONE);
        // Either branch hides the list and header and passes this activity as the button listener,
        // so the retry button reaches onButtonClick.
        if (isPageError) {
            emptyView.showError(this, code, this);
        } else {
            emptyView.showErrorView(code, this);
        }
    }

    @Override
    public void showPageError(int code) {
        // Shows only a toast and leaves the current list on screen.
        ToastUtils.showErrorByCode(this, code);
    }

    @Override
    public void showNoMore() {
        firstLoad = false;
    }

    @Override
    public void onButtonClick(View view, int id) {
        // Every button id reloads in the same way.
        presenter.loadPage(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh is disabled, so this only clears any pending refresh.
        this.refreshLayout.finishPendingRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout.finishPendingRefresh();

        // Example: after two pages the presenter calls showNoMore, and every later pull ends at
        // once with finishLoadMore(false).
        if (firstLoad) {
            presenter.loadPage(false);
        } else {
            this.refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }

    private class CarListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @Override
        public ViolationItem getItem(final int position) {
            return cars.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Items have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Reuses the recycled row when there is one and inflates a new row only when needed.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_car_list_item, parent,
                    false);
            }

            final ViolationItem car = getItem(position);
            ((TextView) convertView.findViewById(R.id.car_number)).setText(car.carNumber);
            ((TextView) convertView.findViewById(R.id.car_status))
                .setText(getString(car.isComplete() ? R.string.label_car_status_complete
                    : R.string.label_car_status_incomplete));

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            try {
                // Passes the car number as the first extra and the truck id as the second, with
                // REQUEST_ADD_CAR, so a RESULT_OK return reloads the list.
                EditCarInfoActivity.startEdit(CarListActivity.this, getItem(position).carNumber,
                    getItem(position).truckId, REQUEST_ADD_CAR);
            } catch (Exception e) {
            }
        }
    }
}
