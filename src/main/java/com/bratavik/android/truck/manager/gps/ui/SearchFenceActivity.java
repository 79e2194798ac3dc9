/*
 * Lets the user search the fence list loaded once in onCreate by name and return the chosen fence
 * to the caller. Edits in the input run applyFilter, which uses setPanelVisibility to show one of
 * three panels: the result list, the search-history chips or the empty view. Matching rows are
 * drawn by fenceAdapter with the typed keyword highlighted. Keywords go to a shared history store
 * when the keyboard's search action fires and when a row is picked, and up to six stored keywords
 * appear as chips that refill the input. Picking a row finishes with RESULT_OK and the fence as a
 * Parcelable extra, and Cancel finishes with RESULT_CANCELED.
 */
package com.bratavik.android.truck.manager.gps.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.FenceInfoUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SearchHistory;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.view.FlowLayoutView;

import app.cache.ActivityScopedRequest;
import app.cache.ObjectCache;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class SearchFenceActivity extends BaseActivity {
    private static final String TAG = "SearchFenceActivity";
    private static final boolean DEBUG3 = false;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_history)
    LinearLayout mHistoryView;
    @BindView(R.id.clear_history)
    ImageView mClearHistory;
    @BindView(R.id.history_container)
    FlowLayoutView mHistoryContainer;
    @BindView(R.id.empty_view)
    ViewGroup mEmptyView;
    @BindView(R.id.input_content)
    EditText mInputContent;
    @BindView(R.id.clear_icon)
    ImageView mClearIcon;
    @BindView(R.id.btn_cancel)
    TextView mCancel;

    /**
     * Result Intent key under which the chosen FenceInfoEntity is stored as a Parcelable, so the
     * caller reads the selection back with this name.
     */
    public static final String EXTRA_SELECTED_FENCE = "selected_fence";

    /**
     * A single span built in onCreate from colour C2; highlightKeyword attaches it to each row's
     * new SpannableString.
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * Filled once in onCreate. When it is null or empty, applyFilter shows only the empty view
     * whatever the keyword is.
     */
    private List<FenceInfoEntity> fences;

    /**
     * Built in setupResultList. applyFilter and showSearchHistory both replace its items, so it
     * must exist before either runs, which is why onCreate calls setupResultList before
     * showSearchHistory.
     */
    private BaseRecyclerAdapter<FenceInfoEntity> fenceAdapter;

    /**
     * Values go in a fixed order: result list, history panel, empty view. For example (GONE,
     * VISIBLE, GONE) shows only the history. Fewer than three values throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setPanelVisibility(int... visibility) {
        mRecyclerView.setVisibility(visibility[0]);
        mHistoryView.setVisibility(visibility[1]);
        mEmptyView.setVisibility(visibility[2]);
    }

    /**
     * Picks the panel. No fences gives the empty view, a blank keyword gives the history, and any
     * other keyword gives the filtered rows, or the empty view when none match.
     */
    private void applyFilter(String keyword) {
        if (fences == null || fences.isEmpty()) {
            setPanelVisibility(View.GONE, View.GONE, View.VISIBLE);
            return;
        }

        if (TextUtils.isEmpty(keyword)) {
            setPanelVisibility(View.GONE, View.VISIBLE, View.GONE);
            showSearchHistory();

        } else {
            // range the fences with the keyword.
            List<FenceInfoEntity> fenceList = SearchHistory.filterContaining(fences, keyword);
            if (fenceList == null || fenceList.isEmpty()) {
                setPanelVisibility(View.GONE, View.GONE, View.VISIBLE);

            } else {
                // Items are replaced before the list is made visible, so it never shows rows from
                // an earlier keyword.
                fenceAdapter.replaceItems(fenceList);
                setPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private SpannableString highlightKeyword(String fenceName) {
        String fence = fenceName;

        String keyword = mInputContent.getText().toString().toUpperCase();
        SpannableString str = new SpannableString(fence);
        int start = fence.toUpperCase().indexOf(keyword);
        int end = start + keyword.length();

        // No match: the name is returned with no styling.
        if (start < 0) {
            return str;
        }

        str.setSpan(highlightSpan, start, end, 0);

        return str;
    }

    /**
     * Reads the stored keywords. With none, it shows an emptied result list instead of the history
     * panel. Otherwise it rebuilds the chip container from scratch.
     */
    private void showSearchHistory() {
        List<String> strings = ObjectCache.unwrap(RomCacheUtils.getHistoryListStore());
        if (strings == null || strings.isEmpty()) {
            fenceAdapter.replaceItems(new ArrayList<FenceInfoEntity>());
            setPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
            return;
        }

        setPanelVisibility(View.GONE, View.VISIBLE, View.GONE);
        // Old chips are removed first, so calling this again does not add duplicates.
        mHistoryContainer.removeAllViews();
        mClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Clearing the store and showing an empty result list gives the same state as
                // having no history.
                ObjectCache.clear(RomCacheUtils.getHistoryListStore());
                fenceAdapter.replaceItems(new ArrayList<FenceInfoEntity>());
                setPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
            }
        });

        // Only the first six keywords, in store order, become chips, and the loop returns when it
        // reaches the seventh.
        int count = 0;
        final int MAX_HISTORY_ITEMS = 6;
        for (final String keyword : strings) {
            if (count < MAX_HISTORY_ITEMS) {
                count++;
                @SuppressLint("InflateParams") TextView history = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_history_item, null);
                history.setText(keyword);
                history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        // The filter runs with the chip's keyword. setText below also fires the
                        // text watcher, which runs applyFilter again with the same text and shows
                        // the clear icon. setSelection puts the cursor at the end.
                        applyFilter(keyword);
                        mInputContent.setText(keyword);
                        mInputContent.setSelection(keyword.length());
                    }
                });

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 10 dp left and bottom margins space the chips apart inside the flow layout.
                param.leftMargin = DimensionUtils.dpToPxSystem(10.0F);
                param.bottomMargin = DimensionUtils.dpToPxSystem(10.0F);
                history.setTextSize(12);
                mHistoryContainer.addView(history, param);

            } else {
                return;
            }
        }
    }

    private void setupResultList() {
        // Starts with an empty list and uses one row layout for every item.
        fenceAdapter = new BaseRecyclerAdapter<FenceInfoEntity>(this, new ArrayList<FenceInfoEntity>()) {
            @Override
            public int getLayoutResId(int viewType, FenceInfoEntity data) {
                return R.layout.layout_item_view_fence_search;
            }

            @Override
            public void bindItem(BaseViewHolder holder, final FenceInfoEntity fence, int position, int viewType) {
                // Clears first, so a reused holder never keeps the previous fence's text.
                holder.clearText(R.id.fence_name, R.id.radius, R.id.privacy);
                holder.setSpannableText(R.id.fence_name, highlightKeyword(fence.getName()));
                // A polygon fence gets a fixed tip instead of a radius; any other fence has its
                // radius put into the radius string.
                if (fence.isPolygon()) {
                    holder.setText(R.id.radius, getString(R.string.label_gps_map_fence_not_circle_tip));
                } else {
                    holder.setText(R.id.radius, getString(R.string.label_gps_map_fence_radius_tip, fence.getRadius()));
                }

                holder.setText(R.id.privacy, fence.isPublic() ? getString(R.string.label_fence_public) : getString(R.string.label_fence_private));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        // Saves the current input text, not the fence name, to history before
                        // returning the fence.
                        SearchHistory.putUnlimited(RomCacheUtils.getHistoryListStore(), mInputContent.getText().toString());
                        Intent data = new Intent();
                        data.putExtra(EXTRA_SELECTED_FENCE, (Parcelable) fence);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        };

        fenceAdapter.setOrientation(mRecyclerView, "vertical");
    }

    private void setupListeners() {
        // Sets the keyboard's action key to Search, which fires the editor-action listener below.
        mInputContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                mInputContent.setText("");
            }
        });

        mInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = mInputContent.getText().toString();
                // Apart from picking a row, this is the only place that writes typed keywords to
                // history. Returning false lets the keyboard's default handling of the action
                // still run.
                SearchHistory.putUnlimited(RomCacheUtils.getHistoryListStore(), keyword);
                applyFilter(keyword);
                return false;
            }
        });

        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters at once, and the clear icon shows only while the input has
                // text; emptying it through the clear icon brings the history back.
                String keyword = s.toString();
                applyFilter(keyword);

                if (TextUtils.isEmpty(s.toString())) {
                    mClearIcon.setVisibility(View.GONE);
                } else {
                    mClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_view);
        ButterKnife.bind(this);

        highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.C2));

        // Try-with-resources closes the request as soon as its data has been read into fences.
        try (ActivityScopedRequest request = FenceInfoUtils.queryFenceInfos()) {
            fences = (List<FenceInfoEntity>) request.getData();
        }

        setupListeners();
        setupResultList();

        // The first screen is the history, or an empty list when there is none, even if no fences
        // loaded; the empty-view check in applyFilter only takes effect after the first edit.
        showSearchHistory();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}
