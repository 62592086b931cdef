/*
 * Plain request bodies for the app's network calls, each a set of public fields filled by its
 * constructor, with no checks or conversions. The field names, capitalized or prefixed with pp_ as
 * written, are the JSON keys when Gson serializes these objects, so renaming a field changes what
 * is sent. RegisterModel inherits the mobile number and device token from LoginModel. The payment
 * types nest: CardAuthRequest wraps CardAuthModel, which carries an InstrumentDTO, and
 * PaymentRequest wraps CaptureRequest.
 */
package com.landevel.customer.network;

import java.util.List;

public class Model {

    /* Registration Model */
    public static class RegisterModel extends LoginModel {

        /**
         * Gson includes superclass fields, so a serialized RegisterModel carries Mobile and
         * DeviceToken from LoginModel beside these five fields.
         */
        public String Name;
        public String Invitationcode;
        public String LocationName;
        public String LocationPoints;
        public String Gender;

        /**
         * Passes mobileNo and deviceToken up to LoginModel first, as Java requires, then stores
         * the remaining arguments unchanged; nothing is trimmed or checked, so null arguments stay
         * null and Gson leaves them out of the body by default.
         */
        public RegisterModel(String name, String mobileNo, String deviceToken, String invitationCode,String locationName, String locationPoints,String gender) {
            super(mobileNo, deviceToken);
            Name = name;
            Invitationcode = invitationCode;
            LocationName = locationName;
            LocationPoints = locationPoints;
            Gender = gender;
        }
    }


    /* Login Model */
    public static class LoginModel {

        public String Mobile;
        public String DeviceToken;

        public LoginModel(String mobileNo, String token) {
            Mobile = mobileNo;
            DeviceToken = token;
        }
    }

    /**
     * Sends Mobile with Email and DOB; DOB is a String, so whatever date text the caller builds
     * goes out as is.
     */
    public static class UpdateModel {

        public String Mobile;
        public String Email;
        public String DOB;

        public UpdateModel(String mobileNo, String email, String dob) {
            Mobile = mobileNo;
            Email = email;
            DOB = dob;
        }
    }

    /* Review Submission Model */
    public static class ReviewModel {

        public String RideReviewContent;
        public String DriverRating;
        public String RideRating;
        public String RideId;
        public String ReviewById;
        public String DriverId;

        /**
         * Ratings and IDs are kept as Strings, so their numeric form is whatever text the caller
         * supplies; reviewedBy is stored in ReviewById.
         */
        public ReviewModel(String reviewContent, String driverRating, String rideRating, String rideId, String reviewedBy, String driverId) {
            RideReviewContent = reviewContent;
            DriverRating = driverRating;
            RideRating = rideRating;
            RideId = rideId;
            ReviewById = reviewedBy;
            DriverId = driverId;
        }
    }


    /* Terms Model */
    public static class TermsModel {

        public String Mobile;
        /**
         * These are primitives, so TermsId and IsAccepted are always written, as 0 or false when
         * so passed, whereas a null Mobile can be dropped.
         */
        public int TermsId;
        public boolean IsAccepted;

        public TermsModel(String mobile, int termsId, boolean isAccepted) {
            this.Mobile = mobile;
            this.TermsId = termsId;
            this.IsAccepted = isAccepted;
        }
    }

    /* Ticket Reply Model */
    public static class TicketReplyModel {

        public String Message;
        /**
         * Boxed Integers can be null, which Gson omits by default, unlike the primitive fields of
         * TermsModel.
         */
        public Integer CustomerId;
        public Integer TicketId;

        public TicketReplyModel(String message, Integer customerId, Integer ticketId) {
            this.Message = message;
            this.CustomerId = customerId;
            this.TicketId = ticketId;
        }
    }

    public static class CancelModel {

        public String CanceledBy;
        public String RideId;
        /**
         * The field name is the JSON key exactly as spelled, so renaming it to match the
         * constructor parameter changes the request body.
         */
        public String CalceledByName;
        public String CanceledByDriverId;
        public String CancellationReasonId;
        public String CancellationReason;
        public String CancellationPoints;

        /**
         * Takes rideId first although CanceledBy is declared first; callers must follow this
         * parameter order, not the field order.
         */
        public CancelModel(String rideId, String canceledBy, String canceledByName, String canceledByDriverId, String cancellationReasonId, String cancellationReason, String cancellationPoints) {
            this.CanceledBy = canceledBy;
            this.RideId = rideId;
            this.CalceledByName = canceledByName;
            this.CanceledByDriverId = canceledByDriverId;
            this.CancellationReasonId = cancellationReasonId;
            this.CancellationReason = cancellationReason;
            this.CancellationPoints = cancellationPoints;
        }
    }

    /**
     * Its only field puts the card authorization body under the AuthorizeRequest key.
     */
    public static class CardAuthRequest {
        public CardAuthModel AuthorizeRequest;

        public CardAuthRequest(CardAuthModel authRequest) {
            this.AuthorizeRequest = authRequest;
        }
    }

    public static class CardAuthModel {

        /**
         * Gson serializes private fields too, so these initialized values go out with every
         * request without any constructor argument.
         */
        private String pp_InstrumentType = "CARD";
        private String pp_InstrToken = "";
        private String pp_TxnCurrency = "PKR";       //fixed
        private String pp_Frequency = "SINGLE";     //fixed
        private String pp_MerchantID = "YOUR_MERCHANT_ID";
        private String pp_Password = "YOUR_MERCHANT_PASSWORD";

