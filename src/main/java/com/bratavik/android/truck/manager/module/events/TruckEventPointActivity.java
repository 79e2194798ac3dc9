/*
 * Shows the locations of an event on a map, with a time ruler for moving between several points.
 * onCreate reads the EventPointEntity from the intent. It then calls initViews, which sets the
 * layout and gets a MapHost from TruckEventJobBase, and only after that initRulesAndMap, which
 * needs both. Choosing a ruler mark asks the MapHost to show the point at that index.
 */
package com.bratavik.android.truck.manager.module.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.detail.EventPointEntity;
import com.bratavik.android.truck.manager.module.events.view.TruckTimeRuleView;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckEventPointActivity extends BaseEventActivity implements TruckTimeRuleView.OnItemSelectListener {
    
    private static final String TAG = "TruckEventPointActivity";
    private static final boolean DEBUG = false;

    private EventPointEntity pointParams;
    
    private TruckTimeRuleView ruleView;
    
    private MapHost mapHost;

    
    private void initRulesAndMap() {
        // A single point needs no ruler, so its container is hidden. Otherwise each point gets a
        // 1-based label with its formatted time: three points are marked "1", "2" and "3".
        if (1 == pointParams.size()) {
            findViewById(R.id.truck_event_rule_container).setVisibility(View.GONE);
        } else {
            List<Pair<String, String>> marks = new ArrayList<>();
            for (int i = 0, size = pointParams.size(); i < size; i++) {
                String time = pointParams.formatTime(this, i);
                marks.add(new Pair<>(String.valueOf(i + 1), time));
            }
            ruleView.setMarks(marks);
        }
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // The map fragment starts with the description of point 0. Later points are shown through
        // onItemSelected.
        fm.add(R.id.truck_event_point_map, mapHost.createMapFragment(pointParams.formatDescription(this, 0), pointParams.truckId));
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, rather than throwing.
        fm.commitAllowingStateLoss();
    }
    
    private void initViews() {
        setContentView(R.layout.truck_event_point_activity);
        ruleView = findViewById(R.id.truck_event_rules);
        ruleView.setOnItemSelectListener(this);
        TruckEventJobBase job = ServiceLocator.get(TruckEventJobBase.class);
        mapHost = job.createPointFactory();
    }
    
    public static void start(Context context, EventPointEntity data) {
        Intent it = new Intent(context, TruckEventPointActivity.class);
        it.putExtra("extra.data", data);
        context.startActivity(it);
    }
    
    @Override
    public void onItemSelected(int index) {
        mapHost.showPoint(pointParams, index);
    }
    
    @Override
    protected String getPageTitle() {
        return getString(R.string.title_event_location);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onPageEnter(this, getString(R.string.truck_statics_truck_event_point));
        pointParams = (EventPointEntity) getIntent().getSerializableExtra("extra.data");
        initViews();
        initRulesAndMap();
    }


    /**
     * Provides the map fragment and moves it to a chosen point. Instances come from
     * TruckEventJobBase.createPointFactory.
     */
    public interface MapHost {
        Fragment createMapFragment(String description, String truckId);
        void showPoint(EventPointEntity entity, int index);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }

}
