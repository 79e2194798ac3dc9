/*
 * Shows the truck monitor settings screen as a list of setting rows whose content depends on truck
 * data. preInit starts a load on a lazily created data engine. When the engine reports a stat,
 * CarDataEngineCallback sets needShowExpandItem and calls initView, which appends four items to
 * data and attaches a multi-type adapter with one delegate per row type. Check rows hold a nested
 * list of child items drawn by InnerRvAdapter. onResume writes the stored last car id into the
 * last row, so it has an effect only after initView has filled data.
 */
package com.bratavik.android.truck.manager.ui.carmonitor;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarDataEngine;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarMonitorItemSetting;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarMonitorItemType;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.ViewClickHelper;
import com.bratavik.android.truck.manager.ui.carmonitor.view.HeaderFilterHelper;
import com.bratavik.android.truck.manager.util.AppPrefs;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.chinawayltd.saas.gscc.map.model.CarDataLaunchMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.SetsKt;

public final class CarMonitorSettingActivity extends BaseKtActionActivity {
   @NotNull
   private final Lazy statusFilter$delegate;
   /**
    * Stays false until a non-null stat arrives through CarDataEngineCallback; initView reads it
    * when it creates the expandable check item.
    */
   private boolean needShowExpandItem;
   @NotNull
   private final Lazy carDataEngine$delegate;
   @NotNull
   private ArrayList<CarMonitorItemSetting> data;
   @NotNull
   public Map<Integer, View> viewCache;

   @Override
   public void clearViewCache() {
      this.viewCache.clear();
   }

   // Looks a view up once and keeps it for later calls.
   @Override
   @Nullable
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View cached = cache.get(id);
      View view;
      // A missing view is not stored, so a later call searches the layout again for that id.
      if (cached == null) {
         view = this.findViewById(id);
         if (view == null) {
            return null;
         }

         cache.put(id, view);
      } else {
         view = cached;
      }

