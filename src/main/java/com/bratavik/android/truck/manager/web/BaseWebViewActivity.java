/*
 * Hosts a web page in a CompatWebView and connects it to native features: the title bar, a loading
 * dialog, error pages, camera and file picking for page uploads, barcode scans, and event-bus
 * commands from the page. onCreate runs a fixed chain: layout, intent extras, title bar, views,
 * web view setup, and then bridge registration with the first load of pageUrl. An upload request
 * from the page arrives in ChromeClientCallback, which stores the page's callback, checks the
 * camera permission and opens a chooser. The answer comes back through onActivityResult and is
 * handed to that stored callback. Event handlers act only while the activity is in the foreground,
 * and subclasses supply the JavaScript bridge through createNativeBridge.
 */
package com.bratavik.android.truck.manager.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.permission.AfterPermissionGranted;
import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.EasyPermissions;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.core.JsBridge;
import com.bratavik.android.truck.manager.entity.ScanResultEntity;
import com.bratavik.android.truck.manager.event.CloseEvent;
import com.bratavik.android.truck.manager.event.GoBackEvent;
import com.bratavik.android.truck.manager.event.IgnoredEvent;
import com.bratavik.android.truck.manager.event.ScanRequestEvent;
import com.bratavik.android.truck.manager.event.StringField;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.event.TitleSubtitleEvent;
import com.bratavik.android.truck.manager.storage.LocalStorageHelper;
import com.bratavik.android.truck.manager.ui.NavigateDialogFragment;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ImageFileUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ZxingUtils;
import com.bratavik.android.truck.manager.view.NetErrorPage;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.BaseWebViewClient;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.truck.manager.webview.WebViewClient2;
import com.bratavik.android.truck.manager.webview.WebViewChromeClient;
import com.bratavik.android.utils.HttpStatusUtils;
import com.bratavik.android.utils.NetworkUtils;
import com.bratavik.android.utils.SystemUtils;

