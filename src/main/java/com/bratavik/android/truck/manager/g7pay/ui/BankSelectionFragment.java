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
import com.bratavik.android.truck.manager.g7pay.database.Bank;
import com.bratavik.android.truck.manager.g7pay.ui.loader.BankLoader;
import com.bratavik.android.truck.manager.g7pay.ui.view.QuickSearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser of the card's bank: the stored banks by first letter, with a letter bar that jumps to
 * the first bank of a letter.
 */
public class BankSelectionFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Bank>> {

    /**
     * Implemented by the host activity.
     */
    public interface BankSelectionListener {
        void onBankPicked(Bank bank);
    }

    private static final int LOADER_BANKS = 3;

    private BankSelectionListener listener;
    private final List<Bank> banks = new ArrayList<Bank>();
    private BaseAdapter adapter;
    private ListView listView;
    private TextView letterOverlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.g7pay_bank_selection, container, false);
        listView = (ListView) view.findViewById(R.id.g7pay_bank_list);
        letterOverlay = (TextView) view.findViewById(R.id.g7pay_letter_overlay);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return banks.size();
            }

            @Override
            public Bank getItem(int position) {
                return banks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = convertView instanceof TextView ? (TextView) convertView
                        : (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.gpay_letter, parent, false);
                item.setText(banks.get(position).getBank());
                return item;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onBankPicked(banks.get(position));
                }
            }
        });
        QuickSearchBar searchBar = (QuickSearchBar) view.findViewById(R.id.g7pay_quick_search);
        searchBar.setOnLetterChangedListener(new QuickSearchBar.LetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                letterOverlay.setText(letter);
                int position = findFirstPosition(letter);
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        });
        searchBar.setOnTouchStateChangedListener(new QuickSearchBar.TouchStateChangedListener() {
            @Override
            public void onTouchStateChanged(boolean isTouched) {
                letterOverlay.setVisibility(isTouched ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }

    /**
     * Position of the first bank under the letter (or "#"); the bar's first label, which is no
     * letter, is the top of the list. -1 when no bank has that letter.
     */
    private int findFirstPosition(String letter) {
        if (letter.charAt(0) > 'Z') {
            return banks.isEmpty() ? -1 : 0;
        }
        for (int i = 0; i < banks.size(); i++) {
            if (letter.equals(banks.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BankSelectionListener) {
            listener = (BankSelectionListener) getActivity();
        }
        getLoaderManager().initLoader(LOADER_BANKS, null, this);
    }

    @Override
    public Loader<List<Bank>> onCreateLoader(int id, Bundle args) {
        return new BankLoader(getActivity(), getClass().getName(), args);
    }

    @Override
    public void onLoadFinished(Loader<List<Bank>> loader, List<Bank> data) {
        banks.clear();
        if (data != null) {
            banks.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<Bank>> loader) {
        banks.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_g7pay_bank_selection);
    }
}
