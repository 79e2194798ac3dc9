/*
 * Runs a repair-report flow in which three fragments (the report form, an extra-info page and a
 * search page) take turns in one container. On create it reads optional source, exception and
 * label ids from the intent and requests fault labels, whose types go to the form fragment, or an
 * empty list if there are none. Submitting builds a FailureReportForm from both fragments plus
 * those ids. A background SubmitTask then uploads photos one at a time, joins the results into the
 * request and submits it. A reply that carries a report count but no id opens ReportFailureDialog,
 * whose callbacks either finish, resubmit with isContinue set, or open the existing records. A
 * temporary-authorization request can run before submitting.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.common.WeakRunnable;
import app.thread.ThreadPoolManager;
import app.monitor.Analytics;
import com.bratavik.android.truck.manager.ContactPickerPage;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.device_failure_report.api.FaultListResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.api.FeedbackCaseApi;
import com.bratavik.android.truck.manager.module.device_failure_report.api.RepairDetailResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.api.RepairItemResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureItem;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureReportForm;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FaultListData;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FaultType;
import com.bratavik.android.truck.manager.module.device_failure_report.h.RepairDetail;
import com.bratavik.android.truck.manager.module.device_failure_report.h.RepairItem;
import com.bratavik.android.truck.manager.module.device_failure_report.fragment.CallForRepairsSearchFragment;
import com.bratavik.android.truck.manager.module.device_failure_report.fragment.CallForRepairsStep1Fragment;
import com.bratavik.android.truck.manager.module.device_failure_report.fragment.CallForRepairsStep2Fragment;
import com.bratavik.android.truck.manager.net.entity.UserAuthEntity;
import com.bratavik.android.truck.manager.net.entity.UserAuthResponse;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.album.AlbumMainActivity;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 我需要维修的Activity (故障反馈页面)
 **/
public class CallForRepairsActivity extends BaseMonitorActivity<FaultListResponse> implements ReportFailureDialog.Listener {

  private static final String TAG = CallForRepairsActivity.class.getSimpleName();
  private static final boolean DEBUG = false;

  public static final String EXTRA_CHECK_STATE = "extra.snapshot.checkstate";
  public static final String EXTRA_SOURCE_ID = "source_id";
  public static final String EXTRA_EXCEPTION_ENTITY = "exception_entity";
  public static final String EXTRA_EXCEPTION_ID = "exception_id";
  public static final String EXTRA_LABEL_ID = "label_id";
  public static final String EXTRA_FROM_SMART_MONITOR = "from_smart_monitor";
  /**
   * Sentinel meaning the intent carried no id; buildRequest leaves labelId, sourceId and
   * exceptionId unset when their value equals it.
   */
  public static final int NO_ID = -100;
  private CallForRepairsStep1Fragment formFragment;
  private CallForRepairsStep2Fragment extraFragment;
  private CallForRepairsSearchFragment confirmFragment;
  /**
   * Holds whichever of the three fragments is shown; onBackPressed compares against it by
   * identity.
   */
  private BaseFragment currentFragment;
  /**
   * Maps a photo entry to its uploaded RepairItem for the activity's lifetime; each SubmitTask
   * gets this same map, so a resubmission such as onContinueReport does not upload photos that
   * already succeeded.
   */
  private HashMap<String, RepairItem> repairItemCache;
  /**
   * Detail from the last reply that opened the dialog; onShowAlreadyReported reads its reportCount
   * and records.
   */
  private RepairDetail pendingDetail;
  /**
   * Form id of the last built request, used to open the record list when more than one report
   * exists.
   */
  private String formId;

  // 来源ID
  private int sourceId;
  // 智能监控过来的exceptionId
  private int exceptionId;
  // 标签ID
  private int labelId;

  private boolean fromSmartMonitor;

  private void showFragment(BaseFragment fragment) {
    if (fragment instanceof CallForRepairsSearchFragment) {
      titleBar.hideTitle();
    } else {
      titleBar.showTitle();
    }
    // replace keeps exactly one fragment in the container; commitAllowingStateLoss avoids the
    // exception a plain commit throws once state has been saved, for example when this runs from
    // an async callback.
    getSupportFragmentManager().beginTransaction().replace(R.id.call_for_repairs_container, fragment).commitAllowingStateLoss();
    this.currentFragment = fragment;
  }

