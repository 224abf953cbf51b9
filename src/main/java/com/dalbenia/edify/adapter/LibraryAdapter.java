/*
 * Binds a list of library entries to rows that show a book title and its author. getView inflates
 * list_item_library once for each new row and caches its two text views in a ViewHolder kept in
 * the row's tag. On every call it fills those views from the entry at the given position. The
 * Roboto typeface is loaded once in the constructor and applied only when a row is first inflated.
 */
package com.dalbenia.edify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.LibraryModelClass;

import java.util.ArrayList;

public class LibraryAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<LibraryModelClass> mLibraryDetailsList=new ArrayList<>();
    public Typeface fontMuseo;
    public LayoutInflater inflater;
    /*****************
     * CONSTRUCTOR
     *****************/
    public LibraryAdapter(Context context, ArrayList<LibraryModelClass> mLibraryCoursesList) {
        mContext = context;
        // The assignment shares the caller's list by reference rather than copying it.
        mLibraryDetailsList = mLibraryCoursesList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mLibraryDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry, so a caller that needs the model must index
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once; otherwise the cached holder is reused.
        if (convertView == null) {

            /****** Inflate list_item_library.xml file for each row *******/
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_library, null);

            /****** View Holder Object to contain list_item_library.xml file elements ******/

            holder.bookTitle = (TextView) vi.findViewById(R.id.title_name);
            holder.author = (TextView) vi.findViewById(R.id.author_name);
            holder.bookTitle.setTypeface(fontMuseo);
            holder.author.setTypeface(fontMuseo);
            /************  Keep holder in the row's tag ************/
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Runs for both new and recycled rows, so a recycled row never keeps the previous entry's
        // text.
        holder.bookTitle.setText(mLibraryDetailsList.get(position).getBookTitle());
        holder.author.setText(mLibraryDetailsList.get(position).getAuthor());

        return vi;
    }

    public static class ViewHolder {
        public TextView bookTitle;
        public TextView author;
    }
}
