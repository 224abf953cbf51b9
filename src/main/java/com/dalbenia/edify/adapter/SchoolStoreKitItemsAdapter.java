/*
 * Drives the kit item rows and lets the user change each item's selection, size and quantity in
 * place on the shared SchoolStoreItemsModelClass objects. Every change writes to the model and
 * asks the hosting kit activity to recompute that model's prices. The adapter then redraws with
 * notifyDataSetChanged, which rebinds each visible row and recomputes its prices as well. Only
 * ticking or unticking also refreshes the cart count. The host must be
 * SchoolStoreKitCatWiseItemsActivity or SchoolStoreKitCatVendorWiseItemsActivity for prices and
 * the cart to change; with any other activity both calls do nothing. Whether price, MRP and tax
 * lines show is read once from shared preferences when the adapter is built.
 */
package com.dalbenia.edify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.edify.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.edify.model.SchoolStoreItemSizesModelClass;
import com.dalbenia.edify.model.SchoolStoreItemsModelClass;
import com.dalbenia.edify.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Rows of kit items in list or grid form: select an item, pick its size and quantity; prices and the cart count come from the kit screen.
 */
public class SchoolStoreKitItemsAdapter extends BaseAdapter {
    public Context mContext;
    public Activity activity;
    /**
     * The caller's own list, whose models this adapter changes, so the host sees selections, sizes
     * and quantities without copying them back.
     */
    public ArrayList<SchoolStoreItemsModelClass> itemList = new ArrayList<>();
    public LayoutInflater inflater;
    public String from;
    /**
     * Picks the list or grid row layout. It is fixed for the adapter's life, so recycled views
     * always match it.
     */
    public boolean isList;
    public int academicYearId;
    public Typeface fontMuseo;
    public DecimalFormat df;
    public boolean showMRP, showItemPrice, showGST;

