/*
 * Models one road-condition item read from JSON and exposes it through ConsultBase. getContent
 * trims the content text. When the application context is set, it fills a string resource with the
 * road code joined to the road name and that text, then parses the result as HTML.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.content.Context;
import android.text.Html;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.utils.StringUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RoadStateOutlineEntity implements ConsultBase, Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("roadCode")
    public String code;

    @JsonProperty("content")
    public String content;

    @JsonProperty("publishTime")
    public long time;

    @JsonProperty("roadName")
    public String name;

    @Override
    public CharSequence getContent() {
        final Context context = BaseApplication.application;
        final CharSequence trimmedContent = StringUtils.toTrimmedString(content, true);
        // Without an application context the string resource cannot be loaded, so only the trimmed
        // plain text is returned.
        if (context != null) {
            // Code and name are joined with no separator: code G4 and name X give G4X, and a null
            // part shows as the text null.
            return Html.fromHtml(context.getString(R.string.format_home_road_condition, code + name, trimmedContent));
        } else {
            return trimmedContent;
        }
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getTitle() {
        // Items carry no title, so an empty string is returned.
        return "";
    }

    @Override
    public String toString() {
        return "RoadStateOutlineEntity{" + "content='" + content + '\'' + ", name='" + name + '\'' + ", code='" + code
                + '\'' + ", time=" + time + '}';
    }
}
