/*
 * Walks the first child's learning module and the course-pack screens: subject and resource
 * counts, chapters and topics, topic notes, exercises with their score, resources of each type
 * with their view logs, locked chapters, and buying packs through the payment gateway. Screens the
 * test only reads are opened with next, while open() builds the started activity from its intent
 * and returns a controller, so the test can later pause, stop and destroy it; those closes are
 * what produce the closing view logs. stored() copies a list from the server's learning store
 * under its lock, and the tests use it to check notes, answers, topic views, view logs and
 * payments.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dalbenia.edify.activity.DesignMateContentActivity;
import com.dalbenia.edify.activity.DesignMateSubjectsActivity;
import com.dalbenia.edify.activity.DesignMateTopicsActivity;
import com.dalbenia.edify.activity.OnlinePaymentActivity;
import com.dalbenia.edify.activity.TransactionCancelACtivity;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.dalbenia.edify.activity.EditLearningNoteActivity;
import com.dalbenia.edify.activity.LearningAssessmentQuestionsActivity;
import com.dalbenia.edify.activity.LearningAssessmentResultActivity;
import com.dalbenia.edify.activity.LearningTopicDescriptionActivity;
import com.dalbenia.edify.activity.LearningTopicNoteActivity;
import com.dalbenia.edify.activity.LearningTopicsActivity;
import com.dalbenia.edify.activity.LearningTopicWiseContentActivity;
import com.dalbenia.edify.activity.LearningLinkActivity;
import com.dalbenia.edify.activity.LearningTopicDataActivity;
import com.dalbenia.edify.activity.LearningVideoActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbenia.edify.activity.LearningAudioActivity;
import com.dalbenia.edify.activity.LearningSubjectChaptersActivity;
import com.dalbenia.edify.activity.LearningSubjectContentActivity;
import com.dalbenia.edify.activity.LearningTopicContentActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.PdfViewActivity;
import com.dalbenia.edify.utils.SubjectsHorizontalScrollview;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LearningTest extends AppTestCase {

    // the learning home of the first child (Class 5), once its counts show
    private NavigationActivity learning() {
        NavigationActivity learning = openMenu("Learning", NavigationActivity.class);
        TextView videos = learning.findViewById(R.id.txv_videos_count);
        // The video count being shown means GetLearningResources has answered and filled the
        // resource cards.
        waitFor(() -> mServer.lastCall("GetLearningResources") != null && videos.isShown());
        return learning;
    }

    // the card of a subject on the learning home's strip
    private static View subject(NavigationActivity learning, String name) {
        // The strip's single child holds one card per subject, and cards are matched by text
        // starting with the name and a line break, so a subject whose name only begins with this
        // one is not picked.
        ViewGroup strip = (ViewGroup) ((SubjectsHorizontalScrollview) learning.findViewById(R.id.hs_subjects)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (text(strip.getChildAt(i)).startsWith(name + "\n")) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no subject " + name);
    }

    private static View row(ListView list, int position) {
        // A fresh row is built from the adapter, so rows that are not on screen work too, and
        // clicks on it reach the listeners the adapter set.
        return list.getAdapter().getView(position, null, list);
    }

    // the store's records of a "learning" list
    private List<JsonObject> stored(String list) {
        List<JsonObject> records = new ArrayList<>();
        // copied under the store's lock, as the server's threads change it
        synchronized (mServer.store()) {
            for (JsonElement element : mServer.store().getAsJsonObject("learning").getAsJsonArray(list)) {
                // The JsonObjects are the store's own, not copies; only the list that holds them
                // is new.
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    // a view log of a resource at the stand-in (0 opened, 1 closed)
    private boolean logged(String type, int resourceId, int closed) {
        // Type, resource id and IsClosed must all match in one record; one such record is enough,
        // so an extra open of the same resource still passes.
        for (JsonObject log : stored("viewLogs")) {
            if (log.get("ResourceType").getAsString().equals(type) && log.get("ResourceId").getAsInt() == resourceId
                    && log.get("IsClosed").getAsInt() == closed) {
                return true;
            }
        }
        return false;
    }

    // the content screen of a resource card (videos, links, files) with the subject at this position picked
    private LearningSubjectContentActivity content(NavigationActivity learning, int card, int subject) {
        // card is the id of a resource card on the learning home, such as the files card.
        learning.findViewById(card).performClick();
        LearningSubjectContentActivity content = next(learning, LearningSubjectContentActivity.class);
        Spinner subjects = content.findViewById(R.id.nav_spinner);
        // Waits until the spinner has more entries than the position, so setSelection has an entry
        // to select.
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > subject);
        subjects.setSelection(subject);
        // The subject id comes from the activity's list at the same position and must equal the
        // SubjectID of the latest content request, so the request made for the spinner's initial
        // subject does not satisfy the wait.
        String id = String.valueOf(content.subjects.get(subject).getSubjectId());
        waitFor(() -> mServer.lastCall("GetLearningContentBySubject") != null
                && id.equals(mServer.lastCall("GetLearningContentBySubject").params.get("SubjectID"))
                && ((ListView) content.findViewById(R.id.lst_content)).getAdapter() != null);
        return content;
    }

    // the chapters of the first child's Science
    private LearningSubjectChaptersActivity scienceChapters() {
        NavigationActivity learning = learning();
        subject(learning, "Science").findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity chapters = next(learning, LearningSubjectChaptersActivity.class);
        ListView list = chapters.findViewById(R.id.lst_chapters);
        // Science is expected to have two chapters; the second is the locked one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return chapters;
    }

    // the topic grid of Science's first chapter, "Plants Around Us"
    private LearningTopicsActivity plantTopics() {
        LearningSubjectChaptersActivity chapters = scienceChapters();
        ListView list = chapters.findViewById(R.id.lst_chapters);
        // Chapter 0 is the plants chapter, whose two topics fill the grid.
        list.performItemClick(row(list, 0), 0, 0);
        LearningTopicsActivity topics = next(chapters, LearningTopicsActivity.class);
        GridView grid = topics.findViewById(R.id.grid_topics);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        return topics;
    }

    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    // a screen that `from` starts, started as Android would, with its controller to end it
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it below.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if a different screen was started, naming both classes.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, as a real launch
        // would; the returned controller closes it later.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    // the note on the notes screen, once the list shows this many
    private static ListView notesShown(LearningTopicNoteActivity notes, int count) {
        ListView list = notes.findViewById(R.id.lst_notes);
        // isShown also requires the list to be visible, as it is again once the notes screen is
        // back on top.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.isShown());
        return list;
    }

    // a note written on the edit screen and saved; Ok on the server's answer goes back
    private void saveNote(LearningTopicNoteActivity notes, String text, String answer) {
        // The edit screen is started by the notes screen, either from create or from a row's edit.
        ActivityController<EditLearningNoteActivity> edit = open(notes, EditLearningNoteActivity.class);
        ((EditText) edit.get().findViewById(R.id.edt_note)).setText(text);
        edit.get().findViewById(R.id.btn_save).performClick();
        assertEquals(answer, dialogMessage());
        // The server's answer comes as a dialog, and its confirm finishes the edit screen.
        confirmDialog();
        assertTrue(edit.get().isFinishing());
        edit.pause().stop().destroy();
        // ShadowDialog.reset clears the record of the latest dialog, so the next check cannot see
        // this one.
        ShadowDialog.reset();
    }

    @Test
    public void topicGridOpensTheDescriptionAndItsNotesAreWrittenEditedAndDeleted() {
        LearningTopicsActivity topics = plantTopics();
        GridView grid = topics.findViewById(R.id.grid_topics);
        // A topic cell's text starts with its number, title, and counts of notes and views, one
        // per line.
        assertTrue(text(cell(grid, 0)), text(cell(grid, 0)).startsWith("1.1\nParts of a Plant\n1 Notes, 0 Views\n"));
        cell(grid, 0).findViewById(R.id.txv_overview).performClick();
        ActivityController<LearningTopicWiseContentActivity> overview = open(topics, LearningTopicWiseContentActivity.class);
        assertEquals("Science", ((TextView) overview.get().findViewById(R.id.txv_subject)).getText().toString());
        overview.get().findViewById(R.id.ll_explore).performClick();
        // Explore finishes the overview screen instead of starting another.
        assertTrue(overview.get().isFinishing());

        cell(grid, 0).findViewById(R.id.cv).performClick();
        ActivityController<LearningTopicDescriptionActivity> description = open(topics, LearningTopicDescriptionActivity.class);
        // Opening the description records exactly one topic view in the store.
        waitFor(() -> stored("topicViews").size() == 1);
        assertEquals("Roots, Leaves", description.get().getSupportActionBar().getSubtitle().toString());
        // The WebView was loaded with Base64 data, so it is decoded before searching, as UTF-8
        // text.
        String page = new String(Base64.decode(shadowOf((WebView) description.get().findViewById(R.id.webview))
                .getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        // The page carries a font style and ends with the topic's HTML as its body.
        assertTrue(page, page.contains("font-family: 'roboto'") && page.contains("<p>A plant has roots, a stem, leaves, flowers and fruits.</p></body>"));

        shadowOf(description.get()).clickMenuItem(R.id.action_note);
        ActivityController<LearningTopicNoteActivity> notesScreen = open(description.get(), LearningTopicNoteActivity.class);
        LearningTopicNoteActivity notes = notesScreen.get();
        notesShown(notes, 1);

        // a new note
        shadowOf(notes).clickMenuItem(R.id.create_new);
        saveNote(notes, "Stems carry water up", "Note saved successfully");
        // The new note is stored second, after the one the topic already had, with this topic's
        // chapter id.
        JsonObject added = stored("notes").get(1);
        assertEquals("Stems carry water up", added.get("Note").getAsString());
        assertEquals(7001, added.get("ChapterId").getAsInt());
        // Pause and resume make the notes list reload from the server.
        notesScreen.pause().resume();
        ListView list = notesShown(notes, 2);

        // the new note edited
        row(list, 1).findViewById(R.id.img_edit).performClick();
        // Editing replaces the stored note's text; the count staying at 2 shows no second copy was
        // added.
        saveNote(notes, "Stems carry water and food", "Note updated successfully");
        assertEquals("Stems carry water and food", stored("notes").get(1).get("Note").getAsString());
        assertEquals(2, stored("notes").size());

        // the first deleted, after a yes
        notesScreen.pause().resume();
        notesShown(notes, 2);
        row(list, 0).findViewById(R.id.img_delete).performClick();
        assertEquals("Are you sure, you want to delete", dialogMessage());
        // Delete first asks for a yes, then reports success in a second dialog, so both need a
        // confirm.
        confirmDialog();
        assertEquals("Note deleted successfully", dialogMessage());
        confirmDialog();
        notesShown(notes, 1);
        // The note left at index 0 is the edited one, so the first note is the one that was
        // removed.
        assertEquals("Stems carry water and food", stored("notes").get(0).get("Note").getAsString());
    }

    @Test
    public void anExerciseIsAnsweredQuestionByQuestionAndScored() {
        LearningTopicsActivity topics = plantTopics();
        GridView grid = topics.findViewById(R.id.grid_topics);
        assertEquals("2 Questions", ((TextView) cell(grid, 0).findViewById(R.id.txv_questions)).getText().toString());
        cell(grid, 0).findViewById(R.id.txv_questions).performClick();
        ActivityController<LearningAssessmentQuestionsActivity> questions = open(topics, LearningAssessmentQuestionsActivity.class);
        LearningAssessmentQuestionsActivity exercise = questions.get();
        TableLayout options = exercise.findViewById(R.id.tl_options);
        // Each question shows one table row of four radio options.
        waitFor(() -> options.getChildCount() == 1 && ((TableRow) options.getChildAt(0)).getChildCount() == 4);
        option(options, 2).performClick();
        option(options, 0).performClick();
        option(options, 2).performClick();
        // Clicking 2, then 0, then 2 again leaves only option 2 checked, so the options act as one
        // choice group even though they sit in a TableRow.
        assertTrue(((RadioButton) option(options, 2)).isChecked() && !((RadioButton) option(options, 0)).isChecked());
        shadowOf(exercise).clickMenuItem(R.id.action_save);
        // Saving stores the first answer and moves on to question 2.
        waitFor(() -> stored("answers").size() == 1 && ((TextView) exercise.findViewById(R.id.txv_question_no)).getText().toString().equals("2."));
        // the second question's image is "null": its text shows
        assertTrue(exercise.findViewById(R.id.txv_question).getVisibility() == View.VISIBLE
                && exercise.findViewById(R.id.img_question).getVisibility() == View.GONE);
        // Given answers are counted from 1: index 2 gave answer 3 to question one, and index 1
        // gives answer 2 here.
        option(options, 1).performClick();
        shadowOf(exercise).clickMenuItem(R.id.action_save);

        // Saving the last question starts the result screen.
        ActivityController<LearningAssessmentResultActivity> result = open(exercise, LearningAssessmentResultActivity.class);
        TextView score = result.get().findViewById(R.id.txv_score);
        waitFor(() -> score.isShown());
        assertEquals("Your Score: 1/2", score.getText().toString());
        // One right answer out of two gives a score of 1/2 and 50 per cent.
        assertEquals("Percentage: 50%", ((TextView) result.get().findViewById(R.id.txv_percentage)).getText().toString());
        String answers = text(result.get().findViewById(R.id.ll_answers));
        assertTrue(answers, answers.contains("Given Answer : 3\nCorrect Answer : 3\nExplanation : Leaves make food using sunlight.")
                && answers.contains("Given Answer : 2\nCorrect Answer : 1"));
        JsonObject wrong = stored("answers").get(1);
        assertEquals("2", wrong.get("GivenAnswer").getAsString());
        // The wrong answer is stored with zero marks.
        assertEquals(0.0, wrong.get("Marks").getAsDouble(), 0);
    }

    @Test
    public void aTopicWithoutQuestionsOpensItsExerciseAndSavesNothing() {
        NavigationActivity learning = learning();
        subject(learning, "English").findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity chapters = next(learning, LearningSubjectChaptersActivity.class);
        ListView list = chapters.findViewById(R.id.lst_chapters);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        LearningTopicsActivity topics = next(chapters, LearningTopicsActivity.class);
        GridView grid = topics.findViewById(R.id.grid_topics);
        // The English chapter has a single topic with no questions.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("0 Questions", ((TextView) cell(grid, 0).findViewById(R.id.txv_questions)).getText().toString());
        cell(grid, 0).findViewById(R.id.txv_questions).performClick();
        LearningAssessmentQuestionsActivity exercise = open(topics, LearningAssessmentQuestionsActivity.class).get();
        waitFor(() -> mServer.lastCall("GetTopicExerciseQuestionsForLearning") != null);
        shadowOf(exercise).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper is drained, save has made no SaveTopicExerciseAnswers call and the
        // screen is still open.
        assertTrue(mServer.lastCall("SaveTopicExerciseAnswers") == null && !exercise.isFinishing());
    }

    private static View option(TableLayout options, int index) {
        // All options sit in the first row of the table.
        return ((TableRow) options.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void learningHomeCountsResourcesAndListsFilesBySubject() {
        NavigationActivity learning = learning();
        // The subjects request carries the first child's class id, 105.
        assertEquals("105", mServer.lastCall("GetClassSubjects").params.get("ClassID"));
        assertEquals("2 Resources", ((TextView) learning.findViewById(R.id.txv_videos_count)).getText().toString());
        assertEquals("3 Resources", ((TextView) learning.findViewById(R.id.txv_files_count)).getText().toString());
        // The library card reuses the question-count view id, so the count is looked up inside
        // ll_school_library.
        assertEquals("3 Resources", ((TextView) learning.findViewById(R.id.ll_school_library).findViewById(R.id.txv_questions_count)).getText().toString());
        assertTrue(text(subject(learning, "Science")).contains("2 Chapters\n3 Questions"));

        // The files card is opened with the subject at spinner position 1 picked.
        LearningSubjectContentActivity files = content(learning, R.id.cv_files, 1);
        ListView list = files.findViewById(R.id.lst_content);
        assertEquals(2, list.getAdapter().getCount());
        files.searchView.setQuery("song", false);
        // Search filters at once, so the count changes without a wait.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(row(list, 0)).contains("Photosynthesis song\nPlants Around Us-How Plants Make Food\n0 Views"));
        files.searchView.setQuery("volcano", false);
        // A query with no match shows the no-data text.
        assertTrue(files.findViewById(R.id.txv_no_data).isShown());

        // a file opens by its type, and its opening is logged
        files.searchView.setQuery("", false);
        row(list, 0).findViewById(R.id.cv).performClick();
        PdfViewActivity pdf = next(files, PdfViewActivity.class);
        // A pdf file opens PdfViewActivity with its address on the server, and an open log for
        // file 9003 follows.
        assertEquals(mServer.url() + "learning/plant-parts-worksheet.pdf", pdf.getIntent().getStringExtra("URL"));
        waitFor(() -> logged("File", 9003, 0));
    }

    @Test
    public void aChapterOpensItsTopicsContentAndTheReadingIsLogged() {
        NavigationActivity learning = learning();
        subject(learning, "Science").findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity chapters = next(learning, LearningSubjectChaptersActivity.class);
        ListView list = chapters.findViewById(R.id.lst_chapters);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Progress starts at none of the two topics read, 0%.
        assertTrue(text(row(list, 0)), text(row(list, 0)).contains("Plants Around Us\n0/2 Topics\n0%"));

        row(list, 0).findViewById(R.id.txv_start).performClick();
        LearningTopicContentActivity topic = next(chapters, LearningTopicContentActivity.class);
        ListView items = topic.findViewById(R.id.lst_content);
        // Opening the content lists four items and records a view of topic 8001.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 4 && stored("topicViews").size() == 1);
        assertEquals(8001, stored("topicViews").get(0).get("TopicId").getAsInt());
        assertTrue(text(row(items, 1)), text(row(items, 1)).contains("Plant parts diagram\nLink - 0 Views"));

        pauseAndResume(chapters);
        // On resume the chapter row counts the topic just read: one of two is 50%.
        waitFor(() -> text(row(list, 0)).contains("1/2 Topics\n50%"));
    }

    @Test
    public void audioLinkVideoAndNoteResourcesOpenAndLogTheirViews() {
        NavigationActivity learning = learning();
        // a link: opened, then closed
        LearningSubjectContentActivity links = content(learning, R.id.cv_links, 0);
        row(links.findViewById(R.id.lst_content), 0).findViewById(R.id.cv).performClick();
        ActivityController<LearningLinkActivity> link = open(links, LearningLinkActivity.class);
        // A link opens with its address in the Path extra.
        assertEquals("https://learn.school-portal.example/science/plant-parts", link.get().getIntent().getStringExtra("Path"));
        waitFor(() -> logged("Link", 9002, 0));
        link.pause().stop().destroy();
        // Destroying the link screen writes its closing log, with IsClosed 1.
        waitFor(() -> logged("Link", 9002, 1));

        // a video: played from its YouTube address, then closed
        LearningSubjectContentActivity videos = content(learning, R.id.cv_videos, 1);
        row(videos.findViewById(R.id.lst_content), 0).findViewById(R.id.cv).performClick();
        ActivityController<LearningVideoActivity> video = open(videos, LearningVideoActivity.class);
        // The video screen plays from the bare video id, not from a full address.
        assertEquals("Gp1aNtPa7ts", ((com.google.android.youtube.player.YouTubePlayerView) video.get().findViewById(R.id.youtube_view)).getVideoId());
        waitFor(() -> logged("Video", 9001, 0));
        video.pause().stop().destroy();
        waitFor(() -> logged("Video", 9001, 1));

        // an audio file: played, then closed (the host's media has a song of three minutes there)
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                mServer.url() + "learning/photosynthesis-song.mp3"), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
        LearningSubjectContentActivity files = content(learning, R.id.cv_files, 1);
        row(files.findViewById(R.id.lst_content), 1).findViewById(R.id.cv).performClick();
        ActivityController<LearningAudioActivity> audio = open(files, LearningAudioActivity.class);
        assertEquals("Photosynthesis song", audio.get().getSupportActionBar().getTitle().toString());
        // Playback begins as soon as the audio screen opens.
        assertTrue(audio.get().mPlayer.isPlaying());
        waitFor(() -> logged("File", 9004, 0));
        audio.pause().stop().destroy();
        waitFor(() -> logged("File", 9004, 1));
        assertTrue(text(row(files.findViewById(R.id.lst_content), 1)).contains("0 Views"));
        pauseAndResume(files);
        // The row's view count changes only when the list reloads on resume.
        waitFor(() -> text(row(files.findViewById(R.id.lst_content), 1)).contains("1 Views"));

        // the same file when the host can't load it: play does nothing
        org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(
                mServer.url() + "learning/photosynthesis-song.mp3"), new IOException("no connection"));
        row(files.findViewById(R.id.lst_content), 1).findViewById(R.id.cv).performClick();
        LearningAudioActivity failed = open(files, LearningAudioActivity.class).get();
        failed.findViewById(R.id.btn_play).performClick();
        // The play button stays visible, because playback did not start.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void aTopicsNoteOpensOnItsOwnScreenAndLogsItsView() {
        LearningSubjectChaptersActivity chapters = scienceChapters();
        row(chapters.findViewById(R.id.lst_chapters), 0).findViewById(R.id.txv_start).performClick();
        LearningTopicContentActivity topic = next(chapters, LearningTopicContentActivity.class);
        ListView items = topic.findViewById(R.id.lst_content);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 4);
        assertTrue(text(row(items, 3)).contains("Teacher's note\nNote - 0 Views"));
        // A note resource is opened by clicking the whole row, not its card.
        row(items, 3).performClick();
        ActivityController<LearningTopicDataActivity> note = open(topic, LearningTopicDataActivity.class);
        // The note's HTML is passed to its screen in the Description extra.
        assertEquals("<p>Bring one leaf from home for Monday's class.</p>", note.get().getIntent().getStringExtra("Description"));
        waitFor(() -> logged("Note", 9008, 0));
        note.pause().stop().destroy();
        waitFor(() -> logged("Note", 9008, 1));
    }

    /**
     * Both the start button and the row of chapter 1 show the lock message; nothing starts and no
     * topics are requested.
     */
    @Test
    public void aLockedChapterStaysLockedFromItsStartAndItsRow() {
        LearningSubjectChaptersActivity chapters = scienceChapters();
        ListView list = chapters.findViewById(R.id.lst_chapters);
        row(list, 1).findViewById(R.id.txv_start).performClick();
        assertEquals("Access to the content of this chapter is locked.", dialogMessage());
        confirmDialog();
        // Reset so the second check reads the dialog from the row click, not the first one.
        ShadowDialog.reset();
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("Access to the content of this chapter is locked.", dialogMessage());
        assertEquals(null, shadowOf(chapters).peekNextStartedActivity());
        assertEquals(null, mServer.lastCall("GetChapterTopics"));
    }

    // DesignMate as the first child's menu opens it, on the packs that it shows first
    private DesignMateContentActivity designMate() {
        // openMenu returns the course-pack activity started from the first child's menu, which
        // shows subscribed packs first.
        return openMenu("DesignMate Content", DesignMateContentActivity.class);
    }

    // the list of the DesignMate fragment shown, once it shows this many packs
    private static ListView packs(DesignMateContentActivity designMate, int id, int count) {
        // Idling first lets a fragment change made by the drawer commit before the list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in design_mate_content_navigation changes with the drawer entry, and id
        // picks which list is read, packs or payments.
        ListView list = designMate.getSupportFragmentManager().findFragmentById(R.id.design_mate_content_navigation).getView().findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.isShown());
        return list;
    }

    // a drawer entry of DesignMate chosen
    private static void drawer(DesignMateContentActivity designMate, int item) {
        NavigationView navigation = designMate.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item's handler as a tap on it would.
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the first not-bought pack's Buy, through the gateway's page to its result page, as the payment WebView would go
    private OnlinePaymentActivity buyFirstPack(DesignMateContentActivity designMate) throws Exception {
        // The offered list must show one pack, whose total is checked before Buy.
        ListView list = packs(designMate, R.id.lst_course_packs, 1);
        assertTrue(text(row(list, 0)).contains("Total: Rs.1180"));
        row(list, 0).findViewById(R.id.btn_buy).performClick();
        OnlinePaymentActivity payment = next(designMate, OnlinePaymentActivity.class);
        // The regex replaces the scheme and host, up to the first slash after them, with the test
        // server's URL, so the gateway page is fetched from the test server.
        String url = payment.getIntent().getStringExtra("PayOnlineUrl").replaceFirst("^https?://[^/]+/", mServer.url());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The pattern captures the text after url= up to the next double quote; find fails the
            // test when the page holds no such address.
            Matcher page = Pattern.compile("url=([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(page.find());
            // onPaymentPage is handed that address as if the WebView had reached it, and the
            // activity acts on the result it names.
            payment.onPaymentPage(page.group(1));
        }
        return payment;
    }

    @Test
    public void designMateShowsTheSubscribedPacksTheirSubjectsTopicsAndPayments() {
        DesignMateContentActivity designMate = designMate();
        assertEquals("Subscribed", designMate.getIntent().getStringExtra("To"));
        // DBName is the child's class database, sent with the subscribed-packs request.
        assertEquals("designmate_class5", mServer.lastCall("getDesginmateSubscribedCoursePacks").params.get("DBName"));
        ListView subscribed = packs(designMate, R.id.lst_course_packs, 1);
        // Amount plus GST gives the total: 800 + 144 = 944.
        assertTrue(text(row(subscribed, 0)).contains("Amount: Rs.800\nGST: Rs.144\nTotal: Rs.944"));
        subscribed.performItemClick(row(subscribed, 0), 0, 0);
        DesignMateSubjectsActivity subjects = next(designMate, DesignMateSubjectsActivity.class);
        ListView subjectList = subjects.findViewById(R.id.lst_subjects);
        waitFor(() -> subjectList.getAdapter() != null && subjectList.getAdapter().getCount() == 1);
        assertEquals("English\n2 Topics\n", text(row(subjectList, 0)));
        subjectList.performItemClick(row(subjectList, 0), 0, 0);
        DesignMateTopicsActivity topics = next(subjects, DesignMateTopicsActivity.class);
        ListView topicList = topics.findViewById(R.id.lst_topics);
        waitFor(() -> topicList.getAdapter() != null && topicList.getAdapter().getCount() == 2);
        assertEquals("Nouns and Pronouns\n", text(row(topicList, 0)));
        // Topics are requested with the license id of the subscribed pack.
        assertEquals("9501", mServer.lastCall("getDesginmateSubjectTopics").params.get("DesignmateLicenseID"));

        drawer(designMate, R.id.nav_payments);
        ListView payments = packs(designMate, R.id.lst_payments, 1);
        assertTrue(text(row(payments, 0)).contains("Total: Rs.944"));
    }

    @Test
    public void aBoughtPackIsNotSubscribedUnlessTheGatewayPays() throws Exception {
        DesignMateContentActivity designMate = designMate();
        packs(designMate, R.id.lst_course_packs, 1);
        drawer(designMate, R.id.nav_course_packs);
        OnlinePaymentActivity payment = buyFirstPack(designMate);
        // Without a paying gateway the cancel screen opens, and a Failed payment is stored at the
        // pack's full total.
        next(payment, TransactionCancelACtivity.class);
        JsonObject attempt = stored("payments").get(0);
        assertEquals("Failed", attempt.get("TransactionStatus").getAsString());
        assertEquals(1180.0, attempt.get("Amount").getAsDouble(), 0);
        assertEquals(301, attempt.get("CoursePackId").getAsInt());
        // A failed payment adds no subscription; there is still one.
        assertEquals(1, stored("subscriptions").size());
        drawer(designMate, R.id.nav_subscribed_course_packs);
        packs(designMate, R.id.lst_course_packs, 1);

        // paid, the pack is the child's
        mServer.setGatewayPays(true);
        drawer(designMate, R.id.nav_course_packs);
        payment = buyFirstPack(designMate);
        assertEquals("Payment successful", toast());
        assertTrue(payment.isFinishing());
        drawer(designMate, R.id.nav_subscribed_course_packs);
        // After the successful purchase, two packs are subscribed.
        packs(designMate, R.id.lst_course_packs, 2);
        drawer(designMate, R.id.nav_course_packs);
        ListView offered = designMate.getSupportFragmentManager().findFragmentById(R.id.design_mate_content_navigation).getView().findViewById(R.id.lst_course_packs);
        TextView none = designMate.findViewById(R.id.alert_message_text);
        // The offered list has now been requested three times, once per choice of that drawer
        // entry; with nothing left to buy, it shows the alert text and hides the list.
        waitFor(() -> mServer.calls().stream().filter(c -> c.path.equals("getDesginmateNotSubscribedCoursePacks")).count() == 3 && none.isShown());
        assertTrue(!offered.isShown());
    }

    @Test
    public void aPacksDemoShowsItsSubjectsAndTopics() {
        DesignMateContentActivity designMate = designMate();
        packs(designMate, R.id.lst_course_packs, 1);
        drawer(designMate, R.id.nav_course_packs);
        ListView offered = packs(designMate, R.id.lst_course_packs, 1);
        // Clicking an offered pack opens its demo subjects, two here with one topic each.
        offered.performItemClick(row(offered, 0), 0, 0);
        DesignMateSubjectsActivity demo = next(designMate, DesignMateSubjectsActivity.class);
        ListView subjects = demo.findViewById(R.id.lst_subjects);
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        assertEquals("Science\n1 Topics\n", text(row(subjects, 0)));
        assertEquals("Mathematics\n1 Topics\n", text(row(subjects, 1)));
        subjects.performItemClick(row(subjects, 0), 0, 0);
        DesignMateTopicsActivity topics = next(demo, DesignMateTopicsActivity.class);
        ListView topicList = topics.findViewById(R.id.lst_topics);
        waitFor(() -> topicList.getAdapter() != null && topicList.getAdapter().getCount() == 1);
        assertEquals("Living and Non-living Things\n", text(row(topicList, 0)));
    }
}
