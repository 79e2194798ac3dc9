package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Tenants (organisations) a phone number can sign in to, with the uc token that signs in to any
 * of them.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GetTenantListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("ucToken")
    private String mUcToken;

    @JsonProperty("tenantList")
    private List<TenantListEntity> mTenantList;

    public String getUcToken() {
        return mUcToken;
    }

    public void setUcToken(String ucToken) {
        mUcToken = ucToken;
    }

    /**
     * Never null: an absent list gives a new empty one, which is not kept.
     */
    public List<TenantListEntity> getTenantList() {
        return mTenantList == null ? new ArrayList<TenantListEntity>() : mTenantList;
    }

    public void setTenantList(List<TenantListEntity> tenantList) {
        mTenantList = tenantList;
    }

    /**
     * One tenant; ifSelect is only kept on the client, for the tenant picker.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class TenantListEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        @JsonProperty("code")
        private String mCode;

        @JsonProperty("name")
        private String mName;

        private boolean mIfSelect;

        public String getCode() {
            return mCode;
        }

        public void setCode(String code) {
            mCode = code;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public boolean getIfSelect() {
            return mIfSelect;
        }

        public void setIfSelect(boolean ifSelect) {
            mIfSelect = ifSelect;
        }
    }
}
