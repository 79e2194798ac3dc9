package com.g7e6.clogin.ext

import androidx.lifecycle.viewModelScope
import com.g7e6.clogin.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a login API call on the IO dispatcher and hands its result (or failure) back on the view
 * model's scope.
 */
fun <T> BaseViewModel.launchApiRequest(
    block: suspend () -> T,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = { it.printStackTrace() }
) {
    viewModelScope.launch {
        try {
            val result = withContext(Dispatchers.IO) { block() }
            onSuccess(result)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
