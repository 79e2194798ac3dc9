/*
 * Edits one truck group: a name field, a list of the group's trucks that can each be removed, a
 * button that hands the current truck ids to callback.onAddTrucks, and a save that sends the group
 * through dataManager.createTruckGroup. Call bindGroup to start an edit. It fills the name and
 * calls onRetry, which loads the full truck list and keeps only the trucks whose ids the group
 * holds. The adapter's list is the one record of the trucks being edited: collectTruckIds reads it
 * for the save and for the add button, addTrucksToGroup merges into it, and detach clears it along
 * with editingGroup.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.map.fence.TruckDataManager;
import com.bratavik.android.truck.manager.net.entity.gps.TruckAddFavoriteResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupEntity;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.FilteredEditText;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckGroupEdit extends BaseTruckPanel {
    @BindView(R.id.no_record_view)
    EmptyView mNoRecordView;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.edit_layout)
    LinearLayout mEditLayout;
    @BindView(R.id.cancel)
    ImageView mCancel;
    @BindView(R.id.input_group_name)
    FilteredEditText mInput;
    @BindView(R.id.group_btn_add_trucks)
    TextView mAddTrucks;
    private TruckListAdapter adapter;
    /**
     * The group being edited, or null for a new group. saveGroup creates the entity on the first
     * save, and filterAndShowTrucks shows no trucks while this is null.
     */
    private TruckGroupEntity editingGroup;
    /**
     * Mirrors the input's focus so that onTextChanged can keep the cancel icon hidden while the
     * field is unfocused.
     */
    private boolean inputFocused;

    public TruckGroupEdit(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_edit_group, null);
        ButterKnife.bind(this, contentView);
        // emptyView is not declared in this class, so it is looked up directly instead of being
        // bound with the fields above.
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);
        // Must run after ButterKnife.bind, because init sets listeners and the adapter on the
        // bound views.
        init();
    }

    private void initListeners() {
        mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Analytics.reportFocusChanged(v, hasFocus);
                // On gaining focus the cancel icon appears only if text already exists; losing
                // focus always hides it.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mInput.getText().toString())) {
                        mCancel.setVisibility(View.VISIBLE);
                    }
                } else {
                    mCancel.setVisibility(View.GONE);
                }
                inputFocused = hasFocus;
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Same rule as the focus listener: the icon is visible only for non-empty text
                // while the field is focused.
                mCancel.setVisibility(TextUtils.isEmpty(input) || !inputFocused ? View.GONE : View.VISIBLE);

                // Runs on every change, including the setText calls in bindGroup and in the cancel
                // button's handler.
                applyTextFilter(this, s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // Strips angle brackets from the input without re-triggering the watcher
    private void applyTextFilter(TextWatcher watcher, CharSequence s) {
        // Without removing the watcher, the setText below would call onTextChanged again, which
        // would call this method again, recursing without end.
        mInput.removeTextChangedListener(watcher);

        String input = s.toString();
        // Empty text is left alone, so clearing the field needs no rewrite.
        if (!TextUtils.isEmpty(input)) {
            input = input.replace("<", "");
            input = input.replace(">", "");

            mInput.setText(input);
            // Example: "ab<c" becomes "abc", and the cursor is placed at index 3, the end, after
            // the text is replaced.
            mInput.setSelection(input.length());
        }

        mInput.addTextChangedListener(watcher);
    }

    /**
     * Keeps, in server order, the trucks whose id is in the edited group. Example: group ids [A,
     * C] and trucks [A, B, C] give [A, C]. A null editingGroup gives an empty list; a null input
     * leaves the shown list unchanged.
     */
    private void filterAndShowTrucks(List<TruckFullInfoEntity> allTrucks) {
        if (allTrucks == null) {
            return;
        }
        List<TruckFullInfoEntity> trucks = new ArrayList<TruckFullInfoEntity>();
        for (int i = 0; i < allTrucks.size(); i++) {
            TruckFullInfoEntity truck = allTrucks.get(i);
            if (editingGroup != null &&
                    editingGroup.getTruckIds().contains(truck.getTruckId())) {
                trucks.add(truck);
            }
        }
        showTrucks(trucks);
    }

    /**
     * Returns ids in display order from the adapter's live list, so removals and additions made in
     * the list are what get saved or passed on.
     */
    private List<String> collectTruckIds() {
        List<String> truckIds = new ArrayList<String>();
        List<TruckFullInfoEntity> added = adapter.getItems();
        for (int i = 0; i < added.size(); i++) {
            TruckFullInfoEntity entity = (TruckFullInfoEntity) adapter.getItem(i);
            truckIds.add(entity.getTruckId());
        }
        return truckIds;
    }

    private void init() {
        initListeners();
        adapter = new TruckListAdapter();
        mListView.setAdapter(adapter);
        // mNoRecordView is shown while the adapter holds no trucks.
        mListView.setEmptyView(mNoRecordView);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                mInput.setText("");
            }
        });

        mAddTrucks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Passes the ids already in the group, not the truck objects.
                callback.onAddTrucks(collectTruckIds());
            }
        });
    }

    /**
     * Replaces the list contents and scrolls back to the first row.
     */
    private void showTrucks(List<TruckFullInfoEntity> list) {
        adapter.setItems(list);
        mListView.setSelection(0);
    }

    private void clearGroup() {
        editingGroup = null;
        adapter.clearItems();
    }

    private void showNameRequiredDialog() {
        final SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(activity.getString(R.string.label_gps_group_please_input_group_name));
        ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "");
    }

    /**
     * Copies the saved truck ids onto dataManager's selected group when it has the same group id,
     * so that group's ids match the edit. A selected group without an id is never matched.
     */
    private void updateSavedGroup() {
        TruckGroupEntity group = dataManager.getSelectedGroup();
        if (group != null && group.getGroupId() != null && editingGroup != null &&
                group.getGroupId().equals(editingGroup.getGroupId())) {
            group.setTruckIds(collectTruckIds());
        }
    }

    @Override
    public void detach() {
        // Clearing here means the next bindGroup starts from an empty list.
        clearGroup();
        KeyboardUtils.hide(activity);
        super.detach();
    }

    @Override
    protected void onRetry() {
        activity.showProgressDialog(activity, true);
        // Loads the whole truck list. A response that succeeds and carries data is filtered down
        // to the group's trucks; anything else shows the error view and a toast.
        dataManager.getTruckList(new TruckDataManager.TruckListCallback() {

            @Override
            public void onFailure(int responseCode) {
                if (activity == null || activity.isActive()) return;
                activity.hideLoading();
                showError(responseCode);
                ToastUtils.showErrorByCode(activity, responseCode);
            }

            @Override
            public void onSuccess(int responseCode, TruckListDataResponse response) {
                if (activity == null || activity.isActive()) return;
                if (response != null && response.isSuccess() && response.getData() != null) {
                    emptyView.setVisibility(View.GONE);
                    filterAndShowTrucks(response.getData().getTruckListItem());
                } else {
                    showError(responseCode);
                    ToastUtils.showErrorByCode(activity, responseCode);
                }
                activity.hideLoading();
            }
        });
    }

    /**
     * Moves focus onto the layout that holds the input, taking it off mInput; the input's focus
     * listener then hides the cancel icon.
     */
    public void focusEditLayout() {
        mEditLayout.setFocusable(true);
        mEditLayout.setFocusableInTouchMode(true);
        mEditLayout.requestFocus();
    }

    public void saveGroup() {
        // An empty name stops the save with a dialog. A name of only spaces passes, because
        // TextUtils.isEmpty checks only the length.
        if (TextUtils.isEmpty(mInput.getText().toString())) {
            showNameRequiredDialog();
            return;
        }
        // A new group's entity is created here and kept in editingGroup, so a second save reuses
        // it.
        if (editingGroup == null) {
            editingGroup = new TruckGroupEntity();
        }
        // The entity is changed before the request is sent, so it keeps the typed name and ids
        // even if the save fails.
        editingGroup.setGroupName(mInput.getText().toString());
        List<String> truckIds = collectTruckIds();
        editingGroup.setTruckIds(truckIds);

        activity.showProgressDialog(activity, true);
        dataManager.createTruckGroup(editingGroup, new TruckDataManager.FavoriteCallback() {

            @Override
            public void onFailure(int responseCode) {
                if (activity == null || activity.isActive()) return;
                activity.hideLoading();
                ToastUtils.showErrorByCode(activity, responseCode);
            }

            @Override
            public void onSuccess(int responseCode, TruckAddFavoriteResponse response) {
                if (activity == null || activity.isActive()) return;
                activity.hideLoading();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Both the response and its data must report success before the save counts.
                    if (response.getData().isSuccess()) {
                        ToastUtils.showMessage(activity, activity.getString(R.string.save_successful));
                        // Runs before onGroupSaved, so the selected group already holds the new
                        // ids when the callback is notified.
                        updateSavedGroup();
                        callback.onGroupSaved();
                    } else {
                        ToastUtils.showErrorByCode(activity, responseCode);
                    }
                }
            }
        });
    }

    /**
     * Starts an edit: attaches the panel, sets or clears the name, and reloads the trucks. Passing
     * null starts a new, empty group.
     */
    public void bindGroup(TruckGroupEntity group) {
        attach();
        editingGroup = group;
        KeyboardUtils.hide(activity);
        if (editingGroup != null) {
            mInput.setText(editingGroup.getGroupName());
        } else {
            mInput.setText("");
        }
        onRetry();
    }

    /**
     * Puts the given trucks first and the current ones after, then replaces the list. The caller's
     * list is changed in place. It already holds references to the old trucks, so setItems
     * clearing the adapter list first does not lose them.
     */
    public void addTrucksToGroup(List<TruckFullInfoEntity> trucks) {
        trucks.addAll(adapter.getItems());
        showTrucks(trucks);
    }

    private class TruckListAdapter extends BaseAdapter {
        /**
         * Owned by the adapter; getItems hands out this same list, not a copy.
         */
        private List<TruckFullInfoEntity> trucks;

        public TruckListAdapter() {
            trucks = new ArrayList<TruckFullInfoEntity>();
        }

        public void clearItems() {
            trucks.clear();
            this.notifyDataSetChanged();
        }

        public List<TruckFullInfoEntity> getItems() {
            return trucks;
        }

        public void removeItem(int index) {
            // Indices outside 0..getCount()-1 are ignored.
            boolean checked = index >= 0 && index <= (getCount() - 1);
            if (checked) {
                trucks.remove(index);
                this.notifyDataSetChanged();
            }
        }

        /**
         * newTucks must not be this adapter's own list, because clearing first would then empty it
         * before the copy.
         */
        public void setItems(List<TruckFullInfoEntity> newTucks) {
            trucks.clear();
            trucks.addAll(newTucks);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return trucks.size();
        }

        @Override
        public Object getItem(int i) {
            return trucks.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final TruckFullInfoEntity truck = trucks.get(position);
            if (truck == null) {
                return null;
            }
            ViewHolder holder;
            if (convertView == null) {
                // A new row view builds its holder once; a recycled view reuses the holder stored
                // in its tag.
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_edit_group_item, null);
                holder = new ViewHolder();
                holder.carNumText = (TextView) convertView.findViewById(R.id.car_num);
                holder.aliasText = (TextView) convertView.findViewById(R.id.alias);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_truck);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.carNumText.setText(truck.getCarNumber());
            // The alias is hidden when empty, so a recycled row does not keep showing an old
            // alias.
            if (TextUtils.isEmpty(truck.getAliasName())) {
                holder.aliasText.setVisibility(View.GONE);
            } else {
                holder.aliasText.setVisibility(View.VISIBLE);
                holder.aliasText.setText(truck.getAliasName());
            }

            // Rebound on every call, so a recycled row deletes the truck at its current position,
            // not the one it first showed.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    removeItem(position);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView carNumText;
            TextView aliasText;
            ImageView deleteButton;
        }
    }

}
