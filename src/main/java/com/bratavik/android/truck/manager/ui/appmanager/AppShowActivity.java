/*
 * Shows app modules in a grid, each as a full-width title row followed by its app icons four to a
 * row, with an extra first module that gathers every app carrying an order. Two loaders run in
 * sequence: the module loader fetches the modules, and onLoadFinished packs its result into a
 * Bundle and restarts the second loader, whose background pass builds the list the adapter shows.
 * Tapping an icon hands the app to the home page fragment if that fragment is still alive. When
 * the management screen opened from the title bar returns OK, modules load again and OK is passed
 * back to the caller on leaving.
 */
package com.bratavik.android.truck.manager.ui.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.loader.AllAppLoader;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.fragment.homepage.HomePageFragment;
import com.bratavik.android.truck.manager.utils.IconConfig;
import com.bratavik.android.truck.manager.utils.IconResolver;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.UserSession;
import com.bratavik.android.truck.manager.utils.ViewUtils2;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.chinawayltd.android.ClickTrackAspect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppShowActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    @BindView(R.id.manage_view)
    RecyclerView mRecyclerView;

    private AppModuleAdapter adapter;

    private static final int MY_APP_LOADER_ID = 2;

    private static final boolean DEBUG = false;

    private static final String TAG = "AppShowActivity";

    private static final int MODULE_LOADER_ID = 1;

    private static final int RESULT_OK = Activity.RESULT_OK;

    private static final int TITLE_FLAGS = 16;

    private static final int SPAN_COUNT = 4;

    private TitleBar titleBar;

    /**
     * Set only when the management screen returns OK for request code 1; onBackPressed reads it to
     * report RESULT_OK to whoever started this screen.
     */
    boolean appsChanged = false;

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_truck_all_app);
    }

    /**
     * Builds and wires the title bar only on the first call, but every call makes the bar visible
     * and hides its right button again.
     */
    private void initTitleBar() {
        if (null == titleBar) {
            titleBar = TitleBar.create(this);
            titleBar.setFlags(TITLE_FLAGS, 2);
            titleBar.setText(getPageTitle(), 1);
            titleBar.setText(getString(R.string.label_manager_app), 2);
            titleBar.setTitleColor(getResources().getColor(R.color.white));
            titleBar.setTintList(getResources().getColorStateList(R.color.bg_black_btn), 2);
            titleBar.setTintList(getResources().getColorStateList(R.color.bg_black_btn), 1);
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClickTrackAspect.trackClick(v);
                    onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClickTrackAspect.trackClick(v);
                    // Request code 1 is what onActivityResult matches to reload modules when the
                    // management screen comes back with OK.
                    AppModuleManageActivity.start(AppShowActivity.this, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            titleBar.setLeftIcon(R.drawable.ic_back_black);
        }
        titleBar.setVisible(true);
        titleBar.setRightVisible(false);
    }

    /**
     * 把应用信息展示给用户
     */
    private void showModules(List<AppModule> modules) {
        // The adapter copies the list, so later changes to the loader's list do not reach the
        // displayed data.
        adapter.setModules(modules);
    }

    /**
     * Renumbers in place, starting at 1 and following list order, so gaps are closed: apps sorted
     * with orders 3, 7, 12 become 1, 2, 3. The App objects are the ones taken from the modules, so
     * their own order values change as well.
     */
    private static void assignAppOrder(List<App> appList) {
        int order = 1;
        for (App app : appList) {
            app.setAppOrder(order++);
        }
    }

    /**
     * 启动当前的 {@link AppShowActivity} 界面。
     */
    public static void start(@Nullable Activity activity, int requestCode) {
        // A null caller makes this a no-op. The screen is started for a result so the caller can
        // learn that apps changed.
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, AppShowActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        loader.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, or a cancelled management screen, falls through to the base class and
        // leaves appsChanged untouched.
        if (RESULT_OK == resultCode && 1 == requestCode) {
            getSupportLoaderManager().initLoader(MODULE_LOADER_ID, null, this);
            appsChanged = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        ClickTrackAspect.trackBackPress();
        // After a change, the screen finishes with RESULT_OK so the caller can refresh; otherwise
        // the normal back handling runs with no result set.
        if (appsChanged) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_module_manage_layout);
        ButterKnife.bind(this);
        initTitleBar();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Group title rows span all four columns and each app icon takes one, so titles always
        // start a new row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is read only when the grid lays out, which happens after the field is
                // assigned later in this method.
                if (adapter.isGroupPosition(position)) {
                    return SPAN_COUNT;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        AppModuleAdapter adapter = new AppModuleAdapter(this);
        mRecyclerView.setAdapter(adapter);
        this.adapter = adapter;
        getSupportLoaderManager().initLoader(MODULE_LOADER_ID, null, this);
    }

    @Override
    public void onEventMainThread(AppEvent event) {
        handleAppEvent(event);
        finish();
    }

    /**
     * 加载数据完成
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (null == loader) {
            return;
        }
        final int loaderId = loader.getId();
        switch (loaderId) {
            case MODULE_LOADER_ID: {
                // A null result is turned into an empty list, so the second loader still runs and
                // at least the synthesized first module is shown.
                if (data == null) {
                    data = new ArrayList<AppModule>();
                }
                if (data instanceof List<?>) {
                    List<AppModule> modules = (List<AppModule>) data;
                    Bundle arg = new Bundle();
                    // putParcelableArrayList accepts only an ArrayList, so any other List type is
                    // copied first.
                    ArrayList<AppModule> appModuleArrayList = (modules instanceof ArrayList<?>) ? (ArrayList<AppModule>) modules : new ArrayList<AppModule>(modules);
                    arg.putParcelableArrayList(AppModuleLoader.EXTRA_RESULT_LIST, appModuleArrayList);
                    // restartLoader, not initLoader, so each new module result drops the earlier
                    // second loader and rebuilds from the new arguments.
                    getSupportLoaderManager().restartLoader(MY_APP_LOADER_ID, arg, this);
                }
                break;
            }

            case MY_APP_LOADER_ID:
                if (data instanceof List<?>) {
                    @SuppressWarnings("unchecked") List<AppModule> modules = (List<AppModule>) data;
                    showModules(modules);
                }
                break;
        }
    }

    /**
     * 根据加载id创建出对应的loader
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case MY_APP_LOADER_ID: {
                return new AppModuleLoader(this, args);
            }
            case MODULE_LOADER_ID: {
                return new AllAppLoader(this).setFlag(true);
            }
        }
        // Unknown ids get no loader.
        return null;
    }

    private static class GridItemHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        TextView nameText;

        boolean isMyApp;

        GridItemHolder(View itemView) {
            super(itemView);
            nameText = ViewUtils2.findView(itemView, R.id.text);
            iconView = ViewUtils2.findView(itemView, R.id.icon);
            final ImageView markIcon = ViewUtils2.findView(itemView, R.id.mark_icon);
            // INVISIBLE rather than GONE keeps the mark's space in the layout, so icons line up
            // the same in every cell.
            markIcon.setVisibility(View.INVISIBLE);
        }

        private void loadIcon(String name, String url) {
            // A bundled icon chosen by name is shown at once, and it stays in place when the url
            // is empty or the download never arrives.
            iconView.setImageResource(IconResolver.getIconRes(name));
            if (!TextUtils.isEmpty(url)) {
                com.nostra13.universalimageloader.core.display.BitmapDisplayer listener = new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                    @Override
                    public void display(Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware loadedFrom, com.nostra13.universalimageloader.core.assist.LoadedFrom imageLoadingFailReason) {
                        // the holder may have been rebound to another url meanwhile
                        if (url.equals(iconView.getTag())) {
                            iconView.setImageBitmap(loadedImage);
                        }
                    }
                };
                // The custom displayer replaces the library's default one, so the url-tag check in
                // display decides whether the bitmap is applied.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, iconView, IconConfig.newOptionsBuilder().displayer(listener).build());
            }
        }
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        TitleHolder(View itemView) {
            super(itemView);
            titleText = ViewUtils2.findView(itemView, R.id.title);
        }
    }

    private static class AppModuleAdapter extends BaseRecyclerAdapter<TitleHolder, GridItemHolder, RecyclerView.ViewHolder> {

        private List<AppModule> modules = new ArrayList<AppModule>();

        Activity activity;

        AppModuleAdapter(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @SensorsDataInstrumented
        private void onAppClicked(final App app, View v) {
            // The fragment is reached through a static weak reference, so it may have been
            // collected; in that case the user gets a toast asking them to go back to the home
            // page and open this page again.
            WeakReference<HomePageFragment> homePageFragmentWeakRef = HomePageFragment.instanceRef;
            if (null == homePageFragmentWeakRef || null == homePageFragmentWeakRef.get()) {
                ToastUtils.show(getContext().getApplicationContext(), "返回主页，重进此页面");
            } else {
                HomePageFragment ins = homePageFragmentWeakRef.get();
                ins.openApp(activity, v, app);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void setModules(List<AppModule> appModules) {
            // Null or empty input leaves the adapter empty, and the refresh still runs, so stale
            // rows are cleared.
            modules.clear();
            if (null != appModules && appModules.size() > 0) {
                modules.addAll(appModules);
            }
            notifyDataSetChanged();
        }

        @Override
        protected int getChildCount(int group) {
            // Group indexes past the end report no children instead of throwing.
            if (group < modules.size()) {
                return modules.get(group).getApps().size();
            }
            return 0;
        }

        @Override
        protected int getGroupCount() {
            return modules == null ? 0 : modules.size();
        }

        @Override
        protected void onBindGroupViewHolder(TitleHolder holder, int viewType, int groupPos) {
            AppModule module = modules.get(groupPos);
            holder.titleText.setText(module.getModuleName());
            // The first group is the synthesized module from AppModuleLoader; it and its icons
            // share a tinted background so the whole first section stands apart.
            if (groupPos == 0) {
                holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.bg_app_module_index));
            } else {
                holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            }
        }

        @Override
        protected void onBindChildViewHolder(GridItemHolder holder, int viewType, int flatPos, int groupPos, int childPos) {
            final AppModule module = modules.get(groupPos);
            // -1 is the module id AppModuleLoader gives the synthesized first module.
            holder.isMyApp = (-1 == module.getModuleId());
            List<App> apps = module.getApps();
            if (apps.isEmpty()) {
                // TODO 增加空视图
                return;
            }
            final App app = apps.get(childPos);
            holder.nameText.setText(app.getAppName());
            final String url = app.getLargerImage();
            // The tag must be set before loadIcon, because the displayer compares it with the url
            // to drop bitmaps that arrive after this holder was rebound.
            holder.iconView.setTag(url);
            holder.loadIcon(app.getAppName(), url);
            if (groupPos == 0) {
                holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.bg_app_module_index));
            } else {
                holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            }
            // The listener is replaced on each bind, so a recycled holder always opens the app it
            // currently shows.
            holder.itemView.setOnClickListener(v -> {
                onAppClicked(app, v);
            });
        }

        @Override
        protected TitleHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_item_title, parent, false);
            return new TitleHolder(itemView);
        }

        @Override
        protected GridItemHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_grid_item, parent, false);
            return new GridItemHolder(itemView);
        }
    }

    /**
     * Acts as its own comparator, ordering apps by ascending appOrder, both for the sorted insert
     * in loadInBackground and nowhere else in the shown code.
     */
    private static class AppModuleLoader extends AsyncTaskLoader<List<AppModule>> implements Comparator<App> {

        private static final String EXTRA_RESULT_LIST = "extra.resultList";

        private String myAppDescription;

        private Bundle resultBundle;

        AppModuleLoader(Context context, Bundle bundle) {
            super(context);
            this.resultBundle = bundle;
            myAppDescription = context.getString(R.string.my_app_description);
            m.c.a.i.e.d(this);
        }

        @Override
        public int compare(App left, App right) {
            return left.getAppOrder() - right.getAppOrder();
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // Loads on every start and keeps no cached result, so each start rebuilds the list.
            forceLoad();
        }

        @Override
        public List<AppModule> loadInBackground() {
            // Copied, so the inserts and removals below do not touch the list stored in the
            // Bundle.
            List<AppModule> list = new ArrayList<AppModule>(resultBundle.getParcelableArrayList(EXTRA_RESULT_LIST));
            AppModule mineModule = new AppModule();
            mineModule.setModuleName(myAppDescription);
            // Id -1 marks this module for the adapter; order -1 matches the value used to skip
            // apps below.
            mineModule.setModuleId(-1);
            mineModule.setModuleOrder(-1);
            mineModule.setUserId(UserSession.getUserId());
            List<App> values = new ArrayList<App>();
            AppModule expressAppModule = null;
            for (AppModule module : list) {
                List<App> apps = module.getApps();
                for (App app : apps) {
                    // Apps with order -1 are left out of the first module but stay in their own
                    // module.
                    if (-1 == app.getAppOrder()) {
                        continue;
                    }
                    // keep the collected apps sorted by their order
                    int index = Collections.binarySearch(values, app, this);
                    // A miss gives -(insertionPoint) - 1, so -3 maps back to index 2. A hit on an
                    // equal order inserts at the matched index, which leaves ties in no fixed
                    // relative order.
                    if (index < 0) {
                        index = -index - 1;
                    }
                    values.add(index, app);
                }
                // Module id 1 is remembered so it can be dropped from the list after its ordered
                // apps have been gathered into the first module.
                if (1 == module.getModuleId()) {
                    expressAppModule = module;
                }
            }
            assignAppOrder(values);
            mineModule.addAllApp(values);
            // Index 0 puts the synthesized module first, which is what the adapter's first-group
            // tint relies on.
            list.add(0, mineModule);
            if (null != expressAppModule) {
                list.remove(expressAppModule);
            }
            return list;
        }
    }

}
