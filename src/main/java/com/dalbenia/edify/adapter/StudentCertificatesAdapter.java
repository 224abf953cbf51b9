/*
 * Shows a student's certificates as cards with a display name, created date and description, plus
 * an underlined link that opens the file. Tapping the link reads the certificate from the link's
 * tag. Image file paths open in WebViewActivity with the title and URL as extras; any other path
 * goes to the system through ACTION_VIEW. A null, empty or "null" path only shows a "No Docs
 * Found!" toast. The typeface is created once per adapter and applied to each holder's text views
 * when the holder is built.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.WebViewActivity;
import com.dalbenia.edify.model.StudentCertificatesModel;

import java.util.ArrayList;

public class StudentCertificatesAdapter extends RecyclerView.Adapter<StudentCertificatesAdapter.StudentListViewHolder> {
    public ArrayList<StudentCertificatesModel> certificatesList = new ArrayList<>();
    public Typeface fontMuseo;
    public Context mContext;

    public StudentCertificatesAdapter(Context context, ArrayList<StudentCertificatesModel> certificatesList) {
        this.mContext = context;
        this.certificatesList = certificatesList;
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @NonNull
    @Override
    public StudentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_student_certificate, parent, false);
        return new StudentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentListViewHolder holder, int position) {
        StudentCertificatesModel certModel = certificatesList.get(position);
        holder.mDocTypeTv.setText(certModel.getDisplayName());
        holder.mUploadedDateTV.setText(certModel.getCreatedDate());
        // Prefixing "" turns the description into a String, so a null description is shown as the
        // text "null".
        holder.mDescTv.setText("" + certModel.getDescription());

        holder.mUploadOrView.setTag(certModel);
        // Underlines the link text so it reads as tappable.
        holder.mUploadOrView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A new click listener is attached on every bind, while the model it acts on is read from
        // the tag set just above.
        holder.mUploadOrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentCertificatesModel certificatesModel = (StudentCertificatesModel) v.getTag();
                String url = certificatesModel.getFilePath();
                if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                    // The extension is checked on a lower-cased copy of the path, so "cert.JPG"
                    // counts as an image and opens in the web view, while "cert.pdf" takes the
                    // ACTION_VIEW branch.
                    if (url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg") ||
                            url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".heic") || url.toLowerCase().endsWith(".heif")) {
                        Intent webViewIntent = new Intent(mContext, WebViewActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an
                        // Activity, and Android requires this flag to start an activity from any
                        // other kind of context.
                        webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The receiving activity must read the extras under these exact keys,
                        // "Title" and "URL".
                        webViewIntent.putExtra("Title", certificatesModel.getDisplayName());
                        webViewIntent.putExtra("URL", url);
                        mContext.startActivity(webViewIntent);
                    } else {
                        // ACTION_VIEW lets another installed app handle the file; if no app can
                        // handle it, startActivity throws ActivityNotFoundException.
                        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(view);
                    }
                } else
                    Toast.makeText(mContext, "No Docs Found!", Toast.LENGTH_SHORT).show();
            }
        });

        // The buttons row is made visible on every bind, whatever the model holds.
        holder.mButtonsRL.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return certificatesList.size();
    }

    public class StudentListViewHolder extends RecyclerView.ViewHolder {
        public TextView mDocTypeTv, mUploadedDateTV, mDescTv, mUploadOrView;
        public RelativeLayout mButtonsRL;

        public StudentListViewHolder(@NonNull View itemView) {
            super(itemView);
            mDocTypeTv = itemView.findViewById(R.id.txv_doc_type);
            mUploadedDateTV = itemView.findViewById(R.id.txv_uploaded_date);
            mDescTv = itemView.findViewById(R.id.txv_desc);
            mUploadOrView = itemView.findViewById(R.id.txv_view);
            mButtonsRL = itemView.findViewById(R.id.rl_buttons);

            // The link text view is left with the font from its layout; only the three content
            // fields get the custom typeface.
            mDocTypeTv.setTypeface(fontMuseo);
            mUploadedDateTV.setTypeface(fontMuseo);
            mDescTv.setTypeface(fontMuseo);
        }
    }
}
