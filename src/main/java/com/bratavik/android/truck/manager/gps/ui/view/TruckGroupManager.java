/*
 * Lists truck groups with a search box, an add button and edit and delete buttons on each row.
 * attach reloads the groups through dataManager.loadTruckGroups into groups, the full list.
 * filterGroups then copies into the adapter either all of that list or the groups whose names
 * match searchText, ignoring case; the adapter holds only what is shown. Add and edit go to
 * callback.onEditGroup, with null for a new group. Delete asks for confirmation, sends the remove
 * request and drops the group from both lists. detach clears the text, both lists and searchText,
 * so the next attach starts fresh.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListResponse;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckGroupManager extends BaseTruckPanel {
    @BindView(R.id.input_search)
    EditText mInput;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.search_content_layout)
    LinearLayout mSearchContentView;
    @BindView(R.id.no_record_view)
    EmptyView mNoRecordView;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.group_btn_add_group)
    TextView mAddGroup;
    private GroupListAdapter adapter;
    /**
     * Full list from the last successful load and the source every filter reads; null before a
     * load and after reset.
     */
    private List<TruckGroupEntity> groups;
    /**
     * The last text typed in the search box; null or empty means no filtering.
     */
    private String searchText;

    public TruckGroupManager(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_group_manager, null);
        ButterKnife.bind(this, contentView);
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
        init();
    }

    private void initSearch() {
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Each keystroke refilters the full list, so the results follow the text without a
                // separate search action.
                searchText = s.toString();
                filterGroups();
                mCancel.setVisibility(TextUtils.isEmpty(searchText) ?
                        View.GONE : View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Clearing the text runs onTextChanged, which shows all groups again and hides
                // this button.
                mInput.setText("");
            }
        });
    }

    private void filterGroups() {
        if (!TextUtils.isEmpty(searchText)) {
            List<TruckGroupEntity> matchedGroups = new ArrayList<TruckGroupEntity>();
            // Because of the null check in the loop condition, a missing list gives an empty set
            // of matches.
            for (int i = 0; groups != null && i < groups.size(); i++) {
                TruckGroupEntity entity = groups.get(i);
                String groupName = entity.getGroupName();
                if (!TextUtils.isEmpty(groupName) &&
                        groupName.toLowerCase().contains(searchText.toLowerCase())) {
                    matchedGroups.add(entity);
                }
            }
            showGroups(matchedGroups);
        } else {
            // With no search text the whole list is shown; if groups is null, setGroups treats it
            // as empty.
            showGroups(groups);
        }
    }

    private void init() {
        initSearch();
        adapter = new GroupListAdapter();
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mNoRecordView);

        mAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // null stands for a new group rather than an existing one.
                callback.onEditGroup(null);
            }
        });
    }

    private void showGroups(List<TruckGroupEntity> allGroups) {
        adapter.setGroups(allGroups);
        // Scrolls to the top only when there are rows.
        if (allGroups != null && !allGroups.isEmpty()) {
            mListView.setSelection(0);
        }
    }

    private void reset() {
        // Runs first, so onTextChanged filters the still-loaded list before it is cleared below;
        // clearGroups then empties the display anyway.
        mInput.setText("");
        if (groups != null) {
            groups.clear();
            groups = null;
        }
        adapter.clearGroups();
        this.searchText = null;
    }

    @Override
    public void detach() {
        reset();
        KeyboardUtils.hide(activity);
        super.detach();
    }

    @Override
    public void onRetry() {
        activity.showProgressDialog(activity, true);
        dataManager.loadTruckGroups(new TruckDataManager.TruckGroupListCallback() {

            @Override
            public void onFailure(int responseCode) {
                if (activity == null || activity.isActive()) return;
                activity.hideLoading();
                showError(responseCode);
            }

            @Override
            public void onSuccess(int responseCode, TruckGroupListResponse response) {
                if (activity == null || activity.isActive()) return;
                activity.hideLoading();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    emptyView.setVisibility(View.GONE);
                    // Stored whole, then refiltered, so any search text already typed still
                    // applies to the new data.
                    groups = response.getData().getGroupEntities();
                    filterGroups();
                } else {
                    showError(responseCode);
                }
            }
        });
    }

    @Override
    public void attach() {
        super.attach();
        // Every attach starts a new load.
        onRetry();
    }

    /**
     * Moves focus onto the container around the search field, so the field itself does not hold
     * focus.
     */
    public void focusSearchView() {
        mSearchContentView.setFocusable(true);
        mSearchContentView.setFocusableInTouchMode(true);
        mSearchContentView.requestFocus();

    }

    private class GroupListAdapter extends BaseAdapter {
        /**
         * The rows currently shown, a filtered copy of the outer groups. It shadows that field, so
         * the outer list is reached as TruckGroupManager.this.groups.
         */
        List<TruckGroupEntity> groups;

        public GroupListAdapter() {
            groups = new ArrayList<TruckGroupEntity>();
        }

        /**
         * When the server reports success, the group leaves both the shown list and the full list,
         * so a later filter cannot bring it back. The selected group is cleared if it was this
         * one. Any other outcome shows an error toast.
         */
        private void deleteGroup(final TruckGroupEntity group) {
            TruckRequests.removeFavorite(activity,
                    group.getGroupId(),
                    new BaseApi.ResponseCallback<SimpleResponse>() {

                        @Override
                        public void onError2(int responseCode, Throwable error) {
                            ToastUtils.showErrorByCode(activity, responseCode);
                        }

                        @Override
                        public void onResult(int responseCode, SimpleResponse response) {
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                if (response.getData().isSuccess()) {
                                    ToastUtils.showMessage(activity, activity.getString(R.string.label_del_successful));
                                    removeGroup(group);
                                    if (TruckGroupManager.this.groups != null) {
                                        TruckGroupManager.this.groups.remove(group);
                                    }
                                    clearCurrentIfDeleted(group);
                                } else {
                                    ToastUtils.showErrorByCode(activity, responseCode);
                                }
                            } else {
                                ToastUtils.showErrorByCode(activity, responseCode);
                            }
                        }
                    });
        }

        /**
         * Compares by group id, so a different instance of the same group also counts as deleted.
         */
        private void clearCurrentIfDeleted(TruckGroupEntity group) {
            TruckGroupEntity current = dataManager.getSelectedGroup();
            if (current != null && current.getGroupId().equals(group.getGroupId())) {
                dataManager.setSelectedGroup(null);
            }
        }

        /**
         * Only the positive button starts the deletion; the negative button just dismisses the
         * dialog.
         */
        private void confirmDelete(final TruckGroupEntity group) {
            final SimpleMessageDialog dialog = new SimpleMessageDialog();
            dialog.setMessage(activity.getString(R.string.label_gps_group_del_group));
            dialog.setPositiveListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    deleteGroup(group);
                }
            });
            dialog.setNegativeListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    dialog.dismissAllowingStateLoss();
                }
            });
            ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "");
        }

        public void clearGroups() {
            groups.clear();
            this.notifyDataSetChanged();
        }

        public List<TruckGroupEntity> getGroups() {
            return groups;
        }

        /**
         * group is the same instance this adapter took from the outer list, so the removal finds
         * it by reference.
         */
        public void removeGroup(TruckGroupEntity group) {
            groups.remove(group);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final TruckGroupEntity group = groups.get(position);
            if (group == null) {
                return null;
            }
            GroupItemHolder holder;
            // A new row view builds its holder once; a recycled view reuses the holder stored in
            // its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_group_manager_item, null);
                holder = new GroupItemHolder();
                holder.groupNameText = (TextView) convertView.findViewById(R.id.group_name);
                holder.groupNumText = (TextView) convertView.findViewById(R.id.group_num);
                holder.editButton = (ImageView) convertView.findViewById(R.id.edit_group);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_group);
                convertView.setTag(holder);
            }
            holder = (GroupItemHolder) convertView.getTag();
            holder.groupNameText.setText(group.getGroupName());
            // The truck count is filled into a formatted string resource.
            holder.groupNumText.setText(activity.getString(R.string.label_gps_group_how_many_trucks, group
                    .getTruckNum()));

            // Listeners are rebound on every call, so a recycled row acts on the group it now
            // shows.
            holder.editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    callback.onEditGroup(group);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    confirmDelete(group);
                }
            });
            return convertView;
        }

        /**
         * Copies into the adapter's own list, so later changes to the outer list do not reach the
         * display until the next call. null leaves the list empty.
         */
        public void setGroups(List<TruckGroupEntity> newGroups) {
            groups.clear();
            if (newGroups != null) {
                groups.addAll(newGroups);
            }
            this.notifyDataSetChanged();
        }

        private class GroupItemHolder {
            TextView groupNameText;
            TextView groupNumText;
            ImageView editButton;
            ImageView deleteButton;
        }
    }


}
