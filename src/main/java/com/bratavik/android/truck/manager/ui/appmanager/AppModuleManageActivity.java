/*
 * Lets the user choose and arrange the apps in a leading "my apps" group on one grid screen, up to
 * MAX_APP_COUNT of them. On create, AllAppLoader loads every module, and its result is handed to
 * AppModuleLoader. AppModuleLoader builds a first module from all apps that have a real order,
 * drops the module whose id is DEFAULT_MODULE_ID, and passes the list to AppModuleAdapter. The
 * adapter edits the shared App objects in place: taps in lower modules add or remove apps from the
 * first module, its delete marks remove them, and drags reorder only within it. The first change
 * enables the title bar's complete button, which sends every app to AppListLoader and returns
 * RESULT_OK once the save finishes.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.MessageDialogFragment2;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.util.IconConfig;
import com.bratavik.android.truck.manager.util.IconResolver;
import com.bratavik.android.truck.manager.util.UserSession;
import com.bratavik.android.truck.manager.util.ViewUtils2;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.loader.AllAppLoader;
import com.bratavik.android.truck.manager.loader.AppListLoader;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.chinawayltd.android.ClickTrackAspect;
import com.bratavik.android.utils.ComponentUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handles the callbacks for all three loader ids below, so every loader started here reports back
 * to onLoadFinished.
 */
public class AppModuleManageActivity extends BaseActivity implements androidx.loader.app.LoaderManager.LoaderCallbacks {

    /**
     * Most apps the first module may hold; a tap that would add a twelfth shows the add warning
     * instead.
     */
    static final int MAX_APP_COUNT = 11;
    /**
     * AppModuleLoader drops the module with this id from the list. Apps from it that are deleted
     * go to mExtraApps so a save still includes them.
     */
    static final int DEFAULT_MODULE_ID = 1;

    /**
     * 应用模块为“我的应用”
     */
    private static final int NO_ORDER = -1;

    private static final int MAX_SELECTED_ROWS = 16;

    // loader
    private static final int LOADER_MODULES = 1;
    /**
     * Loaders run in sequence: LOADER_MODULES feeds LOADER_SELECTED through onLoadFinished, and
     * LOADER_SAVE runs only from the complete button.
     */
    private static final int LOADER_SELECTED = 2;
    private static final int LOADER_SAVE = 3;

    // 宫格布局列数
    private static final int GRID_SPAN_COUNT = 4;

    private static final boolean DEBUG = false;

    private static final String TAG = "_AppModuleManageActivity";

    public static final String EXTRA_RESULT_LIST = "extra.resultList";
    @BindView(R.id.manage_view)
    RecyclerView mRecyclerView;

    private AppModuleAdapter mAdapter;
    private TitleBar mTitleBar;


