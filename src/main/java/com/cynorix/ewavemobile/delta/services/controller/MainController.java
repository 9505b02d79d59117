/*
 * Turns each server endpoint the app uses into one fire-and-forget method that sends a typed call
 * through the Volley queue held by AController. Every method follows the same steps: a guard on
 * the queue and listeners, a JacksonRequest built from an HTTP method, a RequestStringBuilder URL,
 * an optional body object and the response class, an optional Authorization header, then
 * enqueueing. No method returns a value or keeps state of its own. Results come back later through
 * the listeners the caller passed in. logout is the one call that also acts outside the network,
 * setting the launcher badge count to zero.
 */
package com.cynorix.ewavemobile.delta.services.controller;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.cynorix.ewavemobile.delta.model.Answer;
import com.cynorix.ewavemobile.delta.services.JacksonRequest;
import com.cynorix.ewavemobile.delta.services.RequestStringBuilder;
import com.cynorix.ewavemobile.delta.services.objects.request.AttendanceReportRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.EmployeeSearchRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.GalleryImagesRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.MobileVersionRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.RegisterTrainingRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestGetBadges;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestLogin;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestRegisterDevice;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestReportRead;
import com.cynorix.ewavemobile.delta.services.objects.request.RequestSaveSurveyQuestions;
import com.cynorix.ewavemobile.delta.services.objects.request.SeniorFormAutoCompleteRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.SeniorFormSaveRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.UnregisterEmployeeRequest;
import com.cynorix.ewavemobile.delta.services.objects.request.UserTrainingsRequest;
import com.cynorix.ewavemobile.delta.services.objects.response.AppSettings;
import com.cynorix.ewavemobile.delta.services.objects.response.AttendanceReportResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.EmployeePhoneBookUpdatedResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.GalleryResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.ISeniorFormAutoCompleteResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.ImageGalleryResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.LogoutResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.RegisterTrainingResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseGetBadges;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseLogin;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseRegisterDevice;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseReportRead;
import com.cynorix.ewavemobile.delta.services.objects.response.ResponseSaveSurveyQuestions;
import com.cynorix.ewavemobile.delta.services.objects.response.SeniorFormSaveResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.UnregisterEmployeeResponse;
import com.cynorix.ewavemobile.delta.services.objects.response.UserTrainingsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Each method builds one Volley request for one server call and adds it to the queue from
 * getRequestQueue(). Callers supply the success and error listeners, and most also pass iToken for the
 * Authorization header.
 */
