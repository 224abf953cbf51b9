/*
 * The school server's stand-in: live webinars (subscribers, program types, webinars and their registrations)
 * and online classes (the meeting SDK's credentials, the classes of a child's section and the attendance
 * of those who joined), answered from the store's "video".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VideoCalls {

    /** How the app asks for a day's classes. */
    private static final DateTimeFormatter ASKED_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

    private VideoCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("SaveLiveClassSubscribersDetails", VideoCalls::saveLiveClassSubscribersDetails);
        routes.put("GetWebinarProgramTypes", VideoCalls::getWebinarProgramTypes);
        routes.put("GetMcbLiveWebinors", VideoCalls::getMcbLiveWebinors);
        routes.put("GetWebinarProgramData", VideoCalls::getWebinarProgramData);
        routes.put("SaveWebinarProgramRegistration", VideoCalls::saveWebinarProgramRegistration);
        routes.put("GetZoomCredentials", VideoCalls::getZoomCredentials);
        routes.put("GetStudentZoomOnlineClassesByDate", VideoCalls::getStudentZoomOnlineClassesByDate);
        routes.put("GetStudentZoomOnlineClasses", VideoCalls::getStudentZoomOnlineClasses);
        routes.put("SaveOnlineClassJoinedUsers", VideoCalls::saveOnlineClassJoinedUsers);
    }

    // form: UserID, OrganisationID, apikey; the user's subscriber record, made on the first call from the account and its child
    static Object saveLiveClassSubscribersDetails(JsonObject store, Map<String, String> params) {
        JsonArray subscribers = SchoolServer.list(store, "video.subscribers");
        for (JsonObject subscriber : SchoolServer.where(subscribers, "UserID", params.get("UserID"))) {
            if (subscriber.get("OrganisationID").getAsString().equals(params.get("OrganisationID"))) {
                return SchoolServer.without(subscriber, "UserID", "OrganisationID");
            }
        }
        JsonObject account = null;
        for (JsonElement element : SchoolServer.list(store, "users")) {
            JsonObject login = element.getAsJsonObject().getAsJsonObject("Login");
            if (login.get("UserId").getAsString().equals(params.get("UserID")) && login.get("OrgId").getAsString().equals(params.get("OrganisationID"))) {
                account = login;
            }
        }
        if (account == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject subscriber = new JsonObject();
        subscriber.addProperty("UserID", account.get("UserId").getAsInt());
        subscriber.addProperty("OrganisationID", account.get("OrgId").getAsInt());
        subscriber.addProperty("SubscriberId", Math.max(701, MessageCalls.nextId(subscribers, "SubscriberId")));
        subscriber.addProperty("Mobile", account.get("FatherPhone").getAsString());
        JsonObject child = CampusCalls.student(store, account.get("StudentEnrollmentId").getAsString());
        subscriber.addProperty("StudentName", child != null ? child.get("FullName").getAsString() : "");
        subscriber.addProperty("EmailAddress", account.get("FatherEmail").getAsString());
        subscriber.addProperty("FatherName", account.get("FatherName").getAsString());
        subscriber.addProperty("SchoolName", account.get("OrgName").getAsString());
        subscribers.add(subscriber);
        return SchoolServer.without(subscriber, "UserID", "OrganisationID");
    }

    // query: apikey; the kinds of webinar
    static Object getWebinarProgramTypes(JsonObject store, Map<String, String> params) {
        return SchoolServer.list(store, "video.programTypes").deepCopy();
    }

    // query: WebinarProgramTypeID (0 for all), SubscriberID, apikey; the webinars, each IsRegistered 2 when over, else 1 when the subscriber registered, else 0
    static Object getMcbLiveWebinors(JsonObject store, Map<String, String> params) {
        JsonArray found = new JsonArray();
        String typeId = params.get("WebinarProgramTypeID");
        for (JsonElement element : SchoolServer.list(store, "video.webinars")) {
            JsonObject webinar = element.getAsJsonObject();
            if (!"0".equals(typeId) && !webinar.get("WebinarProgramTypeID").getAsString().equals(typeId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"WebinarProgramID", "WebinarGUID", "Title", "day", "ProfilePic", "SpeakerName"}) {
                row.add(field, webinar.get(field));
            }
            row.addProperty("WebinarProgramType1", type(store, webinar.get("WebinarProgramTypeID").getAsString()));
            int registered = webinar.get("Expired").getAsBoolean() ? 2
                    : registration(store, params.get("SubscriberID"), webinar.get("WebinarProgramID").getAsString()) != null ? 1 : 0;
            row.addProperty("IsRegistered", registered);
            found.add(row);
        }
        return found;
    }

    // query: ProgramID, apikey; the webinar's page (a list of one, none for an unknown id)
    static Object getWebinarProgramData(JsonObject store, Map<String, String> params) {
        JsonArray found = new JsonArray();
        for (JsonObject webinar : SchoolServer.where(SchoolServer.list(store, "video.webinars"), "WebinarProgramID", params.get("ProgramID"))) {
            found.add(SchoolServer.without(webinar, "WebinarProgramTypeID", "Expired"));
        }
        return found;
    }

    // form: LiveClassSubscribersDetailID, WebinarProgramID, Mobile, StudentName, EmailAddress, FatherName, SchoolName, apikey
    static Object saveWebinarProgramRegistration(JsonObject store, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        String programId = params.get("WebinarProgramID");
        String subscriberId = params.get("LiveClassSubscribersDetailID");
        List<JsonObject> webinars = SchoolServer.where(SchoolServer.list(store, "video.webinars"), "WebinarProgramID", programId);
        if (webinars.isEmpty() || webinars.get(0).get("Expired").getAsBoolean()) {
            answer.addProperty("Status", 0);
            answer.addProperty("Message", "Registration for this webinar is closed.");
        } else if (SchoolServer.where(SchoolServer.list(store, "video.subscribers"), "SubscriberId", subscriberId).isEmpty()) {
            answer.addProperty("Status", 0);
            answer.addProperty("Message", "Subscriber details not found.");
        } else if (registration(store, subscriberId, programId) != null) {
            answer.addProperty("Status", 0);
            answer.addProperty("Message", "You have already registered for this webinar.");
        } else {
            JsonObject registration = new JsonObject();
            for (String field : new String[]{"LiveClassSubscribersDetailID", "WebinarProgramID", "Mobile", "StudentName", "EmailAddress", "FatherName", "SchoolName"}) {
                registration.addProperty(field, params.get(field));
            }
            SchoolServer.list(store, "video.registrations").add(registration);
            answer.addProperty("Status", 1);
            answer.addProperty("Message", "Thank you for registering. Your seat for \"" + webinars.get(0).get("Title").getAsString() + "\" is confirmed.");
        }
        return answer;
    }

    // query: OrganisationID, apikey; the school's meeting SDK key and secret (null when the school has none)
    static Object getZoomCredentials(JsonObject store, Map<String, String> params) {
        for (JsonObject credentials : SchoolServer.where(SchoolServer.list(store, "video.credentials"), "OrganisationID", params.get("OrganisationID"))) {
            return SchoolServer.without(credentials, "OrganisationID");
        }
        return JsonNull.INSTANCE;
    }

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, Date (MM/dd/yyyy), apikey; the section's classes starting that day
    static Object getStudentZoomOnlineClassesByDate(JsonObject store, Map<String, String> params) {
        String day = LocalDate.parse(params.get("Date"), ASKED_DAY).toString();
        return classes(store, params, day);
    }

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, apikey; all the section's classes of the year
    static Object getStudentZoomOnlineClasses(JsonObject store, Map<String, String> params) {
        return classes(store, params, null);
    }

    // form: ZoomOnlineClassID, StudentEnrollmentID, UserID, Type1 (from the day's list only), apikey; the child joined the class
    static Object saveOnlineClassJoinedUsers(JsonObject store, Map<String, String> params) {
        if (SchoolServer.where(SchoolServer.list(store, "video.onlineClasses"), "ZoomOnlineClassID", params.get("ZoomOnlineClassID")).isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonArray joined = SchoolServer.list(store, "video.joinedUsers");
        JsonObject record = new JsonObject();
        record.addProperty("ZoomOnlineClassJoinedUserID", MessageCalls.nextId(joined, "ZoomOnlineClassJoinedUserID"));
        for (String field : new String[]{"ZoomOnlineClassID", "StudentEnrollmentID", "UserID", "Type1"}) {
            if (params.containsKey(field)) {
                record.addProperty(field, params.get(field));
            }
        }
        joined.add(record);
        return "1";
    }

    // the child's section's classes of the year (of one day, yyyy-MM-dd, or all), each with the child's joining and the count of those joined
    private static JsonArray classes(JsonObject store, Map<String, String> params, String day) {
        JsonArray found = new JsonArray();
        JsonObject student = CampusCalls.student(store, params.get("StudentEnrollmentID"));
        if (student == null) {
            return found;
        }
        JsonArray joined = SchoolServer.list(store, "video.joinedUsers");
        for (JsonObject online : SchoolServer.where(SchoolServer.list(store, "video.onlineClasses"), "BranchSectionId", student.get("BranchSectionId").getAsString())) {
            if (!online.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    || (day != null && !online.get("start_time").getAsString().startsWith(day))) {
                continue;
            }
            JsonObject row = SchoolServer.without(online, "BranchSectionId", "AcademicYearId");
            String classId = online.get("ZoomOnlineClassID").getAsString();
            int count = 0;
            int mine = 0;
            for (JsonObject record : SchoolServer.where(joined, "ZoomOnlineClassID", classId)) {
                count++;
                if (record.get("StudentEnrollmentID").getAsString().equals(params.get("StudentEnrollmentID"))) {
                    mine = record.get("ZoomOnlineClassJoinedUserID").getAsInt();
                }
            }
            row.addProperty("ZoomOnlineClassJoinedUserID", mine);
            row.addProperty("JoinedUsersCount", count);
            found.add(row);
        }
        return found;
    }

    private static String type(JsonObject store, String typeId) {
        for (JsonObject type : SchoolServer.where(SchoolServer.list(store, "video.programTypes"), "WebinarProgramTypeID", typeId)) {
            return type.get("WebinarProgramType1").getAsString();
        }
        return "";
    }

    private static JsonObject registration(JsonObject store, String subscriberId, String programId) {
        for (JsonObject registration : SchoolServer.where(SchoolServer.list(store, "video.registrations"), "LiveClassSubscribersDetailID", subscriberId)) {
            if (registration.get("WebinarProgramID").getAsString().equals(programId)) {
                return registration;
            }
        }
        return null;
    }
}
