/*
 * Lists a topic's notes, rendering each note's HTML in a WebView with edit and delete icons.
 * Tapping edit records the note id in the shared noteId field and opens EditLearningNoteActivity
 * with the note text and the subject, chapter and topic ids. Tapping delete asks for confirmation,
 * then calls the EditDeleteNote callback with that note's id and empty text. The constructor also
 * builds a reusable edit dialog whose Save button reports the trimmed text through the same
 * callback, using the noteId field last set by an edit tap. Links in a note open outside the app
 * unless they point at bundled assets.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.EditLearningNoteActivity;
import com.dalbenia.edify.interfaces.EditDeleteNote;
import com.dalbenia.edify.model.LearningNoteModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LearningNotesAdapter extends BaseAdapter {

    public Context mContext;
    public Activity activity;
    /**
     * Replaced by the caller's list in the constructor; rows read it by position on every bind.
     */
    public ArrayList<LearningNoteModel> noteList = new ArrayList<LearningNoteModel>();

    public LayoutInflater inflater;

    public EditDeleteNote editDeleteNote;

    /**
     * Built once in the constructor and reused; holds the EditText read by its Save button.
     */
    public Dialog mEditNoteDialog;
    public EditText mNoteEdt;
    /**
     * Shared state: written by the edit icon's click and read by the edit dialog's Save button.
     */
    public int noteId;

    /**
     * These ids are only passed on as extras when the edit screen is opened.
     */
    public String subjectGUID;
    public int chapterId;
    public int topicId;

    public LearningNotesAdapter(Context context, Activity activity, ArrayList<LearningNoteModel> noteList,
                                EditDeleteNote edd, String subjectGUID, int chapterId, int topicId) {

        mContext = context;
        this.activity = activity;
        this.noteList = noteList;
        this.editDeleteNote = edd;
        this.subjectGUID = subjectGUID;
        this.chapterId = chapterId;
        this.topicId = topicId;

        // Fetched once and reused for every row inflated by getView.
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        Typeface fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        // Must run after the activity is assigned above, because the dialog is created on that
        // activity.
        createEditNoteDialog();
    }

    @Override
    public int getCount() {
        return noteList.size();
    }

    @Override
    public Object getItem(int position) {
        // Both the item and its id are the position itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a fresh row is inflated and wired up; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_note, null);

            holder.mNote = (WebView) convertView.findViewById(R.id.txv_note);
            holder.mEdit = (ImageView) convertView.findViewById(R.id.img_edit);
            holder.mDelete = (ImageView) convertView.findViewById(R.id.img_delete);

            // Note HTML is shown with JavaScript enabled and a 16-point default font.
            holder.mNote.getSettings().setJavaScriptEnabled(true);
            holder.mNote.getSettings().setDefaultFontSize(16);
            holder.mNote.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Any URL containing "android_asset" loads inside the WebView itself.
                    if (url.contains("android_asset")) {
                        return false;
                    }

                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The new-task flag lets startActivity work even when mContext is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no installed app can handle the URL, nothing is launched.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning true keeps the WebView on the note for every non-asset link, even
                    // if the launch was skipped or parsing threw.
                    return true;
                }
            });

            // click event get trigger when we click on image
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tag holds the row's current note model, reset on every bind, so the
                    // listener needs no captured position.
                    LearningNoteModel qd = (LearningNoteModel) v.getTag();
                    noteId = qd.getNoteId();
                    String note = qd.getNote();

                    openEdit(noteId, note);
                }
            });

            // click event get trigger when we click on image
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    LearningNoteModel qd = (LearningNoteModel) v.getTag();

                    // The confirmation uses the adapter's activity wrapped in the app dialog
                    // theme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(activity,
                                    R.style.MyDialogTheme));
                    builder.setMessage("Are you sure, you want to delete");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Empty text tells the shared callback that this is a delete, unlike
                            // the dialog's Save, which passes the entered text.
                            editDeleteNote.editDeleteNote(qd.getNoteId(), "");
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                }
            });

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        LearningNoteModel qd = noteList.get(position);

        // Both icons are re-tagged on every bind so that a recycled row acts on the note it now
        // shows.
        holder.mEdit.setTag(qd);
        holder.mDelete.setTag(qd);

        String note = qd.getNote();
        // For a null or empty note, loadData is not called.
        if (note != null && note.length() > 0) {
            try {

                // Base64 encoding keeps characters such as '#' and '%' in the HTML from being read
                // as URL syntax by loadData. The declared UTF-8 charset matches the encoded bytes.
                String base64 = Base64.encodeToString(note.getBytes("UTF-8"), Base64.DEFAULT);
                holder.mNote.loadData(base64, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 support is required on every Java platform, so this handler is not
                // expected to run.
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Starts the edit screen on a new task, so it also works from a non-Activity context. The
     * title is always "Edit Note".
     */
    public final void openEdit(int noteId, String note) {

        Intent intent = new Intent(mContext, EditLearningNoteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("noteId", noteId);
        intent.putExtra("note", note);
        intent.putExtra("subjectGUID", subjectGUID);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("title", "Edit Note");

        mContext.startActivity(intent);
    }

    /**
     * The dialog has no title bar and is not cancelable, so Back and outside taps do not close it;
     * only Save or Cancel does.
     */
    public final void createEditNoteDialog() {
        mEditNoteDialog = new Dialog(activity);
        mEditNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEditNoteDialog.setContentView(R.layout.dialog_edit_learning_topic_note);
        mEditNoteDialog.setCancelable(false);

        mNoteEdt = (EditText) mEditNoteDialog.findViewById(R.id.edt_note);

        Button save = (Button) mEditNoteDialog.findViewById(R.id.btn_save);
        Button cancel = (Button) mEditNoteDialog.findViewById(R.id.btn_cancel);

        //------------------------------------------------- Click Event
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so whitespace-only input is rejected with a toast and the
                // dialog stays open.
                String note = mNoteEdt.getText().toString().trim();
                if (note.isEmpty()) {
                    Toast.makeText(mContext, "Please enter note", Toast.LENGTH_SHORT).show();

                } else {
                    // The dialog is dismissed before the callback runs.
                    if (mEditNoteDialog != null && mEditNoteDialog.isShowing()) {
                        mEditNoteDialog.dismiss();
                    }
                    // Uses the noteId field, so it reports the note last chosen through an edit
                    // icon.
                    editDeleteNote.editDeleteNote(noteId, note);
                }
            }
        });

        //close dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditNoteDialog != null && mEditNoteDialog.isShowing()) {
                    mEditNoteDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds the WebView and the two icons of one inflated row.
     */
    public static class ViewHolder {

        public WebView mNote;
        public ImageView mEdit;
        public ImageView mDelete;

    }
}
