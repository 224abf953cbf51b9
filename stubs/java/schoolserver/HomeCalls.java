/*
 * The school server's stand-in: the home screen's calls (a child's inactive menus and badge counts,
 * the school's menus and favourites in a language, the languages to change to, a parent's
 * notifications), answered from the store's "menus", "settings" and "notifications".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeCalls {

    private HomeCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetStudentInActiveMenusNew", HomeCalls::getStudentInActiveMenusNew);
        routes.put("GetStudentNotifications", HomeCalls::getStudentNotifications);
        routes.put("GetStudentBadgeCounts", HomeCalls::getStudentBadgeCounts);
        routes.put("GetMenuList", HomeCalls::getMenuList);
        routes.put("GetFavouriteMenuList", HomeCalls::getFavouriteMenuList);
        routes.put("GetLanguagesToChange", HomeCalls::getLanguagesToChange);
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

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, apikey
    static Object getStudentBadgeCounts(JsonObject store, Map<String, String> params) {
        for (JsonObject counts : SchoolServer.where(SchoolServer.list(store, "menus.badgeCounts"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            return SchoolServer.without(counts, "StudentEnrollmentId");
        }
        return JsonNull.INSTANCE;
    }

    // query: OrganisationID, UserTypeID, BranchID, LanguageID, apikey; each module with its menus ("data")
    static Object getMenuList(JsonObject store, Map<String, String> params) {
        String language = language(params);
        int visitorManagement = 0;
        for (JsonObject setting : SchoolServer.where(SchoolServer.list(store, "settings.VisitorManagement"), "OrganisationID", params.get("OrganisationID"))) {
            visitorManagement = setting.get("isvisitormngt_enable").getAsInt();
        }
        JsonArray modules = new JsonArray();
        for (JsonObject module : SchoolServer.where(SchoolServer.list(store, "menus.modules"), "OrganisationID", params.get("OrganisationID"))) {
            JsonObject reply = new JsonObject();
            reply.addProperty("ModuleID", module.get("ModuleID").getAsInt());
            reply.addProperty("ModuleName", title(module.getAsJsonObject("ModuleName"), language));
            reply.addProperty("isvisitormngt_enable", visitorManagement);
            JsonArray menus = new JsonArray();
            for (JsonElement menu : module.getAsJsonArray("Menus")) {
                menus.add(menu(menu.getAsJsonObject(), language));
            }
            reply.add("data", menus);
            modules.add(reply);
        }
        return modules;
    }

    // query: as GetMenuList; the menus flagged "Favourite", in menu order
    static Object getFavouriteMenuList(JsonObject store, Map<String, String> params) {
        String language = language(params);
        JsonArray favourites = new JsonArray();
        for (JsonObject module : SchoolServer.where(SchoolServer.list(store, "menus.modules"), "OrganisationID", params.get("OrganisationID"))) {
            for (JsonObject menu : SchoolServer.where(module.getAsJsonArray("Menus"), "Favourite", "true")) {
                favourites.add(menu(menu, language));
            }
        }
        return favourites;
    }

    // query: OrganisationID, StudentEnrollmentID, apikey
    static Object getLanguagesToChange(JsonObject store, Map<String, String> params) {
        JsonArray languages = new JsonArray();
        for (JsonObject language : SchoolServer.where(SchoolServer.list(store, "settings.Languages"), "OrganisationID", params.get("OrganisationID"))) {
            languages.add(SchoolServer.without(language, "OrganisationID"));
        }
        return languages;
    }

    // LanguageID 0 (none chosen yet) is English, 3
    private static String language(Map<String, String> params) {
        String language = params.getOrDefault("LanguageID", "0");
        return language.isEmpty() || language.equals("0") ? "3" : language;
    }

    // a title stored per language id; English where the language has none
    private static String title(JsonObject titles, String language) {
        return (titles.has(language) ? titles.get(language) : titles.get("3")).getAsString();
    }

    private static JsonObject menu(JsonObject menu, String language) {
        JsonObject reply = SchoolServer.without(menu, "Favourite");
        reply.addProperty("MenuTitle", title(menu.getAsJsonObject("MenuTitle"), language));
        return reply;
    }
}
