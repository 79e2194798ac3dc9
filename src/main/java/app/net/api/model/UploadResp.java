/*
 * Result of FileApi.uploadMedia. desc is filled only when the reply code is 0; otherwise it stays
 * null.
 */
package app.net.api.model;

public class UploadResp extends BaseResp2 {
    public String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "UploadResp{" +
                "desc='" + desc + '\'' +
                ", code=" + code +
                '}';
    }
}
