/*
 * Shows a dialog anchored to the bottom of the screen with the share targets chosen for a
 * ShareEntity, and reports how the share ended. showDialog first runs a privacy check and either
 * shows the dialog or tells the dismiss listener. bindContentView picks the channels the entity
 * asks for and lays them out in a single grid row. A tap goes to ShareChannelClickListener, which
 * starts the share through ShareHelper and also receives the Umeng result callbacks. Results
 * become toasts, a callback string (or built JavaScript when the entity maps that result), and a
 * pendingDismiss flag that onResume acts on. The sharing flag blocks further taps while a share
 * runs.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.ShareHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.permissionreq.G7CommonPersonalPrivacyCheckHelper;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.utils.ClipboardUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String SHARE_DIALOG_TAG = "ShareDialog";
    public static final String RESULT_COMPLETE = "complete";
    public static final String RESULT_EXCEPTION = "exception";
    public static final String RESULT_CANCEL = "cancel";

    private static final String ARG_SHARE_ENTITY = "argsD";
    private static final String ARG_TITLE = "argsT";
    private static final boolean ENABLE_AUTO_DISMISS = false;

    /**
     * One grid entry: title and icon resources plus a CHANNEL_* value. getItemId returns that
     * value and onItemClick switches on it, rather than on the grid position.
     */
    private static class ShareChannel {

        public static final int CHANNEL_WEIXIN = 0;

        public static final int CHANNEL_WEIXIN_CIRCLE = 1;

        public static final int CHANNEL_QQ = 2;

        public static final int CHANNEL_COPY = 3;

        private int titleRes;

        private int iconRes;

        private int channel;

        public int getIconRes() {
            return iconRes;
        }

        public int getChannel() {
            return channel;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Set when a share ends (result, error, cancel or copy) and read in onResume, which then
     * dismisses the dialog; cleared in onActivityCreated and when a share starts.
     */
    private boolean pendingDismiss;

    /**
     * True while a share is in progress, and onItemClick ignores taps while it is set. It is
     * cleared by each result callback, by the not-installed branches and in onStart, so coming
     * back to the dialog re-enables taps even if no result arrived.
     */
    private boolean sharing;

    /**
     * Whether the last tapped channel was the Weixin timeline; set on every tap and read by the
     * listener from setResultListener when a result arrives.
     */
    private boolean timeline;

    private ShareCallback callback;

    private ShareHelper shareHelper;

    private static final int TWO_CHANNELS = 2;

    private class ShareChannelAdapter extends BaseAdapter {

        private List<ShareChannel> channels;

        /**
         * Decides the QQ icon's alpha; bindContentView passes AppUtils.isAlwaysFalse, the same
         * check onItemClick makes before a QQ share.
         */
        private boolean qqInstalled;

        ShareChannelAdapter(boolean qqInstalled) {
            channels = new ArrayList<ShareChannel>();
            this.qqInstalled = qqInstalled;
        }

        /**
         * Replaces the list without notifying observers; bindContentView calls it before
         * setAdapter, so the grid reads the filled list when attached.
         */
        public void setChannels(List<ShareChannel> channels) {
            this.channels.clear();
            if (!channels.isEmpty()) {
                this.channels.addAll(channels);
            }
        }

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels == null ? null : channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the CHANNEL_* constant, so onItemClick's id names the channel even when
            // filterChannels has reordered or dropped entries; with only copy shown, position 0
            // has id 3.
            return (channels != null && channels.get(position) != null) ? channels.get(position).getChannel() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                view = inflater.inflate(R.layout.item_share_dialog, parent, false);
            } else {
                view = convertView;
            }

            TextView textView = ViewUtils.findView(view, R.id.text);
            ImageView iconView = ViewUtils.findView(view, R.id.icon);
            ShareChannel channel = channels.get(position);
            // Unavailable targets stay in the grid at 0.4 alpha; tapping them shows a
            // not-installed toast from onItemClick.
            switch (channel.getChannel()) {
                case ShareChannel.CHANNEL_WEIXIN:
                case ShareChannel.CHANNEL_WEIXIN_CIRCLE: {
                    if (AppUtils.isWeixinInstalled(getActivity())) {
                        iconView.setAlpha(1.0F);
                    } else {
                        iconView.setAlpha((float) 0.4);
                    }
                }
                break;
                case ShareChannel.CHANNEL_COPY:
                    iconView.setAlpha(1.0F);
                    break;
                case ShareChannel.CHANNEL_QQ:
                    if (qqInstalled) {
                        iconView.setAlpha(1.0F);
                    } else {
                        iconView.setAlpha((float) 0.4);
                    }
                    break;
                default:
                    iconView.setAlpha((float) 0.4);
            }

            textView.setText(channel.getTitleRes());
            iconView.setImageResource(channels.get(position).getIconRes());

            return view;
        }
    }

    /**
     * Order matters here: filterChannels reads the entity's channel numbers as 1-based positions
     * in this list, so 1 is Weixin, 2 the timeline and 3 copy.
     */
    private List<ShareChannel> defaultChannels() {
        List<ShareChannel> channels = new ArrayList<ShareChannel>();

        ShareChannel wxChannel = new ShareChannel();
        wxChannel.setIconRes(R.drawable.weixin_share_selector);
        wxChannel.setTitleRes(R.string.share_to_weixin);
        wxChannel.setChannel(ShareChannel.CHANNEL_WEIXIN);
        channels.add(wxChannel);

        ShareChannel wxCircleChannel = new ShareChannel();
        wxCircleChannel.setIconRes(R.drawable.pengyouquan_share_selector);
        wxCircleChannel.setTitleRes(R.string.share_to_friend_circle);
        wxCircleChannel.setChannel(ShareChannel.CHANNEL_WEIXIN_CIRCLE);
        channels.add(wxCircleChannel);

        ShareChannel copyChannel = new ShareChannel();
        copyChannel.setIconRes(R.drawable.share_copy);
        copyChannel.setTitleRes(R.string.share_copy);
        copyChannel.setChannel(ShareChannel.CHANNEL_COPY);
        channels.add(copyChannel);

        return channels;
    }

    /**
     * When the entity lists channels, each string is parsed as a 1-based index into src.
     * Out-of-range values are skipped, duplicates are kept, and a non-numeric entry throws
     * NumberFormatException. Example: "3","1","5" gives copy then Weixin, since 5 is past the
     * three defaults. With no list, every channel except copy is kept, which leaves the two Weixin
     * entries.
     */
    private List<ShareChannel> filterChannels(List<ShareChannel> src, ShareEntity entity) {
        List<ShareChannel> channels = new ArrayList<>();

        if (entity != null && entity.getChannels() != null && entity.getChannels().size() > 0) {
            for (String channel : entity.getChannels()) {
                int pos = Integer.parseInt(channel) - 1;
                if (src != null && pos < src.size() && pos >= 0) {
                    channels.add(src.get(pos));
                }
            }
            return channels;
        }

        for (ShareChannel channel : src) {
            if (ShareChannel.CHANNEL_COPY != channel.getChannel()) {
                channels.add(channel);
            }
        }

        return channels;
    }

    public static ShareDialog newInstance(ShareEntity entity, String title) {
        ShareDialog dialog = new ShareDialog();
        // Entity and title go into the arguments Bundle and are read back in bindContentView.
        Bundle args = ComponentUtils.getOrCreateArguments(dialog);
        args.putParcelable(ARG_SHARE_ENTITY, entity);
        args.putString(ARG_TITLE, title);
        return dialog;
    }

    @Override
    public void showDialog(final FragmentManager manager, final String tag) {
        // With no context from the tracker, the privacy check is skipped and the dialog is shown
        // directly.
        Context context = (Context) TruckApplication.tracker.contextRef.get();
        if (context == null) {
            super.showDialog(manager, tag);
            return;
        }

        // The first callback shows the dialog; the second skips showing it and calls the dismiss
        // listener, so the caller still learns the dialog is over.
        G7CommonPersonalPrivacyCheckHelper.INSTANCE.checkByUmengShare(context, () -> super.showDialog(manager, tag),
                () -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(getCurrentDialog());
            }
        });
    }

    @Override
    protected void bindContentView(View contentView) {
        Bundle args = getArguments();
        final ShareEntity entity = args.getParcelable(ARG_SHARE_ENTITY);
        String title = args.getString(ARG_TITLE);
        // Every channel tap in ShareChannelClickListener shares through this helper, built from
        // the same entity.
        shareHelper = new ShareHelper(getActivity(), entity);

        List<ShareChannel> channels = filterChannels(defaultChannels(), entity);

        contentView.findViewById(R.id.share_dialog_cancel).setOnClickListener(this);
        TextView titleView = (TextView) contentView.findViewById(R.id.share_dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        GridView shareGridView = (GridView) contentView.findViewById(R.id.share_dialog_grid_view);
        TextView shareSubTitle = (TextView) contentView.findViewById(R.id.share_dialog_sub_title);
        if (!TextUtils.isEmpty(entity.getSubTitle())) {
            shareSubTitle.setVisibility(View.VISIBLE);
            shareSubTitle.setText(entity.getSubTitle());
        } else {
            shareSubTitle.setVisibility(View.GONE);
        }
        shareGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // One column per channel keeps all channels on a single row.
        shareGridView.setNumColumns(channels == null ? 0 : channels.size());
        // Exactly two channels, which is the default when the entity names none, get side padding
        // from share_dialog_two_channels_padding.
        if (channels != null && channels.size() == TWO_CHANNELS) {
            int paddingW = getResources().getDimensionPixelOffset(R.dimen.share_dialog_two_channels_padding);
            shareGridView.setPadding(paddingW, 0, paddingW, 0);
        }
        // This listener instance is also passed to ShareHelper as the UMShareListener, so it
        // receives the share results too.
        shareGridView.setOnItemClickListener(new ShareChannelClickListener(entity));
        ShareChannelAdapter adapter = new ShareChannelAdapter(AppUtils.isAlwaysFalse(getActivity()));
        adapter.setChannels(channels);
        shareGridView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_content_view;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getThemeResId() {
        return R.style.ShareDialog;
    }

    /**
     * 分享结果回调到h5界面
     *
     * @param callback
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public interface ShareCallback {
        public void onShareFinished(String data, boolean isJs);
    }

    public void setShareCallback(ShareCallback callback) {
        setCallback(callback);
    }

    /**
     * Result of a share: "complete", "exception" or "cancel", and whether it went to the
     * timeline.
     */
    public interface ShareResultListener {
        void onResult(String result, boolean isTimeline);
    }

    /**
     * Wraps the listener as a ShareCallback that drops the isJs flag; timeline is read when the
     * result arrives, so it reflects the channel tapped last.
     */
    public void setResultListener(final ShareResultListener listener) {
        setCallback(new ShareCallback() {
            @Override
            public void onShareFinished(String data, boolean isJs) {
                listener.onResult(data, timeline);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears any dismissal left pending so onResume does not close a freshly created dialog.
        pendingDismiss = false;
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            case R.id.share_dialog_cancel:
                this.dismiss2();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An IllegalStateException from the superclass is swallowed; the finally block calls the
        // dismiss listener whether or not super.onDismiss completed.
        try {
            super.onDismiss(dialog);
        } catch (IllegalStateException e) {
            if (dismissListener == null) {
                return;
            }
        } finally {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }

    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);

        super.onResume();
        // Share results only mark the dismissal as pending; the dialog actually closes here, once
        // it is resumed.
        if (pendingDismiss) {
            dismiss2();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears a share left unfinished so the grid accepts taps again after returning from the
        // share target.
        sharing = false;
    }

    private class ShareChannelClickListener implements AdapterView.OnItemClickListener, UMShareListener {

        private final ShareEntity entity;

        ShareChannelClickListener(ShareEntity entity) {
            this.entity = entity;
        }

        /**
         * Sends nothing when there is no callback or entity, and sends the raw result with isJs
         * false when the callback map is empty. Otherwise the result is the map key: a non-empty
         * script is wrapped by BaseJsHandler.buildCallJs and sent with isJs true, else the raw
         * result goes with false. Example: map complete to onOk and result cancel sends cancel,
         * false. Throwables from the callback are swallowed only in that second branch.
         */
        private void notifyCallback(@NonNull String result) {
            ShareEntity entity = this.entity;
            if (callback == null || entity == null) {
                return;
            }

            Map<String, String> map = entity.getCallbackMap();
            if (map == null || map.isEmpty()) {
                callback.onShareFinished(result, false);
            } else {
                String js = map.get(result);
                try {
                    callback.onShareFinished(!TextUtils.isEmpty(js) ? BaseJsHandler.buildCallJs(js, "") : result, !TextUtils.isEmpty(js));
                } catch (Throwable t) {
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA type) {
            // The flags change before getString, which throws IllegalStateException when the
            // fragment is detached; in that case the toast and callback are skipped but the flags
            // still take effect.
            try {
                sharing = false;
                pendingDismiss = true;
                ToastUtils.showMessage(getActivity(), getString(R.string.msg_share_canceled));
                notifyCallback(RESULT_CANCEL);
            } catch (IllegalStateException ignored) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA type, Throwable throwable) {
            // Same pattern as onCancel, reporting exception.
            try {
                sharing = false;
                pendingDismiss = true;
                ToastUtils.showMessage(getActivity(), getString(R.string.msg_share_failed));
                notifyCallback(RESULT_EXCEPTION);
            } catch (IllegalStateException ignored) {
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            // Ignores taps while a share is in progress.
            if (sharing) {
                return;
            }

            sharing = true;
            // Set before the switch, so a timeline tap is recorded even when Weixin is missing and
            // nothing is shared.
            timeline = id == ShareChannel.CHANNEL_WEIXIN_CIRCLE;
            switch ((int) id) {
                case ShareChannel.CHANNEL_WEIXIN:
                    if (!AppUtils.isWeixinInstalled(getActivity())) {
                        sharing = false;
                        ToastUtils.showShortRes(getActivity(), R.string.message_uninstall_wechat);
                    } else {
                        // A non-empty mini program path shares as a Weixin mini program using the
                        // app's miniProgramId; otherwise a normal Weixin share runs.
                        if (!TextUtils.isEmpty(entity.getWechatMiniPath())) {
                            shareHelper.shareMiniProgram(entity.getWechatMiniPath(), TruckApplication.getApp().miniProgramId, this);
                        } else {
                            shareHelper.share(SHARE_MEDIA.WEIXIN, this);
                        }
                    }
                    break;
                case ShareChannel.CHANNEL_WEIXIN_CIRCLE:
                    if (!AppUtils.isWeixinInstalled(getActivity())) {
                        sharing = false;
                        ToastUtils.showShortRes(getActivity(), R.string.message_uninstall_wechat);
                    } else {
                        shareHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE, this);
                    }
                    break;
                // Copy finishes at once: the URL goes to the clipboard, complete is reported and
                // the dialog is dismissed directly instead of waiting for onResume.
                case ShareChannel.CHANNEL_COPY: {
                    ClipboardUtils.setText(getActivity(), entity.getUrl());
                    sharing = false;
                    pendingDismiss = true;
                    ToastUtils.showMessage(getActivity(), getString(R.string.hint_copy_success));
                    notifyCallback(RESULT_COMPLETE);
                    dismiss2();
                }
                break;
                case ShareChannel.CHANNEL_QQ:
                    // Uses the same AppUtils.isAlwaysFalse check the adapter uses for the QQ icon.
                    if (AppUtils.isAlwaysFalse(getActivity())) {
                        shareHelper.share(SHARE_MEDIA.QQ, this);
                    } else {
                        sharing = false;
                        ToastUtils.showShortRes(getActivity(), R.string.message_uninstall_qq);
                    }
                    break;
                default:

            }
        }

        @Override
        public void onResult(SHARE_MEDIA type) {
            // Success result: same flag handling as onCancel, reporting complete.
            try {
                sharing = false;
                pendingDismiss = true;
                ToastUtils.showMessage(getActivity(), getString(R.string.msg_share_success));
                notifyCallback(RESULT_COMPLETE);
            } catch (IllegalStateException ignored) {
            }
        }

        @Override
        public void onStart(SHARE_MEDIA type) {
            // Runs as the share begins and cancels any earlier pending dismissal, so onResume does
            // not close the dialog mid-share.
            sharing = true;
            pendingDismiss = false;
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);

        super.onPause();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
