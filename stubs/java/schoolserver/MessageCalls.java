/*
 * The school server's stand-in: announcements, messages, SMS messages, chat with the children's teachers
 * and the school's chat groups (topics, comments, likes, notification switches), answered from the store's
 * "studentAcademicYears", "communication" and "conversations".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MessageCalls {

    static final int PAGE = 10;

    private MessageCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetAcademicYears", MessageCalls::getAcademicYears);
        routes.put("GetStudentAnnouncements", MessageCalls::getStudentAnnouncements);
        routes.put("GetAnnouncementsDetails", MessageCalls::getAnnouncementsDetails);
        routes.put("getParentMessages", MessageCalls::getParentMessages);
        routes.put("GetSMSMessages", MessageCalls::getSMSMessages);
        routes.put("GetClassTeacherAndSubjectTeachers", MessageCalls::getClassTeacherAndSubjectTeachers);
        routes.put("GetInBoxMessages", MessageCalls::getInBoxMessages);
        routes.put("ComposeMessage", MessageCalls::composeMessage);
        routes.put("ReplyMessage", MessageCalls::replyMessage);
        routes.put("getSchoolConversationGroups", MessageCalls::getSchoolConversationGroups);
        routes.put("getSchoolConversationTopics", (store, params) -> topics(store, params, "student"));
        routes.put("getSchoolConversationStaffTopics", (store, params) -> topics(store, params, "staff"));
        routes.put("getSchoolConversationTopicsView", (store, params) -> topicView(store, params, "student"));
        routes.put("getSchoolConversationStaffTopicsView", (store, params) -> topicView(store, params, "staff"));
        routes.put("saveSchoolConversationTopic", MessageCalls::saveSchoolConversationTopic);
        routes.put("saveSchoolConversationComment", (store, params) -> saveComment(store, params, "student"));
        routes.put("saveSchoolConversationCommentToStaff", (store, params) -> saveComment(store, params, "staff"));
        routes.put("SaveSchoolConversationNotificationSettings", MessageCalls::saveNotificationSettings);
        routes.put("saveSchoolConversationLikes", MessageCalls::saveSchoolConversationLikes);
        routes.put("saveSchoolConversationCommentLikes", MessageCalls::saveSchoolConversationCommentLikes);
        routes.put("getSchoolConversationLikes", (store, params) -> likes(store, "conversations.likes", "SchoolConversationTopicID", params));
        routes.put("getSchoolConversationCommentLikes", (store, params) -> likes(store, "conversations.commentLikes", "SchoolConversationCommentID", params));
    }

    // query: StudentEnrollmentID, apikey
    static Object getAcademicYears(JsonObject store, Map<String, String> params) {
        JsonArray years = new JsonArray();
        for (JsonObject year : SchoolServer.where(SchoolServer.list(store, "studentAcademicYears"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            years.add(SchoolServer.without(year, "StudentEnrollmentId"));
        }
        return years;
    }

    // query: UserID, MinID, MaxID, AcademicYearID, apikey; a page of 10, newest first
    static Object getStudentAnnouncements(JsonObject store, Map<String, String> params) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject announcement : SchoolServer.where(SchoolServer.list(store, "communication.announcements"), "UserId", params.get("UserID"))) {
            if (announcement.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                mine.add(announcement);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject announcement : page(mine, "AnnouncementID", params)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("AnnouncementID", announcement.get("AnnouncementID").getAsString());
            reply.add("Title", announcement.get("Title"));
            reply.add("sdate", announcement.get("sdate"));
            page.add(reply);
        }
        return page;
    }

    // query: AnnouncementID, UserID, apikey
    static Object getAnnouncementsDetails(JsonObject store, Map<String, String> params) {
        for (JsonObject announcement : SchoolServer.where(SchoolServer.list(store, "communication.announcements"), "AnnouncementID", params.get("AnnouncementID"))) {
            if (announcement.get("UserId").getAsString().equals(params.get("UserID"))) {
                JsonObject reply = new JsonObject();
                reply.add("AnnouncementMessage", announcement.get("AnnouncementMessage"));
                reply.add("attachments", announcement.get("attachments"));
                return reply;
            }
        }
        return JsonNull.INSTANCE;
    }

    // query: UserID, MinID, MaxID, apikey; a page of 10, newest first
    static Object getParentMessages(JsonObject store, Map<String, String> params) {
        JsonArray page = new JsonArray();
        for (JsonObject message : page(SchoolServer.where(SchoolServer.list(store, "communication.messages"), "UserId", params.get("UserID")), "MessageID", params)) {
            page.add(SchoolServer.without(message, "UserId"));
        }
        return page;
    }

    // query: UserID, StudentEnrollmentID, apikey
    static Object getSMSMessages(JsonObject store, Map<String, String> params) {
        JsonArray messages = new JsonArray();
        for (JsonObject sms : SchoolServer.where(SchoolServer.list(store, "communication.smsMessages"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            if (sms.get("UserId").getAsString().equals(params.get("UserID"))) {
                messages.add(SchoolServer.without(sms, "UserId", "StudentEnrollmentId"));
            }
        }
        return messages;
    }

    // query: BranchSectionID, AcademicYearID, UserID, apikey; MessageCount = the teacher's unread messages to the user
    static Object getClassTeacherAndSubjectTeachers(JsonObject store, Map<String, String> params) {
        JsonArray staff = new JsonArray();
        for (JsonObject teacher : SchoolServer.where(SchoolServer.list(store, "communication.staff"), "BranchSectionID", params.get("BranchSectionID"))) {
            if (!teacher.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                continue;
            }
            int unread = 0;
            for (JsonObject message : thread(store, params.get("UserID"), teacher.get("UserID").getAsString())) {
                if (!message.get("IsRead").getAsBoolean()) {
                    unread++;
                }
            }
            JsonObject reply = SchoolServer.without(teacher, "AcademicYearId");
            reply.addProperty("MessageCount", String.valueOf(unread));
            staff.add(reply);
        }
        return staff;
    }

    // query: UserID, StaffUserID, BranchID, OrganisationID, ClassID, BranchSectionID, apikey; the thread, read from now on
    static Object getInBoxMessages(JsonObject store, Map<String, String> params) {
        JsonArray messages = new JsonArray();
        for (JsonObject message : thread(store, params.get("UserID"), params.get("StaffUserID"))) {
            if (message.get("FromId").getAsString().equals(message.get("StaffUserId").getAsString())) {
                message.addProperty("IsRead", true);
            }
            messages.add(SchoolServer.without(message, "UserId", "StaffUserId", "IsRead"));
        }
        return messages;
    }

    // form: To (the teacher's StaffCode1), OrganisationID, UserId, Subject, Message, apikey; "1" = sent
    static Object composeMessage(JsonObject store, Map<String, String> params) {
        JsonObject teacher = null;
        for (JsonObject staff : SchoolServer.where(SchoolServer.list(store, "communication.staff"), "StaffCode1", params.get("To"))) {
            teacher = staff;
        }
        String text = params.get("Message");
        if (teacher == null || text == null || text.trim().isEmpty()) {
            return "0";
        }
        addInbox(store, params.get("UserId"), teacher, params.get("Subject"), text, null, "");
        return "1";
    }

    // form: MessageID (the message answered), UserId, Subject, Message, ToID, OrganisationID, apikey; "1" = sent
    static Object replyMessage(JsonObject store, Map<String, String> params) {
        for (JsonObject original : SchoolServer.where(SchoolServer.list(store, "communication.inbox"), "MessageID", params.get("MessageID"))) {
            String text = params.get("Message");
            if (!original.get("UserId").getAsString().equals(params.get("UserId")) || text == null || text.trim().isEmpty()) {
                return "0";
            }
            JsonObject teacher = null;
            for (JsonObject staff : SchoolServer.where(SchoolServer.list(store, "communication.staff"), "UserID", original.get("StaffUserId").getAsString())) {
                teacher = staff;
            }
            addInbox(store, params.get("UserId"), teacher, params.get("Subject"), text, original.get("Message").getAsString(), original.get("MessageID").getAsString());
            return "1";
        }
        return "0";
    }

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, apikey; the groups of the child's section
    static Object getSchoolConversationGroups(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        JsonArray groups = new JsonArray();
        if (student == null) {
            return groups;
        }
        for (JsonObject group : SchoolServer.where(SchoolServer.list(store, "conversations.groups"), "OrganisationID", params.get("OrganisationID"))) {
            if (!group.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID"))
                    || !group.getAsJsonArray("BranchSectionIds").contains(student.get("BranchSectionId"))) {
                continue;
            }
            String groupId = group.get("SchoolChatGroupID").getAsString();
            int posts = 0;
            int staffPosts = 0;
            boolean allEnabled = true;
            boolean anyEnabled = false;
            for (JsonObject topic : SchoolServer.where(SchoolServer.list(store, "conversations.topics"), "SchoolChatGroupID", groupId)) {
                if (topic.get("Kind").getAsString().equals("staff")) {
                    staffPosts++;
                } else {
                    posts++;
                }
                boolean enabled = notificationsOn(store, params.get("StudentEnrollmentID"), topic.get("SchoolConversationTopicID").getAsString());
                allEnabled &= enabled;
                anyEnabled |= enabled;
            }
            JsonObject reply = SchoolServer.without(group, "OrganisationID", "AcademicYearID", "BranchSectionIds");
            reply.addProperty("NoOfPosts", posts);
            reply.addProperty("NoOfStaffPosts", staffPosts);
            reply.addProperty("IsNotificationEnabled", anyEnabled);
            reply.addProperty("IsNotificationEnabled_All", anyEnabled && allEnabled);
            groups.add(reply);
        }
        return groups;
    }

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, SchoolChatGroupID, apikey; newest first
    static Object topics(JsonObject store, Map<String, String> params, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject topic : SchoolServer.where(SchoolServer.list(store, "conversations.topics"), "SchoolChatGroupID", params.get("SchoolChatGroupID"))) {
            if (topic.get("Kind").getAsString().equals(kind)) {
                found.add(topic);
            }
        }
        found.sort((a, b) -> b.get("SchoolConversationTopicID").getAsInt() - a.get("SchoolConversationTopicID").getAsInt());
        JsonArray topics = new JsonArray();
        for (JsonObject topic : found) {
            topics.add(topic(store, topic, params.get("StudentEnrollmentID")));
        }
        return topics;
    }

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, SchoolConversationTopicID, apikey; one topic with its comments
    static Object topicView(JsonObject store, Map<String, String> params, String kind) {
        JsonArray view = new JsonArray();
        JsonObject topic = findTopic(store, params.get("SchoolConversationTopicID"), kind);
        if (topic == null) {
            return view;
        }
        JsonObject reply = topic(store, topic, params.get("StudentEnrollmentID"));
        JsonArray comments = new JsonArray();
        for (JsonObject comment : SchoolServer.where(SchoolServer.list(store, "conversations.comments"), "SchoolConversationTopicID", params.get("SchoolConversationTopicID"))) {
            String commentId = comment.get("SchoolConversationCommentID").getAsString();
            List<JsonObject> likes = SchoolServer.where(SchoolServer.list(store, "conversations.commentLikes"), "SchoolConversationCommentID", commentId);
            JsonObject row = SchoolServer.without(comment, "SchoolConversationTopicID", "StudentEnrollmentID", "UserID", "YearMasterID");
            row.addProperty("NoOfCommentLikes", likes.size());
            row.addProperty("IsStudentLikedComment", likedBy(likes, params.get("StudentEnrollmentID")));
            comments.add(row);
        }
        reply.add("commdata", comments);
        view.add(reply);
        return view;
    }

    // multipart: file, UserID, OrganisationID, StudentEnrollmentID, AcademicYearID, SchoolChatGroupID, SchoolConversationTopicName, TopicDescription, apikey
    static Object saveSchoolConversationTopic(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        if (student == null || SchoolServer.where(SchoolServer.list(store, "conversations.groups"), "SchoolChatGroupID", params.get("SchoolChatGroupID")).isEmpty()) {
            throw new IllegalArgumentException("no such student or group");
        }
        JsonArray topics = SchoolServer.list(store, "conversations.topics");
        JsonObject topic = new JsonObject();
        topic.addProperty("SchoolConversationTopicID", nextId(topics, "SchoolConversationTopicID"));
        topic.addProperty("SchoolChatGroupID", Integer.parseInt(params.get("SchoolChatGroupID")));
        topic.addProperty("Kind", "student");
        topic.addProperty("CreatedBy", Integer.parseInt(params.get("UserID")));
        topic.add("Name", student.get("FullName"));
        topic.addProperty("UserDetails", student.get("ClassName").getAsString() + " - " + student.get("Section").getAsString());
        topic.add("Photo", student.get("PhotoUpload"));
        topic.addProperty("UserTypeID", 4);
        topic.addProperty("UserTypeName", "Student");
        topic.add("Code", student.get("EnrollmentCode"));
        topic.addProperty("CreatedDate", now("dd-MMM-yyyy hh:mm a"));
        topic.addProperty("SchoolConversationTopicName", params.get("SchoolConversationTopicName"));
        topic.addProperty("TopicDescription", params.get("TopicDescription"));
        topic.addProperty("AllowComments", true);
        JsonArray docs = new JsonArray();
        if (params.get("file") != null) {
            docs.add(upload(params.get("file")));
        }
        topic.add("docs", docs);
        topics.add(topic);
        return "1";
    }

    // multipart: file, UserID, (YearMasterID,) OrganisationID, SchoolConversationTopicID, StudentEnrollmentID, Comments, apikey
    static Object saveComment(JsonObject store, Map<String, String> params, String kind) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        if (student == null || findTopic(store, params.get("SchoolConversationTopicID"), kind) == null) {
            throw new IllegalArgumentException("no such student or topic");
        }
        JsonArray comments = SchoolServer.list(store, "conversations.comments");
        JsonObject comment = new JsonObject();
        comment.addProperty("SchoolConversationCommentID", nextId(comments, "SchoolConversationCommentID"));
        comment.addProperty("SchoolConversationTopicID", Integer.parseInt(params.get("SchoolConversationTopicID")));
        comment.addProperty("StudentEnrollmentID", Integer.parseInt(params.get("StudentEnrollmentID")));
        comment.addProperty("UserID", Integer.parseInt(params.get("UserID")));
        if (params.containsKey("YearMasterID")) {
            comment.addProperty("YearMasterID", params.get("YearMasterID"));
        }
        comment.add("StudentName", student.get("FullName"));
        comment.add("ClassName", student.get("ClassName"));
        comment.add("Section", student.get("Section"));
        comment.addProperty("CommentCreatedDate", now("dd-MMM-yyyy hh:mm a"));
        comment.addProperty("Comments", params.get("Comments"));
        comment.add("PhotoUpload", student.get("PhotoUpload"));
        JsonObject file = params.get("file") == null ? null : upload(params.get("file"));
        comment.addProperty("FileName", file == null ? "" : file.get("FileName").getAsString());
        comment.addProperty("FilePath", file == null ? "" : file.get("FilePath").getAsString());
        comments.add(comment);
        return "1";
    }

    // form: StudentEnrollmentID, AcademicYearID, SchoolChatGroupID, SchoolConversationTopicID, EnableNotifications 1/0, apikey
    static Object saveNotificationSettings(JsonObject store, Map<String, String> params) {
        JsonArray settings = SchoolServer.list(store, "conversations.notificationSettings");
        JsonObject setting = null;
        for (JsonObject existing : SchoolServer.where(settings, "SchoolConversationTopicID", params.get("SchoolConversationTopicID"))) {
            if (existing.get("StudentEnrollmentID").getAsString().equals(params.get("StudentEnrollmentID"))) {
                setting = existing;
            }
        }
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("StudentEnrollmentID", Integer.parseInt(params.get("StudentEnrollmentID")));
            setting.addProperty("SchoolChatGroupID", Integer.parseInt(params.get("SchoolChatGroupID")));
            setting.addProperty("SchoolConversationTopicID", Integer.parseInt(params.get("SchoolConversationTopicID")));
            settings.add(setting);
        }
        setting.addProperty("EnableNotifications", Integer.parseInt(params.get("EnableNotifications")));
        return "1";
    }

    // form: StudentEnrollmentID, UserID, OrganisationID, SchoolConversationTopicID, IsLike 1/0, apikey
    static Object saveSchoolConversationLikes(JsonObject store, Map<String, String> params) {
        JsonObject topic = findTopic(store, params.get("SchoolConversationTopicID"), null);
        if (topic == null) {
            throw new IllegalArgumentException("no such topic");
        }
        return like(store, "conversations.likes", "SchoolConversationTopicID", params);
    }

    // form: StudentEnrollmentID, UserID, OrganisationID, SchoolConversationTopicID, SchoolConversationCommentID, IsLike 1/0, apikey
    static Object saveSchoolConversationCommentLikes(JsonObject store, Map<String, String> params) {
        if (SchoolServer.where(SchoolServer.list(store, "conversations.comments"), "SchoolConversationCommentID", params.get("SchoolConversationCommentID")).isEmpty()) {
            throw new IllegalArgumentException("no such comment");
        }
        return like(store, "conversations.commentLikes", "SchoolConversationCommentID", params);
    }

    // query: AcademicYearID, SchoolConversationTopicID or SchoolConversationCommentID, apikey; who liked it
    static Object likes(JsonObject store, String key, String idField, Map<String, String> params) {
        JsonArray likes = new JsonArray();
        for (JsonObject like : SchoolServer.where(SchoolServer.list(store, key), idField, params.get(idField))) {
            likes.add(SchoolServer.without(like, idField, "StudentEnrollmentID", "AcademicYearID"));
        }
        return likes;
    }

    // helpers

    /** Records whose id is above MaxID (when > 0) or below MinID (when > 0), highest id first, at most a page. */
    static List<JsonObject> page(List<JsonObject> records, String idField, Map<String, String> params) {
        long minId = Long.parseLong(params.getOrDefault("MinID", "0"));
        long maxId = Long.parseLong(params.getOrDefault("MaxID", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            long id = record.get(idField).getAsLong();
            if ((maxId > 0 && id <= maxId) || (minId > 0 && id >= minId)) {
                continue;
            }
            found.add(record);
        }
        found.sort((a, b) -> Long.compare(b.get(idField).getAsLong(), a.get(idField).getAsLong()));
        return found.size() > PAGE ? found.subList(0, PAGE) : found;
    }

    static List<JsonObject> thread(JsonObject store, String userId, String staffUserId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : SchoolServer.where(SchoolServer.list(store, "communication.inbox"), "UserId", userId)) {
            if (message.get("StaffUserId").getAsString().equals(staffUserId)) {
                found.add(message);
            }
        }
        return found;
    }

    static void addInbox(JsonObject store, String userId, JsonObject teacher, String subject, String text, String replyTo, String replyToId) {
        JsonArray inbox = SchoolServer.list(store, "communication.inbox");
        JsonObject message = new JsonObject();
        message.addProperty("MessageID", nextId(inbox, "MessageID"));
        message.addProperty("UserId", Integer.parseInt(userId));
        message.add("StaffUserId", teacher.get("UserID"));
        message.addProperty("FromId", Integer.parseInt(userId));
        message.addProperty("From", parentName(store, userId));
        message.add("To", teacher.get("Staffname"));
        message.addProperty("MessageFrom", userId);
        message.addProperty("Subject", subject == null ? "" : subject);
        message.addProperty("Message", text);
        message.addProperty("CreatedDate", now("dd MMM yyyy HH:mm"));
        message.addProperty("IsReply", replyTo == null ? "0" : "1");
        message.addProperty("ReplyOrForwardedMessageID", replyToId);
        message.addProperty("ReplyMessage", replyTo);
        message.addProperty("FileName", "");
        message.addProperty("FilePath", "");
        message.addProperty("IsRead", true);
        inbox.add(message);
    }

    static String parentName(JsonObject store, String userId) {
        for (JsonElement element : SchoolServer.list(store, "users")) {
            JsonObject login = element.getAsJsonObject().getAsJsonObject("Login");
            if (login.get("UserId").getAsString().equals(userId)) {
                return login.get("FatherName").getAsString();
            }
        }
        return "Parent";
    }

    static JsonObject student(JsonObject store, String enrollmentId) {
        for (JsonObject student : SchoolServer.where(SchoolServer.list(store, "students"), "StudentEnrollmentId", enrollmentId)) {
            return student;
        }
        return null;
    }

    /** The topic with this id (of this kind, "student" or "staff", unless kind is null), or null. */
    static JsonObject findTopic(JsonObject store, String topicId, String kind) {
        for (JsonObject topic : SchoolServer.where(SchoolServer.list(store, "conversations.topics"), "SchoolConversationTopicID", topicId)) {
            if (kind == null || topic.get("Kind").getAsString().equals(kind)) {
                return topic;
            }
        }
        return null;
    }

    /** A topic as the lists show it: its counts, and this child's like and notification switch. */
    static JsonObject topic(JsonObject store, JsonObject topic, String enrollmentId) {
        String topicId = topic.get("SchoolConversationTopicID").getAsString();
        List<JsonObject> likes = SchoolServer.where(SchoolServer.list(store, "conversations.likes"), "SchoolConversationTopicID", topicId);
        JsonObject reply = SchoolServer.without(topic, "Kind");
        reply.addProperty("NoOfLikes", likes.size());
        reply.addProperty("NoOfComments", SchoolServer.where(SchoolServer.list(store, "conversations.comments"), "SchoolConversationTopicID", topicId).size());
        reply.addProperty("NoOfAttachments", topic.getAsJsonArray("docs").size());
        reply.addProperty("IsStudentLiked", likedBy(likes, enrollmentId));
        reply.addProperty("IsNotificationEnabled", notificationsOn(store, enrollmentId, topicId));
        reply.add("Attachments", JsonNull.INSTANCE);
        return reply;
    }

    static boolean notificationsOn(JsonObject store, String enrollmentId, String topicId) {
        for (JsonObject setting : SchoolServer.where(SchoolServer.list(store, "conversations.notificationSettings"), "SchoolConversationTopicID", topicId)) {
            if (setting.get("StudentEnrollmentID").getAsString().equals(enrollmentId)) {
                return setting.get("EnableNotifications").getAsInt() == 1;
            }
        }
        return false;
    }

    /** IsLike 1 adds this child's like (once), 0 removes it. */
    static Object like(JsonObject store, String key, String idField, Map<String, String> params) {
        JsonArray likes = SchoolServer.list(store, key);
        String enrollmentId = params.get("StudentEnrollmentID");
        for (JsonObject like : SchoolServer.where(likes, idField, params.get(idField))) {
            if (like.get("StudentEnrollmentID").getAsString().equals(enrollmentId)) {
                likes.remove(like);
            }
        }
        if ("1".equals(params.get("IsLike"))) {
            JsonObject student = student(store, enrollmentId);
            JsonObject like = new JsonObject();
            like.addProperty(idField, Integer.parseInt(params.get(idField)));
            like.addProperty("StudentEnrollmentID", Integer.parseInt(enrollmentId));
            like.addProperty("AcademicYearID", student.get("AcademicYearId").getAsInt());
            like.add("FullName", student.get("FullName"));
            like.add("ClassName", student.get("ClassName"));
            like.add("Section", student.get("Section"));
            like.add("PhotoUpload", student.get("PhotoUpload"));
            like.addProperty("CreatedDate", now("dd-MMM-yyyy hh:mm a"));
            likes.add(like);
        }
        return "1";
    }

    static JsonObject upload(String fileName) {
        JsonObject doc = new JsonObject();
        doc.addProperty("FileName", fileName);
        doc.addProperty("FilePath", SchoolServer.SERVER + "uploads/conversations/" + fileName);
        return doc;
    }

    static int nextId(JsonArray records, String idField) {
        int max = 0;
        for (JsonElement element : records) {
            max = Math.max(max, element.getAsJsonObject().get(idField).getAsInt());
        }
        return max + 1;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static boolean likedBy(List<JsonObject> likes, String enrollmentId) {
        for (JsonObject like : likes) {
            if (like.get("StudentEnrollmentID").getAsString().equals(enrollmentId)) {
                return true;
            }
        }
        return false;
    }
}
