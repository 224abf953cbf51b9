/*
 * Binds school store items to list or grid rows and lets the user pick a colour, a size and a
 * quantity for each one, keeping every row in step with a server-side cart. getView attaches the
 * row's views to the item model and then picks a colour. That step picks a size, the size step
 * looks the chosen variant up in the cart JSON string, and the row is then repriced. Add-to-cart
 * and quantity taps post the change, fetch the whole cart again, replace cartItems and rebind
 * every visible row, so each row checks its cart state against the new snapshot. One list dialog
 * serves both colour and size picking. A second dialog shows a size chart fetched for the item's
 * size type, and shoes need a further call for the student's measurements before their chart is
 * drawn.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.edify.activity.SchoolStoreIndividualItemDetailActivity;
import com.dalbenia.edify.model.SchoolStoreBeltSizesModel;
import com.dalbenia.edify.model.SchoolStoreCartItemsModel;
import com.dalbenia.edify.model.SchoolStoreIndividualItemColoursModelClass;
import com.dalbenia.edify.model.SchoolStoreIndividualItemSizesModelClass;
import com.dalbenia.edify.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.edify.model.SchoolStorePantSizesModel;
import com.dalbenia.edify.model.SchoolStorePinosSizesModel;
import com.dalbenia.edify.model.SchoolStoreShirtSizesModel;
import com.dalbenia.edify.model.SchoolStoreShoeSizeTypeModel;
import com.dalbenia.edify.model.SchoolStoreSizeChartModel;
import com.dalbenia.edify.model.SchoolStoreSkirtSizesModel;
import com.dalbenia.edify.model.SchoolStoreStudentMeasurementsModel;
import com.dalbenia.edify.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.edify.model.SchoolStoreStudentUniFormMeasurementsModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.TransparentProgressDialog;
import com.dalbenia.edify.utils.Utility;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds state that every row shares: the cart snapshot, the picker dialog with its current
 * selection, and session ids read once from shared preferences. Click handlers do not use getItem;
 * they find their item in itemList by the position stored in the clicked view's tag.
 */
public class SchoolStoreIndividualItemsAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context mContext;
    public Activity myActivity;
    /**
     * Items are changed in place as the user picks a colour, size or quantity. Each item also
     * keeps references to the views of the row it was last bound to, and the helper methods below
     * write to those views.
     */
    public ArrayList<SchoolStoreIndividualItemsModelClass> itemList = new ArrayList<>();
    /**
     * pos is the position of the row getView is binding right now. selectedPos is the row chosen
     * in the picker dialog, where -1 means nothing has been chosen yet.
     */
    public int pos, studentEnrollmentId, organizationId, selectedPos;
    /**
     * cartItems is the JSON array text of the cart. It starts as "[]", an empty cart, and
     * getCartItems replaces it whole after every cart change.
     */
    public String cartItems = "[]", studentGUID;
    /**
     * Both dialogs are built once per adapter and reused. dialog shows either the size list or the
     * colour list, depending on which picker opened it last.
     */
    public Dialog dialog = null, sizeChartDialog = null;
    public TextView mHeader, mNoData, mShoeSize;
    public boolean isList;
    public ImageView mClose;
    public LinearLayout mSizeChartTL, mShoeSizeLL;
    /**
     * Time in elapsedRealtime milliseconds of the last OK tap that was accepted. The size and
     * colour pickers share it, so the one-second debounce covers both of them.
     */
    public long mLastClickTime = 0;
    public int academicYearId;
    /**
     * Pattern "##.##" prints at most two decimals and drops trailing zeros, so 47.619 prints as
     * "47.62" and 1050.0 prints as "1050".
     */
    public DecimalFormat df;
    public SharedPreferences sharedPreferences;
    public Typeface fontMuseo;
    public ConnectivityManager conMgr;
    public TransparentProgressDialog mProgressbar;

    /**
     * cartItems must be JSON array text whose entries carry ItemName, Size, Colour, ItemId and
     * Quantity, because checkItemSelectedOrNot reads those keys.
     */
    public SchoolStoreIndividualItemsAdapter(Context mContext, Activity myActivity, ArrayList<SchoolStoreIndividualItemsModelClass> itemList, boolean isList, int academicYearId, String cartItems) {

        this.mContext = mContext;
        this.myActivity = myActivity;
        this.itemList = itemList;
        this.isList = isList;
        this.academicYearId = academicYearId;
        this.cartItems = cartItems;
        // The inflater is fetched once here and used by getView for every new row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
        df = new DecimalFormat("##.##");
        sharedPreferences = Utility.getSharedPrefs(mContext);
        // One progress dialog serves every network call. Each call shows it only if it is hidden
        // and dismisses it in both callbacks.
        mProgressbar = new TransparentProgressDialog(myActivity, R.drawable.spinner_loading_imag);
        studentGUID = sharedPreferences.getString("StudentGUID", "");
        // Integer.parseInt throws NumberFormatException if the stored id is not a whole number.
        // When the key is absent the id becomes 0.
        organizationId = Integer.parseInt(sharedPreferences.getString("orgnizationIdKey", "0"));
        studentEnrollmentId = Integer.parseInt(sharedPreferences.getString("studentEnrollmentIdKey", "0"));
        // The picker dialog is set up once here. Its OK button and list listeners are installed
        // again each time a picker opens.
        dialog = new Dialog(myActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);
        dialog.setCancelable(true);
        // mHeader is the picker's title. addSizeListToDialog and addColourListToDialog each
        // overwrite it before the dialog shows.
        mHeader = dialog.findViewById(R.id.txv_header);
        mHeader.setTypeface(fontMuseo);
        // The size chart dialog must exist before any row is bound, because
        // getSchoolStoreSizeChart writes straight into its views.
        createSizeChartDialog();
    }

    /**
     * Inflates the size chart dialog and keeps references to its table container, its no-data
     * label and its shoe size row. The network callbacks later fill and toggle these views.
     */
    public final void createSizeChartDialog() {

        sizeChartDialog = new Dialog(myActivity);
        sizeChartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sizeChartDialog.setContentView(R.layout.dialog_size_chart);
        sizeChartDialog.setCancelable(true);

        mClose = sizeChartDialog.findViewById(R.id.img_close);
        mSizeChartTL = sizeChartDialog.findViewById(R.id.ll_size_chart);
        mNoData = sizeChartDialog.findViewById(R.id.txv_no_data);
        mShoeSizeLL = sizeChartDialog.findViewById(R.id.ll_shoe_size_in_inches);
        mShoeSize = sizeChartDialog.findViewById(R.id.txv_shoe_size_in_inches);
        // The close button dismisses the chart only while it is showing, so a second tap does
        // nothing.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sizeChartDialog != null && sizeChartDialog.isShowing()) {
                    sizeChartDialog.dismiss();
                }
            }
        });

    }

    /**
     * The row count follows itemList, so the caller must call notifyDataSetChanged after changing
     * that list.
     */
    @Override
    public int getCount() {
        return itemList.size();
    }

    /**
     * Returns null for every position. Code that calls getItem gets nothing back, and the item
     * must be read from itemList instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds one row. A new view gets its listeners once when it is inflated. Each bind then tags
     * every clickable view with the current position, attaches the row's views to the model, and
     * runs the chain onColourSelected, onSizeSelected, checkItemSelectedOrNot and calculatePrices,
     * which writes through those attached views.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // The position is stored in a field so the tags and the model lookup below all read the
        // same value.
        this.pos = pos;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            // isList chooses between the list and grid layouts. Both layouts must contain every
            // view id read below, or the typeface calls fail on a null view.
            if (isList) {
                convertView = inflater.inflate(R.layout.list_item_school_store_individual_items, null);
            } else {
                convertView = inflater.inflate(R.layout.grid_item_school_store_individual_items, null);
            }
            viewHolder.mBrandName = convertView.findViewById(R.id.txv_brand_name);
            viewHolder.mItemName = convertView.findViewById(R.id.txv_item_name);
            viewHolder.mPrice = convertView.findViewById(R.id.txv_item_price);
            viewHolder.mMRP = convertView.findViewById(R.id.txv_mrp);
            viewHolder.mTotal = convertView.findViewById(R.id.txv_total);
            viewHolder.mGST = convertView.findViewById(R.id.txv_gst);
            viewHolder.mQuantity = convertView.findViewById(R.id.txv_quantity);
            viewHolder.mColour = convertView.findViewById(R.id.txv_colour);
            viewHolder.mSize = convertView.findViewById(R.id.txv_size);
            viewHolder.mSizeChart = convertView.findViewById(R.id.txv_size_chart);
            viewHolder.mAddToCart = convertView.findViewById(R.id.txv_add_to_cart);
            viewHolder.mImage = convertView.findViewById(R.id.img_item);
            viewHolder.mMinus = convertView.findViewById(R.id.img_minus);
            viewHolder.mPlus = convertView.findViewById(R.id.img_plus);
            viewHolder.mSizeRL = convertView.findViewById(R.id.rl_size);
            viewHolder.mColourRL = convertView.findViewById(R.id.rl_colour);
            viewHolder.mImageRL = convertView.findViewById(R.id.rl_img_item);
            viewHolder.mQuantityRL = convertView.findViewById(R.id.rl_quantity);
            viewHolder.mBrandName.setTypeface(fontMuseo);
            viewHolder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mPrice.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mMRP.setTypeface(fontMuseo);
            viewHolder.mTotal.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mGST.setTypeface(fontMuseo);
            viewHolder.mQuantity.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mSizeChart.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mAddToCart.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mSize.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mColour.setTypeface(fontMuseo, Typeface.BOLD);
            viewHolder.mMRP.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // These are the starting states of a newly inflated row. checkItemSelectedOrNot flips
            // add-to-cart and quantity to match the cart whenever a colour has been bound.
            viewHolder.mAddToCart.setVisibility(View.VISIBLE);
            viewHolder.mQuantityRL.setVisibility(View.GONE);
            viewHolder.mTotal.setVisibility(View.GONE);
            viewHolder.mGST.setVisibility(View.GONE);

            // Every listener reads the row's position from the clicked view's tag instead of
            // capturing it. A recycled view is tagged again on each bind, so its click always
            // reaches the item it currently shows.
            viewHolder.mSizeChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass model = itemList.get(position);
                    String categoryName = model.getSchoolStoreItemCategoryName();
                    int itemCategoryId = model.getSchoolStoreItemCategoryId();
                    int sizeTypeId = model.getSchoolStoreSizeTypeId();
                    int selectedItemId = model.getSelectedItemId();
                    int schoolStoreId = model.getSchoolStoreId();
                    // Passes the category, size type and selected variant id, so the server can
                    // return the chart for the chosen variant.
                    getSchoolStoreCategorySizeChart(schoolStoreId, itemCategoryId, categoryName, sizeTypeId, selectedItemId);
                }
            });

            // Adding puts the assigned quantity into the cart. The row is redrawn at once, and it
            // switches to the quantity controls after the cart has been fetched again.
            viewHolder.mAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass model = itemList.get(position);
                    int quantity = model.getAssignedItemQuantity();
                    model.setSelectedItemQuantity(quantity);
                    notifyDataSetChanged();
                    saveSchoolStoreCartItems(model, quantity);
                }
            });

            viewHolder.mPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Because the quantity is below 18 at this point, a tap at 18 only redraws the
                    // row and sends nothing.
                    int position = Integer.parseInt(view.getTag().toString().trim());

                    SchoolStoreIndividualItemsModelClass model = itemList.get(position);
                    int quantity = model.getSelectedItemQuantity();
                    int maxQuantity = 18;
                    // The check allows an increment while the quantity is below 18, so the
                    // highest quantity reached is 18. Only a real increment is saved to the
                    // server.
                    if (quantity < maxQuantity) {
                        quantity++;
                        model.setSelectedItemQuantity(quantity);
                        calculatePrices(model);
                        saveSchoolStoreCartItems(model, quantity);
                    }
                    notifyDataSetChanged();
                }
            });

            viewHolder.mMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass model = itemList.get(position);
                    // The server receives the decremented count. A tap at quantity 1 therefore
                    // sends 0, while the row's quantity falls back to the assigned quantity until
                    // the new cart arrives and rebinds the row.
                    int quantity = model.getSelectedItemQuantity() - 1;
                    if (quantity == 0) {
                        model.setSelectedItemQuantity(model.getAssignedItemQuantity());
                    } else {
                        model.setSelectedItemQuantity(quantity);
                    }
                    calculatePrices(model);
                    notifyDataSetChanged();
                    saveSchoolStoreCartItems(model, quantity);
                }
            });

            // Opens the size picker for the sizes of the item's currently selected colour.
            viewHolder.mSizeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass model = itemList.get(position);
                    addSizeListToDialog(model);
                }
            });

            viewHolder.mColourRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass model = itemList.get(position);
                    addColourListToDialog(model);
                }
            });

            // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity. The model is
            // passed as a Parcelable extra under the key ItemsModel.
            viewHolder.mImageRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreIndividualItemsModelClass model = itemList.get(position);
                    Intent intent = new Intent(mContext, SchoolStoreIndividualItemDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ItemsModel", (Parcelable) model);
                    mContext.startActivity(intent);
                }
            });

            // The holder is kept on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Tags must be set on every bind, not only when the view is inflated, because the same
        // view is reused for other positions.
        viewHolder.mMinus.setTag(this.pos);
        viewHolder.mPlus.setTag(this.pos);
        viewHolder.mAddToCart.setTag(this.pos);
        viewHolder.mSizeRL.setTag(this.pos);
        viewHolder.mColourRL.setTag(this.pos);
        viewHolder.mImageRL.setTag(this.pos);
        viewHolder.mSizeChart.setTag(this.pos);

        SchoolStoreIndividualItemsModelClass model = itemList.get(this.pos);
        // The model must hold the row's views before onColourSelected runs, since it and the
        // methods it calls update the row only through these model getters.
        model.setmAddToCart(viewHolder.mAddToCart);
        model.setmQuantityRL(viewHolder.mQuantityRL);
        model.setmGST(viewHolder.mGST);
        model.setmPrice(viewHolder.mPrice);
        model.setmMRP(viewHolder.mMRP);
        model.setmQuantity(viewHolder.mQuantity);
        model.setmTotal(viewHolder.mTotal);
        model.setmSize(viewHolder.mSize);
        model.setmColour(viewHolder.mColour);
        model.setmSizeRL(viewHolder.mSizeRL);
        model.setmColourRL(viewHolder.mColourRL);
        model.setmBrandName(viewHolder.mBrandName);
        model.setmImage(viewHolder.mImage);

        // The size chart link shows only for items with a positive size type id.
        // getSchoolStoreSizeChart handles ids 1 to 6.
        if (model.getSchoolStoreSizeTypeId() > 0) {
            viewHolder.mSizeChart.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSizeChart.setVisibility(View.GONE);
        }

        viewHolder.mItemName.setText(model.getItemName());
        String colour = model.getSelectedColour();
        ArrayList<SchoolStoreIndividualItemColoursModelClass> coloursList = model.getSchoolStoreItemColours();
        if (coloursList.size() > 0) {
            model.getmColourRL().setVisibility(View.VISIBLE);
        } else {
            model.getmColourRL().setVisibility(View.GONE);
        }

        // Selection order is the saved colour if it is still offered, otherwise the first colour.
        // For example, a saved "Navy" with offered colours ["White", "Navy"] matches index 1; a
        // saved "Red" falls back to "White".
        boolean colourMatched = false;
        if (colour != null && colour.trim().length() > 0) {
            for (int j = 0; j < coloursList.size(); j++) {
                SchoolStoreIndividualItemColoursModelClass colourModel = coloursList.get(j);

                if (colour.equalsIgnoreCase(colourModel.getColour())) {
                    onColourSelected(coloursList.size(), colourModel, model);
                    colourMatched = true;
                    break;
                }
            }

            // Fall back to the first colour when the saved one is no longer offered
            if (!colourMatched) {
                if (coloursList.size() > 0) {
                    SchoolStoreIndividualItemColoursModelClass colourModel = coloursList.get(0);
                    onColourSelected(coloursList.size(), colourModel, model);
                }
            }
        } else {
            if (coloursList.size() > 0) {
                SchoolStoreIndividualItemColoursModelClass colourModel = coloursList.get(0);
                onColourSelected(coloursList.size(), colourModel, model);

            }
        }
        // When there are no colours, onColourSelected never runs, so the recycled row would still
        // show the previous item's image, size and cart state.
        if (coloursList.size() == 0) {
            // No colour means no size step ran, so the row's variant views are reset here.
            Glide.with(mContext).clear(viewHolder.mImage);
            viewHolder.mImage.setImageResource(R.drawable.noimage);
            viewHolder.mBrandName.setVisibility(View.GONE);
            viewHolder.mSize.setText("");
            viewHolder.mSizeRL.setVisibility(View.GONE);
            viewHolder.mAddToCart.setVisibility(View.VISIBLE);
            viewHolder.mQuantityRL.setVisibility(View.GONE);
            viewHolder.mTotal.setVisibility(View.INVISIBLE);
        }
        // Runs in every case so the price text is refreshed even when no colour or size was
        // chosen.
        calculatePrices(model);
        return convertView;
    }

    /**
     * Stores the chosen colour, shows it, then picks a size from that colour's own size list in
     * the same way getView picks a colour: the saved size if it is still offered, otherwise the
     * first one. colourCount is the total number of colours and decides whether the colour row
     * stays visible.
     */
    public final void onColourSelected(int colourCount, SchoolStoreIndividualItemColoursModelClass colourModel, SchoolStoreIndividualItemsModelClass model) {

        model.setSelectedColour(colourModel.getColour());
        model.getmColour().setText(model.getSelectedColour());
        ArrayList<SchoolStoreIndividualItemSizesModelClass> sizesList = colourModel.getSchoolStoreItemSizes();

        // Each colour has its own size list, so the size row is shown or hidden again for every
        // colour that is picked.
        if (sizesList.size() > 0) {
            model.getmSizeRL().setVisibility(View.VISIBLE);
        } else {
            model.getmSizeRL().setVisibility(View.GONE);
        }
        boolean sizeMatched = false;

        String selectedSize = model.getSelectedSize();
        if (selectedSize != null && selectedSize.trim().length() > 0) {
            for (int j = 0; j < sizesList.size(); j++) {
                SchoolStoreIndividualItemSizesModelClass sizeModel = sizesList.get(j);
                if (selectedSize.equalsIgnoreCase(sizeModel.getSize())) {
                    onSizeSelected(sizesList.size(), sizeModel, model);
                    sizeMatched = true;
                    break;
                }
            }
            if (!sizeMatched) {
                if (sizesList.size() > 0) {
                    SchoolStoreIndividualItemSizesModelClass sizeModel = sizesList.get(0);
                    onSizeSelected(sizesList.size(), sizeModel, model);
                }

            }
        } else {
            if (sizesList.size() > 0) {
                SchoolStoreIndividualItemSizesModelClass sizeModel = sizesList.get(0);
                onSizeSelected(sizesList.size(), sizeModel, model);
            }
        }

        String selectedColour = model.getSelectedColour();
        // The colour row is hidden only when the item has exactly one colour and that colour's
        // name is null or blank. In every other case the user can open the colour picker.
        if (colourCount == 1 && (selectedColour == null || selectedColour.trim().length() == 0)) {
            model.getmColourRL().setVisibility(View.GONE);
        } else {
            model.getmColourRL().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the variant's item id, price, MRP, tax details and image into the model. The item id
     * identifies the cart entry and is sent to the server, so it must come from the chosen size.
     * The method then looks the variant up in the cart.
     */
    public final void onSizeSelected(int sizeCount, SchoolStoreIndividualItemSizesModelClass sizeModel, SchoolStoreIndividualItemsModelClass model) {

        model.setSelectedSize(sizeModel.getSize());
        model.setSelectedItemId(sizeModel.getSchoolStoreItemId());
        model.setSelectedSizePrice(sizeModel.getItemPrice());
        model.setSelectedSizeMrp(sizeModel.getMrp());
        model.setSelectedSizeTaxValue(sizeModel.getTaxValue());
        model.setSelectedSizeTaxType(sizeModel.getTaxType());
        model.setSelectedSizeTaxName(sizeModel.getTaxName());
        model.setSelectedSizeImagePath(sizeModel.getImagePath());
        model.getmSize().setText(model.getSelectedSize());
        String brandName = sizeModel.getBrandName();
        // A brand name that is null, empty, or the literal text "null" hides the brand label. The
        // image path is checked the same way below.
        if (brandName != null && brandName.length() > 0 && !brandName.equalsIgnoreCase("null")) {
            model.getmBrandName().setText(brandName);
            model.getmBrandName().setVisibility(View.VISIBLE);
        } else {
            model.getmBrandName().setVisibility(View.GONE);
        }

        String imagePath = sizeModel.getImagePath();
        if (imagePath != null && imagePath.length() > 0 && !imagePath.equalsIgnoreCase("null")) {
            // Glide loads the image asynchronously into the row's image view. The else branch
            // clears any pending load before it sets the placeholder, so an earlier request cannot
            // overwrite it.
            Glide.with(mContext).load(imagePath).into(model.getmImage());
        } else {
            Glide.with(mContext).clear(model.getmImage());
            model.getmImage().setImageResource(R.drawable.noimage);
        }
        String selectedSize = model.getSelectedSize();
        // Hides the size row when there is exactly one size and its name is null or blank,
        // matching the colour rule in onColourSelected.
        if (sizeCount == 1 && (selectedSize == null || selectedSize.trim().length() == 0)) {
            model.getmSizeRL().setVisibility(View.GONE);
        } else {
            model.getmSizeRL().setVisibility(View.VISIBLE);
        }

        checkItemSelectedOrNot(model);

    }

    /**
     * Searches the cartItems snapshot for an entry whose item name, size and colour match
     * case-insensitively and whose ItemId is equal. If one matches, its Quantity becomes the
     * selected quantity and the row shows the quantity controls; otherwise the row shows
     * add-to-cart.
     */
    public final void checkItemSelectedOrNot(SchoolStoreIndividualItemsModelClass model) {

        try {

            boolean itemSelected = false;
            // The text is parsed on every call, so the result always reflects the most recent cart
            // that getCartItems stored.
            JSONArray cartJSONArray = new JSONArray(cartItems);

            for (int j = 0; j < cartJSONArray.length(); j++) {
                JSONObject jsonObject = cartJSONArray.getJSONObject(j);
                // getString and getInt throw JSONException when a key is missing. The catch then
                // skips both the visibility update and the repricing for this row.
                String itemName = jsonObject.getString("ItemName");
                String itemSize = jsonObject.getString("Size");
                String itemColour = jsonObject.getString("Colour");
                int itemId = jsonObject.getInt("ItemId");

                // All four fields must match. For example, a cart entry for the same shirt in size
                // 32 does not mark size 34 as being in the cart.
                if (model.getItemName().equalsIgnoreCase(itemName) &&
                        model.getSelectedSize().equalsIgnoreCase(itemSize) &&
                        model.getSelectedColour().equalsIgnoreCase(itemColour) &&
                        model.getSelectedItemId() == itemId) {

                    itemSelected = true;
                    int quantity = jsonObject.getInt("Quantity");
                    model.setSelectedItemQuantity(quantity);
                    break;
                }
            }


            // Total uses INVISIBLE rather than GONE when the item is not in the cart, so the total
            // keeps its space in the row.
            if (itemSelected) {
                model.getmAddToCart().setVisibility(View.GONE);
                model.getmQuantityRL().setVisibility(View.VISIBLE);
                model.getmTotal().setVisibility(View.VISIBLE);
            } else {
                model.getmAddToCart().setVisibility(View.VISIBLE);
                model.getmQuantityRL().setVisibility(View.GONE);
                model.getmTotal().setVisibility(View.INVISIBLE);
            }

            calculatePrices(model);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the count to the category screen through its static instance. Nothing happens when
     * that screen has no instance set.
     */
    public final void updateCartCount(int count) {
        if (SchoolStoreIndividualItemCatsActivity.instance != null) {
            SchoolStoreIndividualItemCatsActivity.instance.updateCartCount(count);
        }
    }

    /**
     * Computes line total and tax from the quantity and the selected size's price, then writes
     * quantity, price, MRP, total and tax text into the row. Tax type 0 means no tax, type 1 means
     * the tax is already inside the price, and any other type adds the tax on top.
     */
    public final void calculatePrices(SchoolStoreIndividualItemsModelClass model) {
        // The assigned quantity is used until the user has a positive selected quantity, so a row
        // that has not been added yet still shows a meaningful total.
        int itemQuantity = model.getAssignedItemQuantity();

        if (model.getSelectedItemQuantity() > 0) {
            itemQuantity = model.getSelectedItemQuantity();
        }

        double finalPrice = model.getSelectedSizePrice();
        if (model.getSelectedSizePrice() > 0) {
            finalPrice = model.getSelectedSizePrice();
        }
        // Example: quantity 2 at a price of 500 gives totalPrice 1000.
        double totalPrice = itemQuantity * finalPrice;

        double gst = 0;
        double total = totalPrice;
        if (model.getSelectedSizeTaxType() != 0) {
            if (model.getSelectedSizeTaxType() == 1) {
                // Tax is already included in the price; extract its share
                double tax = model.getSelectedSizeTaxValue();
                // With a 5% included tax, 1000 / 105 * 100 = 952.38, so gst = 47.62 and the
                // displayed total stays 1000. A tax value of 0 or less gives gst 0.
                double taxPrice = (tax > 0) ? totalPrice / (100 + tax) * 100 : totalPrice;
                gst = totalPrice - taxPrice;
            } else {

                // Tax is added on top of the price
                double tax = model.getSelectedSizeTaxValue();
                // With a 5% added tax, gst = 5 * 1000 / 100 = 50 and the displayed total becomes
                // 1050.
                gst = (tax > 0) ? tax * totalPrice / 100 : 0;
                total = totalPrice + gst;

            }
        }

        // The model stores totalPrice, which is quantity times price, while the row displays
        // total, which also includes any tax added on top.
        model.setTotal(totalPrice);
        model.setGst(gst);
        model.getmQuantity().setText(String.valueOf(itemQuantity));
        model.getmPrice().setText("Rs." + df.format(finalPrice));
        model.getmMRP().setText("Rs." + df.format(model.getSelectedSizeMrp()));
        model.getmTotal().setText("Rs." + df.format(total));
        // Uses the variant's tax name as the label when it has one, otherwise "GST". An example
        // result is "GST: Rs.50".
        model.getmGST().setText((Utility.isStringHasValue(model.getSelectedSizeTaxName()) ? model.getSelectedSizeTaxName() : "GST") + ": Rs." + df.format(gst));


        // The struck-through MRP appears only when it is above the selling price.
        if (model.getSelectedSizeMrp() > finalPrice) {
            model.getmMRP().setVisibility(View.VISIBLE);
        } else {
            model.getmMRP().setVisibility(View.GONE);
        }
    }


    /**
     * Fills the shared dialog with the sizes of the item's selected colour and preselects the
     * current size. OK applies the pick through onSizeSelected, then reprices and redraws. Nothing
     * is set up while the dialog is already showing.
     */
    public final void addSizeListToDialog(SchoolStoreIndividualItemsModelClass model) {
        mHeader.setText("Select Size:");
        selectedPos = -1;
        String colour = model.getSelectedColour();
        ArrayList<SchoolStoreIndividualItemColoursModelClass> coloursList = model.getSchoolStoreItemColours();
        // coloursPos stays 0 when the saved colour is blank or no longer offered, so the sizes of
        // the first colour are listed.
        int coloursPos = 0;
        if (colour != null && colour.trim().length() > 0) {
            for (int j = 0; j < coloursList.size(); j++) {
                SchoolStoreIndividualItemColoursModelClass colourModel = coloursList.get(j);
                if (colour.equalsIgnoreCase(colourModel.getColour())) {
                    coloursPos = j;
                    break;
                }

            }
        }
        final SchoolStoreIndividualItemColoursModelClass colourModelClass = coloursList.get(coloursPos);
        final ArrayList<SchoolStoreIndividualItemSizesModelClass> schoolStoreItemSizes = colourModelClass.getSchoolStoreItemSizes();
        // The OK and item-click listeners are replaced on every opening. Without that, OK would
        // apply a selection to the item that opened the dialog last time.
        if (!dialog.isShowing()) {
            TextView mOk = dialog.findViewById(R.id.txv_ok);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // selectedPos stays -1 only if nothing was tapped and no current size was
                    // found. In that case OK just reprices and closes.
                    if (selectedPos > -1) {
                        SchoolStoreIndividualItemSizesModelClass sizeModel = schoolStoreItemSizes.get(selectedPos);
                        onSizeSelected(schoolStoreItemSizes.size(), sizeModel, model);
                    }
                    // Picking a size only redraws the row. It does not change the cart; the server
                    // is told only through the quantity and add-to-cart taps.
                    calculatePrices(model);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });


            final ListView listv_items = (ListView) dialog.findViewById(R.id.lstv_items);
            listv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    selectedPos = position;
                }
            });

            // ArrayAdapter shows each size model's toString() in a TextView, so that method
            // decides the text of each entry.
            ArrayAdapter<SchoolStoreIndividualItemSizesModelClass> adapter = new ArrayAdapter<SchoolStoreIndividualItemSizesModelClass>(mContext, R.layout.custom_checkedtextview, schoolStoreItemSizes);
            listv_items.setAdapter(adapter);

            // Preselecting also sets selectedPos, so pressing OK without a tap keeps the current
            // size. If no size matches, row 0 is checked while selectedPos stays -1.
            if (model.getSelectedSize() != null && model.getSelectedSize().length() > 0) {
                int selectedSizePos = 0;
                for (int j = 0; j < schoolStoreItemSizes.size(); j++) {
                    SchoolStoreIndividualItemSizesModelClass sizeModel = schoolStoreItemSizes.get(j);
                    if (model.getSelectedSize().equalsIgnoreCase(sizeModel.getSize())) {
                        selectedPos = j;
                        sizeModel.getSchoolStoreItemId();
                        selectedSizePos = j;
                        break;
                    }
                }
                listv_items.setItemChecked(selectedSizePos, true);
            }

            // The dialog opens only when there is at least one size. Otherwise a toast is shown,
            // and the listeners set above stay in place unused.
            if (schoolStoreItemSizes.size() > 0) {
                dialog.show();
            } else {
                Toast.makeText(mContext, "Size not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Works like addSizeListToDialog but on the item's colour list. OK runs onColourSelected,
     * which also picks a size for the new colour and rechecks the cart.
     */
    public final void addColourListToDialog(SchoolStoreIndividualItemsModelClass model) {
        mHeader.setText("Select Colour:");
        selectedPos = -1;
        final ArrayList<SchoolStoreIndividualItemColoursModelClass> schoolStoreItemColours = model.getSchoolStoreItemColours();

        if (!dialog.isShowing()) {
            TextView mOk = dialog.findViewById(R.id.txv_ok);
            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // selectedPos is the index into the colour list shown in the dialog, because
                    // both come from the same list.
                    if (selectedPos > -1) {
                        SchoolStoreIndividualItemColoursModelClass colourModel = schoolStoreItemColours.get(selectedPos);
                        onColourSelected(schoolStoreItemColours.size(), colourModel, model);
                    }
                    calculatePrices(model);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });


            final ListView listv_items = (ListView) dialog.findViewById(R.id.lstv_items);
            listv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    selectedPos = position;
                }
            });

            ArrayAdapter<SchoolStoreIndividualItemColoursModelClass> adapter = new ArrayAdapter<SchoolStoreIndividualItemColoursModelClass>(mContext, R.layout.custom_checkedtextview, schoolStoreItemColours);
            listv_items.setAdapter(adapter);

            if (model.getSelectedColour() != null && model.getSelectedColour().length() > 0) {
                int selectedColourPos = 0;
                for (int j = 0; j < schoolStoreItemColours.size(); j++) {
                    SchoolStoreIndividualItemColoursModelClass colourModel = schoolStoreItemColours.get(j);
                    if (model.getSelectedColour().equalsIgnoreCase(colourModel.getColour())) {
                        selectedPos = j;
                        selectedColourPos = j;
                        break;
                    }
                }
                // As in the size picker, row 0 is checked when no colour matches, while
                // selectedPos stays -1.
                listv_items.setItemChecked(selectedColourPos, true);
            }

            // An item with no colours gets a toast instead of an empty dialog.
            if (schoolStoreItemColours.size() > 0) {
                dialog.show();
            } else {
                Toast.makeText(mContext, "Colours not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the size chart only when the active network is present, available and connected.
     * Otherwise a short toast is shown and no request is made.
     */
    public final void getSchoolStoreCategorySizeChart(final int schoolStoreId, final int itemCategoryId, final String categoryName, final int sizeTypeId, final int selectedItemId) {

        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getSchoolStoreSizeChart(schoolStoreId, itemCategoryId, categoryName, sizeTypeId, selectedItemId);

        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the chart for the organisation, academic year, store, category and selected
     * variant. The response is routed by sizeTypeId to the matching Utility drawing method, which
     * receives the table container, the no-data label and the dialog.
     */
    public final void getSchoolStoreSizeChart(final int schoolStoreId, int itemCategoryId, final String categoryName, final int sizeTypeId, final int selectedItemId) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);

        Call<SchoolStoreSizeChartModel> call = apiService.GetSchoolStoreCategorySizeChart(organizationId, academicYearId, schoolStoreId, itemCategoryId, selectedItemId, Utility.getSchoolApiKey(mContext));
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change the dialog's views directly.
        call.enqueue(new Callback<SchoolStoreSizeChartModel>() {
            @Override
            public void onResponse(Call<SchoolStoreSizeChartModel> call, Response<SchoolStoreSizeChartModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    SchoolStoreSizeChartModel sizeChartResults = response.body();
                    // Every container is hidden and the old table rows are removed before drawing,
                    // so a chart for one item never keeps rows from another. A sizeTypeId outside
                    // 1 to 6 leaves everything hidden.
                    mSizeChartTL.setVisibility(View.GONE);
                    mNoData.setVisibility(View.GONE);
                    mShoeSizeLL.setVisibility(View.GONE);
                    mSizeChartTL.removeAllViews();
                    if (sizeTypeId == 1) {
                        //Shirt
                        ArrayList<SchoolStoreShirtSizesModel> shirtSizeList = sizeChartResults.getShirtSizeChart();
                        Utility.showShirtSizeChart(mContext, shirtSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeTypeId == 2) {
                        //Skirt
                        ArrayList<SchoolStoreSkirtSizesModel> skirtSizeList = sizeChartResults.getSkirtSizeChart();
                        Utility.showSkirtSizeChart(mContext, skirtSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeTypeId == 3) {
                        //Pants
                        ArrayList<SchoolStorePantSizesModel> pantSizeList = sizeChartResults.getPantSizeChart();
                        Utility.showPantSizeChart(mContext, pantSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeTypeId == 4) {
                        //Shoes
                        final ArrayList<SchoolStoreShoeSizeTypeModel> shoesSizeList = sizeChartResults.getShoeSizeChart();
                        // Shoe charts are not drawn yet. The chart waits until the student's
                        // measurements have been fetched, so the student's own shoe size can be
                        // shown above it.
                        getSchoolStoreStudentBaseLine(shoesSizeList);

                    } else if (sizeTypeId == 5) {
                        //Pinos
                        ArrayList<SchoolStorePinosSizesModel> pinosSizeList = sizeChartResults.getPinosSizeChart();
                        Utility.showPinosSizeChart(mContext, pinosSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    } else if (sizeTypeId == 6) {
                        //Belt
                        ArrayList<SchoolStoreBeltSizesModel> beltSizeList = sizeChartResults.getBeltSizeChart();
                        Utility.showBeltSizeChart(mContext, beltSizeList, mSizeChartTL, mNoData, sizeChartDialog);
                    }

                } else {

                    // A response with no body, such as an HTTP error, shows the shared alert
                    // dialog instead of a chart.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SchoolStoreSizeChartModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    //Cart Items

    public final void saveSchoolStoreCartItems(SchoolStoreIndividualItemsModelClass model, int quantity) {

        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            saveCartItems(model, quantity);

        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the selected variant id, the quantity, the enrollment and year ids, and the API key as
     * a key-value map. On success it fetches the whole cart again instead of updating cartItems
     * locally, so the rows show the server's view of the cart.
     */
    public final void saveCartItems(final SchoolStoreIndividualItemsModelClass model, int quantity) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> map = new HashMap<>();
        // The variant id is read when this call is made, so the cart entry belongs to whichever
        // size was selected at the moment of the tap.
        map.put("ItemID", String.valueOf(model.getSelectedItemId()));
        map.put("Quantity", String.valueOf(quantity));
        map.put("StudentEnrollmentID", String.valueOf(studentEnrollmentId));
        map.put("AcademicYearID", String.valueOf(academicYearId));
        map.put("apikey", Utility.getSchoolApiKey(mContext));

        Call<String> call;
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);
        call = apiService.SaveSchoolStoreCartItems(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The response text is not examined. Any non-null body counts as success and
                    // starts the cart refetch.
                    String results = response.body();
                    getSchoolStoreCartItems(model);

                } else {

                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * The network check runs again here, so if the connection drops after a save, cartItems stays
     * stale until the next successful fetch.
     */
    public final void getSchoolStoreCartItems(SchoolStoreIndividualItemsModelClass model) {

        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getCartItems(model);

        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces cartItems with the server's cart and then rebinds the visible rows, so each row
     * re-checks its own cart state.
     */
    public final void getCartItems(final SchoolStoreIndividualItemsModelClass model) {

        // After a save this shows the progress dialog a second time, since the save callback has
        // already dismissed it.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);

        Call<ArrayList<SchoolStoreCartItemsModel>> call = apiService.GetSchoolStoreCartItems(studentGUID, studentEnrollmentId, Utility.getSchoolApiKey(mContext));
        call.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreCartItemsModel> schoolStoreCartItemsTempModel = response.body();
                    Gson gson = new Gson();
                    Type schoolStoreCartItemsListType = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>() {
                    }.getType();

                    // The cart list is written back to JSON text so checkItemSelectedOrNot can
                    // parse it. Gson's field names for the cart model must therefore match the
                    // keys that method reads.
                    cartItems = gson.toJson(schoolStoreCartItemsTempModel, schoolStoreCartItemsListType);
                    int cartCount = schoolStoreCartItemsTempModel.size();
                    // The cart badge counts cart entries, not the sum of their quantities.
                    updateCartCount(cartCount);
                    // Rebinding every visible row makes each row run checkItemSelectedOrNot
                    // against the new snapshot, which switches add-to-cart and the quantity
                    // controls.
                    notifyDataSetChanged();

                } else {

                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }

    /**
     * Network-gated like the other entry points, but the offline toast here uses the long
     * duration.
     */
    public final void getSchoolStoreStudentBaseLine(final ArrayList<SchoolStoreShoeSizeTypeModel> shoesSizeList) {

        ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentBaseLine(shoesSizeList);

        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the student's measurements, shows the first shoe measurement with its date when it
     * has a value, and then draws the shoe size chart. The chart is drawn only when the response
     * has a body.
     */
    public final void getStudentBaseLine(final ArrayList<SchoolStoreShoeSizeTypeModel> shoesSizeList) {

        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(mContext).create(ApiInterface.class);

        // The enrollment id is read from shared preferences again here instead of from the field,
        // so a value changed since construction is picked up.
        Call<SchoolStoreStudentMeasurementsModel> call = apiService.GetSchoolStoreStudentBaseLine(Integer.parseInt(Utility.getSharedPrefs(mContext).getString("studentEnrollmentIdKey", "0")), Utility.getSchoolApiKey(mContext));
        call.enqueue(new Callback<SchoolStoreStudentMeasurementsModel>() {
            @Override
            public void onResponse(Call<SchoolStoreStudentMeasurementsModel> call, Response<SchoolStoreStudentMeasurementsModel> response) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    SchoolStoreStudentMeasurementsModel studentMeasurementsModelClass = response.body();
                    ArrayList<SchoolStoreStudentUniFormMeasurementsModel> uniformMeasurements = studentMeasurementsModelClass.getUniformMeasurements();
                    ArrayList<SchoolStoreStudentShoeMeasurementsModel> shoeMeasurements = studentMeasurementsModelClass.getShoeMeasurements();

                    if (uniformMeasurements.size() > 0) {
                        SchoolStoreStudentUniFormMeasurementsModel studentUniFormMeasurementsModel = uniformMeasurements.get(0);
                    }

                    // With no shoe measurements, the shoe size row stays hidden from the reset in
                    // getSchoolStoreSizeChart.
                    if (shoeMeasurements.size() > 0) {
                        SchoolStoreStudentShoeMeasurementsModel studentShoeMeasurementsModel = shoeMeasurements.get(0);
                        if (studentShoeMeasurementsModel.getShoeSizeInINCHES() != null && studentShoeMeasurementsModel.getShoeSizeInINCHES().length() > 0 && !studentShoeMeasurementsModel.getShoeSizeInINCHES().equalsIgnoreCase("null")) {

                            mShoeSizeLL.setVisibility(View.VISIBLE);
                            // Shown as the size followed by its date in parentheses, for example
                            // "7.5 (measurement date)".
                            mShoeSize.setText(studentShoeMeasurementsModel.getShoeSizeInINCHES() + " (" + studentShoeMeasurementsModel.getDate() + ")");
                        } else {
                            mShoeSizeLL.setVisibility(View.GONE);
                        }
                    }
                    // Runs whether or not a shoe measurement was found, so the chart always
                    // appears after a successful response.
                    Utility.showShoeSizeChart(mContext, shoesSizeList, mSizeChartTL, mNoData, sizeChartDialog);

                } else {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<SchoolStoreStudentMeasurementsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }

    /**
     * Caches the row's views so rebinding a recycled row does not search the layout again. Each
     * field maps to one view id looked up in getView.
     */
    public static class ViewHolder {
        public TextView mBrandName;
        public TextView mItemName;
        public TextView mPrice;
        public TextView mMRP;
        public TextView mAddToCart;
        public TextView mTotal;
        public TextView mGST;
        public TextView mQuantity;
        public TextView mColour;
        public TextView mSize;
        public TextView mSizeChart;
        public ImageView mImage;
        public ImageView mMinus;
        public ImageView mPlus;
        public RelativeLayout mSizeRL;
        public RelativeLayout mColourRL;
        public RelativeLayout mImageRL;
        public RelativeLayout mQuantityRL;
    }
}
