/*
 * The school server's stand-in: parent concerns (categories, statuses, reasons for not being satisfied,
 * a child's tickets, raising one and accepting or re-opening a closed one), answered from the store's "concerns".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ConcernCalls {

    private ConcernCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetConcernTypeCategories", ConcernCalls::getConcernTypeCategories);
        routes.put("GetServiceTicketStatuses", (store, params) -> SchoolServer.list(store, "concerns.statuses").deepCopy());
        routes.put("GetServiceRequestReasons", (store, params) -> SchoolServer.list(store, "concerns.reasons").deepCopy());
        routes.put("GetServiceTicketsRaisings", ConcernCalls::getServiceTicketsRaisings);
        routes.put("SaveServiceTicketRaising", ConcernCalls::saveServiceTicketRaising);
        routes.put("UpdateServiceTicket", ConcernCalls::updateServiceTicket);
    }

    // query: OrganisationID, apikey
    static Object getConcernTypeCategories(JsonObject store, Map<String, String> params) {
        JsonArray categories = new JsonArray();
        for (JsonObject category : SchoolServer.where(SchoolServer.list(store, "concerns.categories"), "OrganisationID", params.get("OrganisationID"))) {
            categories.add(SchoolServer.without(category, "OrganisationID", "IsZonal"));
        }
        return categories;
    }

    // query: UserID, StudentEnrollmentID, StatusID (0 = all), apikey; newest first
    static Object getServiceTicketsRaisings(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ticket : SchoolServer.where(SchoolServer.list(store, "concerns.tickets"), "StudentEnrollmentID", params.get("StudentEnrollmentID"))) {
            String statusId = params.getOrDefault("StatusID", "0");
            if (ticket.get("UserID").getAsString().equals(params.get("UserID"))
                    && (statusId.equals("0") || ticket.get("StatusId").getAsString().equals(statusId))) {
                found.add(ticket);
            }
        }
        found.sort((a, b) -> b.get("ServiceRequestTicketID").getAsInt() - a.get("ServiceRequestTicketID").getAsInt());
        JsonArray tickets = new JsonArray();
        for (JsonObject ticket : found) {
            tickets.add(SchoolServer.without(ticket, "UserID", "StudentEnrollmentID", "OrganisationID", "StatusId", "ParentRemarks"));
        }
        return tickets;
    }

    // multipart: file, UserID, StudentEnrollmentID, OrganisationID, ServiceRequestID (the category), Message, apikey
    static Object saveServiceTicketRaising(JsonObject store, Map<String, String> params) {
        JsonObject category = null;
        for (JsonObject found : SchoolServer.where(SchoolServer.list(store, "concerns.categories"), "ConcernTypeCategoriesID", params.get("ServiceRequestID"))) {
            category = found;
        }
        if (category == null) {
            return "Concern category not found. Please try again.";
        }
        String message = params.get("Message");
        if (message == null || message.trim().isEmpty()) {
            return "Please enter your concern.";
        }
        JsonArray tickets = SchoolServer.list(store, "concerns.tickets");
        int id = MessageCalls.nextId(tickets, "ServiceRequestTicketID");
        String number = "GPS/PC/" + id;
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ServiceRequestTicketID", id);
        ticket.addProperty("UserID", Integer.parseInt(params.get("UserID")));
        ticket.addProperty("StudentEnrollmentID", Integer.parseInt(params.get("StudentEnrollmentID")));
        ticket.addProperty("OrganisationID", Integer.parseInt(params.get("OrganisationID")));
        ticket.add("ServiceRequestID", category.get("ConcernTypeCategoriesID"));
        ticket.add("ServiceName", category.get("ConcernTypeCategory1"));
        ticket.addProperty("TicketNumber", number);
        ticket.addProperty("CreatedDate", MessageCalls.now("dd-MMM-yyyy"));
        ticket.addProperty("Message", message.trim());
        ticket.addProperty("FileName", params.get("file") == null ? "" : SchoolServer.SERVER + "uploads/concerns/" + params.get("file"));
        ticket.addProperty("Status", "Open");
        ticket.addProperty("StatusId", 1);
        ticket.addProperty("ApprovedStatusID", 1);
        ticket.addProperty("Remarks", "");
        ticket.add("IsZonal", category.get("IsZonal"));
        ticket.addProperty("IsSatisfied", false);
        ticket.addProperty("NotSatisfiedReason", "");
        tickets.add(ticket);
        return "Your concern has been submitted. Reference number: " + number;
    }

    // form: UserID, ServiceRequestTicketID, IsSatisfied 1/0, NotSatisfiedReason, Remarks, apikey
    static Object updateServiceTicket(JsonObject store, Map<String, String> params) {
        for (JsonObject ticket : SchoolServer.where(SchoolServer.list(store, "concerns.tickets"), "ServiceRequestTicketID", params.get("ServiceRequestTicketID"))) {
            if (!ticket.get("UserID").getAsString().equals(params.get("UserID"))) {
                break;
            }
            String number = ticket.get("TicketNumber").getAsString();
            if (!ticket.get("Status").getAsString().equals("Closed") || ticket.get("IsSatisfied").getAsBoolean()) {
                return "Concern " + number + " is not awaiting your response.";
            }
            if ("1".equals(params.get("IsSatisfied"))) {
                ticket.addProperty("IsSatisfied", true);
                return "Thank you. Concern " + number + " is closed.";
            }
            ticket.addProperty("Status", "Open");
            ticket.addProperty("StatusId", 1);
            ticket.addProperty("ApprovedStatusID", 1);
            ticket.addProperty("NotSatisfiedReason", params.get("NotSatisfiedReason") == null ? "" : params.get("NotSatisfiedReason"));
            ticket.addProperty("ParentRemarks", params.get("Remarks") == null ? "" : params.get("Remarks"));
            return "Concern " + number + " has been re-opened.";
        }
        return "Concern not found.";
    }
}
