/*
 * JSON shape for uploading contacts, holding account and mobile strings plus a contacts list; the
 * raw List type leaves the element type unchecked.
 */
package com.bratavik.android.truck.manager.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class UploadContactsEntity {

    @JsonProperty("account")
    public String mAccount;

    @JsonProperty("mobile")
    public String mMobile;

    @JsonProperty("contacts")
    public List mContacts;

}
