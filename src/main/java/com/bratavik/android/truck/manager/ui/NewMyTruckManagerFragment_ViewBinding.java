/*
 * Connects NewMyTruckManagerFragment to its inflated layout. For each of the fifteen rows, the
 * constructor finds the view by id, fails if it is missing or of the wrong type, and stores it in
 * the fragment's field. It also attaches a debouncing click listener that forwards to
 * onSettingItemClick. Every view is also kept in a private field here, so unbind can still reach
 * it after clearing the fragment's fields. unbind undoes all of this and can succeed only once per
 * instance.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;

/**
 * This is the Unbinder that ButterKnife.bind returns to the fragment, which stores it as mUnbinder
 * and unbinds it in onDestroyView.
 */
public class NewMyTruckManagerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that as its already-cleared check.
   */
  private NewMyTruckManagerFragment target;

  /**
   * Views are held separately because unbind nulls the fragment's fields before it removes the
   * click listeners from these references.
   */
  private View viewAboutSettings;

  private View viewAccountSettings;

  private View viewBindingDevice;

  private View viewClearCache;

  private View viewDeveloperSettings;

  private View viewLaboratorySettings;

  private View viewFeedbackSettings;

  private View viewHelperSettings;

  private View viewMyActivity;

  private View viewMyCmt;

  private View viewMyDrivers;

  private View viewMyWallet;

  private View viewUserFeedback;

  private View viewSecuritySettings;

  private View viewSetting;

  /**
   * Must run on the UI thread. findRequiredView throws, naming the field and method in its
   * message, if an id is absent from source. castView throws if the view is not a
   * MyTruckManagerItemView. So a layout change that drops or retypes any row fails here, at bind
   * time.
   */
  @UiThread
  public NewMyTruckManagerFragment_ViewBinding(final NewMyTruckManagerFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.account_settings, "field 'mAccount' and method 'onSettingItemClick'");
    target.mAccount = Utils.castView(view, R.id.account_settings, "field 'mAccount'", MyTruckManagerItemView.class);
    viewAccountSettings = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onSettingItemClick once and does not, for example, open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    // The same four steps repeat for every remaining row: look up the view, cast it into the
    // fragment field, remember it here, forward its clicks.
    view = Utils.findRequiredView(source, R.id.my_drivers, "field 'mMyDrivers' and method 'onSettingItemClick'");
    target.mMyDrivers = Utils.castView(view, R.id.my_drivers, "field 'mMyDrivers'", MyTruckManagerItemView.class);
    viewMyDrivers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    // The CMT row is bound and clickable even though the fragment hides it in initSettingItems.
    view = Utils.findRequiredView(source, R.id.my_cmt, "field 'mMyCMT' and method 'onSettingItemClick'");
    target.mMyCMT = Utils.castView(view, R.id.my_cmt, "field 'mMyCMT'", MyTruckManagerItemView.class);
    viewMyCmt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_activity, "field 'mMyActivity' and method 'onSettingItemClick'");
    target.mMyActivity = Utils.castView(view, R.id.my_activity, "field 'mMyActivity'", MyTruckManagerItemView.class);
    viewMyActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.binding_device, "field 'mBindDevice' and method 'onSettingItemClick'");
    target.mBindDevice = Utils.castView(view, R.id.binding_device, "field 'mBindDevice'", MyTruckManagerItemView.class);
    viewBindingDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wallet, "field 'mMyWallet' and method 'onSettingItemClick'");
    target.mMyWallet = Utils.castView(view, R.id.my_wallet, "field 'mMyWallet'", MyTruckManagerItemView.class);
    viewMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'mSetting' and method 'onSettingItemClick'");
    target.mSetting = Utils.castView(view, R.id.setting, "field 'mSetting'", MyTruckManagerItemView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "field 'mClearCache' and method 'onSettingItemClick'");
    target.mClearCache = Utils.castView(view, R.id.clear_cache, "field 'mClearCache'", MyTruckManagerItemView.class);
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_settings, "field 'mFeedback' and method 'onSettingItemClick'");
    target.mFeedback = Utils.castView(view, R.id.feedback_settings, "field 'mFeedback'", MyTruckManagerItemView.class);
    viewFeedbackSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.helper_settings, "field 'mQuestion' and method 'onSettingItemClick'");
    target.mQuestion = Utils.castView(view, R.id.helper_settings, "field 'mQuestion'", MyTruckManagerItemView.class);
    viewHelperSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_settings, "field 'mAbout' and method 'onSettingItemClick'");
    target.mAbout = Utils.castView(view, R.id.about_settings, "field 'mAbout'", MyTruckManagerItemView.class);
    viewAboutSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_settings, "field 'mSecurity' and method 'onSettingItemClick'");
    target.mSecurity = Utils.castView(view, R.id.security_settings, "field 'mSecurity'", MyTruckManagerItemView.class);
    viewSecuritySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    // The laboratory row is bound here even though the fragment keeps it hidden until
    // setUserVisibleHint finds cached apps.
    view = Utils.findRequiredView(source, R.id.laboratory_settings, "field 'mLaboratory' and method 'onSettingItemClick'");
    target.mLaboratory = Utils.castView(view, R.id.laboratory_settings, "field 'mLaboratory'", MyTruckManagerItemView.class);
    viewLaboratorySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    // The developer row is bound and forwards clicks, though the fragment never calls
    // configureItem on it, so its label and icon come from the layout alone.
    view = Utils.findRequiredView(source, R.id.developer_settings, "field 'mDeveloper' and method 'onSettingItemClick'");
    target.mDeveloper = Utils.castView(view, R.id.developer_settings, "field 'mDeveloper'", MyTruckManagerItemView.class);
    viewDeveloperSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback, "field 'mUserFeedBack' and method 'onSettingItemClick'");
    target.mUserFeedBack = Utils.castView(view, R.id.user_feedback, "field 'mUserFeedBack'", MyTruckManagerItemView.class);
    viewUserFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingItemClick(clicked);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. The fragment checks
   * only that mUnbinder is non-null, so each binding must be unbound once, which onDestroyView
   * does.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewMyTruckManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call hits the check above instead of touching
    // stale fields.
    this.target = null;

    // Nulling the row fields lets the fragment detect a destroyed view. setUserVisibleHint and the
    // my-activity click branch both check these fields for null before using them.
    target.mAccount = null;
    target.mMyDrivers = null;
    target.mMyCMT = null;
    target.mMyActivity = null;
    target.mBindDevice = null;
    target.mMyWallet = null;
    target.mSetting = null;
    target.mClearCache = null;
    target.mFeedback = null;
    target.mQuestion = null;
    target.mAbout = null;
    target.mSecurity = null;
    target.mLaboratory = null;
    target.mDeveloper = null;
    target.mUserFeedBack = null;

    // Removing each listener drops the view's hold on the fragment through the anonymous listener.
    // The local reference is then cleared so this object keeps no view alive.
    viewAccountSettings.setOnClickListener(null);
    viewAccountSettings = null;
    viewMyDrivers.setOnClickListener(null);
    viewMyDrivers = null;
    viewMyCmt.setOnClickListener(null);
    viewMyCmt = null;
    viewMyActivity.setOnClickListener(null);
    viewMyActivity = null;
    viewBindingDevice.setOnClickListener(null);
    viewBindingDevice = null;
    viewMyWallet.setOnClickListener(null);
    viewMyWallet = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewFeedbackSettings.setOnClickListener(null);
    viewFeedbackSettings = null;
    viewHelperSettings.setOnClickListener(null);
    viewHelperSettings = null;
    viewAboutSettings.setOnClickListener(null);
    viewAboutSettings = null;
    viewSecuritySettings.setOnClickListener(null);
    viewSecuritySettings = null;
    viewLaboratorySettings.setOnClickListener(null);
    viewLaboratorySettings = null;
    viewDeveloperSettings.setOnClickListener(null);
    viewDeveloperSettings = null;
    viewUserFeedback.setOnClickListener(null);
    viewUserFeedback = null;
  }
}
