/*
 * Hosts one of two child views of online classes and swaps between them from an options-menu
 * toggle. The SDK key and secret passed to the constructor are stored in the arguments bundle and
 * read back in onActivityCreated, so they are still there when the framework recreates the
 * fragment with the no-arg constructor. Both values go to each child it creates. The date-based
 * child is shown first. Each tap on the change-view item replaces it with the tabs child or back
 * again, flips isCalendarView and swaps the icon.
 */
package com.dalbenia.edify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbenia.edify.R;

public class OnlineZoomClassesFragment extends Fragment {
    public String sdkKey, sdkSecret;
    public MenuItem changeView;
    /**
     * True while the date-based child is shown. It resets to true on recreation, which matches the
     * child installed in onActivityCreated.
     */
    public boolean isCalendarView = true;

    /**
     * Used when the framework recreates the fragment; the key and secret then come only from the
     * arguments.
     */
    public OnlineZoomClassesFragment() {
    }

    public OnlineZoomClassesFragment(String sdkKey, String sdkSecret) {
        this.sdkKey = sdkKey;
        this.sdkSecret = sdkSecret;
        Bundle arguments = new Bundle();
        arguments.putString("SdkKey", sdkKey);
        arguments.putString("SdkSecret", sdkSecret);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_zoom_classes, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the arguments rather than trusting the fields, because fields set by the
        // two-argument constructor are lost on recreation.
        sdkKey = getArguments().getString("SdkKey");
        sdkSecret = getArguments().getString("SdkSecret");

        setHasOptionsMenu(true);
        // Also runs after recreation, replacing any restored child with the date-based view.
        replaceFragment(new OnlineZoomClassesOnDateFragment(sdkKey, sdkSecret));
    }

    public final void replaceFragment(Fragment f) {
        if (f != null) {
            // Uses the child manager so the swapped fragment lives inside this fragment's
            // view_container.
            getChildFragmentManager().beginTransaction().replace(R.id.view_container, f).commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_change_view, menu);

        // Kept so the toggle can change its icon; the null checks below cover a menu without this
        // item.
        changeView = menu.findItem(R.id.action_change_view);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_change_view:
                // The icon always shows the other view, the one the next tap switches to: after
                // switching to tabs it shows the calendar.
                if (isCalendarView) {
                    replaceFragment(new OnlineZoomClassesTabsFragment(sdkKey, sdkSecret));
                    if (changeView != null)
                        changeView.setIcon(R.drawable.ic_calendar);
                } else {
                    replaceFragment(new OnlineZoomClassesOnDateFragment(sdkKey, sdkSecret));
                    if (changeView != null)
                        changeView.setIcon(R.drawable.ic_bookmarks);
                }
                isCalendarView = !isCalendarView;
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
