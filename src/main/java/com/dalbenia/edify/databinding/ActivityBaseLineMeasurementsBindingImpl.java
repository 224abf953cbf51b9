/*
 * Shows a student's uniform and shoe measurements on a scrolling screen, writing each reading to
 * its cm text and its inches text. The static table gives each view id a slot in the array that
 * mapBindings fills, and the constructor casts those slots into the superclass fields.
 * setShoeMeasurements and setUniformMeasurements store a record, set its bit in mDirtyFlags and
 * request a rebind. executeBindings then reads and clears the flags and rewrites only the texts of
 * the records whose bits were set. mDirtyFlags is shared between the setters and the binding pass,
 * and every read or write of it happens inside synchronized(this).
 */
package com.dalbenia.edify.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalbenia.edify.BR;
import com.dalbenia.edify.R;
import com.dalbenia.edify.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.edify.model.SchoolStoreStudentUniFormMeasurementsModel;

/**
 * The measurements screen's binding: each reading of the uniform and shoe records goes to its cm and inches text.
 */
public class ActivityBaseLineMeasurementsBindingImpl extends ActivityBaseLineMeasurementsBinding {

    /**
     * No included layouts, so mapBindings is passed null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is its slot in the bindings array: slots 1–30 are the LinearLayout rows
        // and 31–60 are the TextViews, while slot 0 is the root ScrollView, which needs no entry.
        // The constructor casts by these same numbers, so a slot changed here but not there would
        // hand the wrong view, or a view of the wrong type, to a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_actual_bottom_size_in_cm, 1);
        sViewsWithIds.put(R.id.ll_actual_bottom_size_in_inches, 2);
        sViewsWithIds.put(R.id.ll_actual_top_size_in_cm, 3);
        sViewsWithIds.put(R.id.ll_actual_top_size_in_inches, 4);
        sViewsWithIds.put(R.id.ll_back_length_in_cm, 5);
        sViewsWithIds.put(R.id.ll_back_length_in_inches, 6);
        sViewsWithIds.put(R.id.ll_chest_in_cm, 7);
        sViewsWithIds.put(R.id.ll_chest_in_inches, 8);
        sViewsWithIds.put(R.id.ll_full_sleeve_in_cm, 9);
        sViewsWithIds.put(R.id.ll_full_sleeve_in_inches, 10);
        sViewsWithIds.put(R.id.ll_half_sleeve_in_cm, 11);
        sViewsWithIds.put(R.id.ll_half_sleeve_in_inches, 12);
        sViewsWithIds.put(R.id.ll_knee_length_in_cm, 13);
        sViewsWithIds.put(R.id.ll_knee_length_in_inches, 14);
        sViewsWithIds.put(R.id.ll_kurthi_in_cm, 15);
        sViewsWithIds.put(R.id.ll_kurthi_in_inches, 16);
        sViewsWithIds.put(R.id.ll_muscle_in_cm, 17);
        sViewsWithIds.put(R.id.ll_muscle_in_inches, 18);
        sViewsWithIds.put(R.id.ll_pinafore_length_in_cm, 19);
        sViewsWithIds.put(R.id.ll_pinafore_length_in_inches, 20);
        sViewsWithIds.put(R.id.ll_shoe_size_in_cm, 21);
        sViewsWithIds.put(R.id.ll_shoe_size_in_inches, 22);
        sViewsWithIds.put(R.id.ll_skirt_in_cm, 23);
        sViewsWithIds.put(R.id.ll_skirt_in_inches, 24);
        sViewsWithIds.put(R.id.ll_total_length_in_size_in_cm, 25);
        sViewsWithIds.put(R.id.ll_total_length_in_size_in_inches, 26);
        sViewsWithIds.put(R.id.ll_trouser_length_in_cm, 27);
        sViewsWithIds.put(R.id.ll_trouser_length_in_inches, 28);
        sViewsWithIds.put(R.id.ll_waist_in_cm, 29);
        sViewsWithIds.put(R.id.ll_waist_in_inches, 30);
        sViewsWithIds.put(R.id.txv_actual_bottom_size_in_cm, 31);
        sViewsWithIds.put(R.id.txv_actual_bottom_size_in_inches, 32);
        sViewsWithIds.put(R.id.txv_actual_top_size_in_cm, 33);
        sViewsWithIds.put(R.id.txv_actual_top_size_in_inches, 34);
        sViewsWithIds.put(R.id.txv_back_length_in_cm, 35);
        sViewsWithIds.put(R.id.txv_back_length_in_inches, 36);
        sViewsWithIds.put(R.id.txv_chest_in_cm, 37);
        sViewsWithIds.put(R.id.txv_chest_in_inches, 38);
        sViewsWithIds.put(R.id.txv_full_sleeve_in_cm, 39);
        sViewsWithIds.put(R.id.txv_full_sleeve_in_inches, 40);
        // Slot 41 is the half-sleeve cm text; executeBindings fills it with getHalfSleeveInCM.
        sViewsWithIds.put(R.id.txv_half_sleeve_in_cn, 41);
        sViewsWithIds.put(R.id.txv_half_sleeve_in_inches, 42);
        sViewsWithIds.put(R.id.txv_knee_length_in_cm, 43);
        sViewsWithIds.put(R.id.txv_knee_length_in_inches, 44);
        sViewsWithIds.put(R.id.txv_kurthi_in_cm, 45);
        sViewsWithIds.put(R.id.txv_kurthi_in_inches, 46);
        sViewsWithIds.put(R.id.txv_muscle_in_cm, 47);
        sViewsWithIds.put(R.id.txv_muscle_in_inches, 48);
        sViewsWithIds.put(R.id.txv_pinafore_length_in_cm, 49);
        sViewsWithIds.put(R.id.txv_pinafore_length_in_inches, 50);
        sViewsWithIds.put(R.id.txv_shoe_size_in_cm, 51);
        sViewsWithIds.put(R.id.txv_shoe_size_in_inches, 52);
        sViewsWithIds.put(R.id.txv_skirt_in_cm, 53);
        sViewsWithIds.put(R.id.txv_skirt_in_inches, 54);
        sViewsWithIds.put(R.id.txv_total_length_in_size_in_cm, 55);
        sViewsWithIds.put(R.id.txv_total_length_in_size_in_inches, 56);
        sViewsWithIds.put(R.id.txv_trouser_length_in_cm, 57);
        sViewsWithIds.put(R.id.txv_trouser_length_in_inches, 58);
        sViewsWithIds.put(R.id.txv_waist_in_cm, 59);
        sViewsWithIds.put(R.id.txv_waist_in_inches, 60);
    }
    // views
    @NonNull
    public final ScrollView mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    public long mDirtyFlags = -1;

    public ActivityBaseLineMeasurementsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 61 is the array size: the root in slot 0 plus the 60 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }

    public ActivityBaseLineMeasurementsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which fits onFieldChange never reacting to
        // a change.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[30]
            , (TextView) bindings[31]
            , (TextView) bindings[32]
            , (TextView) bindings[33]
            , (TextView) bindings[34]
            , (TextView) bindings[35]
            , (TextView) bindings[36]
            , (TextView) bindings[37]
            , (TextView) bindings[38]
            , (TextView) bindings[39]
            , (TextView) bindings[40]
            , (TextView) bindings[41]
            , (TextView) bindings[42]
            , (TextView) bindings[43]
            , (TextView) bindings[44]
            , (TextView) bindings[45]
            , (TextView) bindings[46]
            , (TextView) bindings[47]
            , (TextView) bindings[48]
            , (TextView) bindings[49]
            , (TextView) bindings[50]
            , (TextView) bindings[51]
            , (TextView) bindings[52]
            , (TextView) bindings[53]
            , (TextView) bindings[54]
            , (TextView) bindings[55]
            , (TextView) bindings[56]
            , (TextView) bindings[57]
            , (TextView) bindings[58]
            , (TextView) bindings[59]
            , (TextView) bindings[60]
            );
        // The root comes from slot 0, and its tag is cleared once mapping has read it.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets flag 0x4, so the first pass writes every text, as null, even before either record
        // has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: 0x4 falls inside both masks used in executeBindings, so
            // any earlier bits add nothing.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from a setter or invalidateAll call until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by BR id and returns false for any other id, so the caller knows the variable is not
     * part of this layout. An object of the wrong model type throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.shoeMeasurements == variableId) {
            setShoeMeasurements((SchoolStoreStudentShoeMeasurementsModel) variable);
        } else if (BR.uniformMeasurements == variableId) {
            setUniformMeasurements((SchoolStoreStudentUniFormMeasurementsModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShoeMeasurements(@Nullable SchoolStoreStudentShoeMeasurementsModel shoeMeasurements) {
        // The field is assigned before the bit is set, so the pass that requestRebind schedules
        // reads the new record.
        this.mShoeMeasurements = shoeMeasurements;
        synchronized (this) {
            // Bit 0x1 belongs to the shoe record; mask 0x5 in executeBindings picks it up.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shoeMeasurements);
        requestRebind();
    }

    @Override
    public void setUniformMeasurements(@Nullable SchoolStoreStudentUniFormMeasurementsModel uniformMeasurements) {
        this.mUniformMeasurements = uniformMeasurements;
        synchronized (this) {
            // Bit 0x2 belongs to the uniform record; mask 0x6 in executeBindings picks it up.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.uniformMeasurements);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields inside the records are observed, so editing a record in place changes nothing
        // on screen until a setter or invalidateAll runs again.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets its bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SchoolStoreStudentShoeMeasurementsModel shoe = mShoeMeasurements;
        SchoolStoreStudentUniFormMeasurementsModel uniform = mUniformMeasurements;
        // the readings of a record set since the last pass (all of them on the first pass)
        boolean shoeDirty = (dirtyFlags & 0x5L) != 0;
        // Example: after only setShoeMeasurements the flags are 0x1. 0x1 & 0x5 is nonzero, so
        // shoeDirty is true, while 0x1 & 0x6 is 0, so the uniform texts are left as they are.
        // After invalidateAll the flags are 0x4, which makes both true.
        boolean uniformDirty = (dirtyFlags & 0x6L) != 0;
        if (uniformDirty) {
            // A null record writes null, which blanks the text. The adapter leaves a view alone
            // when its text is unchanged.
            TextViewBindingAdapter.setText(this.txvActualBottomSizeInCm, uniform != null ? uniform.getActualBottomSizeInCM() : null);
            TextViewBindingAdapter.setText(this.txvActualBottomSizeInInches, uniform != null ? uniform.getActualBottomSizeInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvActualTopSizeInCm, uniform != null ? uniform.getActualTopSizeInCM() : null);
            TextViewBindingAdapter.setText(this.txvActualTopSizeInInches, uniform != null ? uniform.getActualTopSizeInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvBackLengthInCm, uniform != null ? uniform.getBackLengthInCM() : null);
            TextViewBindingAdapter.setText(this.txvBackLengthInInches, uniform != null ? uniform.getBackLengthInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvChestInCm, uniform != null ? uniform.getChestInCM() : null);
            TextViewBindingAdapter.setText(this.txvChestInInches, uniform != null ? uniform.getChestInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvFullSleeveInCm, uniform != null ? uniform.getFullSleeveInCM() : null);
            TextViewBindingAdapter.setText(this.txvFullSleeveInInches, uniform != null ? uniform.getFullSleeveInINCHES() : null);
        }
        if (uniformDirty) {
            // The half-sleeve cm reading goes to the txvHalfSleeveInCn view.
            TextViewBindingAdapter.setText(this.txvHalfSleeveInCn, uniform != null ? uniform.getHalfSleeveInCM() : null);
            TextViewBindingAdapter.setText(this.txvHalfSleeveInInches, uniform != null ? uniform.getHalfSleeveInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvKneeLengthInCm, uniform != null ? uniform.getKneeLengthInCM() : null);
            TextViewBindingAdapter.setText(this.txvKneeLengthInInches, uniform != null ? uniform.getKneeLengthInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvKurthiInCm, uniform != null ? uniform.getKurthiInCM() : null);
            TextViewBindingAdapter.setText(this.txvKurthiInInches, uniform != null ? uniform.getKurthiInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvMuscleInCm, uniform != null ? uniform.getMuscleInCM() : null);
            TextViewBindingAdapter.setText(this.txvMuscleInInches, uniform != null ? uniform.getMuscleInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvPinaforeLengthInCm, uniform != null ? uniform.getPinaforeLengthInCM() : null);
            TextViewBindingAdapter.setText(this.txvPinaforeLengthInInches, uniform != null ? uniform.getPinaforeLengthInINCHES() : null);
        }
        // The shoe pair is the only one gated by shoeDirty; every other pair depends on
        // uniformDirty.
        if (shoeDirty) {
            TextViewBindingAdapter.setText(this.txvShoeSizeInCm, shoe != null ? shoe.getShoeSizeInCM() : null);
            TextViewBindingAdapter.setText(this.txvShoeSizeInInches, shoe != null ? shoe.getShoeSizeInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvSkirtInCm, uniform != null ? uniform.getSkirtInCM() : null);
            TextViewBindingAdapter.setText(this.txvSkirtInInches, uniform != null ? uniform.getSkirtInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvTotalLengthInSizeInCm, uniform != null ? uniform.getTotalLengthInSizeInCM() : null);
            TextViewBindingAdapter.setText(this.txvTotalLengthInSizeInInches, uniform != null ? uniform.getTotalLengthInSizeInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvTrouserLengthInCm, uniform != null ? uniform.getTrouserLengthInCM() : null);
            TextViewBindingAdapter.setText(this.txvTrouserLengthInInches, uniform != null ? uniform.getTrouserLengthInINCHES() : null);
        }
        if (uniformDirty) {
            TextViewBindingAdapter.setText(this.txvWaistInCm, uniform != null ? uniform.getWaistInCM() : null);
            TextViewBindingAdapter.setText(this.txvWaistInInches, uniform != null ? uniform.getWaistInINCHES() : null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): shoeMeasurements
        flag 1 (0x2L): uniformMeasurements
        flag 2 (0x4L): null
    flag mapping end*/
}
