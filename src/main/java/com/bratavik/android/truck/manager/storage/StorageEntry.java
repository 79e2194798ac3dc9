/*
 * ORMLite mapping of one stored key/value pair in the storage_data table, tied to its Domain
 * through a foreign column.
 */
package com.bratavik.android.truck.manager.storage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "storage_data")
public class StorageEntry {

    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_DOMAIN_HOST = "domain_host";
    public static final String COLUMN_SCHEMA = "schema";

    /**
     * key is the primary id, so the table holds at most one row per key across all domains, and
     * createOrUpdate in LocalStorageHelper matches on it.
     */
    @DatabaseField(columnName = COLUMN_KEY, id = true)
    private String key;

    @DatabaseField(columnName = "value")
    private String value;

    /**
     * Stored as a foreign reference in domain_host, the same name as COLUMN_DOMAIN_HOST. It can't
     * be null and is refreshed from the domain table when an entry is read.
     */
    @DatabaseField(columnName = "domain_host", foreign = true, foreignAutoRefresh = true, canBeNull = false)
    private Domain domain;

    @DatabaseField(columnName = COLUMN_SCHEMA)
    private String schema;

    public Domain getDomain() {
        return domain;
    }

    public String getKey() {
        return key;
    }

    public String getSchema() {
        return schema;
    }

    public String getValue() {
        return value;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
