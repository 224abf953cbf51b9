/*
 * The school server's stand-in: gate passes (requested by a parent, pending until the school approves or
 * rejects them; an approved pass stays pre-approved until its last day has gone) and pick-up visits (a
 * visitor registered for today gets an entry token), answered from the store's "gatePasses" (and the
 * child's record under "students").
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GatePassCalls {

    /** How a pass's days and a visit's day are written, and how the app shows them. */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    /** How the app sends a requested day. */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

    /** How a request is stamped (the history sorts on it). */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);

    private static final int PENDING = 0, APPROVED = 1;

    private GatePassCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("getTodayStudentGatePass", GatePassCalls::getTodayStudentGatePass);
        routes.put("getStudentPendingGatePass", GatePassCalls::getStudentPendingGatePass);
        routes.put("getStudentGatePass", GatePassCalls::getStudentGatePass);
        routes.put("requestStudentGatePass", GatePassCalls::requestStudentGatePass);
        routes.put("requestStudentPickupVisit", GatePassCalls::requestStudentPickupVisit);
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the child's pick-ups of today (latest first) and approved passes not yet over
    static Object getTodayStudentGatePass(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        String today = LocalDate.now().format(SHOWN);
        JsonArray pickups = new JsonArray();
        for (JsonObject visit : ofChildAndYear(store, "gatePasses.pickups", params)) {
            if (visit.get("VisitDate").getAsString().equals(today)) {
                JsonObject reply = SchoolServer.without(visit, "StudentEnrollmentID", "AcademicYearID", "OrganisationID", "BranchID",
                        "CreatedBy", "VisitDate", "VisitorName", "Relationship", "Visitors");
                reply.addProperty("FullName", student.get("FullName").getAsString());
                pickups.add(reply);
            }
        }
        JsonArray latestFirst = new JsonArray();
        for (int i = pickups.size() - 1; i >= 0; i--) {
            latestFirst.add(pickups.get(i));
        }
        JsonArray passes = new JsonArray();
        for (JsonObject pass : ofChildAndYear(store, "gatePasses.passes", params)) {
            if (pass.get("IsApproved").getAsInt() == APPROVED && !over(pass)) {
                passes.add(shown(pass, student));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("TodayPickups", latestFirst);
        reply.add("PreApprovedGatePasses", passes);
        return reply;
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the child's passes that the school has not decided yet
    static Object getStudentPendingGatePass(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        JsonArray passes = new JsonArray();
        for (JsonObject pass : ofChildAndYear(store, "gatePasses.passes", params)) {
            if (pass.get("IsApproved").getAsInt() == PENDING) {
                passes.add(shown(pass, student));
            }
        }
        return passes;
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the child's decided passes: rejected ones, and approved ones that are over
    static Object getStudentGatePass(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        JsonArray passes = new JsonArray();
        for (JsonObject pass : ofChildAndYear(store, "gatePasses.passes", params)) {
            int decision = pass.get("IsApproved").getAsInt();
            if (decision != PENDING && (decision != APPROVED || over(pass))) {
                passes.add(shown(pass, student));
            }
        }
        return passes;
    }

    /**
     * form: StudentEnrollmentID, AcademicYearID, UserID, UserName, date (MM/dd/yyyy), time, Reason, Relation, Name,
     * Goingwith (1 father, 2 mother, 3 other), IsIOS, IsBulk, EndDate (MM/dd/yyyy, or empty for one day), apikey.
     * Adds a pending pass; the contact number is the parent's going with the child, else the account's.
     */
    static Object requestStudentGatePass(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        JsonArray passes = SchoolServer.list(store, "gatePasses.passes");
        LocalDate from = LocalDate.parse(params.get("date"), SENT);
        String endDate = params.getOrDefault("EndDate", "");
        LocalDate to = endDate.isEmpty() ? from : LocalDate.parse(endDate, SENT);
        String goingWith = params.get("Goingwith");
        String contact = goingWith.equals("1") ? student.get("FatherPhone").getAsString()
                : goingWith.equals("2") ? student.get("MotherPhone").getAsString() : student.get("MobileNumber").getAsString();

        JsonObject pass = new JsonObject();
        pass.addProperty("GatePassID", "GP" + (lastNumber(passes, "GatePassID", "GP") + 1));
        pass.addProperty("StudentEnrollmentID", student.get("StudentEnrollmentId").getAsInt());
        pass.addProperty("AcademicYearID", Integer.parseInt(params.get("AcademicYearID")));
        pass.addProperty("FromDate", from.format(SHOWN));
        pass.addProperty("ToDate", to.format(SHOWN));
        pass.addProperty("Time", params.get("time"));
        pass.addProperty("Reason", params.get("Reason"));
        pass.addProperty("Relationship", params.get("Relation"));
        pass.addProperty("Name", params.get("Name"));
        pass.addProperty("GoingWithParent", !goingWith.equals("3"));
        pass.addProperty("PointOfContactNum", contact);
        pass.addProperty("PermissionGivenBy", parent(student));
        pass.addProperty("IsApproved", PENDING);
        pass.addProperty("ApprovedByUser", "");
        pass.addProperty("CreatedDate", LocalDateTime.now().format(STAMP));
        passes.add(pass);
        return "Gate pass " + pass.get("GatePassID").getAsString() + " has been sent to the school for approval.";
    }

    /**
     * form: OrganisationID, BranchID, AcademicYearID, StudentEnrollmentID, VisitorName, Relationship, MobileNo, Remarks,
     * CreatedBy, VisitorName1-3, MobileNo1-3 (empty when not coming), VisitorPhoto (a PNG in Base64, empty when none
     * was taken), IsIOS, apikey. Registers the visit for today with a new entry token; a photo gets an address of its own.
     */
    static Object requestStudentPickupVisit(JsonObject store, Map<String, String> params) {
        JsonArray pickups = SchoolServer.list(store, "gatePasses.pickups");
        JsonObject visit = new JsonObject();
        visit.addProperty("EntryTokenID", "PU" + (lastNumber(pickups, "EntryTokenID", "PU") + 1));
        visit.addProperty("StudentEnrollmentID", Integer.parseInt(params.get("StudentEnrollmentID")));
        visit.addProperty("AcademicYearID", Integer.parseInt(params.get("AcademicYearID")));
        visit.addProperty("OrganisationID", Integer.parseInt(params.get("OrganisationID")));
        visit.addProperty("BranchID", Integer.parseInt(params.get("BranchID")));
        visit.addProperty("CreatedBy", Integer.parseInt(params.get("CreatedBy")));
        visit.addProperty("VisitDate", LocalDate.now().format(SHOWN));
        visit.addProperty("VisitorName", params.get("VisitorName"));
        visit.addProperty("Relationship", params.get("Relationship"));
        visit.addProperty("MobileNo", params.get("MobileNo"));
        visit.addProperty("Remarks", params.get("Remarks"));
        visit.addProperty("VisitorPhoto", params.getOrDefault("VisitorPhoto", "").isEmpty() ? ""
                : SchoolServer.SERVER + "uploads/pickups/" + visit.get("EntryTokenID").getAsString() + ".png");
        JsonArray visitors = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            String name = params.getOrDefault("VisitorName" + i, "");
            if (!name.isEmpty()) {
                JsonObject visitor = new JsonObject();
                visitor.addProperty("VisitorName", name);
                visitor.addProperty("MobileNo", params.getOrDefault("MobileNo" + i, ""));
                visitors.add(visitor);
            }
        }
        visit.add("Visitors", visitors);
        pickups.add(visit);
        return "Pick-up visit registered for today. Entry token: " + visit.get("EntryTokenID").getAsString();
    }

    /** A pass as the app reads it: the child's name and photo, and its day or its days "from - to". */
    private static JsonObject shown(JsonObject pass, JsonObject student) {
        JsonObject reply = SchoolServer.without(pass, "StudentEnrollmentID", "AcademicYearID", "FromDate", "ToDate");
        String from = pass.get("FromDate").getAsString();
        String to = pass.get("ToDate").getAsString();
        reply.addProperty("Date", from.equals(to) ? from : from + " - " + to);
        reply.addProperty("FullName", student.get("FullName").getAsString());
        reply.addProperty("StudentPhoto", student.get("PhotoUpload").getAsString());
        return reply;
    }

    /** Whether a pass's last day has gone. */
    private static boolean over(JsonObject pass) {
        return LocalDate.parse(pass.get("ToDate").getAsString(), SHOWN).isBefore(LocalDate.now());
    }

    /** The name of the parent whose mobile number the child's account has. */
    private static String parent(JsonObject student) {
        return student.get("MobileNumber").getAsString().equals(student.get("FatherPhone").getAsString())
                ? student.get("FatherName").getAsString() : student.get("MotherName").getAsString();
    }

    /** The highest number after the prefix among a list's ids ("GP2605" gives 2605). */
    private static int lastNumber(JsonArray list, String field, String prefix) {
        int last = 0;
        for (JsonElement element : list) {
            last = Math.max(last, Integer.parseInt(element.getAsJsonObject().get(field).getAsString().substring(prefix.length())));
        }
        return last;
    }

    private static JsonObject student(JsonObject store, String studentEnrollmentId) {
        return SchoolServer.where(SchoolServer.list(store, "students"), "StudentEnrollmentId", studentEnrollmentId).get(0);
    }

    /** The records of a list that belong to the call's child (StudentEnrollmentID) and year (AcademicYearID). */
    private static List<JsonObject> ofChildAndYear(JsonObject store, String key, Map<String, String> params) {
        List<JsonObject> records = SchoolServer.where(SchoolServer.list(store, key), "StudentEnrollmentID", params.get("StudentEnrollmentID"));
        records.removeIf(record -> !record.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID")));
        return records;
    }
}
