/*
 * The school server's stand-in: exams and report cards, answered from the store's "exams" (the academic
 * months, objective and IPE exams with each child's marks, online exams (SOAP) with their answers and
 * syllabus, summative exams with the answers uploaded, evaluation terms, report card terms and other exams),
 * and the web portal's pages for them (report cards, question papers, answer uploads).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExamCalls {

    private ExamCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetAcademicMonthsExam", ExamCalls::getAcademicMonthsExam);
        routes.put("GetExams", ExamCalls::getExams);
        routes.put("GetObjectiveExamDetails", ExamCalls::getObjectiveExamDetails);
        routes.put("GetStudentMarks", ExamCalls::getStudentMarks);
        routes.put("GetStudentObjectiveExamMarksDetailsByExamType", ExamCalls::marksByExamType);
        routes.put("GetSubjectDetails", ExamCalls::getSubjectDetails);
        routes.put("GetStudentObjectiveExamMarksDetailsBySubjectWise", ExamCalls::marksBySubject);
        routes.put("GET_StudentOnlineExaminations", ExamCalls::onlineExaminations);
        routes.put("GET_StudentOnlineExaminations_Answers", ExamCalls::onlineExaminationAnswers);
        routes.put("GET_OnlineExaminationSyllabus", ExamCalls::onlineExaminationSyllabus);
        routes.put("GetStudentOnlineSummativeExams", ExamCalls::summativeExams);
        routes.put("GetStudentOnlineSummativeExamAnswers", ExamCalls::summativeExamAnswers);
        routes.put("OnlineSummativeExam/QuestionPaper_App", ExamCalls::questionPaperPage);
        routes.put("OnlineSummativeExam/UploadAnswers_App", ExamCalls::uploadAnswersPage);
        routes.put("OnlineSummativeExam/SaveAnswers_App", ExamCalls::saveAnswers);
        routes.put("GetEvaluationReportCardTerms", ExamCalls::evaluationTerms);
        routes.put("CCE/CCEEvaluationReportCard_App", ExamCalls::evaluationReportPage);
        routes.put("GetReportCardTerms", ExamCalls::reportCardTerms);
        routes.put("CCE/CCEReportCard_App_New", ExamCalls::termReportPage);
        routes.put("CCE/CCEReportCard_App_Silver", ExamCalls::termReportPage);
        routes.put("GetOtherExamsDetails", ExamCalls::otherExams);
        routes.put("Exams/OtherExamsReport_App", ExamCalls::otherExamsReportPage);
    }

    // query: AcademicYearID, OrganisationID, ClassID, apikey; the months of the academic year
    static Object getAcademicMonthsExam(JsonObject store, Map<String, String> params) {
        JsonArray months = new JsonArray();
        for (JsonObject year : SchoolServer.where(SchoolServer.list(store, "exams.academicMonths"), "AcademicYearId", params.get("AcademicYearID"))) {
            if (year.get("OrganisationId").getAsString().equals(params.get("OrganisationID"))) {
                months.addAll(year.getAsJsonArray("Months"));
            }
        }
        return months;
    }

    // query: ClassID, BranchID, AcademicYearID, OrganisationID, Month, StudentEnrollmentID, TypeId, apikey; the class's exams of the month
    static Object getExams(JsonObject store, Map<String, String> params) {
        JsonArray exams = new JsonArray();
        for (JsonObject exam : exams(store, params)) {
            if (exam.get("Month").getAsString().equals(params.get("Month"))) {
                JsonObject reply = new JsonObject();
                reply.add("ExaminationID", exam.get("ExaminationID"));
                reply.add("ExamName", exam.get("ExamName"));
                reply.add("DateOfExam", exam.get("ExamDate"));
                exams.add(reply);
            }
        }
        return exams;
    }

    // query: ClassID, BranchID, AcademicYearID, OrganisationID, StudentEnrollmentID, TypeId, apikey; the class's exams by month, months in the year's order
    static Object getObjectiveExamDetails(JsonObject store, Map<String, String> params) {
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonElement element : (JsonArray) getAcademicMonthsExam(store, params)) {
            JsonObject month = element.getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.add("MonthName", month.get("MonthName"));
            reply.addProperty("Month", month.get("Month").getAsInt());
            reply.addProperty("Year", month.get("Year").getAsInt());
            reply.add("ObjectiveExams", new JsonArray());
            months.put(month.get("Month").getAsString() + "/" + month.get("Year").getAsString(), reply);
        }
        for (JsonObject exam : exams(store, params)) {
            JsonObject month = months.get(exam.get("Month").getAsString() + "/" + exam.get("Year").getAsString());
            if (month != null) {
                month.getAsJsonArray("ObjectiveExams").add(SchoolServer.without(exam, "ClassId", "BranchId", "AcademicYearId", "TypeId", "Month", "Year"));
            }
        }
        JsonArray withExams = new JsonArray();
        for (JsonObject month : months.values()) {
            if (month.getAsJsonArray("ObjectiveExams").size() > 0) {
                withExams.add(month);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("ObjectiveExamMonths", withExams);
        return reply;
    }

    // query: ExaminationID, BranchSectionID, StudentEnrollmentID, TypeId, apikey; the child's marks in the exam: by subject, and for
    // an objective exam by question with the exam's subjects
    static Object getStudentMarks(JsonObject store, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        reply.add("OverAllResult", new JsonArray());
        reply.add("SubjectWiseResult", new JsonArray());
        reply.add("Subjects", new JsonArray());
        JsonObject marks = marks(store, params.get("StudentEnrollmentID"), params.get("ExaminationID"));
        if (marks != null && marks.get("BranchSectionId").getAsString().equals(params.get("BranchSectionID"))
                && marks.get("TypeId").getAsString().equals(params.get("TypeId"))) {
            for (String list : new String[]{"OverAllResult", "SubjectWiseResult", "Subjects"}) {
                if (marks.has(list)) {
                    reply.add(list, marks.get(list));
                }
            }
        }
        return reply;
    }

    // query: ClassID, BranchID, AcademicYearID, OrganisationID, Month, Year, StudentEnrollmentID, TypeId, ExamType, apikey;
    // the child's total marks in each exam of the month of that exam type (ExamType 0: every type)
    static Object marksByExamType(JsonObject store, Map<String, String> params) {
        JsonArray exams = new JsonArray();
        for (JsonObject exam : monthExams(store, params)) {
            JsonObject marks = marks(store, params.get("StudentEnrollmentID"), exam.get("ExaminationID").getAsString());
            if (marks != null) {
                float total = 0f;
                for (JsonElement subject : marks.getAsJsonArray("OverAllResult")) {
                    total += subjectMarks(subject.getAsJsonObject());
                }
                JsonObject reply = new JsonObject();
                reply.add("ExaminationID", exam.get("ExaminationID"));
                reply.add("ObjectiveExamTypeID", exam.get("ObjectiveExamTypeID"));
                reply.addProperty("Marks", total);
                reply.add("ExamName", exam.get("ExamName"));
                exams.add(reply);
            }
        }
        return exams;
    }

    // query: ClassID, AcademicYearID, TypeId, ExamType, StudentEnrollmentID, BranchID, apikey; the subjects that the child has marks in
    // among the year's exams of that exam type
    static Object getSubjectDetails(JsonObject store, Map<String, String> params) {
        JsonArray subjects = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject exam : exams(store, params)) {
            if (!ofType(exam, params)) {
                continue;
            }
            JsonObject marks = marks(store, params.get("StudentEnrollmentID"), exam.get("ExaminationID").getAsString());
            if (marks == null) {
                continue;
            }
            for (JsonElement element : marks.getAsJsonArray("OverAllResult")) {
                JsonObject subject = element.getAsJsonObject();
                if (!seen.contains(subject.get("SubjectName").getAsString())) {
                    seen.add(subject.get("SubjectName").getAsString());
                    JsonObject reply = new JsonObject();
                    reply.addProperty("SubjectID", subject.has("SubjectId") ? subject.get("SubjectId").getAsInt() : seen.size());
                    reply.add("SubjectName", subject.get("SubjectName"));
                    subjects.add(reply);
                }
            }
        }
        return subjects;
    }

    // query: as by exam type, and SubjectName; the child's marks in the subject in each exam of the month of that exam type
    static Object marksBySubject(JsonObject store, Map<String, String> params) {
        JsonArray subMarks = new JsonArray();
        for (JsonObject exam : monthExams(store, params)) {
            JsonObject marks = marks(store, params.get("StudentEnrollmentID"), exam.get("ExaminationID").getAsString());
            if (marks == null) {
                continue;
            }
            for (JsonElement element : marks.getAsJsonArray("OverAllResult")) {
                JsonObject subject = element.getAsJsonObject();
                if (subject.get("SubjectName").getAsString().equals(params.get("SubjectName"))) {
                    JsonObject reply = new JsonObject();
                    reply.add("ExaminationID", exam.get("ExaminationID"));
                    reply.add("Date", exam.get("ExamDate"));
                    reply.addProperty("Marks", subjectMarks(subject));
                    reply.add("ExamName", exam.get("ExamName"));
                    subMarks.add(reply);
                }
            }
        }
        JsonArray subjects = new JsonArray();
        if (subMarks.size() > 0) {
            JsonObject subject = new JsonObject();
            subject.addProperty("SubjectName", params.get("SubjectName"));
            subject.add("SubMarksList", subMarks);
            subjects.add(subject);
        }
        JsonObject reply = new JsonObject();
        reply.add("ObjectiveExamSubjects", subjects);
        return reply;
    }

    // SOAP: StudentEnrollmentID, AcademicYearID, apikey; the child's online exams of the year, done (IsExamDone 1) once answered
    static Object onlineExaminations(JsonObject store, Map<String, String> params) {
        JsonArray exams = new JsonArray();
        for (JsonObject exam : ofChild(store, "exams.onlineExams", params)) {
            if (exam.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                JsonObject reply = SchoolServer.without(exam, "StudentEnrollmentId", "AcademicYearId");
                reply.addProperty("IsExamDone", answers(store, params.get("StudentEnrollmentID"), exam.get("OnlineExaminationID").getAsString()) != null ? 1 : 0);
                exams.add(reply);
            }
        }
        return exams;
    }

    // SOAP: StudentEnrollmentID, OnlineExaminationID, apikey; the child's result in the exam, null before it is answered
    static Object onlineExaminationAnswers(JsonObject store, Map<String, String> params) {
        JsonObject answers = answers(store, params.get("StudentEnrollmentID"), params.get("OnlineExaminationID"));
        return answers == null ? JsonNull.INSTANCE : SchoolServer.without(answers, "StudentEnrollmentId", "OnlineExaminationID");
    }

    // SOAP: OnlineExaminationID, apikey; the exam's syllabus: subjects, their chapters and the chapters' topics
    static Object onlineExaminationSyllabus(JsonObject store, Map<String, String> params) {
        JsonArray subjects = new JsonArray();
        for (JsonObject syllabus : SchoolServer.where(SchoolServer.list(store, "exams.onlineExamSyllabus"), "OnlineExaminationID", params.get("OnlineExaminationID"))) {
            subjects.addAll(syllabus.getAsJsonArray("Subjects"));
        }
        return subjects;
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the child's summative exams of the year
    static Object summativeExams(JsonObject store, Map<String, String> params) {
        JsonArray exams = new JsonArray();
        for (JsonObject exam : ofChild(store, "exams.summativeExams", params)) {
            if (exam.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                exams.add(SchoolServer.without(exam, "StudentEnrollmentId", "AcademicYearId", "QuestionPaper"));
            }
        }
        return exams;
    }

    // query: StudentEnrollmentID, OnlineSummativeExaminationID, apikey; the files the child uploaded with the teacher's remarks and corrections
    static Object summativeExamAnswers(JsonObject store, Map<String, String> params) {
        JsonArray files = new JsonArray();
        for (JsonObject file : ofChild(store, "exams.summativeAnswers", params)) {
            if (file.get("OnlineSummativeExaminationID").getAsString().equals(params.get("OnlineSummativeExaminationID"))) {
                files.add(SchoolServer.without(file, "StudentEnrollmentId", "OnlineSummativeExaminationID"));
            }
        }
        return files;
    }

    // the portal's page: ExamGUID; the exam's question paper
    static Object questionPaperPage(JsonObject store, Map<String, String> params) {
        JsonObject exam = summativeExam(store, params.get("ExamGUID"));
        return page(exam == null ? "Question Paper" : exam.get("ExamName").getAsString(),
                exam == null ? "<p>No question paper is available.</p>" : exam.get("QuestionPaper").getAsString());
    }

    // the portal's page: ExamGUID, StudentEnrollmentID; a form that uploads an answer file to SaveAnswers_App
    static Object uploadAnswersPage(JsonObject store, Map<String, String> params) {
        JsonObject exam = summativeExam(store, params.get("ExamGUID"));
        if (exam == null) {
            return page("Upload Answers", "<p>No such exam.</p>");
        }
        return page("Upload Answers - " + escape(exam.get("ExamName").getAsString()),
                "<form method=\"post\" enctype=\"multipart/form-data\" action=\"SaveAnswers_App\">"
                        + "<input type=\"hidden\" name=\"ExamGUID\" value=\"" + escape(params.get("ExamGUID")) + "\">"
                        + "<input type=\"hidden\" name=\"StudentEnrollmentID\" value=\"" + escape(params.get("StudentEnrollmentID")) + "\">"
                        + "<input type=\"file\" name=\"file\"><input type=\"submit\" value=\"Upload\"></form>");
    }

    // the portal's form post: ExamGUID, StudentEnrollmentID, file; keeps the file as one of the child's answers to the exam
    static Object saveAnswers(JsonObject store, Map<String, String> params) {
        JsonObject exam = summativeExam(store, params.get("ExamGUID"));
        String file = params.get("file");
        if (exam == null || file == null || file.isEmpty()) {
            return page("Upload Answers", "<p>Please choose a file to upload.</p>");
        }
        JsonObject answer = new JsonObject();
        answer.add("OnlineSummativeExaminationID", exam.get("OnlineSummativeExaminationID"));
        answer.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        answer.addProperty("FileName", file);
        answer.addProperty("FilePath", SchoolServer.SERVER + "Uploads\\Summative\\" + exam.get("OnlineSummativeExaminationID").getAsString() + "\\" + file);
        answer.addProperty("TeacherRemarks", "");
        answer.addProperty("TeacherCorrectionFilePath", "");
        SchoolServer.list(store, "exams.summativeAnswers").add(answer);
        return page("Upload Answers", "<p>Answers uploaded.</p>");
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the year's terms with their evaluations
    static Object evaluationTerms(JsonObject store, Map<String, String> params) {
        JsonArray terms = new JsonArray();
        for (JsonObject term : ofChild(store, "exams.evaluationTerms", params)) {
            if (term.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                terms.add(SchoolServer.without(term, "StudentEnrollmentId", "AcademicYearId"));
            }
        }
        return terms;
    }

    // the portal's page: StudentEnrollmentID, AcademicYearID, TermID, CCEvaluationID; the child's grades in the evaluation
    static Object evaluationReportPage(JsonObject store, Map<String, String> params) {
        for (JsonObject report : ofChild(store, "exams.evaluationReports", params)) {
            if (report.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    && report.get("TermID").getAsString().equals(params.get("TermID"))
                    && report.get("CCEvaluationID").getAsString().equals(params.get("CCEvaluationID"))) {
                return page("Evaluation Report Card", table(report.getAsJsonArray("Rows"), "Subject", "Grade"));
            }
        }
        return page("Evaluation Report Card", "<p>No report card is available.</p>");
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the year's terms that have report cards
    static Object reportCardTerms(JsonObject store, Map<String, String> params) {
        JsonArray terms = new JsonArray();
        for (JsonObject term : ofChild(store, "exams.reportCardTerms", params)) {
            if (term.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                terms.add(SchoolServer.without(term, "StudentEnrollmentId", "AcademicYearId", "Rows"));
            }
        }
        return terms;
    }

    // the portal's pages: StudentEnrollmentID, AcademicYearID, TermID, Head, WithScholastic (and the detailed page's CCEvaluationID,
    // ScholTestName, Partid, IsScholval); the term's report card, which the page also hands over as a PDF download (a blob)
    static Object termReportPage(JsonObject store, Map<String, String> params) {
        for (JsonObject term : ofChild(store, "exams.reportCardTerms", params)) {
            if (term.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    && term.get("AcademicPlaningTermID").getAsString().equals(params.get("TermID"))) {
                String title = "Report Card - " + term.get("TermName").getAsString();
                String pdf = Base64.getEncoder().encodeToString(pdf(title, term.getAsJsonArray("Rows")));
                return page(title, table(term.getAsJsonArray("Rows"), "Subject", "Marks", "Grade")
                        + "<script>var data = '" + pdf + "';"
                        + "var bytes = Uint8Array.from(atob(data), function (c) { return c.charCodeAt(0); });"
                        + "var link = document.createElement('a');"
                        + "link.href = URL.createObjectURL(new Blob([bytes], {type: 'application/pdf'}));"
                        + "link.download = 'ReportCard.pdf'; link.click();</script>");
            }
        }
        return page("Report Card", "<p>No report card is available.</p>");
    }

    // query: StudentEnrollmentID, apikey; the other exams the child took
    static Object otherExams(JsonObject store, Map<String, String> params) {
        JsonArray exams = new JsonArray();
        for (JsonObject exam : ofChild(store, "exams.otherExams", params)) {
            exams.add(SchoolServer.without(exam, "StudentEnrollmentId", "Rows"));
        }
        return exams;
    }

    // the portal's page: StudentEnrollmentID, ExaminationIDs (comma-joined); the child's marks in each exam asked for
    static Object otherExamsReportPage(JsonObject store, Map<String, String> params) {
        List<String> ids = Arrays.asList(String.valueOf(params.get("ExaminationIDs")).split(","));
        StringBuilder body = new StringBuilder();
        for (JsonObject exam : ofChild(store, "exams.otherExams", params)) {
            if (ids.contains(exam.get("ExaminationID").getAsString())) {
                body.append("<h3>").append(escape(exam.get("ExamName").getAsString())).append("</h3>")
                        .append(table(exam.getAsJsonArray("Rows"), "Subject", "Marks"));
            }
        }
        return page("Exam Report", body.length() > 0 ? body.toString() : "<p>No report is available.</p>");
    }

    /** The class's exams of the year, of the call's TypeId. */
    private static List<JsonObject> exams(JsonObject store, Map<String, String> params) {
        List<JsonObject> exams = new ArrayList<>();
        for (JsonObject exam : SchoolServer.where(SchoolServer.list(store, "exams.objectiveExams"), "ClassId", params.get("ClassID"))) {
            if (exam.get("BranchId").getAsString().equals(params.get("BranchID"))
                    && exam.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))
                    && exam.get("TypeId").getAsString().equals(params.get("TypeId"))) {
                exams.add(exam);
            }
        }
        return exams;
    }

    /** The class's exams of the call's Month and Year, of its exam type. */
    private static List<JsonObject> monthExams(JsonObject store, Map<String, String> params) {
        List<JsonObject> exams = new ArrayList<>();
        for (JsonObject exam : exams(store, params)) {
            if (exam.get("Month").getAsString().equals(params.get("Month")) && exam.get("Year").getAsString().equals(params.get("Year"))
                    && ofType(exam, params)) {
                exams.add(exam);
            }
        }
        return exams;
    }

    /** Whether an exam is of the call's ExamType (0: any). */
    private static boolean ofType(JsonObject exam, Map<String, String> params) {
        return "0".equals(params.get("ExamType")) || exam.get("ObjectiveExamTypeID").getAsString().equals(params.get("ExamType"));
    }

    /** The child's marks record of an exam, or null. */
    private static JsonObject marks(JsonObject store, String child, String examinationId) {
        for (JsonObject marks : SchoolServer.where(SchoolServer.list(store, "exams.marks"), "StudentEnrollmentId", child)) {
            if (marks.get("ExaminationID").getAsString().equals(examinationId)) {
                return marks;
            }
        }
        return null;
    }

    /** A subject's marks: an objective exam's SubMarks, an IPE's MinMarks ("null" when absent: 0). */
    private static float subjectMarks(JsonObject subject) {
        String marks = subject.has("SubMarks") ? subject.get("SubMarks").getAsString() : subject.get("MinMarks").getAsString();
        return "null".equalsIgnoreCase(marks) ? 0f : Float.parseFloat(marks);
    }

    /** The child's answers record of an online exam, or null. */
    private static JsonObject answers(JsonObject store, String child, String onlineExaminationId) {
        for (JsonObject answers : SchoolServer.where(SchoolServer.list(store, "exams.onlineExamAnswers"), "StudentEnrollmentId", child)) {
            if (answers.get("OnlineExaminationID").getAsString().equals(onlineExaminationId)) {
                return answers;
            }
        }
        return null;
    }

    /** The summative exam with this GUID, or null. */
    private static JsonObject summativeExam(JsonObject store, String guid) {
        List<JsonObject> exams = SchoolServer.where(SchoolServer.list(store, "exams.summativeExams"), "ExamGUID", String.valueOf(guid));
        return exams.isEmpty() ? null : exams.get(0);
    }

    /** The records of a list that belong to the call's child (StudentEnrollmentID). */
    private static List<JsonObject> ofChild(JsonObject store, String key, Map<String, String> params) {
        return SchoolServer.where(SchoolServer.list(store, key), "StudentEnrollmentId", params.get("StudentEnrollmentID"));
    }

    private static SchoolServer.Html page(String title, String body) {
        return new SchoolServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h2>"
                + escape(title) + "</h2>" + body + "</body></html>");
    }

    /** An HTML table of rows, one column a field. */
    private static String table(JsonArray rows, String... fields) {
        StringBuilder html = new StringBuilder("<table border=\"1\"><tr>");
        for (String field : fields) {
            html.append("<th>").append(field).append("</th>");
        }
        html.append("</tr>");
        for (JsonElement element : rows) {
            html.append("<tr>");
            for (String field : fields) {
                html.append("<td>").append(escape(element.getAsJsonObject().get(field).getAsString())).append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table>").toString();
    }

    /** A one-page PDF listing the rows' values, a line a row. */
    private static byte[] pdf(String title, JsonArray rows) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 800 Td (" + title + ") Tj /F1 11 Tf");
        for (JsonElement element : rows) {
            StringBuilder line = new StringBuilder();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                line.append(field.getValue().getAsString()).append("   ");
            }
            text.append(" 0 -20 Td (").append(line.toString().trim().replace("(", "").replace(")", "")).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
