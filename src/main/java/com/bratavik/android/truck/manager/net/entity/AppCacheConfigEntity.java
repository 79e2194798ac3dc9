/*
 * Cache configuration entry filled from JSON (name, os, xkey, val, cachetime, msg), plus local
 * fields for a deadline and two URL lists. batchParseFormatUrl turns configUrls into match keys
 * through getEncodeUrl. Externalizable lets the whole entry be written to and restored from object
 * streams, with readExternal consuming values in exactly the order writeExternal emits them.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.net.Uri;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AppCacheConfigEntity implements Externalizable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("name")
    public String name;

    @JsonProperty("os")
    public String os;

    @JsonProperty("xkey")
    public String xkey;

    @JsonProperty("val")
    public String val;

    @JsonProperty("cachetime")
    public Integer cachetime;

    @JsonProperty("msg")
    public String msg;

    public long deadlineTime;

    public List<String> configUrls;

    public List<String> matchFormatUrl;

    public static String getEncodeUrl(String url) {
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme().toLowerCase();
            if (scheme.startsWith("http")) {
                return uri.getPath() + "_" + uri.getFragment();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void batchParseFormatUrl() {
        // configUrls must be non-null; the list is rebuilt on each call and non-http URLs are
        // skipped, so it can be shorter than configUrls.
        matchFormatUrl = new ArrayList<String>(configUrls.size());
        for (String url : configUrls) {
            String formatUrl = getEncodeUrl(url);
            if (formatUrl != null) {
                matchFormatUrl.add(formatUrl);
            }
        }
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads must follow writeExternal's order exactly; adding a field means changing both
        // methods at the same position.
        name = (String) in.readObject();
        os = (String) in.readObject();
        xkey = (String) in.readObject();
        val = (String) in.readObject();
        cachetime = in.readInt();
        msg = (String) in.readObject();
        deadlineTime = in.readLong();

        Object urls = in.readObject();
        // A null list leaves the field as it was instead of overwriting it.
        if (urls != null) {
            configUrls = (List<String>) urls;
        }
        urls = in.readObject();
        if (urls != null) {
            matchFormatUrl = (List<String>) urls;
        }
    }

    @Override
    public String toString() {
        return "AppCacheConfigEntity{" +
                "name='" + name + '\'' +
                ", os='" + os + '\'' +
                ", xkey='" + xkey + '\'' +
                ", val='" + val + '\'' +
                ", cachetime=" + cachetime +
                ", msg='" + msg + '\'' +
                ", deadlineTime='" + deadlineTime + '\'' +
                ", configUrls='" + configUrls + '\'' +
                '}';
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeObject(name);
        out.writeObject(os);
        out.writeObject(xkey);
        out.writeObject(val);
        // cachetime is written as an int; a null value is stored as 0.
        out.writeInt(cachetime == null ? 0 : cachetime);
        out.writeObject(msg);
        out.writeLong(deadlineTime);
        StreamUtils.writeList(out, configUrls);
        StreamUtils.writeList(out, matchFormatUrl);
    }

}
