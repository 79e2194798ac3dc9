package com.bratavik.android.truck.manager.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.utils.HttpStatusUtils;

/**
 * Placeholder shown in place of a list or page that has no content: an icon, a label, a detail
 * line and an action button. The view type decides the icon, the texts and whether the button is
 * shown; the button hands the current view type back to the listener so a caller can retry.
 * A custom (guide) view can replace the whole default content.
 */
public class EmptyView extends FrameLayout {
    private static final String TAG = "EmptyView";

    /**
     * Share of the screen height used by getScreenHeightRatioPixels.
     */
    private static final float SCREEN_HEIGHT_RATIO = 0.1f;

    /**
     * View types; the code is what the button listener receives.
     */
    public enum ViewType {
        TYPE_NORMAL(0),
        TYPE_NET_NOT_AVAILABLE(1),
        TYPE_SERVER_ERROR(2),
        TYPE_NET_ERROR(3),
        TYPE_SERVICE_EXPIRED(6),
        TYPE_INSTALL_ECU(7),
        TYPE_UPGRADE_ECU(8),
        TYPE_RENEW_SERVICE(9);

        private final int code;

        ViewType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The same types under the names the older empty view used; values match ViewType codes.
     */
    public enum EmptyType {
        TYPE_NORMAL(ViewType.TYPE_NORMAL.getCode()),
        TYPE_NET_NOT_AVAILABLE(ViewType.TYPE_NET_NOT_AVAILABLE.getCode()),
        TYPE_SERVER_ERROR(ViewType.TYPE_SERVER_ERROR.getCode()),
        TYPE_NET_ERROR(ViewType.TYPE_NET_ERROR.getCode());

        private final int value;

        EmptyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ButtonClickListener {
        /**
         * @param type the view type shown when the button was clicked
         */
        void onButtonClick(View view, int type);
    }

    public interface OnRetryListener {
        void onRetry(View view, int type);
    }

    /**
     * Listener of the older empty view. Its screens name the callback differently; each default
     * passes the call on, so whichever one a screen overrides receives it.
     */
    public interface EmptyViewListener {
        default void onEmptyViewClick(View view, int type) {
            onEmptyViewAction(view, type);
        }

        default void onEmptyViewAction(View view, int type) {
            onEmptyViewRetry(view, type);
        }

        default void onEmptyViewRetry(View view, int type) {
            onEmptyAction(view, type);
        }

        default void onEmptyAction(View view, int type) {
            onRetryClick(view, type);
        }

        default void onRetryClick(View view, int type) {
        }
    }

    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView labelView;
    private TextView detailView;
    private Button actionButton;
    private ProgressBar progressBar;
    private View customView;

    private int viewType = ViewType.TYPE_NORMAL.getCode();
    private boolean loading;

    /**
     * Position mode set by setPositionMode: when centerBelowTop is set, the content is placed
     * below initTopPosition instead of centred in the whole view.
     */
    private boolean positionMode;
    private int positionGravity;
    private int initTopPosition;
    private int topOffset;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initViews(Context context) {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        iconView = new ImageView(context);
        contentLayout.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(12);
        contentLayout.addView(labelView, labelParams);

        detailView = new TextView(context);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = dp(6);
        contentLayout.addView(detailView, detailParams);

        actionButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        contentLayout.addView(actionButton, buttonParams);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        reset();
    }

    /**
     * Back to the plain no-data state: default icon and label, no detail, no button.
     */
    public void reset() {
        loading = false;
        progressBar.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        viewType = ViewType.TYPE_NORMAL.getCode();
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(R.drawable.bg_data_empty);
        labelView.setVisibility(VISIBLE);
        labelView.setText(R.string.label_no_data);
        detailView.setText(null);
        detailView.setVisibility(GONE);
        actionButton.setText(null);
        actionButton.setOnClickListener(null);
        actionButton.setVisibility(GONE);
    }

    public TextView getLabel() {
        return labelView;
    }

    public TextView getDetail() {
        return detailView;
    }

