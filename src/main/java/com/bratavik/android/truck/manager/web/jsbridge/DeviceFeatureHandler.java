/*
 * Exposes device features to web pages as bridge calls: a plate keyboard, date pickers, QR scan,
 * permission checks, image capture and choice, contact picking, location, device talk, credential
 * photos and dialing. Calls that need another screen store their JsRequest in a field, start an
 * activity with a request code, and finish that request later in onActivityResult. Image picks
 * share photoUri and imageOptions between the starting call and the result handler. Location may
 * go through the system location settings; the pending request is then handed from locationRequest
 * to gpsSettingsRequest and restarted in onResume. Date pickers are shown as fragments added to
 * the back stack and removed with popBackStack when a value is chosen.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bratavik.android.fragment.ConfirmCancelDialog;
import com.bratavik.android.fragment.SingleSelectDialog;
import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.helper.PermissionStateHelper;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cluster.entity.LocationResult;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.entity.ScanResultEntity;
import com.bratavik.android.truck.manager.event.ImageCompressConfig;
import com.bratavik.android.truck.manager.net.entity.TimeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeRangeEntity;
import com.bratavik.android.truck.manager.net.entity.TimeSectionEntity;
import com.bratavik.android.truck.manager.net.entity.realtime.RealTimeVideoResponse;
import com.bratavik.android.truck.manager.speak.AudioSpeakController;
import com.bratavik.android.truck.manager.speak.AudioSpeakListener;
import com.bratavik.android.truck.manager.ui.LicenseCaptureActivity;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.TimeRangePickerFragment;
import com.bratavik.android.truck.manager.ui.ocr.CameraActivity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.ContactPicker;
import com.bratavik.android.truck.manager.util.ImageFileUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.ZxingUtils;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.truck.manager.webview.JsBridge;
import com.bratavik.android.truck.manager.webview.JsInterfaceMethod;
import com.bratavik.android.truck.manager.webview.JsRequest;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.ImageUtils;
import com.bratavik.android.view.LicensePlateKeyboard;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFeatureHandler extends BasePermissionHandler {
    /**
     * Pending requests kept until onActivityResult answers them; each new call of the same kind
     * overwrites the previous one.
     */
    JsRequest scanRequest;
    JsRequest photoRequest;
    JsRequest locationRequest;
    JsRequest contactsRequest;
    JsRequest takePhotoRequest;

    /**
     * Labels for the image source dialog, built once on first use; index 0 is gallery and index 1
     * is camera, and the selection handler relies on that order.
     */
    String[] imageSourceItems;
    /**
     * Compression settings for the next image result. Both chooseImg and takeCredentialPhoto
     * replace it, so the result handler compresses with whichever call ran last.
     */
    ImageCompressConfig imageOptions;
    /**
     * Output location handed to the camera. Results for request codes 653 and 654 read the image
     * back from here.
     */
    Uri photoUri;
    CompatWebView webView;
    /**
     * Current talk session. startTalk stops any earlier session before creating a new one, so at
     * most one is kept here.
     */
    AudioSpeakController mTalkSession;

    public DeviceFeatureHandler(FragmentActivity activity, CompatWebView webView) {
        super(activity);
        this.webView = webView;
    }

    /**
     * Shows the plate keyboard over the web view container. Dismissing it fails the request with
     * CODE_USER_CANCEL, and an entered number is returned as the result. Any exception while
     * showing it fails with CODE_PARAM_ERROR.
     */
    @JsInterfaceMethod("pickLicensePlate")
    public void pickLicensePlate(JsRequest request) {
        try {
            String buttonTitle = request.getString("buttonTitle", null);
            String placeholder = request.getString("placeholder", null);
            KeyboardUtils.showPlateKeyboard(activity, webView.getContainerView(), buttonTitle, placeholder, new LicensePlateKeyboard.OnInputListener() {
                @Override
                public void onDismiss() {
                    request.fail(JsRequest.CODE_USER_CANCEL);
                }

                @Override
                public void onInput(View view, String licenseNo) {
                    request.success(licenseNo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

    @JsInterfaceMethod("pickDate")
    public void pickDate(JsRequest request) {
        String title = request.getString("title");
        int dateFormatter = request.getInt("dateFormat");
        // Requires a non-empty title and a dateFormat from 1 to 5; anything else, including a
        // missing dateFormat, fails with CODE_PARAM_ERROR.
        if (!TextUtils.isEmpty(title) && (dateFormatter > 0) && (dateFormatter <= 5)) {
            // Defaults to the current time in seconds. The value is read as an int and then
            // widened to long.
            long timestamp = request.getInt("timestamp", (int) (System.currentTimeMillis() / 1000));
            int minTime = request.getInt("earliestTime", 0);
            int maxTime = request.getInt("latestTime", 0);
            TimeSectionEntity timeSectionParams = new TimeSectionEntity();
            timeSectionParams.setTitle(title);
            timeSectionParams.setTimestamp(timestamp);
            timeSectionParams.setDateFormatter(dateFormatter);
            // Type 1 makes dispatchTimeSection open showDateTimePicker, so this call never reaches
            // the range picker.
            timeSectionParams.setType(1);
            // The earliest time is used only if it is positive and not after timestamp; otherwise
            // it becomes timestamp minus 31708800. Example: timestamp 1000000000 with earliestTime
            // 0 gives a minimum of 968291200.
            if (minTime > 0 && minTime <= timestamp) {
                timeSectionParams.setMinTimestamp(minTime);
            } else {
                timeSectionParams.setMinTimestamp(timestamp - 31708800L);
            }
            // The latest time is used only if it is not before timestamp; otherwise it becomes
            // timestamp plus 31708800. A missing latestTime (0) therefore gives 1031708800 for
            // timestamp 1000000000.
            if (maxTime >= timestamp) {
                timeSectionParams.setMaxTimestamp(maxTime);
            } else {
                timeSectionParams.setMaxTimestamp(timestamp + 31708800L);
            }
            dispatchTimeSection(timeSectionParams, request);
        } else {
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

    /**
     * Starts the scanner without a request code of its own. The scan result therefore reaches the
     * default branch of onActivityResult, which is taken only while scanRequest is set.
     */
    @JsInterfaceMethod("scan")
    public void scan(JsRequest request) {
        this.scanRequest = request;
        ZxingUtils.startScan(activity);
    }

    /**
     * Reads the names in the "content" array and maps each recognised name (contacts, gps,
     * microphone, notification) to a boolean grant state. Unknown names are skipped, and a missing
     * or malformed array fails with CODE_PARAM_ERROR.
     */
    @JsInterfaceMethod("checkPermission")
    public void checkPermission(JsRequest request) {
        try {
            JSONArray content = request.getParams().getJSONArray("content");
            JSONObject object = new JSONObject();

            for (int i = 0; i < content.length(); i++) {
                String name = content.getString(i);

                switch (name) {
                    case "contacts":
                        object.put(name, PermissionStateHelper.hasContactsPermission(activity));
                        break;

                    case "gps":
                        object.put(name, PermissionStateHelper.hasLocationPermission(activity));
                        break;

                    case "microphone":
                        object.put(name, PermissionStateHelper.hasMicrophonePermission(activity));
                        break;

                    case "notification":
                        object.put(name, PermissionStateHelper.hasNotificationPermission(activity));
                        break;
                }
            }

            // If no name was recognised, for example ["camera"], the empty result is treated as a
            // parameter error.
            if (object.length() > 0) {
                request.success(object);
            } else {
                request.fail(JsRequest.CODE_PARAM_ERROR);
            }
        } catch (Throwable e){
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

    /**
     * Runs only when the base class reports the storage permissions as available; otherwise it
     * fails at once. It stores the request and compression settings, then opens the camera, the
     * gallery or a chooser.
     */
    @JsInterfaceMethod("chooseImg")
    public void chooseImg(JsRequest request) {
        if (requestPermissionsIfNeeded()) {
            photoRequest = request;
            imageOptions = new ImageCompressConfig();

            int quality = request.getInt("quality", 95);
            // Quality is kept only within 50 to 100; 40 or 120 become 95.
            if (quality < 50 || quality > 100) {
                quality = 95;
            }

            imageOptions.setQuality(quality);
            long limit = (long) request.getInt("limit", 300);
            // The size limit has a floor of 300: a limit of 100 becomes 300, while 500 stays 500.
            if (limit < 300) {
                limit = 300;
            }

            imageOptions.setMaxSize(limit);
            String openType = request.getString("openType");

            // "1" goes straight to the camera and "2" to the gallery; any other value shows the
            // source dialog.
            switch (openType) {
                case "1":
                    openCamera();
                    break;

                case "2":
                    openGallery();
                    break;

                default:
                    showImageSourceDialog();
                    break;
            }
        } else {
            request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "sdk card read/write permission is not permit");
        }
    }

    /**
     * Starts the contact picker with request code 651. If no activity can handle it, the request
     * fails with the exception message.
     */
    @JsInterfaceMethod("getContacts")
    public void getContacts(JsRequest request) {
        contactsRequest = request;
        try {
            ContactPicker.pickContact(activity, 651);
        } catch (ActivityNotFoundException e) {
            request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, e.getMessage() + "");
        }
    }

    /**
     * Starts locating right away when location services are on. Otherwise it asks the user to open
     * the location settings, in a dialog titled after the page host.
     */
    @JsInterfaceMethod("getLocation")
    public void requestLocation(JsRequest request) {
        this.locationRequest = request;
        if (LocationManagerCompat.isLocationEnabled((LocationManager) activity.getSystemService("location"))) {
            startLocation(request);
            return;
        }
        // 以页面域名的最后两段作为弹窗标题
        String host = Uri.parse(request.getUrl()).getHost();
        // Dots are turned into commas and the host is split on them. For "m.example.com" the parts
        // are m, example and com, so the title is "example.com". A single-label host such as
        // "localhost" is used as it is, and a missing host gives an empty title.
        String[] hostParts = (host == null ? "" : host).replace('.', ',').split(",");
        String dialogTitle = hostParts.length >= 2 ? hostParts[hostParts.length - 2] + "."
                + hostParts[hostParts.length - 1] : hostParts[0];
        ConfirmCancelDialog dialog = ConfirmCancelDialog.newInstance(dialogTitle, activity.getString(R.string.tips_request_open_gps));
        // The dialog cannot be dismissed without a choice, so one of the two buttons always
        // decides the request.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Fails whatever request is pending in the field at click time, not necessarily the one
        // that opened this dialog.
        dialog.setNegativeClickListener(view -> {
            JsRequest pendingRequest = this.locationRequest;
            if (pendingRequest != null) {
                pendingRequest.fail(JsRequest.CODE_USER_CANCEL);
            }
        });
        // Opens the location settings with request code 650. The return is handled by case 650 of
        // onActivityResult, and location restarts in onResume.
        dialog.setPositiveClickListener(view -> {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivityForResult(intent, 650);
        });
        ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "getLocation");
    }

    /**
     * Stops any earlier location callback before creating a new one, so only one listener is
     * active; the new callback is stored in locationCallback. The first valid fix stops it and
     * answers the request, and a failure stops it and reports the provider's code and message.
     */
    void startLocation(JsRequest request) {
        LocationHelper.stop(locationCallback);
        LocationHelper.start(locationCallback = LocationHelper.create(new LocationHelper.LocationListener() {
            @Override
            public void onFailed(int code, @Nullable @org.jetbrains.annotations.Nullable String message) {
                super.onFailed(code, message);
                LocationHelper.stop(DeviceFeatureHandler.this.locationCallback);
                if (request != null) {
                    request.failWithMessage(code, message);
                }
            }

            @Override
            public void onLocated(LocationResult result) {
                // A null result or an invalid coordinate is ignored without stopping, so locating
                // continues until a usable fix or a failure.
                if (result == null || !LocationHelper.isValidCoordinate(result.latitude, result.longitude)) {
                    return;
                }
                LocationHelper.stop(DeviceFeatureHandler.this.locationCallback);
                try {
                    JSONObject object = new JSONObject();
                    // Coordinates are sent as strings, and "geom" labels them with the coordinate
                    // system tag bd09ll.
                    object.put("latitude", String.valueOf(result.latitude));
                    object.put("longitude", String.valueOf(result.longitude));
                    object.put("location", result.address);
                    object.put("province", result.province);
                    object.put("city", result.city);
                    object.put("area", result.district);
                    object.put("geom", "bd09ll");
                    request.success(object);
                } catch (Throwable e) {
                    if (request != null) {
                        request.fail();
                    }
                }
            }
        }), activity);
    }

    /**
     * With camera permission, it creates an output URI and starts image capture with request code
     * 653; if the URI cannot be created, the photo request fails. Without permission, it shows a
     * dialog leading to the app settings with request code 680.
     */
    void openCamera() {
        if (hasPermissions(activity, Manifest.permission.CAMERA)) {
            photoUri = ImageFileUtils.getImageUri(true);
            if (photoUri == null) {
                photoRequest.fail();
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The capturing app needs write access to fill the URI, and read access as well.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, 653);
            }
        } else {
            // Returning from settings lands in case 680 of onActivityResult, which checks the
            // camera permission again.
            new AppSettingsDialog.Builder(activity)
                    .setTitle(R.string.label_user_permission)
                    .setRationale(R.string.label_rationale_camera)
                    .setNegativeButton(R.string.label_cancel).setPositiveButton(R.string.label_to_setting)
                    .setRequestCode(680).build().show();
        }
    }

    /**
     * Result arrives under request code 652 with the picked image URI in the intent data.
     */
    void openGallery() {
        AppNavigator.pickImage(activity, 652);
    }

    /**
     * Reads one contact's name and number from the picked URI and returns them as a one-element
     * array of {name, phoneNo}. A null pair fails the request, and any exception fails it with the
     * error message.
     */
    void handleContactResult(Uri uri, JsRequest request) {
        if (request == null) return;

        try {
            Pair<String, String> pair = ContactPicker.readContactNameAndNumber(activity, uri);
            if (pair != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", pair.first);
                jsonObject.put("phoneNo", pair.second);
                jsonArray.put(jsonObject);

                request.success(jsonArray);
            } else {
                request.fail();
            }

        } catch (Throwable e) {
            request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, JsBridge.getErrorMessage(e));
        }
    }

    /**
     * Handles a result only when the base class has not consumed it. It returns true when a known
     * code or a pending scan was handled, and false for an unknown code with no scan pending.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!super.onActivityResult(requestCode, resultCode, data)) {
            boolean success = Activity.RESULT_OK == resultCode;

            switch (requestCode) {
                // Camera capture from chooseImg: the image is read back from photoUri after
                // checking that storage is mounted.
                case 653:
                    returnImage(success, photoUri, photoRequest, imageOptions, true);
                    break;

                // Gallery pick: the image comes from the returned data URI, and storage is not
                // checked because the app did not write it.
                case 652:
                    if (success && data != null) {
                        returnImage(success, data.getData(), photoRequest, imageOptions, false);
                    } else {
                        photoRequest.fail(JsRequest.CODE_USER_CANCEL);
                    }
                    break;

                // Credential photo capture: it uses the same photoUri and imageOptions fields, but
                // answers takePhotoRequest.
                case 654:
                    returnImage(success, photoUri, takePhotoRequest, imageOptions, true);
                    break;

                case 651:
                    if (success && data != null) {
                        handleContactResult(data.getData(), contactsRequest);
                    } else {
                        contactsRequest.fail(JsRequest.CODE_USER_CANCEL);
                    }
                    // Cleared after either outcome, so a later stray result with this code would
                    // find no pending contact request.
                    contactsRequest = null;
                    break;

                case 650:
                    // Returning from location settings only hands the request over; onResume runs
                    // after this result and starts locating with it.
                    gpsSettingsRequest = locationRequest;
                    locationRequest = null;
                    break;

                // Back from the app settings screen: the camera opens if permission is now
                // granted, otherwise the photo request fails as denied.
                case 680:
                    if (hasPermissions(activity, Manifest.permission.CAMERA)) {
                        openCamera();
                    } else {
                        photoRequest.fail(JsRequest.CODE_SYSTEM_PERMISSION_DENIED);
                    }
                    break;

                // Any other code is treated as a scan result only while a scan is pending. The
                // scan request is answered with the decoded data or CODE_GENERAL_ERROR, then
                // cleared.
                default:
                    if (scanRequest != null) {
                        ScanResultEntity resultEntity = ZxingUtils.parseScanResult(requestCode, resultCode, data);
                        if (resultEntity == null || !resultEntity.isSuccess()) {
                            scanRequest.fail(JsRequest.CODE_GENERAL_ERROR);
                        } else {
                            scanRequest.success(resultEntity.getResult().getData());
                        }
                        scanRequest = null;
                    } else {
                        return false;
                    }
                    break;
            }

            return true;
        }

        return false;
    }

    /**
     * Compresses the image at uri with the given quality and size limit, and returns it as a data
     * URI string. Null bytes fail the request, and a non-OK result fails with CODE_USER_CANCEL.
     */
    void returnImage(boolean success, Uri uri, JsRequest request, ImageCompressConfig imageCompressConfig, boolean checkStorage) {
        if (success) {
            // Storage state is checked only when checkStorage is true, which the camera and
            // credential paths pass.
            if (!checkStorage || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                byte[] data = ImageUtils.compressUriToBytes(activity.getContentResolver(), uri, imageCompressConfig.getQuality(), imageCompressConfig.getMaxSize());
                if (data != null) {
                    request.success(UiUtility.encodeImageToDataUri(data));
                } else {
                    request.fail();
                }
            } else {
                request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "storage is not mounted");
            }
        } else {
            request.fail(JsRequest.CODE_USER_CANCEL);
        }
    }

    /**
     * Builds a single-choice dialog from the cached labels and opens the gallery or the camera
     * according to the choice.
     */
    void showImageSourceDialog() {
        if (imageSourceItems == null) {
            imageSourceItems = new String[]{activity.getString(R.string.label_gallery), activity.getString(R.string.label_camera)};
        }

        List<SingleSelectDialog.DialogItem> items = new ArrayList<>();
        for (String item : imageSourceItems) {
            items.add(new SingleSelectDialog.DialogItem(item));
        }
        SingleSelectDialog dialog = SingleSelectDialog.newInstance(null, items.toArray(new SingleSelectDialog.DialogItem[items.size()]));
        dialog.setOnItemSelectedListener(item -> {
            // The choice is matched by its label text, so the two labels must stay different for
            // the right action to run.
            if (item.equals(imageSourceItems[1])) {
                openCamera();
            } else if (item.equals(imageSourceItems[0])) {
                openGallery();
            }
        });
        ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "chooseImg");
    }

    /**
     * Range picker reached only for type 0; it is configured with the bounds, start and end,
     * interval, format and time type from the entity.
     */
    void showDatePicker(TimeSectionEntity timeSectionParams, JsRequest request) {
        TimeRangePickerFragment fragment = new TimeRangePickerFragment();
        fragment.setMaxTime(timeSectionParams.getMaxTimestamp());
        fragment.setMinTime(timeSectionParams.getMinTimestamp());
        fragment.configure(timeSectionParams.getStartTime(), timeSectionParams.getEndTime(),
                timeSectionParams.getInterval(), timeSectionParams.getDateFormatter(), timeSectionParams.getTimeType());
        fragment.setOnTimeSelectedListener((startTime, endTime) -> {
            TimeRangeEntity params = new TimeRangeEntity();
            params.setStartTime(startTime);
            params.setEndTime(endTime);
            request.success(params);
            // Pops the fragment that showFragment added to the back stack.
            activity.getSupportFragmentManager().popBackStack();
        });
        showFragment(fragment, request);
    }


    /**
     * Single date-time picker titled and bounded from the entity; confirm returns the selected
     * timestamp and pops the fragment.
     */
    void showDateTimePicker(TimeSectionEntity timeSectionParams, JsRequest request) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setTitle(timeSectionParams.getTitle());
        fragment.setMaxTime2(timeSectionParams.getMaxTimestamp());
        fragment.setMinTime(timeSectionParams.getMinTimestamp());
        fragment.setConfirmListener(view -> {
            TimeEntity params = new TimeEntity();
            params.setTimestamp(fragment.getSelectedTime());
            if (null != request) {
                request.success(params);
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        // Cancel only removes the fragment; it does not reply to the request.
        fragment.setCancelListener(view -> activity.getSupportFragmentManager().popBackStack());
        fragment.setTimeAndStyle(timeSectionParams.getTimestamp(), timeSectionParams.getDateFormatter());
        showFragment(fragment, request);
    }


    /**
     * Stops any running location callback on each resume. It restarts locating only for a request
     * handed over by case 650.
     */
    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        LocationHelper.stop(locationCallback);
        if (gpsSettingsRequest != null) {
            startLocation(gpsSettingsRequest);
            gpsSettingsRequest = null;
        }
    }

    /**
     * Callback of the current location run, stopped before each restart and when a fix or failure
     * arrives.
     */
    LocationHelper.LocationCallback locationCallback;
    /**
     * Location request waiting for onResume after the settings screen; it is cleared once
     * restarted.
     */
    JsRequest gpsSettingsRequest;

    /**
     * Chooses the picker by type: 1 is date-time, 0 is range, and any other type fails with
     * CODE_PARAM_ERROR. A null entity gets no reply.
     */
    void dispatchTimeSection(TimeSectionEntity timeSectionParams, JsRequest request) {
        if (null != timeSectionParams) {
            switch (timeSectionParams.getType()) {
                case 1:
                    showDateTimePicker(timeSectionParams, request);
                    break;
                case 0:
                    showDatePicker(timeSectionParams, request);
                    break;
                default:
                    request.fail(JsRequest.CODE_PARAM_ERROR);
                    break;
            }
        }
    }

    /**
     * Adds the picker into R.id.fragment_layout under a tag taken from its toString. Nothing is
     * shown if the fragment or the request is null.
     */
    void showFragment(Fragment targetFragment, JsRequest request) {
        if (targetFragment != null && request != null) {
            String tag = targetFragment.toString();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Adding to the back stack is what lets the pickers' listeners remove themselves with
            // popBackStack.
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.add(R.id.fragment_layout, targetFragment, tag);
            // Allows the commit after the activity state is saved instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void release(JsRequest request) {

    }

    @Override
    protected boolean isHelperEnabled() {
        return true;
    }

    /**
     * 设备对讲
     */
    @JsInterfaceMethod("startTalk")
    public void startTalk(JsRequest request) {
        // An existing session is stopped and dropped before a new one starts, so two sessions
        // never run together.
        if (mTalkSession != null) {
            mTalkSession.stopOutput();
            mTalkSession = null;
            System.gc();

        }
        JSONObject params = request.getParams();
        RealTimeVideoResponse response = new RealTimeVideoResponse();
        // org.json getString throws on a missing key, so the fields after the first missing one
        // stay unset and the session starts with partial data.
        try {
            response.setChannelNo(params.getString("channelNo"));
            response.setImei(params.getString("imei"));
            response.setGpsno(params.getString("gpsno"));
            response.setWsUrl(params.getString("wsUrl"));
            response.setFlvUrl(params.getString("flvUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTalkSession = new AudioSpeakController(activity, response, new AudioSpeakListener() {
            @Override
            public void onSuccess() {
                request.success();

            }


            @Override
            public void onError(@NotNull String message) {
                // Every error is reported with the same fixed message instead of the listener's
                // message.
                request.failWithContent(JsRequest.CODE_GENERAL_ERROR, "设备链接失败，请稍后重试");
            }

            @Override
            public void onClosed() {

            }
        });
        // Input starts right after construction; the request is answered later through the
        // listener.
        mTalkSession.startInput();

    }

    /**
     * 设备对讲
     */
    @JsInterfaceMethod("stopTalk")
    public void stopTalk(JsRequest request) {
        // With a session, success is sent when the session reports it has finished; with none, it
        // is sent at once. The field is cleared in both cases.
        if (mTalkSession != null) {
            mTalkSession.setFinishListener(() -> request.success());
            mTalkSession.stopOutput();
        } else {
            request.success();
        }
        mTalkSession = null;
    }

    //证件拍照
    @JsInterfaceMethod("takeCredentialPhoto")
    public void takeCredentialPhoto(JsRequest request) {
        // Captures a credential image into photoUri with fixed compression (size limit 2048,
        // quality 95). The result arrives under request code 654.
        if (requestPermissionsIfNeeded()) {
            takePhotoRequest = request;
            int type = request.getInt("type", 1);
            photoUri = ImageFileUtils.getImageUri(true);
            if (photoUri == null) {
                takePhotoRequest.fail();
            } else {
                imageOptions = new ImageCompressConfig();
                imageOptions.setMaxSize(2048L);
                imageOptions.setQuality(95);
                Intent intent = new Intent();
                intent.putExtra("key_outputFileUri", photoUri);
                // "side" missing or "0" selects IDCardFront; any other value selects IDCardBack.
                String contentType = "0".equals(takePhotoRequest.getString("side", "0")) ? "IDCardFront" : "IDCardBack";
                intent.putExtra("key_contentType", contentType);
                // Type 1 opens the camera screen; types 2 and 3 open the license screen with
                // license type 2 and 1 respectively; other types fail with the type in the
                // message.
                switch (type) {
                    case 3:
                        intent.setClass(activity, LicenseCaptureActivity.class);
                        intent.putExtra("key_license_type", 1);
                        activity.startActivityForResult(intent, 654);
                        break;
                    case 2:
                        intent.setClass(activity, LicenseCaptureActivity.class);
                        intent.putExtra("key_license_type", 2);
                        activity.startActivityForResult(intent, 654);
                        break;

                    case 1:
                        intent.setClass(activity, CameraActivity.class);
                        activity.startActivityForResult(intent, 654);
                        break;

                    default:
                        takePhotoRequest.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "not supported for " + type);
                        break;
                }
            }
        } else {
            request.failWithMessage(JsRequest.CODE_GENERAL_ERROR, "sdk card read/write permission is not permit");

        }

    }

    /**
     * 电话拨打
     */

    @JsInterfaceMethod("makePhoneCall")
    public void makePhoneCall(JsRequest request) {
        // Accepts digits optionally followed by one group of commas and digits. "12345" and
        // "12345,,678" pass; "+12345" and "123-456" fail with CODE_PARAM_ERROR.
        Pattern pattern = Pattern.compile("\\d+(,+\\d+)?");
        String phoneNumber = request.getString("content");
        if(pattern.matcher(phoneNumber).matches()){
            AppUtils.dial(activity,phoneNumber);
            request.success();
        } else{
            request.fail(JsRequest.CODE_PARAM_ERROR);
        }
    }

}
