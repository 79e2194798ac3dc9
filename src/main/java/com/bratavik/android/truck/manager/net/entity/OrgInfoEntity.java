/*
 * Organization details: name, contact person, phone number and address, each a string bound to its
 * JSON key.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so Jackson uses only the annotated fields. NON_NULL leaves
 * any null string out of the output, so a missing contact or address is omitted rather than
 * written as null.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OrgInfoEntity {

    /**组织名*/
    @JsonProperty("name")
    private String mName;

    /**联系人*/
    @JsonProperty("contact")
    private String mContact;

    /**电话号码*/
    @JsonProperty("tel")
    private String mPhoneNum;

    /**地址*/
    @JsonProperty("address")
    private String mAddress;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        this.mContact = contact;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.mPhoneNum = phoneNum;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

}
