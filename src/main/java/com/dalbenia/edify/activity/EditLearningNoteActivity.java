/*
 * Lets the student type a note and sends it to the server. onCreate reads the enrollment id from
 * the stored preferences and the note ids and text from the extras. It also wires the save button,
 * which rejects blank input and checks the network before calling saveLearningNotes. That method
 * posts the trimmed text with the ids and, when the reply has a body, shows that body in a dialog
 * whose Ok button closes the screen.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a note on a topic (noteId 0) or edits one (extras noteId, note, subjectGUID, chapterId,
 * topicId, title). Save sends SaveLearningNotes and shows the server's answer; Ok goes back to the
 * notes, which reload on resume.
 */
public class EditLearningNoteActivity extends AppCompatActivity {

    public Context context;
    public Activity activity;
    public EditText mNote;
    public TransparentProgressDialog mProgressbar;
    /**
     * studentEnrollmentId stays "0" when the stored preference is missing; subjectGUID is empty
     * when the extra is absent.
     */
    public String studentEnrollmentId = "0", subjectGUID = "";
    /**
     * All three come from the extras with 0 as the default; noteId is sent under the key noteID.
     */
    public int noteId, chapterId, topicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_learning_note);
        activity = this;
        context = getApplicationContext();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // The extras are required here, because getExtras is used without a null check.
        Bundle bundle = getIntent().getExtras();
        noteId = bundle.getInt("noteId", 0);
        subjectGUID = bundle.getString("subjectGUID", "");
        chapterId = bundle.getInt("chapterId", 0);
        topicId = bundle.getInt("topicId", 0);
        getSupportActionBar().setTitle(bundle.getString("title", "Note"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mNote = (EditText) findViewById(R.id.edt_note);
        // The note extra pre-fills the box for an edit; with no such extra the box starts empty.
        mNote.setText(bundle.getString("note", ""));
        Button save = (Button) findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so a note of only spaces counts as empty,
                // and the trimmed text is what gets sent.
                String note = mNote.getText().toString().trim();
                if (note.isEmpty()) {
                    Toast.makeText(context, "Please enter note", Toast.LENGTH_SHORT).show();
                } else if (Utility.hasNetworkConnection(context)) {
                    saveLearningNotes(note);
                } else {
                    Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void saveLearningNotes(String note) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("StudentEnrollmentID", studentEnrollmentId);
        map.put("SubjectGUID", subjectGUID);
        // chapterId goes out under the key SubjectSyllabusID; the ids are sent as strings, so a
        // noteId of 12 becomes "12".
        map.put("SubjectSyllabusID", String.valueOf(chapterId));
        map.put("TopicID", String.valueOf(topicId));
        map.put("Note", note);
        map.put("noteID", String.valueOf(noteId));
        map.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        apiService.SaveLearningNotes(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The dialog is not cancelable, so back does not dismiss it; only Ok closes
                    // both the dialog and the screen.
                    new AlertDialog.Builder(new ContextThemeWrapper(EditLearningNoteActivity.this, R.style.MyDialogTheme))
                            .setMessage(response.body())
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                } else {
                    // A missing body, as on an error status, shows the alert and keeps the typed
                    // note on screen.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Dismissed when the screen stops so the spinner is not left up; the callbacks check
        // isShowing before dismissing.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
