/*
 * Shows the apps of the first app module in a four-column grid and lets the user toggle each one.
 * Toggled apps build up in the adapter's selectedApps list. On back, if any app was toggled, the
 * screen runs a loader chain. The module-list loader fills the grid at start; the app-list loader
 * is then started with the toggled apps pinned; its result goes to AppListSaver; when that
 * finishes, the activity closes with RESULT_OK. onCreateLoader and onLoadFinished route each step
 * by loader id.
 */
package com.bratavik.android.truck.manager.ui;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.loader.AppListLoader;
import com.bratavik.android.truck.manager.loader.AppListSaver;
import com.bratavik.android.truck.manager.loader.AppModuleListLoader;
import com.bratavik.android.truck.manager.util.IconResources;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class G7LabMainActivity extends BaseActivity implements androidx.loader.app.LoaderManager.LoaderCallbacks {

    /**
     * Number of grid columns.
     */
    private static final int COLUMN_COUNT = 4;
    private static final int LOADER_APP_LIST = 1;
    private static final int LOADER_MODULE_LIST = 2;
    private static final int LOADER_DELETE_OLD = 3;
    private RecyclerView recyclerView;
    private AppGridAdapter adapter;

    private TitleBar toolbar;

    /**
     * Gives the toggled apps to the app-list loader, which takes them as its pinned list.
     */
    private List<App> getAppList() {
        return adapter.getSelectedApps();
    }

    private void setupToolbar() {
        // The title bar is built only once. The right action is disabled on every call until an
        // app is toggled.
        if (toolbar == null) {
            toolbar = TitleBar.createThemed(this);
            toolbar.setTitle(getString(R.string.title_g7_laboratory_desc_title), 1);
            toolbar.setActionBarColor(getResources().getColor(R.color.white));
            toolbar.setTextColorList(getResources().getColorStateList(R.color.bg_black_btn), 1);
            toolbar.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    onBackPressed();
                }
            });
            toolbar.setBackIcon(R.drawable.ic_back_black);
        }
        toolbar.setRightEnabled(false);
    }

    /**
     * True once any app has been tapped, including an app toggled back off. Example: tapping A on
     * and then off leaves selectedApps as [A], so back still runs the save chain.
     */
    private boolean hasApps() {
        List<App> apps = adapter.getSelectedApps();
        return apps != null && apps.size() > 0;
    }

    private void loadAppModules() {
        // restartLoader drops any earlier load with this id, so each back press starts a fresh
        // app-list load.
        getSupportLoaderManager().restartLoader(LOADER_APP_LIST, null, this);
    }

    private void saveAppsAndDelete(List<App> apps) {
        Bundle params = new Bundle();
        // The cast needs the app-list loader to return an ArrayList, because Bundle only accepts
        // that type for parcelable lists.
        params.putParcelableArrayList("app_module_list", (ArrayList<App>) apps);
        params.putBoolean("delete_old_row", false);
        getSupportLoaderManager().restartLoader(LOADER_DELETE_OLD, params, this);
    }

    /**
     * Sorts in place, ascending by order in module. Collections.sort is stable, so apps with equal
     * order keep their relative positions.
     */
    private void sortAppsByOrder(@androidx.annotation.NonNull List<App> apps) {
        Collections.sort(apps, new Comparator<App>() {
            @Override
            public int compare(App lhs, App rhs) {
                int left = lhs.getOrderInModule();
                int right = rhs.getOrderInModule();
                if (left < right) {
                    return -1;
                } else if (left > right) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, G7LabMainActivity.class), requestCode);
    }

    /**
     * Only the first module's apps are used, and they are sorted inside that module's own list. It
     * returns null when there is no module, which setApps treats as an empty grid.
     */
    private List<App> extractApps(List<AppModule> appModules) {
        if (appModules != null && appModules.size() > 0) {
            List<App> apps = appModules.get(0).getApps();
            sortAppsByOrder(apps);
            return apps;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        if (hasApps()) {
            loadAppModules();
        } else {
            // Without any toggles nothing is saved and the caller gets RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_module_off_line_manage_layout);
        setupToolbar();
        recyclerView = findViewById(R.id.app_grid);
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMN_COUNT);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppGridAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnAppSelectedListener(new AppGridAdapter.OnAppSelectedListener() {
            @Override
            public void onSelected(int position) {
                toolbar.setRightEnabled(true);
            }
        });
        // initLoader reuses an existing module-list loader with this id if one exists. Its result
        // reaches onLoadFinished, which fills the grid.
        getSupportLoaderManager().initLoader(LOADER_MODULE_LIST, null, this);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleTitleHolderEvent(event);
        finish();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object data) {
        if (loader != null) {
            // Branches on loader.getId() against the LOADER_ constants. Each result starts the next
            // step of the chain.
            if (loader.getId() == LOADER_MODULE_LIST) {
                adapter.setApps(extractApps((List<AppModule>) data));
            } else if (loader.getId() == LOADER_APP_LIST) {
                saveAppsAndDelete((List<App>) data);
            } else if (loader.getId() == LOADER_DELETE_OLD) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {
        loader.reset();
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int id, Bundle args) {
        // Loader ids map to the three steps. An unknown id gets null.
        if (id == LOADER_MODULE_LIST) {
            return new AppModuleListLoader(this, 1);
        } else if (id == LOADER_APP_LIST) {
            return new AppListLoader(this, false).setPinned(getAppList(), 3);
        } else if (id == LOADER_DELETE_OLD) {
            return new AppListSaver(this, args);
        }
        return null;
    }

    private static class AppItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        ImageView markIcon;

        AppItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text);
            markIcon = view.findViewById(R.id.mark_icon);
            iconView = view.findViewById(R.id.icon);
        }

        /**
         * The bundled large icon is shown at once. When an image URL exists, the downloaded bitmap
         * replaces it only if the view's tag still holds that URL, so a recycled view now bound to
         * another app does not get the old image.
         */
        private void bindIcon(String appName, final String imageUrl) {
            iconView.setImageResource(IconResources.getLargeIcon(appName));
            if (!TextUtils.isEmpty(imageUrl)) {
                com.nostra13.universalimageloader.core.display.BitmapDisplayer listener = new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                    @Override
                    public void display(Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
                        if (imageUrl.equals(iconView.getTag())) {
                            iconView.setImageBitmap(loadedImage);
                        }
                    }
                };
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, iconView, ImageLoadHelper.createDefaultOptions().displayer(listener).build());
            }
        }
    }

    /**
     * Grid adapter holding every app shown and the list of apps the user has tapped. Taps flip
     * each App's own selected flag.
     */
    static class AppGridAdapter extends RecyclerView.Adapter<AppItemViewHolder> {

        private List<App> apps = new ArrayList<>();
        private Context context;
        private List<App> selectedApps = new ArrayList<>();
        private OnAppSelectedListener listener;

        AppGridAdapter(Context context) {
            this.context = context;
        }

        private List<App> getSelectedApps() {
            return selectedApps;
        }

        /**
         * Copies the given apps into the adapter's own list. Null or empty input clears the grid.
         */
        private void setApps(List<App> apps) {
            this.apps.clear();
            if (apps != null && !apps.isEmpty()) {
                this.apps.addAll(apps);
            }
            notifyDataSetChanged();
        }

        private void updateSelectionIcon(boolean selected, ImageView icon) {
            if (selected) {
                icon.setImageResource(R.drawable.icon_app_selected);
            } else {
                icon.setImageResource(R.drawable.ic_app_add);
            }
        }

        private void setOnAppSelectedListener(OnAppSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(final AppItemViewHolder holder, final int position) {
            final App app = apps.get(position);
            holder.titleView.setText(app.getAppName());
            updateSelectionIcon(app.isSelected(), holder.markIcon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Removing before adding keeps one entry per app and moves the tapped app to
                    // the end. Both branches add, so the list records apps turned off as well as
                    // on.
                    if (selectedApps.contains(app)) {
                        selectedApps.remove(app);
                    }
                    if (app.isSelected()) {
                        app.setSelected(false);
                        selectedApps.add(app);
                    } else {
                        app.setSelected(true);
                        selectedApps.add(app);
                        // The toast appears only when an app is turned on.
                        ToastUtils.showMessage(context, context.getString(R.string.message_g7lab_update_app_complete));
                    }
                    updateSelectionIcon(app.isSelected(), holder.markIcon);
                    if (null != listener) {
                        // The activity's listener enables the title bar's right action on the
                        // first tap.
                        listener.onSelected(position);
                    }
                }
            });
            String largeImage = app.getLargerImage();
            // The tag must be set before bindIcon, because the bitmap displayer compares against
            // it.
            holder.iconView.setTag(largeImage);
            holder.bindIcon(app.getAppName(), largeImage);
        }

        @Override
        public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.app_module_manage_grid_item, parent, false);
            return new AppItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        interface OnAppSelectedListener {
            void onSelected(int position);
        }
    }
}
