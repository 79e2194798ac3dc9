package com.bratavik.android.truck.manager.net.entity.smarteye;

/**
 * One page of smart-eye photos, with the server time of the reply.
 */
public class SmartEyePhotoListResponse extends BaseSmartEyePageObjectResponse<SmartEyePhotoEntity> {

    private static final long serialVersionUID = 1L;
}
