package common.android.kit.banner;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bratavik.android.view.BannerView;

import java.util.List;

import common.ui.base.adapter.ViewPagerAdapter;

/**
 * Banner adapter whose pages are bound in {@link #bindViewHolder(BannerView.ItemHolder, Object)}.
 *
 * @param <T> the item type
 */
public abstract class BannerAdapter<T> extends ViewPagerAdapter<T> {

    public BannerAdapter(Context context, @LayoutRes int layoutRes, @Nullable List<T> items) {
        super(context, layoutRes, items);
    }

    public abstract void bindViewHolder(BannerView.ItemHolder holder, T item);

    @Override
    protected final void bindItem(BannerView.ItemHolder holder, T item) {
        bindViewHolder(holder, item);
    }
}
