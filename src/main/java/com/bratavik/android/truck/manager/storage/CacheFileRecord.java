/*
 * ORMLite row of the storage_cache_files table, mapping a resource URL to the local file name it
 * was saved as. url is the non-null primary key, so createOrUpdate keeps at most one file name per
 * URL.
 */
package com.bratavik.android.truck.manager.storage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "storage_cache_files")
public class CacheFileRecord {
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_FILE_NAME = "file_name";

    @DatabaseField(columnName = COLUMN_URL, canBeNull = false, id = true)
    private String url;

    @DatabaseField(columnName = COLUMN_FILE_NAME)
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