  private void showFormFragment() {
    showFragment(formFragment);
    // Also clears the search fragment's results, so an older search is not shown the next time
    // that page opens.
    confirmFragment.clearResults();
  }


  private void submitReport(boolean bLimitRepairsType) {
    showProgressDialog(this);
    FailureReportForm request = buildRequest();
    // formId is stored before the upload starts so the dialog path can use it even while the task
    // is still running.
    this.formId = request.formId;
    request.isContinue = bLimitRepairsType ? 1 : 0;
    // The task gets the shared cache and the form fragment's photo list; loading stays visible
    // until a task callback hides it.
    ThreadPoolManager.execute(new SubmitTask(this, repairItemCache, request, formFragment.getPhotoPaths()), 20);
  }

  /**
   * The label id is written first, then the two fragments fill their fields, then source and
   * exception ids. With no source extra, sourceId is -100 and neither id is sent; if a source was
   * given without an exception id, exceptionId is sent as "-100".
   */
  private FailureReportForm buildRequest() {
    FailureReportForm result = new FailureReportForm();
    if (labelId != NO_ID) {
      result.labelId = String.valueOf(labelId);
    }
    formFragment.fillSubmitParams(result);
    extraFragment.fillRepairForm(result);

    if (NO_ID != sourceId) {
      result.sourceId = sourceId;
      result.exceptionId = String.valueOf(exceptionId);
    }
    return result;
  }

  @Override
  protected String getPageTitle() {
    return getString(R.string.label_i_need_to_repairs);
  }

  @Override
  public void onServerResponse(int code, FaultListResponse response) {
    FaultListData content = response.getData();
    // Missing data or a missing type list still leaves the form usable, with an empty list of
    // choices.
    if (content == null || content.types == null) {
      showEmptyState();
    } else {
      formFragment.setSelectedItems(content.types);
    }
    hideLoading();
  }

  @Override
  public void onServerError(int code, Throwable error) {
    showEmptyState();
    hideLoading();
  }


  private void showEmptyState() {
    formFragment.setSelectedItems(Collections.<FaultType>emptyList());
  }

  /**
   * Does nothing unless the activity is resumed; a null or empty server message falls back to the
   * generic network-error text.
   */
  private void showSubmitError(String message) {
    if (isResumed2()) {
      hideLoading();
      if (TextUtils.isEmpty(message)) {
        message = getString(R.string.message_net_error_and_try_again);
      }
      ToastUtils.showMessage(this, message);
    }
  }

