/*
 * Swaps the inherited event calendar's request for the holidays request. It sends the inherited
 * branch and academic year ids with the school's API key.
 */
package com.dalbenia.edify.fragment;

import com.dalbenia.edify.model.EventModelClass;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Calendar pager's holidays tab: the academic year's holidays
 */
public class HolidaysCalenderFragment extends EventCalenderFragment {

    @Override
    public Call<ArrayList<EventModelClass>> eventsCall(ApiInterface apiService) {
        // Integer.parseInt throws NumberFormatException when either inherited id is null or not a
        // whole number.
        return apiService.GetHolidays(Integer.parseInt(mBranchId), Integer.parseInt(mAcademicYearId), Utility.getSchoolApiKey(context));
    }
}
