/*
 * Holds a snapshot of the team screen's data: the trucks, plus trial end times and live device
 * states, each kept in a map keyed by string. It is written and read by hand through
 * Externalizable. writeExternal writes the three fields in a fixed order and readExternal reads
 * them back in that same order, so a change to one method must be mirrored in the other.
 */
package com.bratavik.android.truck.manager.module.myteam.model;

import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateEntity;
import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeEntity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;
import java.util.Map;

/**
 * 车队动态缓存
 */
public class TeamTruckCache implements Externalizable {
    public List<TeamTruck> trucks;

    public Map<String, GspTrialEndTimeEntity> trialEndTimes;

    public Map<String, CurrentMobileStateEntity> mobileStates;

    /**
     * Externalizable needs a public no-argument constructor: it creates the instance with it and
     * then fills the fields through readExternal.
     */
    public TeamTruckCache() {

    }

    public TeamTruckCache(List<TeamTruck> trucks, Map<String, GspTrialEndTimeEntity> trialEndTimes,
                          Map<String, CurrentMobileStateEntity> mobileStates) {
        this.trucks = trucks;
        this.trialEndTimes = trialEndTimes;
        this.mobileStates = mobileStates;
    }

    private static final long serialVersionUID = 2l;

    @Override
    public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
        // Unchecked casts: a stream whose objects are not of these types fails here with a
        // ClassCastException.
        trucks = (List<TeamTruck>) in.readObject();
        trialEndTimes = (Map<String, GspTrialEndTimeEntity>) in.readObject();
        mobileStates = (Map<String, CurrentMobileStateEntity>) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(trucks);
        out.writeObject(trialEndTimes);
        out.writeObject(mobileStates);
    }
}
