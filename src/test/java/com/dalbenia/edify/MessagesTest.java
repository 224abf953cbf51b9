/*
 * Walks the messaging features reached from the navigation menu: announcements, teacher chat and
 * compose, group posts, parent concerns and the two message tabs. Each test checks both what the
 * screens show and what mServer recorded or stored. Most steps wait on adapters or recorded calls,
 * because the screens fill their lists only after their requests return. The private helpers open
 * a menu module, reach the first group's posts, find a concern row by its reference, write a file
 * into the cache directory, and collect attachment row text from a view tree.
 */
package com.dalbenia.edify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.edify.activity.ComposeMessageActivity;
import com.dalbenia.edify.activity.DetailAnnouncementActivity;
import com.dalbenia.edify.activity.DetailReplyMessageActivity;
import com.dalbenia.edify.activity.DetailedConversationActivity;
import com.dalbenia.edify.activity.GroupConversationsActivity;
import com.dalbenia.edify.activity.NavigationActivity;
import com.dalbenia.edify.activity.ParentConcernRequestsActivity;
import com.dalbenia.edify.activity.ParentConcernsDetailsActivity;
import com.dalbenia.edify.activity.SubmitParentConcernFormActivity;
import com.dalbenia.edify.activity.ViewFileFromUrlActivity;
import com.dalbenia.edify.activity.ViewGroupConversationsActivity;
import com.dalbenia.edify.fragment.FileUploadFragmentDialog;
import com.dalbenia.edify.utils.Utility;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

public class MessagesTest extends AppTestCase {

    /**
     * Opens the menu entry with this title and expects the screen behind it to be a
     * NavigationActivity.
     */
    private NavigationActivity module(String title) {
        return openMenu(title, NavigationActivity.class);
    }

    // the posts of the first of the child's conversation groups, as the group list opens them
    private ViewGroupConversationsActivity firstGroupsPosts() {
        // Opens the group list and waits for at least one group before clicking position 0.
        GroupConversationsActivity groups = next(module("Group Conversations"), GroupConversationsActivity.class);
        ListView list = groups.findViewById(R.id.lst_groups);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row view comes from the adapter rather than from the list's children, so the click
        // works even before the ListView has laid anything out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return next(groups, ViewGroupConversationsActivity.class);
    }

