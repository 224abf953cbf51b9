/*
 * Builds a read-only detail view of one store item passed as a parcelable. It gathers the item's
 * image paths, its first description and a line per colour listing that colour's sizes. It then
 * adds one full-width image view per path, or a placeholder when there is none.
 */
package com.dalbenia.edify.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SchoolStoreIndividualItemColoursModelClass;
import com.dalbenia.edify.model.SchoolStoreIndividualItemSizesModelClass;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

/**
 * a store item (extra ItemsModel): its images, description, and the colours with the sizes each comes in
 */
public class SchoolStoreIndividualItemDetailActivity extends AppCompatActivity {

    public SchoolStoreIndividualItemsModelClass model;
    public TextView mItemName, mDescription, mColours;
    public LinearLayout mImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_individual_item_detail);
        // The intent must carry ItemsModel; the title and every later step dereference it.
        model = getIntent().getParcelableExtra("ItemsModel");
        getSupportActionBar().setTitle(model.getItemName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mItemName = findViewById(R.id.txv_item_name);
        mDescription = findViewById(R.id.txv_description);
        mColours = findViewById(R.id.txv_colours);
        mImages = findViewById(R.id.ll_images);

        mItemName.setText(model.getItemName());
        ArrayList<String> images = new ArrayList<>();
        String description = "";
        StringBuilder colours = new StringBuilder();
        // The selected size's image goes first so it leads the gallery; blank paths and the
        // literal text "null" are skipped here and in the loop below.
        if (Utility.isStringHasValue(model.getSelectedSizeImagePath()) && !model.getSelectedSizeImagePath().equalsIgnoreCase("null")) {
            images.add(model.getSelectedSizeImagePath());
        }
        // Expects a non-null colour list with a non-null size list for each colour.
        for (SchoolStoreIndividualItemColoursModelClass colour : model.getSchoolStoreItemColours()) {
            StringBuilder sizes = new StringBuilder();
            for (SchoolStoreIndividualItemSizesModelClass size : colour.getSchoolStoreItemSizes()) {
                if (sizes.length() > 0) {
                    sizes.append(", ");
                }
                sizes.append(size.toString());
                String imagePath = size.getImagePath();
                // contains keeps only the first occurrence, so a picture shared by several sizes,
                // or equal to the selected size's image, appears once, in order of first
                // appearance.
                if (Utility.isStringHasValue(imagePath) && !imagePath.equalsIgnoreCase("null") && !images.contains(imagePath)) {
                    images.add(imagePath);
                }
                // Only the first non-empty description met, in colour-then-size order, is kept.
                if (description.length() == 0 && Utility.isStringHasValue(size.getItemDescription())) {
                    description = size.getItemDescription();
                }
            }
            // One line per colour: a colour "Red" with two sizes gives "Red: " followed by both
            // sizes' toString text joined by ", ". A colour with no name is labelled "Sizes", and
            // a colour with no sizes still gets a line ending after the colon.
            colours.append(Utility.isStringHasValue(colour.getColour()) ? colour.getColour() : "Sizes").append(": ").append(sizes).append("\n");
        }
        mDescription.setText(description);
        // trim drops the trailing newline left by the last line.
        mColours.setText(colours.toString().trim());
        for (String image : images) {
            ImageView imageView = new ImageView(this);
            // Each image gets full width and a fixed height of 600 pixels; Glide loads it
            // asynchronously into the view, tied to this activity's lifecycle.
            mImages.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
            Glide.with(this).load(image).into(imageView);
        }
        // With no usable path, a single placeholder of the same size is shown.
        if (images.size() == 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.noimage);
            mImages.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        }
        // Hidden when no size had a description.
        mDescription.setVisibility(description.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