import app.monitor.Analytics;
import app.monitor.H5Bridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWebViewActivity extends ServerResponseFragment
        implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.PermissionDismissCallbacks {

    /**
     * Intent extra keys read by initIntentExtras. When absent, EXTRA_NEED_TOKEN defaults to true
     * and EXTRA_WEB_VIEW_STYLE defaults to INVALID_STYLE.
     */
    public static final String EXTRA_PAGE_URL = "PAGE_URL";
    public static final String EXTRA_TITLE = "TITLE_VALUE";
    public static final String EXTRA_WEB_VIEW_STYLE = "web_view_style";
    public static final String EXTRA_NEED_TOKEN = "need_token";
    /**
     * Marks that no style was passed, so initIntentExtras lets CompatWebView.chooseWebView pick
     * one from the page URL.
     */
    public static final int INVALID_STYLE = -1;
    /**
     * Progress value at which ChromeClientCallback treats the page as loaded and hides the loading
     * dialog.
     */
    public static final int PROGRESS_COMPLETE = 100;

    private static final String TAG = "BaseWebViewActivity";
    private static final boolean DEBUG = false;
    protected static final int DEFAULT_TYPE = 0;
    private static final String MIME_ANY = "*/*";
    private static final String MIME_VIDEO = "video/*";
    protected static final int HTTP_NOT_FOUND = 404;
    /**
     * Permission request code for camera access during a file pick. It also tags
     * checkPermissionAndChooseFile and is matched in the denied and dismissed callbacks.
     */
    private static final int REQUEST_CAMERA_FILE = 101;
    /**
     * REQUEST_PERMISSION_SETTINGS and REQUEST_FILE_CHOOSER are the result codes onActivityResult
     * branches on; any other request code goes to the barcode scan parser.
     */
    private static final int REQUEST_PERMISSION_SETTINGS = 102;
    private static final int REQUEST_FILE_CHOOSER = 1102;
    /**
     * Output location given to video capture apps. It is returned to the page when a capture comes
     * back with no result intent.
     */
    private Uri cameraVideoUri;

    /**
     * Shows the error page for load errors, and for a 404 only when it is on the main document.
     */
    protected class ErrorWebViewClient extends BaseWebViewClient {

        @Override
        public void onReceivedError(CompatWebView view, int errorCode, String description, String failingUrl) {
            showErrorPage(errorCode);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(CompatWebView view, Uri url, int statusCode) {
            // A 404 counts only when the failing URL equals the page's current URL, so a missing
            // image or script on a loaded page leaves the page visible.
            if (statusCode == HTTP_NOT_FOUND && view.getUrl() != null &&
                    view.getUrl().equals(url.toString())) {
                showErrorPage(statusCode);
            }
        }

    }

    /**
     * Turns web chrome events into native UI: it hides the loading dialog once per load, fills an
     * empty title and starts native file picking.
     */
    protected class ChromeClientCallback extends WebViewChromeClient {

        @Override
        public void onProgressChanged(CompatWebView view, int newProgress) {
            // pageLoaded makes the dialog close once per load; reload() in the subclass clears the
            // flag so the next load closes the dialog again.
            if (newProgress == PROGRESS_COMPLETE && !pageLoaded) {
                pageLoaded = true;
                hideLoading();
            }
        }

        @Override
        public void onReceivedTitle(CompatWebView view, String title) {
            // The page title is used only when no title came from the intent and the lowercased
            // text contains neither "com" nor "net". For example, "Orders" is shown as "orders",
            // while "My Network" is dropped. Once a title is set the field is non-empty, so later
            // page titles are ignored.
            if (!TextUtils.isEmpty(title)) {
                //去掉所有无用的title(例如：www.baidu.com域名)
                title = title.toLowerCase();
                if (!TextUtils.isEmpty(BaseWebViewActivity.this.title)
                        || title.contains("com")
                        || title.contains("net")) {
                    return;
                }
                BaseWebViewActivity.this.setTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(
                CompatWebView webView, FileChooserCallback<Uri[]> filePathCallback) {
            // The callback is kept until onActivityResult, cancelFileChooser or the permission
            // callbacks answer it.
            fileCallbacks = filePathCallback;
            String[] acceptTypes = filePathCallback.getAcceptTypes();
            isVideoCapture = false;
            if (acceptTypes != null) {
                for (String acceptType : acceptTypes) {
                    if (!TextUtils.isEmpty(acceptType)
                            && acceptType.toLowerCase().contains(MIME_VIDEO)) {
                        isVideoCapture = true;
                    }
                }
            }
            // Returning true tells the web view the request is handled and that the answer will
            // come through the stored callback.
            checkPermissionAndChooseFile();
            return true;
        }

        @Override
        public void openFileChooser(FileChooserCallback<Uri> filePathCallback, String acceptType, String capture) {
            // Single-file variant: stores the one-Uri callback, which onActivityResult and
            // cancelFileChooser answer when no multi-file callback is pending.
            fileCallback = filePathCallback;
            isVideoCapture = false;
            if (!TextUtils.isEmpty(acceptType) && acceptType.toLowerCase().contains(
                    MIME_VIDEO)) {
                isVideoCapture = true;
            }
            checkPermissionAndChooseFile();
        }
    }

    /**
     * Opens the chooser if the camera permission is held; otherwise it asks for the permission
     * with REQUEST_CAMERA_FILE, and a denial or dismissal of that request cancels the pending page
     * callback.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_FILE)
    private void checkPermissionAndChooseFile() {
        if (chooseFile(false)) {
            requestCameraPermission(REQUEST_CAMERA_FILE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallbacks != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (!isVideoCapture) {
                    if (data == null) {
                        results = new Uri[]{cameraImageUri};
                    } else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                } else if (data == null) {
                    // In video mode, the prepared video Uri is used when there is no intent;
                    // otherwise the intent's single data Uri is used.
                    results = new Uri[]{cameraVideoUri};
                } else {
                    results = new Uri[]{data.getData()};
                }
            }

            if (results != null) {
                fileCallbacks.onReceiveValue(results);
                fileCallbacks = null;
            } else {
                fileCallbacks.onReceiveValue(null);
                fileCallbacks = null;
            }

        }
    }

    /**
     * Opens the file chooser when the camera permission is granted.
     *
     * @param cancel cancel the pending file chooser callback if the permission is missing
     * @return true if the camera permission still has to be requested
     */
    private boolean chooseFile(boolean cancel) {
        // With the permission held, a fresh output Uri is created and a chooser is started. If the
        // Uri cannot be created, the page callback is cancelled and false is returned, so no
        // permission request follows.
        if (hasCameraPermission()) {
            Uri fileUri = isVideoCapture ? ImageFileUtils.getVideoUri(true) : ImageFileUtils.getImageUri(true);
            if (fileUri == null) {
                cancelFileChooser();
                return false;
            }
            if (isVideoCapture) {
                this.cameraVideoUri = fileUri;
                // Each capture app found gets its own explicit intent with EXTRA_OUTPUT set to
                // cameraVideoUri, so whichever app the user picks writes to the Uri that
                // handleFileChooserResult falls back to.
                List<Intent> takeVideoIntents = new ArrayList<>();
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                PackageManager packageManager = SystemUtils.getPackageManager(this);
                if (packageManager != null) {
                    List<ResolveInfo> listCam = packageManager.queryIntentActivities(
                            takeVideoIntent, 0);
                    for (ResolveInfo res : listCam) {
                        final String packageName = res.activityInfo.packageName;
                        final Intent intent = new Intent(takeVideoIntent);
                        ComponentName comp = new ComponentName(res.activityInfo.packageName,
                                res.activityInfo.name);
                        intent.setComponent(comp);
                        intent.setPackage(packageName);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraVideoUri);
                        takeVideoIntents.add(intent);
                    }

                    Intent commonIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    commonIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    commonIntent.setType(MIME_VIDEO);

                    Intent chooserIntent = Intent.createChooser(commonIntent,
                            getString(R.string.label_choose));

                    // Offer the camera apps alongside the file picker
                    chooserIntent.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            takeVideoIntents.toArray(new Parcelable[takeVideoIntents.size()]));
                    startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
                }
            } else {
                this.cameraImageUri = fileUri;
                // The image path mirrors the video one, except that the picker accepts any type
                // and each camera intent also gets read and write grants on cameraImageUri.
                List<Intent> takePictureIntents = new ArrayList<>();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                PackageManager packageManager = SystemUtils.getPackageManager(this);
                if (packageManager != null) {
                    List<ResolveInfo> listCam = packageManager.queryIntentActivities(
                            takePictureIntent, 0);
                    for (ResolveInfo res : listCam) {
                        final String packageName = res.activityInfo.packageName;
                        final Intent intent = new Intent(takePictureIntent);
                        ComponentName comp = new ComponentName(res.activityInfo.packageName,
                                res.activityInfo.name);
                        intent.setComponent(comp);
                        intent.setPackage(packageName);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraImageUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePictureIntents.add(intent);
                    }

                    Intent commonIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    commonIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    commonIntent.setType(MIME_ANY);

                    Intent chooserIntent = Intent.createChooser(commonIntent,
                            getString(R.string.label_choose));

                    // Offer the camera apps alongside the file picker
                    chooserIntent.putExtra(
                            Intent.EXTRA_INITIAL_INTENTS,
                            takePictureIntents.toArray(new Parcelable[takePictureIntents.size()]));
                    startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
                }
            }
            // false means no permission request is needed. A missing permission reaches the return
            // true below; when cancel is set, the callback is cancelled first, which is what the
            // settings return path in onActivityResult asks for.
            return false;
        } else if (cancel) {
            cancelFileChooser();
        }
        return true;
    }

    /**
     * Answers whichever page callback is pending with null, checking the multi-file one first;
     * only one of the two is answered per call.
     */
    private void cancelFileChooser() {
        if (fileCallbacks != null) {
            fileCallbacks.onReceiveValue(null);
            fileCallbacks = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }

    }

    /**
     * Output location for image capture. It is returned when the result has no intent or, for the
     * single-file callback, no data Uri.
     */
    private Uri cameraImageUri;
    protected FrameLayout contentLayout;
    protected ScanRequestEvent pendingScan;
    protected CompatWebView webViewManager;
    protected BaseJsHandler nativeBridge;
    //error-> view
    protected NetErrorPage netErrorPage;
    protected View whitePage;
    protected String pageUrl;
    protected String title;
    protected String subtitle;
    /**
     * Set by the first progress value of 100 in a load and cleared by reload in the subclass.
     */
    protected boolean pageLoaded;
    /**
     * When true, setupWebView passes the environment token to the web view's init; otherwise it
     * passes an empty token.
     */
    protected boolean needToken;
    protected int webViewStyle;
    /**
     * Pending page callbacks for multi-file and single-file uploads; each is set to null right
     * after it is answered.
     */
    private WebViewChromeClient.FileChooserCallback<Uri[]> fileCallbacks;
    private WebViewChromeClient.FileChooserCallback<Uri> fileCallback;
    protected TitleBar titleBar;
    /**
     * Counts showProgressDialog calls not yet matched by hideLoading; the dialog is dismissed only
     * when this count drops to zero.
     */
    protected int pendingDialogCount = 0;
    protected NavigateDialogFragment fragmentHelper = new NavigateDialogFragment();
    /**
     * Read only by onPause, which touches the web view only while this flag is true.
     */
    private boolean resumeEnabled = true;
    private boolean isVideoCapture = false;

    private void initTitleBar() {
        // The back button goes through onBackPressed, so the back analytics report and any
        // subclass override of onBackPressed run.
        titleBar = TitleBar.attach(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                BaseWebViewActivity.this.onBackPressed();
            }
        });
        // title is already read from the intent at this point because initIntentExtras runs first
        // in onCreate.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public ProgressDialog showProgressDialog(Activity context) {
        // Ignores the passed context and shows a cancelable dialog bound to this activity.
        return this.showProgressDialog(this, true);
    }

    @Override
    public ProgressDialog showProgress(boolean cancelable) {
        return this.showProgressDialog(this, cancelable);
    }

    @Override
    public ProgressDialog showProgressDialog(Activity context, boolean cancelable) {
        // Every call counts, even when no new dialog is created, so each call needs a matching
        // hideLoading. For example, two calls followed by one hideLoading leave the count at 1 and
        // the dialog up.
        pendingDialogCount++;
        if (!isActive()
                && !isProgressShowing()) {
            // A dialog is created only when isActive() is false and none is showing, so
            // overlapping callers share one dialog.
            progressDialog = DialogUtils.createLoadingDialog(context, cancelable);
        }
        return progressDialog;
    }

    public void showFragment(Fragment fragment) {
        if (fragment != null && isInForeground()) {
            // The fragment's toString is used as both the tag and the back stack name; the
            // subclass's back stack listener relies on this to find the top fragment by name.
            String tag = fragment.toString();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.add(R.id.fragment_layout, fragment, tag);
            fragmentTransaction.commit();
        }
    }

    @CallSuper
    protected void initIntentExtras() {
        // @CallSuper: an overriding subclass must call this so that needToken, title, pageUrl and
        // webViewStyle are set before the title bar and web view are built.
        Intent intent = getIntent();
        this.needToken = getIntent().getBooleanExtra(EXTRA_NEED_TOKEN, true);

        title = intent.getStringExtra(EXTRA_TITLE);
        // A missing title becomes "" so later code can rely on a non-null title.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        pageUrl = getIntent().getStringExtra(EXTRA_PAGE_URL);
        // Only a non-empty URL is rewritten through LocalStorageHelper; an empty URL makes
        // setupWebView finish the activity.
        if (!TextUtils.isEmpty(pageUrl)) {
            pageUrl = LocalStorageHelper.rewriteUrl(pageUrl);
        }

        webViewStyle = getIntent().getIntExtra(EXTRA_WEB_VIEW_STYLE, INVALID_STYLE);
        if (webViewStyle == INVALID_STYLE) {
            webViewStyle = CompatWebView.chooseWebView(this, pageUrl);
        }
    }

    /**
     * Supplies the page's "native" bridge. It is called again in setupWebView,
     * registerNativeBridge, the title event check and the subclass's initWebView, so those calls
     * see one object only if the implementation returns the same instance each time.
     */
    protected abstract BaseJsHandler createNativeBridge();

    protected int getLayoutId() {
        return R.layout.base_webpage_activity;
    }

    protected final void goBackInWebView() {
        if (webViewManager.canGoBack()) {
            webViewManager.stopLoading();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the back press to analytics before the default handling runs.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    @Override
    public void hideLoading() {
        // The count is decremented first and then clamped, so extra hideLoading calls cannot push
        // it below zero. The dialog is closed only at zero; for example, a count of 2 needs two
        // calls.
        if (--pendingDialogCount <= 0) {
            pendingDialogCount = 0;
            if (!isActive() && progressDialog != null && progressDialog.isShowing()) {
                // A failed dismiss is ignored, and the reference is dropped in either case so a
                // later showProgressDialog can create a fresh dialog.
                try {
                    progressDialog.dismiss();
                } catch (IllegalStateException e) {
                    // ignored
                }
                progressDialog = null;
            }
        }
    }

    /**
     * Hook for subclasses to replace the chrome client; the default handles progress, titles and
     * file choosers.
     */
    protected WebViewChromeClient createChromeClient() {
        return new ChromeClientCallback();
    }

    public final CompatWebView getWebViewManager() {
        return webViewManager;
    }

    /**
     * Hook for subclasses to replace the web view client; the default shows the error page.
     */
    protected WebViewClient2 createWebViewClient() {
        return new ErrorWebViewClient();
    }

    boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    protected void initViews() {
        // The loading dialog appears before the web view exists, and cancelling it routes to
        // goBackInWebView.
        this.showProgressDialog(this, true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BaseWebViewActivity.this.goBackInWebView();
            }
        });

        // These views must exist in the layout from getLayoutId. contentLayout must be found
        // before setupWebView adds the web view to it.
        netErrorPage = findViewById(R.id.net_error);
        whitePage = findViewById(R.id.white_page);
        contentLayout = findViewById(R.id.web_content);
    }

    protected void initWebView() {
        setupWebView();
    }

    protected final void setupWebView() {
        // The web view is created and attached before the URL check, so an empty pageUrl still
        // adds the container but then finishes without setting clients or bridges.
        webViewManager = CompatWebView.create(this, webViewStyle);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webViewManager.getContainer(), params);

        String token = "";
        // The token is fetched only when needToken is set; otherwise init receives an empty
        // string.
        if (needToken) {
            token = EnvUtils.getToken();
        }
        if (TextUtils.isEmpty(pageUrl)) {
            finish();
            return;
        }
        // nativeBridge is set only after the URL check passes, and finish() checks it before
        // sending the close script.
        nativeBridge = createNativeBridge();
        webViewManager.init(this, pageUrl, token);

        webViewManager.setWebViewClient(createWebViewClient());
        webViewManager.setChromeClient(createChromeClient());
        // Any earlier "native" interface is removed here; registerNativeBridge adds it again at
        // the end of onCreate.
        webViewManager.removeJavascriptInterface("native");
        //always add monitor-sdk H5 bridge
        webViewManager.addJavascriptInterface("monitor", new H5Bridge());
        webViewManager.addJavascriptInterface("g7debug", new JsBridge());
    }

    /**
     * If a permission was permanently denied, this shows the app settings dialog and returns
     * false, which leaves the file callback pending until the settings screen returns. Otherwise
     * it returns true so the denial can be handled at once.
     */
    boolean showPermissionSettingsDialog(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.label_user_permission)
                    .setRationale(R.string.label_rationale_camera)
                    .setNegativeButton(R.string.label_cancel)
                    .setPositiveButton(R.string.label_to_setting)
                    .setRequestCode(requestCode)
                    .build()
                    .show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A plain camera denial answers the page with null. A permanent denial waits for the
        // settings result, which onActivityResult handles under REQUEST_PERMISSION_SETTINGS.
        if (REQUEST_CAMERA_FILE == requestCode) {
            if (showPermissionSettingsDialog(REQUEST_PERMISSION_SETTINGS, perms)) {
                cancelFileChooser();
            }
        }
    }

    @Override
    public void onPermissionsDismissed(int requestCode) {
        // Closing the rationale prompt counts as cancelling the file pick.
        if (REQUEST_CAMERA_FILE == requestCode) {
            cancelFileChooser();
        }
    }

    @Override
    public void finish() {
        // Before closing, the page gets the close script unless its URL contains the configured
        // exempt substring. The script is skipped when the web view or the bridge was never set
        // up.
        if (this.webViewManager != null
                && this.nativeBridge != null
                && pageUrl != null
                && !pageUrl.contains(TruckApplication.getConfig().closeJsExemptUrl)) {
            this.webViewManager.postUrl(BaseJsHandler.buildWebviewCloseJs());
        }
        super.finish();
    }

    final void requestCameraPermission(int requestCode) {
        EasyPermissions.requestPermissions(
                this,
                getString(R.string.label_rationale_camera),
                requestCode,
                Manifest.permission.CAMERA
        );
    }

    /**
     * Re-applies the stored title and subtitle, for example when the subclass's back stack becomes
     * empty.
     */
    protected final void refreshTitle() {
        updateTitle(title, subtitle);
    }

    public final void enableResume() {
        setResumeEnabled(true);
    }

    /**
     * Sets a single middle title and clears any subtitle.
     */
    protected final void setTitle(String title) {
        updateTitle(title, null);
    }

    /**
     * If subTitle is empty, {@code title} is treated as page title and, when not empty, Analytics is called.
     */
    protected final void updateTitle(String title, @Nullable String subTitle) {
        // The fields are stored before the bar is updated, so refreshTitle and getPageTitle see
        // the new values.
        this.title = title;
        this.subtitle = subTitle;
        if (TextUtils.isEmpty(subTitle)) {
            // Clearing both lines first removes any previous two-line title before the middle
            // title is set.
            titleBar.setTitles(null, null);
            if (!TextUtils.isEmpty(this.title)) {
                titleBar.setTitle(this.title, TitleBar.POS_MIDDLE);
                //发送页面统计
                Analytics.onPageResumed(this);
            }
        } else {
            titleBar.setTitles(title, subTitle);
        }
    }

    public final TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected String getPageTitle() {
        return title;
    }

    public final void setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
    }

    /**
     * Hides the white page and the web view and shows the error page. Its type is picked from
     * network availability and the error code, and a server error code also shows a toast.
     */
    protected void showErrorPage(int errorCode) {
        whitePage.setVisibility(View.GONE);
        netErrorPage.setVisibility(View.VISIBLE);
        webViewManager.getContainer().setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (errorCode == -2) {
                netErrorPage.setViewType(NetErrorPage.TYPE_NET_ERROR);
            } else if (HttpStatusUtils.isErrorCode(errorCode)) {
                netErrorPage.setViewType(NetErrorPage.TYPE_SERVER_ERROR);
                ToastUtils.showShortRes(this, R.string.message_server_error);
            } else {
                netErrorPage.setViewType(NetErrorPage.TYPE_NET_ERROR_RETRY);
                ToastUtils.showShortRes(this, R.string.message_net_error_and_try_again);
            }
        } else {
            netErrorPage.setViewType(NetErrorPage.TYPE_NOT_AVAILABLE);
            ToastUtils.showShortRes(this, R.string.label_net_work_not_available);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            // result code sent back by the app settings dialog
            if (16062 == resultCode) {
                cancelFileChooser();
            } else {
                // Any other result re-runs chooseFile(true): if the permission is now granted the
                // chooser opens; otherwise the page callback is cancelled.
                chooseFile(true);
            }
            return;
        }
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // A cancel is answered directly only for the multi-file callback. A single-file
            // callback falls through and receives the null result computed below.
            if (resultCode == Activity.RESULT_CANCELED && fileCallbacks != null) {
                fileCallbacks.onReceiveValue(null);
                fileCallbacks = null;
                return;
            }
            // Returns when nothing is pending, for example because the callback was already
            // cancelled.
            if (fileCallback == null && fileCallbacks == null) {
                return;
            }
            // The single-file Uri is taken from the intent data only on RESULT_OK.
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            if (fileCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                // An OK result without a data Uri means a capture app wrote to cameraImageUri, so
                // that Uri is returned instead.
                if (result == null && resultCode == Activity.RESULT_OK) {
                    fileCallback.onReceiveValue(cameraImageUri);
                    fileCallback = null;
                } else {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
            }
        } else {
            // Any other request code is treated as a possible scan result, and it is delivered
            // only if a ScanRequestEvent is waiting.
            ScanResultEntity resp = ZxingUtils.parseScanResult(requestCode, resultCode, data);
            if (resp != null && pendingScan != null) {
                String callbackName = pendingScan.getCallbackName();
                // Calls the page function named by the request with the result as JSON, then
                // clears pendingScan so that one scan answers one request.
                this.webViewManager.postUrl(BaseJsHandler.buildStringCallJs(callbackName,
                        JsonUtils.toJsonOrNull(resp)));
                pendingScan = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before findViewById runs in initViews, the
        // extras must be read before the title bar and web view use them, initViews must run
        // before setupWebView needs contentLayout, and the web view must exist before
        // registerNativeBridge adds to it.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initIntentExtras();
        initTitleBar();
        initViews();
        initWebView();
        registerNativeBridge();
    }

    @Override
    public void onDestroy() {
        if (webViewManager != null) {
            webViewManager.reload();
        }
        super.onDestroy();
    }

    /**
     * Applies page title changes only in the foreground, and only when the event's sender matches
     * createNativeBridge().
     */
    public void onEventMainThread(TitleSubtitleEvent event) {
        if (!isInForeground()) {
            return;
        }
        if (!event.isSentBy(createNativeBridge())) {
            return;
        }
        updateTitle(event.getTitle(), event.getSubTitle());
    }

    /**
     * No-op here; the subclass overrides this handler to act on the event.
     */
    @Override
    public void onEventMainThread(TitleHolder event) {
        // do nothing
    }

    @Override
    public void onPause() {
        // Any navigate dialog opened by a StringField event is closed when the activity pauses.
        if (fragmentHelper.isAdded()) {
            fragmentHelper.dismissAllowingStateLoss();
        }
        if (webViewManager != null
                && resumeEnabled) {
            webViewManager.onResume();
            webViewManager.onDestroy();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewManager != null) {
            webViewManager.onPause();
            webViewManager.clearHistory();
        }
    }

    /**
     * Adds the subclass bridge under "native" and then loads pageUrl. It runs last in onCreate, so
     * the web view and its clients already exist.
     */
    protected void registerNativeBridge() {
        webViewManager.addJavascriptInterface("native", createNativeBridge());
        webViewManager.postUrl(pageUrl);
    }

    /**
     * Event-bus commands from the page act only while this activity is in the foreground, so
     * activities behind it ignore them.
     */
    public void onEventMainThread(GoBackEvent event) {
        if (isInForeground()) {
            goBackInWebView();
        }
    }

    public void onEventMainThread(IgnoredEvent event) {
    }

    public void onEventMainThread(CloseEvent event) {
        if (isInForeground()) {
            finish();
        }
    }

    @Override
    public void onPermissionRequestSkipped(int requestCode) {

    }

    /**
     * Stores the request so that onActivityResult can answer the page's callback after the scanner
     * returns.
     */
    public void onEventMainThread(ScanRequestEvent event) {
        if (isInForeground()) {
            pendingScan = event;
            ZxingUtils.startScan(this);
        }
    }

    /**
     * Opens the navigate dialog for the event's string value when in the foreground; a null event
     * is ignored.
     */
    public void onEventMainThread(StringField stringField) {
        if (stringField != null && isInForeground()) {
            fragmentHelper.showForUri(getSupportFragmentManager(), stringField.value);
        }
    }
}
