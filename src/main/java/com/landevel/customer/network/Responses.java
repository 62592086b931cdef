/*
 * Response shapes that Gson fills from JSON replies, each field bound to a key by @SerializedName
 * or, where no annotation is given, by its own name. Many of the reply types extend
 * CommonResponse, so they read the shared status and message keys plus a payload, often under
 * data. The nested types such as Ticket, FAQ and Geom describe items inside those payloads. Keys
 * absent from a reply leave object and Integer fields null and primitives at zero or false.
 */
package com.landevel.customer.network;

import com.google.gson.annotations.SerializedName;
import com.landevel.customer.model.Customer;
import com.landevel.customer.model.History;
import com.landevel.customer.model.Reason;
import com.landevel.customer.model.Transaction;

import java.util.List;

public class Responses {

    /**
     * Base for replies carrying a status and message; status is read as a String, so comparisons
     * must use the server's exact text.
     */
    public static class CommonResponse {
        @SerializedName("status")
        public String status;

        @SerializedName("message")
        public String message;
    }

    /**
     * Payment replies use their own keys, such as responseCode and secureHash, and do not share
     * CommonResponse's status and message.
     */
    public static class PaymentCommonResponse {
        @SerializedName("pp_InstrToken")
        public String token;

        @SerializedName("responseCode")
        public String responseCode;

        @SerializedName("responseMessage")
        public String responseMessage;

        @SerializedName("secureHash")
        public String secureHash;
    }

    public static class SubmitTicketResponse extends CommonResponse {
        /**
         * The JSON key ticketNo fills a field named ticketId; an absent key leaves it at 0.
         */
        @SerializedName("ticketNo")
        public int ticketId;
    }

    public static class CancellationReasonsResponse {
        @SerializedName("cancellationText")
        public String cancellationText;
        @SerializedName("cancellationReasons")
        public List<Reason> cancellationReasons;
    }

    public static class RegistrationResponse extends CommonResponse {
        @SerializedName("data")
        public Customer data;
    }

    public static class LoginResponse extends CommonResponse {
        @SerializedName("data")
        public Customer data;
    }

    public static class HistoryListResponse extends CommonResponse {
        @SerializedName("data")
        public List<History> data;
    }

    /**
     * No annotations here, so the JSON keys must match the field names messageId, name and value
     * exactly.
     */
    public static class AppMessage {
        public int messageId;

        public String name;
        public String value;
    }

    public static class TripDetailsResponse extends CommonResponse {
        @SerializedName("data")
        public History data;

        @SerializedName("imageUrl")
        public String rideCategoryImage;

        @SerializedName("driverPhone")
        public String driverPhone;

        /**
         * The driverDeviceToken key is read into driverFirebaseToken; only the Java name differs.
         */
        @SerializedName("driverDeviceToken")
        public String driverFirebaseToken;

        @SerializedName("mapViewPhoto")
        public String rideMapIcon;

        /**
         * Each point holds latitude and longitude as Strings, so callers must parse them before
         * doing arithmetic.
         */
        @SerializedName("ridePath")
        public List<RidePathVal> ridePath;
    }

    public static class RidePathVal {

        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;
    }

    public static class LastTripResponse extends CommonResponse {
        @SerializedName("ride")
        public History rideData;

        /**
         * The defaultData key holds the help subjects offered for the ride.
         */
        @SerializedName("defaultData")
        public List<RideHelpReason> helpReasons;
    }

    public static class RideHelpReason {

        @SerializedName("subjectId")
        public int id;
        @SerializedName("subject")
        public String title;
        @SerializedName("details")
        public String details;
    }

    public static class TranstactionResponse extends CommonResponse {
        @SerializedName("data")
        public List<Transaction> data;
    }

    public static class CouponResponse extends CommonResponse {
        @SerializedName("couponId")
        public int couponId;
        @SerializedName("couponCode")
        public String code;
        @SerializedName("discount")
        public String discount;
        /**
         * Coupon limits arrive as plain string lists; an absent key leaves them null rather than
         * empty.
         */
        @SerializedName("rideCategories")
        public List<String> rideCategories;
        @SerializedName("cities")
        public List<String> cities;
    }

