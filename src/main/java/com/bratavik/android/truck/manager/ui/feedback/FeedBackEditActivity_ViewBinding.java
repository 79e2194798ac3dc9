/*
 * Fills FeedBackEditActivity's eight view fields from the layout and clears them on unbind,
 * following ButterKnife's Unbinder pattern. No click listeners are wired here; the activity sets
 * its own in setupViews.
 */
package com.bratavik.android.truck.manager.ui.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.ui.view.NumberTypeEditText;
import com.bratavik.android.truck.manager.ui.album.GalleyPhotoView;

public class FeedBackEditActivity_ViewBinding implements Unbinder {
    private FeedBackEditActivity target;

    /**
     * Searches the window's decor view, so setContentView must run first, as onCreate does before
     * ButterKnife.bind.
     */
    @UiThread
    public FeedBackEditActivity_ViewBinding(FeedBackEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackEditActivity_ViewBinding(FeedBackEditActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view has another
        // type. For example, input_phone must be a NumberTypeEditText and galley must be a
        // GalleyPhotoView.
        target.mModuleTitle = Utils.findRequiredViewAsType(source, R.id.module_title, "field 'mModuleTitle'", TextView.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
        target.mInputMark = Utils.findRequiredViewAsType(source, R.id.input_mark, "field 'mInputMark'", TextView.class);
        target.mAddPhoto = Utils.findRequiredViewAsType(source, R.id.add_photo, "field 'mAddPhoto'", RecyclerView.class);
        target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", NumberTypeEditText.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", TextView.class);
        target.mGalleyPhotoView = Utils.findRequiredViewAsType(source, R.id.galley, "field 'mGalleyPhotoView'", GalleyPhotoView.class);
        target.mInputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInputContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackEditActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so code that touches them must not run
        // after unbind.
        target.mModuleTitle = null;
        target.mInput = null;
        target.mInputMark = null;
        target.mAddPhoto = null;
        target.mInputPhone = null;
        target.mSubmit = null;
        target.mGalleyPhotoView = null;
        target.mInputContent = null;
    }
}
