/*
 * The school server's stand-in: the fee calls (a child's years, dues, offers, details, receipts and
 * online payments) and the payment gateway's pages, answered from the store's "fees": "dues" (one
 * line a child, year, instalment and fee type: Amount, Concession, Fine) and "receipts" (the lines
 * paid), from which every balance is worked out (Amount - paid - Concession); "payments" holds the
 * online payment requests, which the gateway marks "Failed" unless a test has set it to pay.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeeCalls {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a");

    private FeeCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes, SchoolServer server) {
        routes.put("GetAcademicYearClasses", FeeCalls::getAcademicYearClasses);
        routes.put("GetFeePayOfferDetails", FeeCalls::getFeePayOfferDetails);
        routes.put("GetStudentFeeDueDetails", FeeCalls::getStudentFeeDueDetails);
        routes.put("GetStudentFeeDueDetailsFeeAccountWise", FeeCalls::getStudentFeeDueDetailsFeeAccountWise);
        routes.put("GetStudentFeeTypeOfferDetails", FeeCalls::getStudentFeeTypeOfferDetails);
        routes.put("getTermsAndConditions", FeeCalls::getTermsAndConditions);
        routes.put("GetFeeTypeWiseFeeDetails", FeeCalls::getFeeTypeWiseFeeDetails);
        routes.put("GetInstallmentWiseFeeDetails", FeeCalls::getInstallmentWiseFeeDetails);
        routes.put("GetDueMonthWiseFeeDetails", FeeCalls::getDueMonthWiseFeeDetails);
        routes.put("GetViewTransactionsStatus", FeeCalls::getViewTransactionsStatus);
        routes.put("GetViewTransactions", FeeCalls::getViewTransactions);
        routes.put("SendFeeReceipt", FeeCalls::sendFeeReceipt);
        routes.put("GetPaymentGateWays", FeeCalls::getPaymentGateWays);
        routes.put("GetImpressAccountDetailsResult", FeeCalls::getImpressAccountDetailsResult);
        routes.put("getPayOnlineWithStatusChecking", (store, params) -> payOnlineWithStatusChecking(store, params, "Fee"));
        routes.put("getPayOnlineResult", FeeCalls::getPayOnlineResult);
        routes.put("getPayOnlineWithStatusCheckingSchoolStoreResult", (store, params) -> payOnlineWithStatusChecking(store, params, "SchoolStore"));
        // the gateway's pages: the app opens <payonline_url>/OnlinePayment_App.aspx?postData=<request key>
        routes.put("OnlinePayment_App.aspx", (store, params) -> gateway(store, params, server));
        routes.put("PaymentSuccess", FeeCalls::resultPage);
        routes.put("PaymentCancel", FeeCalls::resultPage);
    }

    // query: StudentEnrollmentID, BranchID, apikey; the child's years in the branch, the present one first
    static Object getAcademicYearClasses(JsonObject store, Map<String, String> params) {
        JsonArray years = new JsonArray();
        JsonObject student = ProfileCalls.student(store, params.get("StudentEnrollmentID"));
        if (student == null || !student.get("BranchId").getAsString().equals(params.get("BranchID"))) {
            return years;
        }
        List<JsonObject> classes = new ArrayList<>();
        JsonObject present = new JsonObject();
        present.addProperty("AcademicYearID", student.get("AcademicYearId").getAsInt());
        present.addProperty("ClassID", student.get("ClassId").getAsInt());
        present.addProperty("ClassName", student.get("ClassName").getAsString());
        present.addProperty("SectionID", 0);
        present.addProperty("Section", student.get("Section").getAsString());
        present.addProperty("BranchSectionID", student.get("BranchSectionId").getAsInt());
        classes.add(present);
        for (JsonObject past : SchoolServer.where(SchoolServer.list(store, "fees.pastClasses"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            classes.add(SchoolServer.without(past, "StudentEnrollmentId"));
        }
        for (JsonObject year : classes) {
            String ay = year.get("AcademicYearID").getAsString();
            for (JsonObject name : SchoolServer.where(SchoolServer.list(store, "fees.academicYears"), "AcademicYearID", ay)) {
                year.addProperty("AcademicYear", name.get("AcademicYear").getAsString());
            }
            // what the child still owes for the years before this one
            double previous = 0;
            for (JsonObject due : SchoolServer.where(SchoolServer.list(store, "fees.dues"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
                if (due.get("AcademicYearID").getAsInt() < year.get("AcademicYearID").getAsInt()) {
                    previous += balance(store, due) + fine(store, due);
                }
            }
            year.addProperty("PrevBalance", previous);
            years.add(year);
        }
        return years;
    }

    // query: OrganisationID, AcademicYearID, BranchID, apikey
    static Object getFeePayOfferDetails(JsonObject store, Map<String, String> params) {
        JsonArray offers = new JsonArray();
        for (JsonObject offer : offers(store, params.get("AcademicYearID"))) {
            if (offer.get("OrganisationID").getAsString().equals(params.get("OrganisationID"))
                    && offer.get("BranchId").getAsString().equals(params.get("BranchID"))) {
                offers.add(SchoolServer.without(offer, "OrganisationID", "BranchId", "AcademicYearID", "ConcessionPercentage", "FeeTypeIds"));
            }
        }
        return offers;
    }

    // query: StudentEnrollmentID, AcademicYearID, ClassID, apikey; one row a fee account, each with the overall balance
    static Object getStudentFeeDueDetails(JsonObject store, Map<String, String> params) {
        List<JsonObject> dues = dues(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID"));
        double overall = 0;
        for (JsonObject due : dues) {
            overall += balance(store, due);
        }
        JsonArray accounts = new JsonArray();
        for (JsonElement element : SchoolServer.list(store, "fees.accounts")) {
            JsonObject account = element.getAsJsonObject();
            List<JsonObject> accountDues = new ArrayList<>();
            for (JsonObject due : dues) {
                if (feeType(store, due).get("FeeAccountId").equals(account.get("FeeAccountId"))) {
                    accountDues.add(due);
                }
            }
            if (accountDues.isEmpty()) {
                continue;
            }
            double accountBalance = 0;
            double immediate = 0;
            for (JsonObject due : accountDues) {
                accountBalance += balance(store, due);
                if (balance(store, due) > 0 && !date(dueDate(store, due)).isAfter(LocalDate.now())) {
                    immediate += balance(store, due);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("OverAllBalance", overall);
            row.addProperty("FeeAccountId", account.get("FeeAccountId").getAsInt());
            row.addProperty("FeeAccount", account.get("FeeAccount").getAsString());
            row.addProperty("FeeAccountBalance", accountBalance);
            row.addProperty("ImmediateBalance", immediate);
            row.addProperty("DueDate", nextDueDate(store, accountDues));
            JsonArray types = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> byType : group(accountDues, "FeeTypeId").entrySet()) {
                double amount = 0;
                double typeBalance = 0;
                JsonArray installments = new JsonArray();
                for (JsonObject due : byType.getValue()) {
                    amount += due.get("Amount").getAsDouble();
                    typeBalance += balance(store, due);
                    JsonObject installment = new JsonObject();
                    installment.addProperty("FeeInstallmentName", installment(store, due).get("InstallmentName").getAsString());
                    installment.addProperty("TotalBalance", balance(store, due));
                    installments.add(installment);
                }
                JsonObject type = new JsonObject();
                type.addProperty("FeeType", feeType(store, byType.getValue().get(0)).get("FeeType").getAsString());
                type.addProperty("DueDate", nextDueDate(store, byType.getValue()));
                type.addProperty("FeeTypeAmount", amount);
                type.addProperty("TotalBalance", typeBalance);
                type.add("FeeInstallments", installments);
                types.add(type);
            }
            row.add("FeeTypes", types);
            accounts.add(row);
        }
        return accounts;
    }

    // query: StudentEnrollmentID, AcademicYearID, ClassID, FeeAccountID, apikey; the instalments with something to pay
    static Object getStudentFeeDueDetailsFeeAccountWise(JsonObject store, Map<String, String> params) {
        JsonArray installments = new JsonArray();
        List<JsonObject> unpaid = new ArrayList<>();
        for (JsonObject due : dues(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID"))) {
            if (feeType(store, due).get("FeeAccountId").getAsString().equals(params.get("FeeAccountID"))
                    && balance(store, due) + fine(store, due) > 0) {
                unpaid.add(due);
            }
        }
        for (List<JsonObject> installmentDues : group(unpaid, "InstallmentId").values()) {
            JsonObject installment = installment(store, installmentDues.get(0));
            JsonObject row = new JsonObject();
            row.addProperty("InstallmentName", installment.get("InstallmentName").getAsString());
            row.addProperty("DueDate1", installment.get("DueDate").getAsString());
            row.addProperty("FreezeBit", installment.get("FreezeBit").getAsInt());
            JsonArray lines = new JsonArray();
            for (JsonObject due : installmentDues) {
                JsonObject type = feeType(store, due);
                JsonObject line = new JsonObject();
                line.addProperty("DueDate", installment.get("DueDate").getAsString());
                line.addProperty("FeeType", type.get("FeeType").getAsString());
                line.addProperty("InstallmentName", installment.get("InstallmentName").getAsString());
                line.addProperty("FeeAccountId", type.get("FeeAccountId").getAsString());
                line.addProperty("Balance", amount(balance(store, due)));
                line.addProperty("FineAmount", amount(fine(store, due)));
                line.addProperty("AssignFeeTypeId", due.get("AssignFeeTypeId").getAsString());
                line.addProperty("FeeTypeId", type.get("FeeTypeId").getAsInt());
                line.addProperty("InstallmentId", due.get("InstallmentId").getAsString());
                line.addProperty("AmountToBePaid", amount(due.get("Amount").getAsDouble()));
                line.addProperty("Concession", amount(due.get("Concession").getAsDouble()));
                line.addProperty("AmountPaid", amount(paid(store, due, "Fee")));
                line.addProperty("FeePlanFeeTypeID", due.get("FeePlanFeeTypeID").getAsString());
                line.addProperty("FeeInstallmentStudentID", due.get("FeeInstallmentStudentID").getAsString());
                line.addProperty("OccuranceID", due.get("InstallmentId").getAsString());
                line.addProperty("FineStatus", fine(store, due) > 0 ? "1" : "0");
                line.addProperty("PostponedDate", "");
                line.addProperty("FeeAccountName", account(store, type).get("FeeAccount").getAsString());
                line.addProperty("PType", type.get("PType").getAsInt());
                line.addProperty("IsTransportFee", type.get("IsTransportFee").getAsBoolean());
                line.addProperty("GstPercentage", type.get("GstPercentage").getAsDouble());
                line.addProperty("TaxName", type.get("TaxName").getAsString());
                lines.add(line);
            }
            row.add("FeeDuesDetails", lines);
            installments.add(row);
        }
        return installments;
    }

    // query: StudentEnrollmentID, AcademicYearID, ClassID, ConcessionSettingID, apikey; the unpaid lines of the offer's fee types
    static Object getStudentFeeTypeOfferDetails(JsonObject store, Map<String, String> params) {
        JsonArray lines = new JsonArray();
        JsonObject offer = null;
        for (JsonObject candidate : offers(store, params.get("AcademicYearID"))) {
            if (candidate.get("FeeTotalPaidConcessionSettingID").getAsString().equals(params.get("ConcessionSettingID"))) {
                offer = candidate;
            }
        }
        if (offer == null) {
            return lines;
        }
        for (JsonObject due : dues(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID"))) {
            JsonObject type = feeType(store, due);
            if (!offer.getAsJsonArray("FeeTypeIds").contains(type.get("FeeTypeId")) || balance(store, due) <= 0) {
                continue;
            }
            JsonObject installment = installment(store, due);
            double concession = round(balance(store, due) * offer.get("ConcessionPercentage").getAsDouble() / 100);
            JsonObject line = new JsonObject();
            line.addProperty("FeeAccountID", type.get("FeeAccountId").getAsInt());
            line.addProperty("FeeAccountName", account(store, type).get("FeeAccount").getAsString());
            line.addProperty("FeeTypeID", type.get("FeeTypeId").getAsString());
            line.addProperty("FeeType", type.get("FeeType").getAsString());
            line.addProperty("AssignFeeTypeID", due.get("AssignFeeTypeId").getAsString());
            line.addProperty("FeePlanFeeTypeID", due.get("FeePlanFeeTypeID").getAsString());
            line.addProperty("Balance", amount(balance(store, due)));
            line.addProperty("OfferConcessionAmount", amount(concession));
            line.addProperty("FineAmount", amount(fine(store, due)));
            line.addProperty("TaxHeader", type.get("TaxName").getAsString());
            line.addProperty("GST_Percentage", type.get("GstPercentage").getAsDouble());
            line.addProperty("PType", type.get("PType").getAsInt());
            line.addProperty("DueDate", installment.get("DueDate").getAsString());
            line.addProperty("FeeInstallmentStudentID", due.get("FeeInstallmentStudentID").getAsString());
            line.addProperty("InstallmentName", installment.get("InstallmentName").getAsString());
            line.addProperty("Paid", amount(paid(store, due, "Fee")));
            line.addProperty("FeeTypeAmmount", amount(due.get("Amount").getAsDouble()));
            lines.add(line);
        }
        return lines;
    }

    // query: BranchID, apikey
    static Object getTermsAndConditions(JsonObject store, Map<String, String> params) {
        JsonArray terms = new JsonArray();
        for (JsonObject term : SchoolServer.where(SchoolServer.list(store, "fees.terms"), "BranchId", params.get("BranchID"))) {
            terms.add(SchoolServer.without(term, "BranchId"));
        }
        return terms;
    }

    // query: StudentEnrollmentID, AcademicYearID, ClassID, BranchSectionID, apikey; one row a fee type over the year
    static Object getFeeTypeWiseFeeDetails(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (List<JsonObject> typeDues : group(dues(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID")), "FeeTypeId").values()) {
            double amount = 0;
            double concession = 0;
            double paid = 0;
            double balance = 0;
            for (JsonObject due : typeDues) {
                amount += due.get("Amount").getAsDouble();
                concession += due.get("Concession").getAsDouble();
                paid += paid(store, due, "Fee");
                balance += balance(store, due);
            }
            JsonObject row = new JsonObject();
            row.addProperty("FeeType", feeType(store, typeDues.get(0)).get("FeeType").getAsString());
            row.addProperty("FeeTypeAmount", amount);
            row.addProperty("Concession", concession);
            row.addProperty("Paid", paid);
            row.addProperty("Balance", balance);
            row.addProperty("IsConcessionApplicable", concession > 0);
            rows.add(row);
        }
        return rows;
    }

    // query: StudentEnrollmentID, AcademicYearID, OrganisationID, BranchSectionID, apikey; one row an instalment
    static Object getInstallmentWiseFeeDetails(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (List<JsonObject> installmentDues : group(dues(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID")), "InstallmentId").values()) {
            JsonObject row = new JsonObject();
            row.addProperty("InstallmentName", installment(store, installmentDues.get(0)).get("InstallmentName").getAsString());
            totals(store, installmentDues, row);
            rows.add(row);
        }
        return rows;
    }

    // query: as GetInstallmentWiseFeeDetails; one row a due date
    static Object getDueMonthWiseFeeDetails(JsonObject store, Map<String, String> params) {
        Map<String, List<JsonObject>> byDate = new LinkedHashMap<>();
        for (JsonObject due : dues(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID"))) {
            byDate.computeIfAbsent(dueDate(store, due), date -> new ArrayList<>()).add(due);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byDate.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("DueDate", entry.getKey());
            totals(store, entry.getValue(), row);
            rows.add(row);
        }
        return rows;
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the child's online payment requests, the newest first
    static Object getViewTransactionsStatus(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonObject payment : SchoolServer.where(SchoolServer.list(store, "fees.payments"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            if (payment.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID"))) {
                JsonObject row = new JsonObject();
                row.addProperty("CreatedDate", payment.get("CreatedDate").getAsString());
                row.addProperty("Amount", payment.get("Amount").getAsDouble());
                row.addProperty("TransactionStatus", payment.get("TransactionStatus").getAsString());
                row.addProperty("OpTransactionId", payment.get("RequestKey").getAsString());
                rows.add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newestFirst.add(rows.get(i));
        }
        return newestFirst;
    }

    // query: StudentEnrollmentID, AcademicYearID, apikey; the child's receipts, with each fee line paid
    static Object getViewTransactions(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        for (JsonObject receipt : SchoolServer.where(SchoolServer.list(store, "fees.receipts"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            if (!receipt.get("AcademicYearID").getAsString().equals(params.get("AcademicYearID"))) {
                continue;
            }
            JsonObject row = SchoolServer.without(receipt, "StudentEnrollmentId", "AcademicYearID", "Lines");
            double total = 0;
            JsonArray lines = new JsonArray();
            for (JsonElement element : receipt.getAsJsonArray("Lines")) {
                JsonObject paidLine = element.getAsJsonObject();
                JsonObject due = due(store, paidLine.get("FeeInstallmentStudentID").getAsString());
                String kind = paidLine.get("Kind").getAsString();
                String name = feeType(store, due).get("FeeType").getAsString();
                if (kind.equals("Tax")) {
                    name = feeType(store, due).get("TaxName").getAsString() + " on " + name;
                } else if (kind.equals("Fine")) {
                    name = "Fine on " + name;
                }
                JsonObject line = new JsonObject();
                line.addProperty("FeeType", installment(store, due).get("InstallmentName").getAsString() + " " + name);
                line.addProperty("InstallmentAmount", amount(paidLine.get("Amount").getAsDouble()));
                lines.add(line);
                total += paidLine.get("Amount").getAsDouble();
            }
            row.addProperty("PaidAmount", amount(total));
            row.add("ChequeModelClasses", lines);
            rows.add(row);
        }
        return rows;
    }

    // query: StudentEnrollmentID, ReceiptNo, apikey; mails the receipt to the child's contact address
    static Object sendFeeReceipt(JsonObject store, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonObject student = ProfileCalls.student(store, params.get("StudentEnrollmentID"));
        for (JsonObject receipt : SchoolServer.where(SchoolServer.list(store, "fees.receipts"), "ReceiptNo", params.get("ReceiptNo"))) {
            if (student != null && receipt.get("StudentEnrollmentId").equals(student.get("StudentEnrollmentId"))) {
                JsonObject mail = new JsonObject();
                mail.addProperty("ReceiptNo", params.get("ReceiptNo"));
                mail.addProperty("Email", student.get("Email").getAsString());
                SchoolServer.list(store, "fees.receiptMails").add(mail);
                reply.addProperty("Status", 1);
                reply.addProperty("Message", "Receipt " + params.get("ReceiptNo") + " has been sent to " + student.get("Email").getAsString());
                return reply;
            }
        }
        reply.addProperty("Status", 0);
        reply.addProperty("Message", "Receipt not found");
        return reply;
    }

    // query: StudentEnrollmentID, BranchID, apikey; the child's impress (deposit) account from "fees.impressAccounts":
    // its deposits and transactions, DepositsAmount = the deposits' sum, BalanceAmount = deposits - transactions
    static Object getImpressAccountDetailsResult(JsonObject store, Map<String, String> params) {
        JsonArray deposits = new JsonArray();
        JsonArray transactions = new JsonArray();
        for (JsonObject account : SchoolServer.where(SchoolServer.list(store, "fees.impressAccounts"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            if (account.get("BranchId").getAsString().equals(params.get("BranchID"))) {
                deposits.addAll(account.getAsJsonArray("Deposits"));
                transactions.addAll(account.getAsJsonArray("Transactions"));
            }
        }
        BigDecimal deposited = BigDecimal.ZERO;
        for (JsonElement deposit : deposits) {
            deposited = deposited.add(deposit.getAsJsonObject().get("Amount").getAsBigDecimal());
        }
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonElement transaction : transactions) {
            spent = spent.add(transaction.getAsJsonObject().get("Amount").getAsBigDecimal());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("BalanceAmount", deposited.subtract(spent).doubleValue());
        answer.addProperty("DepositsAmount", deposited.doubleValue());
        answer.add("Deposits", deposits);
        answer.add("Transactions", transactions);
        return answer;
    }

    // query: OrganisationID, BranchID, FeeAccountID, apikey; the gateways that take payments into that account
    static Object getPaymentGateWays(JsonObject store, Map<String, String> params) {
        JsonArray gateways = new JsonArray();
        for (JsonObject gateway : SchoolServer.where(SchoolServer.list(store, "fees.gateways"), "OrganisationID", params.get("OrganisationID"))) {
            if (gateway.get("BranchId").getAsString().equals(params.get("BranchID"))
                    && contains(gateway.getAsJsonArray("FeeAccountIds"), params.get("FeeAccountID"))) {
                gateways.add(SchoolServer.without(gateway, "OrganisationID", "BranchId", "FeeAccountIds"));
            }
        }
        return gateways;
    }

    // form: OrganisationID, UserId, UserName, PaymentGatewayID, SID, BranchID, AcademicYearID, Amount, dtfeejson, apikey.
    // Status 1 with the new request's key in Message (the app opens the gateway with it); Status 0
    // with a warning while an earlier request of the child is still pending (no request is made).
    static Object payOnlineWithStatusChecking(JsonObject store, Map<String, String> params, String kind) {
        JsonObject reply = new JsonObject();
        for (JsonObject payment : SchoolServer.where(SchoolServer.list(store, "fees.payments"), "StudentEnrollmentId", params.get("SID"))) {
            if (payment.get("TransactionStatus").getAsString().equals("Pending")) {
                reply.addProperty("Status", 0);
                reply.addProperty("Message", "A payment of Rs." + amount(payment.get("Amount").getAsDouble()) + " started on "
                        + payment.get("CreatedDate").getAsString() + " is still pending with the bank. Paying again may charge you twice.");
                return reply;
            }
        }
        reply.addProperty("Status", 1);
        reply.addProperty("Message", newPayment(store, params, kind).get("RequestKey").getAsString());
        return reply;
    }

    // form: as getPayOnlineWithStatusChecking; makes the request without the check, the answer is its key
    static Object getPayOnlineResult(JsonObject store, Map<String, String> params) {
        return newPayment(store, params, "Fee").get("RequestKey").getAsString();
    }

    // the gateway's page: query postData (the request key), and OPConcession ("FeeInstallmentID-Concession$...") with an offer.
    // It answers not paid ("Failed", on to PaymentCancel) unless the test has set it to pay ("Success",
    // a receipt for the paid lines and the offer's concessions, on to PaymentSuccess).
    static Object gateway(JsonObject store, Map<String, String> params, SchoolServer server) {
        List<JsonObject> found = SchoolServer.where(SchoolServer.list(store, "fees.payments"), "RequestKey", params.get("postData"));
        if (found.isEmpty()) {
            return page("Payment", "This payment request is not valid.", server.url() + "PaymentCancel?postData=" + params.get("postData"));
        }
        JsonObject payment = found.get(0);
        if (payment.get("TransactionStatus").getAsString().equals("Pending")) {
            if (server.gatewayPays()) {
                pay(store, payment, params.getOrDefault("OPConcession", ""));
            } else {
                payment.addProperty("TransactionStatus", "Failed");
            }
        }
        String key = payment.get("RequestKey").getAsString();
        String amount = "Rs." + amount(payment.get("Amount").getAsDouble());
        if (payment.get("TransactionStatus").getAsString().equals("Success")) {
            return page("Payment", "Your payment of " + amount + " (" + key + ") has been received.", server.url() + "PaymentSuccess?postData=" + key);
        }
        return page("Payment", "Your payment of " + amount + " (" + key + ") was not completed. No money has been taken.", server.url() + "PaymentCancel?postData=" + key);
    }

    // query: postData; the school's result page that the gateway hands back to
    static Object resultPage(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = SchoolServer.where(SchoolServer.list(store, "fees.payments"), "RequestKey", params.get("postData"));
        String status = found.isEmpty() ? "Failed" : found.get(0).get("TransactionStatus").getAsString();
        return page("Payment " + status, "Payment " + params.get("postData") + ": " + status, null);
    }

    private static JsonObject newPayment(JsonObject store, Map<String, String> params, String kind) {
        JsonArray payments = SchoolServer.list(store, "fees.payments");
        JsonObject payment = new JsonObject();
        payment.addProperty("RequestKey", "OP" + (100001 + payments.size()));
        payment.addProperty("Kind", kind);
        payment.addProperty("StudentEnrollmentId", Integer.parseInt(params.get("SID")));
        payment.addProperty("AcademicYearID", Integer.parseInt(params.get("AcademicYearID")));
        payment.addProperty("OrganisationID", Integer.parseInt(params.get("OrganisationID")));
        payment.addProperty("BranchID", Integer.parseInt(params.get("BranchID")));
        payment.addProperty("UserId", Integer.parseInt(params.get("UserId")));
        payment.addProperty("PaymentGatewayID", Integer.parseInt(params.get("PaymentGatewayID")));
        payment.addProperty("Amount", Double.parseDouble(params.get("Amount")));
        payment.add("Items", JsonParser.parseString(params.getOrDefault("dtfeejson", "[]")).getAsJsonArray());
        payment.addProperty("OPConcession", "");
        payment.addProperty("TransactionStatus", "Pending");
        payment.addProperty("CreatedDate", LocalDateTime.now().format(DATE_TIME));
        payments.add(payment);
        return payment;
    }

    // a paid request: its fee lines (fines and taxes apart) go on a receipt; the offer's concessions go on the dues
    private static void pay(JsonObject store, JsonObject payment, String opConcession) {
        payment.addProperty("TransactionStatus", "Success");
        payment.addProperty("OPConcession", opConcession);
        JsonArray lines = new JsonArray();
        for (JsonElement element : payment.getAsJsonArray("Items")) {
            JsonObject item = element.getAsJsonObject();
            String dueId = item.get("FeeInstallmentID").getAsString();
            if (item.get("PaymentTypeID").getAsString().equals("12") || due(store, dueId) == null) {
                continue; // a school store sale: no fee due to pay off
            }
            boolean tax = item.get("PaymentTypeID").getAsString().equals("10");
            lines.add(line(dueId, tax ? "Tax" : "Fee", item.get("PaidAmount").getAsDouble()));
            if (!tax && item.get("FineAmount").getAsDouble() > 0) {
                lines.add(line(dueId, "Fine", item.get("FineAmount").getAsDouble()));
            }
        }
        for (String entry : opConcession.split("\\$")) {
            int dash = entry.indexOf('-');
            JsonObject due = dash < 0 ? null : due(store, entry.substring(0, dash));
            if (due != null) {
                due.addProperty("Concession", due.get("Concession").getAsDouble() + Double.parseDouble(entry.substring(dash + 1)));
            }
        }
        if (lines.size() == 0) {
            return;
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("ReceiptNo", "GPS/ON/" + payment.get("RequestKey").getAsString());
        receipt.addProperty("StudentEnrollmentId", payment.get("StudentEnrollmentId").getAsInt());
        receipt.addProperty("AcademicYearID", payment.get("AcademicYearID").getAsInt());
        receipt.addProperty("PaidDate", LocalDate.now().format(DATE));
        receipt.addProperty("PaymentModeID", 6);
        receipt.addProperty("PaymentMode", "Online");
        for (String field : new String[] {"BankName", "DdNo", "ChequeDate", "NetRemarks", "NetDate", "SWBankName", "MID", "aCode", "SWDate"}) {
            receipt.addProperty(field, "");
        }
        receipt.addProperty("TransactionID", payment.get("RequestKey").getAsString());
        receipt.addProperty("McbTransactionID", payment.get("RequestKey").getAsString());
        receipt.add("Lines", lines);
        SchoolServer.list(store, "fees.receipts").add(receipt);
    }

    private static JsonObject line(String dueId, String kind, double amount) {
        JsonObject line = new JsonObject();
        line.addProperty("FeeInstallmentStudentID", Integer.parseInt(dueId));
        line.addProperty("Kind", kind);
        line.addProperty("Amount", amount);
        return line;
    }

    private static SchoolServer.Html page(String title, String text, String next) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(title).append("</title>");
        if (next != null) {
            html.append("<meta http-equiv=\"refresh\" content=\"0;url=").append(next).append("\">");
        }
        html.append("</head><body><h3>").append(title).append("</h3><p>").append(text).append("</p>");
        if (next != null) {
            html.append("<p><a id=\"next\" href=\"").append(next).append("\">Return to the school</a></p>");
        }
        return new SchoolServer.Html(html.append("</body></html>\n").toString());
    }

    // the instalment and fee-type totals of some dues into a details row, with one nested row a fee line
    private static void totals(JsonObject store, List<JsonObject> dues, JsonObject row) {
        double toBePaid = 0;
        double paid = 0;
        double balance = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject due : dues) {
            JsonObject line = new JsonObject();
            line.addProperty("FeeType", feeType(store, due).get("FeeType").getAsString());
            line.addProperty("DueDate", dueDate(store, due));
            line.addProperty("InstallmentName", installment(store, due).get("InstallmentName").getAsString());
            line.addProperty("AmountToBePaid", due.get("Amount").getAsDouble() - due.get("Concession").getAsDouble());
            line.addProperty("Concession", due.get("Concession").getAsDouble());
            line.addProperty("Paid", paid(store, due, "Fee"));
            line.addProperty("Balance", balance(store, due));
            line.addProperty("IsConcessionApplicable", due.get("Concession").getAsDouble() > 0);
            lines.add(line);
            toBePaid += due.get("Amount").getAsDouble() - due.get("Concession").getAsDouble();
            paid += paid(store, due, "Fee");
            balance += balance(store, due);
        }
        row.addProperty("AmountToBePaid", toBePaid);
        row.addProperty("Paid", paid);
        row.addProperty("Balance", balance);
        row.add("FeeTypeWiseFeeDetails", lines);
    }

    // the child's dues for a year, in stored order
    private static List<JsonObject> dues(JsonObject store, String studentEnrollmentId, String academicYearId) {
        List<JsonObject> dues = new ArrayList<>();
        for (JsonObject due : SchoolServer.where(SchoolServer.list(store, "fees.dues"), "StudentEnrollmentId", studentEnrollmentId)) {
            if (due.get("AcademicYearID").getAsString().equals(academicYearId)) {
                dues.add(due);
            }
        }
        return dues;
    }

    private static JsonObject due(JsonObject store, String feeInstallmentStudentId) {
        List<JsonObject> found = SchoolServer.where(SchoolServer.list(store, "fees.dues"), "FeeInstallmentStudentID", feeInstallmentStudentId);
        return found.isEmpty() ? null : found.get(0);
    }

    // what the receipts hold for a due line, of one kind (Fee, Fine or Tax)
    private static double paid(JsonObject store, JsonObject due, String kind) {
        double paid = 0;
        for (JsonElement receipt : SchoolServer.list(store, "fees.receipts")) {
            for (JsonObject line : SchoolServer.where(receipt.getAsJsonObject().getAsJsonArray("Lines"), "FeeInstallmentStudentID", due.get("FeeInstallmentStudentID").getAsString())) {
                if (line.get("Kind").getAsString().equals(kind)) {
                    paid += line.get("Amount").getAsDouble();
                }
            }
        }
        return paid;
    }

    private static double balance(JsonObject store, JsonObject due) {
        return round(due.get("Amount").getAsDouble() - paid(store, due, "Fee") - due.get("Concession").getAsDouble());
    }

    private static double fine(JsonObject store, JsonObject due) {
        return round(due.get("Fine").getAsDouble() - paid(store, due, "Fine"));
    }

    private static JsonObject feeType(JsonObject store, JsonObject due) {
        return SchoolServer.where(SchoolServer.list(store, "fees.feeTypes"), "FeeTypeId", due.get("FeeTypeId").getAsString()).get(0);
    }

    private static JsonObject account(JsonObject store, JsonObject feeType) {
        return SchoolServer.where(SchoolServer.list(store, "fees.accounts"), "FeeAccountId", feeType.get("FeeAccountId").getAsString()).get(0);
    }

    private static JsonObject installment(JsonObject store, JsonObject due) {
        return SchoolServer.where(SchoolServer.list(store, "fees.installments"), "InstallmentId", due.get("InstallmentId").getAsString()).get(0);
    }

    private static String dueDate(JsonObject store, JsonObject due) {
        return installment(store, due).get("DueDate").getAsString();
    }

    // the earliest due date with something left to pay, or ""
    private static String nextDueDate(JsonObject store, List<JsonObject> dues) {
        String next = "";
        for (JsonObject due : dues) {
            if (balance(store, due) > 0 && (next.isEmpty() || date(dueDate(store, due)).isBefore(date(next)))) {
                next = dueDate(store, due);
            }
        }
        return next;
    }

    private static List<JsonObject> offers(JsonObject store, String academicYearId) {
        return SchoolServer.where(SchoolServer.list(store, "fees.offers"), "AcademicYearID", academicYearId);
    }

    // records grouped by a field, in the order each value first appears
    private static Map<String, List<JsonObject>> group(List<JsonObject> records, String field) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject record : records) {
            groups.computeIfAbsent(record.get(field).getAsString(), value -> new ArrayList<>()).add(record);
        }
        return groups;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static LocalDate date(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy, DATE);
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // an amount as the app's string fields carry it: "8000", "1500.5"
    private static String amount(double value) {
        return BigDecimal.valueOf(round(value)).stripTrailingZeros().toPlainString();
    }
}
