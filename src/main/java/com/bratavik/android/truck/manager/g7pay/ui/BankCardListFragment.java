package com.bratavik.android.truck.manager.g7pay.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.bratavik.android.truck.manager.g7pay.net.BaseHttpClientProxy;
import com.bratavik.android.truck.manager.g7pay.net.BindResultQueryResponse;
import com.bratavik.android.truck.manager.g7pay.net.RequestHelper;
import com.bratavik.android.truck.manager.g7pay.ui.loader.BindBankLoader;
import com.bratavik.android.truck.manager.g7pay.ui.loader.BindResultLoader;
import com.bratavik.android.truck.manager.g7pay.ui.view.BankItemView;
import com.bratavik.android.truck.manager.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bound bank cards ("user_id" argument): the cards are queried from the server and
 * stored (loader 2), or read from the store when the query fails (loader 1). A card opens its
 * unbinding page; the add button opens the card form.
 */
public class BankCardListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<BindBank>> {

    /**
     * Implemented by the host activity.
     */
    public interface BankCardListListener {
        void onAddCardRequested();

        void onUnbindRequested(BindBank entity, int position);
    }

    private BankCardListListener listener;
    private String userId;
    private CardAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.g7pay_bank_card_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.g7pay_card_list);
        emptyView = (TextView) view.findViewById(R.id.g7pay_card_empty);
        adapter = new CardAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onUnbindRequested(adapter.getItem(position), position);
                }
            }
        });
        view.findViewById(R.id.g7pay_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddCardRequested();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BankCardListListener) {
            listener = (BankCardListListener) getActivity();
        }
        userId = getArguments() == null ? null : getArguments().getString("user_id");
        refreshList();
    }

    /**
     * Queries the bound cards again.
     */
    public void refreshList() {
        if (isFinishing()) {
            return;
        }
        showLoadingDialog(getActivity(), true);
        RequestHelper.queryBindResult(getActivity(), userId,
                new BaseHttpClientProxy.PayLoaderCallBack<BindResultQueryResponse>() {
                    @Override
                    public void onSuccess(int responseCode, BindResultQueryResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        if (response != null && response.isSuccess()) {
                            Bundle args = buildLoaderArgs();
                            args.putString("bind_cards", JsonUtils.toJson(response));
                            getLoaderManager().restartLoader(2, args, BankCardListFragment.this);
                        } else {
                            if (response != null) {
                                showMessage(response.getMessage());
                            }
                            getLoaderManager().restartLoader(1, buildLoaderArgs(), BankCardListFragment.this);
                        }
                    }

                    @Override
                    public void onError(int responseCode, Throwable throwable) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        showNetworkError();
                        getLoaderManager().restartLoader(1, buildLoaderArgs(), BankCardListFragment.this);
                    }

                    @Override
                    public void onSignatureError() {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        showSignatureError();
                        getActivity().finish();
                    }
                });
    }

    private Bundle buildLoaderArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        return bundle;
    }

    @Override
    public Loader<List<BindBank>> onCreateLoader(int id, Bundle args) {
        if (id == 2) {
            return new BindResultLoader(getActivity(), getDbHelper(), args);
        }
        return new BindBankLoader(getActivity(), getDbHelper(), args);
    }

    @Override
    public void onLoadFinished(Loader<List<BindBank>> loader, List<BindBank> data) {
        adapter.setCards(data);
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<BindBank>> loader) {
        adapter.setCards(null);
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_g7pay_bank_cards);
    }

    private final class CardAdapter extends BaseAdapter {

        private final List<BindBank> cards = new ArrayList<BindBank>();

        void setCards(List<BindBank> data) {
            cards.clear();
            if (data != null) {
                cards.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public BindBank getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankItemView item = convertView instanceof BankItemView ? (BankItemView) convertView
                    : new BankItemView(getActivity());
            item.setContent(cards.get(position));
            return item;
        }
    }
}
