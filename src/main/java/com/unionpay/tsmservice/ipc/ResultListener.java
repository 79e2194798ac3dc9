package com.unionpay.tsmservice.ipc;

import android.os.Bundle;

/**
 * Told the outcome of one TSM call: the result bundle ("errorCode", and the typed result under
 * "result"), or an error code and description.
 */
public interface ResultListener {

    void onResult(Bundle result);

    void onError(String errorCode, String errorDesc);
}
