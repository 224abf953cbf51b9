/*
 * Lists the account's children, fetched as the main user's profile rows, and reloads them on every
 * resume. Tapping a row writes that child's values into shared preferences through storeStudent,
 * then moves to the home menu. The delete icon asks for confirmation, sends a removal request and
 * reloads the list once any HTTP response comes back. Each load also rewrites the stored values of
 * the child whose enrollment id is already stored, so they match the server's row. mSiblings is
 * replaced by each successful load, and the row click reads it by position.
 */
package com.dalbenia.edify.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.SiblingsListActivity;
import com.dalbenia.edify.activity.Theme2HomeActivity;
import com.dalbenia.edify.adapter.SiblingsAdapter;
import com.dalbenia.edify.interfaces.ProfileDetailsListener;
import com.dalbenia.edify.model.StudentInfoModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;
import com.dalbenia.edify.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the account's children: tapping one makes it the current child and opens its menu
 */
public class ManageSiblingsFragment extends Fragment implements ProfileDetailsListener {

    public ListView mSiblingsListView;
    /**
     * Each successful load replaces this list and hands the same instance to the adapter, so a
     * row's position indexes the entry that row shows.
     */
    public ArrayList<StudentInfoModel> mSiblings = new ArrayList<>();
    /**
     * Assigned in onCreateView, so loadSiblings, storeStudent and removeSibling can only run after
     * the view has been created.
     */
    public SharedPreferences mSharedPref;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_siblings, container, false);
        mSharedPref = requireContext().getSharedPreferences("", Context.MODE_PRIVATE);
        mSiblingsListView = view.findViewById(R.id.lst_siblings);
        // The click reads mSiblings at the clicked position; it matches the rows because list and
        // adapter are set together in onResponse.
        mSiblingsListView.setOnItemClickListener((parent, row, position, id) -> chooseStudent(mSiblings.get(position)));
        // Siblings are added in another screen; when it closes, onResume runs loadSiblings and the
        // new child appears.
        view.findViewById(R.id.txv_add_sibling).setOnClickListener(v -> startActivity(new Intent(getContext(), SiblingsListActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume also picks up removals, and the current child's values that the
        // load rewrites.
        loadSiblings();
    }

    // the main user's profile rows are the account's children
    public final void loadSiblings() {
        // A missing main user id sends 0; a stored value that isn't a whole number throws
        // NumberFormatException here, before any request.
        int mainUserId = Integer.parseInt(mSharedPref.getString("main_user_id", "0"));
        ApiClient.getClient1(requireContext()).create(ApiInterface.class)
                .GetStudentProfile(mainUserId, Utility.getSchoolApiKey(requireContext()))
                .enqueue(new Callback<ArrayList<StudentInfoModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StudentInfoModel>> call, Response<ArrayList<StudentInfoModel>> response) {
                        // The response can arrive after the fragment is detached, when
                        // requireContext would throw, so it is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // A null body covers HTTP errors as well as an empty reply; both show the
                        // alert and leave the old list on screen.
                        if (response.body() != null) {
                            mSiblings = response.body();
                            mSiblingsListView.setAdapter(new SiblingsAdapter(requireContext(), mSiblings, ManageSiblingsFragment.this));
                            // login stores only the main child's ids, and an earlier session's child may still be stored:
                            // the values of the row whose id is stored are written, whatever was there before
                            for (StudentInfoModel student : mSiblings) {
                                if (mSharedPref.getString("studentEnrollmentIdKey", "").equals(student.getStudentEnrollmentId())) {
                                    // If several rows carried the stored enrollment id, each would
                                    // be written in turn and the last one's values would stay.
                                    storeStudent(student);
                                }
                            }
                        } else {
                            Utility.showAlertDialog(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StudentInfoModel>> call, Throwable t) {
                        if (isAdded()) {
                            Utility.showAlertDialog(getActivity());
                        }
                    }
                });
    }

    // makes the child the current one, then opens the home menu as the home tab does
    public final void chooseStudent(StudentInfoModel student) {
        // Storing comes first because commit writes synchronously, so the next screen already
        // reads the new child's values.
        storeStudent(student);
        // Inside Theme2HomeActivity the home tab's own click does the navigation; under any other
        // host NavigationActivity is started instead.
        if (getActivity() instanceof Theme2HomeActivity) {
            ((Theme2HomeActivity) getActivity()).home_nav.performClick();
        } else {
            startActivity(new Intent(getContext(), NavigationActivity.class));
        }
    }

    // writes the current child's values that the other screens read
    public final void storeStudent(StudentInfoModel student) {
        // Every key is overwritten for the chosen child. UserTypeIdKey, though, comes from the
        // stored int MainUserTypeId, so every child gets the main user's type as a string (0 when
        // none is stored).
        mSharedPref.edit()
                .putString("studentEnrollmentIdKey", student.getStudentEnrollmentId())
                .putString("UseridKey", String.valueOf(student.getUserId()))
                .putString("BranchIdKey", String.valueOf(student.getBranchId()))
                .putString("academicyearIdKey", String.valueOf(student.getAcademicYearId()))
                .putString("ClassidKey", String.valueOf(student.getClassId()))
                .putString("BranchSectionIDKey", String.valueOf(student.getBranchSectionId()))
                .putString("UserTypeIdKey", String.valueOf(mSharedPref.getInt("MainUserTypeId", 0)))
                .putString("Name", student.getFullName())
                .putString("Class", student.getClassName())
                .putString("SectionNameKey", student.getSection())
                .putString("branchnameKey", student.getBranchName())
                .putString("ProfilePicPath", student.getPhotoUpload())
                .putString("EnrollmentCode", student.getEnrollmentCode())
                .putString("StudentGUID", student.getStudentGUID())
                .commit();
    }

    // the delete icon of a sibling's row
    @Override
    public void onProfileClickListener(final StudentInfoModel studentInfoModel) {
        // Nothing is removed until Yes is pressed; No only closes the dialog.
        new AlertDialog.Builder(requireActivity())
                .setMessage("Remove '" + studentInfoModel.getFullName() + "' from this account?")
                .setPositiveButton("Yes", (dialog, which) -> removeSibling(studentInfoModel))
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * The request pairs the main child's enrollment id with the sibling's. The main child's id and
     * the organisation id each fall back to "0" when not stored.
     */
    public final void removeSibling(StudentInfoModel sibling) {
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", mSharedPref.getString("main_student_enrollment_id", "0"));
        params.put("SiblingStudentEnrollmentID", sibling.getStudentEnrollmentId());
        params.put("OrganisationID", mSharedPref.getString("orgnizationIdKey", "0"));
        params.put("apikey", Utility.getSchoolApiKey(requireContext()));
        ApiClient.getClient1(requireContext()).create(ApiInterface.class).RemoveStudentSiblingAccount(params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Any HTTP response, error codes included, reloads the list; the returned
                        // string is never read, so the reload shows whether the sibling is gone.
                        if (isAdded()) {
                            loadSiblings();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (isAdded()) {
                            Utility.showAlertDialog(getActivity());
                        }
                    }
                });
    }
}
