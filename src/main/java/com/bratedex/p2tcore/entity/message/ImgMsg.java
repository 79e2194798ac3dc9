/*
 * Image message whose original-image URL, rotation degree and thumbnail URL form its content
 * string. FileMessageFactory.buildType01 builds that string, and setContent reads the values back
 * from fields 2, 3 and 4. Upload progress and the two local paths live only on the object: copyTo
 * carries them and toString prints progress and imgLocal, but they never enter or leave the
 * content string. Message2 handles the common message fields through super.copyTo.
 */
package com.bratedex.p2tcore.entity.message;

import app.protocol.file.FileMessageFactory;
import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

/**
 * 图片消息
 */
public class ImgMsg extends Message2 {
    //原图url
    protected String imgUrl;
    //原图方向
    protected Integer degree;
    //缩略图url
    protected String thumbUrl;
    //上传图片进度
    private Double progress;
    //原图本地路径
    protected String imgLocal;
    //缩略图本地路径
    protected String thumbLocal;

    public Integer getDegree() {
        return degree;
    }

    public String getImgLocal() {
        return imgLocal;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Double getProgress() {
        return progress;
    }

    public String getThumbLocal() {
        return thumbLocal;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public void setImgLocal(String imgLocal) {
        this.imgLocal = imgLocal;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public void setThumbLocal(String thumbLocal) {
        this.thumbLocal = thumbLocal;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        // The cast throws ClassCastException unless the target is an ImgMsg. Each field is copied
        // by reference, then the base class copies its own fields and its result is returned.
        ImgMsg des = (ImgMsg) msg;
        des.setImgUrl(getImgUrl());
        des.setDegree(getDegree());
        des.setThumbUrl(getThumbUrl());
        des.setProgress(getProgress());
        des.setImgLocal(getImgLocal());
        des.setThumbLocal(getThumbLocal());
        return super.copyTo(des);
    }

    @Override
    public String getFormatContent() {
        String imgUrl = this.imgUrl;
        // A null degree is sent as 0, so an image with no rotation set formats the same as one set
        // to 0.
        int degree = this.degree == null ? 0 : this.degree;
        String thumbUrl = this.thumbUrl;
        String content = FileMessageFactory.buildType01(imgUrl, degree, thumbUrl);
        return content;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public void setContent(String content) {
        // A null content leaves every field unchanged. Otherwise only the two URLs and the degree
        // are replaced, and progress and the local paths keep their values.
        if (content != null) {
            String[] strings = Utils2.splitFields(content);
            imgUrl = strings[2];
            // Field 3 is parsed with 0 passed to Utils2.parseIntOr as the fallback value.
            degree = Utils2.parseIntOr(strings[3], 0);
            thumbUrl = strings[4];
        }
    }

    @Override
    public String toString() {
        return "ImgMsg{" +
                "imgUrl='" + imgUrl + '\'' +
                ", degree=" + degree +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", progress=" + progress +
                ", imgLocal='" + imgLocal + '\'' +
                ", id=" + id +
                ", fromId='" + fromId + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toId='" + toId + '\'' +
                ", toName='" + toName + '\'' +
                ", sendTime=" + sendTime +
                ", recTime=" + recTime +
                ", type=" + type +
                ", sendState=" + sendState +
                '}';
    }
}
