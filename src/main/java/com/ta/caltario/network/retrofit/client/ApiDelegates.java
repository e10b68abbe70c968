/*
 * Declares the HTTP calls the app makes to its own backend and to outside services, as annotated
 * method signatures that Retrofit turns into a working implementation at runtime. Fixed paths are
 * resolved against the Retrofit instance's base URL. Methods that take an @Url argument let the
 * caller choose the whole address, so one interface can serve several hosts. Request objects are
 * serialized by the registered converter as the body, multipart methods send form parts, and most
 * replies are read into CaltarioUMResponse. Calling a method sends nothing: the returned Call or
 * Observable makes the request only when it is executed, enqueued or subscribed.
 */
package com.ta.caltario.network.retrofit.client;

import com.google.gson.JsonObject;
import com.ta.caltario.bean.PromoCode;
import com.ta.caltario.network.ApiCall;
import com.ta.caltario.network.retrofit.modelrequest.AlgoliaBrowseRequest;
import com.ta.caltario.network.retrofit.modelrequest.BlockUserRequest;
import com.ta.caltario.network.retrofit.modelrequest.BrowseRequest;
import com.ta.caltario.network.retrofit.modelrequest.ChangeEmailRequest;
import com.ta.caltario.network.retrofit.modelrequest.ChangePriceRequest;
import com.ta.caltario.network.retrofit.modelrequest.ChatRequest;
import com.ta.caltario.network.retrofit.modelrequest.CheckEmailExistsRequest;
import com.ta.caltario.network.retrofit.modelrequest.CodVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.CommonRequest;
import com.ta.caltario.network.retrofit.modelrequest.DeleteBarcodeRequest;
import com.ta.caltario.network.retrofit.modelrequest.DeleteChatRequest;
import com.ta.caltario.network.retrofit.modelrequest.DeleteImageRequest;
import com.ta.caltario.network.retrofit.modelrequest.EarnFreeCreditRequest;
import com.ta.caltario.network.retrofit.modelrequest.EditProfileRequest;
import com.ta.caltario.network.retrofit.modelrequest.EmailValidityCheckRequest;
import com.ta.caltario.network.retrofit.modelrequest.EmailVerificationCodeRequest;
import com.ta.caltario.network.retrofit.modelrequest.EmailVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.FirebaseChatRequest;
import com.ta.caltario.network.retrofit.modelrequest.FollowUnfollowRequest;
import com.ta.caltario.network.retrofit.modelrequest.ForgetPasswordRequest;
import com.ta.caltario.network.retrofit.modelrequest.GetPostByIdRequest;
import com.ta.caltario.network.retrofit.modelrequest.LeaderboardUserBinding;
import com.ta.caltario.network.retrofit.modelrequest.LogoutRequest;
import com.ta.caltario.network.retrofit.modelrequest.ManagerOrderStatusRequest;
import com.ta.caltario.network.retrofit.modelrequest.MissedCallVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.MobileVerificationRequest;
import com.ta.caltario.network.retrofit.modelrequest.PartnerDetailsRequest;
import com.ta.caltario.network.retrofit.modelrequest.RateModuleRequest;
import com.ta.caltario.network.retrofit.modelrequest.RateShippingCompanyRequest;
import com.ta.caltario.network.retrofit.modelrequest.RateUserRequest;
import com.ta.caltario.network.retrofit.modelrequest.ResendEmailRequest;
import com.ta.caltario.network.retrofit.modelrequest.SaveConfirmationdialogCheckoutRequest;
import com.ta.caltario.network.retrofit.modelrequest.SaveShippingLocationRequest;
import com.ta.caltario.network.retrofit.modelrequest.SaveUserRequest;
import com.ta.caltario.network.retrofit.modelrequest.SearchLogRequest;
import com.ta.caltario.network.retrofit.modelrequest.SearchResultsRequest;
import com.ta.caltario.network.retrofit.modelrequest.ServiceApplicationRequest;
import com.ta.caltario.network.retrofit.modelrequest.SettingsRequest;
import com.ta.caltario.network.retrofit.modelrequest.SignInRequest;
import com.ta.caltario.network.retrofit.modelrequest.SignupRequest;
import com.ta.caltario.network.retrofit.modelrequest.SmsCodRequest;
import com.ta.caltario.network.retrofit.modelrequest.TermsConditionsRequest;
import com.ta.caltario.network.retrofit.modelrequest.TokenRequest;
import com.ta.caltario.network.retrofit.modelrequest.UpdateImageProfileRequest;
import com.ta.caltario.network.retrofit.modelrequest.UpdateReadTagRequest;
import com.ta.caltario.network.retrofit.modelrequest.UserProfileRequest;
import com.ta.caltario.network.retrofit.modelrequest.WithDrawalRequest;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit checks each method when it is first used. A Call<String> or Call<CaltarioUMResponse>
 * result needs a matching converter on the Retrofit instance, and an Observable result needs an
 * RxJava call adapter, or creating the call fails with IllegalArgumentException. A Call can be
 * executed only once, so a retry must use clone().
 */
