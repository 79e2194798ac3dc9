/*
 * Shows a grid keyboard of character keys followed by one complete key, built on a RecyclerView
 * inflated into this layout. setKeys fills KeyAdapter, which reports one more item than there are
 * keys so that the last position is the complete key. The span lookup gives that key two of the
 * seven columns, and KeyboardLayoutManager then pushes it against the right edge after each
 * layout. SpaceItemDecoration pads every item by the same spacing. Key taps go to the
 * OnItemClickListener and complete taps go to the complete listener; both are read at click time,
 * so they can be set before or after the keys.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.monitor.Analytics;
import common.ui.AppResourceIds;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardView extends RelativeLayout {
    /**
     * 网格列数
     */
    private final static int DEFAULT_SPAN_COUNT = 7;
    /**
     * 水平竖直间隔
     */
    private final static int DEFAULT_SPACING = (int) (3 * Resources.getSystem().getDisplayMetrics().density);

    private RecyclerView recyclerView;

    private KeyboardLayoutManager layoutManager;
    private KeyAdapter adapter;

    private int spacing = DEFAULT_SPACING;

    private int spanCount = DEFAULT_SPAN_COUNT;

    private OnClickListener completeListener;

    private OnItemClickListener itemClickListener;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout under this view, and the RecyclerView
        // is then looked up by id in that inflated tree.
        recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(AppResourceIds.layout.simple_keyboard_layout, this, true).findViewById(AppResourceIds.id.custom_keyboard);
        layoutManager = new KeyboardLayoutManager(getContext(), spanCount);
        layoutManager.setAutoMeasureEnabled(true);

        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        // The lookup reads adapter, which is only assigned below; this works because spans are
        // asked for only during layout, after the constructor has finished.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // “完成”键占两列
                if (adapter.isCompletePosition(position)) {
                    return 2;
                }

                return 1;
            }
        });

        adapter = new KeyAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces all keys; a null or empty list leaves only the complete key.
     */
    public void setKeys(List<Character> keys) {
        adapter.setKeys(keys);
    }

    public void setOnCompleteListener(OnClickListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Maps positions 0 to keys.size()-1 to key cells and the final position to the complete key.
     * With 12 keys there are 13 items: the first row holds seven keys, and the second holds five
     * keys plus the two-column complete key, which fills its seven spans exactly.
     */
    private class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final static int TYPE_KEY = 1;
        private final static int TYPE_COMPLETE = 2;

        private List<Character> keys = new ArrayList<>();
        private Context context;

        KeyAdapter(Context context) {
            this.context = context;
        }

        private boolean isCompletePosition(int position) {
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return keys.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getItemCount() - 1) {
                return TYPE_KEY;
            } else {
                return TYPE_COMPLETE;
            }
        }

        /**
         * Copies into the adapter's own list rather than keeping the caller's, then rebinds
         * everything.
         */
        private void setKeys(List<Character> keys) {
            this.keys.clear();
            if (keys != null && keys.size() > 0) {
                this.keys.addAll(keys);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            RecyclerView.ViewHolder holder = null;
            if (TYPE_KEY == type) {
                View view = LayoutInflater.from(context).inflate(AppResourceIds.layout.keyborad_item_layout, viewGroup, false);
                holder = new KeyViewHolder(view);
            } else if (TYPE_COMPLETE == type) {
                // The complete cell is built in code; its text size is applied as a raw pixel
                // value because getDimensionPixelSize has already converted the dimension to
                // pixels.
                TextView textView = new TextView(context);
                Resources res = context.getResources();
                textView.setTextColor(res.getColor(android.R.color.black));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(AppResourceIds.dimen.font_size_18_SP));
                textView.setBackground(res.getDrawable(AppResourceIds.drawable.bg_keyboard_complete_selector));
                holder = new CompleteViewHolder(textView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_KEY) {
                KeyViewHolder keyViewHolder = (KeyViewHolder) holder;
                // A key's position is also its index in keys. The listener is reattached on every
                // bind, replacing the one from the cell's previous position, and it reports that
                // position and the key character unboxed from Character.
                keyViewHolder.textView.setText(String.valueOf(keys.get(position)));
                keyViewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(keyViewHolder.itemView, position, keys.get(position));
                        }
                    }
                });
            } else if (viewType == TYPE_COMPLETE) {
                CompleteViewHolder completeViewHolder = (CompleteViewHolder) holder;
                completeViewHolder.textView.setText(context.getString(AppResourceIds.string.complete));
                completeViewHolder.textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        if (completeListener != null) {
                            completeListener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    private static class KeyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        KeyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(AppResourceIds.id.label);
        }
    }

    private static class CompleteViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        CompleteViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, char item);
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Sets the offsets outright, so anything the superclass set is overwritten.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    private static class KeyboardLayoutManager extends GridLayoutManager {

        KeyboardLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Runs the normal grid layout first, then moves one child, keeping its decorated width
            // and height including margins. It is re-placed so its right edge meets the inner
            // right edge: a width of 720 with right padding 10 and a 206-wide last item gives left
            // 504 and right 710.
            super.onLayoutChildren(recycler, state);

            // Pre-layout is the predictive-animation pass; only the real layout pass is adjusted.
            if(state.isPreLayout()) {
                return;
            }

            if (state.getItemCount() <= 0) {
                return;
            }

            // 最后一项靠右对齐
            View lastItem = getChildAt(getItemCount() - 1);
            if (lastItem != null) {
                Rect outRect = new Rect();
                getDecoratedBoundsWithMargins(lastItem, outRect);

                int maxRight = getWidth() - getPaddingRight();
                int minLeft = maxRight - outRect.width();

                layoutDecoratedWithMargins(lastItem, minLeft, outRect.top, maxRight, outRect.bottom);
            }
        }
    }
}
