/*
 * Wraps one UploadFileEntity so it can travel as a single object; the reference is stored as given
 * and starts null.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.entity.UploadFileEntity;

public class UploadFileHolder {
    private UploadFileEntity uploadFile;

    public UploadFileEntity getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(UploadFileEntity uploadFile) {
        this.uploadFile = uploadFile;
    }
}
