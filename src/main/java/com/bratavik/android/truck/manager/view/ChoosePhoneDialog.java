/*
 * A list dialog that shows phone entries, one row per ContactEntity with its type and number. It
 * inherits its title, width and click handling from CommonListDialog. createAdapter and
 * setContacts create the adapter lazily, whichever runs first, so both share one instance.
 * Contacts handed to setContacts are therefore the rows the list displays.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.entity.ContactEntity;
import com.bratavik.android.truck.manager.util.ViewUtils;

import java.util.List;

public class ChoosePhoneDialog extends CommonListDialog {

    public static final String DIALOG_TAG="ChoosePhoneDialog";

    private PhoneContactAdapter adapter;


    /**
     * Returns the instance setContacts may already have filled, rather than a fresh empty adapter.
     */
    @Override
    protected BaseAdapter createAdapter() {
        if (adapter == null) {
            adapter = new PhoneContactAdapter(getActivity());
        }
        return adapter;
    }

    public void setContacts(List<ContactEntity> contacts){
        if(adapter ==  null){
            adapter = new PhoneContactAdapter(getActivity());
        }
        adapter.replaceItems(contacts);
    }


    private final class PhoneContactAdapter extends ListAdapter<ContactEntity>{

        private PhoneContactAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ContactEntity contact = (ContactEntity) getItem(position);
            // Reuses a recycled row when the list supplies one, and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.phone_select_item, parent, false);
            }
            TextView phoneType = ViewUtils.findView(convertView, R.id.phone_type);
            TextView phoneNum = ViewUtils.findView(convertView, R.id.phone_num);
            View line = ViewUtils.findView(convertView, R.id.seprate_line);

            phoneType.setText(contact.getType());
            phoneNum.setText(contact.getPhoneNum());

            // The separator is hidden only under the last row: with 3 rows, positions 0 and 1 show
            // it and position 2 does not. Both branches set visibility because a recycled row may
            // carry the other state.
            if(position == getCount() -1){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

}
