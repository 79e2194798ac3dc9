/*
 * Runs the first step of a repair request form: the bound truck or device number, a fault type
 * picker, a description capped at 200 characters with a live counter, and up to four photos taken
 * by camera or picked from an album. TextWatcherManager tracks the watched text fields and turns
 * the next button on or off through onValidityChanged. Clicks on the number field and the next
 * button go to the hosting CallForRepairsActivity. checkedStates is the shared photo list: album
 * results, camera shots and gallery removals rewrite it, and the photo picker is rebuilt from it.
 * Arguments are read only on the first initView, and bind info is drawn onto the views in
 * onViewCreated.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.monitor.Analytics;
import android.compat.ViewCompat;

import com.bratavik.android.fragment.SingleSelectDialog;
import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.permission.PermissionRequest;
import com.bratavik.android.truck.manager.module.device_failure_report.CallForRepairsActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureItem;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureReportForm;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FaultType;
import com.bratavik.android.truck.manager.module.device_failure_report.widget.QuestionTypePicker;
import com.bratavik.android.truck.manager.permissionreq.G7CommonPersonalPrivacyCheckHelper;
import com.bratavik.android.truck.manager.ui.LayoutFragment;
import com.bratavik.android.truck.manager.ui.album.AlbumMainActivity;
import com.bratavik.android.truck.manager.ui.album.AlbumMainActivity.CheckedState;
import com.bratavik.android.truck.manager.ui.album.GalleyPhotoView;
import com.bratavik.android.truck.manager.util.ImageFileUtils;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.view.AddPhotoRecyclerView;
import com.bratavik.android.utils.ComponentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance handles clicks, photo picker taps, gallery removal and paging, form validity,
 * dialog choices and permission results. initView, the constructor, onAddClick and the permission
 * calls register it as each of those listeners.
 */
