/*
 * Displays the transactions page of the impress account pager as a list. The list given to the
 * constructor is stored in the fragment arguments. Once the activity is created, the fragment
 * reads the list back from the arguments and hands it to the list adapter. Each resume logs a
 * page-view analytics event with the stored user name.
 */
package com.dalbenia.edify.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.ImpressAccountTransactionsAdapter;
import com.dalbenia.edify.model.TransactionsModelClass;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ImpressAccountTransactionsFragment extends Fragment {
    public Context context;
    public Activity activity;
    public ListView mTransactions;

    public ArrayList<TransactionsModelClass> transactionList = new ArrayList<>();

    /**
     * The caller's list reference replaces the initial empty list and is handed to the adapter
     * unchanged; the arguments keep it for a page that Android recreates.
     */
    public ImpressAccountTransactionsFragment(ArrayList<TransactionsModelClass> list) {
        transactionList = list;
        Bundle arguments = new Bundle();
        arguments.putSerializable("Transactions", list);
        setArguments(arguments);
    }

    /**
     * Android uses this no-argument form when it recreates the fragment; the page then depends on
     * the restored arguments, since transactionList keeps only its empty default.
     */
    public ImpressAccountTransactionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_impress_account_transactions, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        // Reading from the arguments rather than the field makes a recreated page show the same
        // list, because only the list constructor sets the field.
        transactionList = (ArrayList<TransactionsModelClass>) getArguments().getSerializable("Transactions");

        mTransactions = (ListView) getView().findViewById(R.id.lst_transactions);
        // The adapter gets the application context together with the list taken from the
        // arguments.
        ImpressAccountTransactionsAdapter mTransactionsAdpt = new ImpressAccountTransactionsAdapter(context, transactionList);
        mTransactions.setAdapter(mTransactionsAdpt);

    }
    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences prefs_id1;
        String getuserName;
        // Uses the same event pattern as the parent fragment, under a page-specific event name, so
        // transaction-tab views are counted separately.
        prefs_id1 = context.getSharedPreferences("",Context.MODE_PRIVATE);
        getuserName=prefs_id1.getString("usernamekey","");
        Bundle params = new Bundle();
        params.putString("user_name",getuserName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_IMPRESSACCOUNT_TRANSACTIONS", params);
    }
}
