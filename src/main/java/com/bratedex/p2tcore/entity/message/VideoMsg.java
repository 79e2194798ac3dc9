/*
 * Video message whose video URL and thumbnail URL make up the content string.
 * FileMessageFactory.buildType02 builds it, and setContent reads the two URLs back from fields 2
 * and 3. Upload progress and the two local file paths are kept only on the object: copyTo carries
 * them to another VideoMsg, but they never appear in the content string. A message rebuilt from
 * content therefore has them unset until they are assigned. Message2 copies the shared fields
 * through super.copyTo.
 */
package com.bratedex.p2tcore.entity.message;

import app.protocol.file.FileMessageFactory;
import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

/**
 * 视频消息
 */
public class VideoMsg extends Message2 {
    protected String videoUrl;
    protected String thumbUrl;
    /**
     * Boxed, so it stays null until setProgress is called; setContent never sets it.
     */
    private Double progress;
    protected String videoLocal;
    protected String thumbLocal;

    public Double getProgress() {
        return progress;
    }

    public String getThumbLocal() {
        return thumbLocal;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoLocal() {
        return videoLocal;
    }

    public String getVideoUrl() {
        return videoUrl;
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

    public void setVideoLocal(String videoLocal) {
        this.videoLocal = videoLocal;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        // Throws ClassCastException unless the target is a VideoMsg; all five fields are copied by
        // reference.
        VideoMsg des = (VideoMsg) msg;
        des.setVideoUrl(getVideoUrl());
        des.setThumbUrl(getThumbUrl());
        des.setThumbLocal(getThumbLocal());
        des.setVideoLocal(getVideoLocal());
        des.setProgress(getProgress());
        return super.copyTo(des);
    }

    @Override
    public String getFormatContent() {
        return FileMessageFactory.buildType02(videoUrl, thumbUrl);
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public void setContent(String content) {
        // A null content is ignored; otherwise only the two URLs are replaced.
        if (content != null) {
            String[] array = Utils2.splitFields(content);
            videoUrl = array[2];
            thumbUrl = array[3];
        }
    }

    @Override
    public String toString() {
        return "VideoMsg{" +
                "videoUrl='" + videoUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", progress=" + progress +
                ", videoLocal='" + videoLocal + '\'' +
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
