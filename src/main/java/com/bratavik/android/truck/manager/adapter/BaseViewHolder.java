/*
 * Item holder that inflates a layout and remembers which layout it came from. It gives bindItem
 * short setters for the views inside that layout. Every setter finds its view through findView,
 * which caches lookups by id. A setter does nothing when the id is not in this layout, so one
 * bindItem can serve several layouts. Most setters return the holder so calls can be chained,
 * while clearText and setVisibility act on several ids at once.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<View>();

    /**
     * Layout resource this holder was inflated from; the adapter passes it to bindItem so the
     * binder knows which layout it is filling.
     */
    public int layoutId;

    /**
     * The inflated item view (itemView).
     */
    public final View rootView;

    public BaseViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // Passing the parent with attachToRoot false gives the item root the parent's layout
        // params and leaves attaching to the RecyclerView.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.layoutId = layoutId;
        this.rootView = itemView;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    /**
     * Sets "label value" on the text view: a label with a format placeholder takes the value in
     * its place, any other label is followed by the value.
     */
    public void setLabeledText(Context context, int viewId, int labelRes, String value) {
        TextView textView = this.findView(viewId);
        if (textView != null) {
            String label = context.getString(labelRes);
            // Example: label "Load: " with value "12" gives "Load: 12", while label "Load %s t"
            // gives "Load 12 t". Any "%" in the label sends it through formatting.
            textView.setText(label.contains("%") ? context.getString(labelRes, value) : label + value);
        }
    }

    public <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        // When the id is not in the layout, null is stored, and null reads back as absent, so that
        // id is searched again on every call instead of staying cached.
        if (view == null) {
            view = itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        // Unchecked cast: the type comes from the call site, so a view of another class fails with
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public void clearText(int... resId) {
        for (int id : resId) {
            TextView textView = this.findView(id);
            if (textView != null) {
                textView.setText("");
            }
        }
    }

    public BaseViewHolder setFormattedText(Context context, @IdRes int resId, int format, Object...
            agrs) {
        TextView textView = this.findView(resId);
        if (textView != null) {
            // The varargs array is forwarded as the format arguments, filling the placeholders in
            // order.
            textView.setText(context.getString(format, agrs));
        }
        return this;
    }

    public BaseViewHolder loadImage(String url, @IdRes int resId) {
        ImageView imageView = this.findView(resId);
        if (imageView != null) {
            // Loading goes through the image library's shared loader instance, which fills the
            // view from the url.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
        }
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int id, @DrawableRes int resId) {
        ImageView imageView = this.findView(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = this.findView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public BaseViewHolder setTextResource(@IdRes int viewId, @StringRes int textRid) {
        TextView textView = this.findView(viewId);
        if (textView != null) {
            textView.setText(textRid);
        }
        return this;
    }

    public BaseViewHolder setSpannableText(@IdRes int viewId, SpannableString spannableString) {
        TextView textView = this.findView(viewId);
        if (textView != null) {
            textView.setText(spannableString);
        }
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, String value) {
        TextView textView = this.findView(viewId);
        if (textView != null) {
            textView.setText(value);
        }
        return this;
    }

    public BaseViewHolder setTextOrDefault(@IdRes int viewId, String value) {
        TextView textView = this.findView(viewId);
        if (textView != null) {
            // A null value shows "--", so a recycled row does not keep the previous item's text;
            // an empty string is shown as empty.
            textView.setText(value == null ? "--" : value);
        }
        return this;
    }

    /**
     * visible takes a View visibility constant such as View.GONE and applies it to each listed id
     * found in this layout.
     */
    public void setVisibility(int visible, @IdRes int... viewIds) {
        for (int id : viewIds) {
            View view = this.findView(id);
            if (view != null) {
                view.setVisibility(visible);
            }
        }
    }
}