      return view;
   }

   /**
    * Both lazies only store their factories here; no engine or filter helper exists until first
    * access.
    */
   public CarMonitorSettingActivity() {
      this.viewCache = new LinkedHashMap<>();
      this.statusFilter$delegate = LazyKt.lazy(new HeaderFilterFactory());
      this.carDataEngine$delegate = LazyKt.lazy(new CarDataEngineFactory());
      this.data = new ArrayList<>();
   }

   @Override
   public int getLayoutResId() {
      return R.layout.act_car_monitor_settings;
   }

   @Override
   @NotNull
   protected String getLabel() {
      return this.getString(R.string.hint_title_car_monitor_settings);
   }

   @Override
   public void initActionBar(@NotNull TitleBar notificationBar) {
      // The back arrow acts like the system back key, and the click is reported to analytics after
      // the action runs.
      notificationBar.setLeftClickListener(new View.OnClickListener() {
         @SensorsDataInstrumented
         @Override
         public void onClick(View it) {
            CarMonitorSettingActivity.this.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
         }
      });
      notificationBar.setTitle(this.getString(R.string.hint_title_car_monitor_settings), 1);
      notificationBar.setDividerVisible(false);
   }

   @Override
   public void preInit(@Nullable Bundle savedInstanceState) {
      // Calling getCarDataEngine here creates the engine and registers its listener before load
      // runs, so the callback is in place for the result. Only the BOUND launch mode is passed.
      CarDataEngine.load$default(this.getCarDataEngine(), false, null, SetsKt.setOf(new CarDataLaunchMode[]{CarDataLaunchMode.BOUND}), 3, null);
   }

   @NotNull
   public final CarDataEngine getCarDataEngine() {
      return (CarDataEngine)this.carDataEngine$delegate.getValue();
   }

   @NotNull
   public final ArrayList<CarMonitorItemSetting> getData() {
      return this.data;
   }

   public final boolean getNeedShowExpandItem() {
      return this.needShowExpandItem;
   }

   @NotNull
   public final HeaderFilterHelper getStatusFilter() {
      return (HeaderFilterHelper)this.statusFilter$delegate.getValue();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Puts the stored value on the last item and redraws that row.
      String lastCarId = AppPrefs.getLastCarId();
      // Before initView has run, data is empty and nothing changes. With the four rows from
      // initView, lastIndex is 3, the item from createElePressItem.
      if (lastCarId != null && !this.getData().isEmpty()) {
         int lastIndex = this.getData().size() - 1;
         this.getData().get(lastIndex).setSubtitle(lastCarId);
         // Only that one row is rebound, not the whole list.
         RecyclerView.Adapter listAdapter = ((RecyclerView)this.findCachedView(R.id.rv_list)).getAdapter();
         if (listAdapter != null) {
            listAdapter.notifyItemChanged(lastIndex);
         }
      }

   }

   /**
    * Appends rows in a fixed order: index 0 from createSwitchItem, 1 from createCheckItem, 2 from
    * createExpandCheckItem and 3 from createElePressItem. It then sets rv_list up with a vertical
    * linear layout and a new adapter over data. For each item the adapter uses the delegate whose
    * isForViewType matches the item's type.
    */
   public final void initView() {
      ArrayList<CarMonitorItemSetting> items = this.data;
      CarMonitorItemSetting.Companion companion = CarMonitorItemSetting.Companion;
      items.add(companion.createSwitchItem(this));
      items.add(companion.createCheckItem(this));
      items.add(companion.createExpandCheckItem(this.getNeedShowExpandItem(), this));
      items.add(companion.createElePressItem(this));
      RecyclerView listView = (RecyclerView)this.findCachedView(R.id.rv_list);
      listView.setLayoutManager(new LinearLayoutManager(this));
      listView.setItemAnimator(new DefaultItemAnimator());
      MultiItemTypeAdapter<CarMonitorItemSetting> adapter = new MultiItemTypeAdapter<>(this, this.getData());
      // Switch rows take their checked state from the item. A tap anywhere on the row hands the
      // item, the position captured at bind time and the adapter to the item's switch listener; a
      // row without a listener only reports the click.
      adapter.addItemViewDelegate(new ItemViewDelegate<CarMonitorItemSetting>() {
         @Override
         public boolean isForViewType(@NotNull CarMonitorItemSetting item, int position) {
            return item.getType() == CarMonitorItemType.SWITCH;
         }

         @Override
         public int getItemViewLayoutId() {
            return R.layout.item_switch_by_car_monitor_setting;
         }

         @Override
         public void convert(@NotNull ViewHolder holder, @NotNull final CarMonitorItemSetting t, final int position) {
            CheckBox keepScreenBox = (CheckBox)holder.getView(R.id.cb_keep_screen);
            keepScreenBox.setChecked(t.isChecked());
            View itemView = holder.getConvertView();
            itemView.setOnClickListener(new View.OnClickListener() {
               @SensorsDataInstrumented
               @Override
               public void onClick(View it) {
                  Function3<CarMonitorItemSetting, Integer, MultiItemTypeAdapter<CarMonitorItemSetting>, Unit> switchListener = t.getSwitchListener();
                  if (switchListener != null) {
                     switchListener.invoke(t, position, adapter);
                  }

                  SensorsDataAutoTrackHelper.trackViewOnClick(it);
               }
            });
         }
      });
      // ELE_PRESS rows show the item title. Only taps on the cv_ele_press card run the click
      // action, and the Boolean it returns is not used.
      adapter.addItemViewDelegate(new ItemViewDelegate<CarMonitorItemSetting>() {
         @Override
         public boolean isForViewType(@NotNull CarMonitorItemSetting item, int position) {
            return item.getType() == CarMonitorItemType.ELE_PRESS;
         }

         @Override
         public int getItemViewLayoutId() {
            return R.layout.item_ele_press_by_car_monitor_setting;
         }

         @Override
         public void convert(@NotNull ViewHolder holder, @NotNull final CarMonitorItemSetting t, int position) {
            ((TextView)holder.getView(R.id.tv_ele_press)).setText(t.getTitle());
            holder.setOnClickListener(R.id.cv_ele_press, new View.OnClickListener() {
               @SensorsDataInstrumented
               @Override
               public void onClick(View it) {
                  Function1<CarMonitorItemSetting, Boolean> clickAction = t.getClickAction();
                  if (clickAction != null) {
                     Boolean handled = clickAction.invoke(t);
                  }

                  SensorsDataAutoTrackHelper.trackViewOnClick(it);
               }
            });
         }
      });
      // CHECK rows show a title, an optional help icon and a nested list of the item's child
      // items.
      adapter.addItemViewDelegate(new ItemViewDelegate<CarMonitorItemSetting>() {
         @Override
         public boolean isForViewType(@NotNull CarMonitorItemSetting item, int position) {
            return item.getType() == CarMonitorItemType.CHECK;
         }

         @Override
         public int getItemViewLayoutId() {
            return R.layout.item_check_by_car_monitor_setting;
         }

         @Override
         public void convert(@NotNull ViewHolder holder, @NotNull CarMonitorItemSetting t, int position) {
            this.bindItem(holder, position, t);
         }

         // This runs on every bind and replaces the inner layout manager, animator and adapter
         // each time, so a recycled holder never keeps the child list of an earlier item.
         private void bindItem(ViewHolder holder, int position, final CarMonitorItemSetting t) {
            List<CarMonitorItemSetting> childItems = t.getChildItems();
            TextView titleView = (TextView)holder.getView(R.id.tv_title);
            titleView.setText(t.getTitle());
            // The item at position 2 has no help icon.
            if (position == 2) {
               // Passing all nulls removes an icon left on this holder by an earlier bind.
               titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
               titleView.setOnClickListener(null);
            } else {
               // Puts the help icon in the right-hand slot of the title.
               titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, titleView.getContext().getResources().getDrawable(R.drawable.icon_full_question_mark_circle), null);
               // This click listener is set only on rows that show the icon. A recycled holder
               // that later lands on position 2 has its listener cleared.
               titleView.setOnClickListener(new ViewClickHelper.ClickListener(new View.OnClickListener() {
                  @SensorsDataInstrumented
                  @Override
                  public final void onClick(View it) {
                     // Tapping the title runs the item's click action, and its Boolean result is
                     // ignored.
                     Function1<CarMonitorItemSetting, Boolean> clickAction = t.getClickAction();
                     if (clickAction != null) {
                        Boolean handled = clickAction.invoke(t);
                     }

                     SensorsDataAutoTrackHelper.trackViewOnClick(it);
                  }
               }));
            }

            CardView rootCard = (CardView)holder.getView(R.id.cv_root);
            // Clears any foreground drawable on the card, including one set on this holder during
            // an earlier bind.
            rootCard.setForeground(null);
            RecyclerView innerView = (RecyclerView)holder.getView(R.id.rv_inner_list);
            RecyclerView innerList = innerView;
            CarMonitorSettingActivity activity = CarMonitorSettingActivity.this;
            innerList.setLayoutManager(new LinearLayoutManager(activity));
            innerList.setItemAnimator(new DefaultItemAnimator());
            // The click listener gets the same childItems list and the inner adapter, so it works
            // on the list that this adapter draws.
            InnerRvAdapter innerAdapter = new InnerRvAdapter(activity, childItems);
            innerAdapter.setOnItemClickListener(new InnerRvItemClickListener(childItems, innerAdapter));
            innerList.setAdapter(innerAdapter);
         }
      });
      listView.setAdapter(adapter);
   }

   /**
    * Replaces only the field; an adapter already built by initView keeps the list it was given.
    */
   public final void setData(@NotNull ArrayList<CarMonitorItemSetting> data) {
      this.data = data;
   }

   public final void setNeedShowExpandItem(boolean needShowExpandItem) {
      this.needShowExpandItem = needShowExpandItem;
   }

   /**
    * Factory for the statusFilter lazy. Each call builds a new HeaderFilterHelper bound to this
    * activity, but the lazy invokes it only once.
    */
   final class HeaderFilterFactory extends Lambda<HeaderFilterHelper> implements Function0<HeaderFilterHelper> {
      @Override
      @NotNull
      public final HeaderFilterHelper invoke() {
         return new HeaderFilterHelper(CarMonitorSettingActivity.this);
      }

      HeaderFilterFactory() {
         super(0);
      }
   }

   // Builds the data engine and rebuilds the list once truck data arrives.
   final class CarDataEngineFactory extends Lambda<CarDataEngine> implements Function0<CarDataEngine> {
      @Override
      @NotNull
      public final CarDataEngine invoke() {
         CarDataEngine engine = new CarDataEngine(CarMonitorSettingActivity.this, true, false);
         engine.setTruckStatListener(new CarDataEngineCallback(CarMonitorSettingActivity.this));
         return engine;
      }

      CarDataEngineFactory() {
         super(0);
      }
   }
}