    public static class AppModeResponse extends CommonResponse {
        @SerializedName("mode")
        public String mode;
        @SerializedName("launchingDate")
        public String launchingDate;
        /**
         * Filled from customerAppVersion as a String, so any comparison of versions is up to the
         * caller.
         */
        @SerializedName("customerAppVersion")
        public String latestAppVersion;
        @SerializedName("activeMessage")
        public String activeMessage;
        @SerializedName("approveMessage")
        public String approveMessage;
        @SerializedName("testModeMessage")
        public String testModeMessage;
    }

    public static class TACResponse extends CommonResponse {
        @SerializedName("clientTermsAndConditions")
        public TAC termsAndConditions;
    }

    public static class TAC {
        @SerializedName("privacyPolicyId")
        public int privacyPolicyId;
        @SerializedName("privacyContent")
        public String privacyContent;
        @SerializedName("urduContent")
        public String urduContent;
    }

    public static class TicketListResponse extends CommonResponse {
        @SerializedName("data")
        public List<Ticket> tickets;
    }

    public static class TicketResponse extends CommonResponse {
        @SerializedName("data")
        public Ticket ticket;
    }

    public static class Ticket {
        @SerializedName("id")
        public int id;
        @SerializedName("ticketNo")
        public int ticketNo;
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;
        @SerializedName("isOpened")
        public boolean isOpened;
        @SerializedName("createdDate")
        public String createdDate;
        /**
         * Bound to the key lastUpdaated exactly as written; Gson matches keys literally, so
         * changing the spelling would leave this field null.
         */
        @SerializedName("lastUpdaated")
        public String lastUpdated;
        @SerializedName("ticketReplies")
        public List<TicketReply> replies;
    }

    public static class TicketReplyResponse extends CommonResponse {
        @SerializedName("data")
        public TicketReply reply;
    }

    public static class TicketReply {
        @SerializedName("id")
        public int replyId;
        @SerializedName("ticketId")
        public int ticketId;
        @SerializedName("reply")
        public String reply;
        /**
         * Boxed so a missing or null userId stays null instead of becoming 0.
         */
        @SerializedName("userId")
        public Integer userId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("dated")
        public String dated;
        @SerializedName("time")
        public String time;
    }

    public static class FAQResponse extends CommonResponse {
        @SerializedName("faqs")
        public List<FAQ> faqs;
    }

    public static class HelpResponse extends CommonResponse {
        /**
         * The help key reuses the FAQ item shape, so its entries are read from contentId, question
         * and answer.
         */
        @SerializedName("help")
        public List<FAQ> learnMore;
    }

    public static class FAQ {
        @SerializedName("contentId")
        public int faqId;
        @SerializedName("question")
        public String title;
        @SerializedName("answer")
        public String answer;
    }

    public static class PolyResponse extends CommonResponse {
        /**
         * The areas key fills coords; each Coords keeps its latitude and longitude as Strings.
         */
        @SerializedName("areas")
        public List<Coords> coords;
    }

    public static class Coords {
        @SerializedName("areaname")
        public String name;
        @SerializedName("latitude")
        public String lat;
        @SerializedName("longitude")
        public String lon;

    }

    /**
     * Matches a GeoJSON GeometryCollection: type is read as text and the geometries array fills
     * list.
     */
    public static class IslPoly {
        @SerializedName("type")
        public String type;
        @SerializedName("geometries")
        public List<Geom> list;

    }

    public static class Geom {
        @SerializedName("type")
        public String type;
        /**
         * Four nesting levels fit a GeoJSON MultiPolygon: polygons, their rings, the positions in
         * each ring, and the numbers of each position; a geometry with another depth will not
         * parse into this field.
         */
        @SerializedName("coordinates")
        public List<List<List<List<Double>>>> coordinates;

    }

    public static class ReversedAddress {
        /**
         * display_name holds the full address text; lat and lng are read as Strings.
         */
        @SerializedName("display_name")
        public String name;
        @SerializedName("lat")
        public String lat;
        @SerializedName("lng")
        public String lng;
    }

    public static class IpResp {
        @SerializedName("ip")
        public String ip;
    }

    public static class OnlineOfflineResp {
        /**
         * Unlike CommonResponse, status here is a boolean and neither field is annotated, so the
         * keys are status and message.
         */
        public boolean status;
        public String message;
    }
}
