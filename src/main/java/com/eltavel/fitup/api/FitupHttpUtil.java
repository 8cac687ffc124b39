/*
 * Provides the client's network layer: callers get the single FitupHttpUtil through getInstance
 * and call one method per operation. Each method tells the listener onDone at once, builds the
 * request through a Retrofit service interface, enqueues it and returns. A callback object handles
 * the reply later. Server calls share one Retrofit built in the constructor. The three WeChat
 * calls build a fresh Retrofit each time. The package-private gson and application fields are
 * shared with the callback classes in this package, which create gson on first use and call
 * application.reLogin on result code 8.
 */
package com.eltavel.fitup.api;

import com.google.gson.Gson;
import com.eltavel.fitup.band.bean.DeleteHealthBean;
import com.eltavel.fitup.band.bean.DowloadSyncInfo;
import com.eltavel.fitup.band.bean.GetDataByDateBean;
import com.eltavel.fitup.band.bean.GetDayDataRequestBean;
import com.eltavel.fitup.band.bean.HomeGetUserDataBean;
import com.eltavel.fitup.band.bean.UpdateBPBean;
import com.eltavel.fitup.band.bean.UpdateDevFunBean;
import com.eltavel.fitup.band.bean.UpdateRateBean;
import com.eltavel.fitup.band.bean.UpdateSleepBean;
import com.eltavel.fitup.band.bean.UpdateStepBean;
import com.eltavel.fitup.band.bean.UploadDayDataRequestBean;
import com.eltavel.fitup.band.bean.UploadSyncInfo;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.BindAccountBean;
import com.eltavel.fitup.setup.bean.ConfirmCareBean;
import com.eltavel.fitup.setup.bean.DowloadWeightBean;
import com.eltavel.fitup.setup.bean.LikeBean;
import com.eltavel.fitup.setup.bean.QueryContractBean;
import com.eltavel.fitup.setup.bean.SendCareBean;
import com.eltavel.fitup.setup.bean.SendVerCodeBean;
import com.eltavel.fitup.setup.bean.ThirdLoginRequestBean;
import com.eltavel.fitup.setup.bean.UpdateAvatarBean;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UpdateWeightBean;
import com.eltavel.fitup.setup.bean.UploadDeviceBean;
import com.eltavel.fitup.setup.bean.UserInfoRequestBean;
import com.eltavel.fitup.setup.bean.UserRegBean;
import com.eltavel.fitup.setup.bean.UserRequestBean;
import com.eltavel.fitup.sport.bean.DeleteSportBean;
import com.eltavel.fitup.sport.bean.DeleteWeightBean;
import com.eltavel.fitup.sport.bean.DowloadSportDataRequestBean;
import com.eltavel.fitup.sport.bean.UploadSportBean;
import com.eltavel.fitup.utils.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Entry point for the app's server calls plus a few WeChat calls. Every request method works the
 * same way. It first calls the listener's onDone. It then serialises the bean with Gson, posts it
 * as a UTF-8 JSON body and enqueues the call. So it returns before any network result. The
 * callback object later reports onSuccess or onError.
 */
public class FitupHttpUtil {

    /**
     * Set once by getInstance and never cleared, so it keeps the MyApplication passed on the very
     * first call for the life of the process.
     */
    private static FitupHttpUtil instance;
    /**
     * No converter factory is added, so service methods can only take and return OkHttp's
     * RequestBody and ResponseBody. That is why the request methods turn their beans into a JSON
     * RequestBody by hand.
     */
    private Retrofit retrofit;
    private final String TAG = "FitupHttpUtil";

    /**
     * Passed as the fallback to BaseUrl.get under the key fitup.api.base. Retrofit rejects a base
     * URL whose path doesn't end in '/', which the trailing slash here satisfies.
     */
    public static final String API_BASE_URL = "https://service.band-data.example/";

    /**
     * Fallback for BaseUrl.get under the key fitup.wechat.base, read again each time
     * fetchAccessToken, fetchWechatUserInfo or uploadDevice runs.
     */
    public static final String WECHAT_BASE_URL = "https://api.weixin.qq.com/";

    /**
     * Starts null and is filled in by whichever callback class parses a reply first. The request
     * methods here don't touch it and make a new Gson for each call.
     */
    Gson gson;

