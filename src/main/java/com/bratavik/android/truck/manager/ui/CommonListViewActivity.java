/*
 * Shows a single-choice list of truck types or truck lengths fetched from the server and hands the
 * picked entry back to the caller as an activity result. The intent's "list_view_show_type" extra
 * picks which list of the fetched config is shown and the page title, and its KEY_ID extra marks
 * the entry to check. The first onResume calls loadData, whose callbacks either fill items through
 * showEntity and addItem or switch to the EmptyView, whose retry button calls loadData again.
 * Tapping a row puts its value and key into the result under KEY_SELECTED_VALUE and KEY_ID and
 * closes the page.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.AutoMobileInformationEntity;
import com.bratavik.android.truck.manager.net.entity.AutoMobileInformationEntity.TypeAndLength;
import com.bratavik.android.truck.manager.net.entity.AutoMobileInformationResponse;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.HttpStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonListViewActivity extends BaseActivity
{
    /**
     * Result extra holding the chosen entry's display value, taken from TypeAndLength.getValue().
     */
    public static final String KEY_SELECTED_VALUE = "key_selected_value";

    /**
     * Used in both directions: read from the launching intent as the key to pre-select, and
     * written into the result as the chosen entry's key.
     */
    public static final String KEY_ID = "key_id";

    private ListView listView;

    private EmptyView emptyView;

    /**
     * Last fetched config, assigned only after the response reports success.
     */
    private AutoMobileInformationEntity entity;

    private ItemAdapter adapter;

    /**
     * "truck_type" or "truck_length" picks both the list and the title; any other value leaves the
     * list empty and getPageTitle returns null.
     */
    private String showType;

    /**
     * Key supplied by the caller; when it is null, addItem never marks a row.
     */
    private String selectedId;

    /**
     * Row index to render as checked; it matters only while hasSelection is true, because its
     * default of 0 would otherwise check the first row.
     */
    private int selectedPosition;

    private List<TypeAndLength> items = new ArrayList<AutoMobileInformationEntity.TypeAndLength>();

    private boolean hasSelection = false;

    /**
     * Makes onResume fetch the list once per activity instance, not again each time the page
     * returns to the foreground.
     */
    private boolean needsLoad = true;

    /**
     * Must run after setContentView. The adapter reads the shared items list, so rows added later
     * appear only after notifyDataSetChanged.
     */
    private void initListView()
    {
        listView = (ListView)findViewById(R.id.common_list_view);
        
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                app.monitor.Analytics.onItemViewClicked(parent, view, position, id);
                selectedPosition = position;
                Intent mIntent = new Intent();

                // position can index items directly because the adapter maps row i to items.get(i)
                // with no header rows.
                mIntent.putExtra(KEY_SELECTED_VALUE, items.get(position).getValue());
                mIntent.putExtra(KEY_ID, items.get(position).getKey());
                setResult(RESULT_OK, mIntent);
                adapter.notifyDataSetChanged();
                finish();
                
            }
        });
    }

    /**
     * Appends one entry and, when its key equals selectedId, records the index as the row to
     * check. position is the index in the source list, which matches the index in items only while
     * items started empty. Example: selectedId "3" with source keys ["1","3"] gives
     * selectedPosition 1.
     */
    private void addItem(TypeAndLength typeAndLength, int position)
    {
        items.add(typeAndLength);
       
        if (selectedId!= null&&selectedId.equals(typeAndLength.getKey()))
        {
            selectedPosition = position;
            hasSelection = true;
        }
        
    }

    /**
     * Shows progress, then requests the truck config. A failure picks the server-error or
     * network-error empty state from the status code. A missing or unsuccessful response counts as
     * a server error. Each empty state's button calls loadData again.
     */
    private void loadData()
    {
        showProgress(true);
        TruckRequests.getTruckConfig(this, new ApiCallbacks.ResponseCallback<AutoMobileInformationResponse>() {
            
            @Override
            public void onFailure(int statusCode, Throwable exception)
            {
                if (isActive())
                {
                    return;
                }
                hideLoading();
                // Codes that HttpStatusUtils counts as errors get the server message; every other
                // status gets the network message.
                if (HttpStatusUtils.isErrorCode(statusCode))
                {
                    showEmptyState(getString(R.string.message_server_error), R.drawable.img_placeholder_server,
                        getString(R.string.label_try_once));
                }
                else
                {
                    showEmptyState(getString(R.string.message_net_error_and_try_again), R.drawable.img_placeholder_net,
                        getString(R.string.label_try_once));
                }
                
            }
            
            @Override
            public void onResult(int statusCode, AutoMobileInformationResponse result)
            {
                if (isActive())
                {
                    return;
                }
                hideLoading();
                if (result != null && result.isSuccess())
                {
                    entity = result.getData();
                    showEntity(entity);

                }
                else
                {
                    showEmptyState(getString(R.string.message_server_error), R.drawable.img_placeholder_server,
                        getString(R.string.label_try_once));
                }
                
            }
            
        });

    }

    /**
     * Makes the list visible and fills items from the carriage-type or length list according to
     * showType. A null sub-list leaves the list visible but empty, while a null entity falls back
     * to the server-error state.
     */
    private void showEntity(AutoMobileInformationEntity result)
    {
        if (result != null)
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            if (showType.equals("truck_type"))
            {
                if (result.getCarriageType() != null)
                {
                    for (int i = 0; i < result.getCarriageType().size(); i++)
                    {
                        addItem(result.getCarriageType().get(i), i);
                    }
                }
            }
            else if (showType.equals("truck_length"))
            {
                if (result.getLength() != null)
                {
                    for (int i = 0; i < result.getLength().size(); i++)
                    {
                        addItem(result.getLength().get(i), i);
                    }
                }
            }
            // Needed because items is changed directly, and the ListView re-reads it only after
            // this notification.
            adapter.notifyDataSetChanged();
        }
        else
        {
            showEmptyState(getString(R.string.message_server_error), R.drawable.img_placeholder_server,
                getString(R.string.label_try_once));
        }
    }

    /**
     * Hides the list, fills the placeholder with the given text and image, and makes its action
     * button call loadData again.
     */
    private void showEmptyState(String messageRes, int imageRes, String action)
    {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyView.setLabel(messageRes);
        emptyView.setIconRes(imageRes);
        emptyView.setActionButton(action, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                app.monitor.Analytics.onViewClicked(v);
                loadData();
            }
        });
    }

    /**
     * onCreate also calls this for the title bar, so showType must be read from the intent before
     * the call.
     */
    @Override
    protected String getPageTitle()
    {
        if (showType.equals("truck_type"))
        {
            return getString(R.string.lable_truck_type);
        }
        else if (showType.equals("truck_length"))
        {
            return getString(R.string.lable_truck_length);
        }else{
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list_view);
        showType = getIntent().getStringExtra("list_view_show_type");
        // May be null when the caller has nothing pre-selected.
        selectedId = getIntent().getStringExtra(KEY_ID);

        TitleBar titleBar = TitleBar.attach(this);
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                app.monitor.Analytics.onViewClicked(v);
                finish();

            }
        });
        emptyView = (EmptyView)findViewById(R.id.empty_view);
        initListView();
    }
    
    /**
     * Closes the page when a TitleHolder event is delivered, after BaseActivity's handleEventOnce
     * has processed it.
     */
    @Override
    public void onEventMainThread(TitleHolder event)
    {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (needsLoad)
        {
            needsLoad = false;
            loadData();
        }
    }

    /**
     * Reads the shared items list without copying it, so added entries show once the adapter is
     * notified.
     */
    private class ItemAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as the id; entries have no numeric id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses convertView when one is given and inflates only for new rows.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(CommonListViewActivity.this).inflate(R.layout.common_list_view_item,
                    null);
            }
            ((TextView)convertView.findViewById(R.id.item_value)).setText(items.get(position).getValue());
            
            // The checked state lives in the ListView, so each bound row sets it explicitly.
            // Example: with hasSelection true and selectedPosition 2, row 2 is checked and rows 0,
            // 1 and 3 are cleared.
            if (selectedPosition == position&&hasSelection)
            {
                listView.setItemChecked(selectedPosition, true);
            }else{
                listView.setItemChecked(position, false);
            }
            return convertView;
        }

    }
    
    @Override
    public void onBackPressed()
    {
        app.monitor.Analytics.reportBackPressed();
        super.onBackPressed();
    }

}
