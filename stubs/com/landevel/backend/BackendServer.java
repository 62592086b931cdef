// Stands in for the servers the app talks to and that can't be had here: the app's own REST backend
// (RestClient's base client, the paths of IRestClient), Google's Directions and Geocoding web
// services (Geo), legacy FCM send, and the JazzCash payment API (a billing service: it declines).
// State is kept in memory, seeded from /backend-seed.json. It runs on 127.0.0.1 on a free port; the
// app reaches it when the system property ridems.serverUrl holds url().
package com.landevel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class BackendServer {
    private static final Set<String> ENDED = Set.of("paid", "canceled");
    private static final Set<String> CLOSED = Set.of("finished", "paid", "canceled");
    private static final String[] CUSTOMER_INTERNAL = {"deviceToken", "invitedBy", "locationName", "locationPoints", "termsId"};
    private static final String[] RIDE_INTERNAL = {"categoryId", "driverPhone", "driverDeviceToken", "ridePath", "couponCode",
            "couponDiscount", "useWallet", "chats", "reviewContent", "cancellationReason"};

    private final JsonObject db;
    private final Geo geo = new Geo();
    private final Map<String, Function<Http.Req, Object>> routes = new HashMap<>();
    private final Map<String, Http.Part> uploads = new HashMap<>();
    private final Map<String, List<JsonObject>> recorded = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        db = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        basicData();
        accounts();
        rides();
        helpdesk();
        webServices();
    }

    /** Starts listening on 127.0.0.1 on a free port. */
    public BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    /** "http://127.0.0.1:port", the value for the system property ridems.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer().start().url());
    }

    // ---- The driver app's side (not part of this app), for tests acting as the driver ----

    /** Books a ride of the category with the driver for the customer; returns the ride id. */
    public synchronized int bookRide(String customerId, int driverId, int categoryId, String from, String pointsFrom,
                                     String to, String pointsTo, double fare, String couponCode, boolean useWallet) {
        JsonObject customer = customerById(customerId);
        JsonObject driver = find("drivers", "driverId", String.valueOf(driverId));
        JsonObject category = find("categories", "categoryId", String.valueOf(categoryId));
        if (driver == null || category == null) throw new Http.Failure(404, "Unknown driver or category");
        if (currentRide(customerId) != null) throw new Http.Failure(409, "The customer is already on a ride");
        if (publicCustomer(customer).get("isLimitExceeded").getAsBoolean()) throw new Http.Failure(403, "The customer is over the credit limit");
        if (Geo.point(pointsFrom) == null) throw new Http.Failure(400, "The pickup is not a \"lat,lng\" point");
        double discount = 0;
        if (couponCode != null && !couponCode.isEmpty()) {
            JsonObject coupon = find("coupons", "couponCode", couponCode);
            String problem = couponProblem(coupon, customerId);
            if (problem == null && !coupon.getAsJsonArray("categories").contains(category.get("categoryId")))
                problem = "The coupon does not apply to " + s(category, "categoryName");
            if (problem != null) throw new Http.Failure(400, problem);
            coupon.getAsJsonArray("usedBy").add(customerId);
            discount = coupon.get("discount").getAsDouble();
        }
        JsonObject ride = new JsonObject();
        int rideId = nextId("rides", "rideId");
        ride.addProperty("rideId", rideId);
        ride.addProperty("locationFrom", from);
        ride.addProperty("locationTo", to == null ? "" : to);
        ride.addProperty("locationPointsFrom", pointsFrom);
        ride.addProperty("locationPointsTo", Geo.point(pointsTo) == null ? "0.0,0.0" : pointsTo);
        ride.addProperty("rideTime", "0 mins");
        ride.addProperty("distance", "0");
        ride.addProperty("rideCategory", s(category, "categoryName"));
        ride.addProperty("customerId", Integer.parseInt(customerId));
        ride.addProperty("driverId", driverId);
        ride.addProperty("customerName", s(customer, "customerName"));
        ride.addProperty("driverName", s(driver, "name"));
        for (String key : new String[]{"vehicle", "vehicleNumber", "vehicleColor"}) ride.add(key, driver.get(key));
        ride.addProperty("modeofPayment", 1);
        for (String key : new String[]{"baseFare", "farePerKM", "farePerMin"}) ride.add(key, category.get(key));
        for (String key : new String[]{"cancellationCharges", "grandTotal", "discountAmount", "amountUseFromWallet", "amountPaid", "totalAmount"})
            ride.addProperty(key, 0);
        ride.addProperty("cancelled", false);
        ride.addProperty("completed", false);
        ride.add("rideHistory", new JsonArray());
        ride.addProperty("categoryId", categoryId);
        ride.addProperty("driverPhone", s(driver, "phone"));
        ride.addProperty("driverDeviceToken", s(driver, "deviceToken"));
        ride.add("ridePath", new JsonArray());
        ride.addProperty("couponCode", couponCode);
        ride.addProperty("couponDiscount", discount);
        ride.addProperty("useWallet", useWallet);
        ride.add("chats", new JsonArray());
        db.getAsJsonArray("rides").add(ride);
        addHistory(ride, "booked", fare);
        return rideId;
    }

    /** The driver's report that the ride is "arrived" or "started", or, once finished, "paid". */
    public synchronized void setRideStatus(int rideId, String status) {
        JsonObject ride = rideById(rideId);
        String last = lastStatus(ride);
        if (!Set.of("arrived", "started", "paid").contains(status)) throw new Http.Failure(400, "Unknown ride status " + status);
        if ("paid".equals(status) ? !"finished".equals(last) : CLOSED.contains(last))
            throw new Http.Failure(409, "Ride " + rideId + " is " + last);
        addHistory(ride, status, lastFare(ride));
    }

    /**
     * Ends the ride along the driven path (points {lat, lng}; null for the straight line from pickup to
     * destination): distance, time at Geo.SPEED_KMH, fare from the category's fares, coupon discount
     * and the wallet share. Returns the ride as the app reads it.
     */
    public synchronized JsonObject finishRide(int rideId, List<double[]> path) {
        JsonObject ride = rideById(rideId);
        String last = lastStatus(ride);
        if (CLOSED.contains(last)) throw new Http.Failure(409, "Ride " + rideId + " is " + last);
        if (path == null || path.size() < 2) {
            double[] from = Geo.point(s(ride, "locationPointsFrom")), to = Geo.point(s(ride, "locationPointsTo"));
            path = List.of(from, to[0] == 0 && to[1] == 0 ? from : to);
        }
        double meters = Geo.meters(path), minutes = Geo.seconds(meters) / 60;
        double total = Math.round(ride.get("baseFare").getAsDouble() + ride.get("farePerKM").getAsDouble() * meters / 1000
                + ride.get("farePerMin").getAsDouble() * minutes);
        double discount = Math.min(total, ride.get("couponDiscount").getAsDouble());
        JsonObject customer = customerById(s(ride, "customerId"));
        double balance = customer.get("balance").getAsDouble();
        double wallet = ride.get("useWallet").getAsBoolean() && balance > 0 ? Math.min(balance, total - discount) : 0;
        JsonArray ridePath = new JsonArray();
        for (double[] p : path) {
            JsonObject point = new JsonObject();
            point.addProperty("latitude", String.valueOf(p[0]));
            point.addProperty("longitude", String.valueOf(p[1]));
            ridePath.add(point);
        }
        ride.add("ridePath", ridePath);
        ride.addProperty("distance", String.format(Locale.US, "%.2f", meters / 1000));
        ride.addProperty("rideTime", String.format(Locale.US, "%.1f mins", minutes));
        ride.addProperty("totalAmount", total);
        ride.addProperty("discountAmount", discount);
        ride.addProperty("amountUseFromWallet", wallet);
        ride.addProperty("grandTotal", total - discount - wallet);
        ride.addProperty("amountPaid", total - discount - wallet);
        ride.addProperty("completed", true);
        if (wallet > 0) charge(customer, wallet, rideId, "Ride fare paid from wallet", "Ride fare");
        addHistory(ride, "finished", total);
        return publicRide(ride);
    }

    /**
     * What was received, by kind: "fcm" (legacy FCM send bodies), "notFound" (no driver found),
     * "ignored" (rides a driver ignored), "activityLog".
     */
    public synchronized List<JsonObject> recorded(String kind) {
        return new ArrayList<>(recorded.getOrDefault(kind, List.of()));
    }

    /** The customer with this mobile number as the app reads it, or null. */
    public synchronized JsonObject customer(String mobile) {
        JsonObject c = find("customers", "phoneMobile", mobile);
        return c == null ? null : publicCustomer(c);
    }

    /** The ride as the app reads it. */
    public synchronized JsonObject ride(int rideId) {
        return publicRide(rideById(rideId));
    }

    /**
     * The billing service's answer to a JazzCash request ("authorize/AuthorizePayment",
     * "authorize/Capture" or "Purchase/PAY"): declined, as nothing can be paid here. Only a test may
     * override this to answer paid (responseCode "000").
     */
    protected JsonObject payment(String operation, JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", "199");
        answer.addProperty("responseMessage", "The card was declined: no payment can be made here");
        return answer;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        Object reply;
        try {
            Http.Req r = new Http.Req(exchange);
            Function<Http.Req, Object> route = routes.get(r.method + " " + r.path);
            synchronized (this) {
                if (route != null) reply = route.apply(r);
                else if (r.path.startsWith("/uploads/") && uploads.containsKey(r.path.substring(9))) {
                    Http.Part photo = uploads.get(r.path.substring(9));
                    reply = new Http.Raw(photo.type == null ? "application/octet-stream" : photo.type, photo.data);
                } else throw new Http.Failure(404, "No such resource: " + r.method + " " + r.path);
            }
        } catch (Http.Failure f) {
            code = f.code;
            reply = fail(f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            reply = fail(e.toString());
        }
        Http.send(exchange, code, reply);
    }

    private void on(String route, Function<Http.Req, Object> handler) {
        routes.put(route, handler);
    }

    private void basicData() {
        on("GET /api/BasicData/GetAllMessages", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : each("messages")) {
                if (s(m, "profileType").equalsIgnoreCase(r.q("ProfileType"))) out.add(without(m, "profileType"));
            }
            return out;
        });
        on("GET /api/BasicData/CheckAppMode", r -> merge(ok("App mode"), db.getAsJsonObject("appMode")));
        on("GET /api/BasicData/GetVehicleCategories", r -> db.get("categories"));
        on("GET /api/BasicData/GetPaymentmode", r -> db.get("paymentModes"));
        on("GET /api/BasicData/GetClientTermsAndConditions", r -> {
            JsonObject reply = ok("Terms and conditions");
            reply.add("clientTermsAndConditions", db.get("terms"));
            return reply;
        });
        on("GET /api/BasicData/GetCancellationReasonsForCustomerWithText", r -> {
            JsonObject reply = new JsonObject();
            reply.add("cancellationText", db.get("cancellationText"));
            reply.add("cancellationReasons", db.get("cancellationReasons"));
            return reply;
        });
        on("GET /api/BasicData/CheckCouponCodeUsage", r -> {
            JsonObject coupon = find("coupons", "couponCode", r.q("CouponCode"));
            String problem = couponProblem(coupon, customerById(r.q("CustomerId")).get("customerId").getAsString());
            if (problem != null) return fail(problem);
            JsonObject reply = ok("The coupon is valid");
            reply.add("couponId", coupon.get("couponId"));
            reply.add("couponCode", coupon.get("couponCode"));
            reply.add("discount", coupon.get("discount"));
            JsonArray names = new JsonArray();
            for (JsonObject c : each("categories")) {
                if (coupon.getAsJsonArray("categories").contains(c.get("categoryId"))) names.add(c.get("categoryName"));
            }
            reply.add("rideCategories", names);
            reply.add("cities", coupon.get("cities"));
            return reply;
        });
        on("GET /api/cms/GetFAQs", r -> merge(ok("FAQs"), obj("faqs", db.get("faqs"))));
        on("GET /api/cms/GetHelp", r -> merge(ok("Help"), obj("help", db.get("help"))));
    }

    private void accounts() {
        on("GET /api/Clients/Account/CheckClient", r -> find("customers", "phoneMobile", r.q("MobileNumber")) != null
                ? ok("The customer is registered") : fail("No customer is registered with this number"));
        on("GET /api/Clients/Account/CheckInvitationCode", r -> find("customers", "invitationcode", r.q("InvitationCode")) != null
                ? ok("The invitation code is valid") : fail("Invalid invitation code"));
        on("POST /api/Clients/Account/Signup", r -> {
            JsonObject in = r.json();
            String mobile = s(in, "Mobile"), name = s(in, "Name"), code = s(in, "Invitationcode");
            if (mobile == null || name == null || name.isBlank()) throw new Http.Failure(400, "Name and mobile number are required");
            if (find("customers", "phoneMobile", mobile) != null) return fail("This number is already registered");
            JsonObject inviter = code == null || code.isEmpty() ? null : find("customers", "invitationcode", code);
            if (code != null && !code.isEmpty() && inviter == null) throw new Http.Failure(400, "Invalid invitation code");
            JsonObject c = new JsonObject();
            String id = String.valueOf(nextId("customers", "customerId"));
            c.addProperty("customerId", id);
            c.addProperty("customerName", name.trim());
            c.addProperty("phoneMobile", mobile);
            c.addProperty("gender", s(in, "Gender"));
            String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ENGLISH);
            c.addProperty("invitationcode", letters.substring(0, Math.min(5, letters.length())) + id);
            c.addProperty("isApproved", true);
            c.addProperty("isAgreeWithTerms", false);
            c.addProperty("balance", 0.0);
            c.addProperty("deviceToken", s(in, "DeviceToken"));
            c.add("invitedBy", inviter == null ? JsonNull.INSTANCE : inviter.get("customerId"));
            c.addProperty("locationName", s(in, "LocationName"));
            c.addProperty("locationPoints", s(in, "LocationPoints"));
            db.getAsJsonArray("customers").add(c);
            return merge(ok("Registered"), obj("data", publicCustomer(c)));
        });
        on("POST /api/Clients/Account/SignIn", r -> {
            JsonObject in = r.json(), c = find("customers", "phoneMobile", s(in, "Mobile"));
            if (c == null) return fail("No customer is registered with this number");
            c.addProperty("deviceToken", s(in, "DeviceToken"));
            return merge(ok("Signed in"), obj("data", publicCustomer(c)));
        });
        on("POST /api/Clients/Account/VerifyCustomerDevice", r -> {
            JsonObject in = r.json(), c = find("customers", "phoneMobile", s(in, "Mobile"));
            if (c == null) return fail("No customer is registered with this number");
            if (s(in, "DeviceToken") == null || !s(in, "DeviceToken").equals(s(c, "deviceToken")))
                return fail("This account is signed in on another device");
            return merge(ok("Device verified"), obj("data", publicCustomer(c)));
        });
        on("POST /api/Clients/Account/SignOut", r -> {
            JsonObject c = customerByPhone(s(r.json(), "Mobile"));
            c.remove("deviceToken");
            return ok("Signed out");
        });
        on("POST /api/Clients/Account/AcceptClientTerms", r -> {
            JsonObject in = r.json(), c = customerByPhone(s(in, "Mobile"));
            if (in.get("TermsId").getAsInt() != db.getAsJsonObject("terms").get("privacyPolicyId").getAsInt())
                throw new Http.Failure(400, "These terms are no longer current");
            c.addProperty("isAgreeWithTerms", in.get("IsAccepted").getAsBoolean());
            c.add("termsId", in.get("TermsId"));
            return ok("Terms accepted");
        });
        on("POST /api/Clients/Account/UpdateUser", r -> {
            JsonObject in = r.json(), c = customerByPhone(s(in, "Mobile"));
            if (s(in, "Email") != null) c.addProperty("email", s(in, "Email"));
            if (s(in, "DOB") != null) c.addProperty("dob", dob(s(in, "DOB")));
            return ok("Profile updated");
        });
        on("POST /api/Clients/Account/UpdateProfilePhoto", r -> {
            Map<String, Http.Part> parts = r.parts();
            JsonObject c = customerById(parts.containsKey("CustomerId") ? parts.get("CustomerId").text() : null);
            Http.Part photo = parts.get("Photo");
            if (photo == null || photo.data.length == 0) throw new Http.Failure(400, "No photo was sent");
            c.addProperty("profilePhoto", upload("customer-" + s(c, "customerId"), photo));
            return merge(ok("Photo updated"), obj("data", publicCustomer(c)));
        });
        on("GET /api/Clients/Account/GetProfile", r -> merge(ok("Profile"), obj("data", publicCustomer(customerById(r.q("CustomerId"))))));
        on("GET /api/Clients/Account/GetTransactions", r -> {
            String id = customerById(r.q("CustomerId")).get("customerId").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject t : each("transactions")) if (id.equals(s(t, "customerId"))) out.add(without(t, "customerId"));
            if (out.size() == 0) throw new Http.Failure(520, "No transactions found");
            return merge(ok("Transactions"), obj("data", reversed(out)));
        });
        on("GET /api/ActivityLog/AddCustomerActivityLog", r -> {
            JsonObject reply = new JsonObject();
            boolean known = find("customers", "customerId", r.q("CustomerId")) != null;
            if (known) record("activityLog", Http.GSON.toJsonTree(r.query).getAsJsonObject());
            reply.addProperty("status", known);
            reply.addProperty("message", known ? "Activity logged" : "Customer not found");
            return reply;
        });
        on("GET /api/Notifications/GetNotifications", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : each("notifications")) {
                if (s(n, "profileType").equalsIgnoreCase(r.q("ProfileType")) && s(n, "profileId").equals(r.q("ProfileId")))
                    out.add(without(n, "profileType", "profileId"));
            }
            JsonObject reply = obj("notifications", reversed(out));
            reply.addProperty("status", true);
            return reply;
        });
        on("GET /api/Notifications/MarkNotificationAsRead", r -> {
            JsonObject n = find("notifications", "notificationId", r.q("NotificationId")), reply = new JsonObject();
            if (n != null) n.addProperty("isRead", true);
            reply.addProperty("status", n != null);
            reply.addProperty("message", n != null ? "Marked as read" : "Notification not found");
            return reply;
        });
    }

    private void rides() {
        on("GET /api/Rides/GetCustomerCurrentRide", r -> {
            JsonObject ride = currentRide(customerById(r.q("CustomerId")).get("customerId").getAsString());
            return ride == null ? fail("The customer has no current ride") : tripReply(ride, "Current ride");
        });
        on("GET /api/Rides/GetRideDetail", r -> tripReply(rideById(number(r.q("rideId"))), "Ride detail"));
        on("GET /api/Clients/Rides/GetClientRides", r -> {
            String id = customerById(r.q("CustomerId")).get("customerId").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject ride : each("rides")) if (id.equals(s(ride, "customerId"))) out.add(publicRide(ride));
            if (out.size() == 0) throw new Http.Failure(404, "No rides found");
            return merge(ok("Rides"), obj("data", reversed(out)));
        });
        on("POST /api/Rides/CancelRide", r -> {
            JsonObject in = r.json(), ride = find("rides", "rideId", s(in, "RideId"));
            if (ride == null || !s(ride, "customerId").equals(s(in, "CanceledBy"))) return fail("Ride not found");
            String last = lastStatus(ride);
            if (CLOSED.contains(last) || "started".equals(last))
                return fail("A ride that is " + last + " can't be cancelled");
            double charges = "arrived".equals(last)
                    ? find("categories", "categoryId", s(ride, "categoryId")).get("customerCancellationCharges").getAsDouble() : 0;
            ride.addProperty("cancelled", true);
            ride.addProperty("cancellationCharges", charges);
            ride.addProperty("cancellationReason", s(in, "CancellationReason"));
            if (charges > 0) charge(customerById(s(ride, "customerId")), charges, ride.get("rideId").getAsInt(),
                    "Cancellation charges", "Cancellation");
            addHistory(ride, "canceled", lastFare(ride));
            return tripReply(ride, "Ride cancelled");
        });
        on("POST /api/Rides/AddRideReview", r -> {
            JsonObject in = r.json(), ride = rideById(number(s(in, "RideId")));
            if (!s(ride, "customerId").equals(s(in, "ReviewById"))) throw new Http.Failure(403, "Only the ride's customer may review it");
            if (!ride.get("completed").getAsBoolean()) throw new Http.Failure(400, "The ride is not finished");
            ride.add("driverRating", in.get("DriverRating"));
            ride.add("rideRating", in.get("RideRating"));
            ride.add("reviewContent", in.get("RideReviewContent"));
            return ok("Review added");
        });
        on("POST /api/Rides/AddChat", r -> {
            JsonArray list = r.json().getAsJsonArray("ChatList");
            if (list == null || list.size() == 0) return fail("No messages were sent");
            for (JsonElement e : list) {
                JsonObject ride = find("rides", "rideId", s(e.getAsJsonObject(), "RideId"));
                if (ride == null) return fail("Ride not found");
                ride.getAsJsonArray("chats").add(e);
            }
            return ok("Chat saved");
        });
        on("POST /api/Rides/NotFound", r -> {
            JsonObject in = r.json();
            customerById(s(in, "CustomerId"));
            record("notFound", in);
            return ok("Recorded");
        });
        on("POST /api/Rides/Ignore", r -> {
            JsonObject in = r.json();
            customerById(s(in, "CustomerId"));
            record("ignored", in);
            return ok("Recorded");
        });
    }

    private void helpdesk() {
        on("GET /api/Helpdesk/GetLastRide", r -> {
            String id = customerById(r.q("CustomerId")).get("customerId").getAsString();
            JsonObject reply = ok("Last ride");
            for (JsonObject ride : each("rides")) if (id.equals(s(ride, "customerId"))) reply.add("ride", publicRide(ride));
            reply.add("defaultData", db.get("helpReasons"));
            return reply;
        });
        on("POST /api/Helpdesk/AddTicket", r -> {
            Map<String, Http.Part> parts = r.parts();
            String title = parts.containsKey("Title") ? parts.get("Title").text() : "";
            String message = parts.containsKey("Message") ? parts.get("Message").text() : "";
            JsonObject c = find("customers", "customerId", parts.containsKey("CustomerId") ? parts.get("CustomerId").text() : null);
            if (c == null || title.isBlank() || message.isBlank()) return fail(c == null ? "Customer not found" : "Title and message are required");
            JsonObject t = new JsonObject();
            int id = nextId("tickets", "id");
            t.addProperty("id", id);
            t.addProperty("ticketNo", 5000 + id);
            t.addProperty("title", title);
            t.addProperty("message", message);
            t.addProperty("isOpened", true);
            t.addProperty("createdDate", now("MMM dd, yyyy hh:mm a"));
            t.addProperty("lastUpdaated", now("MMM dd, yyyy hh:mm a"));
            t.add("customerId", c.get("customerId"));
            t.addProperty("rideId", parts.containsKey("RideId") ? parts.get("RideId").text() : null);
            if (parts.containsKey("Photo")) t.addProperty("attachment", upload("ticket-" + id, parts.get("Photo")));
            t.add("ticketReplies", new JsonArray());
            db.getAsJsonArray("tickets").add(t);
            addReply(t, message, null, s(c, "customerName"));
            JsonObject reply = ok("Ticket submitted");
            reply.add("ticketNo", t.get("ticketNo"));
            return reply;
        });
        on("GET /api/Helpdesk/GetTickets", r -> {
            String id = customerById(r.q("CustomerId")).get("customerId").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject t : each("tickets")) if (id.equals(s(t, "customerId"))) out.add(t);
            return merge(ok("Tickets"), obj("data", reversed(out)));
        });
        on("GET /api/Helpdesk/GetTicketDetail", r -> {
            JsonObject t = find("tickets", "id", r.q("TicketId"));
            if (t == null) throw new Http.Failure(404, "Ticket not found");
            return merge(ok("Ticket"), obj("data", t));
        });
        on("POST /api/Helpdesk/AddTicketReply", r -> {
            JsonObject in = r.json(), t = find("tickets", "id", s(in, "TicketId"));
            if (t == null || !s(t, "customerId").equals(s(in, "CustomerId"))) return fail("Ticket not found");
            if (!t.get("isOpened").getAsBoolean()) return fail("This ticket is closed");
            if (s(in, "Message") == null || s(in, "Message").isBlank()) return fail("The message is empty");
            return merge(ok("Reply sent"), obj("data", addReply(t, s(in, "Message"), null,
                    s(customerById(s(in, "CustomerId")), "customerName"))));
        });
    }

    private void webServices() {
        // Only origin, destination and waypoints are passed on, so a request without a key
        // parameter is still answered. Google's Directions service answers such a request with
        // status REQUEST_DENIED.
        on("GET /maps/api/directions/json", r -> geo.directions(r.q("origin"), r.q("destination"), r.q("waypoints")));
        // Only reverse lookup by latlng reaches Geo; the address parameter that Google's Geocoding
        // service also accepts is never read, and no key is required. Google answers a keyless
        // request with REQUEST_DENIED.
        on("GET /maps/api/geocode/json", r -> geo.geocode(r.q("latlng")));
        on("POST /fcm/send", r -> {
            JsonObject in = r.json(), reply = new JsonObject(), result = new JsonObject();
            // No Authorization header is checked, and any non-empty "to" counts as delivered. The
            // legacy FCM endpoint answers 401 without a valid server key and reports
            // InvalidRegistration for a malformed token. It also sends to a registration_ids list,
            // but here a body with only registration_ids gets MissingRegistration.
            boolean sent = s(in, "to") != null && !s(in, "to").isEmpty();
            if (sent) record("fcm", in);
            long id = recorded.getOrDefault("fcm", List.of()).size();
            reply.addProperty("multicast_id", 7000000000000000000L + id);
            reply.addProperty("success", sent ? 1 : 0);
            reply.addProperty("failure", sent ? 0 : 1);
            reply.addProperty("canonical_ids", 0);
            if (sent) result.addProperty("message_id", "0:" + id);
            else result.addProperty("error", "MissingRegistration");
            JsonArray results = new JsonArray();
            results.add(result);
            reply.add("results", results);
            return reply;
        });
        for (String operation : new String[]{"authorize/AuthorizePayment", "authorize/Capture", "Purchase/PAY"})
            on("POST /ApplicationAPI/API/" + operation, r -> payment(operation, r.json()));
    }

    // ---- State ----

    private List<JsonObject> each(String array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(array)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first element of the array whose key equals value as text, ignoring case (codes). */
    private JsonObject find(String array, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : each(array)) if (value.equalsIgnoreCase(s(o, key))) return o;
        return null;
    }

    private int nextId(String array, String key) {
        int max = 0;
        for (JsonObject o : each(array)) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    /** One more than the largest id among the elements of the nested arrays of the array's elements. */
    private int nextId(String array, String nested, String key) {
        int max = 0;
        for (JsonObject o : each(array)) {
            for (JsonElement e : o.getAsJsonArray(nested)) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    private JsonObject customerById(String id) {
        JsonObject c = find("customers", "customerId", id);
        if (c == null) throw new Http.Failure(404, "Customer not found");
        return c;
    }

    private JsonObject customerByPhone(String mobile) {
        JsonObject c = find("customers", "phoneMobile", mobile);
        if (c == null) throw new Http.Failure(404, "Customer not found");
        return c;
    }

    private JsonObject rideById(int rideId) {
        JsonObject ride = find("rides", "rideId", String.valueOf(rideId));
        if (ride == null) throw new Http.Failure(404, "Ride not found");
        return ride;
    }

    private static String lastStatus(JsonObject ride) {
        JsonArray h = ride.getAsJsonArray("rideHistory");
        return h.size() == 0 ? null : s(h.get(h.size() - 1).getAsJsonObject(), "status");
    }

    private static double lastFare(JsonObject ride) {
        JsonArray h = ride.getAsJsonArray("rideHistory");
        return h.get(h.size() - 1).getAsJsonObject().get("baseFare").getAsDouble();
    }

    /** The customer's ride that is neither paid nor cancelled, or null. */
    private JsonObject currentRide(String customerId) {
        for (JsonObject ride : each("rides")) {
            if (customerId.equals(s(ride, "customerId")) && !ENDED.contains(lastStatus(ride))) return ride;
        }
        return null;
    }

    private void addHistory(JsonObject ride, String status, double fare) {
        JsonArray h = ride.getAsJsonArray("rideHistory");
        JsonObject e = new JsonObject();
        String when = now("MMM dd, yyyy hh:mm a");
        e.addProperty("rideHistoryId", nextId("rides", "rideHistory", "rideHistoryId"));
        e.addProperty("historyContent", Character.toUpperCase(status.charAt(0)) + status.substring(1) + " on " + when);
        e.addProperty("baseFare", (int) Math.round(fare));
        e.addProperty("status", status);
        e.addProperty("createdOn", when);
        h.add(e);
    }

    private JsonObject addReply(JsonObject ticket, String text, Integer userId, String userName) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", nextId("tickets", "ticketReplies", "id"));
        reply.add("ticketId", ticket.get("id"));
        reply.addProperty("reply", text);
        reply.addProperty("userId", userId);
        reply.addProperty("userName", userName);
        reply.addProperty("dated", now("MMM dd, yyyy"));
        reply.addProperty("time", now("hh:mm a"));
        ticket.getAsJsonArray("ticketReplies").add(reply);
        ticket.addProperty("lastUpdaated", now("MMM dd, yyyy hh:mm a"));
        return reply;
    }

    /** Takes the amount from the customer's wallet (which may go below zero) and records it. */
    private void charge(JsonObject customer, double amount, int rideId, String detail, String modeType) {
        customer.addProperty("balance", customer.get("balance").getAsDouble() - amount);
        JsonObject t = new JsonObject();
        t.addProperty("customerTransactionId", "TX" + (1000 + db.getAsJsonArray("transactions").size() + 1));
        t.add("customerId", customer.get("customerId"));
        t.addProperty("status", "completed");
        t.addProperty("type", "debit");
        t.addProperty("transactionDate", now("MMM dd, yyyy hh:mm a"));
        t.addProperty("rideId", rideId);
        t.addProperty("amount", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount));
        t.addProperty("detail", detail);
        t.addProperty("paymentMode", "Wallet");
        t.addProperty("paymentModeType", modeType);
        db.getAsJsonArray("transactions").add(t);
    }

    /** Why the coupon can't be used by the customer now, or null when it can. */
    private static String couponProblem(JsonObject coupon, String customerId) {
        if (coupon == null || !coupon.get("active").getAsBoolean()) return "Invalid coupon code";
        int uses = 0;
        for (JsonElement e : coupon.getAsJsonArray("usedBy")) if (customerId.equals(e.getAsString())) uses++;
        return uses < coupon.get("usesPerCustomer").getAsInt() ? null : "You have already used this coupon";
    }

    private String upload(String prefix, Http.Part part) {
        String name = prefix + "-" + (uploads.size() + 1) + (part.fileName != null && part.fileName.contains(".")
                ? part.fileName.substring(part.fileName.lastIndexOf('.')) : "");
        uploads.put(name, part);
        return url() + "/uploads/" + name;
    }

    private void record(String kind, JsonObject what) {
        recorded.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
    }

    private JsonObject publicCustomer(JsonObject c) {
        JsonObject out = without(c, CUSTOMER_INTERNAL);
        double sum = 0;
        int count = 0;
        for (JsonObject ride : each("rides")) {
            if (s(c, "customerId").equals(s(ride, "customerId")) && s(ride, "customerRating") != null && !s(ride, "customerRating").isEmpty()) {
                sum += ride.get("customerRating").getAsDouble();
                count++;
            }
        }
        out.addProperty("averageRating", String.format(Locale.US, "%.1f", count == 0 ? 0 : sum / count));
        out.addProperty("isLimitExceeded", c.get("balance").getAsDouble() < -db.get("creditLimit").getAsDouble());
        return out;
    }

    private static JsonObject publicRide(JsonObject ride) {
        return without(ride, RIDE_INTERNAL);
    }

    private JsonObject tripReply(JsonObject ride, String message) {
        JsonObject reply = ok(message), category = find("categories", "categoryId", s(ride, "categoryId"));
        reply.add("data", publicRide(ride));
        reply.add("imageUrl", category.get("profilePhoto"));
        reply.add("driverPhone", ride.get("driverPhone"));
        reply.add("driverDeviceToken", ride.get("driverDeviceToken"));
        reply.add("mapViewPhoto", category.get("mapIcon"));
        reply.add("ridePath", ride.get("ridePath"));
        return reply;
    }

    // ---- JSON ----

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) copy.remove(key);
        return copy;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
        return into;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Http.Failure(400, "Not a number: " + text);
        }
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /** A date of birth as the app sends it ("M-d-yyyy", or back as stored) in the stored form. */
    private static String dob(String text) {
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("M-d-yyyy")).atStartOfDay().toString() + ":00";
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(text).toLocalDate().atStartOfDay().toString() + ":00";
            } catch (DateTimeParseException again) {
                throw new Http.Failure(400, "Invalid date of birth: " + text);
            }
        }
    }
}