    /**
     * Used by the callback classes to call reLogin when a reply carries result code 8. They check
     * it for null first.
     */
    MyApplication application;

    /**
     * Private, so getInstance is the only way to get an object. BaseUrl.get is read only here for
     * server calls, so a base URL change after the singleton exists has no effect on them.
     */
    private FitupHttpUtil(MyApplication application) {
        this.application = application;
        retrofit = new Retrofit.Builder().baseUrl(BaseUrl.get("fitup.api.base", API_BASE_URL))
                .build();
    }

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating one. The application argument
     * matters only on the call that creates the instance, and later calls ignore it.
     */
    public static FitupHttpUtil getInstance(MyApplication application) {
        if (instance == null) {
            synchronized (FitupHttpUtil.class) {
                if (instance == null) {
                    instance = new FitupHttpUtil(application);
                }
            }
        }
        return instance;
    }

    /**
     * Sends account and password as a UserRequestBean to SignInApi. LoginCallback passes the raw
     * reply text to onSuccess. onDone fires here, before the request is built or sent, not when
     * the reply comes back.
     */
    public void login(String account, String passwd, final ResponseListener callback) {
        if (callback != null) {
            callback.onDone();
        }
        // create builds a new proxy for the interface on every call. This class caches none of
        // them.
        SignInApi signInApi = retrofit.create(SignInApi.class);
        UserRequestBean bean = new UserRequestBean(account, passwd);
        String str = new Gson().toJson(bean);
        // The charset in the media type tells OkHttp to encode str as UTF-8 bytes. The same media
        // type string is used by every JSON body in this class.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = signInApi.signIn(requestBody);
        // enqueue returns at once and runs the call on OkHttp's threads. So login returns before
        // the server answers, and a connection failure reaches LoginCallback.onFailure, not the
        // caller of login.
        call.enqueue(new LoginCallback(this, callback));
    }

