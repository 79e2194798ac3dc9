/*
 * Wraps the Umeng ShareAction. A helper is built either from plain text or from a ShareEntity,
 * whose fields fill titles, URL and images. share or shareMiniProgram then turns those fields into
 * web, image or mini-program media. Empty per-platform titles fall back to the main title, and
 * toUMImage accepts an image either as a URL or as Base64 data.
 */
package com.bratavik.android.truck.manager.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 友盟分享辅助类，用于设置分享图片和标题
 *
 */

public final class ShareHelper {

    private static final boolean DEBUG = false;

    private static final String SHARE_PACKAGE = "com.umeng.share";

    /**
     * Serves as the share host and as the context for resources and images.
     */
    private Activity activity;

    private String shareTitle;

    private String wechatTitle;

    private String circleShareTitle;

    private String shareContent;

    private String shareText;

    private String shareUrl;

    private String shareImage;

    private String wechatImage;

    /**
     * Resource id used as the thumbnail only when shareImage is empty; 0 means none.
     */
    private int shareImageId;

    private int wechatImageId;

    private String shareLabel;
    private String shareKey;

    /**
     * Only the content is set here, and shareText copies it; title, URL and images stay null, so
     * share then shares the text with no media.
     */
    public ShareHelper(Activity activity, String mShareContent) {
        this.activity = activity;
        this.shareContent = mShareContent;
        this.shareText = mShareContent;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(String ori) {
        String result = ori;
        try {
            Date oriDate = new SimpleDateFormat(activity
                    .getString(R.string.share_date_format_origin)).parse(ori);
            result = new SimpleDateFormat(activity
                    .getString(R.string.share_date_format_mdhm)).format(oriDate);
        } catch (ParseException e) {
        }
        return result;
    }

    public ShareHelper(Activity activity, ShareEntity shareEntity) {
        this.activity = activity;
        shareTitle = shareEntity.getTitle();
        shareContent = shareEntity.getContent();
        shareUrl = shareEntity.getUrl();
        shareImage = shareEntity.getImage();
        shareImageId = shareEntity.getImageId();
        wechatImage = shareEntity.getWechatImage();
        wechatImageId = shareEntity.getWechatImageId();

        // shareText starts as a copy of the content and is what share sends as text and web
        // description.
        shareText = shareContent;

        wechatTitle = shareEntity.getWechatTitle();
        circleShareTitle = shareEntity.getCircleShareTitle();
        if(TextUtils.isEmpty(circleShareTitle)){
            circleShareTitle = shareTitle;
        }
        if (TextUtils.isEmpty(wechatTitle)) {
            wechatTitle = shareTitle;
        }
        // 针对微信小程序没有设置分享图片时用使用该类设置的分享图片
        if(!TextUtils.isEmpty(shareEntity.getWechatMiniPath()) && TextUtils.isEmpty(wechatImage)){
            wechatImage = shareImage;
        }
    }

    private UMImage toUMImage(Context context, String data) {
        byte[] bytes = null;

        if (data != null && data.length() > 8) {
            String prefix = data.substring(0, 8).toLowerCase();
            if (!prefix.startsWith("https://") && !prefix.startsWith("http://")) {
                try {
                    bytes = Base64.decode(data, Base64.DEFAULT);
                } catch (Throwable ignored) {
                }
            }
        }

        return bytes == null ? new UMImage(context, data) : new UMImage(context, bytes);
    }

    public void share(final SHARE_MEDIA platform, final UMShareListener callback) {
        final ShareAction action = new ShareAction(activity);
        // Text is set for every platform. With a URL, the web media takes the circle title on
        // WEIXIN_CIRCLE and the main title elsewhere. Without a URL but with an image, the image
        // is shared with itself as thumbnail. With neither, only text is shared.
        action.setPlatform(platform).withText(shareText);

        if (!TextUtils.isEmpty(shareUrl)) {
            UMWeb web = new UMWeb(shareUrl);
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE){
            web.setTitle(circleShareTitle);
        } else{
            web.setTitle(shareTitle);
        }
            
            web.setDescription(shareText);
            // The image string wins over the resource id when both are set.
            if (!TextUtils.isEmpty(shareImage)) {
                web.setThumb(toUMImage(activity, shareImage));
            } else if (shareImageId != 0) {
                web.setThumb(new UMImage(activity, shareImageId));
            }

            action.withText(shareText).withMedia(web);
        } else if (!TextUtils.isEmpty(shareImage)) {
            UMImage image = toUMImage(activity, shareImage);
            image.setThumb(toUMImage(activity, shareImage));
            action.withMedia(image);
        }


        // A null callback leaves the action without a listener.
        if (callback != null) {
            action.setCallback(callback);
        }

        action.share();
    }

    /**
     * Always targets WeChat. The mini-program card uses shareUrl as its web fallback and mpId as
     * the page path; the thumbnail follows the same string-before-id rule as share.
     */
    public void shareMiniProgram(String mpId, String userName, UMShareListener callback) {
        UMMin md = new UMMin(shareUrl);
        if (!TextUtils.isEmpty(wechatImage)) {
            md.setThumb(toUMImage(activity, wechatImage));
        } else if (wechatImageId != 0) {
            md.setThumb(new UMImage(activity, wechatImageId));
        }
        md.setTitle(wechatTitle);
        md.setDescription(shareContent);
        md.setPath(mpId);
        md.setUserName(userName);
        new ShareAction(activity).withMedia(md).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(callback).share();

    }

}
