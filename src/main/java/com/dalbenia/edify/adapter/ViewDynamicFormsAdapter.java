/*
 * Displays submitted dynamic-form fields as rows of a bold column name and a value whose look
 * depends on the field's data type. "Image" shows a Glide thumbnail, "PDF Upload" shows a PDF
 * icon, and any other type shows the value as HTML text. Tapping the image opens the file: PDF
 * uploads go to PdfViewActivity and other types to ViewFileFromUrlActivity. Each activity receives
 * the data type as "Title" and the built address as "URL". The click listener is attached once per
 * inflated row and reads the current model from the ImageView's tag, which getView updates on
 * every bind.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.PdfViewActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.model.ViewDynamicFormModelClass;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

public class ViewDynamicFormsAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public Typeface fontMuseo;
    public ArrayList<ViewDynamicFormModelClass> formList = new ArrayList<>();

    public static class ViewHolder {
        public ImageView mImg;
        public TextView mColumnName, mColumnValue;
    }

    public ViewDynamicFormsAdapter(Context c, ArrayList<ViewDynamicFormModelClass> list) {
        mContext = c;
        formList = list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return formList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_view_dynamic_forms, null);

            holder.mColumnName = (TextView) convertView.findViewById(R.id.txv_column_name);
            holder.mColumnValue = (TextView) convertView.findViewById(R.id.txv_column_value);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);

            holder.mColumnName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mColumnValue.setTypeface(fontMuseo);

            // This listener outlives the row it was created for, so it must take its model from
            // the tag at click time.
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDynamicFormModelClass s = (ViewDynamicFormModelClass) v.getTag();
                    String columnData = s.getColumnData();
                    String dataType = s.getDataType();
                    // Null or empty column data makes the tap do nothing.
                    if (columnData != null && columnData.length() > 0) {
                        String URL;
                        Intent intent;
                        if (dataType.equalsIgnoreCase("PDF Upload")) {
                            // Each backslash becomes two forward slashes, so docs\a.pdf becomes
                            // docs//a.pdf. The PDF path gets no "~" handling and no base prefix.
                            URL = columnData.replace("\\", "//");
                            intent = new Intent(mContext, PdfViewActivity.class);
                        } else {
                            // Paths marked with "~" are relative to the server base URL
                            if (columnData.contains("~")) {
                                columnData = columnData.replace("~", "");
                                columnData = columnData.replace("\\", "//");
                                // For example, ~\files\x.jpg loses the tilde, becomes
                                // //files//x.jpg, and is appended to the payonline_url string
                                // resource.
                                URL = mContext.getString(R.string.payonline_url) + columnData;
                            } else {
                                URL = columnData.replace("\\", "//");
                            }
                            intent = new Intent(mContext, ViewFileFromUrlActivity.class);
                        }
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from mContext even when
                        // that context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Title", dataType);
                        intent.putExtra("URL", URL);
                        mContext.startActivity(intent);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewDynamicFormModelClass mObj = formList.get(position);
        holder.mColumnName.setText(Utility.fromHtml(mObj.getColumnName()));

        String val = mObj.getColumnData();
        String dataType = mObj.getDataType();

        // Set on every bind so the shared click listener sees this row's model.
        holder.mImg.setTag(mObj);

        // For images, null, empty or literal "null" data shows default_image. The "~" form is
        // resolved against payonline_url the same way as in the click handler.
        if (dataType.equalsIgnoreCase("Image")) {
            String actualImg;
            if (val != null && val.length() > 0 && !val.equalsIgnoreCase("null")) {
                if (val.contains("~")) {
                    actualImg = val.replace("~", "");
                    actualImg = actualImg.replace("\\", "//");
                    if (actualImg != null && actualImg.length() > 0 && !actualImg.equalsIgnoreCase("null")) {
                        Glide.with(mContext).load(mContext.getString(R.string.payonline_url) + actualImg).into(holder.mImg);
                    } else {
                        // Clearing the Glide target cancels any load still pending for the
                        // recycled view, so it cannot overwrite the default image later.
                        Glide.with(mContext).clear(holder.mImg);
                        holder.mImg.setImageResource(R.drawable.default_image);
                    }
                } else {
                    actualImg = val.replace("\\", "//");
                    if (actualImg != null && actualImg.length() > 0 && !actualImg.equalsIgnoreCase("null")) {
                        Glide.with(mContext).load(actualImg).into(holder.mImg);
                    } else {
                        Glide.with(mContext).clear(holder.mImg);
                        holder.mImg.setImageResource(R.drawable.default_image);
                    }
                }
            } else {
                Glide.with(mContext).clear(holder.mImg);
                holder.mImg.setImageResource(R.drawable.default_image);
            }
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mColumnValue.setVisibility(View.GONE);
        } else if (dataType.equalsIgnoreCase("PDF Upload")) {
            // Clearing first stops an image request from an earlier row from replacing the PDF
            // icon.
            Glide.with(mContext).clear(holder.mImg);
            holder.mImg.setImageResource(R.drawable.ic_pdf_1);
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mColumnValue.setVisibility(View.GONE);
        } else {
            // Visibility is set in every branch, since a recycled row may come from a row of a
            // different data type.
            holder.mColumnValue.setText(Utility.fromHtml(val));
            holder.mImg.setVisibility(View.GONE);
            holder.mColumnValue.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
