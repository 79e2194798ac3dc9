/*
 * Lets the user write a feedback message, enter a phone number and attach up to three photos, then
 * sends them through AppApi.submitFeedback. Photos come back from AlbumMainActivity in
 * onActivityResult and are stored in PhotoAdapter. PhotoAdapter drives both the thumbnail grid and
 * the full-screen GalleyPhotoView preview, and the title bar switches between edit and preview
 * modes to match. On submit the message and the phone are checked first. Attached photos are then
 * compressed by ImageCompressTask before doSubmit sends the request, and SubmitCallback closes the
 * screen on success. The task and the callback hold the activity weakly and skip their work when
 * it is gone or isActive() reports true.
 */
package com.bratavik.android.truck.manager.ui.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.logsupport.LogReporter;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.permissionreq.G7CommonPersonalPrivacyCheckHelper;
import com.bratavik.android.truck.manager.quickpay.ui.view.NumberTypeEditText;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.album.AlbumMainActivity;
import com.bratavik.android.truck.manager.ui.album.GalleyPhotoView;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the page-change listener so the title shows the preview's current page as the user
 * swipes.
 */
public class FeedBackEditActivity extends ServerResponseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys written by createIntent; readIntentExtras reads back the app id, name and
     * key.
     */
    public static final String EXTRA_MODULE_ID = "module_id";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_APP_KEY = "app_key";

    public static final int MAX_SIZE_LARGE = 1024;
    public static final int MAX_SIZE_SMALL = 512;

    /**
     * Shown as the maximum in the message counter under the input.
     */
    private static final int MAX_INPUT_LENGTH = 200;

    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 1;

    /**
     * Inclusive bounds used by checkPhoneValid: lengths 7 through 11 pass.
     */
    private static final int MIN_PHONE_LENGTH = 7;
    private static final int MAX_PHONE_LENGTH = 11;

    /**
     * Modes for setTitleMode: preview shows a page count and a delete action, edit shows the
     * screen title and a back action.
     */
    private static final int MODE_PREVIEW = 1;
    private static final int MODE_EDIT = 2;

    @BindView(R.id.module_title)
    TextView mModuleTitle;
    @BindView(R.id.input)
    EditText mInput;
    @BindView(R.id.input_mark)
    TextView mInputMark;
    @BindView(R.id.add_photo)
    RecyclerView mAddPhoto;
    @BindView(R.id.input_phone)
    NumberTypeEditText mInputPhone;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.galley)
    GalleyPhotoView mGalleyPhotoView;
    @BindView(R.id.input_content)
    LinearLayout mInputContent;

    private TitleBar titleBar;

    private String appName;
    private int appId;
    private String appKey;

    /**
     * Holds the selected photos used by the grid, the preview pages and the upload list.
     */
    private PhotoAdapter photoAdapter;

    /**
     * Album the picker last reported; it is handed back to the picker on the next open.
     */
    private String albumPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, and the title bar and adapter must
        // exist before setupViews wires listeners to them.
        setContentView(R.layout.feedback_edit_layout);
        app.monitor.Analytics.onPageEnter(this,getString(R.string.user_feedback_edit_page_title));
        ButterKnife.bind(this);
        setupTitleBar();
        readIntentExtras();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves focus to the container, so neither text field holds it when the screen resumes.
        mInputContent.setFocusable(true);
        mInputContent.setFocusableInTouchMode(true);
        mInputContent.requestFocus();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Trims only for the check, so a whitespace-only message is rejected, while doSubmit still
     * sends the untrimmed text.
     */
    private boolean checkMessageInput() {
        String message = mInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            showToast(getString(R.string.message_feedback_input_message));
            return false;
        }
        return true;
    }

    /**
     * Length is checked without trimming. Six characters get the invalid-phone toast, 7 to 11
     * pass, 12 fail again, and empty input gets its own toast.
     */
    private boolean checkPhoneValid() {
        boolean isValid = false;
        String phone = mInputPhone.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.message_feedback_phone_empty));
        } else if (phone.length() < MIN_PHONE_LENGTH || phone.length() > MAX_PHONE_LENGTH) {
            showToast(getString(R.string.message_feedback_phone_valid));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Only the gallery page is removed here; the adapter list changes in the OnItemRemoveListener
     * set in setupViews.
     */
    private void deleteCurrentPhoto() {
        mGalleyPhotoView.removeItem(mGalleyPhotoView.getCurrentItem());
    }

    /**
     * Packs the four values under the EXTRA_ keys for launching this screen.
     */
    public static Intent createIntent(Context context, int moduleId, int appId, String appName, String appKey) {
        Intent intent = new Intent(context, FeedBackEditActivity.class);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        return intent;
    }

    private void setupTitleBar() {
        titleBar = TitleBar.obtain(this);
        setTitleMode(MODE_EDIT);
    }

    /**
     * Without an intent the strings stay null and appId stays 0; a missing app id extra also gives
     * 0. The adapter is created either way.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (null != intent) {
            appName = intent.getStringExtra(EXTRA_APP_NAME);
            appId = intent.getIntExtra(EXTRA_APP_ID, 0);
            appKey = intent.getStringExtra(EXTRA_APP_KEY);
        }
        photoAdapter = new PhotoAdapter();
    }

    private void setupViews() {
        // Four columns. The adapter never shows more than three tiles (photos plus the add tile),
        // so the grid stays on one row.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setAutoMeasureEnabled(true);
        mAddPhoto.setLayoutManager(layoutManager);
        mAddPhoto.addItemDecoration(new SpacingDecoration());
        mAddPhoto.setAdapter(photoAdapter);

        mModuleTitle.setText(getString(R.string.label_feedback_module_title, appName));
        // The counter starts at 0 out of 200, and afterTextChanged keeps it current.
        mInputMark.setText(getString(R.string.label_feedback_input_message_count, String.valueOf(0), String.valueOf(MAX_INPUT_LENGTH)));

        mGalleyPhotoView.addOnPageChangeListener(this);
        mGalleyPhotoView.setOnItemRemoveListener(new GalleyPhotoView.OnItemRemoveListener() {
            @Override
            public void onItemRemoved(int totalPage, int currentPage) {
                // Drops the adapter entry at currentPage and refreshes the grid and page title.
                // Nothing changes when the adapter has no such index. Once totalPage reaches 0 the
                // preview closes.
                if (photoAdapter.removeAt(currentPage)) {
                    photoAdapter.notifyDataSetChanged();
                    updatePageTitle(totalPage, mGalleyPhotoView.getCurrentItem());
                    if (totalPage == 0) {
                        hidePreview();
                    }
                }
            }
        });
        // Limits the keyboard to digits.
        mInputPhone.setInputType(InputType.TYPE_CLASS_NUMBER);

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                submitFeedback();
            }
        });

        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the preview on the tapped photo without a page animation, then switches
                // the title to preview mode.
                mGalleyPhotoView.setVisibility(View.VISIBLE);
                mGalleyPhotoView.setPhotos(photoAdapter.getSelectedPaths());
                mGalleyPhotoView.setCurrentItem(position, false);
                setTitleMode(MODE_PREVIEW);
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    // Counts characters of the whole text; typing "hello" shows 5 against 200.
                    int currentLength = s.toString().length();
                    mInputMark.setText(getString(R.string.label_feedback_input_message_count, String.valueOf(currentLength), String.valueOf(MAX_INPUT_LENGTH)));
                }
            }
        });
    }

    private void hidePreview() {
        mGalleyPhotoView.setVisibility(View.GONE);
        setTitleMode(MODE_EDIT);
    }

    private void updatePageTitle(int totalPage, int currentPage) {
        // Pages are shown one-based: the second of three photos passes 2 and 3 into the same count
        // format the message counter uses.
        titleBar.setText(getString(R.string.label_feedback_input_message_count, String.valueOf(currentPage + 1), String.valueOf(totalPage)), TitleBar.POS_MIDDLE);
    }

    private void submitFeedback() {
        // The message is checked before the phone, so at most one toast shows per tap.
        if (!checkMessageInput()) {
            return;
        }

        if (!checkPhoneValid()) {
            return;
        }

        ProgressDialog dlg = showProgressDialog(this);
        List<String> items = photoAdapter.getUploadPaths();
        // With no photos the request goes out at once. Otherwise compression runs first, and the
        // task submits when it is done.
        if (null == items || items.isEmpty()) {
            doSubmit(null);
        } else {
            final ImageCompressTask imageCompressTask = new ImageCompressTask(this);
            // Cancelling the dialog cancels the compression task, so onPostExecute does not run
            // and nothing is sent.
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    imageCompressTask.cancel(true);
                }
            });
            // Runs on the parallel executor with a fresh path list as its single argument.
            app.thread.ThreadPoolManager.executeAsyncTaskParallelDefault(imageCompressTask, new List[]{photoAdapter.getUploadPaths()});
        }
        // Scheduled on every submit that passes validation, with or without photos.
        LogReporter.scheduleUpload(2000L);
    }

    private void setTitleMode(int mode) {
        // Each mode sets its own left listener and text; edit mode also clears the right listener,
        // so the delete action does not outlive the preview.
        if (mode == MODE_PREVIEW) {
            titleBar.setText(getString(R.string.label_del), TitleBar.POS_RIGHT);
            titleBar.setTextColor(getResources().getColor(R.color.text_register_error_message), TitleBar.POS_RIGHT);
            // Reads the gallery's count and position, so the gallery must already hold its photos,
            // as the item-click listener ensures.
            updatePageTitle(mGalleyPhotoView.getTotalCount(), mGalleyPhotoView.getCurrentItem());
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    deleteCurrentPhoto();
                }
            });
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    hidePreview();
                    setTitleMode(MODE_EDIT);
                }
            });
        } else if (mode == MODE_EDIT) {
            titleBar.setText(getString(R.string.title_feedback), TitleBar.POS_MIDDLE);
            // Clears the right-hand delete label and action left over from preview mode.
            titleBar.setText("", TitleBar.POS_RIGHT);
            titleBar.setRightListener(null);
            // In edit mode the left button goes through onBackPressed, which leaves the screen
            // because the preview is hidden.
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    onBackPressed();
                }
            });
        }
    }

    private void doSubmit(List<String> items) {
        // Content is sent untrimmed. items is null without photos and holds the compressed paths
        // from ImageCompressTask otherwise. appId is sent as a string.
        final String content = mInput.getEditableText().toString();
        final String phone = mInputPhone.getEditableText().toString();
        AppApi.submitFeedback(this, String.valueOf(appId), content, phone, appKey, items, new SubmitCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // albumPath is saved whenever data comes back, even on cancel; the selection changes only
        // on RESULT_OK.
        if (REQUEST_ALBUM == requestCode && null != data) {
            albumPath = data.getStringExtra("select_album");
            if (Activity.RESULT_OK == resultCode) {
                // Replaces the whole selection with the picker's result instead of appending to
                // it.
                photoAdapter.setItems(data.<AlbumMainActivity.CheckedState>getParcelableArrayListExtra("select_json"));
            }
        }
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        // A TitleHolder event is marked handled and then closes this screen.
        handleEventOnce(titleHolder);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int position_offset) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the page counter in step with swipes.
        updatePageTitle(mGalleyPhotoView.getTotalCount(), position);
    }


    @Override
    public void onBackPressed() {
        app.monitor.Analytics.reportBackPressed();
        // While the preview is open, back closes it instead of leaving the screen.
        if (mGalleyPhotoView.getVisibility() == View.VISIBLE) {
            mGalleyPhotoView.setVisibility(View.GONE);
            setTitleMode(MODE_EDIT);
        } else {
            super.onBackPressed();
        }
    }

    private interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Grid adapter over the selected photos; it also provides path lists for the preview and the
     * upload.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_PHOTO = 1;
        private static final int TYPE_ADD = 2;

        private OnItemClickListener itemClickListener;

        /**
         * Changed only by setItems and removeAt; the same list goes to the album picker as the
         * current selection.
         */
        private ArrayList<AlbumMainActivity.CheckedState> selectedItems = new ArrayList<>();
        /**
         * Shared builder; every photo bind sets a new displayer on it before building the options.
         */
        private com.nostra13.universalimageloader.core.DisplayImageOptions.Builder imageOptions;

        PhotoAdapter() {
            this.imageOptions = ImageLoadHelper.defaultOptionsBuilder().showImageForEmptyUri(R.drawable.icon_pic).showImageOnLoading(R.drawable.icon_pic).showImageOnFail(R.drawable.icon_pic);
        }

        /**
         * Both path getters skip entries with empty paths and return a new list on each call.
         */
        private List<String> getSelectedPaths() {
            final List<String> paths = new ArrayList<>();
            for (AlbumMainActivity.CheckedState item : selectedItems) {
                if (!TextUtils.isEmpty(item.path)) {
                    paths.add(item.path);
                }
            }
            return paths;
        }

        private List<String> getUploadPaths() {
            final List<String> paths = new ArrayList<>();
            for (AlbumMainActivity.CheckedState item : selectedItems) {
                if (!TextUtils.isEmpty(item.path)) {
                    paths.add(item.path);
                }
            }
            return paths;
        }

        /**
         * Returns false, changing nothing, when position is not below the size. The caller must
         * notify the adapter itself.
         */
        private boolean removeAt(int position) {
            boolean success;
            if (selectedItems.size() > position) {
                selectedItems.remove(position);
                success = true;
            } else {
                success = false;
            }

            return success;
        }

        /**
         * A null list clears the selection.
         */
        private void setItems(List<AlbumMainActivity.CheckedState> items) {
            selectedItems.clear();
            if (null != items) {
                selectedItems.addAll(items);
            }
            notifyDataSetChanged();
        }

        private void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            int count;
            // Caps the grid at three photos. No photos gives 1 (the add tile), 2 photos give 3
            // (two photos plus the add tile), and 3 photos give 3 with no add tile.
            if (selectedItems.size() == 0) {
                count = 1;
            } else if (selectedItems.size() < 3) {
                count = selectedItems.size() + 1;
            } else {
                count = selectedItems.size();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Matches getItemCount: the add tile sits at index size only while fewer than three
            // photos are chosen. With 2 photos, position 2 is TYPE_ADD.
            if (selectedItems.size() == 0) {
                type = TYPE_ADD;
            } else if (selectedItems.size() >= 3) {
                type = TYPE_PHOTO;
            } else {
                if (position == selectedItems.size()) {
                    type = TYPE_ADD;
                } else {
                    type = TYPE_PHOTO;
                }
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == TYPE_PHOTO) {
                View layout = LayoutInflater.from(FeedBackEditActivity.this).inflate(R.layout.photo_item, parent, false);
                viewHolder = new PhotoViewHolder(layout);
            } else if (viewType == TYPE_ADD) {
                View layout = LayoutInflater.from(FeedBackEditActivity.this).inflate(R.layout.add_item_layout, parent, false);
                viewHolder = new AddItemViewHolder(layout);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Only binds without payloads redraw; binds that carry payloads leave the holder
            // unchanged.
            if (payloads.size() <= 0) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_ADD) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.monitor.Analytics.onViewClicked(v);
                        // Remaining slots, sent as max_select: with 1 photo chosen the picker gets
                        // 2. The first callback opens the picker, and the second is empty.
                        int selectedCount = 3 - selectedItems.size();
                        if (selectedCount > 0) {
                            G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkByAlbum(FeedBackEditActivity.this, () -> {
                                final Intent intent = new Intent(FeedBackEditActivity.this, AlbumMainActivity.class);
                                intent.putParcelableArrayListExtra("select_json", selectedItems);
                                intent.putExtra("select_album",albumPath);
                                intent.putExtra("max_select", selectedCount);
                                startActivityForResult(intent, REQUEST_ALBUM);
                            }, () -> {
                            });
                        }
                    }
                });
            } else if (type == TYPE_PHOTO) {
                final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
                final String path = selectedItems.get(position).path;
                // the tag lets the load callback skip views recycled for another path
                viewHolder.thumbView.setTag(path);
                // The placeholder stays centered; only a loaded bitmap switches the view to
                // center-crop.
                viewHolder.thumbView.setScaleType(ImageView.ScaleType.CENTER);

                if (!TextUtils.isEmpty(path)) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, viewHolder.thumbView, imageOptions.displayer(new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                        @Override
                        public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware aware, com.nostra13.universalimageloader.core.assist.LoadedFrom from) {
                            ImageView view = (ImageView) aware.getWrappedView();
                            // Sets the bitmap only when the view still carries this path as its
                            // tag and isActive() is false; otherwise the load result is dropped.
                            if (!isActive() && null != view && path.equals(view.getTag())) {
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                aware.setImageBitmap(bitmap);
                            }
                        }
                    }).build());
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        app.monitor.Analytics.onViewClicked(v);
                        if (null != itemClickListener) {
                            // Uses the position at tap time rather than bind time, so it stays
                            // correct after items shift.
                            itemClickListener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    private static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;
        private TextView selectMark;

        PhotoViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb_image);
            selectMark = view.findViewById(R.id.select);
            // Hides the selection mark of the shared photo item layout, since this grid does not
            // select.
            selectMark.setVisibility(View.GONE);
        }
    }

    private static class AddItemViewHolder extends RecyclerView.ViewHolder {

        AddItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adds 6dp to the left and right of each tile, and nothing above or below.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int space = DimensionUtils.dpToPxSystem(6.0F);
            outRect.set(space, 0, space, 0);
        }
    }

    /**
     * Compresses the photos off the main thread, then calls doSubmit. The weak reference lets the
     * activity be collected while the task runs.
     */
    private static class ImageCompressTask extends AsyncTask<List<String>, Void, List<String>> {

        private WeakReference<FeedBackEditActivity> activityRef;

        ImageCompressTask(FeedBackEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        private boolean isActivityAlive() {
            FeedBackEditActivity activity = activityRef.get();
            // "Alive" means the activity still exists and isActive() is false; both callbacks stop
            // otherwise.
            return null != activity && !activity.isActive();
        }

        @Override
        protected List<String> doInBackground(List<String>[] lists) {
            if (!isActivityAlive()) {
                return null;
            }

            List<String> result = null;
            if (null != lists && lists.length > 0) {
                List<String> list = lists[0];
                result = new ArrayList<>();
                // Paths that fail to compress come back null and are dropped, so the submit may
                // carry fewer photos than the user chose.
                for (String path : list) {
                    final String filePath = ImageUtils.compressContentUriToDataUri(BaseApplication.application, path, 0, 0L);
                    if (null != filePath) {
                        result.add(filePath);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<String> results) {
            super.onPostExecute(results);
            if (!isActivityAlive()) {
                return;
            }

            // If nothing came back or every image failed, nothing is submitted and the loading is hidden.
            if (null != results && !results.isEmpty()) {
                FeedBackEditActivity activity = activityRef.get();
                if (null != activity) {
                    activity.doSubmit(results);
                }
            } else {
                FeedBackEditActivity activity = activityRef.get();
                if (null != activity) {
                    activity.hideLoading();
                    ToastUtils.showNoDataError(activity);
                }
            }
        }
    }

    /**
     * Handles the submit reply; it does nothing when the activity is gone or isActive() reports
     * true.
     */
    private static class SubmitCallback implements BaseApi.ResponseCallback<SimpleResponse> {

        private WeakReference<FeedBackEditActivity> activityRef;

        SubmitCallback(FeedBackEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(int statusCode, SimpleResponse response) {
            FeedBackEditActivity activity = activityRef.get();
            if (null == activity || activity.isActive()) {
                return;
            }

            activity.hideLoading();
            if (null != response) {
                // Success needs a response that reports success and carries data that also reports
                // success. Only then does the screen return RESULT_OK and close.
                if (response.isSuccess()) {
                    if (null != response.getData() && response.getData().isSuccess()) {
                        activity.showToast(activity.getString(R.string.message_feedback_submit_success));
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        ToastUtils.showNoDataError(activity);
                    }
                } else {
                    // When the response reports failure, the server's message is shown as it is.
                    activity.showToast(response.getMessage());
                }
            } else {
                ToastUtils.showNoDataError(activity);
            }
        }

        @Override
        public void onError2(int statusCode, Throwable error) {
            FeedBackEditActivity activity = activityRef.get();
            if (null == activity || activity.isActive()) {
                return;
            }

            activity.hideLoading();
            ToastUtils.showErrorByCode(activity, statusCode);
        }
    }
}
