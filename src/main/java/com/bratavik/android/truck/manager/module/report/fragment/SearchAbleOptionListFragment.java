/*
 * Shows a list of string options that the user can browse under sticky letter headers with a
 * letter side bar, or filter by typing into a search box, and reports the tapped option together
 * with its position in the input array. Options arrive through the argument Bundle built by
 * newArguments and putEmptyState, or through setOptions, and are kept both as an ordered list and
 * as an option-to-position map. Typing posts a delayed message to handler, which runs
 * performSearch and switches between the grouped browse views and a flat result list. Both
 * adapters read the shared selectedOption to draw check marks, and a tap updates it and calls
 * conditionListener.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.DriverQuickSearchBar;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 可搜索的选项列表fragment
 *
 */
public class SearchAbleOptionListFragment extends Fragment implements
        DriverQuickSearchBar.OnLetterChangedListener,
        DriverQuickSearchBar.OnTouchStateChangedListener {

    private static final int NO_SELECTION = -1;
    /**
     * Values for switchMode: MODE_BROWSE shows the grouped list and letter bar, MODE_SEARCH
     * (declared further down) shows only the filtered result list.
     */
    private static final int MODE_BROWSE = 0;
    /**
     * fragment 使用的default selection。表示没有选中结果
     */
    private static final int DEFAULT_SELECTION = -1;
    /**
     * bundle 中用来传递default selection的key
     */
    private static final String SELECTION_KEY = "selection";
    private static final String OPTION_ARRAY_KEY = "optionArray";
    private static final String EMPTY_LABEL_KEY = "empty_label";
    private static final String EMPTY_ICON_RES_ID_KEY = "empty_icon_res_id";
    /**
     * 向fragment传递参数，(设置选项的option)。 {@link #OPTION_ARRAY_KEY} 作为key，类型是String Array。
     */
    public static Bundle newArguments(String[] options, int selection) {
        // The keys match what createContentView reads back; selection is a position in options,
        // and -1 leaves nothing preselected.
        Bundle params = new Bundle();
        params.putStringArray(OPTION_ARRAY_KEY, options);
        params.putInt(SELECTION_KEY, selection);
        return params;
    }

    /**
     * 向 Fragment 传递参数，用来控制设置 EmptyView 显示的内容，{@link #EMPTY_LABEL_KEY}
     * 作为文本的内容，{@link #EMPTY_ICON_RES_ID_KEY} 作为图标的资源ID。
     */
    public static Bundle putEmptyState(Bundle args, String label, int icon) {
        // A null args yields a fresh Bundle; an empty label and a zero icon are not stored, and
        // createContentView reads an absent icon as 0 and then skips it.
        if (args == null) {
            args = new Bundle();
        }
        if (!TextUtils.isEmpty(label)) {
            args.putString(EMPTY_LABEL_KEY, label);
        }
        if (icon != 0) {
            args.putInt(EMPTY_ICON_RES_ID_KEY, icon);
        }
        return args;
    }

    /**
     * Shares the value 1 with MSG_SEARCH, but the two are unrelated: one is a view mode, the other
     * a Message.what code.
     */
    private static final int MODE_SEARCH = 1;

    private static final int MSG_SEARCH = 1;

    private StickyListHeadersListView stickyListView;
    private ImageView searchIcon;
    private TextView searchHint;
    private TextView clearButton;

    private EmptyView emptyView;
    private TextView resultEmptyView;
    private IndexedOptionAdapter indexedAdapter;

    private ListView searchResultList;
    private SearchResultAdapter searchResultAdapter;


    private ViewGroup searchLayout;
    private EditText searchEditText;
    private DriverQuickSearchBar letterBar;
    //选项变化的监听事件
    private ReportsConditionBar.TimeSelectListener conditionListener;
    private View.OnClickListener clickListener;
    /**
     * Maps each option string to its position in the input array; for a repeated string the later
     * position replaces the earlier while the key keeps its first place in iteration order, so
     * filterOptions yields each distinct string once.
     */
    private Map<String, Integer> optionIndexes = new LinkedHashMap<>();

    private String selectedOption;
    /**
     * Position of the chosen option in the input array, or -1 when nothing is chosen; protected,
     * so subclasses and the package can read it.
     */
    protected int selectedIndex = DEFAULT_SELECTION;
    /**
     * True from the first touch on the edit text until clearSearch; while true, setOptions does
     * not switch back to browse mode.
     */
    private boolean searching = false;

    /**
     * 选项的列表，从选项入参中得到的原始列表
     */
    private ArrayList<String> options = new ArrayList<>();

    /**
     * 识别一个选项所属的索引。将原始选项转换成索引字母，作为分组和侧边栏的key
     */
    private String indexKeyOf(String options) {
        // The letter returned here drives the header text, the side-bar jumps through indexMap
        // and, by its first char, the header id.
        return SortLetterUtils.getIndexLetter(options);
    }

    /**
     * 消息的处理，搜索操作是一个消耗资源的操作，同时一般情况，用户会打下一串字符，因此
     * 进行一定的延时控制
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        // The Handler uses the looper of the thread that creates the fragment, so performSearch
        // runs on that thread; only MSG_SEARCH is handled.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH) {
                performSearch();
            }
        }
    };

    /**
     * 将搜索输入框的文本变化事件和handler结合起来
     */
    private class DelayedSearchWatcher implements TextWatcher {
        /**
         * Typing "abc" quickly cancels the first two pending searches, so a single search runs 500
         * ms after the last change.
         */
        private static final long DELAY_MS = 500;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removing before posting keeps at most one MSG_SEARCH queued; setText("") in
            // setSearchMode(false) also lands here and schedules a search that sees empty input
            // and stays in browse mode.
            handler.removeMessages(MSG_SEARCH);
            Message msg = handler.obtainMessage(MSG_SEARCH);
            handler.sendMessageDelayed(msg, DELAY_MS);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // do nothing
        }
    }

    /**
     * 根据用户的输入，进行搜索，分别使用«搜索模式»和«浏览模式»的样式
     */
    private void performSearch() {
        // Reads the text when the delayed message fires, not when it was posted.
        String input = searchEditText.getText().toString();
        if (TextUtils.isEmpty(input)) {
            // 空字符作为输入，浏览模式
            switchMode(MODE_BROWSE);
        } else {
            // 搜索模式
            switchMode(MODE_SEARCH);
            // The source is the keys of optionIndexes, so repeated strings appear once in the
            // results.
            ArrayList<String> result = filterOptions(input);
            searchResultAdapter.setItems(result);
        }
    }

    /**
     * 根据用户的搜索操作，将选项通过字符匹配的方式过滤出来
     *
     * @param pattern
     * @return
     */
    private ArrayList<String> filterOptions(final String pattern) {
        // Pattern.quote makes characters such as '.' or '(' literal and find() matches anywhere in
        // the option, so "ab" matches "Cab"; CASE_INSENSITIVE alone folds only US-ASCII letters.
        Pattern fuzzyPattern = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
        ArrayList<String> results = new ArrayList<>();
        for (String option : optionIndexes.keySet()) {
            // LinkedHashMap allows one null key, coming from a null array element, and a matcher
            // cannot take null, so it is skipped.
            if (option == null) {
                continue;
            }
            if (fuzzyPattern.matcher(option).find()) {
                results.add(option);
            }
        }
        return results;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void onTouchStateChanged(boolean active) {
        // The letter bar is focusable only while the user is touching it.
        letterBar.setFocusable(active);
    }

    /**
     * 设置选项，如果可以默认选中，
     *
     * @param array
     * @param defaultSelection Default SELECTION
     */
    public void setOptions(String[] array, int defaultSelection) {
        // Both collections are cleared first, so each call replaces the whole option set.
        optionIndexes.clear();
        options.clear();
        if (array != null) {
            int index = 0;
            for (String item : array) {
                optionIndexes.put(item, index);
                options.add(item);
                // Only a defaultSelection within 0 to length-1 matches; otherwise selectedOption
                // and selectedIndex keep their previous values. Example: {"A","B","C"} with
                // defaultSelection 1 selects "B" at index 1.
                if (index == defaultSelection) {
                    // 处理默认被选中的结果
                    selectedOption = item;
                    selectedIndex = defaultSelection;
                }
                index++;
            }
        }
        // While detached the options are only stored; the final switchMode(MODE_BROWSE) in
        // createContentView later loads them into the adapters.
        if (getActivity() != null) {
            letterBar.setLettersFromNames(options);
            updateEmptyView();
            // During a search the result list stays on screen; the new options reach the adapters
            // at the next switch to browse mode.
            if (!searching) {
                switchMode(MODE_BROWSE);
            }
        }
    }

    /**
     * 设置空状态显示的View，如果之前还没有设置过，就设置
     */
    private void updateEmptyView() {
        // Set on the first call only, after which the sticky list shows emptyView whenever it has
        // no rows.
        if (stickyListView.getEmptyView() == null) {
            stickyListView.setEmptyView(emptyView);
        }
    }

    /**
     * 跟新当前选中的选项
     */
    private void setSelected(String param, int index) {
        // Refreshes no list; callers call notifyDataSetChanged afterwards.
        selectedOption = param;
        selectedIndex = index;
    }

    @Override
    public void onLetterChanged(String letter) {
        // indexOf gives the first row whose index letter equals the touched letter; a letter with
        // no options is ignored and the scroll position stays.
        int index = indexedAdapter.indexOf(letter);
        if (index != IndexedOptionAdapter.NO_INDEX) {
            stickyListView.setSelection(index);
        }
    }

    public void clearSearch() {
        // setSearchMode(false) clears the text and queues a delayed search; switching here shows
        // the full list at once instead of after the delay. Does nothing while detached.
        if (getActivity() != null) {
            setSearchMode(false);
            switchMode(MODE_BROWSE);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 选项变化监听
     */
    public void setConditionListener(ReportsConditionBar.TimeSelectListener listener) {
        conditionListener = listener;
    }

    /**
     * 设置当前的模式（正常模式和搜索模式），其中正常模式就是，list以最初默认的模式显示内容
     * 搜索模式，list 以用户搜索结果的过滤实现list内容的显示
     *
     * @param searchMode : true，搜索模式，否则是正常模式
     */
    private void setSearchMode(boolean searchMode) {
        // Only the flag and the look of the search box change here; which list is visible is
        // decided separately by switchMode.
        searching = searchMode;
        if (searchMode) {
            searchEditText.requestFocus();
            searchEditText.setCursorVisible(true);
            searchEditText.setHint(getString(R.string.label_search));
            searchHint.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput(searchEditText);
        } else {
            // clear search state
            searchEditText.clearFocus();
            searchEditText.setText("");
            searchEditText.setCursorVisible(false);
            searchEditText.setHint("");
            searchHint.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(searchEditText);
        }
    }

    /**
     * 切换搜索和浏览模式
     *
     * @param mode
     */
    private void switchMode(int mode) {
        // Search mode leaves the result adapter alone; performSearch fills it.
        if (mode == MODE_SEARCH) {
            letterBar.setVisibility(View.GONE);
            stickyListView.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);
        } else {
            letterBar.setVisibility(View.VISIBLE);
            stickyListView.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
            // With no options the search box is hidden and the result list gets no empty view.
            if (options.size() != 0) {
                //设置搜索栏可见
                searchLayout.setVisibility(View.VISIBLE);
                //搜索结果为空时显示的View
                searchResultList.setEmptyView(resultEmptyView);
            } else {
                searchLayout.setVisibility(View.GONE);
                searchResultList.setEmptyView(null);
            }
            // Both adapters are refilled with the full options list in input order, repeated
            // strings included.
            searchResultAdapter.setItems(options);
            indexedAdapter.updateItems(options);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater);
    }

    /**
     * 创建选择list的fragment视图
     */
    private View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.search_able_option_pop, null);
        resultEmptyView = (TextView) contentView.findViewById(R.id.result_empty);
        searchLayout = (ViewGroup) contentView.findViewById(R.id.search_layout);
        searchHint = (TextView) contentView.findViewById(R.id.search_hint);
        searchIcon = (ImageView) contentView.findViewById(R.id.ic_search);
        searchEditText = (EditText) contentView.findViewById(R.id.edit_text);
        searchEditText.addTextChangedListener(new DelayedSearchWatcher());
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch enters search mode but stays in browse mode until text arrives;
                // returning false lets the EditText still handle the touch, such as placing the
                // cursor.
                if (!searching) {
                    setSearchMode(true);
                    switchMode(MODE_BROWSE);
                }
                return false;
            }
        });
        clearButton = (TextView) contentView.findViewById(R.id.clear_search_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                clearSearch();
            }
        });
        searchResultList = (ListView) contentView.findViewById(R.id.search_result_list);
        searchResultAdapter = new SearchResultAdapter();
        searchResultList.setAdapter(searchResultAdapter);

        letterBar = (DriverQuickSearchBar) contentView.findViewById(R.id.letter_bar);
        letterBar.setOnLetterChangedListener(this);
        letterBar.setOnTouchStateChangedListener(this);

        emptyView = (EmptyView) contentView.findViewById(R.id.empty);
        stickyListView = (StickyListHeadersListView) contentView.findViewById(R.id.list_view);
        indexedAdapter = new IndexedOptionAdapter();
        // Every view and adapter is assigned before setOptions below, which uses letterBar,
        // stickyListView and both adapters through updateEmptyView and switchMode.
        stickyListView.setAdapter(indexedAdapter);

        Bundle configuration = getArguments();
        if (configuration != null) {
            // An absent selection key gives -1, so nothing is preselected.
            int selection = configuration.getInt(SELECTION_KEY, DEFAULT_SELECTION);
            setOptions(configuration.getStringArray(OPTION_ARRAY_KEY), selection);
            String label = configuration.getString(EMPTY_LABEL_KEY);
            if (!TextUtils.isEmpty(label)) {
                emptyView.setLabel(label);
            }
            // getInt returns 0 when putEmptyState stored no icon, and 0 is skipped.
            int icon = configuration.getInt(EMPTY_ICON_RES_ID_KEY);
            if (icon != 0) {
                emptyView.setIconRes(icon);
            }
        }

        // Runs even without arguments, so visibility and both adapters start in a known state;
        // with arguments it repeats the switch setOptions already made.
        switchMode(MODE_BROWSE);
        return contentView;
    }

    protected EmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * 根据选项的索引key，将其分为不同的组，并通过索引key将其获得的组显示的在side bar上
     */
    private class IndexedOptionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        /**
         * indexMap holds, per index letter, the position of its first item:
         * {"Alpha","Apple","Beta"} with letters A, A, B gives A to 0 and B to 2. Items are not
         * sorted here, so a letter split over separate runs maps to its first run only.
         */
        private static final int NO_INDEX = -1;
        /*索引的集合，将indexKeyOf(item)的key归类分组，并添加到indexMap中*/
        private Map<String, Integer> indexMap = new HashMap<>();
        /*存储数据项*/
        private List<String> items = new ArrayList<>();

        /*根据索引字母获得对应的位置*/
        private int indexOf(String key) {
            if (indexMap.containsKey(key)) {
                return indexMap.get(key);
            } else {
                return NO_INDEX;
            }
        }

        private void updateItems(ArrayList<String> newItems) {
            // items and indexMap are rebuilt together so positions from indexOf match the rows
            // shown; a null list empties the adapter.
            indexMap.clear();
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
                int size = newItems.size();
                for (int i = 0; i < size; i++) {
                    String item = newItems.get(i);
                    String index = indexKeyOf(item);
                    // Keeps only the first position seen for each letter.
                    if (!indexMap.containsKey(index)) {
                        indexMap.put(index, i);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public String getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            OptionItem view;
            // Recycled rows are OptionItem because this adapter creates only OptionItem rows; the
            // click listener is replaced on every bind, so it refers to the row's current option.
            if (convertView == null) {
                view = new OptionItem(getActivity());
            } else {
                view = (OptionItem) convertView;
            }
            final String option = getItem(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // 根据用户已经选择的状态，处理自己这一页面的状态
                    final int selection = optionIndexes.get(option);
                    setSelected(option, selection);
                    // Redraws the rows so that only those equal to the new selectedOption show the
                    // on icon.
                    notifyDataSetChanged();
                    //通知选项已变化
                    if (conditionListener != null) {
                        conditionListener.onConditionChanged(option, selection);
                    }
                }
            });
            view.bindText(option);
            // Every row whose text equals selectedOption is checked, so a repeated string shows
            // more than one check.
            view.setChecked(option.equals(selectedOption));
            return view;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.driver_item_header, null);
            }
            // The top divider is hidden above the first group only.
            ViewUtils.findView(convertView, R.id.line_top).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            TextView textView = (TextView) ViewUtils.findView(convertView, R.id.dirver_header);
            textView.setText(indexKeyOf(getItem(position)));
            return convertView;
        }

        /**
         * Rows whose index keys share a first char share a header; the char widens to a long, so
         * key "A" gives id 65.
         */
        @Override
        public long getHeaderId(int position) {
            // string should return char value
            return indexKeyOf(getItem(position)).subSequence(0, 1).charAt(0);
        }
    }

    /**
     * Flat, ungrouped list shown in search mode; in browse mode switchMode also fills it with all
     * options.
     */
    private class SearchResultAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<>();

        private void setItems(ArrayList<String> newItems) {
            // Copies the elements into its own list, so later changes to the caller's list, often
            // options itself, do not reach the rows until the next setItems.
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public String getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            OptionItem view;
            if (convertView == null) {
                view = new OptionItem(getActivity());
            } else {
                view = (OptionItem) convertView;
            }
            final String option = getItem(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // 根据用户已经选择的状态，删除各自的状态，变更完成后，设置选中对勾的显示
                    final Integer selection = optionIndexes.get(option);
                    // An option with no entry in optionIndexes is ignored rather than selected.
                    if (selection == null) {
                        return;
                    }
                    setSelected(option, selection);
                    // Only this list is redrawn; the grouped list shows the new check marks when
                    // it next redraws, such as when switchMode refills it.
                    notifyDataSetChanged();
                    //通知选项已变化
                    if (conditionListener != null) {
                        conditionListener.onConditionChanged(option, selection);
                    }
                }
            });
            view.bindText(option);
            view.setChecked(option.equals(selectedOption));
            return view;
        }
    }

    /**
     * 将listview item的{@link TextView} 通过左侧的图标显示是否选中
     */
    private static class OptionItem extends FrameLayout implements Checkable {
        TextView labelView;
        private boolean checked;

        /**
         * Inflates the item layout into this FrameLayout itself, so the row wraps that layout and
         * labelView is found inside it.
         */
        OptionItem(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.search_able_option_pop_item, this, true);
            labelView = (TextView) findViewById(R.id.text_view);
        }

        public void bindText(String text) {
            labelView.setText(text);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            // The check state shows only as the left drawable of labelView; the other three sides
            // are cleared with 0.
            this.checked = checked;
            if (checked) {
                labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_able_option_on, 0, 0, 0);
            } else {
                labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_select_circle_normal, 0, 0, 0);
            }
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }

    @Override
    public  void onHiddenChanged(boolean hidden) {
        // Each lifecycle hook here reports to Analytics before calling the superclass method.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
