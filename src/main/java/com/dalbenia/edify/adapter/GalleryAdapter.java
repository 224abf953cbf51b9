/*
 * Feeds a grid or list one tile per image bucket, showing the bucket's name and a thumbnail that
 * Glide loads from the bucket's image path on local storage. The same list goes to ArrayAdapter,
 * which answers count and item lookups, and to bucketList, which getView reads. Tiles are recycled
 * through a ViewHolder tag.
 */
package com.dalbenia.edify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.BucketEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * tiles of the phone's image albums: the album's newest image and its name
 */
public class GalleryAdapter extends ArrayAdapter<BucketEntry> {

    public Context mContext;
    public ArrayList<BucketEntry> bucketList = new ArrayList<>();
    public LayoutInflater inflater;

    public GalleryAdapter(Context mContext, int resource, ArrayList<BucketEntry> bucketList) {
        // The list handed to super is the same object stored below, so ArrayAdapter's count and
        // getView's lookups see the same entries.
        super(mContext, resource, bucketList);
        this.mContext = mContext;
        this.bucketList = bucketList;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_gallery_album, null);
            holder.mAlbumImage = (ImageView) convertView.findViewById(R.id.img_album);
            holder.mAlbumName = (TextView) convertView.findViewById(R.id.txv_album_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BucketEntry bucketEntry = bucketList.get(position);

        holder.mAlbumName.setText(bucketEntry.getBucketName());
        // The image is loaded from a File, so the path must point to local storage; Glide fills
        // the reused ImageView in place of whatever it showed before.
        Glide.with(mContext).load(new File(bucketEntry.getImagePath())).into(holder.mAlbumImage);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView mAlbumImage;
        public TextView mAlbumName;
    }
}