  /**
   * When enabled, title slot 2 becomes a delete action in NC10 colour, slot 1 shows the form
   * fragment's image-count text, and tapping the right action clears the photo. When disabled,
   * slot 1 shows the page title again and slot 2 is emptied.
   */
  public void setRightActionEnabled(boolean enabled) {
    if (enabled) {
      titleBar.setText(getString(R.string.label_del), 2);
      titleBar.setTextColor(getResources().getColor(R.color.NC10), 2);
      String extra = formFragment.getImageCountText(this);
      titleBar.setText(extra, 1);
      titleBar.setRightListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Analytics.onViewClicked(v);
          formFragment.clearPhoto();
        }
      });
    } else {
      titleBar.setText(getPageTitle(), 1);
      titleBar.setText("", 2);
    }
  }

  @Override
  public void onBackPressed() {
    Analytics.reportBackPressed();
    // The order of these checks sets back priority: a visible progress indicator is only hidden,
    // the search and extra pages return to the form, a form that handles back itself only resets
    // the title bar, and only after that does the activity close.
    if (isProgressShowing()) {
      hideLoading();
      return;
    }
    if (confirmFragment == currentFragment) {
      showFormFragment();
    } else if (extraFragment == currentFragment) {
      showFragment(formFragment);
    } else if (formFragment == currentFragment && formFragment.handleBackPressed()) {
      setRightActionEnabled(false);
    } else {
      super.onBackPressed();
    }
  }

  public void showExtraInfo() {
    showFragment(extraFragment);
  }

  @Override
  public void onCancelReport() {
    finish();
  }

  @Override
  public void onContinueReport() {
    // Same request with isContinue = 1; photos already uploaded are taken from the cache.
    submitReport(true);
  }


  @Override
  public void onShowAlreadyReported() {
    // One report with records opens that first record by id; more than one opens the list for
    // formId when it is known; any other case does nothing.
    if (pendingDetail != null) {
      if (pendingDetail.reportCount == 1) {
        if (pendingDetail.records != null && !pendingDetail.records.isEmpty()) {
          ContactPickerPage page = ServiceLocator.get(ContactPickerPage.class);
          page.openPageById(this, pendingDetail.records.get(0).id);
          return;
        }
      }
      if (pendingDetail.reportCount > 1) {
        if (!TextUtils.isEmpty(formId)) {
          ContactPickerPage page = ServiceLocator.get(ContactPickerPage.class);
          page.openRecordList(this, formId);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call_for_repairs);
    Intent intent = getIntent();
    if (intent != null) {
      // Missing extras fall back to NO_ID, or to false for the smart-monitor flag.
      sourceId = intent.getIntExtra(EXTRA_SOURCE_ID, NO_ID);
      exceptionId = intent.getIntExtra(EXTRA_EXCEPTION_ID, NO_ID);
      labelId = intent.getIntExtra(EXTRA_LABEL_ID, NO_ID);
      fromSmartMonitor = intent.getBooleanExtra(EXTRA_FROM_SMART_MONITOR, false);
    }
    repairItemCache = new HashMap<>();
    initFragments();
    // Loading stays up until the labels request ends; both server handlers above hide it.
    showProgress(true);
    FeedbackCaseApi.getLabels(this, new ResponseCallback<>(this));
  }

  @Override
  public void onEventMainThread(TitleHolder holder) {
    super.onEventMainThread(holder);
  }

  private void initFragments() {
    formFragment = new CallForRepairsStep1Fragment();
    // Only the form fragment receives the intent extras (check state, exception entity, ids); the
    // other two start without arguments.
    formFragment.setArguments(getIntent().getExtras());
    extraFragment = new CallForRepairsStep2Fragment();
    confirmFragment = new CallForRepairsSearchFragment();
    showFragment(formFragment);
  }

  private void showRepairDialog(RepairDetail error) {
    // Stored before the dialog shows, because the dialog callbacks read it later.
    pendingDetail = error;
    ReportFailureDialog dialog = new ReportFailureDialog();
    dialog.setListener(this);
    dialog.show(getSupportFragmentManager(), CallForRepairsActivity.class.getSimpleName());
  }

  /**
   * When withTempAuth is true, temporary authorization is requested first, and the report is
   * submitted only if that succeeds.
   */
  public void submitFromDialog(boolean withTempAuth, boolean bLimitRepairsType) {
    if (withTempAuth) {
      submitWithAuth(bLimitRepairsType);
    } else {
      submitReport(bLimitRepairsType);
    }
  }

  private void submitWithAuth(boolean bLimitRepairsType) {
    showProgressDialog(this);
    // The progress dialog covers the auth round trip; the flag rides in the callback so the same
    // value reaches submitReport after success.
    BaseApi.setTempAuth(this, true, new UserAuthCallback(this, bLimitRepairsType));
  }

  public void showConfirmFragment() {
    showFragment(confirmFragment);
  }

  public void onExtraSaved(String eta, String remark) {
    // Hands the extra-info page's values to the form, then returns to it with the search results
    // cleared.
    formFragment.setBindInfo(eta, remark);
    showFormFragment();
  }

  // 逐张上传图片，全部完成后提交报修表单
  private static class SubmitTask extends WeakRunnable<CallForRepairsActivity> {

    /**
     * Photo entries still to upload, taken from the front by run.
     */
    private LinkedList<String> pendingCodes;
    /**
     * Same map as the activity's cache; each successful upload is written back under its entry.
     */
    private HashMap<String, RepairItem> repairCache;
    private Context appContext;
    private BaseApi.ResponseCallback<RepairItemResponse> itemCallback;
    private BaseApi.ResponseCallback<RepairDetailResponse> submitCallback;
    private FailureReportForm request;
    /**
     * Entry whose upload is in flight; itemCallback uses it as the cache key.
     */
    private String currentCode;
    /**
     * Initialised at declaration because filterCachedItems fills it during construction. Cached
     * items come first, then uploads in upload order, so photo order can differ from the form's
     * order.
     */
    private List<RepairItem> repairItems = new ArrayList<>();

    SubmitTask(CallForRepairsActivity activity, HashMap<String, RepairItem> items, FailureReportForm request, LinkedList<String> pendingCodes) {
      super(activity);
      this.request = request;
      // filterCachedItems drains the list it receives with poll, leaving that list empty.
      this.pendingCodes = filterCachedItems(pendingCodes, items);
      this.repairCache = items;
      appContext = activity.getApplicationContext();
      // A null item or an error stops the chain through notifyFailure, but items already uploaded
      // stay cached for the next attempt. Success re-runs this task to take the next entry.
      itemCallback = new BaseApi.ResponseCallback<RepairItemResponse>() {
        @Override
        public void onError2(int statusCode, Throwable error) {
          notifyFailure();
        }

        @Override
        public void onResult(int statusCode, RepairItemResponse result) {
          RepairItem item = result.getData();
          if (item == null) {
            notifyFailure();
          } else {
            repairItems.add(item);
            if (currentCode != null) {
              repairCache.put(currentCode, item);
            }
            ThreadPoolManager.execute(SubmitTask.this, 20);
          }
        }
      };
      // Success needs a detail with a non-empty id. A detail with no id opens the dialog only when
      // reportCount > 0, otherwise only loading is hidden. A null detail shows the failure toast.
      submitCallback = new BaseApi.ResponseCallback<RepairDetailResponse>() {
        @Override
        public void onError2(int statusCode, Throwable error) {
          notifyFailure();
        }

        @Override
        public void onResult(int statusCode, RepairDetailResponse result) {
          RepairDetail detail = result.getData();
          boolean success = detail != null && !TextUtils.isEmpty(detail.id);
          CallForRepairsActivity current = reference.get();
          if (success) {
            // The application context is used because the activity may already be gone.
            ToastUtils.showRes(appContext, R.string.label_repairs_submit_success, 0);
          } else if (detail != null){
            if (detail.reportCount > 0 && current != null) {
              current.showRepairDialog(detail);
            }
          } else if (current != null) {
            ToastUtils.showRes(current, R.string.label_repairs_submit_failure, 0);
          }
          if (current != null) {
            current.hideLoading();
            if (success) {
              // Only smart-monitor launches, which use startActivityForResult, report RESULT_OK.
              if (current.fromSmartMonitor) {
                current.setResult(RESULT_OK);
              }
              current.finish();
            }
          }
        }
      };
    }

    /**
     * Splits entries into cached and pending. Example: pending [a, b, c] with b cached gives
     * repairItems [b] and returns [a, c].
     */
    private LinkedList<String> filterCachedItems(LinkedList<String> pending, HashMap<String, RepairItem> items) {
      LinkedList<String> result = new LinkedList<>();
      String code;
      while ((code = pending.poll()) != null) {
        RepairItem item = items.get(code);
        if (item != null) {
          repairItems.add(item);
        } else {
          result.add(code);
        }
      }
      return result;
    }

    private void notifyFailure() {
      CallForRepairsActivity activity = reference.get();
      if (activity != null) {
        activity.hideLoading();
      }
      // The toast uses the application context, so it appears even if the activity was collected.
      ToastUtils.showRes(appContext, R.string.label_repairs_submit_failure, 0);
    }

    /**
     * Each run handles one entry and then re-queues itself through the pool, so uploads are
     * strictly one after another. A null or empty entry counts as the end of the queue.
     */
    @Override
    public void run() {
      String code = pendingCodes.poll();
      if (TextUtils.isEmpty(code)) {
        if (!repairItems.isEmpty()) {
          // Items are joined by their string form. Example: x and y give "x,y,", and the trailing
          // comma is cut to "x,y". With no items, photo stays as built.
          StringBuilder sb = new StringBuilder();
          for (RepairItem item : repairItems) {
            sb.append(item).append(',');
          }
          request.photo = sb.substring(0, sb.length() - 1);
        }
        FeedbackCaseApi.submitReport(appContext, request, submitCallback);
      } else {
        String uri = ImageUtils.compressContentUriToDataUri(appContext, code, 0, 0L);
        // If compression yields nothing, the photo is skipped and the task requeues for the next one.
        if (!TextUtils.isEmpty(uri)) {
          currentCode = code;
          FeedbackCaseApi.uploadImage(appContext, uri, itemCallback);
        } else {
          ThreadPoolManager.execute(this, 20);
        }
      }
    }
  }

  private static class UserAuthCallback implements BaseApi.ResponseCallback<UserAuthResponse> {

    /**
     * Held weakly; if the activity is gone or not resumed, both handlers do nothing.
     */
    private WeakReference<CallForRepairsActivity> activityRef;
    /**
     * The limit-repairs-type flag that is passed on to submitReport.
     */
    private boolean limitRepairsType;

    UserAuthCallback(CallForRepairsActivity activity, boolean bLimitRepairsType) {
      this.activityRef = new WeakReference<>(activity);
      this.limitRepairsType = bLimitRepairsType;
    }

    @Override
    public void onError2(int statusCode, Throwable error) {
      CallForRepairsActivity target = activityRef.get();
      if (target != null && target.isResumed2()) {
        target.showSubmitError(null);
      }
    }

    /**
     * Success with temporary auth submits. Success without it, or a null result, shows the generic
     * message. A failed result shows the server's message, or the generic one if that is empty.
     */
    @Override
    public void onResult(int statusCode, UserAuthResponse result) {
      CallForRepairsActivity target = activityRef.get();
      if (target != null && target.isResumed2()) {
        String message = null;
        if (result != null) {
          if (result.isSuccess()) {
            UserAuthEntity entity = result.getData();
            if (entity != null && entity.hasTempAuth()) {
              target.submitReport(limitRepairsType);
              return;
            }
          } else {
            message = result.getMessage();
          }
        }
        target.showSubmitError(message);
      }
    }
  }

  /**
   * Started for a result, with the item's source, id and label id copied into extras so
   * buildRequest sends them. item.label is dereferenced, so it must be non-null.
   */
  public static void startFromSmartMonitor(Activity activity, int requestCode, FailureItem item) {
    Intent intent = new Intent(activity, CallForRepairsActivity.class);
    intent.putExtra(EXTRA_EXCEPTION_ENTITY, item);
    intent.putExtra(EXTRA_FROM_SMART_MONITOR, true);
    intent.putExtra(EXTRA_SOURCE_ID, item.source);
    intent.putExtra(EXTRA_EXCEPTION_ID, item.id);
    intent.putExtra(EXTRA_LABEL_ID, item.label.id);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Passes only the entity, so the activity's source, exception and label ids all stay NO_ID.
   */
  public static void startWithException(Activity activity, FailureItem item) {
    Intent intent = new Intent(activity, CallForRepairsActivity.class);
    intent.putExtra(EXTRA_EXCEPTION_ENTITY, item);
    intent.putExtra(EXTRA_FROM_SMART_MONITOR, false);
    activity.startActivity(intent);
  }

  public static void startWithCheckState(Activity activity, AlbumMainActivity.CheckedState state) {

    startWithCheckStateAndSource(activity, state, NO_ID);
  }

  /**
   * exceptionId and labelId stay NO_ID; any source other than NO_ID makes buildRequest send
   * exceptionId as "-100".
   */
  public static void startWithCheckStateAndSource(Activity activity, AlbumMainActivity.CheckedState state, int source) {
    Intent intent = new Intent(activity, CallForRepairsActivity.class);
    intent.putExtra(EXTRA_CHECK_STATE, state);
    intent.putExtra(EXTRA_SOURCE_ID, source);
    activity.startActivity(intent);
  }
}
