/*
 * Jackson model of a share network. The raw org list comes from JSON into list, and filterByType
 * derives a new instance whose orgs hold at most five orgs of one type, carrying over detailsUrl.
 */
package com.bratavik.android.truck.manager.module.trailer.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerShareNetwork {

    /**
     * Cap on how many matching orgs filterByType keeps.
     */
    private static final int DEFAULT_LIMIT = 5;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    @JsonProperty("detailsUrl")
    public String detailsUrl;

    @JsonProperty("list")
    private List<TrailerShareOrg> list;

    /**
     * Not annotated; filled by filterByType, while list stays null on the instance it returns.
     */
    public List<TrailerShareOrg> orgs;

    @JsonProperty("type")
    public int type;


    /**
     * Keeps the source order and stops at the fifth match, so seven matching orgs give the first
     * five. The result's type is the argument, not this.type.
     */
    public TrailerShareNetwork filterByType(int type) {

        TrailerShareNetwork result = new TrailerShareNetwork();
        result.type = type;

        List<TrailerShareOrg> orgs = new ArrayList<TrailerShareOrg>();

        if (list != null && !list.isEmpty()) {
            for (TrailerShareOrg org : list) {
                if (type == org.type) {
                    orgs.add(org);
                    // 最多5条
                    if (DEFAULT_LIMIT == orgs.size()) {
                        break;
                    }
                }
            }
        }

        result.detailsUrl = this.detailsUrl;
        result.orgs = orgs;
        return result;
    }

    public boolean isTypeOne() {
        return (TYPE_ONE == type);
    }

    public TrailerShareNetwork(int type) {
        this.type = type;
    }

    public TrailerShareNetwork() {
    }

}
