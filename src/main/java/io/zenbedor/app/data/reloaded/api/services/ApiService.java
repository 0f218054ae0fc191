/*
 * Declares the app's backend endpoints as a Retrofit interface, where each method maps to one HTTP
 * request. Each method returns a Call, and nothing is sent until the caller executes or enqueues
 * it. Paths join the shared prefix to a versioned segment. Ids and dates fill path placeholders,
 * and filters travel as query parameters. Bodies are either typed request objects, serialized by
 * the Retrofit instance's converter, or raw RequestBody values sent exactly as built. Replies
 * decode into model types, lists, ApiPagination wrappers for paged lists, ApiResponse or
 * ApiSuccess for message-only answers, or Void when the body is ignored.
 */
package io.zenbedor.app.data.reloaded.api.services;

import io.zenbedor.app.data.reloaded.api.requests.AiIMGGenerateRequest;
import io.zenbedor.app.data.reloaded.api.requests.AiImproveRequest;
import io.zenbedor.app.data.reloaded.api.requests.AiSTSGenerateRequest;
import io.zenbedor.app.data.reloaded.api.requests.AiTTSGenerateRequest;
import io.zenbedor.app.data.reloaded.api.requests.AiTranslateRequest;
import io.zenbedor.app.data.reloaded.api.requests.AiTxtGenerateRequest;
import io.zenbedor.app.data.reloaded.api.requests.AiVIDGenerateRequest;
import io.zenbedor.app.data.reloaded.api.requests.CancelSubscriptionRequest;
import io.zenbedor.app.data.reloaded.api.requests.CheckCompatibilityRequest;
import io.zenbedor.app.data.reloaded.api.requests.EditRecoveryPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.LoginPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.RecoverWithPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.UpdateInstallationIdRequest;
import io.zenbedor.app.data.reloaded.api.requests.ValidatePurchaseRequest;
import io.zenbedor.app.data.reloaded.api.requests.VerifyLoginPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.VerifyRecoverWithPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.VerifyRecoveryPhoneRequest;
import io.zenbedor.app.data.reloaded.api.responses.AiIMGGenerateResponse;
import io.zenbedor.app.data.reloaded.api.responses.AiIMGImproveResponse;
import io.zenbedor.app.data.reloaded.api.responses.AiImproveResponse;
import io.zenbedor.app.data.reloaded.api.responses.AiSTSGenerateResponse;
import io.zenbedor.app.data.reloaded.api.responses.AiTTSGenerateResponse;
import io.zenbedor.app.data.reloaded.api.responses.AiTranslateResponse;
import io.zenbedor.app.data.reloaded.api.responses.AiTxtGenerateResponse;
import io.zenbedor.app.data.reloaded.api.responses.AiVIDGenerateResponse;
import io.zenbedor.app.data.reloaded.api.responses.CheckCompatibilityResponse;
import io.zenbedor.app.data.reloaded.api.responses.CheckLatestVersionResponse;
import io.zenbedor.app.data.reloaded.api.responses.VerifyRecoverWithPhoneResponse;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiResponse;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiSuccess;
import io.zenbedor.app.data.reloaded.entities.TransLang;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.ai.Tone;
import io.zenbedor.app.model.reloaded.ai.Voice;
import io.zenbedor.app.model.reloaded.analytics.Statistic;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.functions.Functionality;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.model.reloaded.inapp.ProductCounter;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;
import io.zenbedor.app.model.reloaded.notifications.Notification;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.reloaded.profile.ProfileResponse;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import io.zenbedor.app.model.reloaded.subscription.ClaimResult;
import io.zenbedor.app.model.reloaded.subscription.FeatureRule;
import io.zenbedor.app.model.reloaded.subscription.PackageRules;
import io.zenbedor.app.model.reloaded.subscription.PrioritySku;
import io.zenbedor.app.model.reloaded.subscription.Promotions;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.PostsResponse;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.model.response.SignUpResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The prefix has no leading slash, so every path resolves relative to the Retrofit base URL
     * rather than replacing its path.
     */
    String API_PREFIX = "api/AutoSchedule/";

    /**
     * Only some typed-body posts declare this header explicitly. Those without it send whatever
     * media type the converter gives the serialized body.
     */
    @Headers("Content-type: application/json")
    @POST(API_PREFIX + "v1/ai/translate")
    Call<AiTranslateResponse> aiTranslate(@Body AiTranslateRequest body);

    @GET(API_PREFIX + "v1/ai/translate/to")
    Call<ArrayList<TransLang>> aiTranslateTo();

    @GET(API_PREFIX + "v1/ai/translate/from")
    Call<ArrayList<TransLang>> aiTranslateFrom();

    @Headers("Content-type: application/json")
    @POST(API_PREFIX + "v1/ai/improve")
    Call<AiImproveResponse> aiImprove(@Body AiImproveRequest body);

    /**
     * Unlike translate and improve, this post has no explicit Content-type header; the body's
     * media type comes from the converter alone.
     */
    @POST(API_PREFIX + "v1/ai/generate")
    Call<AiTxtGenerateResponse> aiTxtGenerate(@Body AiTxtGenerateRequest body);

    @GET(API_PREFIX + "v1/ai/tones")
    Call<ArrayList<Tone>> aiTones();

    /**
     * Multipart request: the "data" part is a RequestBody the caller builds. The image is a
     * prebuilt MultipartBody.Part, so its form name, filename and media type are fixed when the
     * caller creates it.
     */
    @Multipart
    @POST(API_PREFIX + "v1/ai/improveImage/generateBackground")
    Call<AiIMGImproveResponse> aiIMGImproveGenerateBg(@Part("data") RequestBody data, @Part MultipartBody.Part backgroundScenes);

    @GET(API_PREFIX + "v1/ai/improveImage/generateBackground/scenes")
    Call<ArrayList<String>> aiScenes();

    /**
     * Upscale and background removal take a single prebuilt image part and share the same response
     * type as background generation.
     */
    @Multipart
    @POST(API_PREFIX + "v1/ai/improveImage/upscale")
    Call<AiIMGImproveResponse> aiIMGImproveUpscale(@Part MultipartBody.Part img);

    @Multipart
    @POST(API_PREFIX + "v1/ai/improveImage/removeBackground")
    Call<AiIMGImproveResponse> aiIMGImproveRemoveBg(@Part MultipartBody.Part img);

    @POST(API_PREFIX + "v1/ai/textToImage/generate")
    Call<AiIMGGenerateResponse> aiIMGGenerate(@Body AiIMGGenerateRequest body);

    @POST(API_PREFIX + "v1/ai/textToSpeech/generate")
    Call<AiTTSGenerateResponse> aiTTSGenerate(@Body AiTTSGenerateRequest body);

    @GET(API_PREFIX + "v1/ai/textToSpeech/voices")
    Call<ArrayList<Voice>> aiVoices();

    @POST(API_PREFIX + "v1/ai/textToVideo/generate")
    Call<AiVIDGenerateResponse> aiVIDGenerate(@Body AiVIDGenerateRequest body);

    @POST(API_PREFIX + "v1/ai/speechToSpeech/generate")
    Call<AiSTSGenerateResponse> aiSTSGenerate(@Body AiSTSGenerateRequest body);

    /**
     * Multipart counterpart to aiSTSGenerate: the audio goes as a file part instead of inside a
     * JSON body, and the remaining request data rides in the "data" part.
     */
    @Multipart
    @POST(API_PREFIX + "v1/ai/speechToSpeech2/generate")
    Call<AiSTSGenerateResponse> aiSTSGenerate2(@Part("data") RequestBody data, @Part MultipartBody.Part speech);

    /**
     * Checks a batch in one request. The list is serialized as a JSON array, and the reply is also
     * a list.
     */
    @Headers("Content-type: application/json")
    @POST(API_PREFIX + "v1/compatibility/check")
    Call<ArrayList<CheckCompatibilityResponse>> checkCompatibility(@Body ArrayList<CheckCompatibilityRequest> items);

    @GET(API_PREFIX + "v1/compatibility/versions")
    Call<CheckLatestVersionResponse> checkLatestVersion();

    /**
     * The Long date becomes its decimal text in the path; Retrofit rejects a null path value, so
     * both arguments must be non-null.
     */
    @GET(API_PREFIX + "v3/{userId}/posts/{scheduledDate}")
    Call<ArrayList<Post>> checkScheduledMessagesTime(@Path("userId") String userId, @Path("scheduledDate") Long scheduledDate);

    /**
     * Add and edit both post a raw RequestBody that Retrofit passes through unconverted, so the
     * caller encodes the content and sets its media type. Each replies with a DripCampaign.
     */
    @POST(API_PREFIX + "v1/dripTemplate/{campaignId}/addElement")
    Call<DripCampaign> addDripElement(@Path("campaignId") String campaignId, @Body RequestBody body);

    @POST(API_PREFIX + "v1/dripTemplate/{campaignId}/editElement")
    Call<DripCampaign> updateDripElement(@Path("campaignId") String campaignId, @Body RequestBody body);

    /**
     * Deletion is addressed by element id alone, with no campaign id in the path.
     */
    @DELETE(API_PREFIX + "v1/dripTemplate/{elementId}/deleteElement")
    Call<DripCampaign> deleteDripElement(@Path("elementId") String elementId);

    @POST(API_PREFIX + "v1/dripTemplate")
    Call<DripCampaign> createDripCampaign(@Body RequestBody body);

    /**
     * Editing posts to the campaign's own path instead of using PUT; creation posts to the
     * collection path above.
     */
    @POST(API_PREFIX + "v1/dripTemplate/{campaignId}")
    Call<DripCampaign> editDripCampaign(@Path("campaignId") String campaignId, @Body RequestBody body);

    /**
     * Deleting a whole campaign returns only a message-and-description ApiSuccess, not the
     * campaign.
     */
    @DELETE(API_PREFIX + "v1/dripTemplate/{campaignId}")
    Call<ApiSuccess> deleteDripCampaign(@Path("campaignId") String campaignId);

    @POST(API_PREFIX + "v1/dripTemplate/{campaignId}/duplicate")
    Call<DripCampaign> duplicateDripElement(@Path("campaignId") String campaignId, @Body RequestBody body);

    /**
     * Paged search with serviceType, title, page and size as query parameters. A null title is
     * left out of the URL by Retrofit, while the primitive int parameters are always sent.
     */
    @GET(API_PREFIX + "v1/dripTemplate/byUser/{userId}/")
    Call<ApiPagination<DripCampaign>> getDripCampaigns(@Path("userId") String userId, @Query("serviceType") int serviceType, @Query("title") String query, @Query("page") int page, @Query("size") int size);

    @POST(API_PREFIX + "v1/dripTemplate/{campaignId}/schedule")
    Call<PostResponse> scheduleDrip(@Path("campaignId") String campaignId, @Body RequestBody body);

    @GET(API_PREFIX + "v1/getProfile/{userId}")
    Call<ProfileResponse> getProfile(@Path("userId") String userId);

    /**
     * Both range bounds are primitive longs, so they are always sent as decimal query values; the
     * calendar call below takes the same pair.
     */
    @GET(API_PREFIX + "v3/{userId}/posts/analytics")
    Call<ArrayList<Statistic>> getPostAnalytics(@Path("userId") String userId, @Query("startDate") long startDate, @Query("endDate") long endDate);

    @GET(API_PREFIX + "v3/{userId}/posts/calendar")
    Call<PostsResponse> getCalendarPosts(@Path("userId") String userId, @Query("startDate") long startDate, @Query("endDate") long endDate);

    /**
     * Both getPosts overloads hit one path. This form sends no size parameter, while the
     * four-argument form below adds it.
     */
    @GET(API_PREFIX + "v3/{userId}/posts/paged")
    Call<ApiPagination<Post>> getPosts(@Path("userId") String userId, @Query("status") String status, @Query("page") int page);

    /**
     * The guest variant uses the v4 guests path with the same status and page query shape; it is
     * overloaded with and without size like getPosts.
     */
    @GET(API_PREFIX + "v4/guests/{guestId}/posts/paged")
    Call<ApiPagination<Post>> getGuestPosts(@Path("guestId") String guestId, @Query("status") String status, @Query("page") int page);

    @GET(API_PREFIX + "v3/{userId}/posts/paged")
    Call<ApiPagination<Post>> getPosts(@Path("userId") String userId, @Query("status") String status, @Query("page") int page, @Query("size") int size);

    @GET(API_PREFIX + "v4/guests/{guestId}/posts/paged")
    Call<ApiPagination<Post>> getGuestPosts(@Path("guestId") String guestId, @Query("status") String status, @Query("page") int page, @Query("size") int size);

    @GET(API_PREFIX + "v1/postLabel/byUser/{userId}/")
    Call<ArrayList<PostLabel>> getPostLabels(@Path("userId") String userId);

    @GET(API_PREFIX + "v1/postLabel/types")
    Call<ArrayList<String>> getPostLabelTypes();

    @DELETE(API_PREFIX + "v1/postLabel/{postLabelId}")
    Call<ApiSuccess> deletePostLabel(@Path("postLabelId") String postLabelId);

    /**
     * Updates use PUT with a raw body, whereas drip campaign edits use POST.
     */
    @PUT(API_PREFIX + "v1/postLabel/{postLabelId}")
    Call<PostLabel> updatePostLabel(@Path("postLabelId") String postLabelId, @Body RequestBody body);

    @GET(API_PREFIX + "v1/postTemplate/byUser/{userId}/")
    Call<ApiPagination<PostTemplate>> getPostTemplates(@Path("userId") String userId, @Query("serviceType") int serviceType, @Query("title") String query, @Query("page") int page, @Query("size") int size);

    @PUT(API_PREFIX + "v1/postTemplate/{postTemplateId}")
    Call<PostTemplate> updatePostTemplate(@Path("postTemplateId") String postTemplateId, @Body RequestBody body);

    @POST(API_PREFIX + "v1/postTemplate")
    Call<PostTemplate> createPostTemplate(@Body RequestBody body);

    @DELETE(API_PREFIX + "v1/postTemplate/{postTemplateId}")
    Call<ApiSuccess> deletePostTemplate(@Path("postTemplateId") String postTemplateId);

    /**
     * serviceType is a boxed Integer here, unlike the int used by the template and drip searches,
     * so passing null drops that parameter from the query string.
     */
    @GET(API_PREFIX + "v1/autoReplyRule/byUser/{userId}/")
    Call<ApiPagination<ResponderRule>> getResponderRules(@Path("userId") String userId, @Query("serviceType") Integer serviceType, @Query("page") int page, @Query("size") int size);

    @GET(API_PREFIX + "v1/autoReplyRule/byGuest/{guestId}/")
    Call<ApiPagination<ResponderRule>> getResponderRulesByGuest(@Path("guestId") String guestId, @Query("serviceType") Integer serviceType, @Query("page") int page, @Query("size") int size);

    @DELETE(API_PREFIX + "v1/autoReplyRule/{autoReplyRuleId}")
    Call<ApiSuccess> deleteResponderRule(@Path("autoReplyRuleId") String autoReplyRuleId);

    @PUT(API_PREFIX + "v1/autoReplyRule/{autoReplyRuleId}/enable")
    Call<ApiSuccess> enableResponderRule(@Path("autoReplyRuleId") String autoReplyRuleId);

    @PUT(API_PREFIX + "v1/autoReplyRule/{autoReplyRuleId}/disable")
    Call<ApiSuccess> disableResponderRule(@Path("autoReplyRuleId") String autoReplyRuleId);

    @PUT(API_PREFIX + "v1/autoReplyRule/byUser/{userId}/enable")
    Call<ApiSuccess> enableResponder(@Path("userId") String userId);

    @PUT(API_PREFIX + "v1/autoReplyRule/byUser/{userId}/disable")
    Call<ApiSuccess> disableResponder(@Path("userId") String userId);

    @PUT(API_PREFIX + "v1/autoReplyRule/byGuest/{guestId}/enable")
    Call<ApiSuccess> enableResponderByGuest(@Path("guestId") String guestId);

    @PUT(API_PREFIX + "v1/autoReplyRule/byGuest/{guestId}/disable")
    Call<ApiSuccess> disableResponderByGuest(@Path("guestId") String guestId);

    @PUT(API_PREFIX + "v1/autoReplyRule/{autoReplyRuleId}")
    Call<ResponderRule> updateResponderRule(@Path("autoReplyRuleId") String autoReplyRuleId, @Body RequestBody body);

    @POST(API_PREFIX + "v1/autoReplyRule")
    Call<ResponderRule> createResponderRule(@Body RequestBody body);

    /**
     * The subscription catalogue paths have no version segment, unlike most endpoints here.
     */
    @GET(API_PREFIX + "subscription/feature/all")
    Call<PackageRules> getPackageRules();

    @GET(API_PREFIX + "subscription/feature")
    Call<ArrayList<FeatureRule>> getFeatureRules();

    @GET(API_PREFIX + "subscription/sku")
    Call<ArrayList<PrioritySku>> getPrioritySKUs();

    @GET(API_PREFIX + "subscription/togglzFeature/all")
    Call<ArrayList<Functionality>> getFunctionalities();

    @POST(API_PREFIX + "v3/user/updateReferrer")
    Call<Promotions> updateReferrer(@Body RequestBody body);

    /**
     * Apply and claim both return a ClaimResult, while the use call below returns the resulting
     * UserSubscription.
     */
    @POST(API_PREFIX + "v1/promotion/apply")
    Call<ClaimResult> applyPromoCode(@Body RequestBody body);

    @POST(API_PREFIX + "v1/promotion/claim")
    Call<ClaimResult> claimPromoCode(@Body RequestBody body);

    @POST(API_PREFIX + "v1/promotion/use")
    Call<UserSubscription> validatePromoCode(@Body RequestBody body);

    /**
     * userId is an int for the subscription calls, whereas most other endpoints take it as a
     * String; the path segment is its decimal form.
     */
    @GET(API_PREFIX + "v1/{userId}/subscription")
    Call<UserSubscription> getSubscription(@Path("userId") int userId);

    @POST(API_PREFIX + "v1/{userId}/subscription/validate")
    Call<UserSubscription> updateSubscription(@Path("userId") int userId, @Body RequestBody body);

    /**
     * Differs from the previous path only by the plural "subscriptions"; both take a raw body and
     * return a UserSubscription.
     */
    @POST(API_PREFIX + "v1/{userId}/subscriptions/validate")
    Call<UserSubscription> updateSubscriptions(@Path("userId") int userId, @Body RequestBody body);

    /**
     * Cancellation takes a typed request object serialized by the converter, not a raw
     * RequestBody.
     */
    @POST(API_PREFIX + "v1/{userId}/subscription/cancel")
    Call<UserSubscription> cancelSubscription(@Path("userId") int userId, @Body CancelSubscriptionRequest body);

    /**
     * Sign-out is a GET with no body and decodes into the ResponseBean type.
     */
    @GET(API_PREFIX + "v1/signOut/{userId}/")
    Call<ResponseBean> logout(@Path("userId") String userId);

    @GET(API_PREFIX + "v1/notification/byUser/{userId}")
    Call<ApiPagination<Notification>> getNotifications(@Path("userId") String userId, @Query("page") int page, @Query("size") int size);

    /**
     * With Call<Void>, any response body is discarded, so only the response status is left to
     * inspect.
     */
    @PUT(API_PREFIX + "v1/notification/seen/{notificationId}")
    Call<Void> setNotificationRead(@Path("notificationId") int notificationId);

    /**
     * The phone endpoints come in pairs that share a path, with the /verify member taking its own
     * request type. The first call of each pair replies with a plain message-and-description
     * ApiResponse.
     */
    @POST(API_PREFIX + "v1/editRecoveryPhone")
    Call<ApiResponse> editRecoveryPhone(@Body EditRecoveryPhoneRequest body);

    @POST(API_PREFIX + "v1/editRecoveryPhone/verify")
    Call<ApiResponse> verifyRecoveryPhone(@Body VerifyRecoveryPhoneRequest body);

    @POST(API_PREFIX + "v2/phoneLogin")
    Call<ApiResponse> loginWithPhone(@Body LoginPhoneRequest body);

    /**
     * Only this verify step decodes into a SignUpResponse; the login call above returns a plain
     * ApiResponse.
     */
    @POST(API_PREFIX + "v2/phoneLogin/verify")
    Call<SignUpResponse> verifyLoginPhone(@Body VerifyLoginPhoneRequest body);

    @POST(API_PREFIX + "v1/recoverAccountWithPhone")
    Call<ApiResponse> recoverWithPhone(@Body RecoverWithPhoneRequest body);

    /**
     * The recovery verify step has its own response type, while the first recovery call returns a
     * plain ApiResponse.
     */
    @POST(API_PREFIX + "v1/recoverAccountWithPhone/verify")
    Call<VerifyRecoverWithPhoneResponse> verifyRecoverWithPhone(@Body VerifyRecoverWithPhoneRequest body);

    @GET(API_PREFIX + "v1/products/types")
    Call<ArrayList<Product>> getSupportedProducts();

    @GET(API_PREFIX + "v1/products/{userId}/purchases")
    Call<ArrayList<ProductPurchase>> getPurchases(@Path("userId") String userId);

    @GET(API_PREFIX + "v1/products/{userId}/credits")
    Call<ArrayList<ProductCounter>> getProductCounters(@Path("userId") String userId);

    /**
     * Like checkCompatibility, this sends an explicit JSON header with a list body and receives a
     * list back.
     */
    @Headers("Content-type: application/json")
    @POST(API_PREFIX + "v1/products/{userId}/validate")
    Call<ArrayList<ProductPurchase>> validatePurchases(@Path("userId") String userId, @Body ArrayList<ValidatePurchaseRequest> body);

    /**
     * Call<Void> ignores any reply body.
     */
    @POST(API_PREFIX + "v3/user/updateInstallationId")
    Call<Void> updateInstallationId(@Body UpdateInstallationIdRequest body);
}
