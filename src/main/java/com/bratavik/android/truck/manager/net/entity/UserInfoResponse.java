/*
 * Binds a single-entity reply carrying a UserInfoEntity. It also supplies an ObjectCache converter
 * that stores the response in the form EncryptUtils.encryptObject returns and rebuilds it through
 * decryptObject when the stored form is a String.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.EncryptUtils;

import app.cache.ObjectCache;

import java.io.Externalizable;
import java.io.Serializable;

public class UserInfoResponse extends BaseSingleEntityResponse<UserInfoEntity> implements Externalizable {

    private static final long serialVersionUID = 1L;

    public static class UserInfoConvert implements ObjectCache.Converter<UserInfoResponse> {

        @Override
        public UserInfoResponse recoverFrom(Serializable serializable) {
            // Anything that is not a String, null included, yields null instead of an attempt to
            // decrypt.
            if (serializable instanceof String) {
                return (UserInfoResponse) EncryptUtils.getInstance(
                        BaseApplication.sApplication)
                        .decryptObject((String) serializable);
            }
            return null;
        }

        @Override
        public Serializable transformTo(UserInfoResponse userInfoResponse) {
            // The converter keeps no state of its own; each call fetches the EncryptUtils instance
            // again.
            return EncryptUtils.getInstance(BaseApplication.sApplication).encryptObject(userInfoResponse);
        }


    }

}
