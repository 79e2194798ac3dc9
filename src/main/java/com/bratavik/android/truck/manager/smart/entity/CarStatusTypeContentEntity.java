/*
 * Groups one vehicle status snapshot, a list of expiry events and an fms summary into a single
 * content object, alongside the fields CommonExpiredEntity maps. Jackson builds the nested objects
 * from the carStatus, expireEvents and fms keys.
 */
package com.bratavik.android.truck.manager.smart.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarStatusTypeContentEntity extends CommonExpiredEntity {

    /**
     * Each nested object stays null when its key is absent and is then left out when writing, so
     * callers must check it before reading through it.
     */
    @JsonProperty("carStatus")
    private CarStatusTypeStatusEntity mCarStatus;

    @JsonProperty("expireEvents")
    private List<CarStatusTypeExpireItemEntity> mExpireEvents;

    @JsonProperty("fms")
    private CarStatusTypeFmsEntity mFms;

    public CarStatusTypeStatusEntity getCarStatus() {
        return mCarStatus;
    }

    public List<CarStatusTypeExpireItemEntity> getExpireEvents() {
        return mExpireEvents;
    }

    public CarStatusTypeFmsEntity getFms() {
        return mFms;
    }

    public void setCarStatus(CarStatusTypeStatusEntity carStatus) {
        mCarStatus = carStatus;
    }

    /**
     * The list reference is stored as given, not copied.
     */
    public void setExpireEvents(List<CarStatusTypeExpireItemEntity> expireEvents) {
        mExpireEvents = expireEvents;
    }

    public void setFms(CarStatusTypeFmsEntity fms) {
        mFms = fms;
    }
}
