/*
 * ORMLite entity for the domain table, keyed by host and carrying a user id. cacheFiles is a
 * foreign collection that ORMLite fills with the StorageEntry rows pointing back to this domain,
 * so StorageEntry needs a foreign field of type Domain.
 */
package com.bratavik.android.truck.manager.storage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "domain")
public class Domain {
    public static final String COLUMN_HOST = "host";

    @DatabaseField(columnName = COLUMN_HOST, id = true)
    private String host;

    @ForeignCollectionField
    private Collection<StorageEntry> cacheFiles;

    @DatabaseField(columnName = "user_id")
    private String userId;


    public String getHost() {
        return host;
    }

    public Collection<StorageEntry> getCacheFiles() {
        return cacheFiles;
    }

    public String getUserId() {
        return userId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCacheFiles(Collection<StorageEntry> cacheFiles) {
        this.cacheFiles = cacheFiles;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
