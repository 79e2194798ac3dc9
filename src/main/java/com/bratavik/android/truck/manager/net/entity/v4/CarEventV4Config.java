package com.bratavik.android.truck.manager.net.entity.v4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The risk events whose push can be switched, in groups: each group has a main title and its
 * events (title and type).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarEventV4Config implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("eventList")
    private List<EventGroup> mEventList;

    public List<EventGroup> getEventList() {
        return mEventList;
    }

    public void setEventList(List<EventGroup> eventList) {
        mEventList = eventList;
    }

    /**
     * A group of events under one main title.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class EventGroup implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("mainTil")
        private String mMainTil;

        @JsonProperty("list")
        private List<EventItem> mList;

        public String getMainTil() {
            return mMainTil;
        }

        /**
         * Never null: an absent list gives a new empty one.
         */
        public List<EventItem> getList() {
            return mList == null ? new ArrayList<EventItem>() : mList;
        }
    }

    /**
     * One event: its title and its type, the key of its push status.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class EventItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("title")
        private String mTitle;

        @JsonProperty("type")
        private String mType;

        public String getTitle() {
            return mTitle;
        }

        public String getType() {
            return mType;
        }
    }
}
