package com.bratavik.android.truck.manager.net.entity;

/**
 * Reply to the SMS code request of phone binding.
 */
public class BindPhoneSmsResponse extends BaseSingleEntityResponse<PhoneSmsEntity> {

    private static final long serialVersionUID = 1L;
}
