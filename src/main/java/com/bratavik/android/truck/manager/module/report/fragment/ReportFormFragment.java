/*
 * Shows a report screen with three channels: mileage, oil and truck teams. Each channel has its
 * own header styling, an animated number, a tip line, a rolling knowledge banner and a menu list.
 * Three asynchronous sources feed shared fields. A summary request gives the mileage and oil
 * values plus server time, an announcement request gives the per-channel knowledge lists and the
 * banner interval, and a loader's list size gives the team value. Each callback stores its data
 * and redraws only when the matching channel is on screen, and `channelIndex` picks what every
 * update method shows. `onCreateView` must build the views and adapters before `onActivityCreated`
 * selects mileage and starts the requests.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.api.AnnounceResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.ReportFormSummaryResponse;
import com.bratavik.android.truck.manager.module.report.helper.ReportMenuItem;
import com.bratavik.android.truck.manager.module.report.helper.ReportTruckListLoader;
import com.bratavik.android.truck.manager.module.report.entity.AnnounceContentEntity;
import com.bratavik.android.truck.manager.module.report.entity.AnnounceEntity;
import com.bratavik.android.truck.manager.module.report.entity.ContentEntity;
import com.bratavik.android.truck.manager.module.report.entity.ReportFormSummaryEntity;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.rolling_banner.RollBannerAdapter;
import com.bratavik.android.truck.manager.view.rolling_banner.RollBannerView;
import com.bratavik.android.view.NumRunningTextView;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the raw `LoaderCallbacks` type, so `onLoadFinished` receives an untyped `Object` and
 * casts it to `List` itself.
 */
