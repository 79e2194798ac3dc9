/*
 * Fills the six view fields of TruckGroupEdit from a root view for ButterKnife. Each lookup is by
 * id and uses findRequiredViewAsType, which fails if the view is absent or of the wrong type
 * rather than leaving the field null. unbind nulls the same fields and can run only once.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.FilteredEditText;

public class TruckGroupEdit_ViewBinding implements Unbinder {
    private TruckGroupEdit target;

    @UiThread
    public TruckGroupEdit_ViewBinding(TruckGroupEdit target, View source) {
        // Kept so that unbind can clear the fields of this same object later.
        this.target = target;

        target.mInput = Utils.findRequiredViewAsType(source, R.id.input_group_name, "field 'mInput'", FilteredEditText.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", ImageView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mAddTrucks = Utils.findRequiredViewAsType(source, R.id.group_btn_add_trucks, "field 'mAddTrucks'", TextView.class);
        target.mEditLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'mEditLayout'", LinearLayout.class);
        target.mNoRecordView = Utils.findRequiredViewAsType(source, R.id.no_record_view, "field 'mNoRecordView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckGroupEdit target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInput = null;
        target.mCancel = null;
        target.mListView = null;
        target.mAddTrucks = null;
        target.mEditLayout = null;
        target.mNoRecordView = null;
    }
}
