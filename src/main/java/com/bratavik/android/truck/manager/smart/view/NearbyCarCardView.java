/*
 * Shows the nearby-vehicles card: a web page in an UntouchableWebView plus a check-more view that
 * routes to the entity's URL. Construction inflates and binds the layout. setData then either
 * shows the base card's expired item or loads the page and installs the click handler, and
 * getWebView gives callers the inner BaseWebView when there is one.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.entity.NearbyTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.NearbyTypeContentEntity;
import com.bratavik.android.truck.manager.view.BaseWebView;

/**
 * 附近车辆
 */
public class NearbyCarCardView extends BaseCardView {

    @BindView(R.id.nearby_car_webView)
    UntouchableWebView mWebView;

    @BindView(R.id.check_more)
    View mCheckMore;

    /**
     * Kept from construction and cast to Activity on click, so the card must be built with an
     * Activity context.
     */
    private Context mContext;

    public BaseWebView getWebView() {
        ViewGroup viewGroup = mWebView.getWebContent();
        if (viewGroup instanceof BaseWebView) {
            return (BaseWebView) viewGroup;
        }
        return null;
    }

    public NearbyCarCardView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; the layout is bound to the fields before appendContent adds it,
     * so the fields are ready once construction returns.
     */
    public NearbyCarCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.nearby_car_card_view, getContainer(), false);
        ButterKnife.bind(this, view);
        appendContent(view);

        mWebView.onPause();
        mWebView.onResume();
    }

    /**
     * Returns early on a null entity, null content or expired info, and in those cases no click
     * handler is set. An empty page URL leaves the web view showing whatever it last loaded.
     */
    public void setData(NearbyTypeCardEntity entity) {
        if (entity == null) {
            return;
        }
        NearbyTypeContentEntity content = entity.getContent();
        if (content == null) {
            return;
        }
        if (content.getExpiredInfo() != null) {
            bindExpiredItem(content.getExpiredInfo(), true, false);
            return;
        }
        if (!TextUtils.isEmpty(content.getWebPageUrl())) {
            setUrl(content.getWebPageUrl());
        }
        mCheckMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Unlike in the location card, the URL is routed as given, without Uri.decode.
                SmartRouter.route((Activity) mContext, entity.getUrl());
            }
        });

    }

    public void setUrl(String url) {
        mWebView.loadUrl(url);
    }

}
