/*
 * Adapts a list of App records to cells of an AutoFitTable, inflating a fresh item layout for
 * every position. Each cell is bound in one of three styles chosen by displayType: 1 is large
 * vertical, 2 is smaller vertical, and any other value is compact horizontal. A cell first shows a
 * bundled icon looked up by label, tinted when displayType is 1, then asks Universal Image Loader
 * for the image at the app's URL. The view's tag holds that URL, so a downloaded image replaces
 * the icon only if the view still shows the same URL.
 */
package com.bratavik.android.truck.manager.ui.fragment.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.IconResources;
import com.bratavik.android.truck.manager.view.AppItemView;
import com.bratavik.android.view.AutoFitTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class AppGridAdapter extends AutoFitTable.TableAdapter<App> {

    /**
     * The value 1 is also the large layout in getView, so in this mode text is white and both
     * bundled and downloaded icons are tinted with C9.
     */
    private static final int TYPE_DEFAULT = 1;

    /**
     * A private copy, so later changes to the caller's list do not reach the adapter until setApps
     * is called.
     */
    private List<com.bratavik.android.truck.manager.database.App> apps;

    private int layoutRes;

    /**
     * verticalView and horizontalView are scratch fields that are valid only inside one getView
     * call; the bind methods read them.
     */
    private AppItemView verticalView;

    private AppItemView horizontalView;

    private LayoutInflater inflater;

    private int displayType;

    /**
     * Held weakly; bindItem, decodeIcon and the download callback return early once the context is
     * gone.
     */
    private WeakReference<Context> contextRef;

    /**
     * A null list gives an empty adapter rather than an error.
     */
    AppGridAdapter(Context context, int layoutRes, List<com.bratavik.android.truck.manager.database.App> apps, int displayType) {
        this.apps = new ArrayList<>();
        this.layoutRes = layoutRes;
        if (apps != null) {
            this.apps.addAll(apps);
        }
        this.displayType = displayType;
        this.contextRef = new WeakReference<>(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public App getItem(int position) {
        return apps.get(position);
    }

    /**
     * The tag is set to the URL before any image work so the download callback in loadImage can
     * match it. The beta mark shows when the module id is 1, and the badge shows whenever the app
     * type is nonzero. The badge argument is the drawable from iconResource, which is 0 for
     * unmapped types.
     */
    private void bindItem(AppItemView view, String url, String label, int badge, final App app) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        view.setTag(url);
        view.setText(label);
        view.setBetaVisible(app.getModuleId() == 1);
        view.setBadge(app.getType() != 0, badge);

        // The "add more" cell is recognised only by its label matching the string resource; it
        // gets a fixed drawable and no download.
        if (context.getString(R.string.label_add_more).equals(label)) {
            view.setImageResource(R.drawable.ic_add_more);
            return;
        }

        // Null when no bundled icon can be decoded; in that case the cell waits for the download.
        Bitmap bitmap = decodeIcon(label);

        if (displayType == TYPE_DEFAULT) {
            view.setTextColor(R.color.white);
            if (bitmap != null) {
                bitmap = AppUtils.tintBitmap(bitmap, context.getResources().getColor(R.color.C9));
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        // Runs after the bundled icon is set, so the network image replaces it once it arrives.
        loadImage(view, url);
    }

    /**
     * The supplied displayer decides how the loaded bitmap is applied, and results are cached in
     * memory and on disk. An empty URL sends no request, so the bundled icon stays.
     */
    private void loadIcon(final AppItemView view, String url,
                          com.nostra13.universalimageloader.core.display.BitmapDisplayer listener) {
        // Use the listener to modify the icon of the items.
        com.nostra13.universalimageloader.core.DisplayImageOptions config = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .displayer(listener)
                .cacheInMemory(true).cacheOnDisk(true).build();
        if (!TextUtils.isEmpty(url)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view.getIconView(), config);
        }
    }

    /**
     * Type 1 maps to the hot badge, 2 to new and 4 to sign-in, and the large flag picks the bigger
     * variant. For example, type 2 with large false gives icon_badge_new_little; any other type
     * gives 0.
     */
    private int iconResource(boolean large, App app) {
        switch (app.getType()) {
            case 1:
                return large ? R.drawable.icon_hot : R.drawable.icon_hot_little;
            case 2:
                return large ? R.drawable.icon_badge_new : R.drawable.icon_badge_new_little;
            case 4:
                return large ? R.drawable.icontag_signin_l : R.drawable.icontag_signin_m;
            default:
                return 0;
        }
    }

    /**
     * 大图标，大
     */
    private void bindLargeLayout(final App app) {
        // The hidden view is also removed from its parent, so the finished cell contains only the
        // vertical view.
        horizontalView.setVisibility(View.GONE);
        verticalView.setVisibility(View.VISIBLE);
        // Types 1 and 2 on the same vertical view distinguish the large style from the small one.
        verticalView.setType(1);
        ((ViewGroup) horizontalView.getParent()).removeView(horizontalView);
        bindItem(verticalView, app.getLargerImage(), app.getAppName(), iconResource(true, app), app);
    }

    /**
     * 大图标，小
     */
    private void bindSmallLayout(App app) {
        horizontalView.setVisibility(View.GONE);
        verticalView.setVisibility(View.VISIBLE);
        verticalView.setType(2);
        ((ViewGroup) horizontalView.getParent()).removeView(horizontalView);
        bindItem(verticalView, app.getLargerImage(), app.getAppName(), iconResource(false, app),
                app);
    }

    /**
     * 小图标
     */
    private void bindCompactLayout(App app) {
        // This branch handles every displayType other than 1 and 2, including 3; the vertical view
        // is removed from the cell.
        horizontalView.setVisibility(View.VISIBLE);
        verticalView.setVisibility(View.GONE);
        verticalView.setType(3);
        ((ViewGroup) verticalView.getParent()).removeView(verticalView);
        bindItem(horizontalView, app.getSmallImage(), app.getAppName(),
                iconResource(false, app), app);
    }

    @Override
    public View getView(int position, View convertView) {
        App app = apps.get(position);

        // The layout is inflated anew on every call and convertView is ignored, so no cell is
        // reused and each one is built from scratch.
        View v = inflater.inflate(layoutRes, null, false);
        ButterKnife.bind(this, v);
        verticalView = (AppItemView) v.findViewById(R.id.vertical_layout);
        horizontalView = (AppItemView) v.findViewById(R.id.horizontal_layout);
        // The horizontal view is always type 3 before the branch below decides which view stays.
        horizontalView.setType(3);

        // Type 3 gets a grey cell with white item backgrounds, then falls through to the compact
        // branch.
        if (displayType == 3) {
            v.findViewById(R.id.item_list_item).setBackgroundResource(R.color.NC7);
            verticalView.setBackgroundResource(R.color.white);
            horizontalView.setBackgroundResource(R.color.white);
        }
        if (displayType == 1) {
            bindLargeLayout(app);
        } else if (displayType == 2) {
            bindSmallLayout(app);
        } else {
            bindCompactLayout(app);
        }
        v.setContentDescription(app.getAppName());
        // Cleared so the adapter keeps no reference to the last cell it built.
        verticalView = null;
        horizontalView = null;
        return v;
    }

    /**
     * A null list is ignored and the current items stay; otherwise the items are replaced and the
     * table is notified.
     */
    void setApps(List<App> apps) {
        if (apps != null) {
            this.apps.clear();
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }
    }

    void loadImage(final AppItemView view, final String url) {

        loadIcon(view, url, new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {

            @Override
            public void display(Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom loadingInfo) {
                // The download can finish after the context is collected, so the callback does
                // nothing in that case.
                if (contextRef == null || contextRef.get() == null) {
                    return;
                }
                Context context = contextRef.get();
                // Applies the image only if the view's tag still equals the URL this request was
                // made for.
                if (view.getTag().equals(url)) {
                    Bitmap bitmap = loadedImage;
                    // Uses the same tint as bindItem so downloaded and bundled icons look alike in
                    // the default mode.
                    if (loadedImage != null && displayType == TYPE_DEFAULT) {
                        bitmap = AppUtils.tintBitmap(loadedImage, context.getResources().getColor(R.color.C9));
                    }
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Type 3 looks up the small icon table and every other type looks up the large one; without a
     * context it returns null.
     */
    Bitmap decodeIcon(String label) {
        if (contextRef == null || contextRef.get() == null) {
            return null;
        }
        int iconId = 0;
        if (displayType == 3) {
            iconId = IconResources.getSmallIcon(label);
        } else {
            iconId = IconResources.getLargeIcon(label);
        }
        return BitmapFactory.decodeResource(contextRef.get().getResources(), iconId);
    }
}
