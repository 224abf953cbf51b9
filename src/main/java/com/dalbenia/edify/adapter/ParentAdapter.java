/*
 * Binds gallery albums to RecyclerView rows. Each row holds a title, a date, a strip of
 * equal-width image tiles and a "+n" badge for images beyond the strip. On every bind the tiles
 * are built again from scratch, one ImageView per shown image, with thumbnails loaded by Picasso.
 * The badge compares the album's own image count with the number of tiles actually drawn, so it
 * also counts images the album reports but did not send.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.R;
import com.dalbenia.edify.model.ItemImage;
import com.dalbenia.edify.model.ItemList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Gallery album rows: the album's title, date and up to maxDisplay image tiles, the last one telling how many more there are
 */
public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ParentViewHolder> {
    public Activity activity;
    public List<ItemList> mItemList;
    /**
     * The most tiles a row shows, even when the album holds more images.
     */
    public int mMaxDisplaySize;
    public int mTotalSize;
    public RecyclerView mRecyclerView;

    public ParentAdapter(Activity activity, List<ItemList> itemList, int maxDisplaySize, int totalSize, RecyclerView recyclerView) {
        this.activity = activity;
        this.mItemList = itemList;
        this.mMaxDisplaySize = maxDisplaySize;
        this.mTotalSize = totalSize;
        this.mRecyclerView = recyclerView;
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle, mDate, mMoreCount;
        public LinearLayout mTiles;

        public ParentViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.album_title);
            mDate = (TextView) view.findViewById(R.id.album_date);
            mMoreCount = (TextView) view.findViewById(R.id.album_more_count);
            mTiles = (LinearLayout) view.findViewById(R.id.album_tiles);
        }
    }

    @NonNull
    @Override
    public ParentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_gallery_album, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ParentViewHolder holder, int position) {
        ItemList item = mItemList.get(position);
        holder.mTitle.setText(item.getTitle());
        holder.mDate.setText(item.getDate());
        // Recycled rows still hold the previous album's tiles, so they are removed before new ones
        // are added.
        holder.mTiles.removeAllViews();
        // 120 dp converted to pixels, so on a density of 2.0 each tile is 240 px tall.
        int tileHeight = (int) (120 * activity.getResources().getDisplayMetrics().density);
        List<ItemImage> images = item.getItemImages();
        for (int i = 0; i < images.size() && i < mMaxDisplaySize; i++) {
            ImageView tile = new ImageView(activity);
            // A width of 0 with weight 1 splits the row evenly among the tiles drawn, so 3 tiles
            // each take a third.
            tile.setLayoutParams(new LinearLayout.LayoutParams(0, tileHeight, 1f));
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.setPadding(2, 2, 2, 2);
            String path = images.get(i).getThumbnailPath();
            // A tile with no thumbnail path is still added, blank, so the tile count and the badge
            // stay in step.
            if (path != null && path.length() > 0) {
                Picasso.get().load(path).into(tile);
            }
            holder.mTiles.addView(tile);
        }
        // For example, 12 images in the album, 5 sent and a maximum of 4 gives 12 - 4 = 8, shown
        // as "+8". A count at or below the tiles drawn gives zero or less, and the badge hides.
        int more = item.getImgCount() - Math.min(images.size(), mMaxDisplaySize);
        if (more > 0) {
            holder.mMoreCount.setText("+" + more);
            holder.mMoreCount.setVisibility(View.VISIBLE);
        } else {
            holder.mMoreCount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mItemList == null ? 0 : mItemList.size();
    }
}