public class CallForRepairsStep1Fragment extends LayoutFragment implements View.OnClickListener,
        AddPhotoRecyclerView.OnPhotoItemClickListener, GalleyPhotoView.OnItemRemoveListener,
        TextWatcherManager.OnValidityChangedListener, ViewPager.OnPageChangeListener,
        SingleSelectDialog.OnItemSelectedListener, PermissionChecker.Callbacks {
    private static final boolean DEBUG8 = false;
    private static final String TAG = "CallForRepairsStep1Fragment";
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 0x66;

    /**
     * onActivityResult switches on these codes, so they must differ from each other and from
     * AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, or the switch would not compile.
     */
    private static final int REQUEST_CODE_ALBUM = 0x01;
    private static final int REQUEST_CODE_CAMERA = 0x02;

    /**
     * Set only when exceptionEntity is present, and written into questionTypeView by onViewCreated
     * when it is not empty.
     */
    private String compositeLabel;
    private TextView truckNoView;
    private TextView questionTypeView;
    private EditText descriptionEdit;
    private TextView descriptionLimitView;
    private ImageView bindIconView;
    private TextView bindPromptView;
    private GalleyPhotoView galleryView;
    private AddPhotoRecyclerView photoPickerView;
    private Button nextButton;

    /**
     * Filled by setSelectedItems. While it is null or empty, tapping the question type does
     * nothing, and fillSubmitParams leaves labelId untouched.
     */
    private List<FaultType> selectedItems;
    /**
     * Read from the "exception_entity" argument on first load. It prefills bind info and the
     * description.
     */
    private FailureItem exceptionEntity;
    /**
     * bindNo comes from carNum and bindType from gpsNo. In onViewCreated, whether each is empty
     * (or bindType is "0") picks one of three bind layouts.
     */
    private String bindNo, bindType; // 车辆绑定信息
    private String descriptionText; // 问题描述
    private String albumName;
    /**
     * Cleared after the first initView, so the arguments are not read again when the view is
     * recreated. Reading them again would replace photos chosen since.
     */
    private boolean firstLoad;
    /**
     * Returned by takePhotoFromFragment just before the camera opens. onActivityResult reads it to
     * add the shot, and it stays null if the camera never started.
     */
    private Uri cameraImageUri;
    /**
     * Fault type panel attached to questionTypeView in initView. fillSubmitParams reads its
     * selection, and handleBackPressed hides it when it is visible.
     */
    private QuestionTypePicker<FaultType> photoSelectHelper;
    private TextWatcherManager repairFormHelper =
            new TextWatcherManager();

    private static final int MAX_DESCRIPTION_LENGTH = 200;
    /**
     * Selected photos in display order. New entries take the current list size as their position
     * and order.
     */
    private ArrayList<AlbumMainActivity.CheckedState> checkedStates =
            new ArrayList<AlbumMainActivity.CheckedState>();
    /**
     * Built once on the first add click and reused afterwards.
     */
    private SingleSelectDialog photoTypeDialog;

    public CallForRepairsStep1Fragment() {
        // The listener is set once here because the helper lives as long as the fragment. initView
        // only clears its watchers.
        repairFormHelper.setListener(this);
        firstLoad = true;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.activity_call_for_repairs_step1;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // initView can run again for a new view, so the old views' watchers are dropped first and
        // no longer count toward validity.
        repairFormHelper.clearWatchers();

        bindPromptView = view.findViewById(ResourceIds.ViewIds.call_for_repairs_bind_prompt);
        bindIconView = view.findViewById(ResourceIds.ViewIds.call_for_repairs_bind_icon);

        truckNoView = view.findViewById(ResourceIds.ViewIds.call_for_repairs_truck_or_device_no);
        truckNoView.addTextChangedListener(repairFormHelper.bindWatcher(truckNoView));
        truckNoView.setOnClickListener(this);

        descriptionEdit = view.findViewById(ResourceIds.ViewIds.call_for_question_description_content);
        // descriptionLimitView is found below. This watcher only reads it when the text changes,
        // which happens after initView returns. The colour switches at the cap: length 199 uses
        // NC4, and 200 or more uses NC10.
        descriptionEdit.addTextChangedListener(repairFormHelper.register(new TextWatcherManager.ClearableTextWatcher(descriptionEdit) {
            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                super.onTextChanged(str, start, before, count);
                int length = str.length();
                ViewCompat.setTextColorSafely(descriptionLimitView, length >= MAX_DESCRIPTION_LENGTH ? ResourceIds.ColorIds.NC10 : ResourceIds.ColorIds.NC4);
                descriptionLimitView.setText(getString(ResourceIds.StringIds.label_question_description_words_format,
                        length, MAX_DESCRIPTION_LENGTH));
            }
        }));

        descriptionLimitView = view.findViewById(ResourceIds.ViewIds.call_for_question_description_limit);
        // Shows a count of 0 until the first text change.
        descriptionLimitView.setText(getString(ResourceIds.StringIds.label_question_description_words_format,
                0, MAX_DESCRIPTION_LENGTH));

        questionTypeView = view.findViewById(ResourceIds.ViewIds.call_for_repairs_select_question_type);
        questionTypeView.addTextChangedListener(repairFormHelper.bindWatcher(questionTypeView));
        questionTypeView.setOnClickListener(this);

        photoPickerView = view.findViewById(ResourceIds.ViewIds.call_for_repairs_photo_picker_container);
        photoPickerView.setDefaultGuideLayout(ResourceIds.LayoutIds.activity_call_for_repairs_photo);
        photoPickerView.setOnPhotoItemClick(this);

        nextButton = view.findViewById(ResourceIds.ViewIds.call_for_repairs_next_step);
        nextButton.setOnClickListener(this);
        // Stays off until repairFormHelper reports the watched fields valid through
        // onValidityChanged.
        nextButton.setEnabled(false);

        galleryView = view.findViewById(ResourceIds.ViewIds.call_for_repairs_gallery);
        galleryView.setOnItemRemoveListener(this);
        galleryView.addOnPageChangeListener(this);

        photoSelectHelper = new QuestionTypePicker<>();
        // The cast requires the layout root to be a ViewGroup; otherwise it throws
        // ClassCastException.
        photoSelectHelper.init((ViewGroup) view, getContext(), questionTypeView);

        if (firstLoad) {
            Bundle args = getArguments();
            if (args != null) {
                exceptionEntity = (FailureItem) args.getSerializable("exception_entity");
                // A single photo passed in replaces the photo list, and its album is remembered
                // for the next album open.
                CheckedState snapshot = args.getParcelable("extra.snapshot.checkstate");
                if (snapshot != null) {
                    albumName = snapshot.albumId;
                    setPhotos(Collections.singletonList(snapshot));
                }
            }
            firstLoad = false;
        }

        // Runs on every initView, so the entity's values replace any bind info stored by
        // setBindInfo whenever a view is created.
        if (exceptionEntity != null) {
            this.bindNo = exceptionEntity.carNum;
            this.bindType = exceptionEntity.gpsNo;
            compositeLabel = getString(ResourceIds.StringIds.label_composite);
            descriptionText = exceptionEntity.details;
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Appends one photo to the list and the picker without rebuilding either. With two photos
     * already chosen, the new one gets position 2 and order 2.
     */
    private void addCheckedPhoto(@NonNull String uri) {
        CheckedState state = createCheckedState(uri);
        if (state == null) {
            return;
        }
        checkedStates.add(state);
        AddPhotoRecyclerView.PhotoItem pi = new AddPhotoRecyclerView.PhotoItem();
        pi.isLocal = state.checked;
        pi.url = state.path;
        pi.localId = state.position;
        pi.orderIndex = state.order;
        photoPickerView.addPhoto(pi);
    }

    private CheckedState createCheckedState(@NonNull String uri) {
        CheckedState state = new CheckedState();
        state.checked = true;
        state.path = uri;
        if (checkedStates != null) {
            state.position = checkedStates.size();
            state.order = checkedStates.size();
        }
        return state;
    }

    /**
     * Passes the current selection, the last album and the remaining count. With 3 photos chosen,
     * max_select is 1; with 4, nothing opens.
     */
    private void openAlbum() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // at most four photos in total
        int leavePhotoCount = 4 - checkedStates.size();
        if (leavePhotoCount <= 0) {
            return;
        }

        // startActivityForResult throws IllegalStateException when the fragment is not attached;
        // that case is ignored and nothing opens.
        try {
            Intent start = new Intent(activity, AlbumMainActivity.class);
            start.putParcelableArrayListExtra("select_json", checkedStates);
            start.putExtra("select_album", albumName);
            start.putExtra("max_select", leavePhotoCount);
            startActivityForResult(start, REQUEST_CODE_ALBUM);
        } catch (IllegalStateException e) {

        }
    }

    private void goToNextStep() {
        // The cast assumes the host is CallForRepairsActivity; any other host throws
        // ClassCastException.
        CallForRepairsActivity parent = (CallForRepairsActivity) getActivity();
        if (parent == null) {
            return;
        }
        parent.showExtraInfo();
    }

    private void openTruckSelector() {
        CallForRepairsActivity parent = (CallForRepairsActivity) getActivity();
        if (parent == null) {
            return;
        }
        parent.showConfirmFragment();
    }

    /**
     * Replaces both checkedStates and the picker contents. Because checkedStates is cleared before
     * the loop, passing checkedStates itself would empty it, so callers pass a copy.
     */
    private void setPhotos(@NonNull List<AlbumMainActivity.CheckedState> states) {
        List<AddPhotoRecyclerView.PhotoItem> displayPhotos = new ArrayList<AddPhotoRecyclerView.PhotoItem>();
        checkedStates.clear();
        for (CheckedState state : states) {
            AddPhotoRecyclerView.PhotoItem pi = new AddPhotoRecyclerView.PhotoItem();
            pi.isLocal = state.checked;
            pi.url = state.path;
            pi.localId = state.position;
            pi.orderIndex = state.order;
            displayPhotos.add(pi);
            checkedStates.add(state);
        }
        photoPickerView.setDatum(displayPhotos);
    }

    public void clearPhoto() {
        // Removes the gallery page currently shown. checkedStates is changed only in
        // onItemRemoved.
        int selectedIndex = galleryView.getCurrentItem();
        galleryView.removeItem(selectedIndex);
    }

    public void fillSubmitParams(@NonNull FailureReportForm form) {
        // Copies the bind values and the live description text. The photos are read separately
        // through getPhotoPaths.
        form.carNum = bindNo;
        form.gosNo = bindType;
        form.content = descriptionEdit.getText().toString();
        List<FaultType> selected = selectedItems;
        if (selected != null && !selected.isEmpty()) {
            FaultType ft = selected.get(selected.size() - 1);
            FaultType selectedType = photoSelectHelper.getSelected();
            // faultTypeId is set only when the picker has a selection that is a different object
            // from the last entry of selectedItems. The check uses reference identity, not equals.
            // Otherwise form.labelId is left as it was.
            if (null != selectedType && ft != selectedType) {
                form.labelId = String.valueOf(selectedType.id);
            }
        }
    }

    /**
     * Returns every path in list order, empty ones included. collectPhotoPaths is the gallery's
     * version and skips empty paths.
     */
    public LinkedList<String> getPhotoPaths() {
        LinkedList<String> photoPaths = new LinkedList<String>();
        for (CheckedState state : checkedStates) {
            photoPaths.add(state.path);
        }
        return photoPaths;
    }

    private List<String> collectPhotoPaths() {
        List<String> allPhotos = new ArrayList<String>();
        for (CheckedState state : checkedStates) {
            if (TextUtils.isEmpty(state.path)) {
                continue;
            }
            allPhotos.add(state.path);
        }

        return allPhotos;
    }

    /**
     * Closes at most one layer per press: the gallery first, then the fault type panel. Returning
     * false lets the host handle the back press.
     */
    public boolean handleBackPressed() {
        if (galleryView.getVisibility() == View.VISIBLE) {
            galleryView.setVisibility(View.GONE);
            return true;
        }

        if (photoSelectHelper.isVisible()) {
            photoSelectHelper.hide();
            return true;
        }

        return false;
    }

    @Override
    public void onPhotoClick(int position) {
        // The gallery is reloaded from the current list on every tap, so it reflects removals. It
        // jumps to the tapped position without animation, and the host's right action is enabled.
        galleryView.setVisibility(View.VISIBLE);
        galleryView.setPhotos(collectPhotoPaths());
        galleryView.setCurrentItem(position, false);

        CallForRepairsActivity activity = (CallForRepairsActivity) getActivity();
        if (activity != null) {
            activity.setRightActionEnabled(true);
        }
    }

    /**
     * removeAt indexes checkedStates, and an out-of-range index changes nothing. The list is
     * rebuilt from a copy because setPhotos clears checkedStates. When left is 0, the host's back
     * handling runs instead of enabling the right action.
     */
    @Override
    public void onItemRemoved(int left, int removeAt) {
        List<CheckedState> removedCheckedStates = checkedStates;
        if (removedCheckedStates != null && removeAt < removedCheckedStates.size()) {
            removedCheckedStates.remove(removeAt);
            setPhotos(new ArrayList<CheckedState>(removedCheckedStates));
        }

        CallForRepairsActivity parent = (CallForRepairsActivity) getActivity();
        if (parent != null) {
            if (left == 0) {
                parent.onBackPressed();
            } else {
                parent.setRightActionEnabled(true);
            }
        }
    }

    @Override
    public void onAddClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Analytics.reportClick(view, getString(ResourceIds.StringIds.label_add_picture), null, "button");

        SingleSelectDialog dialog = photoTypeDialog;
        if (dialog == null) {
            // Item order is shoot, then album. onItemSelected matches the chosen label text, not
            // its index.
            SingleSelectDialog.DialogItem[] items = {
                    new SingleSelectDialog.DialogItem(getString(ResourceIds.StringIds.label_shoot))
                    , new SingleSelectDialog.DialogItem(getString(ResourceIds.StringIds.label_choice_for_album))
            };
            photoTypeDialog = dialog = SingleSelectDialog.newInstanceWithIndex(null, items, getId());
        }
        // The cached instance is shown again on each add click.
        ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "PhotoTypeDialog");

    }

    @Override
    public void onValidityChanged(boolean validity) {
        nextButton.setEnabled(validity);
    }

    public void setSelectedItems(List<FaultType> selectedItemInfos) {
        // Copying means later changes to the caller's list have no effect here. A null argument
        // throws NullPointerException from the ArrayList constructor.
        this.selectedItems = new ArrayList<FaultType>(selectedItemInfos);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An album result replaces the whole selection with the returned list, which started from
        // the select_json sent in openAlbum, so photos deselected there drop out. A camera result
        // appends one photo. A cancelled result returns early for both.
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data != null) {
                    albumName = data.getStringExtra("select_album");
                    ArrayList<CheckedState> latestStates = data.getParcelableArrayListExtra("select_json");
                    if (latestStates != null) {
                        setPhotos(latestStates);
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                FragmentActivity activity = getActivity();
                Uri cameraImage = cameraImageUri;
                if (activity != null && cameraImage != null) {
                    // 添加照片到显示区域
                    addCheckedPhoto(cameraImage.toString());
                }
                break;
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                // returned from the app settings screen
                if (16062 != resultCode) {
                    // Unless the result code equals the value tested here, the permission is
                    // checked again. If it was granted in settings, the camera opens.
                    checkCameraPermission();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (truckNoView == v) {
            openTruckSelector();
        } else if (questionTypeView == v) {
            // Opens the panel only once fault types have been set. Focus is cleared and the
            // keyboard hidden so the panel is not covered.
            List<FaultType> items = selectedItems;
            if (items == null || items.isEmpty()) {
                return;
            }
            descriptionEdit.clearFocus();
            photoSelectHelper.show(items);
            KeyboardUtils.hideKeyboard(getActivity());
        } else if (nextButton == v && repairFormHelper.isAllFilled()) {
            Analytics.reportClick(nextButton, nextButton.getText().toString(), null, "button");
            goToNextStep();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The host's right action is enabled again after each page change.
        CallForRepairsActivity activity = (CallForRepairsActivity) getActivity();
        if (activity != null) {
            activity.setRightActionEnabled(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The picker is rebuilt from a copy of the saved list, because setPhotos clears
        // checkedStates first.
        if (checkedStates != null) {
            setPhotos(new ArrayList<CheckedState>(checkedStates));
        }

        // Example: bindNo "A1" and bindType "0" make singleDevice true, so showBoundTruck(true)
        // shows "A1". An empty bindNo with bindType "X" calls showBoundTruck(false), which shows
        // "X".
        boolean singleTruck = TextUtils.isEmpty(bindNo);
        boolean singleDevice = TextUtils.isEmpty(bindType) || "0".equals(bindType);

        if (singleTruck && singleDevice) {
            clearBindInfo();
        } else if (!singleTruck && !singleDevice) {
            showBoundDevice();
        } else {
            showBoundTruck(singleDevice);
        }

        // Only non-empty values are filled. Setting the description fires its watcher, so the
        // counter and validity update.
        if (!TextUtils.isEmpty(compositeLabel)) {
            questionTypeView.setText(compositeLabel);
        }
        if (!TextUtils.isEmpty(descriptionText)) {
            descriptionEdit.setText(descriptionText);
        }
    }

    private void clearBindInfo() {
        // The number text in truckNoView is left as it was.
        bindIconView.setImageBitmap(null);
        bindPromptView.setText("");
    }

    private void showBoundDevice() {
        truckNoView.setText(bindNo);
        bindIconView.setImageResource(ResourceIds.DrawableIds.search_able_option_on);
        bindPromptView.setText(getString(ResourceIds.StringIds.label_bind_device_already, bindType));
        ViewCompat.setTextColorSafely(bindPromptView, ResourceIds.ColorIds.NC11);
    }

    private void showBoundTruck(boolean singleDevice) {
        // With a truck number only, the number and the unbind-device label are shown. With the
        // other value only, that value and the unbind-truck label are shown.
        truckNoView.setText(singleDevice ? bindNo : bindType);
        bindIconView.setImageResource(ResourceIds.DrawableIds.ic_list_info);
        bindPromptView.setText(singleDevice ? getString(ResourceIds.StringIds.label_unbind_device) : getString(ResourceIds.StringIds.label_unbind_truck));
        bindPromptView.setTextColor(getResources().getColor(ResourceIds.ColorIds.NC4));
        ViewCompat.setTextColorSafely(bindPromptView, ResourceIds.ColorIds.NC4);
    }

    /**
     * Only stores the values. The views pick them up in the next onViewCreated, so calling this
     * after the view exists does not refresh the display.
     */
    public void setBindInfo(String bindNo, String bindType) {
        this.bindNo = bindNo;
        this.bindType = bindType;
    }

    @PermissionRequest(REQUEST_CODE_CAMERA_PERMISSION)
    private void onShootPhotoClick() {
        // checkCameraPermission opens the camera at once when the permission is held. Only when it
        // returns true is CAMERA requested with the rationale text.
        if (isAdded() && checkCameraPermission()) {
            PermissionChecker.requestPermission(CallForRepairsStep1Fragment.this
                    , getString(ResourceIds.StringIds.label_rationale_camera), REQUEST_CODE_CAMERA_PERMISSION, "android.permission.CAMERA");
        }
    }

    // Opens the camera when permitted; returns true when the permission still has to be requested.
    private boolean checkCameraPermission() {
        if (PermissionChecker.hasPermission(getContext(), "android.permission.CAMERA")) {
            // The returned Uri is kept for the REQUEST_CODE_CAMERA branch of onActivityResult.
            cameraImageUri = ImageFileUtils.takePhotoFromFragment(CallForRepairsStep1Fragment.this, REQUEST_CODE_CAMERA);
            return false;
        }
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings dialog. The return from settings is handled
        // under AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE in onActivityResult.
        if (PermissionChecker.hasPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(ResourceIds.StringIds.label_user_permission)
                    .setRationale(ResourceIds.StringIds.label_rationale_camera)
                    .setNegativeButton(ResourceIds.StringIds.label_cancel)
                    .setPositiveButton(ResourceIds.StringIds.label_to_setting)
                    .build()
                    .show();
        }
    }

    @Override
    public void onItemSelected(String selectedLabel) {
        // The chosen label string is compared against the two dialog labels. Each privacy check
        // runs the given action after it passes; the second lambda does nothing.
        if (getString(ResourceIds.StringIds.label_shoot).equals(selectedLabel)) {
            G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkByCamera(requireActivity(), this::onShootPhotoClick, () -> {
            });
        } else if (getString(ResourceIds.StringIds.label_choice_for_album).equals(selectedLabel)) {
            G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkByAlbumRepair(requireActivity(), this::openAlbum, () -> {
            });
        }
    }

    public String getImageCountText(Context context) {
        // getCurrentItem is zero-based, hence the +1. On the second of three photos, the format
        // receives 2 and 3.
        String pageText = context.getString(ResourceIds.StringIds.label_call_repairs_img_count, galleryView.getCurrentItem() + 1, galleryView.getTotalCount());

        return pageText;
    }
}
