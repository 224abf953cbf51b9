/*
 * Lists a screen's attachments, one row per file path, and opens a tapped one in a viewer chosen
 * by its extension. getView binds the name and, for extensions found in Constants.imageExtensions,
 * a Picasso preview. The row's click listener is set once at inflation; it finds the current item
 * through the position stored in the ViewHolder tag and passes it to openFile. openFile picks the
 * PDF, video or general file screen and starts it on the activity given at construction.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.LearningVideoWebViewActivity;
import com.dalbenia.edify.activity.PdfViewActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.model.FilePathModelClass;
import com.dalbenia.edify.utils.Constants;
import com.dalbenia.edify.utils.Filename;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List adapter for the attachments of a detail screen: a row per file with its name and a preview; a tap opens it in the app's viewer
 */
public class DetailAdapter extends BaseAdapter {
    public Context mContext;
    public Activity mActivity;
    public ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();
    // the module the attachments belong to ("Announcements", "Assignments", "EventCalendar")
    public String mModuleName;
    public LayoutInflater inflater;

    public DetailAdapter(Context context, Activity activity, ArrayList<FilePathModelClass> filePathList, String moduleName) {
        mContext = context;
        mActivity = activity;
        mFilePathList = filePathList;
        mModuleName = moduleName;
        // The inflater comes from the activity rather than from mContext; the caller supplies
        // both.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mFilePathList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_detail_attachment, parent, false);
            holder.mImage = (ImageView) view.findViewById(R.id.img_attachment_preview);
            holder.mName = (TextView) view.findViewById(R.id.txv_attachment_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, because this listener
                    // stays with the view when it is recycled for another item.
                    openFile(mFilePathList.get(((ViewHolder) v.getTag()).position));
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Refreshed on every bind so the click listener above opens the file this row now shows.
        holder.position = position;

        FilePathModelClass model = mFilePathList.get(position);
        // the row's preview travels with the model, as the other attachment lists keep it
        model.setImage(holder.mImage);

        // The display name is used when present, otherwise the raw file name; openFile makes the
        // same choice for the viewer's title.
        String name = model.getDisplayFileName() != null ? model.getDisplayFileName() : model.getFileName();
        holder.mName.setText(name);

        // Lowercased so that "JPG" and "jpg" match the same entry in the image extension list.
        String extension = new Filename(model.getFilePath(), '/', '.').extension().toLowerCase();
        if (Arrays.asList(Constants.imageExtensions).contains(extension)) {
            holder.mImage.setVisibility(View.VISIBLE);
            Picasso.get().load(model.getFilePath()).into(holder.mImage);
        } else {
            // Hidden explicitly because a recycled row may still hold the previous attachment's
            // preview.
            holder.mImage.setVisibility(View.GONE);
        }
        return view;
    }

    // pdf in the pdf viewer, videos in the video page, anything else (images too) in the file viewer
    public final void openFile(FilePathModelClass model) {
        String filePath = model.getFilePath();
        // A null or empty path, or one that reads "null" in any case, opens nothing, so the tap
        // has no effect.
        if (filePath == null || filePath.length() == 0 || filePath.equalsIgnoreCase("null")) {
            return;
        }
        String extension = new Filename(filePath, '/', '.').extension().toLowerCase();
        Intent intent;
        // The checks run in order. An extension that comes back as "MP4" lowercases to "mp4", is
        // found in videoExtensions and opens the video page. "pdf" is caught first, and anything
        // not matched falls to ViewFileFromUrlActivity.
        if (extension.equals("pdf")) {
            intent = new Intent(mActivity, PdfViewActivity.class);
        } else if (videoExtensions.contains(extension)) {
            intent = new Intent(mActivity, LearningVideoWebViewActivity.class);
        } else {
            intent = new Intent(mActivity, ViewFileFromUrlActivity.class);
        }
        intent.putExtra("Title", model.getDisplayFileName() != null ? model.getDisplayFileName() : model.getFileName());
        // All three screens receive the same two extras, "Title" and "URL".
        intent.putExtra("URL", filePath);
        mActivity.startActivity(intent);
    }

    // the video kinds that the detail screens put in their media list
    public static final List<String> videoExtensions = Arrays.asList("avi", "mp4", "m4p", "m4v", "wmv", "mov", "webm", "mpg", "mp2", "mpeg", "mpe", "mpv", "ogg", "flv", "mkv");

    public static class ViewHolder {
        /**
         * The position of the item this row currently shows, written in getView and read by the
         * click listener.
         */
        public int position;
        public ImageView mImage;
        public TextView mName;
    }
}