public class MainController extends AController
{
    /**
     * POSTs iRequest to the phone number login URL. As in every method here, iToken is optional.
     */
    public void login(RequestLogin iRequest, Listener<ResponseLogin> iLoginResponseListener, ErrorListener iErrorListener, final String iToken)
    {
        // Both listeners are required along with a queue. If either listener is null or
        // isRequestQueueNull() is true, nothing is sent and no callback ever fires, so the caller
        // gets no error signal at all. Every method here repeats this guard.
        if (!isRequestQueueNull() && iLoginResponseListener != null && iErrorListener != null)
        {
            // ResponseLogin.class tells JacksonRequest which type to build from the reply, and it
            // must match the listener's type parameter. iRequest is passed through as the body
            // without being copied or checked.
            JacksonRequest<ResponseLogin> request = new JacksonRequest<ResponseLogin>(
                    Method.POST, RequestStringBuilder.getPhoneNumberLoginUrl(), iRequest, ResponseLogin.class,
                    iLoginResponseListener, iErrorListener);
            // The token goes out verbatim as the Authorization header, with no prefix added. When
            // iToken is null the request is still sent, just without that header.
            if (iToken != null){
                // Each call builds a new map holding only the Authorization entry and hands it to
                // setHeaders, so no header map is shared between requests. Every tokened method
                // below repeats this block.
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            // Adding the request to the queue only schedules it. login returns at once, and the
            // outcome later reaches exactly one of the two listeners.
            getRequestQueue().add(request);
        }
    }

    /**
     * Sends a GET with no body to the logout URL and then sets the app icon badge count to zero.
     * iContext is used only for that badge call.
     */
    public void logout(Listener<LogoutResponse> iLogoutResponseListener, final ErrorListener iErrorListener, final String iToken, final Context iContext)
    {
        if (!isRequestQueueNull() && iLogoutResponseListener != null && iErrorListener != null)
        {
            // The body is null because a GET carries no payload here, so the optional header is
            // the only thing sent with the call besides the URL.
            JacksonRequest<LogoutResponse> request = new JacksonRequest<LogoutResponse>(
                    Method.GET, RequestStringBuilder.getLogoutUrl(), null, LogoutResponse.class,
                    iLogoutResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);


            // The badge is cleared as soon as the request is queued, not when the server answers,
            // so it reads zero even if the logout later fails. When the guard fails, the badge is
            // left untouched along with the request.
            ShortcutBadger.applyCount(iContext, 0);

        }
    }

    /**
     * Takes the raw list of Answer objects and wraps it in a new RequestSaveSurveyQuestions
     * itself, so callers never build that request type.
     */
    public void saveSurvey(ArrayList<Answer> iAnswers, Listener<ResponseSaveSurveyQuestions> iResponseListener, ErrorListener iErrorListener, final String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            // The guard never checks body arguments, so a null iAnswers is still wrapped and
            // posted. The same holds for every request object passed to the other methods.
            JacksonRequest<ResponseSaveSurveyQuestions> request = new JacksonRequest<ResponseSaveSurveyQuestions>(
                    Method.POST, RequestStringBuilder.getSaveSurveyQuestionsUrl(), new RequestSaveSurveyQuestions(iAnswers), ResponseSaveSurveyQuestions.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * POSTs iRequestRegisterDevice unchanged to the register-device URL and parses the reply as
     * ResponseRegisterDevice. The token header is added only when iToken is not null.
     */
    public void registerDevice(RequestRegisterDevice iRequestRegisterDevice, Listener<ResponseRegisterDevice> iResponseListener, ErrorListener iErrorListener, final String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<ResponseRegisterDevice> request = new JacksonRequest<ResponseRegisterDevice>(
                    Method.POST, RequestStringBuilder.getRegisterDeviceUrl(), iRequestRegisterDevice, ResponseRegisterDevice.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * POSTs iRequestReportRead to the report-read URL with the usual optional token. The parsed
     * ResponseReportRead goes to iResponseListener.
     */
    public void reportRead(RequestReportRead iRequestReportRead, Listener<ResponseReportRead> iResponseListener, ErrorListener iErrorListener, final String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<ResponseReportRead> request = new JacksonRequest<ResponseReportRead>(
                    Method.POST, RequestStringBuilder.getReportReadUrl(), iRequestReportRead, ResponseReportRead.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * Takes no body from the caller, yet uses POST rather than GET. The body is a RequestGetBadges
     * built by its no-argument constructor on every call.
     */
    public void getBadges(Listener<ResponseGetBadges> iResponseListener, ErrorListener iErrorListener, final String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            // A new RequestGetBadges is created for each call, so nothing carries over between
            // badge requests.
            JacksonRequest<ResponseGetBadges> request = new JacksonRequest<ResponseGetBadges>(
                    Method.POST, RequestStringBuilder.getBadgeUrl(), new RequestGetBadges(), ResponseGetBadges.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * Takes no iToken, so this request never carries an Authorization header. The body is
     * iMobileVersionRequest as given.
     */
    public void getAppSettings(Listener<AppSettings> iResponseListener, ErrorListener iErrorListener,MobileVersionRequest iMobileVersionRequest)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            // No header is attached, so this call can be made when no token exists yet. It targets
            // the URL from getAppVersion() and reads the reply as AppSettings.
            JacksonRequest<AppSettings> request = new JacksonRequest<AppSettings>(
                    Method.POST, RequestStringBuilder.getAppVersion(), iMobileVersionRequest, AppSettings.class,
                    iResponseListener, iErrorListener);
            getRequestQueue().add(request);
        }
    }

    /**
     * Also sent without an Authorization header, as a GET with no body. getImageGallery, by
     * contrast, does send iToken.
     */
    public void getGallery(Listener<GalleryResponse> iResponseListener, ErrorListener iErrorListener)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            // Here the null body means the gallery URL is fetched as given. The reply is parsed
            // into GalleryResponse.
            JacksonRequest<GalleryResponse> request = new JacksonRequest<GalleryResponse>(
                    Method.GET, RequestStringBuilder.getGallery(), null, GalleryResponse.class,
                    iResponseListener, iErrorListener);
            getRequestQueue().add(request);
        }
    }

    /**
     * From here on the parameter order changes from login: the listeners come first, then the
     * request object, then the token. POSTs iGalleryImagesRequest to the gallery-images URL.
     */
    public void getImageGallery(Listener<ImageGalleryResponse> iResponseListener, ErrorListener iErrorListener,GalleryImagesRequest iGalleryImagesRequest, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<ImageGalleryResponse> request = new JacksonRequest<ImageGalleryResponse>(
                    Method.POST, RequestStringBuilder.getGalleryImages(), iGalleryImagesRequest, ImageGalleryResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * POSTs iRegisterTrainingRequest to the register-employee-training URL and reads the reply as
     * RegisterTrainingResponse, with the token header when present.
     */
    public void registerUserToTraining(Listener<RegisterTrainingResponse> iResponseListener, ErrorListener iErrorListener,RegisterTrainingRequest iRegisterTrainingRequest, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<RegisterTrainingResponse> request = new JacksonRequest<RegisterTrainingResponse>(
                    Method.POST, RequestStringBuilder.getRegisterEmployeeTraining(), iRegisterTrainingRequest, RegisterTrainingResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * POSTs iSeniorFormSaveRequest to the save-senior-form URL. The guard does not look at the
     * form contents, so whatever object is passed is sent.
     */
    public void saveSeniorForm(Listener<SeniorFormSaveResponse> iResponseListener, ErrorListener iErrorListener,SeniorFormSaveRequest iSeniorFormSaveRequest, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<SeniorFormSaveResponse> request = new JacksonRequest<SeniorFormSaveResponse>(
                    Method.POST, RequestStringBuilder.getSaveSeniorForm(), iSeniorFormSaveRequest, SeniorFormSaveResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * POSTs iFormAutoCompleteRequest to the autocomplete URL. The reply is parsed into
     * ISeniorFormAutoCompleteResponse.class, the same type that iResponseListener receives.
     */
    public void seniorFormAutoComplete(Listener<ISeniorFormAutoCompleteResponse> iResponseListener, ErrorListener iErrorListener,SeniorFormAutoCompleteRequest iFormAutoCompleteRequest, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<ISeniorFormAutoCompleteResponse> request = new JacksonRequest<ISeniorFormAutoCompleteResponse>(
                    Method.POST, RequestStringBuilder.getAutocompleteSeniorForm(), iFormAutoCompleteRequest, ISeniorFormAutoCompleteResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * Mirrors registerUserToTraining but posts iUnregisterEmployeeRequest to the unregister URL
     * and reads an UnregisterEmployeeResponse.
     */
    public void unregisterUserFromTraining(Listener<UnregisterEmployeeResponse> iResponseListener, ErrorListener iErrorListener,UnregisterEmployeeRequest iUnregisterEmployeeRequest, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<UnregisterEmployeeResponse> request = new JacksonRequest<UnregisterEmployeeResponse>(
                    Method.POST, RequestStringBuilder.getUnregisterEmployeeFromTraining(), iUnregisterEmployeeRequest, UnregisterEmployeeResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * POSTs iUserTrainingsRequest to the all-trainings URL and hands the parsed
     * UserTrainingsResponse to iResponseListener.
     */
    public void getAllUserTrainings(Listener<UserTrainingsResponse> iResponseListener, ErrorListener iErrorListener,UserTrainingsRequest iUserTrainingsRequest, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<UserTrainingsResponse> request = new JacksonRequest<UserTrainingsResponse>(
                    Method.POST, RequestStringBuilder.getAllTrainings(), iUserTrainingsRequest, UserTrainingsResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * Fetches the phone book with a GET and no body. It yields the same
     * EmployeePhoneBookUpdatedResponse type as getEmployeeFromSearch, so one listener type can
     * handle both the full list and search results.
     */
    public void getEmployeePhoneBook(Listener<EmployeePhoneBookUpdatedResponse> iResponseListener, ErrorListener iErrorListener, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<EmployeePhoneBookUpdatedResponse> request = new JacksonRequest<EmployeePhoneBookUpdatedResponse>(
                    Method.GET, RequestStringBuilder.getEmployeePhoneBook(), null, EmployeePhoneBookUpdatedResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * Unlike getEmployeePhoneBook, this call sends its criteria as a POST body in
     * iEmployeeSearchRequest, while the reply type stays the same.
     */
    public void getEmployeeFromSearch(Listener<EmployeePhoneBookUpdatedResponse> iResponseListener, ErrorListener iErrorListener, EmployeeSearchRequest iEmployeeSearchRequest, String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<EmployeePhoneBookUpdatedResponse> request = new JacksonRequest<EmployeePhoneBookUpdatedResponse>(
                    Method.POST, RequestStringBuilder.getEmployeeFromSearch(), iEmployeeSearchRequest, EmployeePhoneBookUpdatedResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            getRequestQueue().add(request);
        }
    }

    /**
     * POSTs iAttendanceReportRequest to the attendance-report URL and reads the reply as
     * AttendanceReportResponse, with the optional token header.
     */
    public void getReport(Listener<AttendanceReportResponse> iResponseListener, ErrorListener iErrorListener, AttendanceReportRequest iAttendanceReportRequest,String iToken)
    {
        if (!isRequestQueueNull() && iResponseListener != null && iErrorListener != null)
        {
            JacksonRequest<AttendanceReportResponse> request = new JacksonRequest<AttendanceReportResponse>(
                    Method.POST, RequestStringBuilder.getAttendanceReport(), iAttendanceReportRequest, AttendanceReportResponse.class,
                    iResponseListener, iErrorListener);
            if (iToken != null){
                Map<String,String> params = new HashMap<>();
                params.put("Authorization", iToken);
                request.setHeaders(params);
            }
            // As in every method, the call is only queued here. The report, or an error, reaches
            // the caller later through its listeners.
            getRequestQueue().add(request);
        }
    }
}
