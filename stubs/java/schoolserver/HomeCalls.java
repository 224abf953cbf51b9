/*
 * The school server's stand-in: the home screen's calls (a child's inactive menus, a parent's
 * notifications), answered from the store's "menus.inactive" and "notifications".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeCalls {

    private HomeCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetStudentInActiveMenusNew", HomeCalls::getStudentInActiveMenusNew);
        routes.put("GetStudentNotifications", HomeCalls::getStudentNotifications);
    }

    // query: StudentEnrollmentID, UserID, DeviceInfo, DeviceID, DeviceType, UserName, apikey
    static Object getStudentInActiveMenusNew(JsonObject store, Map<String, String> params) {
        JsonArray menus = new JsonArray();
        for (JsonObject menu : SchoolServer.where(SchoolServer.list(store, "menus.inactive"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            menus.add(SchoolServer.without(menu, "StudentEnrollmentId"));
        }
        return menus;
    }

    // query: UserID, apikey; each notification's Category (General, Attendance, Transport) picks its list
    static Object getStudentNotifications(JsonObject store, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        reply.add("General", new JsonArray());
        reply.add("Attendance", new JsonArray());
        reply.add("Transport", new JsonArray());
        for (JsonObject notification : SchoolServer.where(SchoolServer.list(store, "notifications"), "UserId", params.get("UserID"))) {
            String category = notification.get("Category").getAsString();
            if (reply.has(category)) {
                reply.getAsJsonArray(category).add(SchoolServer.without(notification, "UserId", "Category"));
            }
        }
        return reply;
    }
}
