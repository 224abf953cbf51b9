/*
 * The school server's stand-in: the learning calls (the child's DesignMate class and database, by
 * SOAP), answered from the store's "learning".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class LearningCalls {

    private LearningCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetStudentDetails_Learning", LearningCalls::getStudentDetailsLearning);
    }

    // SOAP: StudentEnrollmentID, AcademicYearID, apikey; the result is the JSON text of the child's rows
    static Object getStudentDetailsLearning(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : SchoolServer.where(SchoolServer.list(store, "learning.students"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            rows.add(SchoolServer.without(row, "StudentEnrollmentId"));
        }
        return rows.toString();
    }
}
