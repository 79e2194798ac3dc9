/*
 * Notice-fold group with a short name and a list of event type codes, read from JSON and also
 * written to and read from object streams through Externalizable.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class EventFoldGroupEntity implements Externalizable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("foldNoticeTypes")
    private List<Integer> mEventTypeList;

    @JsonProperty("shortName")
    private String mName;

    /**
     * Externalizable needs this public no-argument constructor to rebuild the object before
     * readExternal runs.
     */
    public EventFoldGroupEntity() {}

    public List<Integer> getEventTypeList() {

        return mEventTypeList;
    }

    public String getName() {

        return mName;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        // Reads the name first and the list second, in the order writeExternal writes them, so
        // changing the order on one side alone breaks reading.
        mName = (String) in.readObject();
        mEventTypeList = (List<Integer>) in.readObject();
    }

    public void setName(String name) {

        mName = name;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeObject(mName);
        StreamUtils.writeList(out, mEventTypeList);
    }
}
