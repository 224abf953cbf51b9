/*
 * The school server's stand-in: attendance, timetable, events and holidays, class diary, assignments,
 * online assignments (with submitting an answer) and the photo gallery, answered from the store's "campus"
 * (and a child's record under "students", its past classes under "fees.pastClasses").
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CampusCalls {

    /** How the online assignments' dates are written (and compared with the clock). */
    static final String ASSIGNMENT_DATE = "dd MMM yyyy hh:mm a";

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    private CampusCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("AcademicMonths", CampusCalls::academicMonths);
        routes.put("GetStudentAttendanceByMonth", CampusCalls::getStudentAttendanceByMonth);
        routes.put("GetClassTimeTable", CampusCalls::getClassTimeTable);
        routes.put("getEventTypes", CampusCalls::getEventTypes);
        routes.put("GetMonthlyEventsDetails", CampusCalls::getMonthlyEventsDetails);
        routes.put("GetEventsByMonth", CampusCalls::getEventsByMonth);
        routes.put("GetHolidays", CampusCalls::getHolidays);
        routes.put("GetAcademicYearsWithGrades", CampusCalls::getAcademicYearsWithGrades);
        routes.put("GetDairyByDate", CampusCalls::getDairyByDate);
        routes.put("GetAssignmentDetailsBasedOnAcademicYearId", CampusCalls::getAssignments);
        routes.put("GetOnlineAssignmentsData", CampusCalls::getOnlineAssignmentsData);
        routes.put("GetOnlineAssignmentAnswer", CampusCalls::getOnlineAssignmentAnswer);
        routes.put("SubmitOnlineAssignment", CampusCalls::submitOnlineAssignment);
        routes.put("GetStudentActivities", CampusCalls::getStudentActivities);
    }

    // query: AcademicYearID, OrganisationID, BranchID, apikey; the year's months in order (English names)
    static Object academicMonths(JsonObject store, Map<String, String> params) {
        JsonArray months = new JsonArray();
        for (JsonObject year : SchoolServer.where(SchoolServer.list(store, "campus.academicYears"), "AcademicYearID", params.get("AcademicYearID"))) {
            if (!year.get("OrganisationID").getAsString().equals(params.get("OrganisationID"))
                    || !year.get("BranchID").getAsString().equals(params.get("BranchID"))) {
                continue;
            }
            YearMonth last = YearMonth.parse(year.get("ToMonth").getAsString());
            for (YearMonth month = YearMonth.parse(year.get("FromMonth").getAsString()); !month.isAfter(last); month = month.plusMonths(1)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("MonthName", month.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
                reply.addProperty("Year", String.valueOf(month.getYear()));
                reply.addProperty("Month", month.getMonthValue());
                months.add(reply);
            }
        }
        return months;
    }

    /*
     * query: StudentEnrollmentID, AcademicYearID, Month, Year, apikey. A text the app parses itself:
     * {"Columns": "Date,Status", "Attendance": [{"Date": "03 Nov 2025", "Status": "Present"}, ...]}, a row a day
     * of a recorded month: "Holiday" on Sundays and the branch's holidays, "Absent" on the month's absent days,
     * "Present" otherwise. A month with no record has no rows.
     */
    static Object getStudentAttendanceByMonth(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        for (JsonObject record : SchoolServer.where(SchoolServer.list(store, "campus.attendance"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            if (!record.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    || !record.get("Month").getAsString().equals(params.get("Month"))
                    || !record.get("Year").getAsString().equals(params.get("Year"))) {
                continue;
            }
            YearMonth month = YearMonth.of(record.get("Year").getAsInt(), record.get("Month").getAsInt());
            for (int day = 1; day <= month.lengthOfMonth(); day++) {
                LocalDate date = month.atDay(day);
                String status = "Present";
                if (date.getDayOfWeek() == DayOfWeek.SUNDAY || holiday(store, student, params.get("AcademicYearID"), date) != null) {
                    status = "Holiday";
                } else if (record.getAsJsonArray("AbsentDays").contains(new JsonPrimitive(day))) {
                    status = "Absent";
                }
                JsonObject row = new JsonObject();
                row.addProperty("Date", date.format(SHOWN));
                row.addProperty("Status", status);
                rows.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Columns", "Date,Status");
        reply.add("Attendance", rows);
        return reply.toString();
    }

    // query: BranchSectionID, AcademicYearID, apikey; the week's days and every period of each (breaks as "Break")
    static Object getClassTimeTable(JsonObject store, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonArray days = new JsonArray();
        JsonArray periods = new JsonArray();
        reply.addProperty("roomdetails", "");
        reply.addProperty("ClassTeacherName", "");
        for (JsonObject timetable : SchoolServer.where(SchoolServer.list(store, "campus.timetables"), "BranchSectionID", params.get("BranchSectionID"))) {
            if (!timetable.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID"))) {
                continue;
            }
            reply.add("roomdetails", timetable.get("roomdetails"));
            reply.add("ClassTeacherName", timetable.get("ClassTeacherName"));
            JsonArray bells = timetable.getAsJsonArray("Bells");
            JsonObject teachers = timetable.getAsJsonObject("Teachers");
            for (JsonElement element : timetable.getAsJsonArray("Days")) {
                JsonObject day = element.getAsJsonObject();
                JsonObject dayName = new JsonObject();
                dayName.add("WeekDayNo", day.get("WeekDayNo"));
                dayName.add("WeekDayName", day.get("WeekDayName"));
                days.add(dayName);
                JsonArray subjects = day.getAsJsonArray("Subjects");
                for (int i = 0; i < subjects.size(); i++) {
                    String subject = subjects.get(i).getAsString();
                    boolean isBreak = subject.equals("Break");
                    JsonObject period = new JsonObject();
                    period.add("WeekDayNo", day.get("WeekDayNo"));
                    period.add("WeekDayName", day.get("WeekDayName"));
                    period.add("Duration", bells.get(i));
                    period.addProperty("IsBreak", isBreak);
                    period.addProperty("SubjectName", subject);
                    period.addProperty("StaffName", isBreak || !teachers.has(subject) ? "" : teachers.get(subject).getAsString());
                    periods.add(period);
                }
            }
        }
        reply.add("WeekDayNames", days);
        reply.add("data", periods);
        return reply;
    }

    // query: OrganisationID, apikey
    static Object getEventTypes(JsonObject store, Map<String, String> params) {
        JsonArray types = new JsonArray();
        for (JsonObject type : SchoolServer.where(SchoolServer.list(store, "campus.eventTypes"), "OrganisationID", params.get("OrganisationID"))) {
            types.add(SchoolServer.without(type, "OrganisationID"));
        }
        return types;
    }

    // query: StudentEnrollmentID, MinID, MaxID, EventTypeID, IsAcademicRelated, apikey; the child's events of the type, a page of 10, newest first
    static Object getMonthlyEventsDetails(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : events(store, params.get("StudentEnrollmentID"))) {
            if (event.get("EventTypeId").getAsString().equals(params.get("EventTypeID"))) {
                found.add(event);
            }
        }
        JsonArray events = new JsonArray();
        for (JsonObject event : MessageCalls.page(found, "EventID", params)) {
            events.add(event(event));
        }
        return events;
    }

    // query: StudentEnrollmentID, AcademicYearID, Month, Year, apikey; the child's events dated in that month
    static Object getEventsByMonth(JsonObject store, Map<String, String> params) {
        JsonArray events = new JsonArray();
        for (JsonObject event : events(store, params.get("StudentEnrollmentID"))) {
            LocalDate date = LocalDate.parse(event.get("EventDate").getAsString());
            if (String.valueOf(date.getMonthValue()).equals(params.get("Month")) && String.valueOf(date.getYear()).equals(params.get("Year"))) {
                events.add(event(event));
            }
        }
        return events;
    }

    // query: BranchID, AcademicYearID, apikey; the year's holidays as events of all classes
    static Object getHolidays(JsonObject store, Map<String, String> params) {
        JsonArray holidays = new JsonArray();
        for (JsonObject holiday : SchoolServer.where(SchoolServer.list(store, "campus.holidays"), "BranchID", params.get("BranchID"))) {
            if (!holiday.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID"))) {
                continue;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("EventID", holiday.get("HolidayID").getAsString());
            reply.add("EventName", holiday.get("HolidayName"));
            reply.addProperty("ClassNames", "All Classes");
            reply.addProperty("CreatedDate", LocalDate.parse(holiday.get("Date").getAsString()).format(SHOWN));
            reply.addProperty("FilePath", "");
            reply.addProperty("DisplayFileName", "");
            holidays.add(reply);
        }
        return holidays;
    }

    // query: StudentEnrollmentID, apikey; the current year's class first, then past years' (fees.pastClasses)
    static Object getAcademicYearsWithGrades(JsonObject store, Map<String, String> params) {
        JsonArray years = new JsonArray();
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        if (student == null) {
            return years;
        }
        years.add(yearWithGrade(store, student, student.get("AcademicYearId"), student.get("ClassId"), student.get("ClassName"),
                student.get("BranchSectionId"), student.get("Section")));
        for (JsonObject past : SchoolServer.where(SchoolServer.list(store, "fees.pastClasses"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            years.add(yearWithGrade(store, student, past.get("AcademicYearID"), past.get("ClassID"), past.get("ClassName"),
                    past.get("BranchSectionID"), past.get("Section")));
        }
        return years;
    }

    // query: UserID (the child's), AcademicYearID, Date (MM/dd/yyyy), apikey; the diary of the child's section that day
    static Object getDairyByDate(JsonObject store, Map<String, String> params) {
        JsonArray entries = new JsonArray();
        JsonObject student = null;
        for (JsonObject found : SchoolServer.where(SchoolServer.list(store, "students"), "UserId", params.get("UserID"))) {
            student = found;
        }
        if (student == null || params.get("Date") == null) {
            return entries;
        }
        LocalDate date = LocalDate.parse(params.get("Date"), DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US));
        for (JsonObject diary : SchoolServer.where(SchoolServer.list(store, "campus.diary"), "BranchSectionID", student.get("BranchSectionId").getAsString())) {
            if (!diary.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID"))
                    || !diary.get("Date").getAsString().equals(date.toString())) {
                continue;
            }
            JsonObject reply = SchoolServer.without(diary, "BranchSectionID", "AcademicYearID", "Date");
            reply.addProperty("CreatedDate", date.format(SHOWN));
            reply.addProperty("Date1", date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US)));
            reply.addProperty("FileStatus", diary.getAsJsonArray("Attachments").size() > 0 ? "1" : "0");
            entries.add(reply);
        }
        return entries;
    }

    // query: StudentEnrollmentID, MinID, MaxID, AcademicYearID, apikey; the section's assignments, a page of 10, newest first
    static Object getAssignments(JsonObject store, Map<String, String> params) {
        JsonArray page = new JsonArray();
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        if (student == null) {
            return page;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject assignment : SchoolServer.where(SchoolServer.list(store, "campus.assignments"), "BranchSectionID", student.get("BranchSectionId").getAsString())) {
            if (assignment.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID"))) {
                found.add(assignment);
            }
        }
        for (JsonObject assignment : MessageCalls.page(found, "AssignmentID", params)) {
            JsonObject reply = SchoolServer.without(assignment, "BranchSectionID", "AcademicYearID");
            reply.addProperty("AssignmentID", assignment.get("AssignmentID").getAsString());
            page.add(reply);
        }
        return page;
    }

    /*
     * query: StudentEnrollmentID, AcademicYearID, BranchID, OrganisationID, apikey. Each of the section's online
     * assignments with IsSubmitted (an answer is stored), IsAssignmentDateStarted (its date has come) and
     * ChkDeadLineDate (1 once its deadline has passed), by the server's clock.
     */
    static Object getOnlineAssignmentsData(JsonObject store, Map<String, String> params) {
        JsonArray assignments = new JsonArray();
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        if (student == null) {
            return assignments;
        }
        Date now = new Date();
        for (JsonObject assignment : onlineAssignments(store, student, params.get("AcademicYearID"))) {
            JsonObject reply = SchoolServer.without(assignment, "BranchSectionID", "AcademicYearID", "Files");
            reply.addProperty("IsSubmitted", answer(store, assignment, params.get("StudentEnrollmentID")) != null);
            reply.addProperty("IsAssignmentDateStarted", date(assignment, "AssignmentDate").after(now) ? 0 : 1);
            reply.addProperty("ChkDeadLineDate", date(assignment, "DeadlineDate").before(now) ? 1 : 0);
            reply.addProperty("assignmentfilesCount", assignment.getAsJsonArray("Files").size());
            assignments.add(reply);
        }
        return assignments;
    }

    // query: AssignmentID, QuestionBankQuestionID, StudentEnrollmentID, AcademicYearID, apikey
    static Object getOnlineAssignmentAnswer(JsonObject store, Map<String, String> params) {
        for (JsonObject answer : SchoolServer.where(SchoolServer.list(store, "campus.onlineAnswers"), "AssignmentID", params.get("AssignmentID"))) {
            if (answer.get("QuestionBankQuestionID").getAsString().equals(params.get("QuestionBankQuestionID"))
                    && answer.get("StudentEnrollmentID").getAsString().equals(params.get("StudentEnrollmentID"))) {
                return SchoolServer.without(answer, "AssignmentID", "QuestionBankQuestionID", "StudentEnrollmentID", "UserID");
            }
        }
        return JsonNull.INSTANCE;
    }

    /*
     * multipart: files (each a file part; several are kept in order, one a line), AssignmentID, QuestionBankQuestionID,
     * StudentEnrollmentID, AcademicYearID, UserID, AnswerText, apikey. Stores the answer and its files; answers a text.
     */
    static Object submitOnlineAssignment(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        JsonObject assignment = null;
        if (student != null) {
            for (JsonObject found : onlineAssignments(store, student, params.get("AcademicYearID"))) {
                if (found.get("AssignmentID").getAsString().equals(params.get("AssignmentID"))
                        && found.get("QuestionBankQuestionID").getAsString().equals(params.get("QuestionBankQuestionID"))) {
                    assignment = found;
                }
            }
        }
        if (assignment == null) {
            return "Assignment not found.";
        }
        Date now = new Date();
        if (answer(store, assignment, params.get("StudentEnrollmentID")) != null) {
            return "This assignment has already been submitted.";
        }
        if (date(assignment, "AssignmentDate").after(now)) {
            return "Submission opens on " + assignment.get("AssignmentDate").getAsString() + ".";
        }
        if (date(assignment, "DeadlineDate").before(now)) {
            return "Submission Date Expired!";
        }
        String text = params.get("AnswerText") == null ? "" : params.get("AnswerText").trim();
        String fileNames = params.get("files");
        if (text.isEmpty() && (fileNames == null || fileNames.isEmpty())) {
            return "Enter your answer or attach a file";
        }
        JsonArray files = new JsonArray();
        if (fileNames != null && !fileNames.isEmpty()) {
            for (String name : fileNames.split("\n")) {
                JsonObject file = new JsonObject();
                file.addProperty("SubmittedFilePath", SchoolServer.SERVER + "uploads/onlineassignments/" + assignment.get("AssignmentID").getAsString()
                        + "/" + params.get("StudentEnrollmentID") + "/" + name);
                file.addProperty("TeacherRemarks", "");
                file.addProperty("Teacheruploadedimage", "");
                files.add(file);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("AssignmentID", assignment.get("AssignmentID"));
        answer.add("QuestionBankQuestionID", assignment.get("QuestionBankQuestionID"));
        answer.addProperty("StudentEnrollmentID", Integer.parseInt(params.get("StudentEnrollmentID")));
        answer.addProperty("UserID", params.get("UserID") == null ? 0 : Integer.parseInt(params.get("UserID")));
        answer.addProperty("AnswerText", text);
        answer.addProperty("SubmittedDate", new SimpleDateFormat(ASSIGNMENT_DATE, Locale.US).format(now));
        answer.add("SubmittedFiles", files);
        SchoolServer.list(store, "campus.onlineAnswers").add(answer);
        return "Assignment \"" + assignment.get("Title").getAsString() + "\" submitted successfully.";
    }

    // query: OrganisationID, BranchID, ClassID, BranchSectionID, StudentEnrollmentID, AcademicYearID, apikey; the section's albums that year
    static Object getStudentActivities(JsonObject store, Map<String, String> params) {
        JsonArray albums = new JsonArray();
        for (JsonObject album : SchoolServer.where(SchoolServer.list(store, "campus.gallery"), "AcademicYearID", params.get("AcademicYearID"))) {
            if (album.get("OrganisationID").getAsString().equals(params.get("OrganisationID"))
                    && album.get("BranchID").getAsString().equals(params.get("BranchID"))
                    && params.get("BranchSectionID") != null
                    && album.getAsJsonArray("BranchSectionIds").contains(new JsonPrimitive(Integer.parseInt(params.get("BranchSectionID"))))) {
                albums.add(SchoolServer.without(album, "OrganisationID", "BranchID", "AcademicYearID", "BranchSectionIds"));
            }
        }
        return albums;
    }

    // helpers

    static JsonObject student(JsonObject store, String studentEnrollmentId) {
        for (JsonObject student : SchoolServer.where(SchoolServer.list(store, "students"), "StudentEnrollmentId", studentEnrollmentId)) {
            return student;
        }
        return null;
    }

    /** The branch's holiday on a date in a year, or null. */
    static JsonObject holiday(JsonObject store, JsonObject student, String academicYearId, LocalDate date) {
        if (student == null) {
            return null;
        }
        for (JsonObject holiday : SchoolServer.where(SchoolServer.list(store, "campus.holidays"), "Date", date.toString())) {
            if (holiday.get("BranchID").getAsString().equals(student.get("BranchId").getAsString())
                    && holiday.get("AcademicYearID").getAsString().equals(academicYearId)) {
                return holiday;
            }
        }
        return null;
    }

    /** The events of the child's section. */
    static List<JsonObject> events(JsonObject store, String studentEnrollmentId) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject student = student(store, studentEnrollmentId);
        if (student == null) {
            return found;
        }
        for (JsonElement element : SchoolServer.list(store, "campus.events")) {
            JsonObject event = element.getAsJsonObject();
            if (event.getAsJsonArray("BranchSectionIds").contains(student.get("BranchSectionId"))) {
                found.add(event);
            }
        }
        return found;
    }

    /** An event as the app reads it: the id as text, the date as "dd MMM yyyy". */
    static JsonObject event(JsonObject event) {
        JsonObject reply = new JsonObject();
        reply.addProperty("EventID", event.get("EventID").getAsString());
        reply.add("EventName", event.get("EventName"));
        reply.add("ClassNames", event.get("ClassNames"));
        reply.addProperty("CreatedDate", LocalDate.parse(event.get("EventDate").getAsString()).format(SHOWN));
        reply.add("FilePath", event.get("FilePath"));
        reply.add("DisplayFileName", event.get("DisplayFileName"));
        return reply;
    }

    static JsonObject yearWithGrade(JsonObject store, JsonObject student, JsonElement yearId, JsonElement classId, JsonElement className,
                                    JsonElement sectionId, JsonElement section) {
        JsonObject reply = new JsonObject();
        reply.add("AcademicYearID", yearId);
        String name = "";
        for (JsonObject year : SchoolServer.where(SchoolServer.list(store, "studentAcademicYears"), "StudentEnrollmentId", student.get("StudentEnrollmentId").getAsString())) {
            if (year.get("AcademicYearId").getAsString().equals(yearId.getAsString())) {
                name = year.get("AcademicYear").getAsString();
            }
        }
        reply.addProperty("AcademicYearName", name);
        reply.add("ClassID", classId);
        reply.add("BranchSectionID", sectionId);
        reply.add("ClassName", className);
        reply.add("Section", section);
        return reply;
    }

    static List<JsonObject> onlineAssignments(JsonObject store, JsonObject student, String academicYearId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject assignment : SchoolServer.where(SchoolServer.list(store, "campus.onlineAssignments"), "BranchSectionID", student.get("BranchSectionId").getAsString())) {
            if (assignment.get("AcademicYearID").getAsString().equals(academicYearId)) {
                found.add(assignment);
            }
        }
        return found;
    }

    /** The child's stored answer to an online assignment, or null. */
    static JsonObject answer(JsonObject store, JsonObject assignment, String studentEnrollmentId) {
        for (JsonObject answer : SchoolServer.where(SchoolServer.list(store, "campus.onlineAnswers"), "AssignmentID", assignment.get("AssignmentID").getAsString())) {
            if (answer.get("QuestionBankQuestionID").getAsString().equals(assignment.get("QuestionBankQuestionID").getAsString())
                    && answer.get("StudentEnrollmentID").getAsString().equals(studentEnrollmentId)) {
                return answer;
            }
        }
        return null;
    }

    static Date date(JsonObject record, String field) {
        try {
            return new SimpleDateFormat(ASSIGNMENT_DATE, Locale.US).parse(record.get(field).getAsString());
        } catch (ParseException e) {
            throw new IllegalStateException(field + " is not " + ASSIGNMENT_DATE, e);
        }
    }
}
