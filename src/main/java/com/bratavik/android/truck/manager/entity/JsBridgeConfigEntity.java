/*
 * Holds a JS bridge configuration from JSON (domain path, enable flag, app level and permission
 * list) and writes itself by hand through Externalizable. readExternal reads the fields in the
 * same order writeExternal writes them: path, enable, level, permissions. It takes the permissions
 * as a single object, so whatever StreamUtils.writeList emits has to read back as one List.
 */
package com.bratavik.android.truck.manager.entity;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Externalizable needs a public no-argument constructor, and the implicit one serves.
 */
public class JsBridgeConfigEntity implements Externalizable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("domainPath")
    public String mDomainPath;

    @JsonProperty("enable")
    public int mEnable;

    @JsonProperty("appLevel")
    public int mAppLevel;

    @JsonProperty("permissions")
    public List<JsPermissionEntity> mPermissions;

    public boolean isEnable() {
        // Only 1 counts as enabled; 0, 2 or any other value gives false.
        return mEnable == 1;
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        mDomainPath = (String) input.readObject();
        mEnable = input.readInt();
        mAppLevel = input.readInt();
        mPermissions = (List<JsPermissionEntity>) input.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeObject(mDomainPath);
        output.writeInt(mEnable);
        output.writeInt(mAppLevel);
        StreamUtils.writeList(output, mPermissions);
    }
}
