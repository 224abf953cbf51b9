/*
 * Supplies the fragment for each tab of the impress account pager, with the number of pages set by
 * the caller. getItem builds a new ImpressAccountTransactionsFragment each time the pager asks.
 * Position 0 gets the deposits copied into a list typed as transactions, and every other position
 * gets the transactions list itself.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.ImpressAccountTransactionsFragment;
import com.dalbenia.edify.model.DepositsModelClass;
import com.dalbenia.edify.model.TransactionsModelClass;

import java.util.ArrayList;

/**
 * The impress account's pages: the deposits (tab 0) and the transactions (tab 1), each listed by ImpressAccountTransactionsFragment.
 */
public class ImpressAccountPagerAdapter extends FragmentStatePagerAdapter {
    public int mNumOfTabs;
    public ArrayList<DepositsModelClass> depositList;
    public ArrayList<TransactionsModelClass> transactionList;

    public ImpressAccountPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<DepositsModelClass> deposits, ArrayList<TransactionsModelClass> transactions) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.depositList = deposits;
        this.transactionList = transactions;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The copy compiles because DepositsModelClass entries fit a TransactionsModelClass
            // list. With three tabs, position 2 would also show the transactions.
            return new ImpressAccountTransactionsFragment(new ArrayList<TransactionsModelClass>(depositList));
        }
        return new ImpressAccountTransactionsFragment(transactionList);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
