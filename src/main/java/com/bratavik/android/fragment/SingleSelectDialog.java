/*
 * Shows a list of text items anchored at the bottom of the screen, with a cancel button, and
 * reports the text of the item picked. The title, the items and a target id travel in the argument
 * bundle. onCreateDialog inflates and binds the layout and copies the items out; onActivityCreated
 * then attaches one adapter that both draws the rows and handles clicks. A click goes to the
 * listener set in code if there is one, otherwise to a fragment found by the stored id, otherwise
 * to the host activity, and then the dialog is dismissed.
 */
package com.bratavik.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.utils.ComponentUtils;

import app.monitor.Analytics;
import common.ui.AppResourceIds;

import java.util.Arrays;

/**
 * 列表内容
 */
public class SingleSelectDialog extends SafeDialogFragment implements View.OnClickListener {

    private static final String TAG = "SingleSelectDialog";

    private static final boolean DEBUG = false;

    private static final String ARG_TITLE = "argsT";

    private static final String ARG_ITEMS = "argsS";

    private static final String ARG_INDEX = "argsI";

    /**
     * This value means no target fragment id was given, so item clicks go to the activity instead.
     */
    private static final int DEFAULT_INDEX = Integer.MIN_VALUE;

    private ListView listView;

    private TextView cancelButton;

    /**
     * This listener is not in the arguments, so a recreated dialog has none and falls back to the
     * fragment or activity route.
     */
    private OnItemSelectedListener listener;

    /**
     * bindViews fills this array, and the adapter reads it for the count and the rows, so it must
     * be non-null before the list is shown.
     */
    private DialogItem[] items;

    private void bindViews(View view) {
        TextView titleView = view.findViewById(AppResourceIds.id.dialog_title);
        Bundle args = getArguments();
        // A bundle can return the array typed as Parcelable[], so it is copied into a DialogItem[]
        // rather than cast.
        Parcelable[] parcelables = args.getParcelableArray(ARG_ITEMS);
        DialogItem[] items = parcelables == null ? null
                : Arrays.copyOf(parcelables, parcelables.length, DialogItem[].class);
        String title = args.getString(ARG_TITLE);
        // Without a title, both the title and its divider are hidden.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            View dialogTitleDivider = view.findViewById(AppResourceIds.id.dialog_title_divider);
            dialogTitleDivider.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        cancelButton = view.findViewById(AppResourceIds.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        listView = view.findViewById(AppResourceIds.id.dialog_list);
        this.items = items;
    }

    public static SingleSelectDialog newInstance(@Nullable String title, @NonNull DialogItem[] items) {
        // Passes the sentinel, so no fragment lookup happens on a click.
        return newInstanceWithIndex(title, items, DEFAULT_INDEX);
    }

    /**
     * index is stored and later passed to findFragmentById. For example, passing the container id
     * of a fragment that implements OnItemSelectedListener makes that fragment receive the pick.
     */
    public static SingleSelectDialog newInstanceWithIndex(@Nullable String title, @NonNull DialogItem[] items, int index) {
        SingleSelectDialog instance = new SingleSelectDialog();
        Bundle args = ComponentUtils.ensureArguments(instance);
        args.putString(ARG_TITLE, title);
        args.putParcelableArray(ARG_ITEMS, items);
        args.putInt(ARG_INDEX, index);
        return instance;
    }

    /**
     * Same as {@link #setListener}.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setListener(listener);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views already exist here because onCreateDialog ran first.
        super.onActivityCreated(savedInstanceState);
        ItemAdapter itemAdapter = new ItemAdapter();
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(itemAdapter);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        // Only the cancel button is wired to this listener, and it dismisses without notifying
        // anyone.
        if (cancelButton == v) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(AppResourceIds.layout.single_select_dialog_layout, null);
        bindViews(view);
        Dialog dialog = new Dialog(getActivity(), AppResourceIds.style.BaseDialog);
        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity, zero decor padding and full width make the dialog span the bottom
            // edge of the window; a window animation style is set too.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
            window.setWindowAnimations(AppResourceIds.style.single_anim_dialog_style);
        }
        dialog.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    private class ItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Read once when the adapter is created, with the same sentinel as the default.
         */
        private final int fragmentIndex;

        private ItemAdapter() {
            fragmentIndex = ComponentUtils.ensureArguments(SingleSelectDialog.this).getInt(ARG_INDEX, Integer.MIN_VALUE);
        }

        @Override
        public DialogItem getItem(int position) {
            return items[position];
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. The item layout's root must be a TextView for the cast below
            // to work.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(AppResourceIds.layout.single_select_dialog_item, parent, false);
            }
            TextView textView = (TextView) convertView;
            DialogItem item = getItem(position);
            textView.setText(item.text);
            Context context = getContext();
            // The colour is set on every bind, highlighted or not, so a recycled row never keeps
            // the previous item's colour. With no context, the colour is left as it was.
            if (null != context) {
                if (item.highlighted) {
                    textView.setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorRes.color_style_j));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorRes.color_style_1));
                }
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            // Deliver to the explicit listener, else to the target fragment or the host activity
            if (null != listener) {
                listener.onItemSelected(getItem(position).text);
                dismissAllowingStateLoss();
                return;
            }
            // For example, with no listener and a stored id whose fragment doesn't implement
            // OnItemSelectedListener, nobody is notified, but the dialog still closes.
            if (fragmentIndex != DEFAULT_INDEX) {
                FragmentManager manager = getFragmentManager();
                if (null != manager) {
                    Fragment fragment = manager.findFragmentById(fragmentIndex);
                    if (fragment instanceof OnItemSelectedListener) {
                        ((OnItemSelectedListener) fragment).onItemSelected(getItem(position).text);
                    }
                }
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof OnItemSelectedListener) {
                    ((OnItemSelectedListener) activity).onItemSelected(getItem(position).text);
                }
            }
            dismissAllowingStateLoss();
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String text);
    }

    /**
     * Parcelable, so that items can be stored in the argument bundle.
     */
    public static class DialogItem implements Parcelable {
        private String text;

        private boolean highlighted;

        /**
         * Returns itself for chaining, as in new DialogItem("Delete").highlight(). Highlighted
         * rows get a different text colour.
         */
        public DialogItem highlight() {
            highlighted = true;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the text, then a one-byte flag. The Parcel constructor must read them back in the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeByte((byte) (highlighted ? 1 : 0));
        }

        public DialogItem(String text) {
            this.text = text;
        }

        private DialogItem(Parcel in) {
            this.text = in.readString();
            highlighted = in.readByte() != 0;
        }

        public static final Parcelable.Creator<DialogItem> CREATOR = new Parcelable.Creator<DialogItem>() {
            @Override
            public DialogItem createFromParcel(Parcel source) {
                return new DialogItem(source);
            }

            @Override
            public DialogItem[] newArray(int size) {
                return new DialogItem[size];
            }
        };
    }
}