public class ReportFormFragment extends BaseFragment implements OnClickListener,
        LoaderManager.LoaderCallbacks {

    /**
     * Sentinel held by each channel value until real data arrives; `bindChannelValue` shows the
     * default label instead of animating when it sees this exact string.
     */
    private static final String NO_VALUE = "-1";

    /**
     * Single id shared by `initLoader`, `onCreateLoader`, `onLoadFinished` and `destroyLoader`;
     * the truck-list loader is matched only through it.
     */
    private static final int LOADER_ID = 1;

    /**
     * Passed to `animateTo` as the count-up duration for the header number.
     */
    private static final int ANIMATION_DURATION_MS = 500;

    private RelativeLayout headerLayout;
    private ImageView backButton;
    private ImageView channelIcon;
    private TextView channelName;
    private NumRunningTextView channelNum;
    private TextView unitView;
    private TextView channelNumTip;

    private Button mileageChannel;
    private Button oilChannel;
    private Button teamChannel;

    private RecyclerView recyclerView;
    private GenericAdapter<ReportMenuItem> menuAdapter;

    private RollBannerView<ContentEntity> knowledgeBanner;

    /**
     * Binds one knowledge entry into `knowledge_content_layout` for the banner; the same instance
     * is attached in `initViews` and fed lists by `setKnowledgeData`.
     */
    private RollBannerAdapter<ContentEntity> knowledgeAdapter = new RollBannerAdapter<ContentEntity>(
            ReportResources.LayoutRes.knowledge_content_layout) {
        @Override
        public void bindView(View view, final ContentEntity data) {
            TextView knowledgeTitle = (TextView) view.findViewById(ReportResources.IdRes.knowledge_title);
            TextView contentView = (TextView) view.findViewById(ReportResources.IdRes.content_view);
            TextView gotoMore = (TextView) view.findViewById(ReportResources.IdRes.goto_more);


            // With null data nothing is rebound, so the view keeps whatever it showed before.
            if (null != data) {

                // The whole entry is hidden unless both title and content are non-empty; an entry
                // with only a title is not shown.
                if (!TextUtils.isEmpty(data.getTitle()) && !TextUtils.isEmpty(data.getContent())) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }

                knowledgeTitle.setText(data.getTitle());
                contentView.setText(data.getContent());

                // The "more" link appears only when a URL exists; its click opens the page through
                // `NavigationService` using the entry's link type and URL, then reports the click
                // with that URL.
                if (!TextUtils.isEmpty(data.getUrl())) {
                    gotoMore.setVisibility(View.VISIBLE);
                    gotoMore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            ServiceLocator.getService(NavigationService.class).openPageByType(
                                    ReportFormFragment.this.getActivity(),
                                    data.getLinkType(), data.getUrl());

                            Analytics.reportClick(
                                    v,
                                    ReportFormFragment.this.getResources().getString(ReportResources.StringRes.goto_more),
                                    data.getUrl(),
                                    "button");
                        }
                    });
                } else {
                    gotoMore.setVisibility(View.GONE);
                }

            }
        }
    };

    /**
     * Seconds between banner slides, taken from the announcement; it is 0 until then, but lists
     * are empty before that, so autoplay stays off.
     */
    private int switchTimeSeconds;

    /**
     * Channel indices 0, 1 and 2; they match the announcement types in `applyAnnounce` and are
     * passed to `ReportMenuItem.itemsForType`.
     */
    private static final int TYPE_MILEAGE = 0;
    private static final int TYPE_OIL = TYPE_MILEAGE + 1;
    private static final int TYPE_TEAM = TYPE_OIL + 1;

    /**
     * The selected channel; every update method branches on it, and `onClick` changes it before
     * calling `updateChannelTab`.
     */
    private int channelIndex = 0;
    /**
     * Values are kept as the strings received and handed to `animateTo` unchanged; `teamValue` is
     * filled only by the loader, never by the summary.
     */
    private String mileageValue = NO_VALUE;
    private String oilValue = NO_VALUE;
    private String teamValue = NO_VALUE;

    /**
     * Each list is replaced as a whole by `applyAnnounce`; a type missing from the announcement
     * keeps its previous list, empty at start.
     */
    private List<ContentEntity> mileageList = new ArrayList<ContentEntity>();
    private List<ContentEntity> oilList = new ArrayList<ContentEntity>();
    private List<ContentEntity> teamList = new ArrayList<ContentEntity>();

    // Server time, in seconds
    private long currentTime = 0;

    /**
     * Passed to the adapter at construction; reassigning this field alone does not reach the
     * adapter, so `updateChannelTab` also calls `replaceItems`.
     */
    private List<ReportMenuItem> menuItems = new ArrayList<ReportMenuItem>();

    /**
     * A null or unsuccessful response becomes null data, which hides the banner in
     * `applyAnnounce`; a transport error only shows a toast and leaves the banner as it was.
     */
    private void loadAnnouncement() {
        ReportApi.getAnnouncement(getActivity(), new ResponseCallback<AnnounceResponse>() {
            @Override
            public void onResult(int statusCode, AnnounceResponse response) {
                // The reply can arrive after the view is gone, and the next step touches views.
                if (isViewDestroyed()) {
                    return;
                }
                AnnounceEntity data = null;
                if (null != response && response.isSuccess()) {
                    data = response.getData();
                }
                applyAnnounce(data);
            }

            @Override
            public void onError2(int statusCode, Throwable err) {
                ToastUtils.showErrorByCode(getActivity(), statusCode);
            }
        });
    }

    /**
     * Server time is in seconds while `Calendar` takes milliseconds, hence ×1000; `currentTime` is
     * a long, so the product does not overflow int. The year follows the device's default time
     * zone.
     */
    private int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTime * 1000);
        return c.get(Calendar.YEAR);
    }

    /**
     * Stores mileage, oil and server time from the yearly summary; the second argument is passed
     * as `0L`.
     */
    private void loadSummary() {
        ReportApi.getSummaryInYear(getActivity(), 0L, new ResponseCallback<ReportFormSummaryResponse>() {
            @Override
            public void onResult(int statusCode, ReportFormSummaryResponse response) {
                if (isViewDestroyed()) {
                    return;
                }
                if (null != response && response.isSuccess()) {
                    ReportFormSummaryEntity data = response.getData();
                    if (null != data) {
                        mileageValue = data.getMileage();
                        oilValue = data.getOilConsumption();
                        currentTime = data.getCurrentTime();

                        // The team number comes from the loader, so on the team channel the text
                        // is left alone; the stored values show once the user switches to mileage
                        // or oil.
                        if (channelIndex != TYPE_TEAM) {
                            updateSummaryText();
                        }

                    }
                }
            }

            @Override
            public void onError2(int statusCode, Throwable err) {
                ToastUtils.showErrorByCode(getActivity(), statusCode);
            }
        });
    }

    /**
     * Must run before any update method, since those dereference the fields set here; the menu
     * adapter starts with the current `menuItems` list.
     */
    private void initViews(View view) {

        headerLayout = (RelativeLayout) view.findViewById(ReportResources.IdRes.header_layout);
        backButton = (ImageView) view.findViewById(ReportResources.IdRes.back_btn);
        backButton.setOnClickListener(this);
        channelIcon = (ImageView) view.findViewById(ReportResources.IdRes.channel_icon);
        channelName = (TextView) view.findViewById(ReportResources.IdRes.channel_name);
        channelNum = (NumRunningTextView) view.findViewById(ReportResources.IdRes.channel_num);

        unitView = (TextView) view.findViewById(ReportResources.IdRes.unit_view);
        channelNumTip = (TextView) view.findViewById(ReportResources.IdRes.channel_num_tip);

        mileageChannel = (Button) view.findViewById(ReportResources.IdRes.mileage_channel);
        mileageChannel.setOnClickListener(this);
        oilChannel = (Button) view.findViewById(ReportResources.IdRes.oil_channel);
        oilChannel.setOnClickListener(this);
        teamChannel = (Button) view.findViewById(ReportResources.IdRes.team_channel);
        teamChannel.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(ReportResources.IdRes.recycler_view);
        menuAdapter = new GenericAdapter<ReportMenuItem>(getActivity(), menuItems,
                ReportResources.LayoutRes.form_list_item_layout) {

            @Override
            public void bindItem(BaseViewHolder viewHolder, final ReportMenuItem item) {

                RelativeLayout rootLayout = (RelativeLayout) viewHolder.findView(ReportResources.IdRes.item_layout);
                ImageView iconView = (ImageView) viewHolder.findView(ReportResources.IdRes.icon_view);
                TextView labelView = (TextView) viewHolder.findView(ReportResources.IdRes.label_view);

                if (null != item) {
                    iconView.setImageResource(item.getIconRes());
                    labelView.setText(item.getLabelRes());

                    rootLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            item.open(ReportFormFragment.this.getActivity());

                            Analytics.reportClick(
                                    v,
                                    ReportFormFragment.this.getResources().getString(item.getLabelRes()),
                                    null,
                                    "itemView");
                        }
                    });

                }
            }
        };
        // Orientation is given as a string to the adapter, which applies it to the recycler view.
        menuAdapter.setOrientation(recyclerView, "vertical");

        knowledgeBanner = (RollBannerView<ContentEntity>) view.findViewById(ReportResources.IdRes.knowledge_content);
        knowledgeBanner.setSwitchEnabled(false);
        knowledgeBanner.setAdapter(knowledgeAdapter);

        // Preselects the mileage tab to match the initial `channelIndex`; `updateChannelTab` sets
        // it again.
        mileageChannel.setSelected(true);
    }


    /**
     * Autoplay is on only for more than one entry. For example, 3 entries with a switch time of 5
     * give a 5000 ms delay, while 1 or 0 entries play no slides. A null list leaves the banner
     * unchanged.
     */
    private void setKnowledgeData(List<ContentEntity> dataList) {
        if (null != dataList) {
            if (dataList.size() > 1) {
                knowledgeBanner.setAutoPlay(true);
                knowledgeBanner.setDelayTime(switchTimeSeconds * 1000);
            } else {
                knowledgeBanner.setAutoPlay(false);
            }

            knowledgeBanner.setDatas(dataList);
        }
    }

    /**
     * An empty string changes nothing, so the previous number stays. For a real value the number
     * counts up from 0 with per-channel arguments: team passes 0 and 0, oil passes 1 and 1, and
     * mileage or any other index passes 1 and 3.
     */
    private void bindChannelValue(String numText) {
        if (!TextUtils.isEmpty(numText)) {
            if (NO_VALUE.equals(numText)) {
                channelNum.setText(ReportResources.StringRes.label_default_value);
            } else {
                int type = 0;
                int resultRound = 0;
                if (channelIndex == TYPE_TEAM) {
                    type = 0;
                    resultRound = 0;
                } else if (channelIndex != TYPE_OIL) {
                    type = 1;
                    resultRound = 3;
                } else {
                    type = 1;
                    resultRound = 1;
                }
                channelNum.animateTo(0, numText, ANIMATION_DURATION_MS, type, resultRound);
            }
        }
    }

    /**
     * Shows the knowledge list of the current channel; an index outside 0..2 leaves the banner as
     * it is.
     */
    private void refreshKnowledgeList() {
        if (channelIndex == TYPE_MILEAGE) {
            setKnowledgeData(mileageList);
        } else if (channelIndex == TYPE_OIL) {
            setKnowledgeData(oilList);
        } else if (channelIndex == TYPE_TEAM) {
            setKnowledgeData(teamList);
        }
    }

    /**
     * Null data hides the banner; otherwise the banner is shown, the slide interval is saved and
     * the knowledge lists are redistributed.
     */
    private void applyAnnounce(AnnounceEntity data) {
        if (null != data) {
            knowledgeBanner.setVisibility(View.VISIBLE);
            switchTimeSeconds = data.getSwitchTimeEntity().getSwitchTime();

            List<AnnounceContentEntity> announceList = data.getAnnounceList();
            // Types 0, 1 and 2 fill the mileage, oil and team lists; other types are ignored, and
            // if a type repeats, the last entry wins.
            for (AnnounceContentEntity entity : announceList) {
                if (entity.getType() == 0) {
                    mileageList = entity.getList();
                } else if (entity.getType() == 1) {
                    oilList = entity.getList();
                } else if (entity.getType() == 2) {
                    teamList = entity.getList();
                }
            }
            // Redraws the banner at once for whichever channel is currently selected.
            refreshKnowledgeList();
        } else {
            knowledgeBanner.setVisibility(View.GONE);
        }

    }

    /**
     * The year tip needs `currentTime` from the summary, so before that it is INVISIBLE; the tip
     * keeps its layout space, so the header does not shift. The team tip is always hidden.
     */
    private void updateSummaryText() {
        if (channelIndex == TYPE_MILEAGE) {
            bindChannelValue(mileageValue);

            if (currentTime > 0) {
                channelNumTip.setVisibility(View.VISIBLE);
                channelNumTip.setText(getString(ReportResources.StringRes.mileage_tip, getCurrentYear()));
            } else {
                channelNumTip.setVisibility(View.INVISIBLE);
            }
        } else if (channelIndex == TYPE_OIL) {
            bindChannelValue(oilValue);

            if (currentTime > 0) {
                channelNumTip.setVisibility(View.VISIBLE);
                channelNumTip.setText(getString(ReportResources.StringRes.oil_tip, getCurrentYear()));
            } else {
                channelNumTip.setVisibility(View.INVISIBLE);
            }
        } else if (channelIndex == TYPE_TEAM) {
            bindChannelValue(teamValue);
            channelNumTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restyles the header and tabs for `channelIndex`, then refreshes the number, banner and menu;
     * any index not matched falls into the mileage styling through `default`.
     */
    private void updateChannelTab() {
        switch (channelIndex) {
            case TYPE_MILEAGE:
            default:
                ThemeUtils.setStatusBarColor(getActivity(), getResources().getColor(
                        ReportResources.ColorRes.bg_report_mileage_tab_selected));
                headerLayout.setBackgroundResource(ReportResources.ReportDrawables.bg_summary_mileage);
                channelIcon.setImageResource(ReportResources.ReportDrawables.icon_summary_mileage);
                channelName.setText(ReportResources.StringRes.mileage);
                unitView.setText(ReportResources.StringRes.mileage_unit);

                mileageChannel.setSelected(true);
                oilChannel.setSelected(false);
                teamChannel.setSelected(false);
                break;
            case TYPE_OIL:
                ThemeUtils.setStatusBarColor(getActivity(), getResources().getColor(
                        ReportResources.ColorRes.bg_report_oil_tab_selected));
                headerLayout.setBackgroundResource(ReportResources.ReportDrawables.bg_summary_oil);
                channelIcon.setImageResource(ReportResources.ReportDrawables.icon_summary_oil);
                channelName.setText(ReportResources.StringRes.oil_wear);

                unitView.setText(ReportResources.StringRes.oil_unit);

                mileageChannel.setSelected(false);
                oilChannel.setSelected(true);
                teamChannel.setSelected(false);
                break;
            case TYPE_TEAM:
                ThemeUtils.setStatusBarColor(getActivity(), getResources().getColor(
                        ReportResources.ColorRes.bg_report_truck_teams_tab_selected));
                headerLayout.setBackgroundResource(ReportResources.ReportDrawables.bg_summary_truck_teams);
                channelIcon.setImageResource(ReportResources.ReportDrawables.icon_summary_truck_teams);
                channelName.setText(ReportResources.StringRes.truck_teams);

                unitView.setText(ReportResources.StringRes.truck_team_unit);

                mileageChannel.setSelected(false);
                oilChannel.setSelected(false);
                teamChannel.setSelected(true);

                break;
            // Index 3 changes no styling, but the refresh steps after the switch still run for it.
            case 3:
                break;

        }
        updateSummaryText();
        refreshKnowledgeList();

        // Builds the menu for the channel and pushes it into the adapter.
        menuItems = ReportMenuItem.itemsForType(channelIndex);
        menuAdapter.replaceItems(menuItems);

    }

    /**
     * Paints the mileage channel with placeholder values first, then starts the summary,
     * announcement and loader; each fills in its part when it returns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        channelIndex = TYPE_MILEAGE;
        updateChannelTab();
        loadSummary();
        loadAnnouncement();

        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    /**
     * Clicking the tab that is already selected returns early, with no analytics and no redraw.
     * Back finishes the activity and skips the redraw. Any other id redraws the current channel
     * unchanged.
     */
    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);

        int id = v.getId();
        if (id == ReportResources.IdRes.mileage_channel) {
            if (channelIndex == TYPE_MILEAGE) {
                return;
            }
            channelIndex = TYPE_MILEAGE;

            Analytics.reportClick(
                    v,
                    getResources().getString(ReportResources.StringRes.label_report_form_channel_mileage),
                    null,
                    "button");

        } else if (id == ReportResources.IdRes.oil_channel) {
            if (channelIndex == TYPE_OIL) {
                return;
            }
            channelIndex = TYPE_OIL;

            Analytics.reportClick(
                    v,
                    getResources().getString(ReportResources.StringRes.label_report_form_channel_oil),
                    null,
                    "button");
        } else if (id == ReportResources.IdRes.team_channel) {
            if (channelIndex == TYPE_TEAM) {
                return;
            }
            channelIndex = TYPE_TEAM;

            Analytics.reportClick(
                    v,
                    getResources().getString(ReportResources.StringRes.label_report_form_channel_teams),
                    null,
                    "button");
        } else if (id == ReportResources.IdRes.back_btn) {
            getActivity().finish();
            return;
        }

        updateChannelTab();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from XML are not applied
        // against the container.
        View v = inflater.inflate(ReportResources.LayoutRes.report_form_fragment, null);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Releases the truck-list loader together with the fragment.
        getLoaderManager().destroyLoader(LOADER_ID);
        super.onDestroy();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Any other id returns null, since only the truck-list loader is registered.
        if (id == LOADER_ID) {
            return new ReportTruckListLoader(getActivity());
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The team value is the count of loaded items; for example, 4 trucks become "4" and count
        // up with arguments 0 and 0. Null data keeps the previous value.
        if (loader.getId() == LOADER_ID && data != null) {
            teamValue = String.valueOf(((List) data).size());
            if (channelIndex == TYPE_TEAM) {
                updateSummaryText();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected String getPageName() {
        // Returns no page name; the page title is reported through `setUserVisibleHint` instead.
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Page-enter and resume events are sent only when the fragment becomes visible, not when
        // it is hidden.
        if (isVisibleToUser) {
            Analytics.onPageEnter(getActivity(),
                    getString(ReportResources.StringRes.label_report_form_page_title));
            Analytics.onPageResumed(getActivity());
        }
    }

}
