/*
 * Holds an organization's address, contact, id, name, code and root, read from annotated fields
 * only. It is Serializable with a fixed version id, so it can travel inside Java-serialized
 * objects.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LoginOrgansEntity implements Serializable{
    /**
     * Changing this id makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("contact")
    private String mContact;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("name")
    private String mName;

    /**
     * The key is orgcodes, plural, though the field and accessors use the singular name; the value
     * is one raw string and is not split here.
     */
    @JsonProperty("orgcodes")
    private String mOrgCode;

    /**
     * Read from the key orgroot and stored as received.
     */
    @JsonProperty("orgroot")
    private String mOrgRoot;

    public String getAddress() {
        return mAddress;
    }

    public String getContact() {
        return mContact;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public String getOrgRoot() {
        return mOrgRoot;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setContact(String contact) {
        this.mContact = contact;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOrgCode(String orgCode) {
        this.mOrgCode = orgCode;
    }

    public void setOrgRoot(String orgRoot) {
        this.mOrgRoot = orgRoot;
    }

}
