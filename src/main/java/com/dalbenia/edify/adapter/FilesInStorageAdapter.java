/*
 * Fills a ListView of storage files, one row per FileInStorageModel, showing the name, the time
 * plus size, a checkmark and a type icon. Selection state is not kept here. Each bind asks the
 * SetSelectedFileCountInterface callback whether a path is selected, and a row tap passes the path
 * to that callback, then redraws the whole list so every checkmark is read again. Rows are
 * recycled through a ViewHolder kept in the row's tag. The tapped row's position travels through a
 * tag on its main layout, which is rewritten on every bind.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.interfaces.SetSelectedFileCountInterface;
import com.dalbenia.edify.model.FileInStorageModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FilesInStorageAdapter extends BaseAdapter {

    public Context context;
    /**
     * Replaced by the constructor's list reference, so the adapter reads the caller's list
     * directly; that list may be null, which getCount treats as empty.
     */
    public ArrayList<FileInStorageModel> files = new ArrayList<>();
    public LayoutInflater inflater;
    public SetSelectedFileCountInterface setSelectedFileCountInterface;
    public SimpleDateFormat sdf;

    public FilesInStorageAdapter(Context pContext, ArrayList<FileInStorageModel> f, SetSelectedFileCountInterface pSetSelectedFileCountInterface) {
        context = pContext;
        files = f;
        setSelectedFileCountInterface = pSetSelectedFileCountInterface;
        inflater = (LayoutInflater) pContext
                .getSystemService(pContext.LAYOUT_INFLATER_SERVICE);
        // The fixed US locale keeps month names and AM/PM markers in English whatever the device
        // language; one formatter is shared by every row.
        sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
    }

    /**
     * A null list yields 0 rows instead of throwing.
     */
    public int getCount() {
        int count = 0;
        if (files != null) {
            count = files.size();
        }
        return count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only freshly inflated rows get the font and click listener; recycled rows reuse both
        // through the holder.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.list_item_files_in_storage, null);
            holder = new ViewHolder();
            holder.mCheck = (ImageView) convertView.findViewById(R.id.img_check);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.txv_file_name);
            holder.mDateTime = (TextView) convertView.findViewById(R.id.txv_date_time);
            holder.mMainRL = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            //Setting Regular Font on text
            Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            holder.mName.setTypeface(robotoRegular);
            holder.mDateTime.setTypeface(robotoRegular);

            holder.mMainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag set on each bind, not from the captured
                    // position, because this one listener serves whatever item the recycled row
                    // shows now.
                    int index = (int) view.getTag();
                    FileInStorageModel fileInStorageModel = files.get(index);
                    setSelectedFileCountInterface.setSelectedFileCountInterface(fileInStorageModel.getFilePath());
                    // Selection lives in the callback, so redrawing all rows is what makes the
                    // checkmark set in getView reflect the change.
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must run on every bind, recycled or not, or a tap on a reused row would select the file
        // it showed earlier.
        holder.mMainRL.setTag(position);

        FileInStorageModel fileInStorageModel = files.get(position);

        holder.mName.setText(fileInStorageModel.getFileName());

        // The stored time is multiplied by 1000L, treating it as seconds and converting to
        // milliseconds in long arithmetic; for example, 90 becomes 90000 ms after the epoch. The
        // size is formatted by Formatter.formatShortFileSize, with a run of spaces between the
        // two.
        holder.mDateTime.setText(sdf.format (new Date(fileInStorageModel.getDateTime()*1000L)) + "       " + Formatter.formatShortFileSize(context, fileInStorageModel.getSize()));

        if (setSelectedFileCountInterface.isFileSelected(fileInStorageModel.getFilePath())) {
            holder.mCheck.setImageResource(R.drawable.checked);
        } else {
            holder.mCheck.setImageResource(R.drawable.unchecked);
        }

        String extension = fileInStorageModel.getExtension();
        // Cancels any Glide load still aimed at this recycled ImageView, so a thumbnail requested
        // for an earlier image row cannot overwrite the icon set below.
        Glide.with(context).clear(holder.mIcon);

        // Extensions are matched case-insensitively in this order, and the first match wins;
        // anything unmatched gets the unknown-file icon. getExtension must not return null here.
        if (extension.equalsIgnoreCase("pdf")) {

            holder.mIcon.setImageResource(2131231575);

        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {

            holder.mIcon.setImageResource(2131231032);

        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {

            holder.mIcon.setImageResource(2131231070);

        } else if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV") || extension.equalsIgnoreCase("3G2")) {
            holder.mIcon.setImageResource(2131231831);
        } else if (extension.equalsIgnoreCase("epub")) {
            holder.mIcon.setImageResource(2131231064);
        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
            holder.mIcon.setImageResource(2131231590);
        } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {

            // Image files show a thumbnail of the file itself, which Glide loads asynchronously
            // from the stored path.
            File mFile = new File(fileInStorageModel.getFilePath());
            Glide.with(context).load(mFile).into(holder.mIcon);
        } else {
            holder.mIcon.setImageResource(R.drawable.icon_file_unknown);
        }

        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row; the holder is kept in the
     * row view's tag.
     */
    public class ViewHolder {
        public ImageView mIcon, mCheck;
        public TextView mName, mDateTime;
        public RelativeLayout mMainRL;
    }
}
