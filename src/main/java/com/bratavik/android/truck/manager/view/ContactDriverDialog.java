/*
 * Dialog listing drivers by name and phone number; tapping a row dismisses the dialog and calls
 * that driver through AppUtils.callPhone. The adapter is made in onCreate and the views in
 * createContentView. onActivityCreated wires the list and hands it the drivers stored by
 * setDrivers. setDrivers only keeps the reference, so it must be called before that step. The
 * title comes from the arguments and is hidden when empty; the cancel button is coloured red.
 */
package com.bratavik.android.truck.manager.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.monitor.Analytics;
import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.util.AppUtils;

import java.util.List;

public class ContactDriverDialog extends BaseDialog {
    private static final String KEY_TITLE = "title";
    public static final String DIALOG_TAG = "ContactDriverDialog";

    /**
     * Puts the title into the arguments, where createContentView reads it back.
     */
    public static ContactDriverDialog newInstance(String message) {
        ContactDriverDialog dialog = new ContactDriverDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    private List<Driver> drivers;

    /**
     * Only stores the reference; the adapter receives it in onActivityCreated.
     */
    public void setDrivers(List<Driver> drivers) {
        this.drivers = drivers;
    }

    private DriverAdapter adapter;
    private TextView titleView;

    /**
     * Writes the title to the Bundle from getArgs and also updates the view if it exists, so the
     * call works both before and after the content view is built.
     */
    public void setTitle(String title) {
        getArgs().putString(KEY_TITLE, title);
        if(titleView != null){
            titleView.setText(title);
        }
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_contact_driver, null);
        titleView = (TextView)contentView.findViewById(R.id.title);
        // A missing or empty title hides the title view instead of leaving a blank line.
        String message = getArguments().getString(KEY_TITLE);
        if (!TextUtils.isEmpty(message)) {
            titleView.setText(message);
        } else {
            titleView.setVisibility(View.GONE);
        }
        listView = (ListView)contentView.findViewById(R.id.dialog_contact_drivers);
        setNegativeTextColor(getResources().getColor(R.color.red));
        setNegativeText(getString(R.string.label_cancel));
        setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
            }
        });
        setPositiveText("");
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on adapter from onCreate and listView from createContentView both being set by
        // this point.
        listView.setAdapter(adapter);
        adapter.setDrivers(drivers);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Analytics.onItemViewClicked(adapterView, view, i, l);
                // The dialog is dismissed before the call is placed. A null driver, which the
                // adapter returns when it has no list, places no call.
                ContactDriverDialog.this.dismissAllowingStateLoss();
                Driver driver = adapter.getItem(i);
                if (driver != null) {
                    AppUtils.callPhone(getActivity(), driver.getPhoneNum());
                }
            }
        });
    }


    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the adapter here means it exists before onActivityCreated attaches it to the
        // list.
        adapter = new DriverAdapter();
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

    /**
     * getCount, getItem and getItemId tolerate a null list, reporting no items. getView can index
     * the list directly because the list view requests rows only below getCount.
     */
    final class DriverAdapter extends BaseAdapter {

        private List<Driver> drivers;

        public void setDrivers(List<Driver> drivers) {
            this.drivers = drivers;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return drivers != null ? drivers.size() : 0;
        }

        @Override
        public Driver getItem(int i) {
            return drivers != null ? drivers.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The row position is the id, or 0 when there is no list.
            return drivers != null ? i : 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Driver driver = drivers.get(i);
            ViewHolder viewHolder;
            View contentView;
            // The holder is kept as the row's tag, so a recycled row skips findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item_contact_driver, null);
                viewHolder.nameView = (TextView)contentView.findViewById(R.id.driver);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
                contentView = convertView;
            }
            // Each row reads as the driver name, four spaces, then the phone number.
            StringBuilder builder = new StringBuilder(driver.getDriverName());
            builder.append("    ");
            builder.append(driver.getPhoneNum());
            viewHolder.nameView.setText(builder.toString());
            return contentView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }

}
