/*
 * Feeds a tabbed pager for exam analysis. Page 0 is a month-wise analysis fragment and every later
 * page a month-and-subject-wise one. The page count and the tab titles both come from the titles
 * array.
 */
package com.dalbenia.edify.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.edify.fragment.MonthSubjectWiseExamsAnalysisFragment;
import com.dalbenia.edify.fragment.MonthWiseExamsAnalysisFragment;

public class ExamAnalysisPagerAdapter extends FragmentStatePagerAdapter
{
	public CharSequence Titles[];
	public ExamAnalysisPagerAdapter(FragmentManager fm,CharSequence mTitles[]) {
		super(fm);
		this.Titles = mTitles;
	}
	@Override
	public Fragment getItem(int position) {
		
		// Positions past 1 also get the subject-wise fragment, so a titles array of length 3 would
		// show it twice.
		if (position == 0){
			MonthWiseExamsAnalysisFragment monthwiseExamAnalysis = new MonthWiseExamsAnalysisFragment();
			return monthwiseExamAnalysis;
		}
		else {
			MonthSubjectWiseExamsAnalysisFragment subjectwiseExamAnalysis = new MonthSubjectWiseExamsAnalysisFragment();
			return subjectwiseExamAnalysis;
		}
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes the same array that sets getCount, so each valid position has a title.
		return Titles[position];
	}

	@Override
	public int getCount() {
		return Titles.length;
	}
}
