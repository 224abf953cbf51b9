/*
 * Drives the exam and report-card screens from their menus against mServer and checks what each
 * shows: month lists, IPE and objective marks with their charts, month and subject analyses,
 * online and summative exam results, syllabus, and report pages. Private helpers find a spinner
 * entry or list row by its text, wait for a fragment, read a bar chart's values, and fetch a
 * portal page from mServer; examsByMonth chains the category and type selections the month list
 * needs. Screens load asynchronously, so the tests wait on server calls and view state before
 * asserting. A before/after pair switches Robolectric spinners to real selection behaviour for
 * each test only.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.edify.activity.EvaluationReportCardActivity;
import com.dalbenia.edify.activity.ExamAnalysisActivity;
import com.dalbenia.edify.activity.IPEDetailActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.ObjectiveDetailActivity;
import com.dalbenia.edify.activity.OnlineExamResultActivity;
import com.dalbenia.edify.activity.OnlineExamSyllabusActivity;
import com.dalbenia.edify.activity.OtherExamsReportActivity;
import com.dalbenia.edify.activity.ReportCardActivity;
import com.dalbenia.edify.activity.SummativeExamResultsActivity;
import com.dalbenia.edify.activity.TermsReportCardDetailedActivity;
import com.dalbenia.edify.activity.WebViewActivity;
import com.dalbenia.edify.adapter.ExamMonthsAdapter;
import com.dalbenia.edify.fragment.EvaluationReportCardFragment;
import com.dalbenia.edify.fragment.MonthSubjectWiseExamsAnalysisFragment;
import com.dalbenia.edify.fragment.MonthWiseExamsAnalysisFragment;
import com.dalbenia.edify.fragment.MonthWiseExamsFragment;
import com.dalbenia.edify.fragment.QuestionResultFragment;
import com.dalbenia.edify.fragment.SubjectResultFragment;
import com.github.mikephil.charting.data.BarData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ExamsTest extends AppTestCase {

    // a spinner tells its listener of a selection once, when it is laid out, as Android does (Robolectric's
    // own spinner also tells it at once from setSelection: twice for one pick)
    @Before
    public void spinnersSelectAsAndroidDoes() {
        // Set before each test's activities are built, so their spinners report a selection only
        // once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnersBackToRobolectrics() {
        // Cleared after each test so the property does not carry over into other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // the position of the spinner entry that reads text, once the spinner has entries
    private static int entry(Spinner spinner, String text) {
        // Spinner adapters are filled after a server reply, so this waits for entries. Items are
        // matched by their String.valueOf text, and a missing entry fails the test naming the text
        // sought.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    // the row of a list's adapter whose text holds text
    private static View row(Adapter adapter, ListView list, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row on every call, so the returned
            // view is not attached to list; callers read its text and click its child views
            // directly.
            View row = adapter.getView(i, null, list);
            // The first row whose text contains the search text wins, so "July" returns the first
            // row that mentions July anywhere in its text.
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    // the fragment of a class that a screen shows, once it is there
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Fragments may be added after the activity starts, so this waits until one of the type
        // exists and then returns the first one found.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    // the values of a bar chart's bars, in order
    private static float[] bars(BarData data) {
        // Only the data set that getDataSet returns is read, one value for each entry, in index
        // order.
        float[] values = new float[data.getDataSet().getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.getDataSet().getEntryForIndex(i).getVal();
        }
        return values;
    }

    // the exams menu's list of a kind (0 objective, 1 IPE), its months shown for the exam type picked
    private static NavigationActivity examsByMonth(int kind, String examType) {
        NavigationActivity exams = openMenu("Exams", NavigationActivity.class);
        ListView months = exams.findViewById(R.id.lst_exam_months);
        Spinner kinds = exams.findViewById(R.id.spn_exam_category);
        Spinner types = exams.findViewById(R.id.spn_exam_type);
        MonthWiseExamsFragment list = (MonthWiseExamsFragment) exams.getSupportFragmentManager().findFragmentById(R.id.container);
        // the objective exams come first
        waitFor(() -> months.getAdapter() instanceof ExamMonthsAdapter && ((ExamMonthsAdapter) months.getAdapter()).typeId == 0);
        // With real spinner selection, this fires the category listener once, and the adapter's
        // typeId then follows the pick.
        kinds.setSelection(kind);
        waitFor(() -> ((ExamMonthsAdapter) months.getAdapter()).typeId == kind);
        // The spinner position of the exam type also indexes the fragment's mExamTypeIds, which
        // gives the id the month adapter must show.
        int type = entry(types, examType);
        types.setSelection(type);
        waitFor(() -> ((ExamMonthsAdapter) months.getAdapter()).examType == list.mExamTypeIds.get(type));
        return exams;
    }

    @Test
    public void anIpeExamOfAMonthShowsItsMarksTableAndChart() {
        // Kind 1 is the IPE category, and "All Exam Types" applies no type filter.
        NavigationActivity exams = examsByMonth(1, "All Exam Types");
        ListView months = exams.findViewById(R.id.lst_exam_months);
        View july = row(months.getAdapter(), months, "July");
        // IPE month rows hide the analysis chart icon, while objective rows show it (see the
        // Weekly Test test below).
        assertEquals(View.GONE, july.findViewById(R.id.img_chart).getVisibility());
        ListView julyExams = july.findViewById(R.id.lst_exams);
        // The click goes to the card view inside the exam's row of the month's own nested list.
        row(julyExams.getAdapter(), julyExams, "IPE Term 1").findViewById(R.id.cv).performClick();

        IPEDetailActivity detail = next(exams, IPEDetailActivity.class);
        // The exam's id reaches the detail screen as the ExaminationID extra.
        assertEquals(701, detail.getIntent().getIntExtra("ExaminationID", 0));
        TableLayout table = detail.findViewById(R.id.marks_table);
        waitFor(() -> table.getChildCount() > 0);
        String marks = text(table);
        // The table text is passed as the failure message, so a failed check prints what the table
        // held.
        assertTrue(marks, marks.contains("English") && marks.contains("42/50") && marks.contains("45.5/50") && marks.contains("AB/50"));
        BarData chart = detail.mChart.getData();
        assertEquals(Arrays.asList("English", "Mathematics", "Science", "Hindi"), chart.getXVals());
        // The first bar is a percentage: English's 42/50 gives 42 / 50 × 100 = 84.
        assertEquals(84f, bars(chart)[0], 0.01f);
        // The fourth bar, Hindi, is 0.
        assertEquals(0f, bars(chart)[3], 0.01f);
    }

    @Test
    public void anObjectiveExamShowsSubjectMarksAndAnswersQuestionByQuestion() {
        NavigationActivity objective = openMenu("Objective Exams", NavigationActivity.class);
        Spinner months = objective.findViewById(R.id.static_months);
        months.setSelection(entry(months, "July 2025"));
        ListView exams = objective.findViewById(R.id.exams_list);
        // The selected month is sent as its number, so July goes out as Month "7". The wait also
        // needs the list to hold both exams of that month.
        waitFor(() -> mServer.lastCall("GetExams") != null && "7".equals(mServer.lastCall("GetExams").params.get("Month"))
                && exams.getAdapter() != null && exams.getAdapter().getCount() == 2);
        // The order of the two exams is not assumed; the index of the row reading "Weekly Test 1"
        // is used.
        int weekly = text(exams.getAdapter().getView(0, null, exams)).contains("Weekly Test 1") ? 0 : 1;
        exams.performItemClick(exams.getAdapter().getView(weekly, null, exams), weekly, 0);

        ObjectiveDetailActivity detail = next(objective, ObjectiveDetailActivity.class);
        // Both the subject and question fragments sit on the detail screen and are looked up by
        // class.
        SubjectResultFragment subjects = fragment(detail, SubjectResultFragment.class);
        waitFor(() -> subjects.mMain.getVisibility() == View.VISIBLE);
        // subjects in the order of their ids, then the totals: 5 correct, 1 wrong, 1 unattempted, 5 marks
        TableLayout table = (TableLayout) subjects.mMarks.getChildAt(0);
        // There are four rows: a header, English, Mathematics and the TOTAL row.
        assertEquals(4, table.getChildCount());
        // startsWith is used because the row has further columns after those checked.
        assertTrue(text(table.getChildAt(1)).startsWith("English\n2\n0\n1\n0\n2\n4\n9"));
        assertTrue(text(table.getChildAt(3)), text(table.getChildAt(3)).startsWith("TOTAL\n5\n1\n1\n0\n5\n3\n7"));
        assertEquals(Arrays.asList("English", "Mathematics"), subjects.mChart.getData().getXVals());
        // One bar for each subject, in the same order as the x labels: English at 66.67 and
        // Mathematics at 75.
        assertEquals(66.67f, bars(subjects.mChart.getData())[0], 0.01f);
        assertEquals(75f, bars(subjects.mChart.getData())[1], 0.01f);

        QuestionResultFragment questions = fragment(detail, QuestionResultFragment.class);
        waitFor(() -> questions.staticSubjects.getAdapter() != null && questions.mMarks.getChildCount() > 0);
        questions.staticSubjects.setSelection(entry(questions.staticSubjects, "Mathematics"));
        // Picking Mathematics in the subject spinner sets the fragment's subject id to 2.
        waitFor(() -> questions.mSubjectID == 2);
        TableLayout answers = (TableLayout) questions.mMarks.getChildAt(0);
        // The answers table has a header and one row for each Mathematics question, five rows in
        // all.
        assertEquals(5, answers.getChildCount());
        TableRow wrong = (TableRow) answers.getChildAt(2);
        assertTrue(text(wrong).startsWith("2\nA\nB"));
        // The fourth cell holds the mark icon, and its background must have been created from the
        // wrong_mark drawable.
        View icon = ((ViewGroup) wrong.getChildAt(3)).getChildAt(0);
        assertEquals(R.drawable.wrong_mark, shadowOf(icon.getBackground()).getCreatedFromResId());

        // turned twice while the marks are on their way: the screen left shows them
        ObjectiveDetailActivity turned = recreateWhileAsking(detail, "GetStudentMarks");
        // The fragment is looked up again in the returned activity, because the earlier one
        // belonged to the screen that was destroyed.
        SubjectResultFragment again = fragment(turned, SubjectResultFragment.class);
        waitFor(() -> again.mMain.getVisibility() == View.VISIBLE && again.mMarks.getChildCount() > 0);
        assertTrue(text(again.mMarks).contains("TOTAL"));
    }

    @Test
    public void aMonthsExamsOfOneTypeAreAnalysedByMonthAndBySubject() {
        NavigationActivity exams = examsByMonth(0, "Weekly Test");
        ListView months = exams.findViewById(R.id.lst_exam_months);
        // The Weekly Test filter leaves July as the only month, holding two exams.
        assertEquals(1, months.getAdapter().getCount());
        View july = months.getAdapter().getView(0, null, months);
        ListView julyExams = july.findViewById(R.id.lst_exams);
        assertEquals(2, julyExams.getAdapter().getCount());
        assertEquals(View.VISIBLE, july.findViewById(R.id.img_chart).getVisibility());
        july.findViewById(R.id.img_chart).performClick();

        ExamAnalysisActivity analysis = next(exams, ExamAnalysisActivity.class);
        // The analysis screen takes the month's name as its title.
        assertEquals("July", analysis.getSupportActionBar().getTitle());
        MonthWiseExamsAnalysisFragment byMonth = fragment(analysis, MonthWiseExamsAnalysisFragment.class);
        waitFor(() -> byMonth.mChart.getData() != null);
        // The analysis asks for the exam type picked in the list, sent as its id.
        assertEquals("1", mServer.lastCall("GetStudentObjectiveExamMarksDetailsByExamType").params.get("ExamType"));
        // One bar for each exam in the month, in list order, with legend labels in the same order.
        // Arrays.equals compares the floats exactly.
        assertTrue(Arrays.equals(new float[]{5f, 4.5f}, bars(byMonth.mChart.getData())));
        assertEquals(Arrays.asList("Weekly Test 1", "Weekly Test 2"), Arrays.asList(byMonth.mChart.getLegend().getLabels()));

        MonthSubjectWiseExamsAnalysisFragment bySubject = fragment(analysis, MonthSubjectWiseExamsAnalysisFragment.class);
        waitFor(() -> bySubject.mChart.getData() != null);
        // Before any pick, the subject analysis requests Mathematics.
        assertEquals("Mathematics", mServer.lastCall("GetStudentObjectiveExamMarksDetailsBySubjectWise").params.get("SubjectName"));
        assertTrue(Arrays.equals(new float[]{3f, 1.5f}, bars(bySubject.mChart.getData())));
        bySubject.staticSubjects.setSelection(entry(bySubject.staticSubjects, "English"));
        // Picking English sends a new request, and the chart updates when the reply arrives, so
        // this waits until English's second bar reads 3.
        waitFor(() -> "English".equals(mServer.lastCall("GetStudentObjectiveExamMarksDetailsBySubjectWise").params.get("SubjectName"))
                && bars(bySubject.mChart.getData())[1] == 3f);
    }

    // the online exams menu's list, laid out
    private RecyclerView onlineExams(NavigationActivity online) {
        RecyclerView list = online.findViewById(R.id.rcv_students);
        // Both online exams must be listed before any row is read.
        waitFor(() -> mServer.lastCall("GET_StudentOnlineExaminations") != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        laidOut(list, 0);
        return list;
    }

    @Test
    public void anAnsweredOnlineExamShowsItsScoreSubjectsAndAnswers() {
        NavigationActivity online = openMenu("Online Exams", NavigationActivity.class);
        RecyclerView list = onlineExams(online);
        // Row 0 is the answered exam, which has a result link; row 1 has none.
        View answered = laidOut(list, 0);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.txv_view_result).getVisibility());
        assertEquals(View.GONE, laidOut(list, 1).findViewById(R.id.txv_view_result).getVisibility());
        // its header opens the subjects
        assertEquals(View.GONE, answered.findViewById(R.id.lst_subjects).getVisibility());
        // Clicking the header shows the subject list that was hidden before.
        answered.findViewById(R.id.ll_exam_header).performClick();
        ListView subjects = answered.findViewById(R.id.lst_subjects);
        assertEquals(View.VISIBLE, subjects.getVisibility());
        assertTrue(text(subjects.getAdapter().getView(0, null, subjects)).contains("05 Nov 2025"));
        answered.findViewById(R.id.txv_view_result).performClick();

        OnlineExamResultActivity result = next(online, OnlineExamResultActivity.class);
        waitFor(() -> result.mMainLL.getVisibility() == View.VISIBLE);
        // The result screen asks for the answers of exam 601, the one clicked.
        assertEquals("601", mServer.lastCall("GET_StudentOnlineExaminations_Answers").params.get("OnlineExaminationID"));
        assertEquals("Your Score: (7.05/20)", result.mScore.getText().toString());
        // The percentage comes from the score: 7.05 / 20 × 100 = 35.25.
        assertEquals("Percentage: 35.25%", result.mPercentage.getText().toString());
        assertEquals("Rank: 12", result.mRank.getText().toString());
        // slice labels keep a number's inner ".0": 7.05 stays 7.05
        assertEquals("Correct(7.05)", result.mChart.getData().getXVals().get(0));
        assertEquals(2, result.mSubjectWiseResult.getAdapter().getCount());
        // Each subject row shows its own score out of its maximum, here 4.05 of 10 for English.
        assertTrue(text(result.mSubjectWiseResult.getAdapter().getView(0, null, result.mSubjectWiseResult)).contains("English (4.05/10)"));
        assertEquals(2, result.mAnswersTL.getChildCount());
        // The second cell of the first answers row holds the question number with its two answers
        // in parentheses.
        assertEquals("Q2. (A/C)", ((TextView) ((TableRow) result.mAnswersTL.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void anOnlineExamsSyllabusListsSubjectsChaptersAndTopics() {
        NavigationActivity online = openMenu("Online Exams", NavigationActivity.class);
        // The syllabus link of the first exam opens exam 601's syllabus.
        laidOut(onlineExams(online), 0).findViewById(R.id.txv_syllabus).performClick();
        OnlineExamSyllabusActivity syllabus = next(online, OnlineExamSyllabusActivity.class);
        waitFor(() -> syllabus.mSyllabus.getVisibility() == View.VISIBLE);
        assertEquals("601", mServer.lastCall("GET_OnlineExaminationSyllabus").params.get("OnlineExaminationID"));
        assertEquals(2, syllabus.mSyllabus.getAdapter().getCount());
        View maths = row(syllabus.mSyllabus.getAdapter(), syllabus.mSyllabus, "Mathematics");
        ListView chapters = maths.findViewById(R.id.lst_chapters);
        // A chapter row's text is the chapter name followed by its topics, each on its own line.
        assertEquals("Fractions\nLike fractions\nUnlike fractions\nMixed numbers\n", text(chapters.getAdapter().getView(0, null, chapters)));
    }

    // a page of the web portal as a WebView opened at url would load it from the stand-in
    private String portalPage(String url) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url.replaceFirst("^https?://[^/]+/", mServer.url())).openConnection();
        // try-with-resources closes the stream, and the whole body is decoded as UTF-8.
        try (InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aMarkedSummativeExamShowsTheAnswersUploadedAndTheTeachersCorrections() throws Exception {
        NavigationActivity summative = openMenu("Summative Exams", NavigationActivity.class);
        RecyclerView list = summative.findViewById(R.id.rcv_exams);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is the marked exam and row 1 the open one. Marks and the results link show only on
        // the marked row, and the upload link only on the open one.
        View marked = laidOut(list, 0), open = laidOut(list, 1);
        assertEquals("Marks: 34", ((TextView) marked.findViewById(R.id.txv_marks)).getText().toString());
        assertEquals(View.GONE, marked.findViewById(R.id.txv_upload_answers).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.txv_marks).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.txv_view_results).getVisibility());
        // the question paper is the portal's page of the exam
        marked.findViewById(R.id.txv_view_question_paper).performClick();
        // The question paper opens in WebViewActivity, and its URL extra is fetched below to check
        // the page's contents.
        String paper = next(summative, WebViewActivity.class).getIntent().getStringExtra("URL");
        assertTrue(portalPage(paper).contains("Write a letter to your friend"));
        marked.findViewById(R.id.txv_view_results).performClick();

        SummativeExamResultsActivity results = next(summative, SummativeExamResultsActivity.class);
        waitFor(() -> results.mMainLL.getVisibility() == View.VISIBLE);
        // The results screen requests the answers of exam 501, the marked one.
        assertEquals("501", mServer.lastCall("GetStudentOnlineSummativeExamAnswers").params.get("OnlineSummativeExaminationID"));
        assertEquals("Obtained Marks : 34", results.mObtainedMarks.getText().toString());
        assertEquals(1, results.mAnsListFiles.getAdapter().getCount());
        assertEquals(1, results.mAnsListImagesOrVideos.getAdapter().getCount());
        assertEquals("Staff Corrections : ", results.mStaffCorrectionsHeader.getText().toString());
        // One staff correction is listed, and its text is checked next.
        assertEquals(1, results.mSubmittedFilesLL.getChildCount());
        assertTrue(text(results.mSubmittedFilesLL).contains("Good letter. Watch your spellings."));
        // an answer file opens in the viewer from the stand-in, which serves it
        results.mAnsListFiles.getAdapter().getView(0, null, results.mAnsListFiles).performClick();
        String answer = shadowOf(results).getNextStartedActivity().getStringExtra("URL");
        // The space in the file name is sent percent-encoded as %20.
        assertEquals(mServer.url() + "Uploads/Summative/501/english%20answers.pdf", answer);
        // The served file is named with a plain space.
        assertTrue(portalPage(answer).contains("english answers.pdf"));
    }

    @Test
    public void anExamsAnswersAreUploadedOnItsPortalPage() {
        NavigationActivity summative = openMenu("Summative Exams", NavigationActivity.class);
        RecyclerView list = summative.findViewById(R.id.rcv_exams);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The upload link of the open exam at row 1 leads to its portal upload page.
        laidOut(list, 1).findViewById(R.id.txv_upload_answers).performClick();
        String upload = next(summative, WebViewActivity.class).getIntent().getStringExtra("URL");
        // The URL is passed as the failure message, so a wrong page is printed.
        assertTrue(upload, upload.contains("c1f0a502-summative-maths"));
    }

    @Test
    public void anEvaluationsReportOpensAndATermWithoutEvaluationsHasNone() throws Exception {
        NavigationActivity report = openMenu("Report Card", NavigationActivity.class);
        EvaluationReportCardFragment picker = (EvaluationReportCardFragment) report.getSupportFragmentManager().findFragmentById(R.id.container);
        // The picker first selects evaluation "401" once its data arrives, together with academic
        // year 12.
        waitFor(() -> picker.evaluationId.equals("401"));
        assertEquals(12, picker.academicYearId);
        picker.mGetReport.performClick();
        EvaluationReportCardActivity page = next(report, EvaluationReportCardActivity.class);
        // Term 1's id, 31, reaches the report screen as the TermId extra.
        assertEquals(31, page.getIntent().getIntExtra("TermId", 0));
        // The report page the screen points at holds English graded A1.
        assertTrue(portalPage(page.reportCardUrl).contains("<td>English</td><td>A1</td>"));

        // Term 2 has no evaluations: Term 1's is not kept for it
        picker.mTermsSpn.setSelection(entry(picker.mTermsSpn, "Term 2"));
        // Picking Term 2 moves the picker to term 32.
        waitFor(() -> picker.termId == 32);
        picker.mGetReport.performClick();
        // The toast shows for Term 2, so the picker did not carry over Term 1's evaluation.
        assertEquals("Evaluation Report card is not Available! ", toast());
    }

    @Test
    public void otherExamsReportIsOfTheExamsPickedOrAll() throws Exception {
        NavigationActivity other = openMenu("Other Exams Report", NavigationActivity.class);
        ListView exams = other.findViewById(R.id.lst_exams);
        waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 2);
        other.findViewById(R.id.get_report_bt).performClick();
        // Asking for a report with no exam checked only shows this toast and opens nothing.
        assertEquals("please select atleast one", toast());

        // Clicking the second row checks exam 902 alone.
        exams.performItemClick(exams.getAdapter().getView(1, null, exams), 1, 0);
        other.findViewById(R.id.get_report_bt).performClick();
        OtherExamsReportActivity picked = next(other, OtherExamsReportActivity.class);
        assertEquals("902", picked.getIntent().getStringExtra("Examination_IDs"));
        String page = portalPage(picked.reportUrl);
        // The page holds 902's mark of 45/50 and not the 78/100 of the other exam.
        assertTrue(page.contains("45/50") && !page.contains("78/100"));

        ((CheckBox) other.findViewById(R.id.all_cb)).setChecked(true);
        other.findViewById(R.id.get_report_bt).performClick();
        OtherExamsReportActivity all = next(other, OtherExamsReportActivity.class);
        assertEquals("All Exams", all.getIntent().getStringExtra("ExamName"));
        assertEquals("901,902", all.getIntent().getStringExtra("Examination_IDs"));
    }

    @Test
    public void aTermsReportCardDownloadsAsAPdfAndADetailedTermOpensItsPage() throws Exception {
        // base64String is static and can keep a value from an earlier test, so it is reset before
        // the card opens.
        ReportCardActivity.base64String = "";
        // the parent has let the app save and open files
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        NavigationActivity terms = openMenu("Term Report Cards", NavigationActivity.class);
        ListView list = terms.findViewById(R.id.lst_terms);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ReportCardActivity card = next(terms, ReportCardActivity.class);
        // The card's year id is the same academic year, 12, kept as a string.
        assertEquals("12", card.yearId);
        WebView web = card.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The first term opens its card in a WebView at the page for term 31.
        assertTrue(url, url.contains("TermID=31"));
        card.mDownload.performClick();
        // No PDF has yet been read back from the page, so the download shows this dialog.
        assertEquals("Unable to download now!", dialogMessage());

        // the page hands its report card over as a blob, which the WebView reads back through "app"
        Matcher pdf = Pattern.compile("var data = '([^']+)'").matcher(portalPage(url));
        // The page must embed its PDF as base64 in a var data string, which the regular expression
        // captures.
        assertTrue(pdf.find());
        // A blob download start leaves the download button showing, for the PDF arriving through
        // the interface.
        shadowOf(web).getDownloadListener().onDownloadStart("blob:http://localhost/report", "", "", "application/pdf", 0);
        assertEquals(View.VISIBLE, card.mDownload.getVisibility());
        ((ReportCardActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("app")).getBase64FromBlobData("data:application/pdf;base64," + pdf.group(1));
        card.mDownload.performClick();
        // With the PDF now held, the click starts a viewer with ACTION_VIEW for the
        // application/pdf type.
        Intent viewer = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        // The second term opens the detailed report screen instead of the PDF card.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        TermsReportCardDetailedActivity detailed = next(terms, TermsReportCardDetailedActivity.class);
        String detailedUrl = shadowOf((WebView) detailed.findViewById(R.id.webview)).getLastLoadedUrl();
        // The detailed page is asked for with both the academic year 12 and term 32.
        assertTrue(detailedUrl, detailedUrl.contains("AcademicYearID=12&TermID=32"));
        assertTrue(portalPage(detailedUrl).contains("<td>95</td>"));
    }
}
