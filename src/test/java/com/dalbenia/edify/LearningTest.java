package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        waitFor(() -> mServer.lastCall("GetLearningResources") != null && videos.isShown());
        return learning;
    }

    // the card of a subject on the learning home's strip
    private static View subject(NavigationActivity learning, String name) {
        ViewGroup strip = (ViewGroup) ((SubjectsHorizontalScrollview) learning.findViewById(R.id.hs_subjects)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (text(strip.getChildAt(i)).startsWith(name + "\n")) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no subject " + name);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    // the store's records of a "learning" list
    private List<JsonObject> stored(String list) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : mServer.store().getAsJsonObject("learning").getAsJsonArray(list)) {
            records.add(element.getAsJsonObject());
        }
        return records;
    }

    // a view log of a resource at the stand-in (0 opened, 1 closed)
    private boolean logged(String type, int resourceId, int closed) {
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
        learning.findViewById(card).performClick();
        LearningSubjectContentActivity content = next(learning, LearningSubjectContentActivity.class);
        Spinner subjects = content.findViewById(R.id.nav_spinner);
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > subject);
        subjects.setSelection(subject);
        String id = String.valueOf(content.subjects.get(subject).getSubjectId());
        waitFor(() -> mServer.lastCall("GetLearningContentBySubject") != null
                && id.equals(mServer.lastCall("GetLearningContentBySubject").params.get("SubjectID"))
                && ((ListView) content.findViewById(R.id.lst_content)).getAdapter() != null);
        return content;
    }

    @Test
    public void learningHomeCountsResourcesAndListsFilesBySubject() {
        NavigationActivity learning = learning();
        assertEquals("105", mServer.lastCall("GetClassSubjects").params.get("ClassID"));
        assertEquals("2 Resources", ((TextView) learning.findViewById(R.id.txv_videos_count)).getText().toString());
        assertEquals("3 Resources", ((TextView) learning.findViewById(R.id.txv_files_count)).getText().toString());
        assertEquals("3 Resources", ((TextView) learning.findViewById(R.id.ll_school_library).findViewById(R.id.txv_questions_count)).getText().toString());
        assertTrue(text(subject(learning, "Science")).contains("2 Chapters\n3 Questions"));

        LearningSubjectContentActivity files = content(learning, R.id.cv_files, 1);
        ListView list = files.findViewById(R.id.lst_content);
        assertEquals(2, list.getAdapter().getCount());
        files.searchView.setQuery("song", false);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(row(list, 0)).contains("Photosynthesis song\nPlants Around Us-How Plants Make Food\n0 Views"));
        files.searchView.setQuery("volcano", false);
        assertTrue(files.findViewById(R.id.txv_no_data).isShown());

        // a file opens by its type, and its opening is logged
        files.searchView.setQuery("", false);
        row(list, 0).findViewById(R.id.cv).performClick();
        PdfViewActivity pdf = next(files, PdfViewActivity.class);
        assertEquals("https://files.school-portal.example/learning/plant-parts-worksheet.pdf", pdf.getIntent().getStringExtra("URL"));
        waitFor(() -> logged("File", 9003, 0));
    }

    @Test
    public void aChapterOpensItsTopicsContentAndTheReadingIsLogged() {
        NavigationActivity learning = learning();
        subject(learning, "Science").findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity chapters = next(learning, LearningSubjectChaptersActivity.class);
        ListView list = chapters.findViewById(R.id.lst_chapters);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(text(row(list, 0)), text(row(list, 0)).contains("Plants Around Us\n0/2 Topics\n0%"));

        row(list, 0).findViewById(R.id.txv_start).performClick();
        LearningTopicContentActivity topic = next(chapters, LearningTopicContentActivity.class);
        ListView items = topic.findViewById(R.id.lst_content);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 4 && stored("topicViews").size() == 1);
        assertEquals(8001, stored("topicViews").get(0).get("TopicId").getAsInt());
        assertTrue(text(row(items, 1)), text(row(items, 1)).contains("Plant parts diagram\nLink - 0 Views"));

        pauseAndResume(chapters);
        waitFor(() -> text(row(list, 0)).contains("1/2 Topics\n50%"));
    }
}
