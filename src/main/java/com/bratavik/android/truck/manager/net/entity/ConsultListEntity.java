/*
 * Holds one page of consult list data from JSON: a total count, the list page link and the items.
 * Jackson binds only the annotated fields, because getter and setter detection is turned off, and
 * it leaves out null fields when writing. The same three fields are also saved and restored
 * through Java externalization, and readExternal must read them in the order writeExternal writes
 * them.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 咨询列表
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ConsultListEntity implements Externalizable {
    private static final long serialVersionUID = 1L;
    /**
     * 总条数
     */
    @JsonProperty("totalCount")
    public int totalCount;
    /**
     * 咨询列表页链接
     */
    @JsonProperty("h5ListUrl")
    public String url;
    /**
    * 咨询列表
    */
    @JsonProperty("list")
    public List<ConsultItemEntity> list;

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // Reads in writeExternal's order: the count, then the URL, then the list that
        // StreamUtils.writeList wrote, taken back with a single readObject call.
        totalCount = objectInput.readInt();
        url = (String) objectInput.readObject();
        list = (List<ConsultItemEntity>) objectInput.readObject();
    }

    @Override
    public String toString() {
        return "ConsultListEntity{" +
                ", totalCount=" + totalCount +
                ", url='" + url + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeInt(totalCount);
        objectOutput.writeObject(url);
        StreamUtils.writeList(objectOutput, list);
    }
}
