/*
 * Shows the apps of each module in a four-column grid under full-width module headers, so the user
 * can pick which app a feedback report is about. A loader with id 1 delivers the module list.
 * onLoadFinished appends an extra "other" entry to the module whose id is 0 and hands the list to
 * ModuleAdapter. Tapping an app opens FeedBackEditActivity for result with REQUEST_EDIT, and when
 * that screen returns RESULT_OK this activity finishes as well. Each cell first shows a built-in
 * icon chosen by app name, then swaps in the image loaded from the app's URL.
 */
package com.bratavik.android.truck.manager.ui.feedback;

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

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.SectionAdapter;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.loader.AppModuleListLoader;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.IconResources;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈 选择应用主页
 */

public class FeedBackMainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    /**
     * A header spans all four columns and an app cell spans one, so each row holds up to four
     * apps.
     */
    private static final int SPAN_COUNT = 4;

    private static final int NORMAL_SPAN_SIZE = 1;

    /**
     * The item click in ModuleAdapter and onActivityResult both use this code; a RESULT_OK under
     * it closes this screen along with the edit screen.
     */
    private static final int REQUEST_EDIT = 1001;

    private ModuleAdapter adapter;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.manage_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_module_manage_layout);
        ButterKnife.bind(this);
        setupToolbar();
        // The span lookup reads the adapter field only when the grid lays out, which happens after
        // the adapter is assigned below, so that assignment must stay in onCreate.
        final GridLayoutManager manager = new GridLayoutManager(this, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeader(position)) {
                    return SPAN_COUNT;
                }
                return NORMAL_SPAN_SIZE;
            }
        });

        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.label_feedback_app_alert));
        mRecyclerView.setLayoutManager(manager);
        adapter = new ModuleAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // Id 1 must match the id checked in onCreateLoader and onLoadFinished, which serve no
        // other id.
        getSupportLoaderManager().initLoader(1, null, this);

    }

    private void setupToolbar() {
        TitleBar titleBar = TitleBar.obtain(this);
        titleBar.setTitle(getString(R.string.title_feedback), TitleBar.POS_MIDDLE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
    }

    private void showModules(List<AppModule> modules) {
        adapter.setModules(modules);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onEventMainThread(TitleHolder event) {

    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id == 1) {
            return new AppModuleListLoader(this, true);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (loader == null) {
            return;
        }
        if (loader.getId() == 1) {
            // Data that is null, not a List, or an empty list leaves the grid as it was; the
            // adapter is not cleared.
            if (data != null && (data instanceof List)) {
                List<AppModule> modules = (List<AppModule>) data;
                if (!modules.isEmpty()) {
                    // 给 id 为 0 的模块增加“其他”反馈入口
                    for (AppModule module : modules) {
                        // The hasOtherEntry check stops a repeat delivery of the same module
                        // objects from gaining a second "other" cell: the first pass adds it, and
                        // a later pass finds its icon and adds nothing.
                        if (module.getModuleId() == 0 && !hasOtherEntry(module)) {
                            // 增加其他
                            App app = new App();
                            app.setModuleId(module.getModuleId());
                            app.setId(0L);
                            app.setAppName(getString(R.string.label_app_other_feedback));
                            app.setLargerImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.ic_feedback_other)));

                            module.addApp(app);
                        }
                    }
                    showModules(modules);
                }
            }
        }
    }

    private static boolean hasOtherEntry(AppModule module) {
        String otherIcon = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.ic_feedback_other));
        for (App app : module.getApps()) {
            if (otherIcon.equals(app.getLargerImage())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        loader.reset();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    /**
     * Each module is one section, drawn as a title header followed by one grid cell per app. The
     * adapter keeps its own module list, which setModules replaces as a whole.
     */
    static class ModuleAdapter extends SectionAdapter<ModuleTitleHolder, AppItemHolder, RecyclerView.ViewHolder> {

        private List<AppModule> modules;

        ModuleAdapter(Context context) {
            super(context);
            modules = new ArrayList<>();
        }

        /**
         * Copies the modules into the adapter's own list, so later changes to the caller's list
         * stay hidden until the next call, while the module objects are shared. A null or empty
         * argument empties the grid, and the whole list is redrawn either way.
         */
        private void setModules(List<AppModule> modules) {
            this.modules.clear();

            if (modules != null && modules.size() > 0) {
                this.modules.addAll(modules);
            }

            notifyDataSetChanged();
        }

        /**
         * The argument is used as a section index; a section past the end counts as having no
         * children instead of throwing.
         */
        @Override
        protected int getChildCount(int position) {
            int size = 0;
            if (position < modules.size()) {
                size = modules.get(position).getApps().size();
            }
            return size;
        }

        @Override
        protected int getSectionCount() {
            return modules == null ? 0 : modules.size();
        }

        @Override
        protected void onBindHeader(ModuleTitleHolder holder, int position, int section) {
            // Holders are reused across sections, so the line is set visible again for every
            // section after the first.
            if (section == 0) {
                // 第一个模块没有topLine
                holder.topLine.setVisibility(View.GONE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }

            AppModule appModule = modules.get(section);
            holder.titleView.setText(appModule.getModuleName());
        }

        @Override
        protected void onBindItem(AppItemHolder holder, int position, int section, int innerSection, int innerPosition) {
            // The module is taken by innerSection and the app by innerPosition; a position beyond
            // the module's app list leaves the holder as it was last bound.
            List<App> apps = modules.get(innerSection).getApps();
            if (apps.size() > innerPosition) {
                final App app = apps.get(innerPosition);
                holder.titleView.setText(app.getAppName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        // The context is the activity that built the adapter, so the cast holds
                        // here; the result returns to onActivityResult under REQUEST_EDIT.
                        final Intent intent = FeedBackEditActivity.createIntent(getContext(), app.getModuleId(), app.getAppId(), app.getAppName(), null);
                        ((Activity) getContext()).startActivityForResult(intent, REQUEST_EDIT);
                    }
                });
                String icon = app.getLargerImage();
                // The tag records which URL this holder now shows; loadIcon's displayer compares
                // against it to drop a bitmap that arrives after the holder was rebound.
                holder.iconView.setTag(icon);
                holder.loadIcon(app.getAppName(), icon);

            }
        }


        @Override
        protected ModuleTitleHolder onCreateHeader(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_item_title, parent, false);
            return new ModuleTitleHolder(view);
        }

        @Override
        protected AppItemHolder onCreateItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_grid_item, parent, false);
            return new AppItemHolder(view);
        }
    }

    private static class ModuleTitleHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View topLine;

        ModuleTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) ViewUtils.findView(itemView, R.id.title);
            topLine = ViewUtils.findView(itemView, R.id.top_line);
        }
    }

    private static class AppItemHolder extends RecyclerView.ViewHolder {

        ImageView markIconView;
        ImageView iconView;
        TextView titleView;

        AppItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) ViewUtils.findView(itemView, R.id.text);
            iconView = (ImageView) ViewUtils.findView(itemView, R.id.icon);
            markIconView = (ImageView) ViewUtils.findView(itemView, R.id.mark_icon);
            // The mark icon is not used on this screen, so it is hidden once when the holder is
            // built.
            markIconView.setVisibility(View.GONE);
        }

        /**
         * Sets the icon chosen by app name at once, then starts an asynchronous load if there is a
         * URL. The displayer applies the bitmap only while the view's tag still equals this URL.
         * For example, a holder bound to URL A and then rebound to URL B has tag B, so A's late
         * bitmap is dropped and B's is shown. An empty URL keeps the name-based icon.
         */
        private void loadIcon(String name, final String imageUrl) {
            iconView.setImageResource(IconResources.getLargeIcon(name));
            if (!TextUtils.isEmpty(imageUrl)) {
                BitmapDisplayer loadingListener = new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap loadedBitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        if (imageUrl.equals(iconView.getTag())) {
                            iconView.setImageBitmap(loadedBitmap);
                        }
                    }
                };
                ImageLoader.getInstance().displayImage(imageUrl, iconView, ImageLoadHelper.createOptionsBuilder().displayer(loadingListener).build());
            }
        }
    }

}