    public ImageView getImageViewIcon() {
        return iconView;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLabel(String label) {
        labelView.setText(label);
        labelView.setVisibility(VISIBLE);
    }

    public void setDetail(String detail) {
        detailView.setText(detail);
        detailView.setVisibility(detail == null || detail.length() == 0 ? GONE : VISIBLE);
    }

    public void setIconRes(int iconRes) {
        iconView.setImageResource(iconRes);
        iconView.setVisibility(VISIBLE);
    }

    public void setIconRes(Integer iconRes) {
        if (iconRes != null) {
            setIconRes(iconRes.intValue());
        }
    }

    public void setActionButton(String text, View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(VISIBLE);
    }

    // ---------------------------------------------------------------- custom (guide) view

    public void setCustomView(View view) {
        clearCustomView();
        customView = view;
        if (view != null) {
            contentLayout.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setCustomView(int layoutRes) {
        setCustomView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    public void setCustomLayoutRes(int layoutRes) {
        setCustomView(layoutRes);
    }

    public void setGuideLayout(int layoutRes) {
        setCustomView(layoutRes);
    }

    public void clearCustomView() {
        if (customView != null) {
            removeView(customView);
            customView = null;
        }
        contentLayout.setVisibility(VISIBLE);
    }

    public void dismissGuide() {
        clearCustomView();
    }

    public void hideGuideLayout() {
        clearCustomView();
    }

    // ---------------------------------------------------------------- position

    /**
     * @param belowTop true to place the content below the initial top position (for example
     *                 under a list header) rather than centred
     * @param gravity  1 centres the content in the space below the top position, 2 puts it at
     *                 the top of that space
     */
    public void setPositionMode(boolean belowTop, int gravity) {
        positionMode = belowTop;
        positionGravity = gravity;
        topOffset = 0;
        applyPosition();
    }

    public void setViewInitTopPosition(int top) {
        initTopPosition = top;
        applyPosition();
    }

    /**
     * Moves the content by offset pixels from its initial position.
     */
    public void updateTopPosition(int offset, boolean fromInitTop) {
        topOffset = fromInitTop ? initTopPosition + offset : offset;
        applyPosition();
    }

    private void applyPosition() {
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        if (params == null) {
            return;
        }
        if (positionMode && positionGravity == 2) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = Math.max(0, initTopPosition + topOffset + dp(40));
        } else {
            params.gravity = Gravity.CENTER;
            params.topMargin = topOffset;
        }
        contentLayout.setLayoutParams(params);
    }

    public static int getScreenHeightRatioPixels(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels * SCREEN_HEIGHT_RATIO);
    }

    // ---------------------------------------------------------------- states

    public void showLoading() {
        clearCustomView();
        loading = true;
        setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hide() {
        loading = false;
        progressBar.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void showNoData() {
        reset();
    }

    public void showEmpty() {
        showNoData();
    }

    public void showEmptyState() {
        showNoData();
    }

    /**
     * The no-data state with the caller's icon and label text in place of the defaults.
     */
    public void showEmptyWithIcon(int iconRes, int hintRes) {
        showNoData();
        iconView.setImageResource(iconRes);
        labelView.setText(hintRes);
    }

    /**
     * Maps a request error code to a view type: server error codes, the network-unavailable
     * code, and every other failure as a network error.
     */
    public static int getTypeByCode(int code) {
        if (HttpStatusUtils.isErrorCode(code)) {
            return ViewType.TYPE_SERVER_ERROR.getCode();
        } else if (NetErrorChecker.isNetUnavailable(code)) {
            return ViewType.TYPE_NET_NOT_AVAILABLE.getCode();
        }
        return ViewType.TYPE_NET_ERROR.getCode();
    }

    /**
     * Shows the state for the given view type. The button (for the types that have one) passes
     * the type to listener.
     */
    public void showViewTypeWithListener(int type, final ButtonClickListener listener) {
        clearCustomView();
        reset();
        setVisibility(VISIBLE);
        viewType = type;
        int buttonText = 0;
        if (type == ViewType.TYPE_NET_NOT_AVAILABLE.getCode()) {
            iconView.setImageResource(R.drawable.img_placeholder_net);
            labelView.setText(R.string.label_net_work_not_available);
            buttonText = R.string.label_reload;
        } else if (type == ViewType.TYPE_SERVER_ERROR.getCode()) {
            iconView.setImageResource(R.drawable.img_placeholder_net);
            labelView.setText(R.string.message_server_error);
            buttonText = R.string.label_reload;
        } else if (type == ViewType.TYPE_NET_ERROR.getCode()) {
            iconView.setImageResource(R.drawable.img_placeholder_net);
            labelView.setText(R.string.message_net_error_and_try_again);
            buttonText = R.string.label_reload;
        } else if (type == ViewType.TYPE_SERVICE_EXPIRED.getCode()
                || type == ViewType.TYPE_RENEW_SERVICE.getCode()) {
            iconView.setImageResource(R.drawable.ic_device_renew);
            labelView.setText(R.string.label_truck_service_out_of_date);
            buttonText = R.string.label_renew;
        } else if (type == ViewType.TYPE_INSTALL_ECU.getCode()) {
            labelView.setText(R.string.label_no_ecu_installed);
            buttonText = R.string.label_install_ecu;
        } else if (type == ViewType.TYPE_UPGRADE_ECU.getCode()) {
            labelView.setText(R.string.label_ecu_need_upgrade);
            buttonText = R.string.label_upgrade_ecu;
        }
        if (buttonText != 0 && listener != null) {
            actionButton.setText(buttonText);
            actionButton.setVisibility(VISIBLE);
            final int shownType = type;
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onButtonClick(v, shownType);
                }
            });
        }
    }

    public void setViewType(int type) {
        showViewTypeWithListener(type, null);
    }

    public void showErrorView(int code, ButtonClickListener listener) {
        showViewTypeWithListener(getTypeByCode(code), listener);
    }

    public void showErrorByCode(int code, ButtonClickListener listener) {
        showErrorView(code, listener);
    }

    /**
     * For a response that arrived but failed: a server error.
     */
    public void showErrorByType(int key, ButtonClickListener listener) {
        showViewTypeWithListener(ViewType.TYPE_SERVER_ERROR.getCode(), listener);
    }

    /**
     * Page-level error: a network-unavailable code gets that state, anything else the server
     * error state.
     */
    public void showError(Context context, int code, ButtonClickListener listener) {
        if (NetErrorChecker.isNetUnavailable(code)) {
            showViewTypeWithListener(ViewType.TYPE_NET_NOT_AVAILABLE.getCode(), listener);
        } else {
            showErrorView(code, listener);
        }
    }

    /**
     * As showErrorView; with log set the code is also written to the log.
     */
    public void showErrorWithLog(Context context, int code, boolean log, ButtonClickListener listener) {
        if (log) {
            Log.w(TAG, "request failed in " + (context == null ? "?" : context.getClass().getSimpleName())
                    + ", code " + code);
        }
        showErrorView(code, listener);
    }

    public void showRetry(Context context, int iconRes, boolean retry, ButtonClickListener listener) {
        showViewTypeWithListener(ViewType.TYPE_NET_ERROR.getCode(), retry ? listener : null);
        if (iconRes != 0) {
            setIconRes(iconRes);
        }
    }

    public void showNetworkError(int code, OnRetryListener listener) {
        showViewTypeWithListener(getTypeByCode(code), wrap(listener));
    }

    public void showServerError(int code, OnRetryListener listener) {
        showViewTypeWithListener(ViewType.TYPE_SERVER_ERROR.getCode(), wrap(listener));
    }

    private static ButtonClickListener wrap(final OnRetryListener listener) {
        if (listener == null) {
            return null;
        }
        return new ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int type) {
                listener.onRetry(view, type);
            }
        };
    }

    /**
     * Shows the state for an EmptyType value; the button calls listener with that value.
     */
    public void show(int emptyType, final EmptyViewListener listener) {
        showViewTypeWithListener(emptyType, listener == null ? null : new ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int type) {
                listener.onEmptyViewClick(EmptyView.this, type);
            }
        });
    }
}
