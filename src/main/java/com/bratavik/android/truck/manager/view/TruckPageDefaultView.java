/*
 * Shows a page with three shortcut items (GPS location, fleet team page, ETC page), a placeholder
 * image and an empty-state layer with a refresh button. The constructor inflates the layout, looks
 * up the children, loads tinted icons and wires each shortcut item and the refresh button to this
 * view's onClick, which dispatches on view id. Icons are decoded only while the view is visible
 * and dropped when it is hidden, driven by the setVisibility override. The refresh button does
 * nothing itself; it forwards the click to whatever listener the host passed to
 * setRefreshListener.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.gps.ui.GpsMapActivity;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.IconResources;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ImageUtils;
import app.monitor.Analytics;

public class TruckPageDefaultView extends LinearLayout implements View.OnClickListener {
    private AppItemView gpsItem;
    private AppItemView myTruckTeamItem;
    private AppItemView etcItem;
    private TextView refreshButton;//刷新数据按钮
    private ImageView iconView;
    private View emptyLayer;
    /**
     * Set by the host; while it is null, refresh clicks are reported to analytics but otherwise
     * ignored.
     */
    private View.OnClickListener refreshListener;
    /**
     * Kept from the constructor for the string lookups, icon decoding and activity starts made
     * after construction.
     */
    private Context context;

    public TruckPageDefaultView(Context context) {
        this(context, null);
    }

    public TruckPageDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TruckPageDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * The item's label string doubles as the lookup key: IconResources maps it to a large icon
     * resource, which is decoded here.
     */
    private Bitmap loadIcon(String content) {
        return BitmapFactory.decodeResource(context.getResources(), IconResources.getLargeIcon(content));
    }

    private void initView(Context context) {//设置初始值
        setClickable(true);
        // Inflates with this view as root, so the layout's children are attached here and the
        // lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.truck_page_default_view, this);

        gpsItem = (AppItemView) view.findViewById(R.id.gps_item);
        myTruckTeamItem = (AppItemView) view.findViewById(R.id.my_truck_team_item);
        etcItem = (AppItemView) view.findViewById(R.id.etc_item);

        refreshButton = (TextView) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        iconView = (ImageView) view.findViewById(R.id.image_view_icon);

        emptyLayer = view.findViewById(R.id.ll_empty_view_layer);

        // Must run after the lookups above, since updateIcons touches all four image targets. It
        // uses the current visibility, so a view created hidden starts without decoded bitmaps.
        updateIcons(getVisibility());//设置图标
        //设置三个按钮
        gpsItem.setText(this.context.getString(R.string.ic_gps_location));
        gpsItem.setType(1);
        gpsItem.setOnClickListener(this);
        myTruckTeamItem.setText(this.context.getString(R.string.ic_my_fleet));
        myTruckTeamItem.setType(1);
        myTruckTeamItem.setOnClickListener(this);
        etcItem.setText(this.context.getString(R.string.ic_etc));
        etcItem.setType(1);
        etcItem.setOnClickListener(this);
    }

    /**
     * When hidden, clears all four images so their bitmaps are no longer held. When visible,
     * decodes, tints and sets the three item icons and puts the placeholder back into the image
     * view.
     */
    private void updateIcons(int visibility) {//设置图标
        if(visibility != VISIBLE) {//不可见的时候置为空
            gpsItem.setImageDrawable(null);
            myTruckTeamItem.setImageDrawable(null);
            etcItem.setImageDrawable(null);
            iconView.setImageDrawable(null);
        } else {
            setTintedBitmap(gpsItem, loadIcon(context.getString(R.string.ic_gps_location)));
            setTintedBitmap(myTruckTeamItem, loadIcon(context.getString(R.string.ic_my_fleet)));
            setTintedBitmap(etcItem, loadIcon(context.getString(R.string.ic_etc)));
            iconView.setImageResource(R.drawable.img_placeholder_net);
        }
    }

    /**
     * Tints with color C9. If tintBitmap returned a new bitmap, the source is recycled because
     * only this method holds it. If it returned the same instance, that bitmap is the one being
     * displayed and must not be recycled. A null decode leaves the item's image unchanged.
     */
    private void setTintedBitmap(AppItemView appItemView, Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap wrap = AppUtils.tintBitmap(bitmap, getResources().getColor(R.color.C9));
            if (wrap != bitmap) {
                ImageUtils.recycleBitmap(bitmap);
            }

            appItemView.setImageBitmap(wrap);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, refresh included, is reported to analytics before dispatch.
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            case R.id.gps_item:
                // The GPS screen receives an App whose only field set here is its name, the GPS
                // label.
                App app = new App();
                app.setAppName(context.getString(R.string.ic_gps_location));
                GpsMapActivity.start(context, app);
                break;
            case R.id.my_truck_team_item:
                String url = AppUrls.getTruckTeamUrl(context);
                InnerWebViewActivity.startWithTitle(context, url, null, false);
                break;
            case R.id.etc_item:
                // The ETC item uses the fixed etcUrl constant, unlike the fleet item, whose URL
                // comes from AppUrls.
                WebPageNavigator.openWebPage(3, 1, context, etcUrl, null);
                break;
            case R.id.btn_refresh:
                if (refreshListener != null) {
                    refreshListener.onClick(v);
                }
                break;
        }
    }

    public void setRefreshListener(View.OnClickListener listener) {
        refreshListener = listener;
    }

    public void setRefreshVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden layer takes no space.
        emptyLayer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // The check runs before super.setVisibility, so getVisibility still returns the old value.
        // Any change re-runs updateIcons, and a repeated call with the same value skips decoding.
        // For example, GONE to VISIBLE decodes the icons, and GONE to INVISIBLE clears them again.
        if (getVisibility() != visibility) {
            updateIcons(visibility);
        }

        super.setVisibility(visibility);
    }

    private static final String testEtcUrl = "http://test.link.fleet-portal.example/truckapp/mobile/index.html#/etc/index";
    private static final String demoEtcUrl = "https://link.demo.fleet-portal.example/truckapp/mobile/index.html#/etc";
    private static final String etcUrl = "https://link.freight-portal.example/truckapp/mobile/index.html#/etc/index";
}
