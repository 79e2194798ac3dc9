package com.bratavik.android.truck.manager.net.entity;

/**
 * Tenants (organisations) the phone number can sign in to.
 */
public class GetTenantListResponse extends BaseSingleEntityResponse<GetTenantListEntity> {

    private static final long serialVersionUID = 1L;
}
