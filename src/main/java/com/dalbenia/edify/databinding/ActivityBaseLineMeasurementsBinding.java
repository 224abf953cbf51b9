/*
 * Gives typed access to the views of a baseline measurements screen and to two bindable models,
 * one for shoe measurements and one for uniform measurements. For each of fifteen measurements,
 * such as chest, waist and shoe size, it keeps one LinearLayout and two TextViews. The constructor
 * takes every view already resolved from the inflated layout and passes the binding component,
 * root view and local field count to ViewDataBinding. It then stores the views in final fields.
 * The two models are set through abstract setters that a concrete subclass must implement.
 */
package com.dalbenia.edify.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbenia.edify.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.edify.model.SchoolStoreStudentUniFormMeasurementsModel;

/**
 * Abstract, so it is never built directly; a subclass supplies the model setters and whatever
 * writes model values into the views.
 */
public abstract class ActivityBaseLineMeasurementsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llActualBottomSizeInInches;
    @NonNull
    public final LinearLayout llActualTopSizeInInches;
    @NonNull
    public final LinearLayout llBackLengthInInches;
    @NonNull
    public final LinearLayout llChestInInches;
    @NonNull
    public final LinearLayout llFullSleeveInInches;
    @NonNull
    public final LinearLayout llHalfSleeveInInches;
    @NonNull
    public final LinearLayout llKneeLengthInInches;
    @NonNull
    public final LinearLayout llKurthiInInches;
    @NonNull
    public final LinearLayout llMuscleInInches;
    @NonNull
    public final LinearLayout llPinaforeLengthInInches;
    @NonNull
    public final LinearLayout llShoeSizeInInches;
    @NonNull
    public final LinearLayout llSkirtInInches;
    @NonNull
    public final LinearLayout llTotalLengthInSizeInInches;
    @NonNull
    public final LinearLayout llTrouserLengthInInches;
    @NonNull
    public final LinearLayout llWaistInInches;
    /**
     * Thirty TextViews, two per measurement, declared in the same alphabetical order as the
     * LinearLayouts. Like the layouts, they are final and set only in the constructor.
     */
    @NonNull
    public final TextView txvActualBottomSizeInCm;
    @NonNull
    public final TextView txvActualBottomSizeInInches;
    @NonNull
    public final TextView txvActualTopSizeInCm;
    @NonNull
    public final TextView txvActualTopSizeInInches;
    @NonNull
    public final TextView txvBackLengthInCm;
    @NonNull
    public final TextView txvBackLengthInInches;
    @NonNull
    public final TextView txvChestInCm;
    @NonNull
    public final TextView txvChestInInches;
    @NonNull
    public final TextView txvFullSleeveInCm;
    @NonNull
    public final TextView txvFullSleeveInInches;
    @NonNull
    public final TextView txvHalfSleeveInCn;
    @NonNull
    public final TextView txvHalfSleeveInInches;
    @NonNull
    public final TextView txvKneeLengthInCm;
    @NonNull
    public final TextView txvKneeLengthInInches;
    @NonNull
    public final TextView txvKurthiInCm;
    @NonNull
    public final TextView txvKurthiInInches;
    @NonNull
    public final TextView txvMuscleInCm;
    @NonNull
    public final TextView txvMuscleInInches;
    @NonNull
    public final TextView txvPinaforeLengthInCm;
    @NonNull
    public final TextView txvPinaforeLengthInInches;
    @NonNull
    public final TextView txvShoeSizeInCm;
    @NonNull
    public final TextView txvShoeSizeInInches;
    @NonNull
    public final TextView txvSkirtInCm;
    @NonNull
    public final TextView txvSkirtInInches;
    @NonNull
    public final TextView txvTotalLengthInSizeInCm;
    @NonNull
    public final TextView txvTotalLengthInSizeInInches;
    @NonNull
    public final TextView txvTrouserLengthInCm;
    @NonNull
    public final TextView txvTrouserLengthInInches;
    @NonNull
    public final TextView txvWaistInCm;
    @NonNull
    public final TextView txvWaistInInches;

    @Bindable
    public SchoolStoreStudentShoeMeasurementsModel mShoeMeasurements;
    /**
     * Uniform model, handled the same way as the shoe model: bindable, nullable and assigned
     * through setUniformMeasurements.
     */
    @Bindable
    public SchoolStoreStudentUniFormMeasurementsModel mUniformMeasurements;

    /**
     * Receives the binding component, root and local field count, then all views in a fixed order.
     * The LinearLayouts come first, by measurement in alphabetical order, with each centimetre one
     * before its inch one, and the TextViews follow in the same order. Views are passed by
     * position, so swapping two arguments of the same type still compiles but wires the wrong view
     * to a field.
     */
    public ActivityBaseLineMeasurementsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llActualBottomSizeInCm, LinearLayout llActualBottomSizeInInches, LinearLayout llActualTopSizeInCm, LinearLayout llActualTopSizeInInches, LinearLayout llBackLengthInCm, LinearLayout llBackLengthInInches, LinearLayout llChestInCm, LinearLayout llChestInInches, LinearLayout llFullSleeveInCm, LinearLayout llFullSleeveInInches, LinearLayout llHalfSleeveInCm, LinearLayout llHalfSleeveInInches, LinearLayout llKneeLengthInCm, LinearLayout llKneeLengthInInches, LinearLayout llKurthiInCm, LinearLayout llKurthiInInches, LinearLayout llMuscleInCm, LinearLayout llMuscleInInches, LinearLayout llPinaforeLengthInCm, LinearLayout llPinaforeLengthInInches, LinearLayout llShoeSizeInCm, LinearLayout llShoeSizeInInches, LinearLayout llSkirtInCm, LinearLayout llSkirtInInches, LinearLayout llTotalLengthInSizeInCm, LinearLayout llTotalLengthInSizeInInches, LinearLayout llTrouserLengthInCm, LinearLayout llTrouserLengthInInches, LinearLayout llWaistInCm, LinearLayout llWaistInInches, TextView txvActualBottomSizeInCm, TextView txvActualBottomSizeInInches, TextView txvActualTopSizeInCm, TextView txvActualTopSizeInInches, TextView txvBackLengthInCm, TextView txvBackLengthInInches, TextView txvChestInCm, TextView txvChestInInches, TextView txvFullSleeveInCm, TextView txvFullSleeveInInches, TextView txvHalfSleeveInCn, TextView txvHalfSleeveInInches, TextView txvKneeLengthInCm, TextView txvKneeLengthInInches, TextView txvKurthiInCm, TextView txvKurthiInInches, TextView txvMuscleInCm, TextView txvMuscleInInches, TextView txvPinaforeLengthInCm, TextView txvPinaforeLengthInInches, TextView txvShoeSizeInCm, TextView txvShoeSizeInInches, TextView txvSkirtInCm, TextView txvSkirtInInches, TextView txvTotalLengthInSizeInCm, TextView txvTotalLengthInSizeInInches, TextView txvTrouserLengthInCm, TextView txvTrouserLengthInInches, TextView txvWaistInCm, TextView txvWaistInInches) {
        // ViewDataBinding keeps the root and component and uses _localFieldCount to decide how
        // many observable fields it can watch for changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.llActualBottomSizeInInches = llActualBottomSizeInInches;
        this.llActualTopSizeInInches = llActualTopSizeInInches;
        this.llBackLengthInInches = llBackLengthInInches;
        this.llChestInInches = llChestInInches;
        this.llFullSleeveInInches = llFullSleeveInInches;
        this.llHalfSleeveInInches = llHalfSleeveInInches;
        this.llKneeLengthInInches = llKneeLengthInInches;
        this.llKurthiInInches = llKurthiInInches;
        this.llMuscleInInches = llMuscleInInches;
        this.llPinaforeLengthInInches = llPinaforeLengthInInches;
        this.llShoeSizeInInches = llShoeSizeInInches;
        this.llSkirtInInches = llSkirtInInches;
        this.llTotalLengthInSizeInInches = llTotalLengthInSizeInInches;
        this.llTrouserLengthInInches = llTrouserLengthInInches;
        this.llWaistInInches = llWaistInInches;
        // The order of these assignments does not matter, since each writes a different final
        // field. Every final field must be set exactly once in this constructor, or the class will
        // not compile.
        this.txvActualBottomSizeInCm = txvActualBottomSizeInCm;
        this.txvActualBottomSizeInInches = txvActualBottomSizeInInches;
        this.txvActualTopSizeInCm = txvActualTopSizeInCm;
        this.txvActualTopSizeInInches = txvActualTopSizeInInches;
        this.txvBackLengthInCm = txvBackLengthInCm;
        this.txvBackLengthInInches = txvBackLengthInInches;
        this.txvChestInCm = txvChestInCm;
        this.txvChestInInches = txvChestInInches;
        this.txvFullSleeveInCm = txvFullSleeveInCm;
        this.txvFullSleeveInInches = txvFullSleeveInInches;
        this.txvHalfSleeveInCn = txvHalfSleeveInCn;
        this.txvHalfSleeveInInches = txvHalfSleeveInInches;
        this.txvKneeLengthInCm = txvKneeLengthInCm;
        this.txvKneeLengthInInches = txvKneeLengthInInches;
        this.txvKurthiInCm = txvKurthiInCm;
        this.txvKurthiInInches = txvKurthiInInches;
        this.txvMuscleInCm = txvMuscleInCm;
        this.txvMuscleInInches = txvMuscleInInches;
        this.txvPinaforeLengthInCm = txvPinaforeLengthInCm;
        this.txvPinaforeLengthInInches = txvPinaforeLengthInInches;
        this.txvShoeSizeInCm = txvShoeSizeInCm;
        this.txvShoeSizeInInches = txvShoeSizeInInches;
        this.txvSkirtInCm = txvSkirtInCm;
        this.txvSkirtInInches = txvSkirtInInches;
        this.txvTotalLengthInSizeInCm = txvTotalLengthInSizeInCm;
        this.txvTotalLengthInSizeInInches = txvTotalLengthInSizeInInches;
        this.txvTrouserLengthInCm = txvTrouserLengthInCm;
        this.txvTrouserLengthInInches = txvTrouserLengthInInches;
        this.txvWaistInCm = txvWaistInCm;
        this.txvWaistInInches = txvWaistInInches;
    }

    /**
     * Accepts null; because the method is abstract, its effect on mShoeMeasurements and the views
     * is decided by the implementing subclass.
     */
    public abstract void setShoeMeasurements(@Nullable SchoolStoreStudentShoeMeasurementsModel shoeMeasurements);

    /**
     * Same contract as setShoeMeasurements, for the uniform model.
     */
    public abstract void setUniformMeasurements(@Nullable SchoolStoreStudentUniFormMeasurementsModel uniformMeasurements);
}
