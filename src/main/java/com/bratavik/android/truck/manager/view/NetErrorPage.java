/*
 * Shows a full-page error state: an icon, a message, a reload button and an optional extra line of
 * text, chosen by an int view type. setViewType maps the type to message and icon resources. The
 * overridden setVisibility releases the icon when the page is hidden and reapplies the stored type
 * the next time it is shown. The fields viewType and needsRefresh carry that state between hide
 * and show. Any of setViewType, setOtherInfo or setVisibility makes the main error block visible
 * again after hideMainError.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.build.ResourceIds;

public class NetErrorPage extends RelativeLayout {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NET_ERROR = 1;
    public static final int TYPE_SERVER_ERROR = 2;
    public static final int TYPE_NET_ERROR_RETRY = 3;
    public static final int TYPE_NOT_AVAILABLE = 4;

    private TextView reloadButton;
    private TextView errorText;
    private ImageView errorIcon;
    private TextView otherInfoText;
    private View mainErrorView;
    /**
     * Last type applied or requested; starts as TYPE_NET_ERROR_RETRY.
     */
    private int viewType;
    /**
     * True when the icon and text must be reapplied on the next show. It starts true, so the first
     * setVisibility(VISIBLE) fills the views from viewType.
     */
    private boolean needsRefresh;

    public NetErrorPage(Context context) {
        this(context, null);
    }


    public NetErrorPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        final View root = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.net_error_layout, this);

        reloadButton = (TextView) root.findViewById(ResourceIds.IdRes.reload);
        errorText = (TextView) root.findViewById(ResourceIds.IdRes.error_text);
        errorIcon = (ImageView) root.findViewById(ResourceIds.IdRes.error_icon);
        otherInfoText = (TextView) root.findViewById(ResourceIds.IdRes.error_other);
        viewType = TYPE_NET_ERROR_RETRY;
        mainErrorView = root.findViewById(ResourceIds.IdRes.main_error);
        needsRefresh = true;
    }

    public void setReloadListener(OnClickListener onClickListener) {
        reloadButton.setOnClickListener(onClickListener);
    }

    public void hideMainError() {
        mainErrorView.setVisibility(GONE);
    }

    public void setOtherInfo(String info) {
        mainErrorView.setVisibility(VISIBLE);
        if (otherInfoText != null) {
            // Both null and the string "0" clear the extra text instead of showing it.
            if (info == null || "0".equals(info)) {
                otherInfoText.setText("");
            } else {
                otherInfoText.setText(info);
            }
        }
    }

    public void setViewType(int viewType) {
        mainErrorView.setVisibility(VISIBLE);
        this.viewType = viewType;
        // Cleared first, so a show that follows this call does not apply the same type again.
        needsRefresh = false;
        switch (viewType) {
            case TYPE_DEFAULT:
            // TYPE_DEFAULT falls through to the network error case, so both show the net error
            // message and icon.
            case TYPE_NET_ERROR:
                reloadButton.setVisibility(VISIBLE);
                errorText.setText(ResourceIds.StringRes.message_net_error_and_try_again);
                errorIcon.setImageResource(ResourceIds.DrawableRes.img_placeholder_net);
                break;
            case TYPE_SERVER_ERROR:
                reloadButton.setVisibility(VISIBLE);
                errorText.setText(ResourceIds.StringRes.message_server_error);
                errorIcon.setImageResource(ResourceIds.DrawableRes.img_placeholder_server);
                break;
            case TYPE_NET_ERROR_RETRY:
                reloadButton.setVisibility(VISIBLE);
                errorText.setText(ResourceIds.StringRes.message_net_error_and_try_again);
                errorIcon.setImageResource(ResourceIds.DrawableRes.img_placeholder_net);
                break;
            case TYPE_NOT_AVAILABLE:
                reloadButton.setVisibility(VISIBLE);
                errorText.setText(ResourceIds.StringRes.label_net_work_not_available);
                errorIcon.setImageResource(ResourceIds.DrawableRes.img_placeholder_net);
                break;
            default:
                // An unknown type leaves the views as they were but stores TYPE_NET_ERROR_RETRY.
                // For example, setViewType(7) changes nothing on screen, and after a hide and show
                // the page displays the retry message.
                this.viewType = TYPE_NET_ERROR_RETRY;
                break;
        }
        // Each type change clears any extra text left from an earlier call.
        setOtherInfo("");
    }

    @Override
    public void setVisibility(int visibility) {
        mainErrorView.setVisibility(VISIBLE);
        if (visibility != VISIBLE) {
            // Hiding releases the icon image and marks the page stale. For example, after
            // setViewType(2), a hide and then a show calls setViewType(2) again and reloads the
            // server error icon.
            errorIcon.setImageDrawable(null);
            needsRefresh = true;
        } else if (needsRefresh) {
            setViewType(viewType);
        }
        super.setVisibility(visibility);
    }
}