        public String pp_TxnRefNo;
        public String pp_Amount;
        public String pp_SecureHash;
        /**
         * Named like its type; the key is InstrumentDTO and the value is the nested object with
         * card number, expiry and CVV.
         */
        public InstrumentDTO InstrumentDTO;
        public String pp_TxnDateTime;

        /**
         * Only the five per-transaction values come in; the secure hash is stored as given, and
         * nothing here computes it from the other fields.
         */
        public CardAuthModel(String pp_TxnRefNo, String pp_Amount,
                             String pp_SecureHash, InstrumentDTO instrumentDTO, String pp_TxnDateTime) {
            this.pp_TxnRefNo = pp_TxnRefNo;
            this.pp_Amount = pp_Amount;
            this.pp_SecureHash = pp_SecureHash;
            this.InstrumentDTO = instrumentDTO;
            this.pp_TxnDateTime = pp_TxnDateTime;
        }
    }

    public static class InstrumentDTO {

        public String pp_CustomerCardNumber;
        public String pp_CustomerCardExpiry;
        public String pp_CustomerCardCvv;

        public InstrumentDTO(String pp_CustomerCardNumber,
                             String pp_CustomerCardExpiry, String pp_CustomerCardCvv) {
            this.pp_CustomerCardNumber = pp_CustomerCardNumber;
            this.pp_CustomerCardExpiry = pp_CustomerCardExpiry;
            this.pp_CustomerCardCvv = pp_CustomerCardCvv;
        }
    }

    public static class PaymentRequest {
        public CaptureRequest CaptureRequest;

        public PaymentRequest(CaptureRequest captureRequest) {
            this.CaptureRequest = captureRequest;
        }
    }

    public static class CaptureRequest {

        private String pp_TxnCurrency = "PKR";
        private String pp_MerchantID = "YOUR_MERCHANT_ID";
        private String pp_Password = "YOUR_MERCHANT_PASSWORD";

        public String pp_TxnRefNo;
        public String pp_Amount;
        public String pp_SecureHash;

        public CaptureRequest(String pp_TxnRefNo, String pp_Amount, String pp_SecureHash) {
            this.pp_TxnRefNo = pp_TxnRefNo;
            this.pp_Amount = pp_Amount;
            this.pp_SecureHash = pp_SecureHash;
        }
    }

    public static class DirectPayRequest {

        public String pp_Amount;

        /**
         * Like those in CardAuthModel, these private defaults are serialized with each request and
         * cannot be set through the constructor.
         */
        private String pp_BillReference = "billRef";
        private String pp_Description = "Description of transaction";
        private String pp_TxnCurrency = "PKR";
        private String pp_Frequency = "SINGLE";
        private String pp_InstrToken = "";
        private String pp_Version = "1.1";
        private String pp_MerchantID = "YOUR_MERCHANT_ID";
        private String pp_Password = "YOUR_MERCHANT_PASSWORD";
        private String pp_TxnType = "MPAY";

        public String pp_CustomerCardNumber;
        public String pp_CustomerCardExpiry;
        public String pp_CustomerCardCvv;
        public String pp_TxnDateTime;
        public String pp_TxnExpiryDateTime;
        public String pp_TxnRefNo;
        public String pp_SecureHash;

        /**
         * Parameter order is CVV, expiry, then card number, the reverse of the field declarations;
         * since all are Strings, passing them in field order would swap the card values without
         * any error.
         */
        public DirectPayRequest(String pp_Amount, String pp_CustomerCardCvv, String pp_CustomerCardExpiry, String pp_CustomerCardNumber,
                                String pp_TxnDateTime, String pp_TxnExpiryDateTime, String pp_TxnRefNo, String pp_SecureHash) {
            this.pp_Amount = pp_Amount;
            this.pp_CustomerCardCvv = pp_CustomerCardCvv;
            this.pp_CustomerCardExpiry = pp_CustomerCardExpiry;
            this.pp_CustomerCardNumber = pp_CustomerCardNumber;
            this.pp_TxnDateTime = pp_TxnDateTime;
            this.pp_TxnExpiryDateTime = pp_TxnExpiryDateTime;
            this.pp_TxnRefNo = pp_TxnRefNo;
            this.pp_SecureHash = pp_SecureHash;
        }
    }

    /* Chat Message Model */
    public static class ChatMessage {

        /**
         * Every constructor call overwrites these initial values, so a null argument is stored as
         * null rather than falling back to them.
         */
        public String RideId = "";
        public String ChatContent = "";
        public String CustomerId = "";
        public String DriverId = "";
        public String ChatDate = "";
        public boolean Sent = false;
        public boolean Read = false;
        public boolean Delivered = false;

        /**
         * createdDate is stored as ChatDate and message as ChatContent; the three flags are
         * separate booleans, with nothing here tying Read to Delivered or Sent.
         */
        public ChatMessage(String rideId, String message, String customerId,
                           String driverId, String createdDate, boolean sent, boolean read, boolean delivered) {

            RideId = rideId;
            ChatContent = message;
            CustomerId = customerId;
            DriverId = driverId;
            ChatDate = createdDate;
            Sent = sent;
            Read = read;
            Delivered = delivered;
        }
    }

    public static class MessageList {

        public List<ChatMessage> ChatList;

        /**
         * Keeps the caller's list reference, so later changes to that list show up in ChatList.
         */
        public MessageList(List<ChatMessage> chatList) {
            ChatList = chatList;
        }
    }
}
