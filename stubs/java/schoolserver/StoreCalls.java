/*
 * The school server's stand-in: the school store's calls, answered from the store's "store": kits by year and
 * class ("years", "kits") with their languages ("languages", a child's choices in "studentLanguages"), categories
 * and items ("kitCategories"/"kitItems" for kits, "categories"/"itemCategories"/"items" for single items, each
 * size a "SchoolStoreItemID"), the cart, size charts, measurements, notifications, delivery addresses, orders
 * ("orders", each with its item "Lines"; paid when its PaymentModeID is set or the gateway took a payment for it)
 * and the localities that the Places stand-in suggests.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoreCalls {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private StoreCalls() {
    }

    static void register(Map<String, SchoolServer.Handler> routes) {
        routes.put("GetSchoolStoreSettings", StoreCalls::getSettings);
        routes.put("GetSchoolStoreAcademicYearWiseKits", StoreCalls::getAcademicYearWiseKits);
        routes.put("GetSchoolStoreItemCategories", StoreCalls::getItemCategories);
        routes.put("GetSchoolStoreCartItems", StoreCalls::getCartItems);
        routes.put("SaveSchoolStoreCartItems", StoreCalls::saveCartItems);
        routes.put("GetSchoolStoreLanguageSubjectsByKit", StoreCalls::getLanguageSubjectsByKit);
        routes.put("GetSchoolStoreLanguages", StoreCalls::getLanguages);
        routes.put("UpdateSchoolStoreStudentLanguages", StoreCalls::updateStudentLanguages);
        routes.put("GetSchoolStoreItemCategoriesByKit", StoreCalls::getItemCategoriesByKit);
        routes.put("GetSchoolStoreItemsByKit", StoreCalls::getItemsByKit);
        routes.put("GetSchoolStoreItemsByKitCategory", StoreCalls::getItemsByKitCategory);
        routes.put("GetSchoolStoreItemsByCategory", StoreCalls::getItemsByCategory);
        routes.put("GetSchoolStoreCategorySizeChart", StoreCalls::getCategorySizeChart);
        routes.put("GetSchoolStoreStudentBaseLine", StoreCalls::getStudentBaseLine);
        routes.put("GetSchoolStoreNotifications", StoreCalls::getNotifications);
        routes.put("GetSchoolStoreAddresses", StoreCalls::getAddresses);
        routes.put("SaveSchoolStoreAddresses", StoreCalls::saveAddress);
        routes.put("DeleteSchoolStoreAddressById", StoreCalls::deleteAddress);
        routes.put("SaveSchoolStoreOrder", StoreCalls::saveOrder);
        routes.put("GetSchoolStoreOrderAcademicYears", StoreCalls::getOrderAcademicYears);
        routes.put("GetSchoolStoreOrders", StoreCalls::getOrders);
        routes.put("GetSchoolStoreOrderItemsByCat", StoreCalls::getOrderItemsByCat);
        routes.put("GetSchoolStoreOrderItems", StoreCalls::getOrderItems);
        routes.put("TrackSchoolStoreOrder", StoreCalls::trackOrder);
        routes.put("CancelSchoolStoreOrder", StoreCalls::cancelOrder);
        // the Places stand-in's autocomplete and place details
        routes.put("PlacesAutocomplete", StoreCalls::placesAutocomplete);
        routes.put("PlaceDetails", StoreCalls::placeDetails);
    }

    private static JsonArray list(JsonObject store, String key) {
        return SchoolServer.list(store, "store." + key);
    }

    private static List<JsonObject> ofChild(JsonObject store, String key, Map<String, String> params) {
        return SchoolServer.where(list(store, key), "StudentEnrollmentId", params.get("StudentEnrollmentID"));
    }

    private static int num(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    // query: StudentEnrollmentID, AcademicYearID; the kit screens' display flags for the child's year
    static Object getSettings(JsonObject store, Map<String, String> params) {
        JsonArray settings = new JsonArray();
        for (JsonObject setting : ofChild(store, "settings", params)) {
            if (setting.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID"))) {
                settings.add(SchoolServer.without(setting, "StudentEnrollmentId", "AcademicYearId"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("DisplaySettings", settings);
        return answer;
    }

    // query: StudentEnrollmentID; each of the child's store years with its class's kits, or the year's message
    static Object getAcademicYearWiseKits(JsonObject store, Map<String, String> params) {
        JsonArray years = new JsonArray();
        for (JsonObject year : ofChild(store, "years", params)) {
            JsonObject answer = SchoolServer.without(year, "StudentEnrollmentId");
            JsonArray kits = new JsonArray();
            if (year.get("Status").getAsInt() == 1) {
                for (JsonElement element : list(store, "kits")) {
                    JsonObject kit = element.getAsJsonObject();
                    if (kit.get("ClassId").getAsInt() == year.get("ClassID").getAsInt() && kit.get("AcademicYearId").getAsInt() == year.get("AcademicYearID").getAsInt()) {
                        kits.add(SchoolServer.without(kit, "ClassId", "AcademicYearId"));
                    }
                }
            }
            answer.add("data", kits);
            years.add(answer);
        }
        return years;
    }

    // query: StudentEnrollmentID; the child's branch's store categories with how many items each holds
    static Object getItemCategories(JsonObject store, Map<String, String> params) {
        JsonObject student = ProfileCalls.student(store, params.get("StudentEnrollmentID"));
        JsonArray categories = new JsonArray();
        if (student == null) {
            return categories;
        }
        for (JsonObject category : SchoolServer.where(list(store, "categories"), "BranchId", student.get("BranchId").getAsString())) {
            int count = 0;
            for (JsonObject itemCategory : SchoolServer.where(list(store, "itemCategories"), "SubCategoryID", category.get("SchoolStoreSubCategoryID").getAsString())) {
                count += SchoolServer.where(list(store, "items"), "SchoolStoreItemCategoryID", itemCategory.get("SchoolStoreItemCategoryID").getAsString()).size();
            }
            JsonObject answer = SchoolServer.without(category, "BranchId");
            answer.addProperty("ItemsCount", count);
            categories.add(answer);
        }
        return categories;
    }

    // a single item's size by its SchoolStoreItemID: {item, colour, size}, or null
    private static JsonObject[] storeItemSize(JsonObject store, int itemId) {
        for (JsonElement element : list(store, "items")) {
            JsonObject item = element.getAsJsonObject();
            for (JsonElement colour : item.getAsJsonArray("Colourdt")) {
                for (JsonElement size : colour.getAsJsonObject().getAsJsonArray("Sizedt")) {
                    if (size.getAsJsonObject().get("SchoolStoreItemID").getAsInt() == itemId) {
                        return new JsonObject[] {item, colour.getAsJsonObject(), size.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    // a kit item's size by its SchoolStoreItemID: {item, size}, or null
    private static JsonObject[] kitItemSize(JsonObject store, int itemId) {
        for (JsonElement element : list(store, "kitItems")) {
            JsonObject item = element.getAsJsonObject();
            for (JsonElement size : item.getAsJsonArray("SchoolStoreItemSizes")) {
                if (size.getAsJsonObject().get("SchoolStoreItemID").getAsInt() == itemId) {
                    return new JsonObject[] {item, size.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    // query: StudentGUID, StudentEnrollmentID; the child's cart lines with their item, colour, size and price
    static Object getCartItems(JsonObject store, Map<String, String> params) {
        JsonArray lines = new JsonArray();
        JsonObject student = ProfileCalls.student(store, params.get("StudentEnrollmentID"));
        if (student == null || !student.get("StudentGUID").getAsString().equals(params.get("StudentGUID"))) {
            return lines;
        }
        for (JsonObject cartLine : ofChild(store, "cart", params)) {
            JsonObject[] found = storeItemSize(store, cartLine.get("ItemId").getAsInt());
            if (found == null) {
                continue;
            }
            JsonObject line = new JsonObject();
            line.addProperty("ItemName", found[0].get("ItemName").getAsString());
            line.addProperty("SchoolStoreItemCategoryId", found[0].get("SchoolStoreItemCategoryID").getAsInt());
            line.addProperty("Quantity", cartLine.get("Quantity").getAsInt());
            line.addProperty("Size", found[2].get("Size").getAsString());
            line.addProperty("Colour", found[1].get("Colour").getAsString());
            line.addProperty("ItemId", cartLine.get("ItemId").getAsInt());
            line.addProperty("SelectedSizePrice", found[2].get("ItemPrice").getAsDouble());
            line.addProperty("SelectedMrp", found[2].get("MRP").getAsDouble());
            line.addProperty("TaxValue", found[2].get("TaxValue").getAsDouble());
            line.addProperty("TaxType", found[2].get("TaxType").getAsInt());
            line.addProperty("TaxName", found[2].get("TaxHeader").getAsString());
            line.addProperty("ImagePath", found[2].get("ImagePath").getAsString());
            lines.add(line);
        }
        return lines;
    }

    // form: ItemID, Quantity, StudentEnrollmentID, AcademicYearID; sets the item's quantity in the child's cart (0 takes it out)
    static Object saveCartItems(JsonObject store, Map<String, String> params) {
        int itemId = num(params, "ItemID");
        int quantity = num(params, "Quantity");
        if (storeItemSize(store, itemId) == null) {
            return "Item not found";
        }
        JsonArray cart = list(store, "cart");
        for (JsonObject line : ofChild(store, "cart", params)) {
            if (line.get("ItemId").getAsInt() == itemId) {
                if (quantity > 0) {
                    line.addProperty("Quantity", quantity);
                } else {
                    cart.remove(line);
                }
                return "Cart updated";
            }
        }
        if (quantity > 0) {
            JsonObject line = new JsonObject();
            line.addProperty("StudentEnrollmentId", num(params, "StudentEnrollmentID"));
            line.addProperty("AcademicYearId", num(params, "AcademicYearID"));
            line.addProperty("ItemId", itemId);
            line.addProperty("Quantity", quantity);
            cart.add(line);
        }
        return "Cart updated";
    }

    // the subjects that the child chose for a year, by language
    private static Map<Integer, Integer> chosenSubjects(JsonObject store, String enrollmentId, String academicYearId) {
        Map<Integer, Integer> chosen = new LinkedHashMap<>();
        for (JsonObject choice : SchoolServer.where(list(store, "studentLanguages"), "StudentEnrollmentId", enrollmentId)) {
            if (choice.get("AcademicYearId").getAsString().equals(academicYearId)) {
                chosen.put(choice.get("LanguageTypeId").getAsInt(), choice.get("SubjectId").getAsInt());
            }
        }
        return chosen;
    }

    private static JsonArray languages(JsonObject store, List<JsonObject> languages, Map<String, String> params) {
        Map<Integer, Integer> chosen = chosenSubjects(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID"));
        JsonArray answer = new JsonArray();
        for (JsonObject language : languages) {
            JsonObject copy = SchoolServer.without(language, "ClassId", "KitId");
            int languageTypeId = language.get("LanguageTypeId").getAsInt();
            for (JsonElement element : copy.getAsJsonArray("Subjects")) {
                JsonObject subject = element.getAsJsonObject();
                int subjectId = subject.get("SubjectId").getAsInt();
                int count = 0;
                double price = 0;
                for (JsonObject item : SchoolServer.where(list(store, "kitItems"), "LanguageSubjectId", String.valueOf(subjectId))) {
                    count++;
                    price += item.getAsJsonArray("SchoolStoreItemSizes").get(0).getAsJsonObject().get("ItemPrice").getAsDouble();
                }
                subject.addProperty("Selected", chosen.getOrDefault(languageTypeId, 0) == subjectId ? 1 : 0);
                subject.addProperty("ItemCount", count);
                subject.addProperty("ItemQuantity", count);
                subject.addProperty("ItemGroupPrice", price);
                subject.addProperty("TaxValue", 0);
                subject.addProperty("LanguageTypeId", languageTypeId);
            }
            answer.add(copy);
        }
        return answer;
    }

    // query: KitID, StudentEnrollmentID, AcademicYearID; the kit's languages with their subjects
    static Object getLanguageSubjectsByKit(JsonObject store, Map<String, String> params) {
        return languages(store, SchoolServer.where(list(store, "languages"), "KitId", params.get("KitID")), params);
    }

    // query: OrganisationID, StudentEnrollmentID, ClassID, AcademicYearID; the class's languages, the child's choices Selected 1
    static Object getLanguages(JsonObject store, Map<String, String> params) {
        return languages(store, SchoolServer.where(list(store, "languages"), "ClassId", params.get("ClassID")), params);
    }

    // form: StudentEnrollmentID, AcademicYearID, tabledata "language,subject/language,subject"; a subject 0 clears that language
    static Object updateStudentLanguages(JsonObject store, Map<String, String> params) {
        JsonArray choices = list(store, "studentLanguages");
        String tableData = params.getOrDefault("tabledata", "");
        for (String pair : tableData.split("/")) {
            String[] ids = pair.split(",");
            if (ids.length != 2) {
                continue;
            }
            for (JsonObject choice : ofChild(store, "studentLanguages", params)) {
                if (choice.get("AcademicYearId").getAsString().equals(params.get("AcademicYearID")) && choice.get("LanguageTypeId").getAsString().equals(ids[0].trim())) {
                    choices.remove(choice);
                }
            }
            if (Integer.parseInt(ids[1].trim()) > 0) {
                JsonObject choice = new JsonObject();
                choice.addProperty("StudentEnrollmentId", num(params, "StudentEnrollmentID"));
                choice.addProperty("AcademicYearId", num(params, "AcademicYearID"));
                choice.addProperty("LanguageTypeId", Integer.parseInt(ids[0].trim()));
                choice.addProperty("SubjectId", Integer.parseInt(ids[1].trim()));
                choices.add(choice);
            }
        }
        return "Languages updated";
    }

    // the kit's items that the child gets: a language's items only for the subject chosen for it
    private static JsonArray kitItems(JsonObject store, Map<String, String> params, String categoryId) {
        Map<Integer, Integer> chosen = chosenSubjects(store, params.get("StudentEnrollmentID"), params.get("AcademicYearID"));
        JsonArray items = new JsonArray();
        for (JsonObject item : SchoolServer.where(list(store, "kitItems"), "SchoolStoreItemGroupId", params.get("SchoolStoreItemGroupID"))) {
            if (categoryId != null && !item.get("SchoolStoreItemCategoryId").getAsString().equals(categoryId)) {
                continue;
            }
            if (item.get("IsLanguage").getAsBoolean() && !chosen.containsValue(item.get("LanguageSubjectId").getAsInt())) {
                continue;
            }
            JsonObject copy = item.deepCopy();
            copy.addProperty("AssignedLevel", num(params, "AssignedLevel"));
            items.add(copy);
        }
        return items;
    }

    // the child's order (not cancelled) that holds a kit category's items, or null
    private static JsonObject orderOfKitCategory(JsonObject store, Map<String, String> params, String categoryId) {
        for (JsonObject order : ofChild(store, "orders", params)) {
            if (order.get("SchoolStoreOrderStatusID").getAsInt() == 4 || !order.has("KitId") || !order.get("KitId").getAsString().equals(params.get("SchoolStoreItemGroupID"))) {
                continue;
            }
            if (!SchoolServer.where(order.getAsJsonArray("Lines"), "SchoolStoreCategoryID", categoryId).isEmpty()) {
                return order;
            }
        }
        return null;
    }

    // query: OrganisationID, BranchID, StudentEnrollmentID, ClassID, AcademicYearID, SchoolStoreAcademicYearID, AssignedLevel,
    // SchoolStoreItemGroupID; the kit's categories: item count, and whether an order holds them (IsPurchased) and is paid
    static Object getItemCategoriesByKit(JsonObject store, Map<String, String> params) {
        JsonArray categories = new JsonArray();
        for (JsonObject category : SchoolServer.where(list(store, "kitCategories"), "KitId", params.get("SchoolStoreItemGroupID"))) {
            String categoryId = category.get("SchoolStoreSubCategoryID").getAsString();
            JsonObject answer = SchoolServer.without(category, "KitId");
            JsonArray items = kitItems(store, params, categoryId);
            int quantity = 0;
            for (JsonElement item : items) {
                quantity += item.getAsJsonObject().get("AssignedItemQuantity").getAsInt();
            }
            JsonObject order = orderOfKitCategory(store, params, categoryId);
            answer.addProperty("ItemsCount", items.size());
            answer.addProperty("ItemQty", quantity);
            answer.addProperty("IsPurchased", order != null ? 1 : 0);
            answer.addProperty("PaymentModeID", order != null ? paymentModeId(store, order) : 0);
            categories.add(answer);
        }
        return categories;
    }

    // the same query; the kit's items grouped by category
    static Object getItemsByKit(JsonObject store, Map<String, String> params) {
        JsonArray categories = new JsonArray();
        for (JsonObject category : SchoolServer.where(list(store, "kitCategories"), "KitId", params.get("SchoolStoreItemGroupID"))) {
            JsonArray items = kitItems(store, params, category.get("SchoolStoreSubCategoryID").getAsString());
            if (items.size() == 0) {
                continue;
            }
            JsonObject answer = SchoolServer.without(category, "KitId");
            answer.add("schoolStoreItems", items);
            categories.add(answer);
        }
        return categories;
    }

    // the same query and KitCategoryID; the category's items grouped by vendor
    static Object getItemsByKitCategory(JsonObject store, Map<String, String> params) {
        Map<Integer, JsonObject> vendors = new LinkedHashMap<>();
        for (JsonElement element : kitItems(store, params, params.get("KitCategoryID"))) {
            JsonObject item = element.getAsJsonObject();
            JsonObject vendor = vendors.computeIfAbsent(item.get("VendorId").getAsInt(), id -> {
                JsonObject created = new JsonObject();
                created.addProperty("VendorId", id);
                created.addProperty("VendorName", item.get("VendorName").getAsString());
                created.add("SchoolStoreItems", new JsonArray());
                return created;
            });
            vendor.getAsJsonArray("SchoolStoreItems").add(item);
        }
        JsonArray answer = new JsonArray();
        vendors.values().forEach(answer::add);
        return answer;
    }

    // query: OrganisationID, StudentEnrollmentID, AcademicYearID, SubCategoryID; the category's items by item category
    static Object getItemsByCategory(JsonObject store, Map<String, String> params) {
        JsonArray categories = new JsonArray();
        for (JsonObject itemCategory : SchoolServer.where(list(store, "itemCategories"), "SubCategoryID", params.get("SubCategoryID"))) {
            JsonObject answer = SchoolServer.without(itemCategory, "SubCategoryID");
            JsonArray items = new JsonArray();
            for (JsonObject item : SchoolServer.where(list(store, "items"), "SchoolStoreItemCategoryID", itemCategory.get("SchoolStoreItemCategoryID").getAsString())) {
                items.add(SchoolServer.without(item, "SchoolStoreItemCategoryID", "VendorId", "VendorName"));
            }
            answer.add("Itemsdt", items);
            categories.add(answer);
        }
        return categories;
    }

    // query: OrganisationID, AcademicYearID, SchoolStoreID, SchoolStoreItemCategoryID, SchoolStoreItemID; the category's size chart
    static Object getCategorySizeChart(JsonObject store, Map<String, String> params) {
        List<JsonObject> charts = SchoolServer.where(list(store, "sizeCharts"), "SchoolStoreItemCategoryID", params.get("SchoolStoreItemCategoryID"));
        return charts.isEmpty() ? new JsonObject() : SchoolServer.without(charts.get(0), "SchoolStoreItemCategoryID");
    }

    // query: StudentEnrollmentID; the child's uniform and shoe measurements (both lists, possibly empty)
    static Object getStudentBaseLine(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = ofChild(store, "measurements", params);
        if (found.isEmpty()) {
            JsonObject none = new JsonObject();
            none.add("UniformMeasurements", new JsonArray());
            none.add("ShoeMeasurements", new JsonArray());
            return none;
        }
        return SchoolServer.without(found.get(0), "StudentEnrollmentId");
    }

    // query: StudentEnrollmentID; the child's store messages
    static Object getNotifications(JsonObject store, Map<String, String> params) {
        JsonArray notifications = new JsonArray();
        for (JsonObject notification : ofChild(store, "notifications", params)) {
            notifications.add(SchoolServer.without(notification, "StudentEnrollmentId"));
        }
        return notifications;
    }

    // query: StudentEnrollmentID; the child's delivery addresses
    static Object getAddresses(JsonObject store, Map<String, String> params) {
        JsonArray addresses = new JsonArray();
        for (JsonObject address : ofChild(store, "addresses", params)) {
            addresses.add(SchoolServer.without(address, "StudentEnrollmentId"));
        }
        return addresses;
    }

    // form: the address fields, SchoolStoreStudentAddressDetailsID (-1 a new one); the saved address, or nothing when a field is missing
    static Object saveAddress(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        for (String field : new String[] {"AddressTitle", "FirstName", "LastName", "Mobile", "Address1", "Address2", "Pincode"}) {
            if (params.getOrDefault(field, "").trim().isEmpty()) {
                return answer;
            }
        }
        int addressId = num(params, "SchoolStoreStudentAddressDetailsID");
        JsonObject address = null;
        if (addressId > 0) {
            for (JsonObject existing : SchoolServer.where(ofChildAddresses(store, params), "SchoolStoreStudentAddressDetailsID", String.valueOf(addressId))) {
                address = existing;
            }
            if (address == null) {
                return answer;
            }
        } else {
            int next = 1201;
            for (JsonElement element : list(store, "addresses")) {
                next = Math.max(next, element.getAsJsonObject().get("SchoolStoreStudentAddressDetailsID").getAsInt() + 1);
            }
            address = new JsonObject();
            address.addProperty("StudentEnrollmentId", num(params, "StudentEnrollmentID"));
            address.addProperty("SchoolStoreStudentAddressDetailsID", next);
            address.addProperty("CityID", 0);
            address.addProperty("CityName", "");
            address.addProperty("StateID", 0);
            address.addProperty("StateName", "");
            list(store, "addresses").add(address);
        }
        address.addProperty("AddressTitle", params.get("AddressTitle"));
        address.addProperty("FirstName", params.get("FirstName"));
        address.addProperty("MiddleName", params.getOrDefault("MiddleName", ""));
        address.addProperty("LastName", params.get("LastName"));
        address.addProperty("Address1", params.get("Address1"));
        address.addProperty("Address2", params.get("Address2"));
        address.addProperty("PinCode", params.get("Pincode"));
        address.addProperty("Mobile", params.get("Mobile"));
        address.addProperty("Latitude", Double.parseDouble(params.getOrDefault("Latitude", "0")));
        address.addProperty("Langitude", Double.parseDouble(params.getOrDefault("Langitude", "0")));
        address.addProperty("IsDefaultAddress", "1".equals(params.get("IsDefault")));
        address.addProperty("SelectedLocation", params.getOrDefault("selectedLocation", ""));
        answer.add(SchoolServer.without(address, "StudentEnrollmentId"));
        return answer;
    }

    private static JsonArray ofChildAddresses(JsonObject store, Map<String, String> params) {
        JsonArray addresses = new JsonArray();
        ofChild(store, "addresses", params).forEach(addresses::add);
        return addresses;
    }

    // form: StudentEnrollmentID, SchoolStoreStudentAddressDetailsID; removes the child's address
    static Object deleteAddress(JsonObject store, Map<String, String> params) {
        for (JsonObject address : SchoolServer.where(ofChildAddresses(store, params), "SchoolStoreStudentAddressDetailsID", params.get("SchoolStoreStudentAddressDetailsID"))) {
            list(store, "addresses").remove(address);
            return "Address deleted successfully";
        }
        return "Address not found";
    }

    // 6 (online) when the order is paid: its own mode, or a payment that the gateway took for it
    private static int paymentModeId(JsonObject store, JsonObject order) {
        if (order.get("PaymentModeID").getAsInt() > 0) {
            return order.get("PaymentModeID").getAsInt();
        }
        for (JsonObject payment : SchoolServer.where(SchoolServer.list(store, "fees.payments"), "TransactionStatus", "Success")) {
            for (JsonElement item : payment.getAsJsonArray("Items")) {
                JsonObject line = item.getAsJsonObject();
                if (line.has("AssignFeeTypeID") && line.get("PaymentTypeID").getAsString().equals("12")
                        && line.get("AssignFeeTypeID").getAsInt() == order.get("SchoolStoreSaleID").getAsInt()) {
                    return 6;
                }
            }
        }
        return 0;
    }

    private static JsonObject order(JsonObject store, String saleId) {
        List<JsonObject> found = SchoolServer.where(list(store, "orders"), "SchoolStoreSaleID", saleId);
        return found.isEmpty() ? null : found.get(0);
    }

    // an order as the orders list shows it: its delivery address's fields and its payment state
    private static JsonObject orderRow(JsonObject store, JsonObject order) {
        JsonObject row = SchoolServer.without(order, "StudentEnrollmentId", "Lines", "Shipment", "AddressId", "KitId");
        int paymentModeId = paymentModeId(store, order);
        row.addProperty("PaymentModeID", paymentModeId);
        if (paymentModeId > 0 && order.get("PaymentModeID").getAsInt() == 0) {
            row.addProperty("PaymentMode", "Online");
        }
        for (JsonObject address : SchoolServer.where(list(store, "addresses"), "SchoolStoreStudentAddressDetailsID", order.get("AddressId").getAsString())) {
            for (String field : new String[] {"AddressTitle", "FirstName", "MiddleName", "LastName", "Address1", "Address2", "Mobile", "PinCode", "SelectedLocation", "Latitude", "Langitude"}) {
                row.add(field, address.get(field));
            }
        }
        return row;
    }

    // form: StudentEnrollmentID, AcademicYearID, IsKit, KitId, SaleTypeID, AddressId, Items [{ItemId, Quantity}];
    // places the order (a cart order empties the cart of its items) and answers it as the orders list shows it
    static Object saveOrder(JsonObject store, Map<String, String> params) {
        JsonArray answer = new JsonArray();
        boolean isKit = "true".equalsIgnoreCase(params.get("IsKit"));
        if (SchoolServer.where(ofChildAddresses(store, params), "SchoolStoreStudentAddressDetailsID", params.get("AddressId")).isEmpty()) {
            return answer;
        }
        JsonArray orders = list(store, "orders");
        int saleId = 9001;
        for (JsonElement element : orders) {
            saleId = Math.max(saleId, element.getAsJsonObject().get("SchoolStoreSaleID").getAsInt() + 1);
        }
        JsonArray lines = new JsonArray();
        double total = 0;
        String kitName = "";
        for (JsonElement element : JsonParser.parseString(params.getOrDefault("Items", "[]")).getAsJsonArray()) {
            int itemId = element.getAsJsonObject().get("ItemId").getAsInt();
            int quantity = element.getAsJsonObject().get("Quantity").getAsInt();
            JsonObject line = new JsonObject();
            JsonObject size;
            double price;
            if (isKit) {
                JsonObject[] found = kitItemSize(store, itemId);
                if (found == null || quantity <= 0) {
                    return new JsonArray();
                }
                size = found[1];
                // a kit price (IsKitPrice 1) is the kit's assigned price for the item, whatever its size
                price = size.get("IsKitPrice").getAsInt() == 1 ? found[0].get("AssignedItemPrice").getAsDouble() : size.get("ItemPrice").getAsDouble();
                line.addProperty("VendorID", found[0].get("VendorId").getAsInt());
                line.addProperty("VendorName", found[0].get("VendorName").getAsString());
                line.addProperty("FeeAccountID", found[0].get("FeeAccountId").getAsInt());
                line.addProperty("SchoolStoreCategoryID", found[0].get("SchoolStoreItemCategoryId").getAsInt());
                line.addProperty("SchoolStoreCategoryName", found[0].get("SchoolStoreItemCategoryName").getAsString());
                line.addProperty("ItemName", found[0].get("ItemName").getAsString());
                line.addProperty("Colour", size.get("Colour").getAsString());
                line.addProperty("Brand", size.get("ItemBrandName").getAsString());
                line.addProperty("IsLanguage", found[0].get("IsLanguage").getAsBoolean());
                line.addProperty("IsGenderSpecific", found[0].get("IsGenderSpecific").getAsBoolean());
                line.addProperty("TaxAmount", tax(found[0].get("TaxType").getAsInt(), found[0].get("TaxValue").getAsDouble(), quantity * price));
                for (JsonObject kit : SchoolServer.where(list(store, "kits"), "KitId", found[0].get("SchoolStoreItemGroupId").getAsString())) {
                    kitName = kit.get("KitName").getAsString();
                }
            } else {
                JsonObject[] found = storeItemSize(store, itemId);
                if (found == null || quantity <= 0) {
                    return new JsonArray();
                }
                size = found[2];
                price = size.get("ItemPrice").getAsDouble();
                line.addProperty("VendorID", found[0].get("VendorId").getAsInt());
                line.addProperty("VendorName", found[0].get("VendorName").getAsString());
                line.addProperty("FeeAccountID", found[0].get("FeeAccountID").getAsInt());
                for (JsonObject category : SchoolServer.where(list(store, "itemCategories"), "SchoolStoreItemCategoryID", found[0].get("SchoolStoreItemCategoryID").getAsString())) {
                    line.addProperty("SchoolStoreCategoryID", category.get("SchoolStoreItemCategoryID").getAsInt());
                    line.addProperty("SchoolStoreCategoryName", category.get("SchoolStoreItemCategoryName").getAsString());
                }
                line.addProperty("ItemName", found[0].get("ItemName").getAsString());
                line.addProperty("Colour", found[1].get("Colour").getAsString());
                line.addProperty("Brand", size.get("ItemBrandName").getAsString());
                line.addProperty("IsLanguage", false);
                line.addProperty("IsGenderSpecific", found[0].get("IsGenderSpecific").getAsBoolean());
                line.addProperty("TaxAmount", tax(size.get("TaxType").getAsInt(), size.get("TaxValue").getAsDouble(), quantity * price));
                for (JsonObject cartLine : ofChild(store, "cart", params)) {
                    if (cartLine.get("ItemId").getAsInt() == itemId) {
                        list(store, "cart").remove(cartLine);
                    }
                }
            }
            line.addProperty("SchoolStorePaymentID", saleId * 10 + line.get("VendorID").getAsInt() % 10);
            line.addProperty("Size", size.get("Size").getAsString());
            line.addProperty("SaleQuantity", quantity);
            line.addProperty("SalePrice", price);
            line.addProperty("ImagePath", "");
            line.addProperty("ItemDescription", size.get("ItemDescription").getAsString());
            total += quantity * price + line.get("TaxAmount").getAsDouble();
            lines.add(line);
        }
        if (lines.size() == 0) {
            return answer;
        }
        JsonObject delivery = store.getAsJsonObject("store").getAsJsonObject("delivery");
        JsonObject order = new JsonObject();
        order.addProperty("SchoolStoreSaleID", saleId);
        order.addProperty("StudentEnrollmentId", num(params, "StudentEnrollmentID"));
        order.addProperty("AcademicYearID", num(params, "AcademicYearID"));
        order.addProperty("SaleDate", LocalDate.now().format(DATE));
        order.addProperty("MCBTransactionID", "SS-" + saleId);
        order.addProperty("ActualSaleTotal", total);
        order.addProperty("SaleTotal", total);
        order.addProperty("CouponAmount", 0);
        order.add("DeliveryCharges", delivery.get("DeliveryCharges"));
        order.add("DeliveryCharges_DisplayName", delivery.get("DeliveryCharges_DisplayName"));
        order.addProperty("IsKit", isKit);
        order.addProperty("KitId", num(params, "KitId"));
        order.addProperty("KitName", kitName);
        order.addProperty("SaleTypeID", num(params, "SaleTypeID"));
        order.addProperty("SchoolStoreOrderStatusID", 1);
        order.addProperty("MCBSchoolStoreOrderStatusID", 1);
        order.addProperty("SchoolStoreOrderStatus", "Order Placed");
        order.addProperty("PaymentModeID", 0);
        order.addProperty("PaymentMode", "");
        order.addProperty("ReceiptNo", "");
        order.addProperty("PaidDate", "");
        order.addProperty("waybill", "");
        order.addProperty("IsCashOnDelivery", false);
        order.addProperty("AddressId", num(params, "AddressId"));
        order.add("Lines", lines);
        orders.add(order);
        answer.add(orderRow(store, order));
        return answer;
    }

    // tax type 1 is inside the price, any other non-zero type is added on top
    private static double tax(int taxType, double taxValue, double amount) {
        return taxType != 0 && taxType != 1 ? Math.round(amount * taxValue) / 100.0 : 0;
    }

    // query: OrganisationID, StudentEnrollmentID; the child's years (ids as text) that have store orders
    static Object getOrderAcademicYears(JsonObject store, Map<String, String> params) {
        JsonArray years = new JsonArray();
        List<JsonObject> orders = ofChild(store, "orders", params);
        for (JsonObject year : SchoolServer.where(SchoolServer.list(store, "studentAcademicYears"), "StudentEnrollmentId", params.get("StudentEnrollmentID"))) {
            String yearId = year.get("AcademicYearId").getAsString();
            if (orders.stream().anyMatch(order -> order.get("AcademicYearID").getAsString().equals(yearId))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("AcademicYearID", yearId);
                answer.addProperty("AcademicYear", year.get("AcademicYear").getAsString());
                years.add(answer);
            }
        }
        return years;
    }

    // query: StudentEnrollmentID, AcademicYearID (0 all), OrderType (0 all, 1 ongoing, 2 delivered, 3 cancelled); newest first
    static Object getOrders(JsonObject store, Map<String, String> params) {
        JsonArray rows = new JsonArray();
        int yearId = num(params, "AcademicYearID");
        int orderType = num(params, "OrderType");
        List<JsonObject> orders = ofChild(store, "orders", params);
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            int status = order.get("SchoolStoreOrderStatusID").getAsInt();
            boolean ofType = orderType == 0 || (orderType == 1 && status < 3) || (orderType == 2 && status == 3) || (orderType == 3 && status == 4);
            if (ofType && (yearId == 0 || order.get("AcademicYearID").getAsInt() == yearId)) {
                rows.add(orderRow(store, order));
            }
        }
        return rows;
    }

    private static JsonObject orderItem(JsonObject line) {
        JsonObject item = new JsonObject();
        for (String field : new String[] {"ItemName", "Colour", "SaleQuantity", "IsGenderSpecific", "SalePrice", "Size", "ImagePath", "ItemDescription", "IsLanguage", "Brand"}) {
            item.add(field, line.get(field));
        }
        item.add("SchoolStoreItemCategoryName", line.get("SchoolStoreCategoryName"));
        return item;
    }

    // an order's lines by category: [{SchoolStoreCategoryID, SchoolStoreCategoryName, SchoolStoreVendorCatItems}]
    private static JsonArray byCategory(Iterable<JsonElement> lines) {
        Map<Integer, JsonObject> categories = new LinkedHashMap<>();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject category = categories.computeIfAbsent(line.get("SchoolStoreCategoryID").getAsInt(), id -> {
                JsonObject created = new JsonObject();
                created.addProperty("SchoolStoreCategoryID", id);
                created.add("SchoolStoreCategoryName", line.get("SchoolStoreCategoryName"));
                created.add("SchoolStoreVendorCatItems", new JsonArray());
                return created;
            });
            category.getAsJsonArray("SchoolStoreVendorCatItems").add(orderItem(line));
        }
        JsonArray answer = new JsonArray();
        categories.values().forEach(answer::add);
        return answer;
    }

    // query: SchoolStoreSaleID; the order's items by category
    static Object getOrderItemsByCat(JsonObject store, Map<String, String> params) {
        JsonObject order = order(store, params.get("SchoolStoreSaleID"));
        return order == null ? new JsonArray() : byCategory(order.getAsJsonArray("Lines"));
    }

    // query: SchoolStoreSaleID; the order's parts by vendor: amount, fee account, payment id and items by category
    static Object getOrderItems(JsonObject store, Map<String, String> params) {
        JsonArray vendors = new JsonArray();
        JsonObject order = order(store, params.get("SchoolStoreSaleID"));
        if (order == null) {
            return vendors;
        }
        Map<Integer, JsonArray> linesByVendor = new LinkedHashMap<>();
        for (JsonElement element : order.getAsJsonArray("Lines")) {
            linesByVendor.computeIfAbsent(element.getAsJsonObject().get("VendorID").getAsInt(), id -> new JsonArray()).add(element);
        }
        for (JsonArray lines : linesByVendor.values()) {
            JsonObject first = lines.get(0).getAsJsonObject();
            double amount = 0;
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                amount += line.get("SaleQuantity").getAsInt() * line.get("SalePrice").getAsDouble() + (line.has("TaxAmount") ? line.get("TaxAmount").getAsDouble() : 0);
            }
            JsonObject vendor = new JsonObject();
            vendor.add("VendorName", first.get("VendorName"));
            vendor.add("VendorID", first.get("VendorID"));
            vendor.add("SchoolStoreSaleID", order.get("SchoolStoreSaleID"));
            vendor.add("SchoolStorePaymentID", first.get("SchoolStorePaymentID"));
            vendor.addProperty("TotalSaleAmount", amount);
            vendor.add("FeeAccountID", first.get("FeeAccountID"));
            vendor.addProperty("PaymentModeID", paymentModeId(store, order));
            vendor.add("SchoolStoreItemVendorCats", byCategory(lines));
            vendors.add(vendor);
        }
        return vendors;
    }

    // form: SchoolStoreSaleID; the courier's tracking as JSON text: its shipment (AWB, status, instructions) or an Error
    static Object trackOrder(JsonObject store, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        JsonObject order = order(store, params.get("SchoolStoreSaleID"));
        if (order == null) {
            answer.addProperty("Error", "Order not found");
        } else if (order.get("SchoolStoreOrderStatusID").getAsInt() == 4) {
            answer.addProperty("Error", "This order was cancelled");
        } else if (!order.has("Shipment") || order.get("waybill").getAsString().isEmpty()) {
            answer.addProperty("Error", "This order has not been shipped yet");
        } else {
            JsonObject shipment = new JsonObject();
            shipment.add("AWB", order.get("waybill"));
            shipment.add("Status", order.get("Shipment").deepCopy());
            JsonObject data = new JsonObject();
            data.add("Shipment", shipment);
            JsonArray shipmentData = new JsonArray();
            shipmentData.add(data);
            answer.add("ShipmentData", shipmentData);
        }
        return answer.toString();
    }

    // form: SchoolStoreSaleID, StudentEnrollmentID, Reason; a placed order that is not yet shipped is cancelled
    static Object cancelOrder(JsonObject store, Map<String, String> params) {
        for (JsonObject order : SchoolServer.where(ofChildOrders(store, params), "SchoolStoreSaleID", params.get("SchoolStoreSaleID"))) {
            if (order.get("SchoolStoreOrderStatusID").getAsInt() != 1) {
                return "This order can no longer be cancelled";
            }
            order.addProperty("SchoolStoreOrderStatusID", 4);
            order.addProperty("MCBSchoolStoreOrderStatusID", 4);
            order.addProperty("SchoolStoreOrderStatus", "Cancelled");
            order.addProperty("CancelReason", params.getOrDefault("Reason", ""));
            return "Order cancelled successfully";
        }
        return "Order not found";
    }

    private static JsonArray ofChildOrders(JsonObject store, Map<String, String> params) {
        JsonArray orders = new JsonArray();
        ofChild(store, "orders", params).forEach(orders::add);
        return orders;
    }

    // query: input; the localities whose name holds the typed text
    static Object placesAutocomplete(JsonObject store, Map<String, String> params) {
        String input = params.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement element : list(store, "localities")) {
            if (!input.isEmpty() && element.getAsJsonObject().get("FullText").getAsString().toLowerCase(Locale.ROOT).contains(input)) {
                found.add(element.deepCopy());
            }
        }
        return found;
    }

    // query: placeid; the locality with its position
    static Object placeDetails(JsonObject store, Map<String, String> params) {
        List<JsonObject> found = SchoolServer.where(list(store, "localities"), "PlaceId", params.get("placeid"));
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no such place: " + params.get("placeid"));
        }
        return found.get(0).deepCopy();
    }
}
