/*
 * Holds a count and a list of road-condition items, bound from JSON by Jackson and saved through
 * Java Externalizable. writeExternal writes the count and then the list, and readExternal reads
 * them back in that order, so the two methods must change together.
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

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RoadStateOutlineResult implements Externalizable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("count")
    public int count;

    @JsonProperty("list")
    public List<RoadStateOutlineEntity> list;

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        count = objectInput.readInt();
        // The cast is unchecked, so the element type is not verified while reading.
        list = (List<RoadStateOutlineEntity>) objectInput.readObject();
    }

    @Override
    public String toString() {
        return "RoadStateOutlineResult{" + "count=" + count + ", list=" + list + '}';
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeInt(count);
        // readExternal reads this back with one readObject call, so what writeList emits must stay
        // readable that way.
        StreamUtils.writeList(objectOutput, list);
    }
}
