/*
 * Lists a student's notes for one topic and lets them be created, edited or deleted through the
 * remote API. setUpIds reads the student id from preferences and the topic identifiers from the
 * intent, then hides both the list and the empty label until data arrives. Every onResume fetches
 * the notes again, so the list reflects changes made in the note editor. The list adapter receives
 * this activity as its EditDeleteNote callback, and editDeleteNote sends the note either to
 * saveLearningNotes or to deleteLearningNotes. Each request shows the shared progress dialog first
 * and closes it on every response path. After a save or delete, the server's message is shown and
 * its OK button fetches the list again.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.adapter.LearningNotesAdapter;
import com.dalbenia.edify.interfaces.EditDeleteNote;
import com.dalbenia.edify.model.LearningNoteModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearningTopicNoteActivity extends AppCompatActivity implements EditDeleteNote
{
    public Context context;
    public ListView mNotes;
    /**
     * The activity itself, used as the owner of dialogs and passed to the adapter. context holds
     * only the application context.
     */
    public Activity activity;
    /**
     * This activity seen through the callback interface, so the adapter can call back into
     * editDeleteNote.
     */
    public EditDeleteNote editDeleteNote;
    public TextView mNoDataFoundTv;
    /**
     * One spinner shared by the fetch, save and delete requests. Each request shows it only if it
     * is hidden and closes it only if it is showing.
     */
    public TransparentProgressDialog mProgressbar;
    public SharedPreferences mSharedPref;
    public String topicName = "", studentEnrollmentId = "0", subjectGUID = "";
    public int topicId, chapterId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_note);

        activity = this;
        context = getApplicationContext();
        editDeleteNote = this;

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setUpIds();
    }

    public final void setUpIds()
    {
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Keeps the "0" default when no enrollment id has been stored.
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // Expects the extras that LearningTopicDescriptionActivity puts on its note intent.
        // Missing ints become 0 and a missing topic name falls back to the app name.
        Bundle bundle = getIntent().getExtras();
        topicId = bundle.getInt("TopicId", 0);
        topicName = bundle.getString("TopicName", getResources().getString(R.string.app_name));
        subjectGUID = bundle.getString("SubjectGUID", "");
        chapterId = bundle.getInt("ChapterId", 0);

        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setSubtitle(topicName);

        mNotes = (ListView) findViewById(R.id.lst_notes);
        mNoDataFoundTv = (TextView) findViewById(R.id.noDataTv);
        mNotes.setDividerHeight(0);
        // Both views stay hidden until the first fetch decides whether the list or the empty label
        // is shown.
        mNotes.setVisibility(View.GONE);
        mNoDataFoundTv.setVisibility(View.GONE);
    }

    @Override
    public void editDeleteNote(int noteId, String noteText)
    {
        // Text that is non-empty means save, while null or empty text means delete. For example,
        // ("Revise", 5) saves note 5 and ("", 5) deletes note 5. Both paths require a network
        // connection and otherwise show a toast only.
        if (noteText != null && !noteText.isEmpty())
        {
            if (Utility.hasNetworkConnection(context))
            {
                saveLearningNotes(noteId, noteText);
            }
            else
            {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if (Utility.hasNetworkConnection(context))
            {
                deleteLearningNotes(noteId);
            }
            else
            {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void getLearningNotes() {

        if (mProgressbar != null && !mProgressbar.isShowing())
        {
            mProgressbar.show();
        }

        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The stored enrollment id must be numeric text, because parseInt throws before any
        // request is sent if it is not.
        final retrofit2.Call<ArrayList<LearningNoteModel>> call = apiService.GetLearningNotes(Integer.parseInt(studentEnrollmentId), topicId, Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<LearningNoteModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LearningNoteModel>> call, Response<ArrayList<LearningNoteModel>> response)
            {
                if (response != null && response.body() != null)
                {
                    ArrayList<LearningNoteModel> mLearningNoteList = response.body();
                    // An empty list shows the "no data" label instead of the list. A non-empty
                    // list gets a new adapter on every fetch, which replaces the previous one.
                    if (mLearningNoteList.size() > 0)
                    {
                        LearningNotesAdapter mAdapter = new LearningNotesAdapter(context, activity, mLearningNoteList, editDeleteNote, subjectGUID, chapterId, topicId);
                        mNotes.setAdapter(mAdapter);
                        mNotes.setVisibility(View.VISIBLE);
                        mNoDataFoundTv.setVisibility(View.GONE);
                    }
                    else
                    {
                        mNotes.setVisibility(View.GONE);
                        mNoDataFoundTv.setVisibility(View.VISIBLE);
                    }

                    if (mProgressbar != null && mProgressbar.isShowing())
                    {
                        mProgressbar.dismiss();
                    }
                }
                else
                {
                    // A response with no body is treated like a failed call: the spinner closes
                    // and the shared alert is shown.
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LearningNoteModel>> call, Throwable t)
            {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void saveLearningNotes(final int noteId, final String noteText) {
        if (mProgressbar != null && !mProgressbar.isShowing())
        {
            mProgressbar.show();
        }

        // The note text and id are sent with the student, subject, chapter and topic identifiers
        // read in setUpIds.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("StudentEnrollmentID", studentEnrollmentId);
        map.put("SubjectGUID", subjectGUID);
        map.put("SubjectSyllabusID", String.valueOf(chapterId));
        map.put("TopicID", String.valueOf(topicId));
        map.put("Note", noteText);
        map.put("noteID", String.valueOf(noteId));
        map.put("apikey", Utility.getSchoolApiKey(context));

        final ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        final retrofit2.Call<String> call = apiService.SaveLearningNotes(map);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (mProgressbar != null && mProgressbar.isShowing())
                {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null)
                {
                    String responseStr = response.body();
                    // The dialog uses the activity, not the application context, because a dialog
                    // needs an activity window.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(LearningTopicNoteActivity.this, R.style.MyDialogTheme));

                    // set dialog message
                    alertDialogBuilder.setMessage(responseStr);
                    alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id)
                        {
                            dialog.dismiss();
                            // Reloading the list after OK makes the saved change appear, but only
                            // when online.
                            if (Utility.hasNetworkConnection(context))
                            {
                                getLearningNotes();
                            }
                            else
                            {
                                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }
                else
                {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                if (mProgressbar != null && mProgressbar.isShowing())
                {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    public final void deleteLearningNotes(final int noteId) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // Deletion sends only the note id and the API key.
        map.put("NoteID", String.valueOf(noteId));
        map.put("apikey", Utility.getSchoolApiKey(context));

        final ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        final retrofit2.Call<String> call = apiService.DeleteLearningNotes(map);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (mProgressbar != null && mProgressbar.isShowing())
                {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null)
                {
                    String responseStr = response.body();
                    // Same confirmation flow as a save: the server's message is shown, and OK
                    // reloads the list when the network is available.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(LearningTopicNoteActivity.this, R.style.MyDialogTheme));

                    // set dialog message
                    alertDialogBuilder.setMessage(responseStr);
                    alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id)
                        {
                            dialog.dismiss();
                            if (Utility.hasNetworkConnection(context))
                            {
                                getLearningNotes();
                            }
                            else
                            {
                                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }
                else
                {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up simply closes this screen and returns to whichever activity opened it.
                activity.finish();
                return true;

            case R.id.create_new:
                // Opens the editor with note id 0, empty text and the "Create Note" title. The
                // extra keys here are lower-case, unlike the ones this activity reads. When the
                // editor closes, onResume reloads the list.
                Intent i = new Intent(getApplicationContext(), EditLearningNoteActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("noteId", 0);
                i.putExtra("note", "");
                i.putExtra("subjectGUID", subjectGUID);
                i.putExtra("chapterId", chapterId);
                i.putExtra("topicId", topicId);
                i.putExtra("title", "Create Note");
                startActivity(i);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A local copy of the preferences, read only for the user name attached to the analytics
        // event.
        SharedPreferences mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);

        String authUser = mSharedPref.getString("usernamekey", "");

        Bundle params = new Bundle();
        params.putString("user_name", authUser);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_NOTES", params);

        if (Utility.hasNetworkConnection(context)) {
            // Fetching on every resume keeps the list current after the editor returns, and it
            // also performs the first load after onCreate.
            getLearningNotes();
        }
        else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
