/*
 * Plan message carrying a URL and a plan text. getFormatContent writes them as
 * "$file|Plan|url|plan", and setContent reads them back from fields 2 and 3. copyTo copies both
 * strings to another PlanMsg before the base class copies the shared message fields.
 */
package com.bratedex.p2tcore.entity.message;

import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

public class PlanMsg extends Message2  {

    protected String url;

    protected String plan;

    public String getPlan() {
        return plan;
    }

    public String getUrl() {
        return url;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Message2 copyTo(Message2 msg) {

        PlanMsg des = (PlanMsg) msg;
        des.setUrl(getUrl());
        des.setPlan(getPlan());

        return super.copyTo(des);
    }

    @Override
    public String getFormatContent() {
        // Values are joined as they are, so a null url or plan is written as the text "null".
        return "$file|Plan|" + url + "|" + plan;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public void setContent(String content) {
        // A null content is ignored and leaves url and plan as they were. Otherwise the content
        // must yield at least four fields, or the array access throws.
        if (content != null) {
            String[] array = Utils2.splitFields(content);
            url = array[2];
            plan = array[3];
        }
    }

    @Override
    public String toString() {
        return "PlanMsg{" +
                "url='" + url + '\'' +
                ", plan='" + plan + '\'' +
                ", id=" + id +
                ", fromId='" + fromId + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toId='" + toId + '\'' +
                ", toName='" + toName + '\'' +
                ", sendTime=" + sendTime +
                ", recTime=" + recTime +
                ", createTime=" + createTime +
                ", createBy='" + createBy + '\'' +
                ", type=" + type +
                ", sendState=" + sendState +
                ", readState=" + readState +
                '}';
    }

}
