/*
 * Loads one image from the URL stored in the arguments under "extra_string_url", shows it in a
 * zoomable photo view, and switches the page background between a light colour and black on each
 * tap. The hosting activity must implement ImagePreviewHost, which is told of every mode change
 * and every load result. The loader callbacks and setUserVisibleHint share the visible, loading,
 * imageLoaded and failureShown flags. A progress dialog, failure toast or result that could not be
 * shown while the page was hidden is replayed when the page becomes visible. The load starts in
 * onActivityCreated, after onViewCreated has bound the views it writes to.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.view.ZoomPhotoView;

import app.monitor.Analytics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * <p/>
 * Tap the image to switch between dark and light mode
 */
public class ImagePreviewFragment extends BaseFragment {

    public static final int MODE_LIGHT = 1001;

    public static final int MODE_DARK = 1002;

    private LinearLayout rootLayout;

    private ZoomPhotoView photoView;

    private ImagePreviewHost host;

    /**
     * Current background mode; each tap flips it, and it is reapplied after every successful
     * bitmap display.
     */
    private int mode = MODE_LIGHT;
    private boolean visible;
    /**
     * Set after the first failure toast, so the message appears at most once per fragment
     * instance.
     */
    private boolean failureShown;

    /**
     * Starts true, so if the page becomes visible before any result, success is reported to the
     * host; only failures set it false.
     */
    private boolean imageLoaded = true;
    /**
     * False only between onLoadingStarted and the next loader callback, and every other callback
     * sets it back to true; setUserVisibleHint shows the progress dialog while it is false.
     */
    private boolean loading = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the activity does not implement ImagePreviewHost;
        // host stays null until this point, which is why setUserVisibleHint checks it.
        host = (ImagePreviewHost) getActivity();
        // getArguments() must not be null here; a null or empty URL goes straight to the failure
        // path in loadImage.
        String url = getArguments().getString("extra_string_url");
        loadImage(url);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_preview_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        photoView = (ZoomPhotoView) view.findViewById(R.id.zoom_photo);

        bindToggleClick();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded before the checks below because showLoadFailure only shows its toast while this
        // is true.
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            // A load is still running, so the progress dialog is put up now that the page can show
            // it.
            if(!loading) {
                showCancelableProgressDialog(getActivity(), true);
            }
            // A failure reached while hidden produced no toast; showLoadFailure shows it now,
            // still at most once.
            if (!imageLoaded) {
                showLoadFailure();
            }
            if (host != null) {
                host.onImageLoadResult(imageLoaded);
            }
        }
    }

    private void bindToggleClick() {
        photoView.setOnSingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Any value other than MODE_LIGHT flips to light, so the toggle always lands on
                // one of the two modes.
                if (mode == MODE_LIGHT) {
                    mode = MODE_DARK;
                } else {
                    mode = MODE_LIGHT;
                }
                applyMode(mode);
            }
        });
    }

    private void loadImage(String url) {
        if (!TextUtils.isEmpty(url)) {

            // Only the disk cache is used; the bitmap handed to onLoadingComplete is recycled, and
            // the one shown comes from ImageLoadHelper.getCachedBitmap.
            final DisplayImageOptions config = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
            // The 20x20 target size keeps the callback bitmap small, since it is discarded on
            // completion anyway.
            ImageLoader.getInstance().loadImage(url, new com.nostra13.universalimageloader.core.assist.ImageSize(20, 20), config, new ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loading = true;
                    // Callbacks may arrive after the fragment is detached; this guard keeps the
                    // dialog and view calls from running on a fragment with no activity.
                    if (isAdded()) {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loading = true;
                    if (isAdded()) {
                        if (loadedImage != null) {
                            loadedImage.recycle();
                        }
                        Bitmap bitmap = ImageLoadHelper.getCachedBitmap(imageUri);
                        showBitmap(bitmap);
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loading = true;
                    if (isAdded()) {
                        // A decoding error still tries the cached bitmap; showBitmap falls back to
                        // the failure path if that bitmap is null.
                        if(failReason.getType() == FailReason.FailType.DECODING_ERROR) {
                            Bitmap bitmap = ImageLoadHelper.getCachedBitmap(imageUri);
                            showBitmap(bitmap);
                        } else {
                            host.onImageLoadResult(false);
                            imageLoaded = false;
                            showLoadFailure();
                        }
                        dismissProgressDialog();
                    }

                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Marks the load as running; the overridden showCancelableProgressDialog shows
                    // nothing while the page is not visible.
                    loading = false;
                    if (isAdded()) {
                        showCancelableProgressDialog(getActivity(), true);
                    }
                }
            });
        } else {
            imageLoaded = false;
            showLoadFailure();
        }
    }

    /**
     * A null bitmap reports failure and goes to the toast path; a real bitmap reports success,
     * enables zoom and pan, and reapplies the current mode so the background matches a mode chosen
     * before the image arrived.
     */
    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            host.onImageLoadResult(true);
            imageLoaded = true;
            photoView.setCanScale(true);
            photoView.setCanTranslate(true);
            photoView.setImageBitmap(bitmap);
            applyMode(mode);
        } else {
            host.onImageLoadResult(false);
            imageLoaded = false;
            showLoadFailure();
        }
    }

    private void showLoadFailure() {
        if (visible && !failureShown) {
            ToastUtils.showMessage(getActivity(), getString(R.string.message_image_load_failed));
            failureShown = true;
        }
    }

    /**
     * MODE_LIGHT uses colour C8 and MODE_DARK uses black; any other value leaves the background
     * unchanged but is still passed to the host.
     */
    private void applyMode(int mode) {
        switch (mode) {
            case MODE_LIGHT:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.C8));
                break;
            case MODE_DARK:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
                break;
        }
        host.onModeChanged(mode);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    @Nullable
    protected ProgressDialog showCancelableProgressDialog(Activity activity, boolean notifySystemUI) {
        // Returns null instead of a dialog while the page is not visible to the user, so callers
        // must accept null.
        if(getUserVisibleHint()) {
            return super.showCancelableProgressDialog(activity, notifySystemUI);
        }
        return null;
    }

    /**
     * Each lifecycle and visibility override reports to Analytics before calling the superclass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    /**
     * Implemented by the activity; onImageLoadResult can arrive several times for one image, once
     * per load outcome and again each time the page becomes visible.
     */
    public interface ImagePreviewHost {

        void onModeChanged(int mode);

        void onImageLoadResult(boolean success);

    }
}
