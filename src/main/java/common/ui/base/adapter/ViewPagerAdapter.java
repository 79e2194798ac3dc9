package common.ui.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the pages of a {@link BannerView}: every page is inflated from one layout and bound
 * to one item. Replacing the items also resets the banner's page count and indicator.
 *
 * @param <T> the item type
 */
public abstract class ViewPagerAdapter<T> extends RecyclerView.Adapter<BannerView.ItemHolder> {

    protected final Context context;

    @LayoutRes
    private final int layoutRes;

    private final List<T> items = new ArrayList<>();

    private BannerView bannerView;

    protected ViewPagerAdapter(Context context, @LayoutRes int layoutRes, @Nullable List<T> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Binds one page to its item.
     */
    protected abstract void bindItem(BannerView.ItemHolder holder, T item);

    /**
     * Called by {@link BannerView#setAdapter}.
     */
    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    public BannerView getBannerView() {
        return bannerView;
    }

    @NonNull
    public List<T> getData() {
        return items;
    }

    /**
     * Replaces the items; null clears them.
     */
    public void setData(@Nullable List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
        if (bannerView != null) {
            bannerView.setPagers(items.size());
        }
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @NonNull
    @Override
    public BannerView.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerView.ItemHolder(context, parent, layoutRes);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerView.ItemHolder holder, int position) {
        bindItem(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
