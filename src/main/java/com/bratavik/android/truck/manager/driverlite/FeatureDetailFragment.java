/*
 * Shows a feature's description and a horizontal strip of thumbnails taken from the fragment
 * arguments, and opens a gallery of the full images when a thumbnail is tapped. onViewCreated
 * binds the views that onActivityCreated then fills, so that order is required. The first
 * thumbnail is loaded through ImageLoader only to read the pixel height of its cached file.
 * applyListHeight clamps that height against the list width, passes it to the recycler as a size
 * factor and then resets the adapter. Lifecycle and visibility callbacks also report to Analytics.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.PhotoAdapter;
import com.bratavik.android.truck.manager.net.entity.driverlite.PictureEntity;
import com.bratavik.android.truck.manager.ui.BaseLoadingFragment;
import com.bratavik.android.truck.manager.ui.CommonGalleyActivity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.view.FixedRecyclerView;

import app.monitor.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeatureDetailFragment extends BaseLoadingFragment {

    public final static String EXTRA_FEATURE_DESC                   = "extra_feature_desc";

    public final static String EXTRA_FEATURE_PICTURES               = "extra_feature_pictures";

    /**
     * Subtracted from the screen width to get the usable list width in applyListHeight.
     */
    private final static int   MARGIN_DP                            = 20;

    private FixedRecyclerView  pictureRecycler;

    private PhotoAdapter       pictureAdapter;

    private TextView           descView;

    /**
     * Full-size image URLs for the gallery, kept in list order so a tapped position maps to the
     * same picture; null for a null or empty list.
     */
    private ArrayList<String> toImageUrls(List<PictureEntity> pictures) {
        if (pictures == null || pictures.isEmpty()) {
            return null;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        for (PictureEntity picture : pictures) {
            imageUrls.add(picture.getImage());
        }
        return imageUrls;
    }

    /**
     * Thumbnail items for the adapter; returns null rather than an empty list when there are no
     * pictures.
     */
    private List<PhotoAdapter.PhotoItem> toPictureItems(List<PictureEntity> pictures) {
        if (pictures == null || pictures.isEmpty()) {
            return null;
        }
        List<PhotoAdapter.PhotoItem> photoItems = new ArrayList<>();
        for (PictureEntity picture : pictures) {
            PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem();
            item.url = picture.getThumb();
            photoItems.add(item);
        }
        return photoItems;
    }

    /**
     * Reads only the image bounds from the disk-cache file, without decoding pixels; if the file
     * is not cached yet, nothing changes.
     */
    private void updateHeightFromFile(String uri) {
        File file = ImageLoader.getInstance().getDiskCache().get(uri);
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            applyListHeight(options.outHeight);
        }
    }

    /**
     * The loaded bitmap is recycled at once because the height comes from the cached file, so
     * applyListHeight can run when loading starts, if the file is already cached, and again when
     * loading completes or fails.
     */
    private void loadThumb(String thumb) {
        ImageLoader.getInstance().loadImage(thumb, ImageLoadHelper.createDefaultConfig(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                updateHeightFromFile(imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                updateHeightFromFile(imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    loadedImage.recycle();
                }
                updateHeightFromFile(imageUri);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Clamps the image height into 0.5 to 1.1 times the usable width and uses height divided by
     * width as the size factor. For a 1080 px screen where 20 dp converts to 60 px, the width is
     * 1020 and the bounds are 510 and 1122. A height of 300 becomes 510 (factor 0.5), 2000 becomes
     * 1122 (factor 1.1), and 800 gives about 0.78. A zero or negative outHeight also falls to the
     * lower bound.
     */
    private void applyListHeight(int imageH) {
        int screenW = EnvUtils.getScreenWidth(getActivity());
        int margin = DimensionUtils.dpToPxSystem(MARGIN_DP);
        float realW = screenW - margin;
        int lowerH = (int) (0.5f * realW);
        int upperH = (int) (1.1f * realW);
        int realH = imageH;
        if (realH > upperH) {
            realH = upperH;
        } else if (realH < lowerH) {
            realH = lowerH;
        }
        float factor = realH / realW;
        pictureRecycler.setViewSizeFactor(factor);
        pictureRecycler.requestLayout();
        // 设定尺寸比例后重新设置adapter
        pictureRecycler.setAdapter(pictureAdapter);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected View createContentView() {

        // Inflated with a null parent, so no parent layout params are applied to the root here.
        return LayoutInflater.from(getActivity()).inflate(R.layout.cmt_module_item_detail, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Horizontal so the thumbnails scroll sideways; the divider below uses the matching
        // HORIZONTAL orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pictureRecycler.setLayoutManager(layoutManager);

        // An existing adapter is reused, while the click listener is set again on each call.
        if (pictureAdapter == null) {
            pictureAdapter = new PhotoAdapter(getActivity());
        }

        pictureAdapter.setItemClickListener(new PhotoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Arguments are read again on every click, and the gallery opens only when there
                // is at least one picture URL.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    ArrayList<PictureEntity> pictures = bundle.getParcelableArrayList(EXTRA_FEATURE_PICTURES);
                    ArrayList<String> imageUrls = FeatureDetailFragment.this.toImageUrls(pictures);
                    if (imageUrls == null || imageUrls.isEmpty()) {
                        return;
                    }
                    CommonGalleyActivity.start(FeatureDetailFragment.this.getActivity(), true, true, position, imageUrls);
                    // Zero animation resources remove the transition into the gallery.
                    FeatureDetailFragment.this.getActivity().overridePendingTransition(0, 0);
                }
            }
        });

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_white_decoration_shape));
        pictureRecycler.addItemDecoration(itemDecoration);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String desc = bundle.getString(EXTRA_FEATURE_DESC);
            ArrayList<PictureEntity> pictures = bundle.getParcelableArrayList(EXTRA_FEATURE_PICTURES);
            descView.setText(desc);
            pictureAdapter.updatePhotos(toPictureItems(pictures));
            // Only the first picture's thumbnail sets the height of the whole strip.
            if (pictures != null && !pictures.isEmpty()) {
                loadThumb(pictures.get(0).getThumb());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pictureRecycler = (FixedRecyclerView) view.findViewById(R.id.picture_recycler);
        descView = (TextView) view.findViewById(R.id.content_desc);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // In this hook and those below, Analytics is notified before the superclass call.
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible, a nonempty adapter is refreshed; before
        // onActivityCreated, pictureAdapter is null and this step is skipped.
        if (isVisibleToUser) {
            if (pictureAdapter != null && pictureAdapter.getItemCount() > 0) {
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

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

}
