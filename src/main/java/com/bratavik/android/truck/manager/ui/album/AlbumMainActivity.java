/*
 * Lets the user pick up to a capped number of photos from device albums and returns them to the
 * caller as a list of parcelable records. Once the permission helper reports access, loader 1
 * delivers photo buckets; one album is chosen and its photos fill a four-column grid, a second
 * list switches albums, and a pager shows full-size previews. The grid adapter owns the selection
 * map, which both the grid indicators and the preview's select toggle read and change, while a
 * selection listener keeps the confirm button and title counts in step. The mode field decides
 * what back and title-bar clicks do, and every setMode call rebuilds the title bar for that mode.
 * Finishing puts the album id and, on confirm, the intent-supplied entries plus the new picks into
 * the result.
 */
package com.bratavik.android.truck.manager.ui.album;

import com.bratavik.android.truck.manager.view.ActionBarHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.loader.TabListLoader;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.PermissionRequester;
import com.bratavik.android.truck.manager.util.PhotoBucketUtils.PhotoBucket;
import com.bratavik.android.truck.manager.util.PhotoBucketUtils.PhotoItem;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.view.CustomViewPager;
import com.bratavik.android.view.ZoomPhotoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid, album list and preview pager all live in one layout; the visibility of albumRecycler
 * and galleryContainer, together with mode, decides which of them is in front.
 */
