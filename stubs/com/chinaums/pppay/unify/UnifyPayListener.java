// Stand-in for the China UMS unified payment SDK's UnifyPayListener (com.chinaums.pppay.unify).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
