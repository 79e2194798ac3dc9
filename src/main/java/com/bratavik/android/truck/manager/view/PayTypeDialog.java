/*
 * Lets the user pick a payment method from a list in a dialog, marking methods that are inactive
 * or hold too little money. Callers build it with newInstance, then supply the method list, a
 * required amount and an item click listener before the fragment reaches onActivityCreated.
 * onCreate makes the adapter, and createContentView inflates the title and list and hides the
 * positive button and horizontal line. onActivityCreated then joins adapter, data and listener.
 * The adapter lays out each row by payment type (1 and 3 wallet, 4 loan), compares each method's
 * amount with the required amount, and decides which rows accept taps.
 */
package com.bratavik.android.truck.manager.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.monitor.Analytics;
import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.net.entity.PayTypeEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * describe: 支付方式选择弹窗
 */
public class PayTypeDialog extends BaseDialog {
    private static final String ARG_TITLE = "title";

    /**
     * Copy of the caller's list, kept until onActivityCreated hands it to the adapter; setPayTypes
     * clears it first, so a null or empty argument leaves it empty.
     */
    List<PayTypeEntity> payTypes = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener;
    private ListView listView;
    private TextView titleView;
    private PayTypeAdapter adapter;
    /**
     * Amount every method is compared against; passed on to the adapter as minAmount.
     */
    private long balance;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static PayTypeDialog newInstance(String title) {
        PayTypeDialog fragment = new PayTypeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only fills the fields and never touches the adapter, which copies the list in
     * onActivityCreated, so calls made after that point don't change the visible rows.
     */
    public void setPayTypes(List<PayTypeEntity> payTypes, long balance) {
        this.payTypes.clear();
        if (payTypes != null && payTypes.size() > 0) {
            this.payTypes.addAll(payTypes);
        }
        this.balance = balance;
    }

    /**
     * Stores the title in the arguments so a later createContentView reads it, and sets it at once
     * when the title view already exists.
     */
    public void setTitle(String title) {
        getArgs().putString(ARG_TITLE, title);

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private int resolveColor(int id) {
        return getActivity().getResources().getColor(id);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_pay_content, null);
        titleView = (TextView) view.findViewById(R.id.title);
        String title = getArguments().getString(ARG_TITLE);
        // An empty or null title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        listView = (ListView) view.findViewById(R.id.select_content);
        // Tapping a row is the only action, so the positive button and the horizontal line are
        // hidden.
        getPositiveButton().setVisibility(View.GONE);
        getHorizontalLine().setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreate and createContentView, so adapter and listView both exist here; the
        // data and listener set by this point are the ones the list shows and uses.
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(adapter);
        adapter.setData(payTypes, balance);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view is built, so it exists by the time onActivityCreated attaches
        // it.
        adapter = new PayTypeAdapter();
    }

    private class PayTypeAdapter extends BaseAdapter {

        private List<PayTypeEntity> items = new ArrayList<>();
        /**
         * Required amount: a method counts as enough when its amount is at least this value.
         */
        private long minAmount;

        public void setData(List<PayTypeEntity> items, long minAmount) {
            this.minAmount = minAmount;
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }

            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PayTypeEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills the title and description of one row for types 1, 3 and 4; any other type leaves
         * both empty. An inactive method (isCanCreateOrder false) shows the not-active label in
         * colour C2 and skips the balance check. An active method short of funds gets the
         * not-enough title in colour C6, with the part from the full-width parenthesis onward in
         * red; for wallet types the transfer view is also shown. Every active method, short or
         * not, shows its formatted amount as the description.
         */
        private void bindRow(TextView titleView, TextView descView, TextView tv, int position, boolean isEnough) {
            PayTypeEntity entity = items.get(position);
            String balance = AppUtils.formatMoneyTwoDecimals(entity.getAmount());
            String title = "";
            String desc = "";
            boolean isError = false;
            switch (entity.getType()) {
                // wallet payment types
                case 1:
                case 3: {
                    title = getString(R.string.title_webank_wallet_normal);
                    if (!entity.isCanCreateOrder()) {
                        desc = getString(R.string.label_not_active);
                        descView.setTextColor(resolveColor(R.color.C2));
                        // Leaves the case early, so an inactive wallet never gets the balance text
                        // or the not-enough styling.
                        break;
                    } else if (!isEnough) {
                        title = getString(R.string.title_webank_wallet_not_enough);
                        titleView.setTextColor(resolveColor(R.color.C6));
                        isError = true;
                        tv.setVisibility(View.VISIBLE);
                    }
                    desc = getString(R.string.label_pay_type_balance, balance);
                    break;
                }

                // loan payment
                case 4: {
                    title = getString(R.string.title_webank_loan_normal);
                    if (!entity.isCanCreateOrder()) {
                        desc = getString(R.string.label_not_active);
                        descView.setTextColor(resolveColor(R.color.C2));
                        break;
                    } else if (!isEnough) {
                        title = getString(R.string.title_webank_loan_not_enough);
                        titleView.setTextColor(resolveColor(R.color.C6));
                        isError = true;
                    }
                    desc = getString(R.string.label_pay_type_loan_balance, balance);
                    break;
                }
                default:
                    break;
            }

            if (isError) {
                titleView.setText(highlightFromParen(title));
            } else {
                titleView.setText(title);
            }
            descView.setText(desc);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayTypeEntity entity = items.get(position);
            // Inflates a new row only when the list offers no recycled one.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.pay_select_item, null);
            }

            ImageView icon = ViewUtils.findView(convertView, R.id.pay_type_icon);
            TextView title = ViewUtils.findView(convertView, R.id.pay_type_title);
            TextView describe = ViewUtils.findView(convertView, R.id.pay_type_desc);
            ImageView line = ViewUtils.findView(convertView, R.id.separate_line);
            TextView tv = ViewUtils.findView(convertView, R.id.pay_transfer);
            // Recycled rows may carry styling from an earlier position, so the transfer view,
            // divider and both text colours are reset here before bindRow changes them.
            tv.setVisibility(View.GONE);

            line.setVisibility(View.VISIBLE);
            describe.setTextColor(resolveColor(R.color.C6));
            title.setTextColor(resolveColor(R.color.C0));
            // Example: amount 5000 against minAmount 8000 gives false, so an active method of that
            // amount gets the not-enough title.
            boolean isEnough = entity.getAmount() >= minAmount;

            switch (entity.getType()) {
                // wallet payment types
                case 1:
                case 3: {
                    icon.setImageResource(R.drawable.etc_icon_weipay);
                    bindRow(title, describe, tv, position, isEnough);
                    break;
                }

                // loan payment
                case 4: {
                    icon.setImageResource(R.drawable.etc_icon_loan);
                    bindRow(title, describe, tv, position, isEnough);
                    // When the list holds at most two rows, the loan row's separator line is
                    // hidden.
                    if (items.size() <= 2) {
                        line.setVisibility(View.GONE);
                    }
                    break;
                }

                default:
                    break;
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            PayTypeEntity entity = getItem(position);
            // A row is disabled only for an active loan method (type 4) whose amount is below
            // minAmount; wallet rows and inactive methods stay tappable. Example: type 4, active,
            // amount 100, minAmount 200 gives false.
            return !entity.isCanCreateOrder() || entity.getType() != 4 || entity.getAmount() >= minAmount;
        }
    }

    private SpannableString highlightFromParen(String text) {
        // Colours red everything from the full-width opening parenthesis to the end of the text;
        // bindRow uses it only for the not-enough titles.
        int index = text.indexOf("（");
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        ss.setSpan(span, index, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);

        super.onResume();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);

        super.onPause();


    }

    /**
     * Alias of setPayTypes with the same timing rule: it takes effect only if called before
     * onActivityCreated.
     */
    public void setData(List<PayTypeEntity> payTypes, long balance) {
        setPayTypes(payTypes, balance);
    }

    /**
     * Alias of setItemClickListener; the listener reaches the list only in onActivityCreated.
     */
    public void setListener(AdapterView.OnItemClickListener listener) {
        setItemClickListener(listener);
    }
}