    @Test
    public void announcementsListAndOpen() {
        NavigationActivity announcements = module("Announcements");
        RecyclerView list = announcements.findViewById(R.id.listview_announcements);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the year's first page of ten (of eleven), each once, from one call
        assertEquals(1, mServer.calls().stream().filter(c -> c.path.equals("GetStudentAnnouncements")).count());
        assertEquals("0", mServer.lastCall("GetStudentAnnouncements").params.get("MaxID"));
        assertEquals(10, list.getAdapter().getItemCount());
        // The click goes to the cv card inside the first laid-out row, not to the row itself.
        laidOut(list, 0).findViewById(R.id.cv).performClick();
        DetailAnnouncementActivity detail = next(announcements, DetailAnnouncementActivity.class);
        waitFor(() -> mServer.lastCall("GetAnnouncementsDetails") != null);
        // The detail screen requests the opened announcement by its id, which is 714 for the first
        // row in the served data.
        assertEquals("714", mServer.lastCall("GetAnnouncementsDetails").params.get("AnnouncementID"));
        // its image attachment: the preview downloads from the stand-in, and a tap opens it in the viewer
        ListView images = detail.findViewById(R.id.listview_announcements_images_videos);
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 1);
        View attachment = images.getAdapter().getView(0, null, images);
        ImageView preview = attachment.findViewById(R.id.img_attachment_preview);
        // Each check advances the main looper by 200 ms, then looks for a drawable. The wait ends
        // once a preview image has been set.
        waitFor(() -> {
            // Picasso hands its results to the screen in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return preview.getDrawable() != null;
        });
        attachment.performClick();
        ViewFileFromUrlActivity viewer = next(detail, ViewFileFromUrlActivity.class);
        // The viewer receives an absolute URL built from mServer.url() plus the upload path of the
        // attachment.
        assertEquals(mServer.url() + "uploads/announcements/winter-uniform.jpg", viewer.getIntent().getStringExtra("URL"));
    }

    @Test
    public void aMessageToATeacherJoinsTheThread() {
        NavigationActivity chat = module("Chat with Teachers");
        // PullToRefreshListView wraps the list; getRefreshableView returns the inner ListView
        // whose adapter holds the teachers.
        ListView teachers = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.listview_messages)).getRefreshableView();
        // At least two rows are needed, because position 1 is the one clicked.
        waitFor(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() > 1);
        teachers.performItemClick(teachers.getAdapter().getView(1, null, teachers), 1, 1);
        DetailReplyMessageActivity thread = next(chat, DetailReplyMessageActivity.class);
        // The first send has empty text, so only the "Enter Message" toast appears and the thread
        // stays open.
        thread.findViewById(R.id.enter_chat).performClick();
        assertEquals("Enter Message", toast());
        ((EditText) thread.findViewById(R.id.chat_edit_text)).setText("Can we meet on Monday?");
        thread.findViewById(R.id.enter_chat).performClick();
        waitFor(() -> mServer.lastCall("ComposeMessage") != null);
        // The message text shows up in the server's stored JSON, which proves the send was saved
        // and not just displayed.
        assertTrue(mServer.store().toString().contains("Can we meet on Monday?"));

        // back on the teachers, drawn while they reload: a teacher opens the thread again
        pauseAndResume(chat);
        // Laying the list out at fixed 480x800 bounds makes it request rows from its adapter while
        // the resumed screen is reloading. The test passes only if that works and the row 1 click
        // still opens a thread.
        teachers.layout(0, 0, 480, 800);
        waitFor(() -> teachers.getAdapter().getCount() > 1);
        teachers.performItemClick(teachers.getAdapter().getView(1, null, teachers), 1, 1);
        next(chat, DetailReplyMessageActivity.class);
    }

    @Test
    public void aNewMessageIsComposed() {
        NavigationActivity chat = module("Chat with Teachers");
        chat.findViewById(R.id.class_compose_fab).performClick();
        ComposeMessageActivity compose = next(chat, ComposeMessageActivity.class);
        Spinner staff = compose.findViewById(R.id.spn_staff);
        // Position 1 is selected, so the staff spinner must hold at least two entries.
        waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 1);
        staff.setSelection(1);
        ((EditText) compose.findViewById(R.id.edt_subject)).setText("Homework");
        ((EditText) compose.findViewById(R.id.edt_message)).setText("Please share the maths homework.");
        compose.findViewById(R.id.btn_send).performClick();
        assertEquals("Message sent", toast());
        assertTrue(mServer.store().toString().contains("Please share the maths homework."));
    }

    @Test
    public void aGroupPostIsLikedAndCommented() {
        ViewGroupConversationsActivity posts = firstGroupsPosts();
        LinearLayout conversations = posts.findViewById(R.id.lst_conversations);
        waitFor(() -> conversations.getChildCount() > 0);
        conversations.getChildAt(0).findViewById(R.id.cv_main).performClick();
        DetailedConversationActivity post = next(posts, DetailedConversationActivity.class);
        // Both the request and the filled topic text are awaited, so the like below acts on a post
        // that has finished loading.
        waitFor(() -> mServer.lastCall("getSchoolConversationTopicsView") != null && ((TextView) post.findViewById(R.id.txv_topic)).getText().length() > 0);
        post.findViewById(R.id.txv_like).performClick();
        waitFor(() -> mServer.lastCall("saveSchoolConversationLikes") != null);
        ((EditText) post.findViewById(R.id.edt_comment)).setText("Loved it!");
        post.findViewById(R.id.img_send).performClick();
        waitFor(() -> mServer.lastCall("saveSchoolConversationComment") != null);
        assertTrue(mServer.store().toString().contains("Loved it!"));

        // the posts turned with no connection: nothing is loaded, and a search finds nothing
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // recreate returns the new instance, which is the one used from here on; it shows the
        // connection toast while loading.
        ViewGroupConversationsActivity offline = recreate(posts);
        assertEquals("Check your Network Connection", toast());
        // searchView is filled in some time after creation, so the query waits for it.
        waitFor(() -> offline.searchView != null);
        offline.searchView.setQuery("maths", false);
        // The offline screen loaded no posts, so even a search leaves the list empty.
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.lst_conversations)).getChildCount());
    }

    @Test
    public void aConcernIsRaisedWithAFileThatItsDetailsList() throws IOException {
        NavigationActivity concerns = module("Parent Concerns");
        ListView categories = concerns.findViewById(R.id.lst_concern_categories);
        // Exactly four concern categories are served; the second one, at position 1, is opened.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        SubmitParentConcernFormActivity opened = next(concerns, SubmitParentConcernFormActivity.class);
        // the attach sheet open when the form turns: the sheet closes, and the form's button opens it again
        opened.mAttachmentIv.performClick();
        SubmitParentConcernFormActivity form = recreate(opened);
        // Idling runs the pending fragment work from recreation before the check, so a dialog that
        // is still being restored would be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof FileUploadFragmentDialog));
        ((EditText) form.findViewById(R.id.edt_message)).setText("The bus came late twice this week.");
        // pickDocument attaches the file through the form's attach icon, and the label then shows
        // just the file name.
        pickDocument(form, form.mAttachmentIv, document("bus-timings.pdf"));
        assertEquals("bus-timings.pdf", form.mAttachmentTv.getText().toString());
        form.findViewById(R.id.btn_submit).performClick();
        // The reference is the last space-separated word of the confirmation. For example, a
        // message ending in " ref-7" yields "ref-7"; with no space at all, lastIndexOf gives -1
        // and the whole message is used.
        String submitted = dialogMessage();
        assertTrue(submitted.startsWith("Your concern has been submitted"));
        // The submit request names the file without any directory.
        assertEquals("bus-timings.pdf", mServer.lastCall("SaveServiceTicketRaising").params.get("file"));

        // the concern's details list its file
        concerns.findViewById(R.id.txv_all_concerns).performClick();
        ParentConcernRequestsActivity all = next(concerns, ParentConcernRequestsActivity.class);
        concernRow(all, submitted.substring(submitted.lastIndexOf(' ') + 1)).findViewById(R.id.txv_view_details).performClick();
        ParentConcernsDetailsActivity details = next(all, ParentConcernsDetailsActivity.class);
        ListView files = details.findViewById(R.id.listview_event_filepath);
        assertEquals(1, files.getAdapter().getCount());
        // a tap on it downloads it from the stand-in
        files.getAdapter().getView(0, null, files).findViewById(R.id.detail_event_imageview_listitem).performClick();
        // The file is expected at this path under the app's storage directory.
        File saved = new File(Utility.getStorageDir(details), "MyClassBoard/Announcements/bus-timings.pdf");
        // Done only when the server has recorded the download request for the upload path and the
        // saved file exists and is non-empty.
        waitFor(() -> mServer.lastCall("uploads/concerns/bus-timings.pdf") != null && saved.exists() && saved.length() > 0);
    }

    // the row of a concern on the all-concerns tabs, found by its reference number
    private View concernRow(ParentConcernRequestsActivity all, String reference) {
        // Visits every tab in order and returns the first row whose reference text contains the
        // given reference, so "5503" matches a longer reference that includes it.
        ViewPager pager = all.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            // A copy of page is taken because the lambda below needs an effectively final value.
            int shown = page;
            // Page n is searched only after more than n ticket-list requests have been made, i.e.
            // page 2 needs at least three, so each visited tab has loaded at least once.
            waitFor(() -> pager.getChildCount() > 0 && mServer.calls().stream().filter(c -> c.path.equals("GetServiceTicketsRaisings")).count() > shown);
            // All children of the pager are scanned, not only the current page, because
            // neighbouring pages also stay attached.
            for (int child = 0; child < pager.getChildCount(); child++) {
                ListView rows = pager.getChildAt(child).findViewById(R.id.lst_concerns);
                // A child without a concern list, or whose adapter is not yet set, is skipped
                // rather than failing.
                for (int i = 0; rows != null && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                    View candidate = rows.getAdapter().getView(i, null, rows);
                    if (((TextView) candidate.findViewById(R.id.txv_reference_no)).getText().toString().contains(reference)) {
                        return candidate;
                    }
                }
            }
        }
        // No tab held a row with the reference, so the test fails.
        throw new AssertionError("no concern " + reference);
    }

    @Test
    public void smsAndRegularMessagesTabs() {
        NavigationActivity messages = module("Messages");
        ViewPager pager = messages.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        ListView sms = messages.findViewById(R.id.lst_sms_messages);
        // The SMS tab shows all three served SMS messages before the pager moves.
        waitFor(() -> sms.getAdapter() != null && sms.getAdapter().getCount() == 3);
        pager.setCurrentItem(1);
        waitFor(() -> mServer.lastCall("getParentMessages") != null);
        // Moving to the second tab loads regular messages for user 5012, the same id that login
        // stores as UseridKey.
        assertEquals("5012", mServer.lastCall("getParentMessages").params.get("UserID"));
    }

    @Test
    public void aNewPostIsAddedToTheGroup() throws IOException {
        ViewGroupConversationsActivity posts = firstGroupsPosts();
        // The first topics load is awaited before posting, so the count taken later excludes it.
        waitFor(() -> mServer.lastCall("getSchoolConversationTopics") != null);
        posts.findViewById(R.id.new_conversion_fab).performClick();
        com.dalbenia.edify.activity.NewConversationActivity post = next(posts, com.dalbenia.edify.activity.NewConversationActivity.class);
        ((EditText) post.findViewById(R.id.edt_topic)).setText("Poetry corner");
        ((EditText) post.findViewById(R.id.edt_description)).setText("Share a poem you like.");
        pickDocument(post, post.mAttachmentIv, document("poems.pdf"));
        assertEquals("poems.pdf", post.mAttachmentTv.getText().toString());
        post.findViewById(R.id.btn_post).performClick();
        assertEquals("Posted successfully", toast());
        // The post request names the attached file without any directory.
        assertEquals("poems.pdf", mServer.lastCall("saveSchoolConversationTopic").params.get("file"));
        assertTrue(mServer.store().toString().contains("Poetry corner"));

        // back on the group's posts, the new post lists its file
        int loads = (int) mServer.calls().stream().filter(c -> c.path.equals("getSchoolConversationTopics")).count();
        pauseAndResume(posts);
        waitFor(() -> mServer.calls().stream().filter(c -> c.path.equals("getSchoolConversationTopics")).count() > loads);
        // Searches every list in the window, since the file name may appear in any post's
        // attachment list.
        waitFor(() -> attachments(posts.getWindow().getDecorView()).contains("poems.pdf"));
    }

    // a file of the device's, as the media store lists it
    private static File document(String name) throws IOException {
        // Writes a small UTF-8 text body under the given name in the app's cache directory,
        // replacing any earlier file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("the contents of " + name).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    // the rows of the attachment lists in a view, as their adapters give them
    private static String attachments(View view) {
        // A ListView with an adapter contributes the text of each adapter-made row and is not
        // searched further. Other ViewGroups are searched child by child, and any other view adds
        // nothing.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.append(text(list.getAdapter().getView(i, null, list)));
            }
            return rows.toString();
        }
        StringBuilder all = new StringBuilder();
        // A ListView whose adapter is null falls through to here and is searched through its
        // attached children instead.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(attachments(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void aClosedConcernIsReopenedOnlyWithRemarks() {
        NavigationActivity concerns = module("Parent Concerns");
        concerns.findViewById(R.id.txv_all_concerns).performClick();
        ParentConcernRequestsActivity all = next(concerns, ParentConcernRequestsActivity.class);
        // Concern 5503 is the closed concern in the served data that gets reopened.
        concernRow(all, "5503").findViewById(R.id.txv_view_details).performClick();
        ParentConcernsDetailsActivity details = next(all, ParentConcernsDetailsActivity.class);
        ((RadioButton) details.findViewById(R.id.rbtn_no)).performClick();
        Spinner reasons = details.findViewById(R.id.spn_reasons);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 0);
        reasons.setSelection(0);
        // Idling lets the spinner's selection reach the screen before the submit reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        details.findViewById(R.id.btn_submit).performClick();
        // A reason alone is refused; the remarks are required.
        assertEquals("Please enter remarks", toast());
        ((EditText) details.findViewById(R.id.edt_remarks)).setText("The bus is still late.");
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Concern GPS/PC/5503 has been re-opened.", dialogMessage());

        // turned: the pages come back and ask for their own statuses
        int calls = mServer.calls().size();
        recreate(all);
        // After recreation, at least two ticket-list requests are awaited, and none may ask for
        // StatusID "0".
        waitFor(() -> mServer.calls().stream().skip(calls).filter(c -> c.path.equals("GetServiceTicketsRaisings")).count() >= 2);
        mServer.calls().stream().skip(calls).filter(c -> c.path.equals("GetServiceTicketsRaisings"))
                .forEach(c -> assertNotEquals("0", c.params.get("StatusID")));
    }

    @Test
    public void aTeachersMessageGetsAReply() {
        NavigationActivity chat = module("Chat with Teachers");
        ListView teachers = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.listview_messages)).getRefreshableView();
        waitFor(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() > 1);
        teachers.performItemClick(teachers.getAdapter().getView(1, null, teachers), 1, 1);
        DetailReplyMessageActivity thread = next(chat, DetailReplyMessageActivity.class);
        waitFor(() -> thread.mListView != null && thread.mListView.getAdapter() != null && thread.mListView.getAdapter().getCount() > 0);
        View incoming = null;
        // Starts after the header rows and stops at the first row whose left side is visible,
        // which is the row chosen as the teacher's message.
        for (int i = thread.mListView.getHeaderViewsCount(); i < thread.mListView.getAdapter().getCount() && incoming == null; i++) {
            View row = thread.mListView.getAdapter().getView(i, null, thread.mListView);
            if (row.findViewById(R.id.left).getVisibility() == View.VISIBLE) {
                incoming = row;
            }
        }
        incoming.findViewById(R.id.reply_chat).performClick();
        // The reply dialog opened by the tap is the latest dialog shown, so its input and send
        // button are found in it.
        android.app.Dialog reply = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.chat_edit_text_reply)).setText("Thank you, noted.");
        reply.findViewById(R.id.enter_chat_reply).performClick();
        waitFor(() -> mServer.lastCall("ReplyMessage") != null);
        // The reply text must reach the server's stored data, not just the request log.
        waitFor(() -> mServer.store().toString().contains("Thank you, noted."));
    }

    @Test
    public void commentLikesWhoLikedAndTheNotificationSwitch() {
        ViewGroupConversationsActivity posts = firstGroupsPosts();
        LinearLayout conversations = posts.findViewById(R.id.lst_conversations);
        waitFor(() -> conversations.getChildCount() > 0);
        View ruskinBond = conversations.getChildAt(0);
        // Keeps the last row whose text names the wanted author; row 0 is used if no row matches.
        for (int i = 0; i < conversations.getChildCount(); i++) {
            if (text(conversations.getChildAt(i)).contains("Ruskin Bond")) {
                ruskinBond = conversations.getChildAt(i);
            }
        }
        ruskinBond.findViewById(R.id.cv_main).performClick();
        DetailedConversationActivity post = next(posts, DetailedConversationActivity.class);
        LinearLayout comments = post.findViewById(R.id.lst_comments);
        waitFor(() -> comments.getChildCount() > 0);

        post.findViewById(R.id.txv_like_count).performClick();
        // Tapping the post's like count both requests the likers and shows a dialog whose list
        // must fill.
        waitFor(() -> mServer.lastCall("getSchoolConversationLikes") != null && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        ListView likers = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lst_list);
        waitFor(() -> likers.getAdapter() != null && likers.getAdapter().getCount() > 0);

        // a comment that someone liked: its count opens who liked it; then a like of one's own
        View liked = null;
        for (int i = 0; i < comments.getChildCount(); i++) {
            // A row counts as liked when its count text does not start with "0"; the last such row
            // is kept, and "10" counts because it starts with "1".
            if (!((android.widget.TextView) comments.getChildAt(i).findViewById(R.id.txv_like_count)).getText().toString().startsWith("0")) {
                liked = comments.getChildAt(i);
            }
        }
        liked.findViewById(R.id.txv_like_count).performClick();
        waitFor(() -> mServer.lastCall("getSchoolConversationCommentLikes") != null);
        liked.findViewById(R.id.txv_like).performClick();
        waitFor(() -> mServer.lastCall("saveSchoolConversationCommentLikes") != null);

        android.widget.CompoundButton notifications = post.findViewById(R.id.switch_notification);
        boolean wasOn = notifications.isChecked();
        // Only calls made after this index are searched, so the settings call made when the post
        // loaded cannot satisfy the wait.
        int before = mServer.calls().size();
        notifications.performClick();
        // the switch sends its new state (loading a post sets the switch too, which sends the stored state)
        waitFor(() -> mServer.calls().subList(before, mServer.calls().size()).stream().anyMatch(c -> c.path.equals("SaveSchoolConversationNotificationSettings")
                && (c.params.get("EnableNotifications").equals("1") || c.params.get("EnableNotifications").equalsIgnoreCase("true")) == !wasOn));
    }

    @Test
    public void announcementsLoadOlder() {
        NavigationActivity announcements = module("Announcements");
        RecyclerView list = announcements.findViewById(R.id.listview_announcements);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();
        // Load more is tapped once, and the list must grow past its first count.
        announcements.findViewById(R.id.txv_load_more).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > before);
        // The older page is requested with a positive MinID, unlike the first page's MaxID of "0".
        assertTrue(Long.parseLong(mServer.lastCall("GetStudentAnnouncements").params.get("MinID")) > 0);
    }
}
