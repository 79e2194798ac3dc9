package app.common.ui.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bratavik.android.view.BannerView;

import java.util.List;

import common.ui.base.adapter.ViewPagerAdapter;

/**
 * Banner adapter whose pages are bound in {@link #bindItem}.
 *
 * @param <T> the item type
 */
public abstract class BannerAdapter<T> extends ViewPagerAdapter<T> {

    public BannerAdapter(Context context, @LayoutRes int layoutRes, @Nullable List<T> items) {
        super(context, layoutRes, items);
    }

    @Override
    public abstract void bindItem(BannerView.ItemHolder holder, T item);

    /**
     * Same as {@link #setData}.
     */
    public void replaceItems(@Nullable List<T> items) {
        setData(items);
    }

    /**
     * Same as {@link #setData}.
     */
    public void updateItems(@Nullable List<T> items) {
        setData(items);
    }
}