public interface ApiDelegates {

	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("NumberConfermationforwithdrwal")
	Call<CaltarioUMResponse> verifyOtpByPhoneNumberWithdrawal(@Body CommonRequest commonRequest);

	/**
	 * Sends a single form part named checkoutreq and no file parts. The part's content type is the
	 * media type the caller gave the RequestBody, so the caller decides whether it is JSON or
	 * plain text.
	 */
	@Multipart
	@POST("CheckOutByPaytab")
	Call<CaltarioUMResponse> checkoutByPayTab(@Part("checkoutreq") RequestBody mRequest);
	
	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("SendfeedbacktoCS")
	Call<CaltarioUMResponse> rateModule(@Body RateModuleRequest module);

	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("GiveRatingToshipingvendor")
	Call<CaltarioUMResponse> rateShippingCompany(@Body RateShippingCompanyRequest rateShippingCompanyRequest);

	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("DeleteFilefromserver")
	Call<CaltarioUMResponse> deleteImageFromServer(@Body DeleteImageRequest deleteImageRequest);

	@Headers({"Content-Type: application/json"})
	@POST("SaveUserdetailAfterverificationV1")
	Call<CaltarioUMResponse> saveUserdetailAfterverificationV1(@Body SaveUserRequest saveUserRequest);

	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("CheckIfThePostcommisonfree")
	Call<CaltarioUMResponse> isAllowFreePost(@Body CommonRequest saveUserRequest);


	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("GetBuyandSellItemByUserid")
	Call<CaltarioUMResponse> getAllOrders(@Body CommonRequest commonRequest);


	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("InsertPromocodeV1")
	Call<CaltarioUMResponse> apiPromocodeV1(@Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("GetOrderdetailById")
	Call<CaltarioUMResponse> getOrderDetailById(@Body CommonRequest commonRequest);

	@Headers({"Content-Type: application/json", "Version: 1"})
	@POST
	Call<CaltarioUMResponse> getAllCategories(@Url String url, @Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json; charset=utf-8")
	@POST
	Call<CaltarioUMResponse> getAllStates(@Url String url, @Body CommonRequest commonRequest);

	/**
	 * Overloaded with the next method. Java chooses by argument count: this one always posts to
	 * GetProfileListByUserIdV1, and the two-argument form posts wherever the caller points it.
	 */
	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("GetProfileListByUserIdV1")
	Call<CaltarioUMResponse> getNewProfileListByUserId(@Body CommonRequest commonRequest);


	@Headers("Content-Type: application/json; charset=utf-8")
	@POST
	Call<CaltarioUMResponse> getNewProfileListByUserId(@Url String url, @Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("GetUserListWhoGaveRatingtouser")
	Call<CaltarioUMResponse> getRatingDetails(@Body CommonRequest commonRequest);

	/**
	 * Takes the same GetPostByIdRequest body as getPostById and getPostByIdV2, but the address
	 * comes from the caller rather than the base URL.
	 */
	@Headers("Content-Type: application/json")
	@POST
	Call<CaltarioUMResponse> getPostDetailIdV2(@Url String url, @Body GetPostByIdRequest getPostByIdRequest);

	@Headers("Content-Type: application/json")
	@POST("GetAllunreadactivity")
	Call<CaltarioUMResponse> getAllunreadactivity(@Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json")
	@POST("GetActivityNew")
	Call<CaltarioUMResponse> getActivityNew(@Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json")
	@POST("UpdateIsreadTagInActivity")
	Call<CaltarioUMResponse> updateIsreadTagInActivity(@Body UpdateReadTagRequest updateReadTagRequest);

	@Headers("Content-Type: application/json")
	@POST("UpdateIsreadTagInActivityByuser")
	Call<CaltarioUMResponse> updateIsreadTagInActivityByuser(@Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json")
	@POST("UpdateIsreadTagInActivityByuser_NotPaymentone")
	Call<CaltarioUMResponse> updateIsreadTagInActivityByuserNotPaymentone(@Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("GetOrganisationFoApp")
	Call<CaltarioUMResponse> getAllLeaderBoardCompany(@Body CommonRequest commonRequest);


	@Headers("Content-Type: application/json")
	@POST("GetFollowerListByUserId")
	Call<CaltarioUMResponse> getFollowersListByUserId(@Body UserProfileRequest userProfileRequest);

	/**
	 * The caller builds the browse address, and BrowseRequest is serialized as the JSON body.
	 */
	@Headers("Content-Type: application/json; charset=utf-8")
	@POST
	Call<CaltarioUMResponse> getBrowsePosts(@Url String getAllPostUrl, @Body BrowseRequest requestData);

	@Multipart
	@POST("saveitemV1")
	Call<CaltarioUMResponse> uploadPost(@Part List<MultipartBody.Part> fileParts, @Part("formstring") RequestBody commonRequest);


	@POST
	Call<CaltarioUMResponse> saveApplication(@Url String url,@Body ServiceApplicationRequest serviceApplicationRequest);


	/**
	 * The same PromoCode bean is the body for this check, for verifyOTPByMobileNumber and for
	 * sendOtpOnMobile; only the caller's URL tells them apart on the wire.
	 */
	@Headers("Content-Type: application/json")
	@POST
	Call<CaltarioUMResponse> checkPromoCodeValidity(@Url String getAllPostUrl, @Body PromoCode promoCode);



	@Headers("Content-Type: application/json")
	@POST
	Call<CaltarioUMResponse> verifyOTPByMobileNumber(@Url String verifyPhoneUrl, @Body PromoCode promoCode);

	@Headers("Content-Type: application/json")
	@POST("AcceptandDeclineOrder")
	Call<CaltarioUMResponse> acceptandDeclineOrder(@Body ManagerOrderStatusRequest commonRequest);


	/**
	 * Fixed-path counterpart of checkIfUserWithPhoneAlreadyExists, which below takes the same
	 * CommonRequest body but posts to a caller-chosen URL.
	 */
	@Headers("Content-Type: application/json")
	@POST("CheckUserExistbyMobilenumber")
	Call<CaltarioUMResponse> checkIfUserAlreadyExists(@Body CommonRequest commonRequest);


	@Headers("Content-Type: application/json")
	@POST
	Call<CaltarioUMResponse> checkIfUserWithPhoneAlreadyExists(@Url String url, @Body CommonRequest commonRequest);

	/**
	 * A RequestBody argument bypasses the converter, so its bytes and media type are sent
	 * unchanged in the PUT. The reply is read as a String, which needs a String converter
	 * registered on the instance.
	 */
	@PUT
	Call<String> deliverImages(@Url String imageUrl, @Body RequestBody requestbody);

	@Headers("Content-Type: application/json")
	@POST("SaveConfermationdilogeAfterCheckout")
	Call<CaltarioUMResponse> saveConfirmationDialogAfterCheckout(@Body SaveConfirmationdialogCheckoutRequest requestData);

	@Headers("Content-Type: application/json")
	@POST("SaveWithdrwalrequestnew")
	Call<CaltarioUMResponse> saveWithdrwalRequestNew(@Body WithDrawalRequest withDrawalRequest);


	@Headers("Content-Type: application/json")
	@POST("MyOrderDetailByOrderid")
	Call<CaltarioUMResponse> myOrderDetailByOrderid(@Body CommonRequest commonRequest);

	@Headers("Content-Type: application/json")
	@POST("FollowByUser")
	Call<CaltarioUMResponse> followByUser(@Body FollowUnfollowRequest followUnfollowRequest);


	@Headers("Content-Type: application/json")
	@POST("LikeUnlikeFeed")
	Call<CaltarioUMResponse> likeUnlikeFeed(@Body CommonRequest commonRequest);

	/**
	 * The V1 and unversioned endpoints both take a SearchResultsRequest. Callers choose the server
	 * version by picking the method.
	 */
	@Headers("Content-Type: application/json")
	@POST("GetAllPostByMultiplecategoryV1")
	Call<CaltarioUMResponse> getAllPostByMultiplecategoryV1(@Body SearchResultsRequest searchResultsRequest);

	@Headers("Content-Type: application/json")
	@POST("GetAllPostByMultiplecategory")
	Call<CaltarioUMResponse> getAllPostByMultiplecategory(@Body SearchResultsRequest searchResultsRequest);


	@Headers("Content-Type: application/json")
	@POST("GetPostById")
	Call<CaltarioUMResponse> getPostById(@Body GetPostByIdRequest getPostByIdRequest);

	@Headers("Content-Type: application/json")
	@POST("InsertPromocode")
	Call<CaltarioUMResponse> insertPromocode(@Body CommonRequest commonRequest);


	@Headers("Content-Type: application/json")
	@POST("MyOrder")
	Call<CaltarioUMResponse> myOrders(@Body CommonRequest commonRequest);



	@Headers("Content-Type: application/json")
	@POST("ReviewOnPost")
	Call<CaltarioUMResponse> reviewOnPost(@Body CommonRequest commonRequest);


	/**
	 * The barcode check and the barcode delete share the DeleteBarcodeRequest body type but post
	 * to different paths.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("Check_Barcode")
	Call<CaltarioUMResponse> checkBarcode(@Body DeleteBarcodeRequest deleteBarcodeRequest);

	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("Delete_Bar_Code")
	Call<CaltarioUMResponse> deleteBarcode(@Body DeleteBarcodeRequest deleteBarcodeRequest);

	@Headers({"Content-Type: application/json"})
	@POST("MarkSold")
	Call<CaltarioUMResponse> markSold(@Body CommonRequest deleteBarcodeRequest);

	@Headers({"Content-Type: application/json"})
	@POST("SearchUsernameandpost")
	Call<CaltarioUMResponse> searchUsernameandpost(@Body CommonRequest commonRequest);

	/**
	 * This is a POST with no parameters, so Retrofit sends a zero-length body. The Content-Type
	 * header is still applied to that empty body.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("GetAllCause")
	Call<CaltarioUMResponse> getCharityInstitudeList();

	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("GetAllClients")
	Call<CaltarioUMResponse> getAllClients();

	/**
	 * The body is Gson's JsonObject, so the converter sends it as the JSON object itself.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("SendSmstoUserAsreminder")
	Call<CaltarioUMResponse> sendSmstoUserAsreminder(@Body JsonObject jsonObject);

	/**
	 * Same path as getAllCurrencies. This form returns the reply as a String, while that one hands
	 * back the raw ResponseBody.
	 */
	@Headers({"Content-Type: application/json"})
	@GET("GetCurrencyList")
	Call<String> getCurrencyList();

	@PUT
	Call<String> updateProfileImage(@Url String mPresignedUrl, @Body UpdateImageProfileRequest imageProfileRequest);


	/**
	 * The body is a JsonObject the caller assembles, so no typed request class constrains its
	 * field names. SaveItemV3 below works the same way.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("SaveItemV2")
	Call<CaltarioUMResponse> SaveItemV2(@Body JsonObject jsonObject);


	/**
	 * A plain GET to a caller-supplied URL that returns the reply text unparsed.
	 */
	@GET
	Call<String> getSynevikOfflineStatus(@Url String url);

	/**
	 * The imageName value is URL-encoded and appended as the imagename query parameter. Retrofit
	 * leaves the parameter out when the value is null.
	 */
	@GET
	Call<String> getSignedImageUploadUrl(@Url String url,@Query("imagename") String imageName);

	/**
	 * UserID goes in the query string, not a body. The raw ResponseBody is returned, so the caller
	 * must read it and close it to free the connection.
	 */
	@GET("GenrateOrderID")
	Call<ResponseBody> getOrderId(@Query("UserID") String userId);

	/**
	 * Overloaded with the next method. Both send one file part whose name comes from the
	 * MultipartBody.Part itself; only this form lets the caller pick the address.
	 */
	@Multipart
	@POST
	Call<CaltarioUMResponse> upLoadUserImageCAll(@Url String mPresignedUrl, @Part MultipartBody.Part file);

	@Multipart
	@POST("UploadchatImageAndvedio")
	Call<CaltarioUMResponse> upLoadUserImageCAll(@Part MultipartBody.Part file);


	@GET
	Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);


	@Headers({"Content-Type: application/json"})
	@POST("UpdateUserSetting")
	Call<CaltarioUMResponse> updateUserSetting(@Body SettingsRequest settingsRequest);

	/**
	 * UserBlockUnblock is sent a BlockUserRequest. GetAllBlockUsers, further down, is the call
	 * that returns the list.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("UserBlockUnblock")
	Call<CaltarioUMResponse> getBlockedUsers(@Body BlockUserRequest settingsRequest);

	@Headers({"Content-Type: application/json"})
	@POST("CheckuseridblockByadmin")
	Call<CaltarioUMResponse> checkUseridBlockedByAdmin(@Body CommonRequest commonRequest);

	/**
	 * Uses the fully qualified LeaderboardUserBinding type, which is the same class already
	 * imported at the top.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("LinkAccounttoImpector")
	Call<CaltarioUMResponse> setLeaderForUser(@Body com.ta.caltario.network.retrofit.modelrequest.LeaderboardUserBinding leaderboardUserBinding);

	@Headers({"Content-Type: application/json"})
	@POST("GetSettingscreendata")
	Call<CaltarioUMResponse> getSettingscreendata(@Body CommonRequest commonRequest);

	/**
	 * EditProfileRequest is the body for this call, for availableCashInUserAccount and for
	 * getLocationByUserId, so changes to that class alter all three payloads.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("GetAdminChatbyUserid")
	Call<CaltarioUMResponse> getAdminChatbyUserid(@Body EditProfileRequest editProfileRequest);

	@Headers({"Content-Type: application/json"})
	@POST("availableInCashInUserAccount")
	Call<CaltarioUMResponse> availableCashInUserAccount(@Body EditProfileRequest editProfileRequest);

	@Headers({"Content-Type: application/json"})
	@POST("Resendphonevetificationlink")
	Call<CaltarioUMResponse> resendPhoneVerificationLink(@Body CommonRequest editProfileRequest);

	@Headers({"Content-Type: application/json"})
	@POST("GetAllPostForSearchLikeGoogle")
	Call<CaltarioUMResponse> getAllPostForSearchLikeGoogle(@Body SearchLogRequest searchLogRequest);


	@POST
	Call<CaltarioUMResponse> generateJWTToken(@Url String generateToken,@Body TokenRequest tokenRequest);

	@Headers({"Content-Type: application/json"})
	@POST("UpdateUserProfileData")
	Call<CaltarioUMResponse> updateUserProfileData(@Body EditProfileRequest editProfileRequest);

	@Headers({"Content-Type: application/json"})
	@POST("GetProfileListByUserId")
	Call<CaltarioUMResponse> getProfileListByUserId(@Body CommonRequest commonRequest);

	@Headers({"Content-Type: application/json"})
	@POST("SaveLocationByUserId")
	Call<CaltarioUMResponse> saveLocationByUserId(@Body SaveShippingLocationRequest commonRequest);

	/**
	 * Posts a CommonRequest to GetCmsValue; the reply arrives in the common CaltarioUMResponse
	 * wrapper.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("GetCmsValue")
	Call<CaltarioUMResponse> gePrivacyPolicy(@Body CommonRequest commonRequest);


	@Headers({"Content-Type: application/json"})
	@POST("GetLocationByUserId")
	Call<CaltarioUMResponse> getLocationByUserId(@Body EditProfileRequest editProfileRequest);

	@Headers({"Content-Type: application/json"})
	@POST("LogOut")
	Call<CaltarioUMResponse> logOut(@Body LogoutRequest logoutRequest);


	@Headers("Content-Type: application/json; charset=utf-8")
	@POST("SaveItemV3")
	Call<CaltarioUMResponse> SaveItemV3(@Body JsonObject request);	@Headers({"Content-Type: application/json"})

	@POST
	Call<CaltarioUMResponse> sendOtpOnMobile(@Url String otpUrl, @Body PromoCode promoCode);

	@Headers({"Content-Type: application/json"})
	@POST("CheckEmailexistindatabase")
	Call<CaltarioUMResponse> checkEmailexists(@Body CheckEmailExistsRequest commonRequest);

	@Headers({"Content-Type: application/json"})
	@POST("GetAllBlockUsers")
	Call<CaltarioUMResponse> getBlockedUsersList(@Body CommonRequest commonRequest);

	/**
	 * This method and userSignUp post to the same UserLogin path. The two requests differ only in
	 * body type, SignInRequest or SignupRequest.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("UserLogin")
	Call<CaltarioUMResponse> UserLogin(@Body SignInRequest signInRequest);

	@Headers({"Content-Type: application/json"})
	@POST("UserLogin")
	Call<CaltarioUMResponse> userSignUp(@Body SignupRequest signInRequest);

	@Headers({"Content-Type: application/json"})
	@POST("ResendemailverificationlinkV1")
	Call<CaltarioUMResponse> resendemailverificationlinkV1(@Body EmailVerificationCodeRequest emailVerificationCodeRequest);

	@Headers({"Content-Type: application/json"})
	@POST("EmailverificationApi")
	Call<CaltarioUMResponse> emailverificationApi(@Body EmailVerificationRequest emailVerificationRequest);

	/**
	 * This method and resendEmailtoUser post to the same Resendemailtouser path with different
	 * body types. Their names differ only in the case of one letter.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("Resendemailtouser")
	Call<CaltarioUMResponse> resendEmailToUser(@Body ResendEmailRequest resendEmailRequest);

	@Headers({"Content-Type: application/json"})
	@POST("Resendemailtouser")
	Call<CaltarioUMResponse> resendEmailtoUser(@Body CommonRequest commonRequest);

	@Headers({"Content-Type: application/json"})
	@POST("ForgotPassword")
	Call<CaltarioUMResponse> forgotPassword(@Body ForgetPasswordRequest forgetPasswordRequest);

	/**
	 * MobileVerificationRequest is the body here; the confirmation step at NumberConfermation
	 * takes a separate MissedCallVerificationRequest.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("GaveMisscallforuser")
	Call<CaltarioUMResponse> giveMissCallToUser(@Body MobileVerificationRequest mobileVerificationRequest);

	@Headers({"Content-Type: application/json"})
	@POST("EmailValidatationcheck")
	Call<CaltarioUMResponse> emailValidatationcheck(@Body EmailValidityCheckRequest emailValidityCheckRequest);

	@Headers({"Content-Type: application/json"})
	@POST("NumberConfermation")
	Call<CaltarioUMResponse> numberConfirmation(@Body MissedCallVerificationRequest missedCallVerificationRequest);

	@Headers({"Content-Type: application/json"})
	@POST("EmailchangeByUserid")
	Call<CaltarioUMResponse> emailchangeByUserid(@Body ChangeEmailRequest changeEmailRequest);

	/**
	 * The V1 referral call takes a SaveUserRequest, while the unversioned one below takes an
	 * EditProfileRequest, so the two are not interchangeable.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("RefrealdetailsByUseridV1")
	Call<CaltarioUMResponse> refrealdetailsByUseridV1(@Body SaveUserRequest saveUserRequest);

	@Headers({"Content-Type: application/json"})
	@POST("RefrealdetailsByUserid")
	Call<CaltarioUMResponse> referaldetailsByUserid(@Body EditProfileRequest editProfileRequest);

	@Headers({"Content-Type: application/json"})
	@POST("GetReferralUrl")
	Call<CaltarioUMResponse> getReferralLink(@Body EarnFreeCreditRequest earnFreeCreditRequest);

	/**
	 * A GET to a caller-supplied URL whose reply is still parsed into CaltarioUMResponse, so that
	 * host must answer in the same wrapper shape.
	 */
	@Headers({"Content-Type: application/json"})
	@GET
	Call<CaltarioUMResponse> getGlobalsettings(@Url String algoliaSettingsUrl);

	/**
	 * Sends the same Version: 1 header as getAllCategories, on a fixed path.
	 */
	@Headers({"Content-Type: application/json", "Version: 1"})
	@POST("PopulateCategoriesNew")
	Call<CaltarioUMResponse> populateCategoriesNew(@Body CommonRequest commonRequest);

	/**
	 * This method and getAllLargeCategories have identical annotations and return types, so either
	 * sends the same GET.
	 */
	@Headers({"Content-Type: application/json"})
	@GET("GetAllLargeStuffCategory")
	Call<CaltarioUMResponse> getAllLargeStuffCategory();


	@Headers({"Content-Type: application/json"})
	@GET("GetAllLargeStuffCategory")
	Call<CaltarioUMResponse> getAllLargeCategories();

	/**
	 * The request is sent on subscription, and the RxJava adapter clones the call for each
	 * subscriber, so every subscription sends a new request. A non-2xx reply reaches onError as an
	 * HttpException.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("GetMasterWithdrwals")
	Observable<CaltarioUMResponse> getAllWithDrawalMethods(@Body CommonRequest commonRequest);

	/**
	 * Uses the same Observable behaviour as getAllWithDrawalMethods: the OTP request is sent once
	 * per subscription.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("SendOtpOnMobileForWithdrwal")
	Observable<CaltarioUMResponse> getOtpForWithdraw(@Body CommonRequest commonRequest);

	/**
	 * Returns the raw ResponseBody for GetCurrencyList. The caller parses it and must close it.
	 */
	@GET("GetCurrencyList")
	Call<ResponseBody> getAllCurrencies();

	@Headers({"Content-Type: application/json"})
	@POST("SendSmscodeForCod")
	Call<CaltarioUMResponse> sendSmsCodeForCod(@Body SmsCodRequest smsCodRequest);

	/**
	 * Takes the same SearchResultsRequest body as the category search methods, but posts to
	 * GetAllPost.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("GetAllPost")
	Call<CaltarioUMResponse> getAllPost(@Body SearchResultsRequest searchResultsRequest);

	/**
	 * The cash-on-delivery OTP is confirmed with its own CodVerificationRequest; sending the code
	 * uses SmsCodRequest.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("OTPConfermationForcashOndelivery")
	Call<CaltarioUMResponse> otpConfirmationForCOD(@Body CodVerificationRequest codVerificationRequest);

	@Headers({"Content-Type: application/json"})
	@POST("GetTermandconditions")
	Call<CaltarioUMResponse> getTermsAndConditions(@Body TermsConditionsRequest commonRequest);

	@Headers({"Content-Type: application/json"})
	@POST("DeleteChatforHistory")
	Call<CaltarioUMResponse> deleteChatfromHistory(@Body DeleteChatRequest termsConditionsRequest);

	@Headers({"Content-Type: application/json"})
	@POST("UpdateSellingpriceOfPost")
	Call<CaltarioUMResponse> updateSellingpriceOfPost(@Body ChangePriceRequest changePriceRequest);

	/**
	 * A GET to any caller URL, with the reply parsed into CaltarioUMResponse.
	 */
	@GET
	Call<CaltarioUMResponse> JWTTESTING(@Url String url);

	@Headers({"Content-Type: application/json"})
	@POST("GiveRatingTouser")
	Call<CaltarioUMResponse> giveRatingTouser(@Body RateUserRequest commonRequest);

	@Headers({"Content-Type: application/json"})
	@POST("GetProfileaccordingtoRating")
	Call<CaltarioUMResponse> getProfileAccordingToRating(@Body CommonRequest commonRequest);

	/**
	 * The chat detail address is supplied by the caller, and ChatRequest is sent as a UTF-8 JSON
	 * body.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST
	Call<CaltarioUMResponse> fetchchatdetailforpush(@Url String url,@Body ChatRequest chatRequest);



	/**
	 * The Algolia key and application id are sent per call as headers, so callers must supply
	 * both. The raw ResponseBody is returned because the body is not read as CaltarioUMResponse,
	 * and the caller must close it.
	 */
	@Headers("Content-Type: application/json")
	@POST
	Call<ResponseBody> getPostsByCategories(@Url String url,@Header("X-Algolia-API-Key") String algoliaAPIKey,
			@Header("X-Algolia-Application-Id") String algoliaApplicationId
			,@Body AlgoliaBrowseRequest algoliaSearchRequest);


	/**
	 * Saves a chat message on the backend's InsertChat path; the reply uses the common wrapper.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("InsertChat")
	Call<CaltarioUMResponse> saveChat(@Body FirebaseChatRequest firebaseChatRequest);


	/**
	 * The Authorization value is fixed in the annotation and sent unchanged on every call; only
	 * the URL and the notification payload vary. The reply is left as a raw ResponseBody for the
	 * caller to inspect and close.
	 */
	@Headers({"Content-Type: application/json",
			"Authorization: key=YOUR_FCM_SERVER_KEY"})
	@POST
	Call<ResponseBody> notifyUser(@Url String url,
														  @Body ApiCall.FirebaseNotification firebaseNotification);

	@Headers({"Content-Type: application/json"})
	@POST("DeletePost")
	Call<CaltarioUMResponse> deletePost(@Body CommonRequest commonRequest);

	/**
	 * DeleteUserProfileImage takes a CommonRequest here. updateFavourateStatus, next, posts a
	 * FollowUnfollowRequest to that same path.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("DeleteUserProfileImage")
	Call<CaltarioUMResponse> deleteUserProfilePic(@Body CommonRequest commonRequest);

	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("DeleteUserProfileImage")
	Call<CaltarioUMResponse> updateFavourateStatus(@Body FollowUnfollowRequest commonRequest);

	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("GetFavourieItemByUserid")
	Call<CaltarioUMResponse> getUserFavourates(@Body CommonRequest commonRequest);

	/**
	 * Posts to GetUserTransitionDetailsNew; the reply comes back in CaltarioUMResponse.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("GetUserTransitionDetailsNew")
	Call<CaltarioUMResponse> getUserTransactionDetails(@Body CommonRequest commonRequest);

	@Headers({"Content-Type: application/json"})
	@POST("MyListingByUserid")
	Call<CaltarioUMResponse> myListingByUserid(@Body CommonRequest commonRequest);


	@Headers({"Content-Type: application/json"})
	@POST("ReportOnpost")
	Call<CaltarioUMResponse> reportOnpost(@Body CommonRequest commonRequest);


	/**
	 * RePostItem is sent the CommonRequest as UTF-8 JSON.
	 */
	@Headers({"Content-Type: application/json; charset=utf-8"})
	@POST("RePostItem")
	Call<CaltarioUMResponse> repostItem(@Body CommonRequest commonRequest);

	@Headers({"Content-Type: application/json"})
	@GET
	Call<CaltarioUMResponse> getShippingCostByCountry(@Url String getShippingcostUrl);

	@Headers({"Content-Type: application/json"})
	@POST("GetPartnerCampaignTextByCategory")
	Call<CaltarioUMResponse> getPartnerCampaignTextByCategory(@Body PartnerDetailsRequest partnerDetailsRequest);

	/**
	 * Fixed-path counterpart of getPostDetailIdV2, which takes the same request type but a
	 * caller-chosen URL.
	 */
	@Headers({"Content-Type: application/json"})
	@POST("GetPostByIdV2")
	Call<CaltarioUMResponse> getPostByIdV2(@Body GetPostByIdRequest getPostByIdRequest);

	// Endpoints the tree had no method for: the IP-geolocation lookup, the payment gateway's
	// verify_payment and the chat partner's last-seen time.
	@GET
	Call<String> getIpLocation(@Url String url);

	@POST
	Call<com.ta.caltario.network.retrofit.modelrequest.PaytabsVerificationResponse> verifyPaytabsPayment(@Url String url, @Body com.ta.caltario.network.retrofit.modelrequest.PaytabVerificationRequest request);

	/**
	 * A plain GET to a caller-supplied URL, with the reply returned as unparsed text for the
	 * caller to read.
	 */
	@GET
	Call<String> getIntercomUser(@Url String url);
}
