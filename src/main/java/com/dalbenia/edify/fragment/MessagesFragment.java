/*
 * Shows a user's messages in a pull-to-refresh list fetched from the server through Retrofit, with
 * a search box in the options menu that filters them. onActivityCreated reads the stored user id
 * and calls setUpIds, which wires the list and starts the first load. Pulling down calls
 * getParentMessages with maxId as a bound, and pulling up calls getOldParentMessages with minId.
 * Each response is merged into mMessagesListDup, the full unfiltered set, then copied to
 * mMessagesList, sorted by descending numeric message id and bound to a new adapter. Searching
 * only rebuilds mMessagesList from mMessagesListDup, so clearing the query brings back every
 * loaded message.
 */
package com.dalbenia.edify.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.edify.DB.MyClassBoardDB;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.MessagesAdapter;
import com.dalbenia.edify.model.MessagesModelClass;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MessagesFragment extends Fragment implements SearchView.OnQueryTextListener {
    public Context context;
    public SharedPreferences mSharedPref;
    public Activity activity;
    public Typeface fontMuseo;
    public String mUserId, mStudentEnrollmentID;
    public TransparentProgressDialog mProgressbar;

    /**
     * List the adapter is built on; after a search it holds only the matches and is a different
     * list object.
     */
    public ArrayList<MessagesModelClass> mMessagesList = new ArrayList<MessagesModelClass>();
    /**
     * Every message loaded so far, kept in arrival order rather than sorted; fetches merge into it
     * and searches read from it.
     */
    public ArrayList<MessagesModelClass> mMessagesListDup = new ArrayList<MessagesModelClass>();
    public TextView mShowNodataText;
    public MessagesAdapter mMessageAdapter;

    public ListView mListView;
    public PullToRefreshListView mPullRefreshListView;
    /**
     * Largest and smallest loaded message ids, sent as bounds on later fetches; they stay 0 and -1
     * until a response carrying messages sets them.
     */
    public long minId = -1, maxId = 0;
    /**
     * True until the first response with a body arrives; it gates the progress dialog and the
     * one-time setting of minId from a pull-down load.
     */
    public boolean isFirstHit = true;
    public SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_messages, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The fallback is the field's current value, which is null on first creation; the fetch
        // methods pass this through Integer.parseInt, so a missing or non-numeric id throws there.
        mUserId =mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID =mSharedPref.getString("studentEnrollmentIdKey",mStudentEnrollmentID);
        setUpIds();
        new MyClassBoardDB(context);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Get the search menu.

        MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchMenu.setVisible(true);
        // Get SearchView object.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        EditText searchEditTextText = getSearchEditTextView();

        searchEditTextText.setTextColor(Utility.getColor(context, R.color.white));
        searchEditTextText.setHintTextColor(Utility.getColor(context, R.color.white));
        Utility.setCursorColor(searchEditTextText, getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(this);

    }
    /**
     * Reaches the SearchView's inner text field through appcompat's id for the query box.
     */
    private EditText getSearchEditTextView() {
        return searchView.findViewById(androidx.appcompat.R.id.search_src_text);
    }
    /**
     * Looks views up through getView, so it must run after onCreateView. Both the list and the
     * no-data text start hidden, and the first response decides which one shows.
     */
    public final void setUpIds() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mShowNodataText = getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setTypeface(fontMuseo);

        mPullRefreshListView = getView().findViewById(R.id.listview_messages);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Header label with the time this refresh began, showing date and time in
                // abbreviated form.
                String label = DateUtils.formatDateTime(context, System
                                .currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Resetting the query fires onQueryTextChange with an empty string, which restores
                // mMessagesList from mMessagesListDup before the fetch merges in new items.
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                loadMessagesData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                loadOldMessagesData();
            }

        });
        // BOTH enables pull-down and pull-up, which go to the newer and older loads respectively.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setVisibility(View.GONE);
        mShowNodataText.setVisibility(View.GONE);
        mMessagesList.clear();
        mMessagesListDup.clear();
        loadMessagesData();
    }

    /**
     * Without a connected network it shows a toast and ends the refresh animation itself, since no
     * request callback will arrive to do it.
     */
    public final void loadMessagesData() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {

            getParentMessages();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Requests messages with -1 and maxId as the id arguments (maxId is 0 on the first call). Only
     * the first load shows the progress dialog; later loads rely on the pull header.
     */
    public final void getParentMessages() {
        if (isFirstHit) {
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        String apiKey = Utility.getSchoolApiKey(context);
        Call<ArrayList<MessagesModelClass>> messagesCall = ApiClient.getClient1(context).create(ApiInterface.class)
                .getParentMessages(Integer.parseInt(mUserId), -1L, maxId, apiKey);
        messagesCall.enqueue(new Callback<ArrayList<MessagesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MessagesModelClass>> call, Response<ArrayList<MessagesModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Ends the pull animation on every response, whether or not it carries messages.
                mPullRefreshListView.onRefreshComplete();
                if (response != null && response.body() != null) {
                    ArrayList<MessagesModelClass> messagesList = response.body();
                    // An empty batch leaves mMessagesList untouched, so the current display is
                    // redrawn as it is.
                    if (messagesList != null && messagesList.size() > 0) {
                        // Rebuilds the list as all previously loaded messages followed by the new
                        // batch.
                        mMessagesList.clear();
                        for (MessagesModelClass ms : mMessagesListDup) {
                            mMessagesList.add(ms);
                        }
                        for (MessagesModelClass model : messagesList) {
                            mMessagesList.add(model);
                        }

                    }
                    if (mMessagesList.size() > 0) {
                        // mMessagesListDup is refreshed before the sort, so it keeps arrival order
                        // while only the displayed list is sorted.
                        mMessagesListDup.clear();
                        mMessagesListDup.addAll(mMessagesList);
                        // Orders by numeric message id, highest first; for example, ids 3, 9 and 5
                        // become 9, 5, 3. Each id must parse as an int.
                        Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
                            @Override
                            public int compare(MessagesModelClass lhs, MessagesModelClass rhs) {
                                return Integer.parseInt(rhs.getMessageId()) - Integer.parseInt(lhs.getMessageId());
                            }
                        });
                        // After sorting, index 0 holds the largest id and the last index the
                        // smallest; loaded ids 7, 6, 5, 4, 3 give maxId 7 and, on the first hit
                        // only, minId 3.
                        maxId = Integer.parseInt(mMessagesList.get(0).getMessageId());
                        if (isFirstHit) {
                            minId = Integer.parseInt(mMessagesList.get(mMessagesList.size() - 1).getMessageId());
                        }
                        // A new adapter is created on each response; selecting position 0 scrolls
                        // back to the highest id.
                        mMessageAdapter = new MessagesAdapter(context, mMessagesList);
                        mListView.setAdapter(mMessageAdapter);
                        mListView.setSelection(0);
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                    // Cleared even when the first response had no messages, so minId is then set
                    // only by a later pull-up load.
                    if (isFirstHit) {
                        isFirstHit = false;
                    }
                }else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MessagesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                mPullRefreshListView.onRefreshComplete();
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void loadOldMessagesData() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {

            getOldParentMessages();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Uses the same merge as getParentMessages but sends minId and 0 as the id arguments. It moves
     * minId down to the smallest loaded id and never opens the dialog itself.
     */
    public final void getOldParentMessages() {
        String apiKey = Utility.getSchoolApiKey(context);
        Call<ArrayList<MessagesModelClass>> messagesArrayCall = ApiClient.getClient1(context).create(ApiInterface.class)
                .getParentMessages(Integer.parseInt(mUserId), minId, 0L, apiKey);

        messagesArrayCall.enqueue(new Callback<ArrayList<MessagesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<MessagesModelClass>> call, Response<ArrayList<MessagesModelClass>> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                mPullRefreshListView.onRefreshComplete();
                if (response != null && response.body() != null) {
                    ArrayList<MessagesModelClass> messagesList = response.body();
                    if (messagesList != null && messagesList.size() > 0) {
                        mMessagesList.clear();
                        for (MessagesModelClass ms : mMessagesListDup) {
                            mMessagesList.add(ms);
                        }
                        for (MessagesModelClass messagesModelClass : messagesList) {
                            mMessagesList.add(messagesModelClass);
                        }
                    }
                    if (mMessagesList.size() > 0) {
                        mMessagesListDup.clear();
                        mMessagesListDup.addAll(mMessagesList);
                        Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
                            @Override
                            public int compare(MessagesModelClass lhs, MessagesModelClass rhs) {
                                return Integer.parseInt(rhs.getMessageId()) - Integer.parseInt(lhs.getMessageId());
                            }
                        });
                        // The smallest id after sorting becomes the bound for the next pull-up.
                        minId = Integer.parseInt(mMessagesList.get(mMessagesList.size() - 1).getMessageId());
                        mMessageAdapter = new MessagesAdapter(context, mMessagesList);
                        mListView.setAdapter(mMessageAdapter);
                        // Selects the position just past the previously loaded count. For example,
                        // 10 loaded plus 4 fetched selects index 10, which is the first new
                        // message when every fetched id is below the loaded ones.
                        if (messagesList != null && messagesList.size() > 0) {
                            mListView.setSelection(mMessagesList.size() - messagesList.size());
                        }
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                }else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MessagesModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                mPullRefreshListView.onRefreshComplete();
                Utility.showAlertDialog(activity);
            }
        });

    }

    @Override
    public void onPause() {
        // Dismissing the progressbar when the fragment is paused
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 0) {
            ArrayList<MessagesModelClass> filteredList = new ArrayList<MessagesModelClass>();
            for (int i = 0; i < mMessagesListDup.size(); i++) {
                MessagesModelClass messageModel = mMessagesListDup.get(i);
                String subject = messageModel.getSubject();
                String message = messageModel.getMessage();
                String date = messageModel.getCreatedDate();
                // Subject, message and date must all be non-null; for example, the query "exam"
                // matches the subject "Exam Schedule".
                if (subject.toLowerCase().contains(newText.toLowerCase())
                        || message.toLowerCase().contains(
                        newText.toLowerCase())
                        || date.toLowerCase().contains(
                        newText.toLowerCase())) {

                    filteredList.add(messageModel);
                }
            }
            // Assigns a fresh list, so the previous adapter's list object is left as it was.
            mMessagesList = filteredList;
        } else {
            // mMessagesList is never assigned mMessagesListDup, so clearing one leaves the other's
            // contents intact.
            mMessagesList.clear();
            mMessagesList.addAll(mMessagesListDup);
        }
        addDataToView();
        return false;

    }

    /**
     * Sorts whatever mMessagesList holds by descending id and binds it to a new adapter, or shows
     * the no-data text when nothing matched.
     */
    public final void addDataToView() {
        if (mMessagesList.size() > 0) {
            Collections.sort(mMessagesList, new Comparator<MessagesModelClass>() {
                @Override
                public int compare(MessagesModelClass lhs, MessagesModelClass rhs) {
                    return Integer.parseInt(rhs.getMessageId()) - Integer.parseInt(lhs.getMessageId());
                }
            });
            mMessageAdapter = new MessagesAdapter(context, mMessagesList);
            mMessageAdapter.notifyDataSetChanged();
            mListView.setAdapter(mMessageAdapter);
            mShowNodataText.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.VISIBLE);
        } else {
            mShowNodataText.setVisibility(View.VISIBLE);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedPref.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MESSAGES", bundle);
    }
}
