/*
 * Lets the user choose and reorder the apps in a leading "my apps" section, then saves the whole
 * app list and returns RESULT_OK. Loading runs in two loader steps: AppModuleListLoader fetches
 * every module, hidden ones included, and its result goes in a Bundle to AppModuleLoader. That
 * loader builds the leading module from every app that has an order and drops the module with id
 * 1. AppModuleAdapter shows the modules as grid sections: section 0 supports delete and drag, and
 * the other sections toggle selection. The first edit enables the complete button, which builds
 * the final list and saves it through AppListSaver.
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

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.SectionAdapter;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.event.CloseActivityEvent;
import com.bratavik.android.truck.manager.loader.AppListSaver;
import com.bratavik.android.truck.manager.loader.AppModuleListLoader;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.IconResources;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import app.thread.ThreadPoolManager;
import app.monitor.Analytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppModuleManageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

  private static final String LOG_TAG = "_AppModuleManageActivity";

  /**
   * Order value for an app outside the leading section; it is also the id and order of the leading
   * module, which onBindItem uses to mark its items draggable.
   */
  private static final int NO_ORDER = -1;
  private static final String EXTRA_RESULT_LIST = "extra.resultList";
  private TitleBar titleBar;
  private AppModuleAdapter adapter;
  /**
   * Divided by 4 to give a 4-column grid.
   */
  private static final int GRID_SPAN_COUNT = 16;

  /**
   * These loaders run as a chain: MODULE_LIST feeds APP_LIST through a Bundle, and SAVE_APPS
   * starts when the complete button is tapped.
   */
  private static final int LOADER_MODULE_LIST = 1;
  private static final int LOADER_APP_LIST = 2;
  private static final int LOADER_SAVE_APPS = 3;
  private static final int LOADER_RESERVED = 4;
  private static final boolean DEBUG = false;

  @BindView(R.id.manage_view)
  RecyclerView mRecyclerView;

  /**
   * The title bar is built only once, but every call disables the complete button; the adapter's
   * change listener enables it after the first edit.
   */
  private void setupActionBar() {
    if (this.titleBar == null) {
      this.titleBar = TitleBar.create(this);
      this.titleBar.setTextSize(16, TitleBar.POS_RIGHT);
      this.titleBar.setText(getPageTitle(), TitleBar.POS_MIDDLE);
      this.titleBar.setText(getString(R.string.label_complete), TitleBar.POS_RIGHT);
      this.titleBar.setBarColor(getResources().getColor(R.color.white));
      this.titleBar.setTextColor(getResources().getColorStateList(R.color.bg_black_btn), TitleBar.POS_RIGHT);
      this.titleBar.setTextColor(getResources().getColorStateList(R.color.bg_black_btn), TitleBar.POS_MIDDLE);
      this.titleBar.setLeftListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.onViewClicked(v);
          AppModuleManageActivity.this.onBackPressed();
        }
      });
      this.titleBar.setRightListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.onViewClicked(v);
          // Saves the list built from the adapter's current state, not the loaded data.
          AppModuleManageActivity.this.saveApps(AppModuleManageActivity.this.adapter
              .buildDisplayList());
        }
      });
      this.titleBar.setLeftIcon(R.drawable.ic_back_black);
    }
    this.titleBar.setRightEnabled(false);
  }

  /**
   * Assigns orders 1..n by list position, replacing earlier values: [C, A, B] becomes C=1, A=2,
   * B=3.
   */
  private static void renumberApps(List<App> allApps) {
    int index = 1;
    for (App app : allApps) {
      app.setAppOrder(index++);
    }
  }

  private void showModules(List<AppModule> modules) {
    this.adapter.setModules(modules);
  }

  /**
   * Builds the leading module from the modules passed in its arguments. It compares apps by order
   * so that module stays sorted as apps are inserted.
   */
  private static class AppModuleLoader extends AsyncTaskLoader<List<AppModule>> implements Comparator<App> {

    private Bundle arguments;
    private String description;

    AppModuleLoader(Context context, Bundle arguments) {
      super(context);
      this.arguments = arguments;
      this.description = context.getString(R.string.my_app_description_in_app_manager);
      ThreadPoolManager.replaceLoaderExecutor(this);
    }

    @Override
    public List<AppModule> loadInBackground() {
      // A missing list yields null, which onLoadFinished ignores, so no modules are shown.
      ArrayList<AppModule> modules = arguments.getParcelableArrayList(EXTRA_RESULT_LIST);
      if (modules == null) {
        return null;
      }
      // Copies the list so that adding the leading module and removing module 1 don't change the
      // list held in the Bundle; the AppModule objects themselves are shared.
      modules = new ArrayList<>(modules);

      // Leading module that collects every app which already has an order, sorted by that order
      AppModule globalModule = new AppModule();
      globalModule.setModuleName(this.description);
      globalModule.setModuleId(NO_ORDER);
      globalModule.setModuleOrder(NO_ORDER);
      globalModule.setUserId(EnvUtils.getReversedToken());
      List<App> selectedApps = new ArrayList<>();

      AppModule deletableModule = null;
      for (AppModule module : modules) {
        for (App app : module.getApps()) {
          // Apps with order -1 are unselected and stay out of the leading module.
          if (NO_ORDER == app.getAppOrder()) {
            continue;
          }
          // Keeps selectedApps sorted as it grows. For orders [2, 5], an app with order 3 gets -2
          // from binarySearch, which becomes index 1. An equal order returns a matching index and
          // the app is inserted there.
          int index = Collections.binarySearch(selectedApps, app, this);
          if (index < 0) {
            index = -index - 1;
          }
          selectedApps.add(index, app);
        }
        // If several modules have id 1, only the last one is kept here and removed below; its
        // ordered apps have already been collected.
        if (1 == module.getModuleId()) {
          deletableModule = module;
        }
      }

      // Renumbering closes gaps, so orders 2, 5, 9 become 1, 2, 3.
      renumberApps(selectedApps);
      globalModule.addAllApp(selectedApps);
      // The leading module always goes first, which getMainApps relies on.
      modules.add(0, globalModule);
      if (null != deletableModule) {
        modules.remove(deletableModule);
      }

      return modules;
    }

    @Override
    protected void onStartLoading() {
      super.onStartLoading();
      // Forces a fresh load on each start, since no result is cached.
      forceLoad();
    }

    @Override
    public int compare(App lhs, App rhs) {
      return lhs.getAppOrder() - rhs.getAppOrder();
    }
  }

  /**
   * Null or empty lists are ignored. buildDisplayList returns an ArrayList, so the cast holds.
   * restartLoader makes a repeated tap save again with the new arguments instead of reusing the
   * existing loader.
   */
  private void saveApps(List<App> allApps) {
    if (null != allApps && !allApps.isEmpty()) {
      Bundle args = new Bundle();
      args.putParcelableArrayList("app_module_list", (ArrayList<App>) allApps);
      args.putBoolean("delete_old_row", false);
      getSupportLoaderManager().restartLoader(LOADER_SAVE_APPS, args, this);
    }
  }

  /**
   * Shows one section per module, with modules.get(0) as the editable leading section. Leading
   * items carry a delete mark and can be dragged; items in the other sections toggle selection.
   */
  private static class AppModuleAdapter
      extends SectionAdapter<TitleHolder, GridItemHolder,
      RecyclerView.ViewHolder> {

    private List<AppModule> modules = new ArrayList<>();
    private OnChangeListener listener;
    /**
     * Apps from module 1 removed from the leading section. Module 1 is not among the displayed
     * modules, so buildDisplayList appends these to keep them in the save.
     */
    private List<App> removedApps = new ArrayList<>();

    AppModuleAdapter(Context context) {
      super(context);
    }

    /**
     * Needs at least one module present; AppModuleLoader always adds the leading one.
     */
    private List<App> getMainApps() {
      return this.modules.get(0).getApps();
    }

    /**
     * Leading apps come first, renumbered 1..n in their displayed order. Every other app not
     * already present follows with its existing order, then removedApps. For leading [A, B] and
     * another module [B, C], the result is A=1, B=2, C.
     */
    private List<App> buildDisplayList() {
      final List<App> mainApps = getMainApps();
      List<App> result = new ArrayList<>(mainApps);
      renumberApps(result);
      for (AppModule module : this.modules) {
        for (App app : module.getApps()) {
          if (!result.contains(app)) {
            result.add(app);
          }
        }
      }
      result.addAll(this.removedApps);

      return result;
    }

    private void setAppSelected(App app, boolean select) {
      final List<App> apps = getMainApps();

      if (select) {
        // A selected app goes to the end with the last leading app's order plus 1, or 1 when the
        // section is empty; after order 4 the new app gets 5.
        app.setAppOrder(apps.isEmpty() ? 1 : 1 + apps.get(apps.size() - 1).getAppOrder());
        apps.add(app);
        // After the add, apps.size() is the new item's adapter position, one past its list index,
        // matching the header row ahead of section 0's items.
        notifyItemInserted(apps.size());
        notifyItemRangeChanged(0, apps.size());
      } else {
        final int oldPosition = apps.indexOf(app);
        if (oldPosition < 0) {
          // Not in main app list, ignored.
          return;
        }
        apps.remove(oldPosition);
        app.setAppOrder(NO_ORDER);
        // The +1 skips the section header. The remaining apps keep their orders until
        // buildDisplayList renumbers them.
        notifyItemRemoved(oldPosition + 1);
        notifyItemRangeChanged(0, apps.size());
      }
    }

    private void bindDeleteButton(final App app, GridItemHolder holder,
                                  final int itemViewPosition, final List<App> apps) {
      // Clears an item click listener left by bindSelectButton on a recycled holder.
      holder.itemView.setOnClickListener(null);
      holder.markView.setImageResource(R.drawable.ic_delete);
      holder.markView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.onViewClicked(v);
          // The leading section must keep at least one app. With only one left, a warning dialog
          // is shown instead, and only when the adapter's context is this activity.
          if (apps.size() < 2) {
            Context context = getContext();
            if (context instanceof AppModuleManageActivity) {
              final SimpleMessageDialog dialog = new SimpleMessageDialog();
              dialog.setMessage(context.getString(R.string.warning_app_manager_delete));
              dialog.setPositiveText(context.getString(R.string.label_known));
              ComponentUtils.showDialog(dialog, ((AppModuleManageActivity) context)
                  .getSupportFragmentManager(), "DelWarning");
            }

          } else if (apps.remove(app)) {
            // Only module 1 apps need tracking, because that module is not displayed and
            // buildDisplayList would otherwise miss them.
            if (1 == app.getModuleId()) {
              removedApps.add(app);
            }
            app.setSelected(false);
            app.setAppOrder(NO_ORDER);
            notifyItemRemoved(itemViewPosition);
            // Rebinds the items from 0 up to getItemCount() so their stored positions match after
            // the removal.
            notifyItemRangeChanged(0, AppModuleAdapter.this.getItemCount());
            if (null != listener) {
              listener.onChanged();
            }
          }
        }
      });
    }

    /**
     * Tapping toggles selection and moves the app into or out of the leading section. Deselecting
     * is refused when the app is the last leading app.
     */
    private void bindSelectButton(final App app, final GridItemHolder holder,
                                  final int itemViewPosition, final int sectionIndex) {
      updateSelectIcon(app.isSelected(), holder.markView);
      // Clears a delete listener left by bindDeleteButton on a recycled holder.
      holder.markView.setOnClickListener(null);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.onViewClicked(v);
          if (app.isSelected()) {
            if (getMainApps().size() < 2 && getMainApps().contains(app)) {
              return;
            }
            app.setSelected(false);
          } else {
            app.setSelected(true);
          }
          setAppSelected(app, app.isSelected());
          updateSelectIcon(app.isSelected(), holder.markView);
          if (null != listener) {
            listener.onChanged();
          }
        }
      });
    }

    /**
     * Replaces the contents of the existing list rather than the reference, then redraws
     * everything.
     */
    private void setModules(List<AppModule> modules) {
      this.modules.clear();
      if (null != modules && modules.size() > 0) {
        this.modules.addAll(modules);
      }

      notifyDataSetChanged();
    }

    private void updateSelectIcon(boolean selected, ImageView selectIconView) {
      if (selected) {
        selectIconView.setImageResource(R.drawable.icon_app_selected);
      } else {
        selectIconView.setImageResource(R.drawable.icon_app_unselected);
      }
    }

    private void setOnChangeListener(OnChangeListener listener) {
      this.listener = listener;
    }

    interface OnChangeListener {
      void onChanged();
    }


    @Override
    protected void onBindHeader(TitleHolder holder, int positionInSection, int sectionIndex) {
      final AppModule module = modules.get(sectionIndex);
      holder.titleView.setText(module.getModuleName());
    }

    @Override
    protected void onBindItem(GridItemHolder holder, int position, int itemViewPosition,
                                        int sectionIndex, int positionInList) {
      final AppModule module = modules.get(sectionIndex);
      // Only the leading module has id -1, so only its items get the removable flag that
      // DragCallback checks.
      holder.removable = NO_ORDER == module.getModuleId();
      final List<App> apps = module.getApps();
      if (apps.isEmpty()) {
        return;
      }

      final App app = apps.get(positionInList);
      holder.textView.setText(app.getAppName());
      final String url = app.getLargerImage();
      // The tag records which URL this holder now wants, so loadIcon can drop bitmaps that arrive
      // for an earlier binding.
      holder.iconView.setTag(url);
      holder.loadIcon(app.getAppName(), url);
      if (0 == sectionIndex) {
        // Section 0 is the leading module; it passes itemViewPosition for its removal
        // notification.
        bindDeleteButton(app, holder, itemViewPosition, apps);
      } else {
        bindSelectButton(app, holder, positionInList, sectionIndex);
      }
    }

    @Override
    protected TitleHolder onCreateHeader(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_item_title, parent, false);
      return new TitleHolder(view);
    }

    @Override
    protected GridItemHolder onCreateItem(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.app_module_manage_grid_item, parent, false);
      return new GridItemHolder(view);
    }

    @Override
    protected int getChildCount(int sectionIndex) {
      if (sectionIndex < this.modules.size()) {
        return this.modules.get(sectionIndex).getApps().size();
      } else {
        return 0;
      }
    }

    @Override
    protected int getSectionCount() {
      return null == this.modules ? 0 : this.modules.size();
    }

    /**
     * Lets leading-section items be dragged in any direction; swiping is disabled.
     */
    private class DragCallback extends ItemTouchHelper.Callback {

      @Override
      public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        if ((holder instanceof GridItemHolder) && ((GridItemHolder) holder).removable) {
          return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.RIGHT
              | ItemTouchHelper.LEFT | ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
        }

        return 0;
      }

      @Override
      public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        final int targetItemPosition = target.getAdapterPosition();
        // Drops onto headers, footers or rows outside section 0 are rejected, so items never leave
        // the leading section.
        if (isHeader(targetItemPosition) || isFooter(targetItemPosition)) {
          return false;
        }

        if (getSectionIndex(targetItemPosition) > 0) {
          return false;
        }

        List<App> apps = getMainApps();
        final int sourceItemPosition = viewHolder.getAdapterPosition();

        // getItemIndex turns adapter positions into list indexes, and remove-then-add moves the
        // app: moving index 0 to 2 shifts the two apps after it up by one. Order values stay
        // unchanged here; buildDisplayList later renumbers by position.
        apps.add(getItemIndex(targetItemPosition), apps.remove(getItemIndex(sourceItemPosition)));
        notifyItemMoved(sourceItemPosition, targetItemPosition);
        if (null != listener) {
          listener.onChanged();
        }
        return true;
      }

      @Override
      public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      }
    }

    void attachDragHelper(RecyclerView view) {
      ItemTouchHelper helper = new ItemTouchHelper(new DragCallback());
      helper.attachToRecyclerView(view);
    }
  }

  private static class GridItemHolder extends RecyclerView.ViewHolder {

    TextView textView;
    ImageView iconView;
    ImageView markView;
    /**
     * Set on each bind; true only for items of the leading module.
     */
    boolean removable;

    GridItemHolder(View itemView) {
      super(itemView);
      textView = ViewUtils.findView(itemView, R.id.text);
      iconView = ViewUtils.findView(itemView, R.id.icon);
      markView = ViewUtils.findView(itemView, R.id.mark_icon);
    }

    /**
     * Shows the built-in icon for the name first, then loads the remote image when a URL is given;
     * an empty URL keeps the built-in icon.
     */
    private void loadIcon(String name, final String url) {
      iconView.setImageResource(IconResources.getLargeIcon(name));

      if (!TextUtils.isEmpty(url)) {
        BitmapDisplayer listener = new BitmapDisplayer() {
          @Override
          public void display(Bitmap loadedImage, ImageAware imageAware, LoadedFrom loadedFrom) {
            // A recycled holder may have been rebound to another URL during the load; the tag
            // check stops the older bitmap from replacing the newer one.
            if (url.equals(iconView.getTag())) {
              iconView.setImageBitmap(loadedImage);
            }
          }
        };
        ImageLoader instance = ImageLoader.getInstance();
        final DisplayImageOptions options = ImageLoadHelper.createDefaultOptions().displayer(listener).build();
        instance.displayImage(url, iconView, options);
      }
    }
  }

  private static class TitleHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    TitleHolder(View itemView) {
      super(itemView);
      this.titleView = ViewUtils.findView(itemView, R.id.title);
    }
  }

  /**
   * A null activity is ignored. After a save the caller receives RESULT_OK for its request code.
   */
  public static void start(@Nullable Activity activity, int requestCode) {
    if (null != activity) {
      final Intent intent = new Intent(activity, AppModuleManageActivity.class);
      activity.startActivityForResult(intent, requestCode);
    }
  }

  @Override
  protected String getPageTitle() {
    return getString(R.string.title_truck_app_manager);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_module_manage_layout);
    ButterKnife.bind(this);
    setupActionBar();

    GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT / 4);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Headers take the whole row of 4 spans, and each app takes one.
        return AppModuleManageActivity.this.adapter.isHeader(position) ? GRID_SPAN_COUNT / 4 : 1;
      }
    });
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    AppModuleAdapter moduleAdapter = new AppModuleAdapter(this);
    /**
     * If list changed, enable save button
     */
    moduleAdapter.setOnChangeListener(new AppModuleAdapter.OnChangeListener() {
      @Override
      public void onChanged() {
        AppModuleManageActivity.this.titleBar.setRightEnabled(true);
        AppModuleManageActivity.this.adapter.setOnChangeListener(null);
      }
    });
    mRecyclerView.setAdapter(moduleAdapter);
    moduleAdapter.attachDragHelper(mRecyclerView);
    this.adapter = moduleAdapter;

    // Starts the loader chain; LOADER_APP_LIST is started from onLoadFinished.
    getSupportLoaderManager().initLoader(LOADER_MODULE_LIST, null, this);
  }

  @Override
  public void onEventMainThread(CloseActivityEvent event) {
    handleEventOnce(event);
    finish();
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    if (null == loader) {
      return;
    }

    switch (loader.getId()) {
      case LOADER_MODULE_LIST: {
        // A null module list becomes empty, so the second loader still runs and shows just the
        // leading module.
        if (null == data) {
          data = new ArrayList<>();
        }

        if (data instanceof List) {
          final List<AppModule> list = (List<AppModule>) data;
          Bundle args = new Bundle();
          // Reuses the list when it is already an ArrayList, because putParcelableArrayList needs
          // one.
          final ArrayList<AppModule> resultList = list instanceof ArrayList ?
              (ArrayList<AppModule>) list : new ArrayList<>(list);
          args.putParcelableArrayList(EXTRA_RESULT_LIST, resultList);
          // restartLoader makes the second loader take these new arguments even if it already
          // exists.
          getSupportLoaderManager().restartLoader(LOADER_APP_LIST, args, this);
        }

        break;
      }
      case LOADER_APP_LIST: {
        if (data instanceof List) {
          showModules((List<AppModule>) data);
        }
        break;
      }
      // Closes only after the save loader reports back, and sets RESULT_OK for the caller.
      case LOADER_SAVE_APPS: {
        showToast(AppModuleManageActivity.this.getString(R.string.message_manage_update_app_complete));
        this.setResult(RESULT_OK);
        this.finish();
      }
    }
  }

  @Override
  public void onLoaderReset(Loader loader) {
    loader.reset();
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    switch (id) {
      case LOADER_MODULE_LIST: {
        return new AppModuleListLoader(this, true).setIncludeHidden(true);
      }
      case LOADER_APP_LIST: {
        return new AppModuleLoader(this, args);
      }
      case LOADER_SAVE_APPS: {
        return new AppListSaver(this, args);
      }
    }

    // Unknown ids get no loader.
    return null;
  }

  @Override
  public void onBackPressed() {
    Analytics.reportBackPressed();
    // Leaving by back or the left button sets no result, so the caller sees RESULT_CANCELED.
    super.onBackPressed();
  }
}
