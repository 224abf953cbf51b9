/*
 * The school server's stand-in: login and its security steps (parent login, password settings and
 * change, login OTP, forgotten password and user name), answered from the store's "users",
 * "settings", "otps" and "passwordRequests".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

final class LoginCalls {

    static final String PASSWORD_CHANGED = "Password Changed Successfully. Please Login with your new Password and Password sent to registered email.";

    private static final Random RANDOM = new Random();

    private LoginCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetParentLogin", LoginCalls::getParentLogin);
        routes.put("GetChangePasswordSettings", LoginCalls::getChangePasswordSettings);
        routes.put("GetChangePassword", LoginCalls::getChangePassword);
        routes.put("SendOTPForParentLogin", LoginCalls::sendOtpForParentLogin);
        routes.put("ForgotPassword", LoginCalls::forgotPassword);
        routes.put("ForgotUsername", LoginCalls::forgotUsername);
    }

    // form: username, pwd, OrganisationID, device_type, device_id, device_token, usercurrentversion, packagename, apikey
    static Object getParentLogin(JsonObject store, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonObject user = SchoolServer.findUser(store, params.get("username"));
        if (user == null || !user.get("Password").getAsString().equals(params.get("pwd"))) {
            reply.addProperty("Status", 0);
            reply.addProperty("Message", "Invalid Username or Password");
            reply.add("Data", JsonNull.INSTANCE);
            return reply;
        }
        String minVersion = store.getAsJsonObject("settings").get("MinAppVersion").getAsString();
        if (compareVersions(params.get("usercurrentversion"), minVersion) < 0) {
            reply.addProperty("Status", -1);
            reply.addProperty("Message", "A newer version of the app is available. Please update to continue.");
            reply.add("Data", JsonNull.INSTANCE);
            return reply;
        }
        user.addProperty("DeviceID", params.getOrDefault("device_id", ""));
        user.addProperty("DeviceToken", params.getOrDefault("device_token", ""));
        String alert = user.has("AlertMessage") ? user.get("AlertMessage").getAsString() : "";
        reply.addProperty("Status", alert.isEmpty() ? 1 : 2);
        reply.addProperty("Message", alert.isEmpty() ? "Login Successful" : alert);
        reply.add("Data", user.getAsJsonObject("Login").deepCopy());
        return reply;
    }

    // an empty or missing version counts as current
    static int compareVersions(String version, String minimum) {
        if (version == null || version.trim().isEmpty()) {
            return 0;
        }
        String[] a = version.trim().split("\\.");
        String[] b = minimum.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    // query: OrganisationID, UserTypeID, apikey
    static Object getChangePasswordSettings(JsonObject store, Map<String, String> params) {
        JsonArray settings = SchoolServer.list(store, "settings.ChangePassword");
        for (JsonObject setting : SchoolServer.where(settings, "OrganisationID", params.get("OrganisationID"))) {
            if (setting.get("UserTypeID").getAsString().equals(params.get("UserTypeID"))) {
                return SchoolServer.without(setting, "OrganisationID", "UserTypeID");
            }
        }
        return JsonNull.INSTANCE;
    }

    // form: username, CurrentPassword, NewPassword, ConfirmPassword, apikey
    static Object getChangePassword(JsonObject store, Map<String, String> params) {
        JsonObject user = SchoolServer.findUser(store, params.get("username"));
        if (user == null || !user.get("Password").getAsString().equals(params.get("CurrentPassword"))) {
            return "Invalid Username or Current Password";
        }
        String newPassword = params.get("NewPassword");
        if (newPassword == null || !newPassword.equals(params.get("ConfirmPassword"))) {
            return "New Password and Confirm Password do not match";
        }
        user.addProperty("Password", newPassword);
        user.getAsJsonObject("Login").addProperty("IsChangePassword", 0);
        return PASSWORD_CHANGED;
    }

    // form: UserID, EmailID, MobileNumber, OrganisationID, StudentEnrollmentID, apikey; answers the OTP itself
    static Object sendOtpForParentLogin(JsonObject store, Map<String, String> params) {
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sent = new JsonObject();
        sent.addProperty("UserId", params.get("UserID"));
        sent.addProperty("StudentEnrollmentId", params.get("StudentEnrollmentID"));
        sent.addProperty("EmailID", params.getOrDefault("EmailID", ""));
        sent.addProperty("MobileNumber", params.getOrDefault("MobileNumber", ""));
        sent.addProperty("OTP", otp);
        SchoolServer.list(store, "otps").add(sent);
        return otp;
    }

    // form: username, apikey
    static Object forgotPassword(JsonObject store, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonObject user = SchoolServer.findUser(store, params.get("username"));
        if (user == null) {
            reply.addProperty("bit", 0);
            reply.addProperty("msg", "Invalid Username");
            return reply;
        }
        JsonObject request = new JsonObject();
        request.addProperty("UserName", user.get("UserName").getAsString());
        SchoolServer.list(store, "passwordRequests").add(request);
        reply.addProperty("bit", 1);
        reply.addProperty("msg", "Your password has been sent to your registered Email ID and Mobile Number.");
        return reply;
    }

    // form: MobileNumber, apikey
    static Object forgotUsername(JsonObject store, Map<String, String> params) {
        String mobile = params.getOrDefault("MobileNumber", "").trim();
        JsonArray found = new JsonArray();
        for (JsonElement element : SchoolServer.list(store, "users")) {
            JsonObject login = element.getAsJsonObject().getAsJsonObject("Login");
            if (!mobile.isEmpty() && (mobile.equals(login.get("FatherPhone").getAsString())
                    || mobile.equals(login.get("MotherPhone").getAsString()))) {
                JsonObject details = new JsonObject();
                details.addProperty("FatherEmailID", login.get("FatherEmail").getAsString());
                details.addProperty("MotherEmailID", login.get("MotherEmail").getAsString());
                details.addProperty("UserID", login.get("UserId").getAsInt());
                found.add(details);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("bit", found.size() > 0 ? 1 : 0);
        reply.add("data11", found);
        return reply;
    }
}
