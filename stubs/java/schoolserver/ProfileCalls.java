/*
 * The school server's stand-in: a student's profile and its edits, and the account's children
 * (siblings to add, add, remove), answered from the store's "students", "users" (each account's
 * "LinkedStudentEnrollmentIds", its main child first) and "settings.StudentEdit".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProfileCalls {

    private ProfileCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetStudentProfile", ProfileCalls::getStudentProfile);
        routes.put("GetStudentEditSettings", ProfileCalls::getStudentEditSettings);
        routes.put("SaveStudentProfileDetails", ProfileCalls::saveStudentProfileDetails);
        routes.put("getStudentSiblingsToAdd", ProfileCalls::getStudentSiblingsToAdd);
        routes.put("addStudentSiblingAccount", ProfileCalls::addStudentSiblingAccount);
        routes.put("RemoveStudentSiblingAccount", ProfileCalls::removeStudentSiblingAccount);
    }

    // query: UserID, apikey; an account's user id gives all its children (main child first), a child's own user id that child
    static Object getStudentProfile(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : SchoolServer.list(store, "users")) {
            JsonObject account = element.getAsJsonObject();
            if (account.getAsJsonObject("Login").get("UserId").getAsString().equals(params.get("UserID"))) {
                for (JsonObject child : children(store, account)) {
                    rows.add(child.deepCopy());
                }
                return rows;
            }
        }
        for (JsonObject student : SchoolServer.where(SchoolServer.list(store, "students"), "UserId", params.get("UserID"))) {
            rows.add(student.deepCopy());
        }
        return rows;
    }

    // query: StudentEnrollmentID, OrganisationID, apikey; the school's editable fields with the student's present values
    static Object getStudentEditSettings(JsonObject store, Map<String, String> params) {
        JsonArray fields = new JsonArray();
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        if (student == null) {
            return fields;
        }
        for (JsonObject setting : SchoolServer.where(SchoolServer.list(store, "settings.StudentEdit"), "OrganisationID", params.get("OrganisationID"))) {
            JsonObject field = SchoolServer.without(setting, "OrganisationID");
            JsonElement value = student.get(setting.get("ColumnName").getAsString());
            field.addProperty("ActualData", value == null || value.isJsonNull() ? "" : value.getAsString());
            fields.add(field);
        }
        return fields;
    }

    // form: StudentEnrollmentID, EntryGroupType, tabledata (JSON array of TableName, ColumnName, Value), apikey
    static Object saveStudentProfileDetails(JsonObject store, Map<String, String> params) {
        JsonObject student = student(store, params.get("StudentEnrollmentID"));
        if (student == null) {
            return "Invalid Student";
        }
        JsonArray values = JsonParser.parseString(params.getOrDefault("tabledata", "[]")).getAsJsonArray();
        for (JsonElement element : values) {
            String column = element.getAsJsonObject().get("ColumnName").getAsString();
            if (!isEditable(store, params.get("EntryGroupType"), column)) {
                return column + " can not be edited";
            }
        }
        for (JsonElement element : values) {
            JsonObject value = element.getAsJsonObject();
            student.addProperty(value.get("ColumnName").getAsString(), value.get("Value").getAsString());
        }
        return "Profile details updated successfully";
    }

    // query: BranchID, StudentEnrollmentID (the main child), AcademicYearID, OrganisationID, apikey
    static Object getStudentSiblingsToAdd(JsonObject store, Map<String, String> params) {
        JsonArray siblings = new JsonArray();
        JsonObject main = student(store, params.get("StudentEnrollmentID"));
        JsonObject account = account(store, params.get("StudentEnrollmentID"));
        if (main == null || account == null) {
            return siblings;
        }
        // the main child's branch: the app sends its BranchIdKey, which is 0 until a child is chosen
        for (JsonObject student : SchoolServer.where(SchoolServer.list(store, "students"), "BranchId", main.get("BranchId").getAsString())) {
            if (isSibling(main, student) && !isLinked(account, student)) {
                JsonObject sibling = new JsonObject();
                sibling.addProperty("FullName", student.get("FullName").getAsString());
                sibling.addProperty("ClassName", student.get("ClassName").getAsString());
                sibling.addProperty("Section", student.get("Section").getAsString());
                sibling.addProperty("StudentEnrollmentID", student.get("StudentEnrollmentId").getAsString());
                siblings.add(sibling);
            }
        }
        return siblings;
    }

    // form: StudentEnrollmentID (the main child), SiblingStudentEnrollmentID, OrganisationID, PackageName, apikey
    static Object addStudentSiblingAccount(JsonObject store, Map<String, String> params) {
        JsonObject main = student(store, params.get("StudentEnrollmentID"));
        JsonObject account = account(store, params.get("StudentEnrollmentID"));
        JsonObject sibling = student(store, params.get("SiblingStudentEnrollmentID"));
        if (main == null || account == null || sibling == null) {
            return "Invalid Student";
        }
        String name = sibling.get("FullName").getAsString();
        if (isLinked(account, sibling)) {
            return name + " is already linked to this account";
        }
        if (!isSibling(main, sibling) || !main.get("BranchId").equals(sibling.get("BranchId"))) {
            return name + " is not a sibling of " + main.get("FullName").getAsString();
        }
        account.getAsJsonArray("LinkedStudentEnrollmentIds").add(sibling.get("StudentEnrollmentId"));
        return name + " has been added as a sibling account successfully";
    }

    // form: StudentEnrollmentID (the main child), SiblingStudentEnrollmentID, OrganisationID, apikey
    static Object removeStudentSiblingAccount(JsonObject store, Map<String, String> params) {
        JsonObject account = account(store, params.get("StudentEnrollmentID"));
        JsonObject sibling = student(store, params.get("SiblingStudentEnrollmentID"));
        if (account == null || sibling == null) {
            return "Invalid Student";
        }
        String name = sibling.get("FullName").getAsString();
        if (params.get("SiblingStudentEnrollmentID").equals(params.get("StudentEnrollmentID"))) {
            return name + " is the main student of this account and can not be removed";
        }
        JsonArray linked = account.getAsJsonArray("LinkedStudentEnrollmentIds");
        for (int i = 0; i < linked.size(); i++) {
            if (linked.get(i).getAsString().equals(params.get("SiblingStudentEnrollmentID"))) {
                linked.remove(i);
                return name + " has been removed from this account";
            }
        }
        return name + " is not linked to this account";
    }

    static JsonObject student(JsonObject store, String studentEnrollmentId) {
        List<JsonObject> found = SchoolServer.where(SchoolServer.list(store, "students"), "StudentEnrollmentId", studentEnrollmentId);
        return found.isEmpty() ? null : found.get(0);
    }

    // the account whose main child this is
    static JsonObject account(JsonObject store, String mainStudentEnrollmentId) {
        for (JsonElement element : SchoolServer.list(store, "users")) {
            JsonObject account = element.getAsJsonObject();
            if (account.getAsJsonObject("Login").get("StudentEnrollmentId").getAsString().equals(mainStudentEnrollmentId)) {
                return account;
            }
        }
        return null;
    }

    // the account's children, its main child first
    private static List<JsonObject> children(JsonObject store, JsonObject account) {
        String mainId = account.getAsJsonObject("Login").get("StudentEnrollmentId").getAsString();
        List<JsonObject> children = new ArrayList<>();
        children.add(student(store, mainId));
        for (JsonElement id : account.getAsJsonArray("LinkedStudentEnrollmentIds")) {
            if (!id.getAsString().equals(mainId)) {
                children.add(student(store, id.getAsString()));
            }
        }
        return children;
    }

    // another student with the father's or the mother's phone number
    private static boolean isSibling(JsonObject main, JsonObject other) {
        return !main.get("StudentEnrollmentId").equals(other.get("StudentEnrollmentId"))
                && (main.get("FatherPhone").equals(other.get("FatherPhone")) || main.get("MotherPhone").equals(other.get("MotherPhone")));
    }

    private static boolean isLinked(JsonObject account, JsonObject student) {
        return account.getAsJsonArray("LinkedStudentEnrollmentIds").contains(student.get("StudentEnrollmentId"));
    }

    // a column that the edit settings allow in that group
    private static boolean isEditable(JsonObject store, String entryGroupType, String column) {
        for (JsonObject setting : SchoolServer.where(SchoolServer.list(store, "settings.StudentEdit"), "EntryGroupType", entryGroupType)) {
            if (setting.get("ColumnName").getAsString().equals(column)) {
                return true;
            }
        }
        return false;
    }
}