    /**
     * Posts account, password and verification code as a UserRegBean to SignUpApi. The reply goes
     * to ReloginResponseCallbackA.
     */
    public void register(String account, String passwd, String verfiCode, final ResponseListener callback) {
        if (callback != null) {
            callback.onDone();
        }
        SignUpApi signUpApi = retrofit.create(SignUpApi.class);
        UserRegBean bean = new UserRegBean(account, passwd, verfiCode);
        String str = new Gson().toJson(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = signUpApi.signUp(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * This posts the registration bean to ChangePasswordApi, and the reply goes to
     * ReloginResponseCallbackA.
     */
    public void registerAccount(String account, String passwd, String verfiCode, final ResponseListener callback) {
        // Builds exactly the same UserRegBean as register, so the only thing that sets the two
        // methods apart is the service interface used.
        if (callback != null) {
            callback.onDone();
        }
        ChangePasswordApi changePasswdApi = retrofit.create(ChangePasswordApi.class);
        UserRegBean bean = new UserRegBean(account, passwd, verfiCode);
        String str = new Gson().toJson(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = changePasswdApi.changePassword(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * Fetch user info
     */
    public void fetchUserInfo(String account, String passwd, final ResponseListener callback) {
        // The two string arguments go straight into UserInfoRequestBean in the order given, with
        // no null or empty checks here.
        if (callback != null) {
            callback.onDone();
        }
        GetUserInfoApi getUserInfoApi = retrofit.create(GetUserInfoApi.class);
        // Identifies the user by the session id and user id that login returns.
        UserInfoRequestBean bean = new UserInfoRequestBean(account, passwd);
        String str = new Gson().toJson(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = getUserInfoApi.getUserInfo(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * Upload step
     */
    public void uploadStep(UpdateStepBean stepBean, final ResponseListener callback) {
        if (callback != null) {
            callback.onDone();
        }
        // Step, sleep, heart-rate, blood-pressure and device-function uploads all post to this one
        // endpoint. Only the bean type differs.
        UploadHealthDataApi uploadHealthDataApi = retrofit.create(UploadHealthDataApi.class);
        // Gson's default settings are used, so bean field names become the JSON keys and null
        // fields are left out of the body.
        String str = new Gson().toJson(stepBean);
        Logger.log(TAG, "stepJson=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = uploadHealthDataApi.uploadHealthData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * Upload sleep
     */
    public void uploadSleep(UpdateSleepBean sleepBean, final ResponseListener callback) {
        // Same endpoint and callback as uploadStep. The request differs only in the JSON that Gson
        // writes for UpdateSleepBean.
        if (callback != null) {
            callback.onDone();
        }
        UploadHealthDataApi uploadHealthDataApi = retrofit.create(UploadHealthDataApi.class);
        String str = new Gson().toJson(sleepBean);
        Logger.log(TAG, "sleepJson=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = uploadHealthDataApi.uploadHealthData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * Upload heartRate
     */
    public void uploadHeartRate(UpdateRateBean rateBean, final ResponseListener callback) {
        // Posts the serialised UpdateRateBean to the shared health-data endpoint. The reply goes
        // to ReloginResponseCallbackA, as for the other health uploads.
        if (callback != null) {
            callback.onDone();
        }
        UploadHealthDataApi uploadHealthDataApi = retrofit.create(UploadHealthDataApi.class);
        String str = new Gson().toJson(rateBean);
        Logger.log(TAG, "bpJson=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = uploadHealthDataApi.uploadHealthData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * Upload blood pressure
     */
    public void uploadBloodPressure(UpdateBPBean bpBean, final ResponseListener callback) {
        // Posts the serialised UpdateBPBean to the shared health-data endpoint, the same as the
        // step, sleep and heart-rate uploads.
        if (callback != null) {
            callback.onDone();
        }
        UploadHealthDataApi uploadHealthDataApi = retrofit.create(UploadHealthDataApi.class);
        String str = new Gson().toJson(bpBean);
        Logger.log(TAG, "bpJson=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = uploadHealthDataApi.uploadHealthData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * update device function
     */
    public void updateDeviceFunction(UpdateDevFunBean bean, final ResponseListener callback) {
        // Device-function settings travel through the health-data upload endpoint too, rather than
        // through a separate settings interface.
        if (callback != null) {
            callback.onDone();
        }
        UploadHealthDataApi uploadHealthDataApi = retrofit.create(UploadHealthDataApi.class);
        String str = new Gson().toJson(bean);
        Logger.log(TAG, "devFunJson=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = uploadHealthDataApi.uploadHealthData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * get home user data
     */
    public void getHomeUserData(HomeGetUserDataBean bean, final ResponseListener callback) {
        // The reply goes to HomeDataCallback. It checks for result code 8 and otherwise gives the
        // caller the raw JSON string, so any parsing into beans happens in the caller.
        if (callback != null) {
            callback.onDone();
        }
        DownloadHealthDataApi downloadHealthDataApi = retrofit.create(DownloadHealthDataApi.class);
        String userDataStr = new Gson().toJson(bean);
        Logger.log(TAG, "userDataStr=" + userDataStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userDataStr);
        Call<ResponseBody> call = downloadHealthDataApi.downloadHealthData(requestBody);
        call.enqueue(new HomeDataCallback(this, callback));
    }

    /**
     * delete health data
     */
    public void deleteHealthData(DeleteHealthBean deleteHealthBean, final ResponseListener callback) {
        // Uses DeleteHealthCallback. An empty body there becomes onError, and result code 8
        // becomes a reLogin with no listener call.
        if (callback != null) {
            callback.onDone();
        }
        DeleteHealthDataApi deleteHealthDataApi = retrofit.create(DeleteHealthDataApi.class);
        String jsonStr = new Gson().toJson(deleteHealthBean);
        Logger.log(TAG, "delete health data request=" + jsonStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Call<ResponseBody> call = deleteHealthDataApi.deleteHealthData(requestBody);
        call.enqueue(new DeleteHealthCallback(this, callback));
    }

    /**
     * get data by date
     */
    public void getDataByDate(GetDataByDateBean bean, final ResponseListener callback) {
        // Posts to UserDataDayArrayApi and routes the reply through DataByDateCallback, which
        // hands the caller the unparsed body string.
        if (callback != null) {
            callback.onDone();
        }
        UserDataDayArrayApi userDataDayArrayApi = retrofit.create(UserDataDayArrayApi.class);
        String str = new Gson().toJson(bean);
        Logger.log(TAG, "DataByDateStr=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = userDataDayArrayApi.getUserDataDayArray(requestBody);
        call.enqueue(new DataByDateCallback(this, callback));
    }

    /**
     * Sport uploads use their own interface and UploadSportCallback, separate from the shared
     * health-data endpoint above.
     */
    public void uploadSportData(UploadSportBean bean, final ResponseListener callback) {
        if (callback != null) {
            callback.onDone();
        }
        UploadSportDataApi uploadSportDataApi = retrofit.create(UploadSportDataApi.class);
        String str = new Gson().toJson(bean);
        Logger.log(TAG, "uploadSportData=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = uploadSportDataApi.uploadSportData(requestBody);
        call.enqueue(new UploadSportCallback(this, callback));
    }

    /**
     * download sport data
     */
    public void downloadSportData(DowloadSportDataRequestBean requestBean, final ResponseListener callback) {
        // Here the body is built before the service proxy, the reverse of the upload methods. The
        // order doesn't matter, since nothing is sent until enqueue.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(requestBean);
        Logger.log(TAG, "dowload sport data request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        GetSportDataApi getSportDataApi = retrofit.create(GetSportDataApi.class);
        Call<ResponseBody> call = getSportDataApi.getSportData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    public void deleteSportData(DeleteSportBean deleteSportBean, final ResponseListener callback) {
        // Serialises DeleteSportBean and posts it to DeleteSportDataApi. The reply goes to
        // ReloginResponseCallbackA.
        if (callback != null) {
            callback.onDone();
        }
        DeleteSportDataApi deleteSportDataApi = retrofit.create(DeleteSportDataApi.class);
        String str = new Gson().toJson(deleteSportBean);
        Logger.log(TAG, "deleteSportData=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Call<ResponseBody> call = deleteSportDataApi.deleteSportData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * query contract
     */
    public void queryContract(QueryContractBean contractBean, final ResponseListener callback) {
        // Serialises QueryContractBean and posts it to QueryUserApi, so the query is sent as a
        // user lookup.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(contractBean);
        Logger.log(TAG, "query contract bean request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        QueryUserApi queryUserApi = retrofit.create(QueryUserApi.class);
        Call<ResponseBody> call = queryUserApi.queryUser(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * send care
     */
    public void sendCare(SendCareBean careBean, final ResponseListener callback) {
        // SendCareBean goes to FollowRequestApi, so sending care is carried out as a follow
        // request.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(careBean);
        Logger.log(TAG, "query contract bean request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        FollowRequestApi followRequestApi = retrofit.create(FollowRequestApi.class);
        Call<ResponseBody> call = followRequestApi.followRequest(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * query userInfo
     */
    public void queryUserInfo(UserInfoRequestBean userInfoRequestBean, final ResponseListener callback) {
        // Takes the same UserInfoRequestBean type that fetchUserInfo builds, but posts it to
        // FollowListApi, so it reaches a different endpoint.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(userInfoRequestBean);
        Logger.log(TAG, "query contract bean request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        FollowListApi followListApi = retrofit.create(FollowListApi.class);
        Call<ResponseBody> call = followListApi.getFollowList(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * confirm care
     */
    public void confirmCare(ConfirmCareBean confirmCareBean, final ResponseListener callback) {
        // ConfirmCareBean goes to ConfirmFollowRequestApi, the follow-side partner of sendCare.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(confirmCareBean);
        Logger.log(TAG, "query contract bean request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        ConfirmFollowRequestApi confirmFollowRequestApi = retrofit.create(ConfirmFollowRequestApi.class);
        Call<ResponseBody> call = confirmFollowRequestApi.confirmFollowRequest(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * update user info
     */
    public void updateUserInfo(UpdateUserInfoBean updateUserInfoBean, final ResponseListener callback) {
        // Serialises UpdateUserInfoBean and posts it to UpdateUserInfoApi. The reply goes to
        // ReloginResponseCallbackA.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(updateUserInfoBean);
        Logger.log(TAG, "query contract bean request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        UpdateUserInfoApi updateUserInfoApi = retrofit.create(UpdateUserInfoApi.class);
        Call<ResponseBody> call = updateUserInfoApi.updateUserInfo(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * update avatar
     */
    public void updateAvatar(UpdateAvatarBean updateAvatarBean, final ResponseListener callback) {
        // The avatar is sent inside a JSON body like the other requests, not as a multipart
        // upload. Whatever form UpdateAvatarBean gives the image is what Gson writes out.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(updateAvatarBean);
        Logger.log(TAG, "query contract bean request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        UploadProfilePhotoApi uploadProfilePhotoApi = retrofit.create(UploadProfilePhotoApi.class);
        Call<ResponseBody> call = uploadProfilePhotoApi.uploadProfilePhoto(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    public void uploadDayData(UploadDayDataRequestBean uploadDayDataRequestBean, final ResponseListener callback) {
        // Serialises UploadDayDataRequestBean and posts it to UploadDayDataApi.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(uploadDayDataRequestBean);
        Logger.log(TAG, "uploadDayDate  request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        UploadDayDataApi uploadDayDataApi = retrofit.create(UploadDayDataApi.class);
        Call<ResponseBody> call = uploadDayDataApi.uploadDayData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    public void getDayData(GetDayDataRequestBean getDayDataRequestBean, final ResponseListener callback) {
        // Serialises GetDayDataRequestBean and posts it to DownloadDayDataApi. The reply handling
        // is the same as for the upload.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(getDayDataRequestBean);
        Logger.log(TAG, "get day data request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        DownloadDayDataApi downloadDayDataApi = retrofit.create(DownloadDayDataApi.class);
        Call<ResponseBody> call = downloadDayDataApi.downloadDayData(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    public void like(LikeBean likeBean, final ResponseListener callback) {
        // Serialises LikeBean and posts it to LikeApi. The reply goes to ReloginResponseCallbackA.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(likeBean);
        Logger.log(TAG, "like request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        LikeApi likeApi = retrofit.create(LikeApi.class);
        Call<ResponseBody> call = likeApi.like(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    // Send verification code
    public void sendVerificationCode(SendVerCodeBean sendVerCodeBean, ResponseListener callback) {
        // Serialises SendVerCodeBean and posts it to SendCodeApi. The flow is otherwise the same
        // as the other server calls.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(sendVerCodeBean);
        Logger.log(TAG, "send vercode request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        SendCodeApi sendCodeApi = retrofit.create(SendCodeApi.class);
        Call<ResponseBody> call = sendCodeApi.sendCode(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    // third party login
    public void thirdPartyLogin(ThirdLoginRequestBean thirdLoginRequestBean, ResponseListener callback) {
        // Unlike login, the reply goes to ReloginResponseCallbackA rather than LoginCallback, even
        // though both end at a sign-in interface.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(thirdLoginRequestBean);
        Logger.log(TAG, "send vercode request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        SignInThirdPartyApi signInThirdPartyApi = retrofit.create(SignInThirdPartyApi.class);
        Call<ResponseBody> call = signInThirdPartyApi.signInThirdParty(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    // bind account
    public void bindAccount(BindAccountBean bindAccountBean, ResponseListener callback) {
        // Serialises BindAccountBean and posts it to BindAccountApi. The reply goes to
        // ReloginResponseCallbackA.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(bindAccountBean);
        Logger.log(TAG, "bind account request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        BindAccountApi bindAccountApi = retrofit.create(BindAccountApi.class);
        Call<ResponseBody> call = bindAccountApi.bindAccount(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * fetch version info
     */
    public void fetchConfig(final ResponseListener callback) {
        // The only server call here with no request body. VersionApi.getVersionInfo takes no
        // arguments, so nothing is serialised or logged.
        if (callback != null) {
            callback.onDone();
        }
        VersionApi versionApi = retrofit.create(VersionApi.class);
        Call<ResponseBody> call = versionApi.getVersionInfo();
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * update weight
     */
    public void updateWeight(UpdateWeightBean updateWeightBean, final ResponseListener callback) {
        // Serialises UpdateWeightBean and sends it to UploadWeightHistoryApi.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(updateWeightBean);
        Logger.log(TAG, "update weight request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        UploadWeightHistoryApi api = retrofit.create(UploadWeightHistoryApi.class);
        Call<ResponseBody> call = api.uploadWeightHistory(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * download weight
     */
    public void downloadWeight(DowloadWeightBean dowloadWeightBean, final ResponseListener callback) {
        // Serialises DowloadWeightBean and sends it to DownloadWeightHistoryApi. The caller gets
        // the reply through ReloginResponseCallbackA.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(dowloadWeightBean);
        Logger.log(TAG, "dowload weight request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        DownloadWeightHistoryApi downloadWeightHistoryApi = retrofit.create(DownloadWeightHistoryApi.class);
        Call<ResponseBody> call = downloadWeightHistoryApi.downloadWeightHistory(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * delete weight
     */
    public void deleteWeight(DeleteWeightBean bean, final ResponseListener callback) {
        // Serialises DeleteWeightBean and sends it to DeleteWeightHistoryApi. This completes the
        // upload, download and delete set for weight history.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(bean);
        Logger.log(TAG, "delete weight request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        DeleteWeightHistoryApi api = retrofit.create(DeleteWeightHistoryApi.class);
        Call<ResponseBody> call = api.deleteWeightHistory(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * upload sync info
     */
    public void uploadSyncInfo(UploadSyncInfo syncInfo, final ResponseListener callback) {
        // UploadSyncInfo is posted to UploadPerUserContextApi. downloadSyncInfo below reads from
        // the matching download interface.
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(syncInfo);
        Logger.log(TAG, "upload sync info request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        UploadPerUserContextApi api = retrofit.create(UploadPerUserContextApi.class);
        Call<ResponseBody> call = api.uploadPerUserContext(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /**
     * Serialises DowloadSyncInfo and posts it to DownloadPerUserContextApi. The reply goes to
     * ReloginResponseCallbackA.
     */
    public void downloadSyncInfo(DowloadSyncInfo dowloadSyncInfo, final ResponseListener callback) {
        if (callback != null) {
            callback.onDone();
        }
        String str = new Gson().toJson(dowloadSyncInfo);
        Logger.log(TAG, "upload sync info request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        DownloadPerUserContextApi api = retrofit.create(DownloadPerUserContextApi.class);
        Call<ResponseBody> call = api.downloadPerUserContext(requestBody);
        call.enqueue(new ReloginResponseCallbackA(this, callback));
    }

    /*=================================WeChat===============================*/
    public void fetchAccessToken(String appId, String secret, ResponseListener callback) {
        // WeChat calls skip the shared retrofit field and build their own Retrofit for the WeChat
        // base URL on every call.
        if (callback != null) {
            callback.onDone();
        }
        Retrofit wechatRetrofit = new Retrofit.Builder().baseUrl(BaseUrl.get("fitup.wechat.base", WECHAT_BASE_URL)).build();
        TokenApi api = wechatRetrofit.create(TokenApi.class);
        // No JSON body is built here. appId and secret go straight to TokenApi.getToken, after the
        // literal client_credential.
        Call<ResponseBody> call = api.getToken("client_credential", appId, secret);
        // PlainResponseCallbackA handles the reply for all three WeChat calls, not the callback
        // classes used for server calls.
        call.enqueue(new PlainResponseCallbackA(this, callback));
    }

    /**
     * Needs no bean: the two strings are the whole request input, and the method returns as soon
     * as the call is enqueued.
     */
    public void fetchWechatUserInfo(String token, String ticket, ResponseListener callback) {
        if (callback != null) {
            callback.onDone();
        }
        Retrofit wechatRetrofit = new Retrofit.Builder().baseUrl(BaseUrl.get("fitup.wechat.base", WECHAT_BASE_URL)).build();
        // Token and ticket go to QrCodeApi, and the reply is handled by PlainResponseCallbackA.
        QrCodeApi api = wechatRetrofit.create(QrCodeApi.class);
        Call<ResponseBody> call = api.getQrCode(token, ticket);
        call.enqueue(new PlainResponseCallbackA(this, callback));
    }

    /**
     * The only WeChat call with a JSON body. The token is passed on its own, beside the serialised
     * UploadDeviceBean.
     */
    public void uploadDevice(String token, UploadDeviceBean uploadDeviceBean, ResponseListener callback) {
        if (callback != null) {
            callback.onDone();
        }
        Retrofit wechatRetrofit = new Retrofit.Builder().baseUrl(BaseUrl.get("fitup.wechat.base", WECHAT_BASE_URL)).build();
        String str = new Gson().toJson(uploadDeviceBean);
        // Logs with the literal tag rather than TAG; both hold the same text.
        Logger.log("FitupHttpUtil", "upload device request=" + str);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        AuthorizeDeviceApi api = wechatRetrofit.create(AuthorizeDeviceApi.class);
        Call<ResponseBody> call = api.authorizeDevice(token, requestBody);
        call.enqueue(new PlainResponseCallbackA(this, callback));
    }
}
