/*
 * Lays out adapter-supplied item views in a TableLayout with a fixed number of columns, stretching
 * all columns and padding the last row with invisible filler views. Each populate call discards
 * every row and rebuilds from the adapter. It runs when a different adapter is set, when either
 * item listener changes, and when the adapter calls notifyDataSetChanged through the registered
 * observer. Clicks reach AdapterView listeners with the item's position, taken from the view id
 * set during population. Spacing and column count changes only take effect at the next rebuild.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.monitor.Analytics;
import common.ui.base.res.R;

/**
 * 轻量级的多列表格展示控件，数据通过 {@link TableAdapter} 提供。
 */
public class AutoFitTable extends TableLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Defaults to 2; setColumnCount ignores values below 1, so the row arithmetic in populate
     * never divides by zero.
     */
    private int columnCount = 2;
    /**
     * The whole gap between neighbouring items; populate gives half of it to each side of an inner
     * edge.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    private TableAdapter adapter;
    /**
     * Created once in init and reused, so the same object can later be unregistered from the
     * adapter it was registered with.
     */
    private DataSetObserver observer;

    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    @SuppressWarnings("SameParameterValue")
    public AutoFitTable(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 绑定通过 {@link #setOnItemClickListener(AdapterView.OnItemClickListener)}、{@link #setOnItemLongClickListener(AdapterView.OnItemLongClickListener)} 传入的事件监听者
     *
     * @param itemView 要绑定事件监听者的 item
     */
    private void bindClickListeners(View itemView) {
        // Listeners are attached only if they are set when the table is populated, which is why
        // both listener setters rebuild the table.
        if (onItemLongClickListener != null) {
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);
        }
        if (onItemClickListener != null) {
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文环境
     * @param attrs   属性资源
     */
    private void init(Context context, AttributeSet attrs) {
        setStretchAllColumns(true);
        // Any data change rebuilds the whole table rather than updating single rows.
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        };

        if (attrs != null) {
            TypedArray n = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTable, 0, 0);
            // With no attrs, as in the one-argument constructor, this block is skipped and the
            // field defaults stand.
            setHorizontalSpacing(n.getDimensionPixelOffset(R.styleable.AutoFitTable_android_horizontalSpacing, 0));
            setVerticalSpacing(n.getDimensionPixelOffset(R.styleable.AutoFitTable_android_verticalSpacing, 0));
            setColumnCount(n.getInt(R.styleable.AutoFitTable_android_numColumns, 2));
            n.recycle();
        }
    }

    /**
     * 根据适配器和性质重新填充 {@link AutoFitTable}
     */
    private void populate() {
        // A missing adapter or an empty data set leaves the table with no rows.
        if (adapter == null || adapter.getCount() < 1) {
            removeAllViews();
            return;
        }

        removeAllViews();
        int vSpacing = verticalSpacing;
        int hSpacing = horizontalSpacing / 2;
        int columnCount = this.columnCount;
        int count = adapter.getCount();
        // Ceiling division: 5 items in 2 columns gives 2 rows, then one more for the remainder, so
        // 3 rows.
        int rowCount = count / columnCount;
        if (rowCount * columnCount != count) {
            rowCount = rowCount + 1;
        }


        for (int i = 0, position = 0; i < rowCount; i++) {
            TableRow row = new TableRow(getContext());
            // set verticalSpacing
            if (i > 0 && vSpacing > 0) {
                // Top padding on every row but the first puts the vertical gap only between rows.
                row.setPadding(0, vSpacing, 0, 0);
            }
            for (int j = 0; j < columnCount; j++) {
                View item;
                // position runs across rows, so row i, column j shows item i * columnCount + j.
                if (position < count) {
                    // position 小于数据集大小，采用当前 position 的 item
                    item = adapter.getView(position, null);
                    item.setId(position);
                    bindClickListeners(item);
                } else if (j < columnCount) {
                    // position 超出数据集大小但是本行没有填充完成，采用不可见占位 item
                    item = adapter.getView(0, null);
                    item.setEnabled(false);
                    item.setVisibility(INVISIBLE);
                } else {
                    break;
                }
                // Also advances past fillers; it is only compared with count, so going past it
                // just keeps producing fillers.
                position++;
                // 去除左右两边padding
                // set horizontalSpacing
                if (hSpacing > 0) {
                    LinearLayout layout = new LinearLayout(getContext());
                    // Outer edges get no padding; with horizontalSpacing 20 and two columns, each
                    // inner side gets 10, making a gap of 20. In a single column both sides are 0.
                    layout.setPadding(j == 0 ? 0 : hSpacing, 0, j == columnCount - 1 ? 0 : hSpacing, 0);
                    layout.setGravity(Gravity.CENTER);
                    layout.addView(item);
                    row.addView(layout);
                } else {
                    row.addView(item);
                }
            }
            // Each row gets a match_parent width so the stretched columns fill the table.
            addView(row, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        // Analytics is notified before the listener on every item click.
        Analytics.onViewClicked(v);
        if (onItemClickListener != null) {
            // There is no AdapterView, so parent is null; the view id set in populate serves as
            // both the position and the row id.
            onItemClickListener.onItemClick(null, v, v.getId(), v.getId());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
            // The listener's return value is ignored; the long press counts as handled whenever a
            // listener is set.
            onItemLongClickListener.onItemLongClick(null, v, v.getId(), v.getId());
            return true;
        }
        return false;
    }

    /**
     * 为列表提供数据适配器
     *
     * @param adapter 提供的适配器
     */
    public void setAdapter(TableAdapter adapter) {
        // Setting the same adapter again does nothing, not even a rebuild; notifyDataSetChanged
        // triggers one instead.
        TableAdapter old = this.adapter;
        if (old != adapter) {
            if (old != null) {
                old.unregisterObserver(observer);
            }
            if (adapter != null) {
                adapter.registerObserver(observer);
            }
            this.adapter = adapter;
            populate();
        }
    }

    /**
     * 设置每行显示几列 item，默认为 2
     *
     * @param columnCount 每行展示几列
     */
    public void setColumnCount(int columnCount) {
        // Values of zero or below are ignored. Like the spacing setters, this only stores the
        // value and does not rebuild.
        if (columnCount > 0) {
            this.columnCount = columnCount;
        }
    }

    /**
     * 设置 items 之间的水平间距，单位：根据实际使用的 UI 决定（dp，px）
     *
     * @param horizontalSpacing item 之间水平间距大小
     */
    @SuppressWarnings("unused")
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Only stored; it takes effect at the next populate.
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * 设置 item 点击事件监听器
     *
     * @param onItemClickListener 事件监听器
     */
    @SuppressWarnings("unused")
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Rebuilds so that new item views get the listener; passing null also rebuilds, leaving
        // the new items without the table's click handler.
        if (adapter != null) {
            populate();
        }
    }

    /**
     * 设置 item 长按事件监听器
     *
     * @param onItemLongClickListener 事件监听器
     */
    @SuppressWarnings("unused")
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        if (adapter != null) {
            populate();
        }
    }

    /**
     * 设置行与行之间的垂直间距，单位：根据实际使用的 UI 决定（dp，px）
     *
     * @param verticalSpacing 行之间垂直间距大小
     */
    @SuppressWarnings({ "unused", "SameParameterValue" })
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @SuppressWarnings("unused")
    public AutoFitTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * {@link AutoFitTable} 数据适配器封装
     */
    public static abstract class TableAdapter<T> {

        /**
         * Holds the observers of each table showing this adapter; registration is package-private
         * so that tables attach through setAdapter.
         */
        private final DataSetObservable observable = new DataSetObservable();

        /**
         * 通知数据有变化
         */
        public final void notifyDataSetChanged() {
            // Each registered table rebuilds all of its rows synchronously on the calling thread.
            observable.notifyChanged();
        }

        /**
         * 注册数据观察者
         *
         * @param observer 要注册的数据观察者
         */
        void registerObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        /**
         * 取消注册数据观察者
         *
         * @param observer 要取消注册的数据观察者
         */
        void unregisterObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        /**
         * 返回 table 可用于显示的数据量。
         *
         * @return 数据集大小
         */
        public int getCount() {
            // The base count is 0, so a subclass that does not override it shows an empty table.
            return 0;
        }

        /**
         * 根据指定索引返回数据对象
         *
         * @param position 指定数据索引
         * @return 该处的数据对象
         */
        public abstract T getItem(int position);

        /**
         * 获取 {@link AutoFitTable} 指定位置的 item 对应的显示视图
         *
         * @param position    指定 item 的位置
         * @param convertView 可复用的视图，{@link AutoFitTable} 传入 null
         * @return 指定位置 item 对应的显示视图
         */
        public abstract View getView(int position, View convertView);
    }
}
