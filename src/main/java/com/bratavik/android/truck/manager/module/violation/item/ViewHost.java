/*
 * Abstraction over a view container that binders use to find views by id, which may return null,
 * and to get a non-null Context for resources and dialogs.
 */
package com.bratavik.android.truck.manager.module.violation.item;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ViewHost {

    @Nullable
    <T extends View> T findViewById(@IdRes int id);

    @NonNull
    Context getHostContext();

}
