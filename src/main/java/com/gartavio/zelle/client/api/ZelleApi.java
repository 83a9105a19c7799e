package com.gartavio.zelle.client.api;

import com.gartavio.zelle.client.model.AppVersionResponse;
import com.gartavio.zelle.client.model.PaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UserInfoRequest;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The payment network's HTTP API, as the app calls it. The session token goes in the Authorization
 * header (AppModule adds it where a call names none).
 */
public interface ZelleApi {

    @GET("app/version")
    Single<AppVersionResponse> getAppVersion();

    @GET("banks")
    Single<List<BankAccount>> getBanks();

    /** Links the bank from its OAuth result; without a token it opens a new enrollment. */
    @POST("auth/bank")
    Single<SessionResponse> saveAuthInfo(@Body SaveAuthInfoApiBankRequest request,
                                         @Header("Authorization") String token,
                                         @Query("customerId") String customerId);

    /** The emails the user's bank holds for them. */
    @GET("enrollment/emails")
    Single<List<String>> getEnrollmentEmails();

    @POST("enrollment/user")
    Single<UserProfile> saveUserInfo(@Body UserInfoRequest request);

    @GET("accounts")
    Single<List<ReceivingAccount>> getAccounts();

    @POST("enrollment/payment-profile")
    Completable linkAccount(@Body Map<String, Object> request);

    @PUT("user/profile-status")
    Completable updateProfileStatus(@Body Map<String, Object> request);

    @PUT("user/fingerprint")
    Completable setFingerprint(@Body Map<String, Object> request);

    // Payment profiles: the tokens (emails, phone numbers) that receive money into the user's accounts.

    /**
     * Adds a token to an account. A token that another profile holds is refused with its error
     * code; sent again with that errorCode, it is taken over.
     */
    @POST("payment-profiles")
    Single<PaymentProfileResponse> addPaymentProfile(@Body Map<String, Object> request,
                                                     @Header("Authorization") String token,
                                                     @Query("customerId") String customerId);

    /** Moves a token of the user's onto an account, or takes one over (takeOver) after a refusal. */
    @PATCH("payment-profiles/token")
    Single<PaymentProfileResponse> patchPaymentProfileToken(@Body Map<String, Object> request);

    /** Drops the take-over that a refusal left pending for the token. */
    @POST("payment-profiles/pending/cancel")
    Completable cancelTokenRequest(@Body Map<String, Object> request, @Header("Authorization") String token);

    /** The user's accounts, each with its payment profiles. */
    @GET("payment-profiles")
    Single<List<ReceivingAccount>> getPaymentProfiles(@Header("Authorization") String token,
                                                      @Query("customerId") String customerId);

    @DELETE("payment-profiles/{id}")
    Completable deletePaymentProfile(@Path("id") String id);

    /** Marks the enrollment complete; answers the user's accounts with their payment profiles. */
    @POST("enrollment/complete")
    Single<List<ReceivingAccount>> completeEnrollment();
}
