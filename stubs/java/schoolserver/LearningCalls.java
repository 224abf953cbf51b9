/*
 * The school server's stand-in: the learning calls (subjects, chapters, topics, resources, notes,
 * topic exercises and view logs) and the DesignMate calls (the child's DesignMate class and
 * database by SOAP, course packs, their subjects and topics, and buying a pack through the
 * payment gateway's stand-in), answered from the store's "learning".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LearningCalls {

    // the kinds of "learning.resources" (Type): 4 is the topics' questions, not a resource
    private static final int VIDEO = 1, LINK = 2, FILE = 3, ASSIGNMENT = 5, FLASH_CARD = 6, NOTE = 7;

    private LearningCalls() {
    }

    // the learning content, DesignMate, and the gateway's pages for a course pack (they need the server's gateway setting)
    static void register(Map<String, SchoolServer.Handler> routes, SchoolServer server) {
        routes.put("GetStudentDetails_Learning", LearningCalls::getStudentDetailsLearning);
        routes.put("GetClassSubjects", LearningCalls::getClassSubjects);
        routes.put("GetLearningResources", LearningCalls::getLearningResources);
        routes.put("GetSubjectChapters", LearningCalls::getSubjectChapters);
        routes.put("GetChapterTopics", LearningCalls::getChapterTopics);
        routes.put("GetTopicContent", LearningCalls::getTopicContent);
        routes.put("GetLearningContentSubjects", LearningCalls::getLearningContentSubjects);
        routes.put("GetLearningContentBySubject", LearningCalls::getLearningContentBySubject);
        routes.put("SaveSubjectTopicsViewLog", LearningCalls::saveSubjectTopicsViewLog);
        routes.put("SaveFileViewLog", LearningCalls::saveFileViewLog);
        routes.put("GetLearningNotes", LearningCalls::getLearningNotes);
        routes.put("SaveLearningNotes", LearningCalls::saveLearningNotes);
        routes.put("DeleteLearningNotes", LearningCalls::deleteLearningNotes);
        routes.put("GetTopicExerciseQuestionsForLearning", LearningCalls::getTopicExerciseQuestions);
        routes.put("SaveTopicExerciseAnswers", LearningCalls::saveTopicExerciseAnswers);
        routes.put("GetTopicExerciseAnswers", LearningCalls::getTopicExerciseAnswers);
        routes.put("getDesginmateSubscribedCoursePacks", (store, params) -> coursePacks(store, params, true));
        routes.put("getDesginmateNotSubscribedCoursePacks", (store, params) -> coursePacks(store, params, false));
        routes.put("saveOnlinePaymentDetailsLearning", LearningCalls::saveOnlinePaymentDetailsLearning);
        routes.put("OnlinePayment_Web.aspx", (store, params) -> gateway(store, params, server));
        routes.put("LearningPaymentSuccess", LearningCalls::resultPage);
        routes.put("LearningPaymentCancel", LearningCalls::resultPage);
        routes.put("getDesginmateCoursePackSubjects", LearningCalls::getCoursePackSubjects);
        routes.put("getDesignMateDemo", LearningCalls::getDesignMateDemo);
        routes.put("getDesginmateSubjectTopics", LearningCalls::getSubjectTopics);
    }

    // SOAP: StudentEnrollmentID, AcademicYearID, apikey; the result is the JSON text of the child's rows
    static Object getStudentDetailsLearning(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : SchoolServer.where(SchoolServer.list(store, "learning.students"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            rows.add(SchoolServer.without(row, "StudentEnrollmentId"));
        }
        return rows.toString();
    }

    // query: ClassID, AcademicYearID, BranchID, StudentEnrollmentID, apikey; the class's subjects with their chapters and questions
    static Object getClassSubjects(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonObject subject : classSubjects(store, params)) {
            JsonObject row = new JsonObject();
            row.addProperty("SubjectGUID", subject.get("SubjectGUID").getAsString());
            row.addProperty("SubjectName", subject.get("SubjectName").getAsString());
            List<JsonObject> chapters = chapters(store, subject.get("SubjectGUID").getAsString());
            int questions = 0;
            for (JsonObject chapter : chapters) {
                for (JsonObject topic : topics(store, chapter.get("ChapterId").getAsString())) {
                    questions += questions(store, topic.get("TopicId").getAsString()).size();
                }
            }
            row.addProperty("ChaptersCount", chapters.size());
            row.addProperty("QuestionsCount", questions);
            answer.add(row);
        }
        return answer;
    }

    // query: OrganisationID, BranchID, AcademicYearID, ClassID, apikey; the school library's counts (none without subjects) and the MCB library's
    static Object getLearningResources(JsonObject store, Map<String, String> params) {
        List<JsonObject> subjects = classSubjects(store, params);
        JsonArray school = new JsonArray();
        if (!subjects.isEmpty()) {
            int questions = 0;
            for (JsonObject subject : subjects) {
                for (JsonObject chapter : chapters(store, subject.get("SubjectGUID").getAsString())) {
                    for (JsonObject topic : topics(store, chapter.get("ChapterId").getAsString())) {
                        questions += questions(store, topic.get("TopicId").getAsString()).size();
                    }
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("VideoCount", resources(store, subjects, VIDEO).size());
            counts.addProperty("LinksCount", resources(store, subjects, LINK).size());
            counts.addProperty("FilesCount", resources(store, subjects, FILE).size());
            counts.addProperty("QuestionsCount", questions);
            counts.addProperty("Assignments", resources(store, subjects, ASSIGNMENT).size());
            counts.addProperty("FlashCards", resources(store, subjects, FLASH_CARD).size());
            school.add(counts);
        }
        JsonObject answer = new JsonObject();
        answer.add("McbResources", SchoolServer.list(store, "learning.mcbResources").deepCopy());
        answer.add("SchoolResources", school);
        return answer;
    }

    // query: SubjectGUID, BranchID, StudentEnrollmentID, apikey; the chapters in order, with the child's reading and the resource counts
    static Object getSubjectChapters(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonObject chapter : chapters(store, params.get("SubjectGUID"))) {
            JsonObject row = chapter.deepCopy();
            row.remove("SubjectGUID");
            List<JsonObject> topics = topics(store, chapter.get("ChapterId").getAsString());
            int read = 0;
            for (JsonObject topic : topics) {
                if (!topicViews(store, params.get("StudentEnrollmentID"), topic.get("TopicId").getAsString()).isEmpty()) {
                    read++;
                }
            }
            row.addProperty("TopicsCount", topics.size());
            row.addProperty("ReadTopicsCount", read);
            row.addProperty("ReadPercentage", topics.isEmpty() ? 0 : read * 100.0 / topics.size());
            int files = 0, links = 0, videos = 0;
            for (JsonObject resource : SchoolServer.where(SchoolServer.list(store, "learning.resources"), "ChapterId", chapter.get("ChapterId").getAsString())) {
                int type = resource.get("Type").getAsInt();
                files += type == FILE ? 1 : 0;
                links += type == LINK ? 1 : 0;
                videos += type == VIDEO ? 1 : 0;
            }
            row.addProperty("FilesCount", files);
            row.addProperty("LinksCount", links);
            row.addProperty("VideoCount", videos);
            answer.add(row);
        }
        return answer;
    }

    // query: SubjectSyllabusID (the chapter), StudentEnrollmentID (optional), apikey; the topics in order with the child's counts and their resources
    static Object getChapterTopics(JsonObject store, Map<String, String> params) {
        String student = params.getOrDefault("StudentEnrollmentID", "0");
        JsonArray answer = new JsonArray();
        for (JsonObject topic : topics(store, params.get("SubjectSyllabusID"))) {
            String topicId = topic.get("TopicId").getAsString();
            List<JsonObject> views = topicViews(store, student, topicId);
            JsonObject row = new JsonObject();
            row.addProperty("TopicId", topic.get("TopicId").getAsInt());
            row.addProperty("TopicName", topic.get("TopicName").getAsString());
            row.addProperty("Description", topic.get("Description").getAsString());
            row.addProperty("SequenceNo", topic.get("SequenceNo").getAsInt());
            row.addProperty("NotesCount", notes(store, student, topicId).size());
            row.addProperty("QuestionsCount", questions(store, topicId).size());
            row.addProperty("ViewCount", views.size());
            row.addProperty("TopicExerciseAnswerCount", answers(store, student, topicId).size());
            row.addProperty("ReadCount", views.isEmpty() ? 0 : 1);
            row.addProperty("LastReadOn", views.isEmpty() ? "" : views.get(views.size() - 1).get("StartDate").getAsString());
            row.add("Subtopics", topic.get("Subtopics").deepCopy());
            JsonArray files = new JsonArray(), links = new JsonArray(), videos = new JsonArray();
            for (JsonObject resource : SchoolServer.where(SchoolServer.list(store, "learning.resources"), "TopicId", topicId)) {
                int type = resource.get("Type").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("Id", resource.get("Id").getAsInt());
                item.addProperty("ViewCount", viewCount(store, resource));
                if (type == FILE) {
                    item.addProperty("TopicFileName", resource.get("FileName").getAsString());
                    item.addProperty("TopicFilePath", resource.get("FilePath").getAsString());
                    files.add(item);
                } else if (type == LINK) {
                    item.addProperty("LinkDescription", resource.get("FileName").getAsString());
                    item.addProperty("Link", resource.get("FilePath").getAsString());
                    links.add(item);
                } else if (type == VIDEO) {
                    item.addProperty("FileName", resource.get("FileName").getAsString());
                    item.addProperty("FilePath", resource.get("FilePath").getAsString());
                    videos.add(item);
                }
            }
            row.add("FileList", files);
            row.add("LinkList", links);
            row.add("VideoList", videos);
            answer.add(row);
        }
        return answer;
    }

    // query: TopicID, StudentEnrollmentID, apikey; the topic with its parts and items (files, links, videos, the teacher's notes)
    static Object getTopicContent(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonObject topic : SchoolServer.where(SchoolServer.list(store, "learning.topics"), "TopicId", params.get("TopicID"))) {
            JsonObject row = new JsonObject();
            row.addProperty("TopicName", topic.get("TopicName").getAsString());
            row.addProperty("TopicDescription", topic.get("Description").getAsString());
            row.addProperty("SequenceNo", topic.get("SequenceNo").getAsInt());
            row.addProperty("ExerciseTime", topic.get("ExerciseTime").getAsInt());
            row.add("SubTopics", topic.get("Subtopics").deepCopy());
            JsonArray data = new JsonArray();
            for (JsonObject resource : SchoolServer.where(SchoolServer.list(store, "learning.resources"), "TopicId", params.get("TopicID"))) {
                String typeName = typeName(resource.get("Type").getAsInt());
                if (typeName == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("Id", resource.get("Id").getAsInt());
                item.addProperty("TopicFileName", resource.get("FileName").getAsString());
                item.addProperty("TopicFilePath", resource.get("FilePath").getAsString());
                item.addProperty("ViewCount", viewCount(store, resource));
                item.addProperty("TypeName", typeName);
                item.addProperty("Description", resource.has("Description") ? resource.get("Description").getAsString() : "");
                data.add(item);
            }
            row.add("Data", data);
            answer.add(row);
        }
        return answer;
    }

    // query: OrganisationID, BranchID, AcademicYearID, ClassID, StudentEnrollmentID, Type, apikey; the class's subjects that have resources of the kind
    static Object getLearningContentSubjects(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonObject subject : classSubjects(store, params)) {
            List<JsonObject> one = new ArrayList<>();
            one.add(subject);
            if (!resources(store, one, Integer.parseInt(params.get("Type"))).isEmpty()) {
                answer.add(SchoolServer.without(subject, "ClassId", "AcademicYearId"));
            }
        }
        return answer;
    }

    // query: as GetLearningContentSubjects, and SubjectID; the subject's resources of the kind with their chapter, topic and views
    static Object getLearningContentBySubject(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonObject resource : SchoolServer.where(SchoolServer.list(store, "learning.resources"), "SubjectId", params.get("SubjectID"))) {
            if (resource.get("Type").getAsString().equals(params.get("Type"))) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", resource.get("Id").getAsInt());
                row.addProperty("ChapterId", resource.get("ChapterId").getAsInt());
                row.addProperty("TopicId", resource.get("TopicId").getAsInt());
                row.addProperty("FileName", resource.get("FileName").getAsString());
                row.addProperty("FilePath", resource.get("FilePath").getAsString());
                row.addProperty("Chapter", name(store, "learning.chapters", "ChapterId", resource.get("ChapterId").getAsString(), "ChapterName"));
                row.addProperty("Topic", name(store, "learning.topics", "TopicId", resource.get("TopicId").getAsString(), "TopicName"));
                row.addProperty("ViewCount", viewCount(store, resource));
                answer.add(row);
            }
        }
        return answer;
    }

    // form: StudentEnrollmentID, SubjectSyllabusID (the chapter), TopicID, StartDate, endDate, apikey; a reading of a topic
    static Object saveSubjectTopicsViewLog(JsonObject store, Map<String, String> params) {
        JsonObject view = new JsonObject();
        view.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        view.addProperty("ChapterId", Integer.parseInt(params.get("SubjectSyllabusID")));
        view.addProperty("TopicId", Integer.parseInt(params.get("TopicID")));
        view.addProperty("StartDate", params.get("StartDate"));
        view.addProperty("EndDate", params.getOrDefault("endDate", ""));
        SchoolServer.list(store, "learning.topicViews").add(view);
        return "Saved";
    }

    // form: StudentEnrollmentID, ResourceType (File, Link, Video, Note), SubjectGUID, ChapterID, TopicID, ResourceID, IsClosed (0 opened, 1 closed), apikey
    static Object saveFileViewLog(JsonObject store, Map<String, String> params) {
        JsonObject log = new JsonObject();
        log.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        log.addProperty("ResourceType", params.get("ResourceType"));
        log.addProperty("SubjectGUID", params.get("SubjectGUID"));
        log.addProperty("ChapterId", Integer.parseInt(params.get("ChapterID")));
        log.addProperty("TopicId", Integer.parseInt(params.get("TopicID")));
        log.addProperty("ResourceId", Integer.parseInt(params.get("ResourceID")));
        log.addProperty("IsClosed", Integer.parseInt(params.get("IsClosed")));
        SchoolServer.list(store, "learning.viewLogs").add(log);
        return "Saved";
    }

    // query: StudentEnrollmentID, TopicID, apikey; the child's notes on the topic
    static Object getLearningNotes(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonObject note : notes(store, params.get("StudentEnrollmentID"), params.get("TopicID"))) {
            JsonObject row = new JsonObject();
            row.addProperty("NoteId", note.get("NoteId").getAsInt());
            row.addProperty("Note", note.get("Note").getAsString());
            answer.add(row);
        }
        return answer;
    }

    // form: StudentEnrollmentID, SubjectGUID, SubjectSyllabusID, TopicID, Note, noteID (0 for a new note), apikey; the answer is shown as it is
    static Object saveLearningNotes(JsonObject store, Map<String, String> params) {
        JsonArray notes = SchoolServer.list(store, "learning.notes");
        if (!params.get("noteID").equals("0")) {
            List<JsonObject> found = SchoolServer.where(notes, "NoteId", params.get("noteID"));
            if (found.isEmpty() || !found.get(0).get("StudentEnrollmentId").getAsString().equals(params.get("StudentEnrollmentID"))) {
                return "Note not found";
            }
            found.get(0).addProperty("Note", params.get("Note"));
            return "Note updated successfully";
        }
        int next = 1;
        for (JsonElement note : notes) {
            next = Math.max(next, note.getAsJsonObject().get("NoteId").getAsInt() + 1);
        }
        JsonObject note = new JsonObject();
        note.addProperty("NoteId", next);
        note.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        note.addProperty("SubjectGUID", params.get("SubjectGUID"));
        note.addProperty("ChapterId", Integer.parseInt(params.get("SubjectSyllabusID")));
        note.addProperty("TopicId", Integer.parseInt(params.get("TopicID")));
        note.addProperty("Note", params.get("Note"));
        notes.add(note);
        return "Note saved successfully";
    }

    // form: NoteID, apikey
    static Object deleteLearningNotes(JsonObject store, Map<String, String> params) {
        JsonArray notes = SchoolServer.list(store, "learning.notes");
        List<JsonObject> found = SchoolServer.where(notes, "NoteId", params.get("NoteID"));
        if (found.isEmpty()) {
            return "Note not found";
        }
        notes.remove(found.get(0));
        return "Note deleted successfully";
    }

    // query: OrganisationID, ClassID, SubjectSyllabusID, TopicID, SubjectGUID, apikey; the topic's exercise in order (answers and explanations apart)
    static Object getTopicExerciseQuestions(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (JsonObject question : questions(store, params.get("TopicID"))) {
            answer.add(SchoolServer.without(question, "TopicId", "Explanation"));
        }
        return answer;
    }

    // form: OrganisationID, ClassID, SubjectSyllabusID, TopicID, SubjectGUID, StudentEnrollmentID, ExerciseNo, TopicExerciseID,
    // QuestionBankQuestionID, DifficultyLevel, CorrectAnswerNo, GivenAnswer ("0" none), Marks, UserID, apikey; a later answer to a question replaces the earlier
    static Object saveTopicExerciseAnswers(JsonObject store, Map<String, String> params) {
        JsonArray answers = SchoolServer.list(store, "learning.answers");
        for (JsonObject earlier : answers(store, params.get("StudentEnrollmentID"), params.get("TopicID"))) {
            if (earlier.get("TopicExerciseId").getAsString().equals(params.get("TopicExerciseID"))) {
                answers.remove(earlier);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        answer.addProperty("TopicId", Integer.parseInt(params.get("TopicID")));
        answer.addProperty("TopicExerciseId", Integer.parseInt(params.get("TopicExerciseID")));
        answer.addProperty("QuestionBankQuestionId", Integer.parseInt(params.get("QuestionBankQuestionID")));
        answer.addProperty("GivenAnswer", params.get("GivenAnswer"));
        answer.addProperty("Marks", Double.parseDouble(params.get("Marks")));
        answers.add(answer);
        return "Saved";
    }

    // query: OrganisationID, ClassID, SubjectSyllabusID, TopicID, SubjectGUID, StudentEnrollmentID, apikey; each question with the child's answer ("" none) and marks
    static Object getTopicExerciseAnswers(JsonObject store, Map<String, String> params) {
        List<JsonObject> given = answers(store, params.get("StudentEnrollmentID"), params.get("TopicID"));
        JsonArray answer = new JsonArray();
        for (JsonObject question : questions(store, params.get("TopicID"))) {
            JsonObject row = new JsonObject();
            row.addProperty("QuestionImage", question.get("QuestionImage").getAsString());
            row.addProperty("QuestionText", question.get("QuestionText").getAsString());
            row.addProperty("AnswerNo", question.get("AnswerNo").getAsString());
            row.addProperty("Explanation", question.get("Explanation").getAsString());
            row.addProperty("GivenAnswer", "");
            row.addProperty("Marks", 0);
            for (JsonObject saved : given) {
                if (saved.get("TopicExerciseId").getAsInt() == question.get("ExerciseId").getAsInt() && !saved.get("GivenAnswer").getAsString().equals("0")) {
                    row.addProperty("GivenAnswer", saved.get("GivenAnswer").getAsString());
                    row.addProperty("Marks", saved.get("Marks").getAsDouble());
                }
            }
            answer.add(row);
        }
        return answer;
    }

    // query: MasterClassID, StudentEnrollmentID, DBName; the class's packs that the child has (with the licence) or has not
    static Object coursePacks(JsonObject store, Map<String, String> params, boolean subscribed) {
        JsonArray result = new JsonArray();
        for (JsonObject pack : SchoolServer.where(SchoolServer.list(store, "learning.coursePacks"), "MasterClassId", params.get("MasterClassID"))) {
            JsonObject subscription = subscription(store, params.get("StudentEnrollmentID"), pack.get("CoursePackId").getAsString());
            if ((subscription != null) == subscribed) {
                JsonObject row = pack.deepCopy();
                if (subscription != null) {
                    row.addProperty("DesignmateLicenseId", subscription.get("DesignmateLicenseId").getAsInt());
                }
                result.add(row);
            }
        }
        return response(1, result);
    }

    // query: StudentEnrollmentID, AcademicYearID, MasterClassID, BranchID, OrganisationID, CoursePackID, DBName, Amount, EmailID;
    // a pending payment of a pack not yet bought, Result its id (the gateway's postData)
    static Object saveOnlinePaymentDetailsLearning(JsonObject store, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        List<JsonObject> packs = SchoolServer.where(SchoolServer.list(store, "learning.coursePacks"), "CoursePackId", params.get("CoursePackID"));
        if (packs.isEmpty() || subscription(store, params.get("StudentEnrollmentID"), params.get("CoursePackID")) != null) {
            answer.addProperty("Status", 0);
            answer.addProperty("Result", 0);
            return answer;
        }
        JsonArray payments = SchoolServer.list(store, "learning.payments");
        JsonObject payment = new JsonObject();
        payment.addProperty("Id", 4501 + payments.size());
        payment.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("StudentEnrollmentID")));
        payment.addProperty("AcademicYearId", Integer.parseInt(params.get("AcademicYearID")));
        payment.addProperty("CoursePackId", Integer.parseInt(params.get("CoursePackID")));
        payment.addProperty("MasterClassId", Integer.parseInt(params.get("MasterClassID")));
        payment.addProperty("DBName", params.get("DBName"));
        payment.addProperty("Amount", Double.parseDouble(params.get("Amount")));
        payment.addProperty("EmailID", params.get("EmailID"));
        payment.addProperty("TransactionStatus", "Pending");
        payments.add(payment);
        answer.addProperty("Status", 1);
        answer.addProperty("Result", payment.get("Id").getAsInt());
        return answer;
    }

    // the gateway's page for a pack: query postData (the payment's id). Not paid ("Failed", on to LearningPaymentCancel) unless
    // the test has set it to pay ("Success", the child gets the pack with a new licence, on to LearningPaymentSuccess)
    static Object gateway(JsonObject store, Map<String, String> params, SchoolServer server) {
        List<JsonObject> found = SchoolServer.where(SchoolServer.list(store, "learning.payments"), "Id", params.get("postData"));
        if (found.isEmpty()) {
            return page("This payment request is not valid.", server.url() + "LearningPaymentCancel?postData=" + params.get("postData"));
        }
        JsonObject payment = found.get(0);
        if (payment.get("TransactionStatus").getAsString().equals("Pending")) {
            if (server.gatewayPays()) {
                payment.addProperty("TransactionStatus", "Success");
                JsonArray subscriptions = SchoolServer.list(store, "learning.subscriptions");
                JsonObject subscription = new JsonObject();
                subscription.addProperty("StudentEnrollmentId", payment.get("StudentEnrollmentId").getAsInt());
                subscription.addProperty("CoursePackId", payment.get("CoursePackId").getAsInt());
                subscription.addProperty("DesignmateLicenseId", 9501 + subscriptions.size());
                subscriptions.add(subscription);
            } else {
                payment.addProperty("TransactionStatus", "Failed");
            }
        }
        String id = payment.get("Id").getAsString();
        if (payment.get("TransactionStatus").getAsString().equals("Success")) {
            return page("Your payment of Rs." + payment.get("Amount").getAsString() + " has been received.", server.url() + "LearningPaymentSuccess?postData=" + id);
        }
        return page("Your payment of Rs." + payment.get("Amount").getAsString() + " was not completed. No money has been taken.", server.url() + "LearningPaymentCancel?postData=" + id);
    }

    // query: postData; the school's result page that the gateway hands back to
    static Object resultPage(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = SchoolServer.where(SchoolServer.list(store, "learning.payments"), "Id", params.get("postData"));
        return page("Payment " + params.get("postData") + ": " + (found.isEmpty() ? "Failed" : found.get(0).get("TransactionStatus").getAsString()), null);
    }

    // query: CoursePackID; the pack's subjects with their topic counts
    static Object getCoursePackSubjects(JsonObject store, Map<String, String> params) {
        JsonArray result = new JsonArray();
        for (JsonObject link : SchoolServer.where(SchoolServer.list(store, "learning.coursePackSubjects"), "CoursePackId", params.get("CoursePackID"))) {
            for (JsonObject subject : SchoolServer.where(SchoolServer.list(store, "learning.designmateSubjects"), "SubjectId", link.get("SubjectId").getAsString())) {
                JsonObject row = subject.deepCopy();
                row.addProperty("TopicsCount", SchoolServer.where(SchoolServer.list(store, "learning.designmateTopics"), "SubjectId", subject.get("SubjectId").getAsString()).size());
                result.add(row);
            }
        }
        return response(1, result);
    }

    // query: MasterClassID; the class's demo topics with their subjects
    static Object getDesignMateDemo(JsonObject store, Map<String, String> params) {
        JsonArray result = new JsonArray();
        for (JsonObject topic : SchoolServer.where(SchoolServer.list(store, "learning.designmateTopics"), "MasterClassId", params.get("MasterClassID"))) {
            if (topic.get("IsDemo").getAsBoolean()) {
                result.add(topicRow(store, topic));
            }
        }
        return response(1, result);
    }

    // query: MasterClassID, SubjectID, DesignmateLicenseID; the subject's topics, only under a licence of a pack that has the subject (Status 0 otherwise)
    static Object getSubjectTopics(JsonObject store, Map<String, String> params) {
        boolean licensed = false;
        for (JsonObject subscription : SchoolServer.where(SchoolServer.list(store, "learning.subscriptions"), "DesignmateLicenseId", params.get("DesignmateLicenseID"))) {
            for (JsonObject link : SchoolServer.where(SchoolServer.list(store, "learning.coursePackSubjects"), "CoursePackId", subscription.get("CoursePackId").getAsString())) {
                licensed |= link.get("SubjectId").getAsString().equals(params.get("SubjectID"));
            }
        }
        JsonArray result = new JsonArray();
        if (!licensed) {
            return response(0, result);
        }
        for (JsonObject topic : SchoolServer.where(SchoolServer.list(store, "learning.designmateTopics"), "SubjectId", params.get("SubjectID"))) {
            if (topic.get("MasterClassId").getAsString().equals(params.get("MasterClassID"))) {
                result.add(topicRow(store, topic));
            }
        }
        return response(1, result);
    }

    // lookups

    private static List<JsonObject> classSubjects(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject subject : SchoolServer.where(SchoolServer.list(store, "learning.subjects"), "ClassId", params.get("ClassID"))) {
            if (subject.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                found.add(subject);
            }
        }
        return found;
    }

    private static List<JsonObject> chapters(JsonObject store, String subjectGUID) {
        return sorted(SchoolServer.where(SchoolServer.list(store, "learning.chapters"), "SubjectGUID", subjectGUID), "SequenceNo");
    }

    private static List<JsonObject> topics(JsonObject store, String chapterId) {
        return sorted(SchoolServer.where(SchoolServer.list(store, "learning.topics"), "ChapterId", chapterId), "SequenceNo");
    }

    private static List<JsonObject> questions(JsonObject store, String topicId) {
        return sorted(SchoolServer.where(SchoolServer.list(store, "learning.questions"), "TopicId", topicId), "ExerciseNo");
    }

    private static List<JsonObject> sorted(List<JsonObject> records, String field) {
        records.sort(Comparator.comparingInt(record -> record.get(field).getAsInt()));
        return records;
    }

    private static List<JsonObject> resources(JsonObject store, List<JsonObject> subjects, int type) {
        Set<String> ids = new HashSet<>();
        for (JsonObject subject : subjects) {
            ids.add(subject.get("SubjectId").getAsString());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : SchoolServer.list(store, "learning.resources")) {
            JsonObject resource = element.getAsJsonObject();
            if (resource.get("Type").getAsInt() == type && ids.contains(resource.get("SubjectId").getAsString())) {
                found.add(resource);
            }
        }
        return found;
    }

    private static String typeName(int type) {
        switch (type) {
            case FILE:
                return "File";
            case LINK:
                return "Link";
            case VIDEO:
                return "Video";
            case NOTE:
                return "Note";
            default:
                return null;
        }
    }

    // how many times a resource was opened
    private static int viewCount(JsonObject store, JsonObject resource) {
        int count = 0;
        for (JsonObject log : SchoolServer.where(SchoolServer.list(store, "learning.viewLogs"), "ResourceId", resource.get("Id").getAsString())) {
            count += log.get("IsClosed").getAsInt() == 0 ? 1 : 0;
        }
        return count;
    }

    private static List<JsonObject> topicViews(JsonObject store, String student, String topicId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject view : SchoolServer.where(SchoolServer.list(store, "learning.topicViews"), "TopicId", topicId)) {
            if (view.get("StudentEnrollmentId").getAsString().equals(student)) {
                found.add(view);
            }
        }
        return found;
    }

    private static List<JsonObject> notes(JsonObject store, String student, String topicId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject note : SchoolServer.where(SchoolServer.list(store, "learning.notes"), "TopicId", topicId)) {
            if (note.get("StudentEnrollmentId").getAsString().equals(student)) {
                found.add(note);
            }
        }
        return found;
    }

    private static List<JsonObject> answers(JsonObject store, String student, String topicId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject answer : SchoolServer.where(SchoolServer.list(store, "learning.answers"), "TopicId", topicId)) {
            if (answer.get("StudentEnrollmentId").getAsString().equals(student)) {
                found.add(answer);
            }
        }
        return found;
    }

    private static String name(JsonObject store, String list, String idField, String id, String nameField) {
        List<JsonObject> found = SchoolServer.where(SchoolServer.list(store, list), idField, id);
        return found.isEmpty() ? "" : found.get(0).get(nameField).getAsString();
    }

    private static JsonObject subscription(JsonObject store, String student, String coursePackId) {
        for (JsonObject subscription : SchoolServer.where(SchoolServer.list(store, "learning.subscriptions"), "CoursePackId", coursePackId)) {
            if (subscription.get("StudentEnrollmentId").getAsString().equals(student)) {
                return subscription;
            }
        }
        return null;
    }

    private static JsonObject topicRow(JsonObject store, JsonObject topic) {
        JsonObject row = new JsonObject();
        row.addProperty("TopicId", topic.get("TopicId").getAsInt());
        row.addProperty("TopicName", topic.get("TopicName").getAsString());
        row.addProperty("SubjectId", topic.get("SubjectId").getAsInt());
        row.addProperty("SubjectName", name(store, "learning.designmateSubjects", "SubjectId", topic.get("SubjectId").getAsString(), "SubjectName"));
        return row;
    }

    // DesignMate's envelope: Status, Message, Result
    private static JsonObject response(int status, JsonArray result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", status == 1 ? "Success" : "No data found");
        answer.add("Result", result);
        return answer;
    }

    private static SchoolServer.Html page(String text, String next) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Payment</title>");
        if (next != null) {
            html.append("<meta http-equiv=\"refresh\" content=\"0;url=").append(next).append("\">");
        }
        html.append("</head><body><h3>Payment</h3><p>").append(text).append("</p>");
        if (next != null) {
            html.append("<p><a id=\"next\" href=\"").append(next).append("\">Return to the school</a></p>");
        }
        return new SchoolServer.Html(html.append("</body></html>\n").toString());
    }
}