    public SchoolStoreKitItemsAdapter(Context mContext, Activity activity, ArrayList<SchoolStoreItemsModelClass> itemList, String from, boolean isList, int academicYearId) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemList = itemList;
        this.from = from;
        this.isList = isList;
        this.academicYearId = academicYearId;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(mContext);
        // At most two decimals, with trailing zeros dropped: 120.0 shows as 120, 120.5 as 120.5,
        // and 99.999 rounds to 100.
        df = new DecimalFormat("##.##");
        // The display flags that SchoolStoreHomeActivity saved from the store settings of the kit.
        SharedPreferences sharedPreferences = Utility.getSharedPrefs(mContext);
        // Each flag defaults to true, so all three lines show until the settings have been saved.
        showMRP = sharedPreferences.getBoolean("ShowMRP", true);
        showItemPrice = sharedPreferences.getBoolean("ShowItemPrice", true);
        showGST = sharedPreferences.getBoolean("ShowGST", true);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only when a row is first inflated. Recycled rows keep theirs,
            // which is correct because isList never changes.
            if (isList) {
                convertView = inflater.inflate(R.layout.list_item_school_store_kit_items, null);
            } else {
                convertView = inflater.inflate(R.layout.grid_item_school_store_kit_items, null);
            }
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_item);
            holder.mItemName = (TextView) convertView.findViewById(R.id.txv_item_name);
            holder.mBrandName = (TextView) convertView.findViewById(R.id.txv_brand_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.txv_item_price);
            holder.mMRP = (TextView) convertView.findViewById(R.id.txv_mrp);
            holder.mGST = (TextView) convertView.findViewById(R.id.txv_gst);
            holder.mTotal = (TextView) convertView.findViewById(R.id.txv_total);
            holder.mSelect = (CheckBox) convertView.findViewById(R.id.chk_item);
            holder.mSizeRL = (RelativeLayout) convertView.findViewById(R.id.rl_size);
            holder.mSize = (TextView) convertView.findViewById(R.id.txv_size);
            holder.mMinus = (TextView) convertView.findViewById(R.id.txv_minus);
            holder.mPlus = (TextView) convertView.findViewById(R.id.txv_plus);
            holder.mQuantity = (TextView) convertView.findViewById(R.id.txv_quantity);
            holder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mBrandName.setTypeface(fontMuseo);
            holder.mPrice.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mMRP.setTypeface(fontMuseo);
            holder.mGST.setTypeface(fontMuseo);
            holder.mTotal.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mSize.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mQuantity.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mMRP.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The listeners are set once per view; each reads its row index from the view's tag,
            // which is refreshed on every bind.
            holder.mSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the Integer position set at the last bind. It is read through
                    // toString so any tag type that prints a number works.
                    int pos = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    boolean selected = ((CheckBox) view).isChecked();
                    // Unticking keeps the chosen size and quantity on the model. Only the selected
                    // flag changes.
                    model.setSelected(selected);
                    if (selected) {
                        // Ticking raises the quantity to at least the assigned quantity. Selected
                        // 0 with 2 assigned becomes 2, while selected 3 with 2 assigned stays 3.
                        if (model.getSelectedItemQuantity() < model.getAssignedItemQuantity()) {
                            model.setSelectedItemQuantity(model.getAssignedItemQuantity());
                        }
                        // A single offered size needs no choice, as on the kit screens' load.
                        ArrayList<SchoolStoreItemSizesModelClass> sizes = model.getSchoolStoreItemSizes();
                        // A selected item id of 0 means no size has been chosen yet. A size the
                        // user picked earlier is never overwritten here.
                        if (sizes != null && sizes.size() == 1 && model.getSelectedItemId() == 0) {
                            onSizeSelected(model, sizes.get(0));
                        }
                    }
                    // Only this model is recalculated here. The redraw that follows recomputes
                    // every visible row on bind.
                    calculatePrices(model);
                    updateCartCount();
                    notifyDataSetChanged();
                }
            });

            holder.mSizeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString().trim());
                    showSizesDialog(itemList.get(pos));
                }
            });

            holder.mPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    int quantity = model.getSelectedItemQuantity();
                    // Plus stops at 18 pieces. At the cap a tap changes nothing and does not
                    // redraw.
                    int maxQuantity = 18;
                    if (quantity < maxQuantity) {
                        model.setSelectedItemQuantity(quantity + 1);
                        calculatePrices(model);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.mMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.parseInt(view.getTag().toString().trim());
                    SchoolStoreItemsModelClass model = itemList.get(pos);
                    int quantity = model.getSelectedItemQuantity();
                    // A selected item keeps at least one piece; unselecting is the way to drop it.
                    if (quantity > 1) {
                        model.setSelectedItemQuantity(quantity - 1);
                        calculatePrices(model);
                        notifyDataSetChanged();
                    }
                }
            });
            // The holder lives in the row view's tag, while the buttons' own tags carry the row
            // position.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These tags are refreshed on every bind, so the listeners of a recycled view act on the
        // item it now shows.
        holder.mSelect.setTag(position);
        holder.mSizeRL.setTag(position);
        holder.mPlus.setTag(position);
        holder.mMinus.setTag(position);

        SchoolStoreItemsModelClass model = itemList.get(position);
        // Recomputed on every bind, so the price, MRP, total and tax read below are those the host
        // works out for the model's current state.
        calculatePrices(model);

        // Language items follow the languages chosen on the kit screen; they carry the * of its
        // note.
        holder.mItemName.setText(model.isLanguage() ? model.getItemName() + " *" : model.getItemName());

        String brandName = model.getSelectedBrand();
        if (Utility.isStringHasValue(brandName)) {
            holder.mBrandName.setText(brandName);
            holder.mBrandName.setVisibility(View.VISIBLE);
        } else {
            holder.mBrandName.setVisibility(View.GONE);
        }

        String imagePath = model.getImagePath();
        if (Utility.isStringHasValue(imagePath)) {
            Glide.with(mContext).load(imagePath).into(holder.mImage);
        } else {
            // Set explicitly so that a recycled row does not keep another item's image.
            Glide.with(mContext).clear(holder.mImage);
            holder.mImage.setImageResource(R.drawable.noimage);
        }

        // Items whose selection is disabled are always in the kit, so their box stays ticked.
        holder.mSelect.setChecked(model.isSelected());
        // A zero flag locks the box. The user can neither tick nor untick it.
        holder.mSelect.setEnabled(model.getIsEnableItemSelection() != 0);

        ArrayList<SchoolStoreItemSizesModelClass> sizes = model.getSchoolStoreItemSizes();
        if (sizes != null && sizes.size() > 0) {
            holder.mSizeRL.setVisibility(View.VISIBLE);
            // With sizes on offer but none chosen, the row prompts with "Select Size".
            holder.mSize.setText(Utility.isStringHasValue(model.getSelectedSize()) ? model.getSelectedSize() : "Select Size");
        } else {
            holder.mSizeRL.setVisibility(View.GONE);
        }

        // With no selected quantity, the assigned one is shown: selected 0 with 2 assigned
        // displays 2.
        int quantity = model.getSelectedItemQuantity() > 0 ? model.getSelectedItemQuantity() : model.getAssignedItemQuantity();
        holder.mQuantity.setText(String.valueOf(quantity));
        // The quantity can be changed only on a selected item that allows it.
        if (model.isSelected() && model.getIsEnableQtyModification() != 0) {
            holder.mMinus.setVisibility(View.VISIBLE);
            holder.mPlus.setVisibility(View.VISIBLE);
        } else {
            holder.mMinus.setVisibility(View.INVISIBLE);
            holder.mPlus.setVisibility(View.INVISIBLE);
        }

        double price = model.getFinalItemPrice();
        holder.mPrice.setText("Rs." + df.format(price));
        holder.mPrice.setVisibility(showItemPrice ? View.VISIBLE : View.GONE);
        // The MRP text is set even when hidden, so the view holds the current value either way.
        holder.mMRP.setText("Rs." + df.format(model.getSelectedMrp()));
        // The struck-through MRP appears only when it is above the selling price.
        holder.mMRP.setVisibility(showMRP && model.getSelectedMrp() > price ? View.VISIBLE : View.GONE);

        // Tax type 1 is included in the total; any other non-zero type is added on top.
        double total = model.getTotal();
        // For a total of 500 with 25 tax, type 1 shows Rs.500 and type 2 shows Rs.525. Type 0 also
        // shows Rs.500, and the tax line below hides.
        if (model.getTaxType() != 0 && model.getTaxType() != 1) {
            total = total + model.getGst();
        }
        holder.mTotal.setText("Rs." + df.format(total));
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the item is
        // ticked.
        holder.mTotal.setVisibility(model.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A missing tax name falls back to the label GST.
        holder.mGST.setText((Utility.isStringHasValue(model.getTaxName()) ? model.getTaxName() : "GST") + ": Rs." + df.format(model.getGst()));
        holder.mGST.setVisibility(showGST && model.getTaxType() != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Lists the item's sizes with the chosen one checked. A tap applies that size and closes.
     */
    public final void showSizesDialog(final SchoolStoreItemsModelClass model) {
        // Items without sizes get a message instead of an empty dialog.
        final ArrayList<SchoolStoreItemSizesModelClass> sizes = model.getSchoolStoreItemSizes();
        if (sizes == null || sizes.size() == 0) {
            Toast.makeText(mContext, "Size not available", Toast.LENGTH_LONG).show();
            return;
        }
        String[] sizeNames = new String[sizes.size()];
        // Stays -1, so no entry is checked, when no size is chosen or the chosen id is not in the
        // list. If two sizes share an id, the later one is checked.
        int checkedPos = -1;
        for (int j = 0; j < sizes.size(); j++) {
            SchoolStoreItemSizesModelClass sizeModel = sizes.get(j);
            sizeNames[j] = sizeModel.getSize();
            if (model.getSelectedItemId() != 0 && model.getSelectedItemId() == sizeModel.getSchoolStoreItemId()) {
                checkedPos = j;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("Select Size:")
                .setSingleChoiceItems(sizeNames, checkedPos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap changes size and prices but not the selection, so the cart count
                        // is left as it is.
                        onSizeSelected(model, sizes.get(which));
                        calculatePrices(model);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Copies the chosen size onto the item, the same fields the kit screens copy for an assigned
     * size.
     */
    public final void onSizeSelected(SchoolStoreItemsModelClass model, SchoolStoreItemSizesModelClass sizeModel) {
        // Only copies fields and does not recalculate. Every caller runs calculatePrices
        // afterwards so the price reflects the new size.
        model.setSelectedSize(sizeModel.getSize());
        model.setSelectedBrand(sizeModel.getBrandName());
        model.setSelectedVendor(sizeModel.getVendorName());
        model.setSelectedColour(sizeModel.getColour());
        model.setSelectedItemId(sizeModel.getSchoolStoreItemId());
        model.setIsKitPrice(sizeModel.getIsKitPrice());
        model.setSelectedSizePrice(sizeModel.getItemPrice());
        model.setSelectedMrp(sizeModel.getMrp());
        model.setSelectedItemDescription(sizeModel.getItemDescription());
    }

    // Prices are worked out by the kit screen that shows this adapter.
    public final void calculatePrices(SchoolStoreItemsModelClass model) {
        // The host activity owns the pricing rules. An instanceof check picks which of the two kit
        // screens to call.
        if (activity instanceof SchoolStoreKitCatWiseItemsActivity) {
            ((SchoolStoreKitCatWiseItemsActivity) activity).calculatePrices(model);
        } else if (activity instanceof SchoolStoreKitCatVendorWiseItemsActivity) {
            ((SchoolStoreKitCatVendorWiseItemsActivity) activity).calculatePrices(model);
        }
    }

    /**
     * Refreshes the host kit screen's cart count through the same two-way dispatch as
     * calculatePrices.
     */
    public final void updateCartCount() {
        if (activity instanceof SchoolStoreKitCatWiseItemsActivity) {
            ((SchoolStoreKitCatWiseItemsActivity) activity).updateCartCount();
        } else if (activity instanceof SchoolStoreKitCatVendorWiseItemsActivity) {
            ((SchoolStoreKitCatVendorWiseItemsActivity) activity).updateCartCount();
        }
    }

    /**
     * One holder per inflated row, kept in the row view's tag so views are looked up only once.
     */
    public static class ViewHolder {
        public ImageView mImage;
        public TextView mItemName, mBrandName, mPrice, mMRP, mGST, mTotal, mSize, mMinus, mPlus, mQuantity;
        public CheckBox mSelect;
        public RelativeLayout mSizeRL;
    }
}
