/*
 * The school server's stand-in: library, discipline, anecdotes, health, handbook, lunch menu, transport
 * (with bus positions and notifications), certificates (with uploads), dynamic forms (with saving answers),
 * admission enquiries (years, grades by date of birth, saving), answered from the store's
 * "campusB" (and a child's record under "students", its years under "studentAcademicYears").
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CampusBCalls {

    /** How the lunch menu's days are written: the day unpadded, as the menu's ordinals ("1st", "22nd") read it. */
    private static final DateTimeFormatter MENU_DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);

    /** How saved records are dated. */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    /** How a bus position and a transport notification are timed. */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);

    private CampusBCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("getLibraryResult", CampusBCalls::getLibraryResult);
        routes.put("getDesciplan", CampusBCalls::getDesciplan);
        routes.put("getDesciplanDetails", CampusBCalls::getDesciplanDetails);
        routes.put("GetStudentAnecdotes", CampusBCalls::getStudentAnecdotes);
        routes.put("GetStudentHealthImmunizations", CampusBCalls::getStudentHealthImmunizations);
        routes.put("GetStudentPastMedicalHistory", CampusBCalls::getStudentPastMedicalHistory);
        routes.put("GetStudentHealthDetails", CampusBCalls::getStudentHealthDetails);
        routes.put("GetAcademicYearsForHandBook", CampusBCalls::getAcademicYearsForHandBook);
        routes.put("GetHandBookDetails", CampusBCalls::getHandBookDetails);
        routes.put("GetLunchMenu", CampusBCalls::getLunchMenu);
        routes.put("GetStudentTransportInfo", CampusBCalls::getStudentTransportInfo);
        routes.put("GetBusPosition", CampusBCalls::getBusPosition);
        routes.put("GetTransportNotifications", CampusBCalls::getTransportNotifications);
        routes.put("getStudentCertificates", CampusBCalls::getStudentCertificates);
        routes.put("SaveStudentCertificate", CampusBCalls::saveStudentCertificate);
        routes.put("GetStudentDynamicForms", CampusBCalls::getStudentDynamicForms);
        routes.put("GetStudentDynamicFormData", CampusBCalls::getStudentDynamicFormData);
        routes.put("GetDynamicFormColumns", CampusBCalls::getDynamicFormColumns);
        routes.put("SaveStudentDynamicForm", CampusBCalls::saveStudentDynamicForm);
        routes.put("getAcademicYears", CampusBCalls::getAcademicYears);
        routes.put("getGradesByDob", CampusBCalls::getGradesByDob);
        routes.put("saveEnquiry", CampusBCalls::saveEnquiry);
    }

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, apikey; the books issued to the child that year
    static Object getLibraryResult(JsonObject store, Map<String, String> params) {
        JsonArray books = new JsonArray();
        for (JsonObject book : ofChild(store, "campusB.library", params)) {
            if (book.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                books.add(SchoolServer.without(book, "StudentEnrollmentId", "AcademicYearId"));
            }
        }
        return books;
    }

    // query: OrganisationID, AcademicYearID, StudentEnrollmentID, apikey; the child's incidents of that year
    static Object getDesciplan(JsonObject store, Map<String, String> params) {
        JsonArray incidents = new JsonArray();
        for (JsonObject incident : ofChild(store, "campusB.discipline", params)) {
            if (incident.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    && incident.get("OrganisationId").getAsString().equals(params.get("OrganisationID"))) {
                incidents.add(SchoolServer.without(incident, "StudentEnrollmentId", "AcademicYearId", "OrganisationId", "CodeOfConductdata"));
            }
        }
        return incidents;
    }

    // query: CocMainID, AcademicYearID, StudentEnrollmentID, DateofIncidence, TransactionID, apikey; the incident's entries
    static Object getDesciplanDetails(JsonObject store, Map<String, String> params) {
        JsonArray entries = new JsonArray();
        for (JsonObject incident : ofChild(store, "campusB.discipline", params)) {
            if (incident.get("CocMainID").getAsString().equals(params.get("CocMainID"))
                    && incident.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    && incident.get("DateofIncidence").getAsString().equals(params.get("DateofIncidence"))
                    && incident.get("TransactionID").getAsString().equals(params.get("TransactionID"))) {
                entries.addAll(incident.getAsJsonArray("CodeOfConductdata"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("CodeOfConductdata", entries);
        return reply;
    }

    // query: StudentEnrollmentID, BranchSectionID, AcademicYearID, apikey; the child's anecdotes and its section's whole-class ones (FullName "")
    static Object getStudentAnecdotes(JsonObject store, Map<String, String> params) {
        JsonArray anecdotes = new JsonArray();
        for (JsonElement element : SchoolServer.list(store, "campusB.anecdotes")) {
            JsonObject anecdote = element.getAsJsonObject();
            String child = anecdote.get("StudentEnrollmentId").getAsString();
            if ((child.equals(params.get("StudentEnrollmentID")) || child.equals("0"))
                    && anecdote.get("BranchSectionId").getAsString().equals(params.get("BranchSectionID"))
                    && anecdote.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                JsonObject reply = SchoolServer.without(anecdote, "StudentEnrollmentId", "BranchSectionId", "AcademicYearId");
                reply.addProperty("StudentEnrollmentID", child);
                anecdotes.add(reply);
            }
        }
        return anecdotes;
    }

    // query: StudentEnrollmentID, apikey
    static Object getStudentHealthImmunizations(JsonObject store, Map<String, String> params) {
        JsonArray immunizations = new JsonArray();
        for (JsonObject health : ofChild(store, "campusB.health", params)) {
            immunizations.addAll(health.getAsJsonArray("Immunizations"));
        }
        return immunizations;
    }

    // query: StudentEnrollmentID, apikey; the child's past medical history
    static Object getStudentPastMedicalHistory(JsonObject store, Map<String, String> params) {
        JsonArray history = new JsonArray();
        for (JsonObject health : ofChild(store, "campusB.health", params)) {
            history.addAll(health.getAsJsonArray("PastMedicalHistories"));
        }
        return history;
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the year's checkups (vision, height, weight, BMI)
    static Object getStudentHealthDetails(JsonObject store, Map<String, String> params) {
        JsonArray checkups = new JsonArray();
        for (JsonObject health : ofChild(store, "campusB.health", params)) {
            for (JsonElement element : health.getAsJsonArray("Vision")) {
                if (element.getAsJsonObject().get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                    checkups.add(SchoolServer.without(element.getAsJsonObject(), "AcademicYearId"));
                }
            }
        }
        return checkups;
    }

    // query: StudentEnrollmentID, AcademicYearID (the current one), apikey; the child's years up to the current one
    static Object getAcademicYearsForHandBook(JsonObject store, Map<String, String> params) {
        JsonArray years = new JsonArray();
        for (JsonObject year : SchoolServer.where(SchoolServer.list(store, "studentAcademicYears"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            if (year.get("AcademicYearId").getAsInt() <= Integer.parseInt(params.get("AcademicYearID"))) {
                JsonObject reply = new JsonObject();
                reply.add("AcademicYearName", year.get("AcademicYear"));
                reply.addProperty("AcademicYearID", year.get("AcademicYearId").getAsString());
                years.add(reply);
            }
        }
        return years;
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the handbooks of the child's branch for that year
    static Object getHandBookDetails(JsonObject store, Map<String, String> params) {
        JsonArray handbooks = new JsonArray();
        JsonObject student = CampusCalls.student(store, params.get("StudentEnrollmentID"));
        if (student == null) {
            return handbooks;
        }
        for (JsonObject handbook : SchoolServer.where(SchoolServer.list(store, "campusB.handbooks"), "BranchId", student.get("BranchId").getAsString())) {
            if (handbook.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                handbooks.add(SchoolServer.without(handbook, "BranchId", "AcademicYearId"));
            }
        }
        return handbooks;
    }

    // query: BranchID, StudentEnrollmentID, Month, Year, apikey; the branch's menus of that month ("5 Dec 2025")
    static Object getLunchMenu(JsonObject store, Map<String, String> params) {
        JsonArray menus = new JsonArray();
        for (JsonObject menu : SchoolServer.where(SchoolServer.list(store, "campusB.lunchMenus"), "BranchId", params.get("BranchID"))) {
            LocalDate date = LocalDate.parse(menu.get("Date").getAsString());
            if (String.valueOf(date.getMonthValue()).equals(params.get("Month")) && String.valueOf(date.getYear()).equals(params.get("Year"))) {
                JsonObject reply = new JsonObject();
                reply.add("Id", menu.get("Id"));
                reply.add("Message", menu.get("Message"));
                reply.addProperty("CreatedDate", date.format(MENU_DAY));
                menus.add(reply);
            }
        }
        return menus;
    }

    /*
     * query: StudentEnrollmentID, ClassID, apikey; the child's trips (pickup first, then drop) when the class is the
     * child's. A child whose route is not assigned has one "Two Way" entry with empty times and TrackURL.
     */
    static Object getStudentTransportInfo(JsonObject store, Map<String, String> params) {
        JsonArray trips = new JsonArray();
        JsonObject student = CampusCalls.student(store, params.get("StudentEnrollmentID"));
        if (student == null || !student.get("ClassId").getAsString().equals(params.get("ClassID"))) {
            return trips;
        }
        for (JsonObject trip : ofChild(store, "campusB.transport", params)) {
            trips.add(SchoolServer.without(trip, "StudentEnrollmentId"));
        }
        return trips;
    }

    /*
     * query: DeviceId, apikey. Inside the bus's tracking window (TrackingFrom-TrackingTo, time of day on this machine's
     * clock) the last position reached by now; outside it the bus is parked at its first position, speed 0, last
     * updated when tracking last stopped. An unknown device has no position (null).
     */
    static Object getBusPosition(JsonObject store, Map<String, String> params) {
        List<JsonObject> buses = SchoolServer.where(SchoolServer.list(store, "campusB.buses"), "DeviceId", params.get("DeviceId"));
        if (buses.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonObject bus = buses.get(0);
        JsonArray positions = bus.getAsJsonArray("Positions");
        LocalDateTime now = LocalDateTime.now();
        LocalTime from = LocalTime.parse(bus.get("TrackingFrom").getAsString());
        LocalTime to = LocalTime.parse(bus.get("TrackingTo").getAsString());
        JsonObject position = positions.get(0).getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (!now.toLocalTime().isBefore(from) && !now.toLocalTime().isAfter(to)) {
            for (JsonElement element : positions) {
                if (!LocalTime.parse(element.getAsJsonObject().get("Time").getAsString()).isAfter(now.toLocalTime())) {
                    position = element.getAsJsonObject();
                }
            }
            reply.add("Latitude", position.get("Latitude"));
            reply.add("Longitude", position.get("Longitude"));
            reply.add("Speed", position.get("Speed"));
            reply.addProperty("LastUpdated", now.format(STAMP));
        } else {
            LocalDate stopped = now.toLocalTime().isBefore(from) ? now.toLocalDate().minusDays(1) : now.toLocalDate();
            reply.add("Latitude", position.get("Latitude"));
            reply.add("Longitude", position.get("Longitude"));
            reply.addProperty("Speed", "0");
            reply.addProperty("LastUpdated", stopped.atTime(to).format(STAMP));
        }
        return reply;
    }

    // query: StudentEnrollmentID, apikey; the child's transport notifications, newest first
    static Object getTransportNotifications(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = ofChild(store, "campusB.transportNotifications", params);
        found.sort((a, b) -> Integer.compare(b.get("NotificationID").getAsInt(), a.get("NotificationID").getAsInt()));
        JsonArray notifications = new JsonArray();
        for (JsonObject notification : found) {
            JsonObject reply = new JsonObject();
            reply.add("CreatedDate", notification.get("CreatedDate"));
            reply.add("message", notification.get("message"));
            notifications.add(reply);
        }
        return notifications;
    }

    // query: StudentEnrollmentID, apikey; the child's documents, newest upload first
    static Object getStudentCertificates(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = ofChild(store, "campusB.certificates", params);
        Collections.reverse(found);
        JsonArray certificates = new JsonArray();
        for (JsonObject certificate : found) {
            certificates.add(SchoolServer.without(certificate, "StudentEnrollmentId", "CertificateID"));
        }
        return certificates;
    }

    /*
     * multipart: a file part (any name), StudentEnrollmentID, UserID, DisplayName, Description, apikey. Stores the
     * document under the child, dated today, its path under the school's certificates folder.
     */
    static Object saveStudentCertificate(JsonObject store, Map<String, String> params) {
        String file = null;
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (params.containsKey(param.getKey() + "Size")) {
                file = param.getValue();
            }
        }
        if (file == null || file.isEmpty()) {
            return "Please choose a file to upload";
        }
        JsonArray certificates = SchoolServer.list(store, "campusB.certificates");
        int id = 0;
        for (JsonElement element : certificates) {
            id = Math.max(id, element.getAsJsonObject().get("CertificateID").getAsInt());
        }
        JsonObject certificate = new JsonObject();
        certificate.addProperty("CertificateID", id + 1);
        certificate.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        certificate.addProperty("DisplayName", params.getOrDefault("DisplayName", ""));
        certificate.addProperty("Description", params.getOrDefault("Description", ""));
        certificate.addProperty("CreatedDate", LocalDate.now().format(SHOWN));
        certificate.addProperty("FilePath", SchoolServer.SERVER + "certificates/" + params.get("StudentEnrollmentID") + "/" + file.replace(" ", "%20"));
        certificates.add(certificate);
        return "Document uploaded successfully";
    }

    // query: StudentEnrollmentID, OrganisationID, apikey; the organisation's forms, IsFilled 1 (with the entry date) where the child answered
    static Object getStudentDynamicForms(JsonObject store, Map<String, String> params) {
        JsonArray forms = new JsonArray();
        for (JsonObject form : SchoolServer.where(SchoolServer.list(store, "campusB.forms"), "OrganisationId", params.get("OrganisationID"))) {
            JsonObject answer = answer(store, form.get("FormId").getAsString(), params.get("StudentEnrollmentID"), null);
            JsonObject reply = new JsonObject();
            reply.add("FormId", form.get("FormId"));
            reply.add("FormName", form.get("FormName"));
            reply.add("Disclaimer", form.get("Disclaimer"));
            reply.add("CreatedDate", form.get("CreatedDate"));
            reply.addProperty("EntryDate", answer == null ? "" : answer.get("EntryDate").getAsString());
            reply.addProperty("IsFilled", answer == null ? 0 : 1);
            forms.add(reply);
        }
        return forms;
    }

    // query: StudentEnrollmentID, BranchID, AcademicYearID, FormId, apikey; the child's answers to the form that year
    static Object getStudentDynamicFormData(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        JsonObject answer = answer(store, params.get("FormId"), params.get("StudentEnrollmentID"), params.get("AcademicYearID"));
        if (answer != null) {
            rows.addAll(answer.getAsJsonArray("Answers"));
        }
        return rows;
    }

    // query: FormId, apikey; the form's questions, ColumnData holding the choices ("" for free answers)
    static Object getDynamicFormColumns(JsonObject store, Map<String, String> params) {
        JsonArray columns = new JsonArray();
        for (JsonObject form : SchoolServer.where(SchoolServer.list(store, "campusB.forms"), "FormId", params.get("FormId"))) {
            for (JsonElement element : form.getAsJsonArray("Questions")) {
                JsonObject question = element.getAsJsonObject();
                JsonObject reply = new JsonObject();
                reply.add("ColumnName", question.get("ColumnName"));
                reply.add("ColumnData", question.get("Options"));
                reply.add("MTDataType1", question.get("MTDataType1"));
                columns.add(reply);
            }
        }
        return columns;
    }

    /*
     * form: FormId, StudentEnrollmentID, BranchID, AcademicYearID, apikey, and each answer under its question's
     * ColumnName. Replaces the child's earlier answers to the form, dated today.
     */
    static Object saveStudentDynamicForm(JsonObject store, Map<String, String> params) {
        List<JsonObject> forms = SchoolServer.where(SchoolServer.list(store, "campusB.forms"), "FormId", params.get("FormId"));
        if (forms.isEmpty()) {
            return "Form not found";
        }
        // the app sends the answers as ColumnName<i> / ColumnData<i> pairs, ColumnCount of them
        Map<String, String> given = new java.util.HashMap<>();
        for (int i = 0; i < Integer.parseInt(params.getOrDefault("ColumnCount", "0")); i++) {
            given.put(params.get("ColumnName" + i), params.getOrDefault("ColumnData" + i, ""));
        }
        JsonArray answers = new JsonArray();
        for (JsonElement element : forms.get(0).getAsJsonArray("Questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("ColumnName", question.get("ColumnName"));
            row.addProperty("ColumnData", given.getOrDefault(question.get("ColumnName").getAsString(), ""));
            row.add("MTDataType1", question.get("MTDataType1"));
            answers.add(row);
        }
        JsonArray saved = SchoolServer.list(store, "campusB.formAnswers");
        JsonObject before = answer(store, params.get("FormId"), params.get("StudentEnrollmentID"), params.get("AcademicYearID"));
        if (before != null) {
            saved.remove(before);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("FormId", params.get("FormId"));
        answer.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        answer.addProperty("BranchId", Integer.parseInt(params.get("BranchID")));
        answer.addProperty("AcademicYearId", Integer.parseInt(params.get("AcademicYearID")));
        answer.addProperty("EntryDate", LocalDate.now().format(SHOWN));
        answer.add("Answers", answers);
        saved.add(answer);
        return "Form submitted successfully";
    }

    // query: OrganisationID, BranchID, apikey; the years open for admission enquiries
    static Object getAcademicYears(JsonObject store, Map<String, String> params) {
        JsonArray years = new JsonArray();
        for (JsonObject year : SchoolServer.where(SchoolServer.list(store, "campusB.enquiryYears"), "OrganisationID", params.get("OrganisationID"))) {
            if (year.get("BranchID").getAsString().equals(params.get("BranchID"))) {
                years.add(SchoolServer.without(year, "OrganisationID", "BranchID"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("AcademicYears", years);
        return reply;
    }

    // query: BranchID, AcademicYearID, DOB ("MM/dd/yyyy"), apikey; the year's classes whose birth-date range holds the date
    static Object getGradesByDob(JsonObject store, Map<String, String> params) {
        LocalDate dob = LocalDate.parse(params.get("DOB"), DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US));
        JsonArray classes = new JsonArray();
        for (JsonObject grade : SchoolServer.where(SchoolServer.list(store, "campusB.grades"), "BranchId", params.get("BranchID"))) {
            if (grade.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    && !dob.isBefore(LocalDate.parse(grade.get("DobFrom").getAsString()))
                    && !dob.isAfter(LocalDate.parse(grade.get("DobTo").getAsString()))) {
                JsonObject reply = new JsonObject();
                reply.add("ClassID", grade.get("ClassID"));
                reply.add("ClassName", grade.get("ClassName"));
                classes.add(reply);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Classes", classes);
        return reply;
    }

    // form: IsSibling, OrganisationID, BranchID, AcademicYearID, StudentName, ClassID, Gender, DOB, Father*/Mother* fields, apikey
    static Object saveEnquiry(JsonObject store, Map<String, String> params) {
        JsonArray enquiries = SchoolServer.list(store, "campusB.enquiries");
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("EnquiryNo", "ENQ-" + (1001 + enquiries.size()));
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("apikey")) {
                enquiry.addProperty(param.getKey(), param.getValue());
            }
        }
        enquiry.addProperty("CreatedDate", LocalDate.now().format(SHOWN));
        enquiries.add(enquiry);
        return "Enquiry submitted successfully. Your enquiry number is " + enquiry.get("EnquiryNo").getAsString();
    }

    /** The records of a list that belong to the call's child (StudentEnrollmentID). */
    private static List<JsonObject> ofChild(JsonObject store, String key, Map<String, String> params) {
        return new ArrayList<>(SchoolServer.where(SchoolServer.list(store, key), "StudentEnrollmentId", params.get("StudentEnrollmentID")));
    }

    /** The child's saved answers to a form (of that year, or of any when year is null), or null. */
    private static JsonObject answer(JsonObject store, String formId, String studentEnrollmentId, String year) {
        for (JsonObject answer : SchoolServer.where(SchoolServer.list(store, "campusB.formAnswers"), "FormId", formId)) {
            if (answer.get("StudentEnrollmentId").getAsString().equals(studentEnrollmentId)
                    && (year == null || answer.get("AcademicYearId").getAsString().equals(year))) {
                return answer;
            }
        }
        return null;
    }
}
