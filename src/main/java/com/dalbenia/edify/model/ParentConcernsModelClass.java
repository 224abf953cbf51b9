/*
 * Holds one service-request ticket parsed by Gson, with public fields and getters for most of
 * them. Status arrives as text while approvedStatusId is a number, and both are kept as sent.
 * approvedStatusId, serviceRequestId and notSatisfiedReason have no getters and are reachable only
 * through the public fields. The created date stays a string, so sorting or formatting needs
 * parsing by the caller.
 */
package com.dalbenia.edify.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentConcernsModelClass {

    @SerializedName("ServiceRequestTicketID")
    @Expose
    public int serviceRequestTicketId;

    @SerializedName("CreatedDate")
    @Expose
    public String createdDate;

    @SerializedName("ServiceName")
    @Expose
    public String serviceName;

    @SerializedName("TicketNumber")
    @Expose
    public String ticketNumber;

    @SerializedName("Status")
    @Expose
    public String status;

    @SerializedName("Remarks")
    @Expose
    public String remarks;

    @SerializedName("Message")
    @Expose
    public String message;

    /**
     * Booleans default to false when their key is missing, so an absent IsSatisfied reads as not
     * satisfied.
     */
    @SerializedName("IsZonal")
    @Expose
    public boolean isZonal;

    /**
     * Null when the JSON has no FileName key, so callers showing an attachment must check for it.
     */
    @SerializedName("FileName")
    @Expose
    public String fileName;

    @SerializedName("IsSatisfied")
    @Expose
    public boolean isSatisfied;

    @SerializedName("ApprovedStatusID")
    @Expose
    public int approvedStatusId;

    @SerializedName("ServiceRequestID")
    @Expose
    public int serviceRequestId;

    @SerializedName("NotSatisfiedReason")
    @Expose
    public String notSatisfiedReason;

    public int getServiceRequestTicketId() {
        return serviceRequestTicketId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMessage() {
        return message;
    }

    public boolean isZonal() {
        return isZonal;
    }

    public boolean isSatisfied() {
        return isSatisfied;
    }

    public String getFileName() {
        return fileName;
    }
}