    /**
     * Starts the screen for a result and does nothing when activity is null; RESULT_OK is set only
     * after a save completes.
     */
    public static void start(@Nullable Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, AppModuleManageActivity.class), requestCode);
    }

    /**
     * Creates the title bar only once, but every call disables the complete button again, so it
     * stays off until the adapter reports the first change.
     */
    private void initTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = TitleBar.create(this);
            mTitleBar.setTextSize(16, 2);
            mTitleBar.setText(getTitleText(), 1);
            mTitleBar.setText(getString(R.string.label_complete), 2);
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
            mTitleBar.setTextColor(getResources().getColorStateList(R.color.bg_black_btn), 2);
            mTitleBar.setTextColor(getResources().getColorStateList(R.color.bg_black_btn), 1);
            mTitleBar.setLeftListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClickTrackAspect.trackClick(v);
                    onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mTitleBar.setRightListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClickTrackAspect.trackClick(v);
                    // Saves the flattened list from getAllApps, which also renumbers the first
                    // module's apps from 1 to n.
                    saveApps(mAdapter.getAllApps());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mTitleBar.setLeftIcon(R.drawable.ic_back_black);
        }
        mTitleBar.setRightEnabled(false);
        mTitleBar.setBottomLineVisible(false);
    }

    private void setModules(List<AppModule> modules) {
        mAdapter.setModules(modules);
    }

    /**
     * 保存设置
     */
    private void saveApps(List<App> apps) {
        // With no apps nothing is saved and the screen stays open, because it finishes only when
        // LOADER_SAVE completes.
        if (apps == null || apps.isEmpty()) {
            return;
        }

        Bundle args = new Bundle();
        // The cast holds for lists from getAllApps, which builds an ArrayList. restartLoader is
        // used so each tap runs a fresh save with the new arguments.
        args.putParcelableArrayList("app_module_list", (ArrayList<App>) apps);
        args.putBoolean("delete_old_row", false);
        getSupportLoaderManager().restartLoader(LOADER_SAVE, args, this);
    }

    /**
     * Renumbers apps from 1 in list order and closes gaps: orders 2, 5, 9 become 1, 2, 3. It
     * changes the App objects themselves, so every list that shares them sees the new orders.
     */
    private static void updateAppOrder(List<App> modules) {
        int order = 1;
        for (App m : modules) {
            m.setAppOrder(order);
            order++;
        }
    }

    /**
     * Builds the module list the adapter shows. It is its own comparator, ordering apps by
     * ascending app order for the binary search below.
     */
    private static class AppModuleLoader extends androidx.loader.content.AsyncTaskLoader<List<AppModule>> implements Comparator<App> {
        private Bundle mArgs;
        private String mDescription;

        AppModuleLoader(Context context, Bundle args) {
            super(context);
            mArgs = args;
            mDescription = context.getString(R.string.my_app_description_in_app_manager);

            m.c.a.i.e.d(this);
        }

        @Override
        public int compare(App lhs, App rhs) {
            return lhs.getAppOrder() - rhs.getAppOrder();
        }

        @Override
        public List<AppModule> loadInBackground() {
            // Copies the list passed under EXTRA_RESULT_LIST, so adding and removing modules below
            // does not change the Bundle's list.
            List<AppModule> org = new ArrayList<>(mArgs.<AppModule>getParcelableArrayList(EXTRA_RESULT_LIST));

            // 创建“我的应用”模块
            AppModule myApp = new AppModule();
            myApp.setModuleName(mDescription);
            // The new module uses NO_ORDER as its id, and onBindChildViewHolder checks for that id
            // to mark its items as draggable.
            myApp.setModuleId((int) NO_ORDER);
            myApp.setModuleOrder(NO_ORDER);
            myApp.setUserId(UserSession.getUserId());

            List<App> tmp = new ArrayList<>();
            AppModule appCommon = null;

            // 处理已经选择的应用
            for (AppModule m : org) {
                // 整合已选应用
                for (App a : m.getApps()) {
                    // Apps with order NO_ORDER are unselected and stay only in their own module.
                    if (NO_ORDER == a.getAppOrder()) {
                        continue;
                    }

                    // 二分查找法插入有序列表（假定顺序是从小到大）
                    int idx = Collections.binarySearch(tmp, a, this);
                    if (idx < 0) {
                        // A miss returns minus the insertion point minus one, so this yields the
                        // insertion point: -3 becomes 2. On a hit the app goes in at the found
                        // index, beside the app with the equal order.
                        idx = -++idx;
                    }
                    tmp.add(idx, a);
                }

                // 记录常用模块,便于从列表中删除
                if (DEFAULT_MODULE_ID == m.getModuleId()) {
                    // The module is recorded here and removed after the loop, rather than while
                    // org is being iterated.
                    appCommon = m;
                }
            }

            // 刷新时由于之前可能是不连续的，这里刷新app的顺序
            updateAppOrder(tmp);

            // 整合Module
            myApp.addAllApp(tmp);
            // The selected-apps module always goes first; the adapter relies on index 0 for
            // getFirstModuleApps, the delete marks and the highlight colour.
            org.add(0, myApp);

            // 从列表中删除常用模块
            if (appCommon != null) {
                org.remove(appCommon);
            }
            return org;
        }

        @Override
        protected void s() {
            super.s();
            h();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.label_manager_app);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {
        loader.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_module_manage_layout);
        ButterKnife.bind(this);
        initTitleBar();

        //设置Grid布局样式
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        layoutManager.R3(new GridLayoutManager.c() {
            @Override
            public int f(int position) {
                // Module titles span all GRID_SPAN_COUNT columns, so each starts its own row; each
                // app fills one cell.
                return mAdapter.isGroup(position) ? GRID_SPAN_COUNT : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // 设置 adapter
        AppModuleAdapter adapter = new AppModuleAdapter(this);
        // One-shot listener: the first change enables the complete button and then unregisters
        // itself. mAdapter is assigned below, before any user change can reach this code.
        adapter.setOnChangeListener(new AppModuleAdapter.OnChangeListener() {
            @Override
            public void onChanged() {
                mTitleBar.setRightEnabled(true);
                mAdapter.setOnChangeListener(null);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Drag support is attached once, and DragCallback limits drags to the first module.
        adapter.attachDragHelper(mRecyclerView);
        mAdapter = adapter;

        // 加载数据
        getSupportLoaderManager().initLoader(LOADER_MODULES, null, this);
    }

    @Override
    public void onEventMainThread(AppEvent appEvent) {
        // Any AppEvent closes the screen after handleEvent, without setting a result.
        handleEvent(appEvent);
        finish();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object result) {
        if (loader == null) {
            return;
        }
        switch (loader.getId()) {
            case LOADER_MODULES: {
                // A null result still continues the chain with an empty list, so the adapter shows
                // at least the empty selected-apps module.
                if (result == null) {
                    result = new ArrayList<>();
                }
                if (result instanceof List) {
                    List<AppModule> list = (List<AppModule>) result;
                    Bundle args = new Bundle();
                    // Reuses the list when it is already an ArrayList and otherwise copies it,
                    // because the Bundle needs an ArrayList.
                    args.putParcelableArrayList(EXTRA_RESULT_LIST, list instanceof ArrayList ? (ArrayList<AppModule>) list : new ArrayList<>(list));
                    getSupportLoaderManager().restartLoader(LOADER_SELECTED, args, this);
                }
                break;
            }
            case LOADER_SELECTED: {
                if (result instanceof List) {
                    setModules((List<AppModule>) result);
                }
                break;
            }
            case LOADER_SAVE: {
                // Reached only after AppListLoader finishes the save.
                setResult(RESULT_OK);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_MODULES:
                return new AllAppLoader(this).setForceRefresh(true);
            case LOADER_SELECTED:
                return new AppModuleLoader(this, args);
            case LOADER_SAVE: {
                return new AppListLoader(this, args);
            }
            default: {
                break;
            }
        }
        // Unknown ids produce no loader.
        return null;
    }

    /**
     * Shows the dialog only when given this activity; any other context is ignored.
     */
    private static void showDeleteWarning(Context context) {
        if (context instanceof AppModuleManageActivity) {
            MessageDialogFragment2 fragment = new MessageDialogFragment2();
            fragment.setMessage(context.getString(R.string.warning_app_manager_delete));
            fragment.setPositiveText(context.getString(R.string.label_known));
            ComponentUtils.showDialogFragment(fragment, ((AppModuleManageActivity) context).getSupportFragmentManager(), "DelWarning");
        }
    }

    private static void showAddWarning(Context context) {
        if (context instanceof AppModuleManageActivity) {
            MessageDialogFragment2 fragment = new MessageDialogFragment2();
            fragment.setMessage(context.getString(R.string.warning_app_manager_add));
            fragment.setPositiveText(context.getString(R.string.label_known));
            ComponentUtils.showDialogFragment(fragment, ((AppModuleManageActivity) context).getSupportFragmentManager(), "DelWarning");
        }
    }

    private static class GridItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind because holders are reused. It is true only for items of the module
         * whose id is NO_ORDER, and DragCallback lets only those items be dragged.
         */
        boolean isFixed;
        TextView mTextView;
        ImageView mIconView;
        ImageView mMarkView;

        GridItemViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) ViewUtils2.findView(itemView, R.id.text);
            mIconView = (ImageView) ViewUtils2.findView(itemView, R.id.icon);
            mMarkView = (ImageView) ViewUtils2.findView(itemView, R.id.mark_icon);
        }

        private void bindIcon(String defaultText, final String imageUrl) {
            // The resolved placeholder is shown first and stays in place when the URL is empty.
            mIconView.setImageResource(IconResolver.getIconRes(defaultText));
            if (!TextUtils.isEmpty(imageUrl)) {
                // onBindChildViewHolder sets the tag just before this call. When the holder is
                // reused for another app its tag changes, so a late bitmap for the old URL is
                // discarded here.
                com.nostra13.universalimageloader.core.display.BitmapDisplayer listener = new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
                        // 判断tag与图片地址是否相同，相同则设置图片，不同则抛弃
                        if (imageUrl.equals(mIconView.getTag())) {
                            mIconView.setImageBitmap(bitmap);
                        }
                    }
                };
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, mIconView, IconConfig.createOptionsBuilder().displayer(listener).build());
            }
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) ViewUtils2.findView(itemView, R.id.title);
        }
    }

    /**
     * Shows each module as a title row followed by its apps. Index 0 of mModules is the
     * selected-apps module, and edits move shared App objects between it and the other modules.
     */
    private static class AppModuleAdapter extends BaseRecyclerAdapter<TitleViewHolder, GridItemViewHolder, RecyclerView.ViewHolder> {

        interface OnChangeListener {
            void onChanged();
        }

        private List<AppModule> mModules = new ArrayList<>();
        private List<App> mExtraApps = new ArrayList<>(); // 被移除的应用存于此，可以显示在应用模块列表中

        private OnChangeListener mListener;

        AppModuleAdapter(Context context) {
            super(context);
        }

        /**
         * Needs at least one module to be present; AppModuleLoader always puts the selected-apps
         * module first.
         */
        private List<App> getFirstModuleApps() {
            return mModules.get(0).getApps();
        }

        private List<App> getAllApps() {
            // Builds the list in three parts: the first module's apps in their shown order,
            // numbered from 1; then every other app once; then the apps deleted from the dropped
            // module. contains relies on App equality, so an app already in the first module is
            // not added a second time.
            List<App> apps = new ArrayList<>(getFirstModuleApps());
            updateAppOrder(apps);
            for (AppModule m : mModules) {
                for (App app : m.getApps()) {
                    if (apps.contains(app)) {
                        continue;
                    }
                    apps.add(app);
                }
            }
            apps.addAll(mExtraApps);
            return apps;
        }

        private void setAppSelected(App app, final boolean selected) {
            List<App> firstMod = getFirstModuleApps();
            if (selected) {
                //首个模块中填叫num+1的数值订
                int order = firstMod.isEmpty() ? 1 : 1 + firstMod.get(firstMod.size() - 1).getAppOrder();
                app.setAppOrder(order);
                firstMod.add(app);
                w(firstMod.size());
                y(0, firstMod.size());
            } else {
                // An app that is not in the first module is left unchanged.
                int index = firstMod.indexOf(app);
                if (index >= 0) {
                    firstMod.remove(index);
                    app.setAppOrder(NO_ORDER);
                    C(index + 1);
                    y(0, firstMod.size());
                }
            }
        }

        private void bindDeleteButton(final App app, final GridItemViewHolder holder, final int position, final List<App> apps) {
            // Clears the click listener that bindSelectButton may have set when this holder showed
            // a lower module.
            holder.a.setOnClickListener(null);
            holder.mMarkView.setImageResource(R.drawable.ic_delete);
            holder.mMarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClickTrackAspect.trackClick(v);
                    // The first module must keep at least one app, so deleting the last one shows
                    // a warning instead.
                    if (apps.size() <= 1) {
                        showDeleteWarning(getContext());
                    } else if (apps.remove(app)) {
                        //如果此app属于常用模块（已从列表中移除），需加入mExtraApps，保存时才不会丢失
                        if (DEFAULT_MODULE_ID == app.getModuleId()) {
                            mExtraApps.add(app);
                        }
                        // Deselecting the app and setting its order to NO_ORDER makes its tick in
                        // a lower module show as unselected, and keeps AppModuleLoader from
                        // putting it back on reload.
                        app.setSelected(false);
                        app.setAppOrder(NO_ORDER);
                        C(position);
                        y(0, h());
                        if (mListener != null) {
                            mListener.onChanged();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Lower-module items toggle on a tap anywhere on the item; the delete mark's listener from
         * an earlier bind is cleared.
         */
        private void bindSelectButton(final App app, final GridItemViewHolder holder, final int appFlatPos, final int appManagePos) {
            updateSelectIcon(app.isSelected(), holder.mMarkView);
            holder.mMarkView.setOnClickListener(null);
            holder.a.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ClickTrackAspect.trackClick(v);
                    boolean addApp = !app.isSelected();
                    int firstModuleSize = getFirstModuleApps().size();
                    if (addApp) {
                        // Adding is refused once the first module holds MAX_APP_COUNT apps, and
                        // removing is refused when it holds only one. Both paths report the click
                        // before returning.
                        if (firstModuleSize >= AppModuleManageActivity.MAX_APP_COUNT) {
                            showAddWarning(getContext());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                    } else {
                        if (firstModuleSize <= 1) {
                            showDeleteWarning(getContext());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                    }

                    if (app.isSelected()) {
                        app.setSelected(false);
                    } else {
                        app.setSelected(true);
                    }

                    // Moves the app into or out of the first module to match the new selection,
                    // then refreshes the tick.
                    setAppSelected(app, app.isSelected());
                    updateSelectIcon(app.isSelected(), holder.mMarkView);
                    if (mListener != null) {
                        mListener.onChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        private static void updateSelectIcon(boolean selected, ImageView image) {
            if (selected) {
                image.setImageResource(R.drawable.icon_app_selected);
            } else {
                image.setImageResource(R.drawable.icon_app_unselected);
            }
        }

        private void setOnChangeListener(OnChangeListener listener) {
            mListener = listener;
        }

        @Override
        protected void onBindGroupViewHolder(TitleViewHolder holder, int position, int groupPos) {
            AppModule module = mModules.get(groupPos);
            holder.mTitleView.setText(module.getModuleName());
            if (groupPos == 0) {
                holder.a.setBackgroundColor(holder.a.getContext().getResources().getColor(R.color.bg_app_module_index));
            } else {
                holder.a.setBackgroundColor(holder.a.getContext().getResources().getColor(R.color.white));
            }

        }

        @Override
        protected void onBindChildViewHolder(GridItemViewHolder holder, int flatPosition, int appManagePos, int appPos, int appFlatPos) {
            AppModule module = mModules.get(appPos);
            // Here appPos is the module index and appFlatPos is the app's index within that
            // module.
            holder.isFixed = NO_ORDER == module.getModuleId();

            List<App> apps = module.getApps();
            // An empty module has no children, so this guards a bind that has no data.
            if (apps.isEmpty()) {
                return;
            }

            App app = apps.get(appFlatPos);
            holder.mTextView.setText(app.getAppName());

            // 设置为新的
            String iconUrl = app.getLargerImage();
            // The tag must be set before bindIcon, because its displayer compares against it.
            holder.mIconView.setTag(iconUrl);
            holder.bindIcon(app.getAppName(), iconUrl);

            // The first module gets delete marks; every other module gets selection ticks.
            if (appPos == 0) {
                bindDeleteButton(app, holder, appManagePos, apps);
            } else {
                bindSelectButton(app, holder, appFlatPos, appPos);
            }


            if (appPos == 0) {
                holder.a.setBackgroundColor(holder.a.getContext().getResources().getColor(R.color.bg_app_module_index));
            } else {
                holder.a.setBackgroundColor(holder.a.getContext().getResources().getColor(R.color.white));
            }
        }

        @Override
        protected TitleViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int groupViewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_item_title, viewGroup, false);
            TitleViewHolder holder = new TitleViewHolder(v);
            return holder;
        }

        @Override
        protected GridItemViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int childViewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_grid_item, viewGroup, false);
            GridItemViewHolder holder = new GridItemViewHolder(v);
            return holder;
        }

        @Override
        protected int getChildCount(int groupPos) {
            // Group indexes past the end of the list have no children.
            return groupPos < mModules.size() ? mModules.get(groupPos).getApps().size() : 0;
        }

        @Override
        protected int getGroupCount() {
            return mModules == null ? 0 : mModules.size();
        }

        private void setModules(List<AppModule> modules) {
            mModules.clear();
            // Null or empty input leaves the adapter with no modules.
            if (modules != null && modules.size() > 0) {
                mModules.addAll(modules);
            }
            r();
        }

        void attachDragHelper(RecyclerView recyclerView) {
            ItemTouchHelper helper = new ItemTouchHelper(new DragCallback());
            helper.attachToRecyclerView(recyclerView);
        }

        private class DragCallback extends ItemTouchHelper.Callback {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                final int toFlatPos = to.getAdapterPosition();
                // Drops onto title rows or the footer are refused.
                if (isGroup(toFlatPos) || isFooter(toFlatPos)) {
                    return false;
                }

                final int fromFlatPos = from.getAdapterPosition();
                // 不允许拖拽到其他模块
                if (getGroupIndex(toFlatPos) > 0) {
                    return false;
                }

                final List<App> apps = getFirstModuleApps();
                final int fromAppPos = getChildIndex(fromFlatPos);
                final int toAppPos = getChildIndex(toFlatPos);

                // 更新view及数据
                apps.add(toAppPos, apps.remove(fromAppPos));
                AppModuleAdapter.this.x(fromFlatPos, toFlatPos);
                if (mListener != null) {
                    mListener.onChanged();
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                // 滑动事件
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                int dragFlags = 0;
                boolean draggable = false;
                if (holder instanceof GridItemViewHolder) {
                    draggable = ((GridItemViewHolder) holder).isFixed;
                }

                if (draggable) {
                    // isFixed holds only for first-module items, so only they get drag flags;
                    // swipe flags are always zero, so no item can be swiped away.
                    dragFlags = ItemTouchHelper.Callback.makeMovementFlags(15, 0);
                }
                return dragFlags;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the back press before the default handling closes the screen without setting a
        // result.
        ClickTrackAspect.trackBackPressed();
        super.onBackPressed();
    }
}