public class AlbumMainActivity extends ServerResponseFragment implements LoaderManager.LoaderCallbacks,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * MODE_SELECT shares value 1 with this default, and that same value is also passed as the
     * loader id and as a title position argument, so changing it moves all three.
     */
    private static final int MODE_SELECT_DEFAULT = 1;

    private static final int MODE_SELECT = MODE_SELECT_DEFAULT;

    /**
     * Besides naming the preview mode, this value is passed as the title position for the
     * selection count text, so it also picks that title slot.
     */
    private static final int MODE_PREVIEW = 2;

    private static final int MODE_ALBUM_LIST = 3;

    /**
     * Cap used when the intent carries no EXTRA_MAX_SELECT; once this many picks are held the grid
     * refuses another and shows a toast.
     */
    private static final int DEFAULT_MAX_SELECT = 3;

    /**
     * Key for the parcelable CheckedState list, read on entry and written into a confirmed result.
     */
    public static final String EXTRA_SELECT_JSON = "select_json";

    /**
     * Key for the album bucket id: read on entry to choose the opening album, and written back
     * into every result, confirmed or cancelled.
     */
    public static final String EXTRA_SELECT_ALBUM = "select_album";

    public static final String EXTRA_MAX_SELECT = "max_select";

    /**
     * Compared, ignoring case, against album names rather than bucket ids, when the intent's album
     * id matches nothing.
     */
    private static final String CAMERA_ALBUM_ID = "camera";

    /**
     * Middle-title size for select and album-list modes; preview mode switches to the larger size
     * below.
     */
    private static final int TITLE_TEXT_SIZE = 16;

    private static final int TITLE_TEXT_SIZE_LARGE = 18;

    private RecyclerView photoRecycler;

    private RecyclerView albumRecycler;

    private TextView selectView;

    private Button confirmButton;

    private PhotoGridAdapter photoAdapter;

    private AlbumListAdapter albumAdapter;

    private ViewGroup galleryContainer;

    private ActionBarHelper titleBar;

    private PreviewPagerAdapter previewAdapter;

    /**
     * Bucket id from the intent; when null or empty, showAlbums skips the id lookup.
     */
    private String selectedAlbumId;

    /**
     * Last mode passed to setMode; onBackPressed reads it to choose between cancelling, closing
     * the album list and closing the preview.
     */
    private int mode;

    private CustomViewPager pager;

    private int maxSelect;

    /**
     * Checks or asks for access; its grantedCallback starts the loader, and the permission and
     * activity results below are forwarded to it.
     */
    PermissionRequester cameraHelper;

    /**
     * Handed to the permission helper at creation; the result callbacks pass their own codes
     * through so the helper can match them.
     */
    int requestCode = 123;

    /**
     * Set in onPause when the grid holds any photos (a count of photos, not of picks); once true,
     * later loader results no longer replace the album list or grid.
     */
    private boolean pausedWithSelection = false;

    /**
     * Entries received in the intent; finishWithResult appends the current picks to this list and
     * sends the combined list back.
     */
    private ArrayList<CheckedState> preselected = new ArrayList<>();


    /**
     * Every activity result reaches the permission helper after the base class has seen it.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cameraHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back depends on mode: select mode returns a cancelled result, album-list mode toggles the
     * list closed, and preview mode hides the pager and refreshes the grid's indicators.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        if (mode == MODE_SELECT) {
            finishWithResult(false);
        } else if (mode == MODE_ALBUM_LIST) {
            resetAlbumTitle();
        } else if (mode == MODE_PREVIEW) {
            closeGallery();
        }
    }


    /**
     * The preview's select view toggles the photo under the pager, using the pager index as the
     * grid position; this works because showPreview fills the pager from the same album the grid
     * shows, in the same order.
     */
    @Override
    public void onClick(final View v) {
        Analytics.onViewClicked(v);
        if (v == confirmButton) {
            finishWithResult(true);
        } else if (v == selectView) {
            final int current = pager.getCurrentItem();
            final PhotoItem item = previewAdapter.getItem(current);
            if (item != null) {
                photoAdapter.togglePhoto(current, selectView, item);
            }
        }
    }

    /**
     * Order matters here: setupViews builds photoAdapter before setMode, since the select title
     * bar reads the adapter's counts, and loading only starts from the permission helper's granted
     * callback.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.album_main);
        titleBar = ActionBarHelper.create(this);
        photoRecycler = (RecyclerView) findViewById(ResourceIds.IdRes.photo_recycler);
        photoRecycler.addItemDecoration(new PhotoSpacingDecoration());
        albumRecycler = (RecyclerView) findViewById(ResourceIds.IdRes.album_recycler);
        selectView = (TextView) findViewById(ResourceIds.IdRes.photo_select);
        confirmButton = (Button) findViewById(ResourceIds.IdRes.photo_confirm);
        confirmButton.setOnClickListener(this);
        pager = (CustomViewPager) findViewById(ResourceIds.IdRes.pager);
        galleryContainer = (ViewGroup) findViewById(ResourceIds.IdRes.gallery_container);
        setupViews();
        pausedWithSelection = false;

        // Must run before any load result arrives, because showAlbums reads selectedAlbumId.
        readIntent();
        // Starts with an empty title; showAlbums later writes the chosen album's name.
        setMode(MODE_SELECT_DEFAULT, "");

        cameraHelper = new PermissionRequester(this, requestCode);
        // The loader is started only from this callback.
        cameraHelper.grantedCallback = new Runnable() {

            @Override
            public void run() {
                initLoader();
            }
        };
        cameraHelper.checkOrRequest();
    }

    /**
     * Passes the event to handleEventOnce and then finishes the screen; no result is set in this
     * path.
     */
    @Override
    public void onEventMainThread(final TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    /**
     * Looks the page index up in the grid adapter, relying on pager and grid holding the same
     * album's photos in the same order, then refreshes the select view and the page counter; for
     * example, page 0 of 12 passes "1" and "12" to the format string.
     */
    @Override
    public void onPageSelected(final int position) {
        final PhotoItem item = photoAdapter.getPhoto(position);
        if (item == null) {
            return;
        }
        photoAdapter.updateSelectState(selectView, item.mediaId);
        final String text =
                getString(ResourceIds.StringRes.title_album_preview_middle_title, String.valueOf(position + 1),
                        String.valueOf(previewAdapter.getCount()));
        // MODE_SELECT is the slot setupSelectTitleBar fills with the album name; in preview it
        // holds this counter instead.
        titleBar.setTitleText(text, MODE_SELECT);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counts photos in the grid, not picks, so pausing with an empty grid leaves later loads
        // free to fill it.
        final int count = photoAdapter.getItemCount();
        if (count > 0) {
            pausedWithSelection = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cameraHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the permission helper a chance to act on each resume.
        cameraHelper.onResume();
    }

    /**
     * Hides the progress shown by initLoader first, so it closes whatever the result; data is used
     * only from loader 1, only when it is a List, and only if the grid was not paused while
     * holding photos.
     */
    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        hideLoading();
        if (loader != null && loader.getId() == 1 && data instanceof List) {
            if (!pausedWithSelection) {
                // The cast is unchecked; the loader's list is treated as PhotoBucket items.
                showAlbums((List<PhotoBucket>) data);
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        loader.reset();
    }

    /**
     * Only id 1, which initLoader passes through MODE_SELECT, builds a TabListLoader; any other id
     * gets null.
     */
    @Override
    public Loader onCreateLoader(final int id, final Bundle bundle) {
        if (id == 1) {
            return new TabListLoader(this);
        }
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Picks the opening album in three steps: the intent's bucket id, then an album named camera
     * in any case, then the first in the list. For example, with no requested id and albums
     * [Screenshots, Camera], Camera opens. A null or empty list leaves every view untouched.
     */
    private void showAlbums(final List<PhotoBucket> albums) {
        if (albums != null && albums.size() > 0) {
            albumAdapter.setAlbums(albums);
            PhotoBucket album = null;
            if (!TextUtils.isEmpty(selectedAlbumId)) {
                album = findAlbumById(albums, selectedAlbumId);
            } 
            if (album == null) {
                album = findCameraAlbum(albums);
            } 
            if (album == null) {
                album = albums.get(0);
            } 
            titleBar.setTitleText(album.name, ActionBarHelper.POSITION_MIDDLE);
            photoAdapter.setAlbum(album.bucketId, album.photos);
            // The first count text shows 0 picks against the album's photo count; after any toggle
            // the selection listener shows picks against maxSelect instead.
            String txt =
                    getString(ResourceIds.StringRes.label_album_select_confirm_title, Integer.valueOf(0),
                            Integer.valueOf(photoAdapter.getItemCount()));
            titleBar.setTitleText(txt, MODE_PREVIEW);
        }
    }

    /**
     * Exact, case-sensitive match on bucketId, first match wins; the caller checks the id is
     * non-empty before calling.
     */
    private PhotoBucket findAlbumById(final List<PhotoBucket> albums, final String albumId) {
        for (final PhotoBucket album : albums) {
            if (albumId.equals(album.bucketId)) {
                return album;
            }
        }
        return null;
    }

    /**
     * Shows the progress that onLoadFinished hides; the id MODE_SELECT equals 1, the only id
     * onCreateLoader and onLoadFinished accept.
     */
    private void initLoader() {
        showProgressDialog(this);
        getSupportLoaderManager().initLoader(MODE_SELECT, null, this);
    }

    private PhotoBucket findCameraAlbum(final List<PhotoBucket> albums) {
        for (final PhotoBucket album : albums) {
            if (CAMERA_ALBUM_ID.equalsIgnoreCase(album.name)) {
                return album;
            }
        }
        return null;
    }

    /**
     * Wires the pager, grid and album list with their adapters and listeners; maxSelect is read
     * here, before any pick can be made.
     */
    private void setupViews() {
        selectView.setOnClickListener(this);
        pager.setEnableSwitch(true);
        pager.addOnPageChangeListener(this);
        previewAdapter = new PreviewPagerAdapter(true, true);
        pager.setAdapter(previewAdapter);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        maxSelect = IntentUtils.getInt(getIntent(), EXTRA_MAX_SELECT, DEFAULT_MAX_SELECT);
        photoAdapter = new PhotoGridAdapter();
        albumAdapter = new AlbumListAdapter();
        // Runs after each toggle: the right title action and confirm button are enabled only with
        // at least one pick, and both show picks against the cap, e.g. 2 of 3.
        photoAdapter.setOnSelectionChangedListener(new OnSelectionChangedListener() {

            @Override
            public void onSelectionChanged(final int size) {
                final boolean enabled = size > 0;
                titleBar.setRightEnabled(enabled);
                final String txt =
                        getString(ResourceIds.StringRes.label_album_select_confirm_title, Integer.valueOf(size),
                                Integer.valueOf(maxSelect));
                titleBar.setTitleText(txt, MODE_PREVIEW);

                confirmButton.setText(txt);
                confirmButton.setEnabled(enabled);
            }
        });
        // Tapping a thumbnail opens the preview at that grid position.
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(final View view, final int position) {
                final PhotoItem item = photoAdapter.getPhoto(position);
                if (item != null) {
                    showPreview(item, position);
                }
            }
        });
        // Swaps the grid to the chosen album; toggleAlbumList then finds the list visible, hides
        // it and returns to select mode titled with the album name. Picks made in other albums
        // stay in the selection map.
        albumAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(final View view, final int position) {
                final PhotoBucket album = albumAdapter.getAlbum(position);
                if (album != null) {
                    photoAdapter.setAlbum(album.bucketId, album.photos);
                    toggleAlbumList(album.name);
                    setMode(MODE_SELECT, album.name);
                }
            }
        });
        photoRecycler.setAdapter(photoAdapter);
        albumRecycler.setAdapter(albumAdapter);
    }

    /**
     * Forces RGB_565, two bytes per pixel with no alpha channel, and sets this call's displayer on
     * the shared builder just before build, so each request carries its own callback.
     */
    private void loadImage(final String url, final ImageView view, final DisplayImageOptions.Builder options, final BitmapDisplayer callback) {
        options.bitmapConfig(Bitmap.Config.RGB_565);
        ImageLoader.getInstance().displayImage(url, view, options.displayer(callback).build());
    }

    /**
     * A success with at least one pick returns RESULT_OK with the intent's entries followed by the
     * current picks; every other case returns RESULT_CANCELED. Both carry the grid's album id.
     * super.onBackPressed is called directly because this class's own onBackPressed would route
     * back here.
     */
    private void finishWithResult(boolean success) {
        //返回之前已经记录好的图片
        final List<CheckedState> selectedItems = photoAdapter.getSelectedStates();
        final Intent data = new Intent();
        data.putExtra(EXTRA_SELECT_ALBUM, photoAdapter.getAlbumId());
        if (success && !selectedItems.isEmpty()) {
            preselected.addAll(selectedItems);
            data.putParcelableArrayListExtra(EXTRA_SELECT_JSON, preselected);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        super.onBackPressed();
    }

    /**
     * Hides the pager and returns to select mode titled with the grid's album; if that album is
     * not in the list, the mode stays as it was. Renumbering with refresh redraws visible grid
     * indicators so toggles made in preview show up.
     */
    private void closeGallery() {
        galleryContainer.setVisibility(View.GONE);
        PhotoBucket album = albumAdapter.getAlbumById(photoAdapter.getAlbumId());
        if (album != null) {
            setMode(MODE_SELECT, album.name);
        }
        photoAdapter.renumberSelection(true);
    }

    /**
     * Toggles the album list titled with the grid's current album, or an empty string when none
     * matches; used both to open and to close the list.
     */
    private void resetAlbumTitle() {
        final PhotoBucket currentAlbum = albumAdapter.getAlbumById(photoAdapter.getAlbumId());
        final String albumTitle = currentAlbum != null ? currentAlbum.name : "";
        toggleAlbumList(albumTitle);
    }

    private void readIntent() {
        final Intent intent = getIntent();
        selectedAlbumId = intent.getStringExtra(EXTRA_SELECT_ALBUM);
        // Falls back to an empty list when the intent carries no list.
        preselected = intent.getParcelableArrayListExtra(EXTRA_SELECT_JSON);
        if (preselected == null) {
            preselected = new ArrayList<>();
        }
    }

    /**
     * Rebuilds the title bar for the given mode and then records it; a value matching no mode only
     * changes the stored field.
     */
    private void setMode(final int mode, final String title) {
        if (mode == MODE_SELECT) {
            setupSelectTitleBar(title);
        } else if (mode == MODE_ALBUM_LIST) {
            setupAlbumTitleBar(title);
        } else if (mode == MODE_PREVIEW) {
            setupPreviewTitleBar(title);
        }
        this.mode = mode;
    }

    /**
     * Starts from 20% opacity rather than zero; fillAfter keeps full opacity once the animation
     * ends.
     */
    private void fadeIn(final View v, final long duration) {
        final AlphaAnimation anim = new AlphaAnimation(0.2f, 1f);
        anim.setDuration(duration);
        anim.setRepeatCount(0);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * Does nothing unless the tapped photo's album is in the album list. The pager gets that
     * album's photos and jumps to the grid position, so page index and grid position stay equal;
     * the confirm button shows picks against maxSelect.
     */
    private void showPreview(final PhotoItem item, final int position) {
        final PhotoBucket album = albumAdapter.getAlbumById(item.bucketId);
        if (album != null){
            galleryContainer.setVisibility(View.VISIBLE);
            previewAdapter.setItems(album.photos);
            // Jumps without smooth scrolling so intermediate pages are not scrolled through.
            pager.setCurrentItem(position, false);
            photoAdapter.updateSelectState(selectView, item.mediaId);
            final String text =
                    getString(ResourceIds.StringRes.title_album_preview_middle_title, String.valueOf(position + 1),
                            String.valueOf(previewAdapter.getCount()));
            setMode(MODE_PREVIEW, text);
            final int count = photoAdapter.getSelectedStates().size();
            final String txt =
                    getString(ResourceIds.StringRes.label_album_select_confirm_title, Integer.valueOf(count),
                            Integer.valueOf(maxSelect));
            confirmButton.setText(txt);
            confirmButton.setEnabled(count > 0);
        }
    }

    /**
     * The list's visibility, not mode, decides the direction: visible hides it with
     * push_bottom_out and enters select mode, hidden shows it with push_bottom_in and enters
     * album-list mode.
     */
    private void toggleAlbumList(final String title) {
        if (albumRecycler.getVisibility() == View.VISIBLE) {
            albumRecycler.setVisibility(View.GONE);
            final Animation anim = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.push_bottom_out);
            albumRecycler.startAnimation(anim);
            setMode(MODE_SELECT, title);
        } else {
            albumRecycler.setVisibility(View.VISIBLE);
            final Animation anim = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.push_bottom_in);
            albumRecycler.startAnimation(anim);
            setMode(MODE_ALBUM_LIST, title);
        }
    }

    /**
     * Left slot shows a cancel label, the right action confirms and is enabled only with picks,
     * the count slot shows picks against the grid's photo count, and the middle slot shows the
     * album name with a dropdown arrow that hides the preview and toggles the album list; back
     * cancels.
     */
    private void setupSelectTitleBar(final String title) {
        titleBar.setTitleTextSize(TITLE_TEXT_SIZE, ActionBarHelper.POSITION_LEFT);
        titleBar.setTitleText(getString(ResourceIds.StringRes.label_cancel), ActionBarHelper.POSITION_LEFT);
        titleBar.setTitleColor(ContextCompat.getColor(this, ResourceIds.ColorRes.NC3), ActionBarHelper.POSITION_LEFT);
        titleBar.setTitleColorList(getResources().getColorStateList(
                ResourceIds.ColorRes.text_color_album_right_title), MODE_PREVIEW);
        final int selected = photoAdapter.getSelectedStates().size();
        titleBar.setRightEnabled(selected > 0);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Analytics.onViewClicked(v);
                finishWithResult(true);
            }
        });
        final String txt =
                getString(ResourceIds.StringRes.label_album_select_confirm_title, Integer.valueOf(selected),
                        Integer.valueOf(photoAdapter.getItemCount()));
        titleBar.setTitleText(txt, MODE_PREVIEW);
        titleBar.setTitleVisibility(View.VISIBLE, MODE_PREVIEW);
        titleBar.setTitleText(title, MODE_SELECT);
        titleBar.setTitleColor(ContextCompat.getColor(this, ResourceIds.ColorRes.NC3), MODE_SELECT);
        titleBar.setTitleTextSize(TITLE_TEXT_SIZE, MODE_SELECT);
        titleBar.setMiddleDrawableRight(ResourceIds.DrawableRes.ic_dropdown_arrow);
        titleBar.setMiddleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Analytics.onViewClicked(v);
                galleryContainer.setVisibility(View.GONE);
                resetAlbumTitle();
            }
        });
        titleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                Analytics.onViewClicked(view);
                finishWithResult(false);
            }
        });
        titleBar.setBackIcon(0);
    }

    /**
     * While the album list is open, the count slot is hidden, the left text is cleared and a close
     * icon is shown; the middle title and back both toggle the list closed.
     */
    private void setupAlbumTitleBar(final String title) {
        titleBar.setTitleVisibility(View.GONE, MODE_PREVIEW);
        titleBar.setTitleTextSize(TITLE_TEXT_SIZE, MODE_SELECT);
        titleBar.setMiddleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Analytics.onViewClicked(v);
                resetAlbumTitle();
            }
        });
        titleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Analytics.onViewClicked(v);
                resetAlbumTitle();
            }
        });
        titleBar.setTitleText(title, MODE_SELECT);
        titleBar.setBackIcon(ResourceIds.DrawableRes.ic_black_close);
        titleBar.setTitleText("", ActionBarHelper.POSITION_LEFT);
    }

    /**
     * Back closes the preview; the middle title, in the larger size, holds the page counter with
     * no arrow and no click action, while the count slot is hidden and the left text cleared.
     */
    private void setupPreviewTitleBar(final String title) {
        titleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Analytics.onViewClicked(v);
                closeGallery();
            }
        });
        titleBar.setTitleVisibility(View.GONE, MODE_PREVIEW);
        titleBar.setBackIcon(ResourceIds.DrawableRes.ic_back_black);
        titleBar.setMiddleDrawableRight(0);
        titleBar.setTitleText(title, MODE_SELECT);
        titleBar.setTitleTextSize(TITLE_TEXT_SIZE_LARGE, MODE_SELECT);
        titleBar.setTitleText("", ActionBarHelper.POSITION_LEFT);
        titleBar.setMiddleClickListener(null);
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        private TextView selectIndicator;

        PhotoViewHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(ResourceIds.IdRes.thumb_image);
            selectIndicator = (TextView) itemView.findViewById(ResourceIds.IdRes.select);
        }
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        private TextView title;

        AlbumViewHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(ResourceIds.IdRes.album_image);
            title = (TextView) itemView.findViewById(ResourceIds.IdRes.album_title);
        }
    }

    /**
     * Keeps its own copy of the buckets; setAlbums replaces the copy and refreshes every row.
     */
    private class AlbumListAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

        private List<PhotoBucket> albums = new ArrayList<>();

        /**
         * One builder shared by all rows; icon_pic shows while loading, on failure and for an
         * empty uri.
         */
        private DisplayImageOptions.Builder imageOptions = ImageLoadHelper.createDefaultOptions()
                .showImageForEmptyUri(ResourceIds.DrawableRes.icon_pic)
                .showImageOnLoading(ResourceIds.DrawableRes.icon_pic)
                .showImageOnFail(ResourceIds.DrawableRes.icon_pic);

        private OnItemClickListener onItemClickListener;

        /**
         * Returns null for positions past the end of the list.
         */
        private PhotoBucket getAlbum(final int position) {
            if (position < albums.size()) {
                return albums.get(position);
            }
            return null;
        }

        /**
         * A null or empty id returns null without scanning.
         */
        private PhotoBucket getAlbumById(final String id) {
            if (!TextUtils.isEmpty(id)) {
                for (final PhotoBucket a : albums) {
                    if (id.equals(a.bucketId)) {
                        return a;
                    }
                }
            }
            return null;
        }

        private void setAlbums(final List<PhotoBucket> albums) {
            this.albums.clear();
            if (albums != null && albums.size() > 0) {
                this.albums.addAll(albums);
            }
            notifyDataSetChanged();
        }

        private void setOnItemClickListener(final OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        /**
         * Row title is the name with the photo count in full-width parentheses, e.g. Camera（42）.
         * The cover is the album's first photo, and the click listener captures the position at
         * bind time.
         */
        @Override
        public void onBindViewHolder(final AlbumViewHolder h,
                @SuppressLint("RecyclerView") final int position) {
            final PhotoBucket album = albums.get(position);
            final String title =
                    String.format("%1$s（%2$s）", album.name, Integer.valueOf(album.photos.size()));
            h.title.setText(title);

            final PhotoItem item = album.getPhoto(0);
            if (item != null && !TextUtils.isEmpty(item.uri)) {
                final String uri = item.uri;
                h.image.setTag(uri);
                // CENTER suits the placeholder icon; the displayer switches to CENTER_CROP once
                // the real bitmap arrives.
                h.image.setScaleType(ImageView.ScaleType.CENTER);
                loadImage(
                        item.uri,
                        h.image,
                        imageOptions,
                        new BitmapDisplayer() {

                            @Override
                            public void display(Bitmap loadedBitmap, ImageAware imageAware,
                                    LoadedFrom loadingInfo) {
                                ImageView imageView = (ImageView) imageAware.getWrappedView();
                                if (imageView == null || isActive()) {
                                    return;
                                }
                                // The uri tag is reset on every bind, so a bitmap arriving after
                                // the row was rebound to another album is dropped.
                                if (uri.equals(imageView.getTag())) {
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageAware.setImageBitmap(loadedBitmap);
                                    fadeIn(imageView, 200L);
                                }
                            }
                        });
            }
            h.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Analytics.onViewClicked(v);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(final ViewGroup ViewGroup, final int viewType) {
            final View view =
                    LayoutInflater.from(AlbumMainActivity.this).inflate(
                            ResourceIds.LayoutRes.album_item, ViewGroup, false);
            return new AlbumViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    /**
     * Holds one album's photos plus a selection map that survives album switches; picks are keyed
     * by media id, so picks from other albums still count against the cap.
     */
    private class PhotoGridAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        private List<PhotoItem> photos = new ArrayList<>();

        /**
         * LinkedHashMap keeps insertion order, which renumberSelection turns into 0-based pick
         * order.
         */
        private Map<Integer, CheckedState> selectedItems = new LinkedHashMap<>();

        private DisplayImageOptions.Builder imageOptions = ImageLoadHelper.createDefaultOptions()
                .showImageForEmptyUri(ResourceIds.DrawableRes.icon_pic)
                .showImageOnLoading(ResourceIds.DrawableRes.icon_pic)
                .showImageOnFail(ResourceIds.DrawableRes.icon_pic);

        private OnItemClickListener itemClickListener;

        private OnSelectionChangedListener selectionListener;

        private String albumId;

        /**
         * A new pick gets order equal to the current count: with a cap of 3 and two held it gets
         * 2; with three held a toast names the cap and the map is unchanged.
         */
        private void selectPhoto(final PhotoItem photoItem, final int position) {
            if (selectedItems.size() < maxSelect) {
                final CheckedState item = new CheckedState();
                item.checked = true;
                item.path = photoItem.uri;
                item.position = position;
                item.order = selectedItems.size();
                item.photoId = photoItem.mediaId;
                item.albumId = photoItem.bucketId;
                selectedItems.put(Integer.valueOf(item.photoId), item);
            } else {
                showToast(getString(ResourceIds.StringRes.message_album_select_max_size, Integer.valueOf(maxSelect)));
            }
        }

        /**
         * The selected state alone marks a pick; the text is cleared, so no order number is shown.
         */
        private void updateSelectState(final TextView tv, final int id) {
            tv.setSelected(selectedItems.containsKey(Integer.valueOf(id)));
            tv.setText("");
        }

        /**
         * Returns a new list in pick order; the CheckedState objects themselves are the ones in
         * the map.
         */
        private List<CheckedState> getSelectedStates() {
            return new ArrayList<CheckedState>(selectedItems.values());
        }

        private String getAlbumId() {
            return albumId;
        }

        private PhotoItem getPhoto(final int position) {
            if (position < photos.size()) {
                return photos.get(position);
            }
            return null;
        }

        private void deselectPhoto(final int id) {
            selectedItems.remove(Integer.valueOf(id));
        }

        /**
         * Replaces the map with the given entries keyed by photoId, in list order, then renumbers
         * without refreshing views.
         */
        private void restoreSelection(final List<CheckedState> items) {
            selectedItems.clear();
            if (items != null && items.size() > 0) {
                for (final CheckedState item : items) {
                    selectedItems.put(Integer.valueOf(item.photoId), item);
                }
            }
            renumberSelection(false);
        }

        /**
         * Replaces the grid's photos and album id but keeps every pick.
         */
        private void setAlbum(@NonNull final String albumId,
                final List<PhotoItem> album) {
            this.albumId = albumId;
            this.photos.clear();
            if (album != null && album.size() > 0) {
                this.photos.addAll(album);
            }
            notifyDataSetChanged();
        }

        private void setOnItemClickListener(final OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        private void setOnSelectionChangedListener(
                final OnSelectionChangedListener selectionListener) {
            this.selectionListener = selectionListener;
        }

        /**
         * Removing a pick triggers renumbering, adding does not, since a new pick already takes
         * the next order. The listener then gets the map size, even when a full selection refused
         * the pick.
         */
        private void togglePhoto(final int position, final TextView selectedView,
                final PhotoItem bean) {
            if (selectedItems.containsKey(Integer.valueOf(bean.mediaId))) {
                deselectPhoto(bean.mediaId);
                renumberSelection(true);
            } else {
                selectPhoto(bean, position);
            }
            updateSelectState(selectedView, bean.mediaId);
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedItems.size());
            }
        }

        /**
         * For example, picks A, B, C hold orders 0, 1, 2; after B is removed, A keeps 0 and C
         * becomes 1.
         */
        private void renumberSelection(final boolean update) {
            int index = 0;
            for (final Map.Entry<Integer, CheckedState> entry : selectedItems.entrySet()) {
                entry.getValue().order = index;
                index++;
            }
            // Only visible children are walked, so off-screen positions are not refreshed here;
            // the payload makes the partial bind path update just the indicator.
            if (update) {
                for (int i = 0; i < photoRecycler.getChildCount(); i++) {
                    // Maps each visible child to its adapter position before indexing photos.
                    final int pos = photoRecycler.getChildAdapterPosition(photoRecycler.getChildAt(i));
                    if (pos == RecyclerView.NO_POSITION || pos >= photos.size()) {
                        continue;
                    }
                    final PhotoItem item = photos.get(pos);
                    // A visible cell is refreshed only when its photo belongs to the album id the
                    // grid holds.
                    if (!TextUtils.isEmpty(albumId) && albumId.equals(item.bucketId)) {
                        // Passing the item as a payload routes to the partial bind below, which
                        // redraws just the indicator.
                        notifyItemChanged(pos, item);
                    }
                }
            }
        }

        /**
         * Full bind: the indicator toggles the bound photo and the thumbnail opens the preview,
         * both capturing position at bind time; the indicator state is set before the thumbnail
         * load starts.
         */
        @Override
        public void onBindViewHolder(final PhotoViewHolder h,
                @SuppressLint("RecyclerView") final int position) {
            final PhotoItem bean = photos.get(position);
            final String uri = bean.uri;

            h.selectIndicator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Analytics.onViewClicked(v);
                    togglePhoto(position, h.selectIndicator, bean);
                }
            });

            h.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Analytics.onViewClicked(v);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            updateSelectState(h.selectIndicator, bean.mediaId);
            h.image.setScaleType(ImageView.ScaleType.CENTER);
            if (!TextUtils.isEmpty(uri)) {
                h.image.setTag(uri);

                loadImage(
                        uri,
                        h.image,
                        imageOptions,
                        new BitmapDisplayer() {

                            @Override
                            public void display(Bitmap loadedBitmap, ImageAware imageAware,
                                    LoadedFrom loadingInfo) {
                                ImageView imageView = (ImageView) imageAware.getWrappedView();
                                if (isActive() || imageView == null) {
                                    return;
                                }
                                if (uri.equals(imageView.getTag())) {
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageAware.setImageBitmap(loadedBitmap);
                                    fadeIn(imageView, 200L);
                                }
                            }
                        });
            }
        }

        /**
         * Any payload means only the selection changed, so the thumbnail is not reloaded; an empty
         * payload list falls back to the full bind.
         */
        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, final int position,
                final List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                final PhotoItem item = getPhoto(position);
                if (item == null) {
                    return;
                }
                updateSelectState(holder.selectIndicator, item.mediaId);
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(final ViewGroup ViewGroup, final int viewType) {
            final View view =
                    LayoutInflater.from(AlbumMainActivity.this).inflate(
                            ResourceIds.LayoutRes.photo_item, ViewGroup, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    /**
     * Builds one ZoomPhotoView per page on demand; the constructor flags decide whether every page
     * can zoom and pan.
     */
    private class PreviewPagerAdapter extends PagerAdapter {

        private boolean allowTranslate;

        private boolean allowScale;

        private List<PhotoItem> items = new ArrayList<>();

        /**
         * ocr_gallery is shown while loading, on failure and for an empty uri.
         */
        private DisplayImageOptions.Builder imageOptions = ImageLoadHelper.createDefaultOptions()
                .showImageForEmptyUri(ResourceIds.DrawableRes.ocr_gallery)
                .showImageOnLoading(ResourceIds.DrawableRes.ocr_gallery)
                .showImageOnFail(ResourceIds.DrawableRes.ocr_gallery);

        PreviewPagerAdapter(final boolean scale, final boolean translate) {
            this.allowScale = scale;
            this.allowTranslate = translate;
        }

        private PhotoItem getItem(final int position) {
            if (position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Copies the given list, so later changes to the album's list do not reach the pager.
         */
        private void setItems(final List<PhotoItem> items) {
            this.items.clear();
            if (items != null && !items.isEmpty()) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Caps each view at the container's measured size, tags it with its uri so a bitmap for
         * another uri is ignored, adds it to the container and returns the view itself as the page
         * key.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final ZoomPhotoView pv = createPhotoView(container);
            final String uri = items.get(position).uri;
            pv.setTag(uri);
            pv.setScaleType(ImageView.ScaleType.CENTER);
            if (!TextUtils.isEmpty(uri)) {
                loadImage(
                        uri,
                        pv,
                        imageOptions,
                        new BitmapDisplayer() {

                            @Override
                            public void display(Bitmap loadedBitmap, ImageAware imageAware,
                                    LoadedFrom loadingInfo) {
                                ImageView imageView = (ZoomPhotoView) imageAware.getWrappedView();

                                if (isActive() || imageView == null) {
                                    return;
                                }
                                if (uri.equals(imageView.getTag())) {
                                    imageView.setImageBitmap(loadedBitmap);
                                    fadeIn(imageView, 500L);
                                }
                            }
                        });
            }
            // A single tap on a page only reports the click.
            pv.setOnSingleClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    Analytics.onViewClicked(view);
                }
            });
            container.addView(pv);
            return pv;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position,
                final Object object) {
            container.removeView((View) object);
        }

        /**
         * Identity check works because instantiateItem returns the page view itself as its key.
         */
        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        private ZoomPhotoView createPhotoView(final ViewGroup container) {
            final ZoomPhotoView pv = new ZoomPhotoView(AlbumMainActivity.this);
            pv.setCanTranslate(allowTranslate);
            pv.setCanScale(allowScale);
            pv.setMaxHeight(container.getMeasuredHeight());
            pv.setMaxWidth(container.getMeasuredWidth());
            return pv;
        }
    }

    private interface OnItemClickListener {

        void onItemClick(final View view, final int position);
    }

    private interface OnSelectionChangedListener {

        void onSelectionChanged(final int selectionSize);
    }

    /**
     * One pixel on every side, so neighbouring cells sit two pixels apart and edge cells one pixel
     * from the grid's border.
     */
    private static class PhotoSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                final RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int space = 1;
            outRect.set(space, space, space, space);
        }
    }

    /**
     * One pick as passed through intents: photo and album ids, pick order, grid position at pick
     * time, the photo's uri and a checked flag.
     */
    public static class CheckedState implements Parcelable {

        /**
         * Parcelable requires this static CREATOR to rebuild records from the intent extras.
         */
        public static final Parcelable.Creator<CheckedState> CREATOR =
                new Parcelable.Creator<CheckedState>() {

                    @Override
                    public CheckedState createFromParcel(final Parcel in) {
                        return new CheckedState(in);
                    }

                    @Override
                    public CheckedState[] newArray(final int size) {
                        return new CheckedState[size];
                    }
                };

        public int photoId;

        public String albumId;

        /**
         * 0-based place among current picks, rewritten by renumberSelection after any removal.
         */
        public int order;

        /**
         * Grid position when picked; it is not updated when the grid switches albums.
         */
        public int position;

        public String path;

        public boolean checked;

        /**
         * Field order here must match the Parcel constructor exactly; checked is written as one
         * byte, 1 for true and 0 for false.
         */
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(photoId);
            dest.writeString(albumId);
            dest.writeInt(order);
            dest.writeInt(position);
            dest.writeString(path);
            dest.writeByte(checked ? (byte) 1 : (byte) 0);
        }

        public CheckedState() {
        }

        /**
         * Reads fields in the same order writeToParcel wrote them; any nonzero byte counts as
         * checked.
         */
        private CheckedState(final Parcel in) {
            photoId = in.readInt();
            albumId = in.readString();
            order = in.readInt();
            position = in.readInt();
            path = in.readString();
            checked = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
