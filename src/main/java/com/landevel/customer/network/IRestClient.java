/*
 * Retrofit interface for the app's HTTP calls: account and profile, reference data, rides,
 * help-desk tickets, notifications, payments, push sends and map lookups. Each method returns a
 * Call that the caller runs with execute or enqueue; a Call runs only once and must be cloned to
 * retry. Query values are URL-encoded and null ones are dropped, while @Body objects go through
 * the converter set on the Retrofit instance. Every relative path resolves against that instance's
 * base URL; only getPublicIp takes a full URL.
 */
package com.landevel.customer.network;

import com.google.gson.JsonObject;
import com.landevel.customer.database.VehicleType;
import com.landevel.customer.model.Address;
import com.landevel.customer.model.IgnoreRideModel;
import com.landevel.customer.model.PaymentMode;
import com.landevel.customer.model.Reason;
import com.landevel.customer.model.notification.Root;
import com.landevel.customer.model.notification.cancelNotification.CancelRoot;
import com.landevel.customer.model.notification.chatNotification.ChatRoot;
import com.landevel.customer.model.notification.okNotification.OkRoot;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IRestClient {
    /**
     * Sign-in posts the login model and returns the LoginResponse that getUserProfile,
     * verifyDevice and updateProfilePhoto also return.
     */
    @POST("Clients/Account/SignIn")
    Call<Responses.LoginResponse> login(@Body Model.LoginModel loginModel);

    @GET("Clients/Account/GetProfile")
    Call<Responses.LoginResponse> getUserProfile(@Query("CustomerId") String customerId);

    /**
     * The reply is a top-level JSON array read straight into a list, as with getAllMessages,
     * getVehicleTypes and getCancellationReasons.
     */
    @GET("BasicData/GetPaymentmode")
    Call<List<PaymentMode>> getPaymentModes();

    @GET("BasicData/GetAllMessages")
    Call<List<Responses.AppMessage>> getAllMessages(@Query("ProfileType") String profileType);

    @GET("BasicData/GetVehicleCategories")
    Call<List<VehicleType>> getVehicleTypes();

    @GET("BasicData/GetCityAreasWithPoints")
    Call<Responses.PolyResponse> getCityPolygon(@Query("cityname") String cityName);

    /**
     * Checks a mobile number and replies with the shared CommonResponse.
     */
    @GET("Clients/Account/CheckClient")
    Call<Responses.CommonResponse> checkUserInDatabase(@Query("MobileNumber") String mobileNumber);

    @POST("Clients/Account/Signup")
    Call<Responses.RegistrationResponse> registerUser(@Body Model.RegisterModel registerModel);

    /**
     * Posts the same LoginModel as login, but to the device verification path.
     */
    @POST("Clients/Account/VerifyCustomerDevice")
    Call<Responses.LoginResponse> verifyDevice(@Body Model.LoginModel loginModel);

    /**
     * All four send calls post to the relative path send with a fixed authorization header and a
     * JSON content type. They differ only in body type and return the raw ResponseBody unparsed.
     */
    @Headers({"Authorization: key=YOUR_FCM_SERVER_KEY",
            "Content-Type:application/json"})
    @POST("send")
    Call<ResponseBody> sendNotification(@Body Root notificationData);


    @Headers({"Authorization: key=YOUR_FCM_SERVER_KEY",
            "Content-Type:application/json"})
    @POST("send")
    Call<ResponseBody> sendOkNotification(@Body OkRoot okRoot);

    @Headers({"Authorization: key=YOUR_FCM_SERVER_KEY",
            "Content-Type:application/json"})
    @POST("send")
    Call<ResponseBody> sendCancelRideNotification(@Body CancelRoot notificationData);

    @Headers({"Authorization: key=YOUR_FCM_SERVER_KEY",
            "Content-Type:application/json"})
    @POST("send")
    Call<ResponseBody> sendChatNotification(@Body ChatRoot notificationData);

    /**
     * The current ride comes back as the TripDetailsResponse that cancelRide and getRideDetails
     * also return.
     */
    @GET("Rides/GetCustomerCurrentRide")
    Call<Responses.TripDetailsResponse> checkCurrentTrip(@Query("CustomerId") String userId);

    @POST("Rides/NotFound")
    Call<Responses.CommonResponse> noDriverFound(@Body NoDriver noDriver);
    @POST("Rides/Ignore")
    Call<Responses.CommonResponse> offlineRide(@Body IgnoreRideModel ignoreRideModel);

    /**
     * Profile fields go as a JSON body; the photo has its own multipart call further down.
     */
    @POST("Clients/Account/UpdateUser")
    Call<Responses.CommonResponse> updateProfile(@Body
                                               Model.UpdateModel updateModel);
  // Ticket Management

    @Multipart
    @POST("Helpdesk/AddTicket")
    Call<Responses.SubmitTicketResponse> addTicket(@Part("Title") RequestBody title,
                                         @Part("Message") RequestBody message,
                                         @Part("CustomerId") RequestBody id,
                                         @Part("TicketType") RequestBody ticketType,
                                         @Part("TicketTypeId") RequestBody ticketTypeId,
                                         @Part("RideId") RequestBody rideId,
                                         @Part MultipartBody.Part file);

    /**
     * Help-desk reads: the last ride and the ticket list by CustomerId, and a single ticket by
     * TicketId, each with its own response type.
     */
    @GET("Helpdesk/GetLastRide")
    Call<Responses.LastTripResponse> getLastRide(@Query("CustomerId") String userId);

    @GET("Helpdesk/GetTickets")
    Call<Responses.TicketListResponse> getTicketList(@Query("CustomerId") String userId);

    @GET("Helpdesk/GetTicketDetail")
    Call<Responses.TicketResponse> getTicket(@Query("TicketId") String ticketId);

    /**
     * A reply is posted as JSON, unlike addTicket, which sends multipart parts.
     */
    @POST("Helpdesk/AddTicketReply")
    Call<Responses.TicketReplyResponse> sendTicketReply(@Body Model.TicketReplyModel ticketReplyModel);
    /**
     * Notifications are listed by profile type and profile id; markAsRead then handles one
     * NotificationId per call.
     */
    @GET("Notifications/GetNotifications")
    Call<AllNotificationsResp> getAllNotifications(@Query("ProfileType") String profileType, @Query("ProfileId") String userid);
   @GET("Notifications/MarkNotificationAsRead")
    Call<Common> markAsRead(@Query("NotificationId") String id);
    @GET("Clients/Account/GetTransactions")
    Call<Responses.TranstactionResponse> getTransactions(@Query("CustomerId") String customerId);

    /**
     * Both coupon checks return CouponResponse: this one takes only the code, while
     * checkPromoCodeUsage also sends CustomerId.
     */
    @GET("BasicData/CheckCouponCode")
    Call<Responses.CouponResponse> checkPromoCode(@Query("CouponCode") String couponCode);

    @GET("Clients/Account/CheckInvitationCode")
    Call<Responses.CommonResponse> checkInvitationCode(@Query("InvitationCode") String invitationCode);

        /**
         * CustomerId goes as a named text part, and the file part supplies its own name and
         * filename.
         */
        @Multipart
    @POST("Clients/Account/UpdateProfilePhoto")
    Call<Responses.LoginResponse> updateProfilePhoto(
            @Part("CustomerId") RequestBody CustomerId,
            @Part MultipartBody.Part file);

    @GET("BasicData/CheckCouponCodeUsage")
    Call<Responses.CouponResponse> checkPromoCodeUsage(@Query("CouponCode") String couponCode, @Query("CustomerId") String customerId);

    /**
     * Sign-out posts the same LoginModel as login and verifyDevice.
     */
    @POST("Clients/Account/SignOut")
    Call<Responses.CommonResponse> logout(@Body Model.LoginModel loginModel);
    @POST("Clients/Account/AcceptClientTerms")
    Call<Responses.CommonResponse> acceptTerms(@Body Model.TermsModel termsModel);

    /**
     * This is a GET, so every activity detail travels in the query string as a string, IsOnline
     * included; a null argument is left out of the URL.
     */
    @GET("ActivityLog/AddCustomerActivityLog")
    Call<Responses.OnlineOfflineResp> onlineOfflineUser(@Query("DeviceName") String deviceName,
                                              @Query("DeviceToken") String deviceToken,
                                              @Query("OperationSystem") String operatingSystem,
                                              @Query("DeviceType") String deviceType,
                                              @Query("IPAddress") String ipAddress,
                                              @Query("CustomerId") String customerId,
                                              @Query("Location") String Location,
                                              @Query("Status") String Status,
                                              @Query("IsOnline") String IsOnline);

    @GET("BasicData/GetCancellationReasonsForCustomer")
    Call<List<Reason>> getCancellationReasons();

    /**
     * Card authorization and capture are separate posts sharing PaymentCommonResponse; directPay
     * is a single purchase post returning the same type.
     */
    @POST("authorize/AuthorizePayment")
    Call<Responses.PaymentCommonResponse> checkCard(@Body Model.CardAuthRequest cardAuthRequest);


    @POST("authorize/Capture")
    Call<Responses.PaymentCommonResponse> sendPayment(@Body Model.PaymentRequest paymentRequest);

    @POST("Purchase/PAY")
    Call<Responses.PaymentCommonResponse> directPay(@Body Model.DirectPayRequest directPayRequest);

    @POST("Rides/CancelRide")
    Call<Responses.TripDetailsResponse> cancelRide(@Body Model.CancelModel cancelModel);

    @POST("Rides/AddRideReview")
    Call<Responses.CommonResponse> submitRideRating(@Body Model.ReviewModel reviewModel);

    @GET("Rides/GetRideDetail")
    Call<Responses.TripDetailsResponse> getRideDetails(@Query("rideId") String rideId);

    /**
     * Posts a whole message list in one body.
     */
    @POST("Rides/AddChat")
    Call<Responses.CommonResponse> sendMessageList(@Body Model.MessageList messageListModel);

    @GET("BasicData/CheckAppMode")
    Call<Responses.AppModeResponse> checkAppMode();


    @GET("BasicData/GetCancellationReasonsForCustomerWithText")
    Call<Responses.CancellationReasonsResponse> getCancellationReasonsWithText();

    /**
     * Help and FAQ content are each fetched by an int WebsiteId.
     */
    @GET("cms/GetHelp")
    Call<Responses.HelpResponse> getLearnMore(@Query("WebsiteId")int id);

    @GET("BasicData/GetClientTermsAndConditions")
    Call<Responses.TACResponse> getTermsAndConditions();

    @GET("cms/GetFAQs")
    Call<Responses.FAQResponse> getFaqs(@Query("WebsiteId")int id);


    @GET("Clients/Rides/GetClientRides")
    Call<Responses.HistoryListResponse> getRidesHistoryList(@Query("CustomerId") String customerId);

    @GET
    Call<Responses.IpResp> getPublicIp(@Url String url);

    /**
     * Latitude and longitude go as lat and lon next to a format value; a null coordinate is left
     * out of the query.
     */
    @GET("reverse")
    Call<Responses.ReversedAddress> getReversedAddress(
            @Query("format") String format,
            @Query("lat") Double lat,
            @Query("lon") Double lon);


    /**
     * Both json calls share one relative path and differ only in their query keys. latlng gives an
     * address lookup parsed into Address, while origin, destination and waypoints give route data
     * returned as a raw JsonObject for the caller to parse.
     */
    @GET("json")
    Call<Address> getAddress(@Query("latlng") String latlng,
                             @Query("key") String key);

    /**
     * A null waypoints, sensor or mode drops that key from the query.
     */
    @GET("json")
    Call<JsonObject> getPolylineData(@Query("origin") String origin,
                                     @Query("destination") String destination,
                                     @Query("waypoints") String waypoints,
                                     @Query("sensor") String sensor,
                                     @Query("mode") String mode,
                                     @Query("key") String key);

}
