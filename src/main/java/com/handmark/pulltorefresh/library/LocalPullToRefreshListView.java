package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class LocalPullToRefreshListView extends  PullToRefreshAdapterViewBase {

	/**
	 * Both layouts are created only when refreshViewEnabled is set. Otherwise they stay null, and
	 * every method here that uses them checks that flag first.
	 */
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	private FrameLayout footerContainer;

	private boolean showViewWhileAdapterEmpty;

	private boolean refreshViewEnabled;

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return initListView(context, attrs);
	}

    public LocalPullToRefreshListView(Context context) {
        super(context);
    }

    public LocalPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public LocalPullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

	public void setShowViewWhileAdapterEmpty(boolean show) {
		this.showViewWhileAdapterEmpty = show;
	}

	@Override
	public final com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	protected void onRefreshing(boolean doScroll) {

		ListAdapter adapter = ((ListView) mRefreshableView).getAdapter();

		// Falls back to the base behaviour when embedded views are off, show-while-refreshing is
		// off, there is no adapter, or the adapter is empty and showViewWhileAdapterEmpty was not
		// set.
		if (!refreshViewEnabled || (!getShowViewWhileRefreshing() || adapter == null
				|| (adapter.isEmpty() && !showViewWhileAdapterEmpty))) {
			super.onRefreshing(doScroll);
			return;
		}

		// Passes false so the base class does not scroll. The scroll is done below instead, to
		// line up with the list's own header or footer.
		super.onRefreshing(false);

		LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		int selection, scrollToY;

		// MANUAL_REFRESH_ONLY uses the footer side, the same as pulling from the end.
		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				origLoadingView = getFooterLayout();
				listViewLoadingView = footerLayout;
				oppositeListViewLoadingView = headerLayout;
				// This is the last position of the list, counting header and footer views.
				selection = ((ListView) mRefreshableView).getCount() - 1;
				scrollToY = getScrollY() - getFooterSize();
				break;
			case PULL_FROM_START:
			default:
				origLoadingView = getHeaderLayout();
				listViewLoadingView = headerLayout;
				oppositeListViewLoadingView = footerLayout;
				selection = 0;
				scrollToY = getScrollY() + getHeaderSize();
				break;
		}

		// Hide our original Loading View
		origLoadingView.reset();
		origLoadingView.hideAllViews();

		// Show the ListView Loading View and set it to refresh.
		oppositeListViewLoadingView.setVisibility(View.GONE);
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		if (doScroll) {
			// We need to disable the automatic visibility changes for now
			disableLoadingLayoutVisibilityChanges();

			// We scroll slightly so that the ListView's header/footer is at the
			// same Y position as our normal header/footer
			setHeaderScroll(scrollToY);

			// Make sure the ListView is scrolled to show the loading
			// header/footer
			((ListView) mRefreshableView).setSelection(selection);

			// Smooth scroll as normal
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onReset() {

		if (!refreshViewEnabled) {
			super.onReset();
			return;
		}

		LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		int scrollToHeight, selection;
		boolean scrollLvToEdge;

		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = footerLayout;
				scrollToHeight = getFooterSize();
				selection = ((ListView) mRefreshableView).getCount() - 1;
				// Jumps back to the edge only when the last visible row is within one position of
				// it, so a list scrolled far away keeps its place.
				scrollLvToEdge =  Math.abs(((ListView) mRefreshableView).getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = headerLayout;
				// Negative because the header sits above the top edge.
				scrollToHeight = -getHeaderSize();
				selection = 0;
				scrollLvToEdge = Math.abs(((ListView) mRefreshableView).getFirstVisiblePosition() - selection) <= 1;
				break;
		}

		// If the ListView header loading layout is showing, then we need to
		// flip so that the original one is showing instead
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

			// Set our Original View to Visible
			originalLoadingLayout.showInvisibleViews();

			// Hide the ListView Header/Footer
			listViewLoadingLayout.setVisibility(View.GONE);

			// Scroll so the View is at the same Y as the ListView
			// header/footer, but only if the list is near that edge

			if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
				((ListView) mRefreshableView).setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}
		}

		// Finally, call up to super
		super.onReset();
	}

	/**
	 * Adds the ListView's own header/footer loading layouts to the proxy
	 * returned by the superclass.
	 */
	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Embedded layouts are added only when enabled and when the mode shows that end, so proxy
		// calls reach them alongside the base layouts.
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);
		if (refreshViewEnabled) {
			Mode mode = getMode();
			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(headerLayout);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(footerLayout);
			}
		}
		return proxy;
	}

	/**
	 * Allows Derivative classes to use an extended version of
	 * {@link ListViewWithFooter} or any subclass thereof.
	 *
	 * @param context
	 *            Context to create view with
	 * @param attrs
	 *            AttributeSet to use
	 *
	 * @return The ListView used as the refreshable view
	 */
	protected ListView createListViewInstance(Context context, AttributeSet attrs) {
		return new ListViewWithFooter(context, attrs);
	}

	/**
	 * Creates the ListView and gives it the id {@code android.R.id.list}.
	 *
	 * @param context
	 *            Context to create view with
	 * @param attrs
	 *            AttributeSet to use
	 *
	 * @return The ListView used as the refreshable view
	 */
	protected ListView initListView(Context context, AttributeSet attrs) {
		// Use ListViewWithFooter as default
		ListView lv = createListViewInstance(context, attrs);

		final int listId = android.R.id.list;
		// Gives the list the fixed id android.R.id.list, so it can be found by that standard id.
		lv.setId(listId);
		return lv;
	}




	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);

		// Styled attribute 14 switches the list's own loading layouts on and defaults to true.
		refreshViewEnabled = a.getBoolean(14, true);
		if (refreshViewEnabled) {
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			final FrameLayout headerContainer = new FrameLayout(getContext());
			headerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
			headerLayout.setVisibility(View.GONE);
			// The header container is added right away as a non-selectable header. The footer
			// waits for setAdapter.
			headerContainer.addView(headerLayout, lp);
			((ListView) mRefreshableView).addHeaderView(headerContainer, null, false);

			footerContainer = new FrameLayout(getContext());
			footerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
			footerLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLayout, lp);

			// Allow scrolling while refreshing unless the attribute was set explicitly
			if (!a.hasValue(13)) {
				// Overrides scrolling-while-refreshing only when attribute 13 was not given.
				setScrollingWhileRefreshingEnabled(true);
			}

		}
	}

	protected class ListViewWithFooter extends ListView implements EmptyViewMethodAccessor {

		private boolean footerAdded = false;

		public ListViewWithFooter(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
        @Override
        protected void dispatchDraw(Canvas canvas) {
            // An IndexOutOfBoundsException while drawing is printed, and the rest of that frame's
            // child drawing is dropped.
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }

        @Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			boolean result = false;
			// The same exception during touch dispatch is printed, and the event is reported as
			// not handled.
			try {
				result = super.dispatchTouchEvent(event);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			// Add the Footer View at the last possible moment
			if (null != footerContainer && !footerAdded) {
				// Added once, guarded by footerAdded, so repeated setAdapter calls do not stack
				// footers. When refreshViewEnabled is false, footerContainer is null and no footer
				// is added.
				addFooterView(footerContainer, null, false);
				footerAdded = true;
			}
			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Routes to the outer view so it manages the empty view. setEmptyViewInternal is the
			// path to ListView's own handling.
			LocalPullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

	}
}
