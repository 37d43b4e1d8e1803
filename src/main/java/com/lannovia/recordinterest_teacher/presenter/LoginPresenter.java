package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.base.BasePresenter;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.model.api.ApiClient;
import com.lannovia.recordinterest_teacher.model.bean.Usersiginfo;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a teacher in with two calls. requestUserSig posts the id as a JSON body to the group API
 * and stores the returned token in preferences. loginLive records the user id and signature, then
 * logs in to the Tencent iLive SDK. Only failures reach the view, through loginFail; a successful
 * step gives no callback here, and the caller supplies the signature to loginLive.
 */
public class LoginPresenter extends BasePresenter<LoginCallback> {
    private static final String TAG = "bs";
    /**
     * Media type of the hand-built JSON login body.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json");

    public LoginPresenter(LoginCallback callback) {
        attachView(callback);
    }

    /**
     * The token is stored only when a view is attached and the response has a body. Otherwise the
     * response is dropped. A request that fails is reported through loginFail.
     */
    public void requestUserSig(final String userId) {
        String json = "{\"id\":\"" + userId + "\",\"pwd\":\"YOUR_PASSWORD\",\"appid\":\"YOUR_APP_ID\"}";
        RequestBody body = RequestBody.create(JSON_TYPE, json);

        // enqueue runs the call asynchronously through Retrofit, so the callbacks fire after this
        // method has returned.
        ApiClient.getGroupApi().loginSxb(body).enqueue(new Callback<Usersiginfo>() {
            @Override
            public void onResponse(Call<Usersiginfo> call, Response<Usersiginfo> response) {
                if (view != null && response.body() != null) {
                    // The token is saved under the key user_txtoken in the user_teacher store.
                    SpUtil.putString("user_teacher", "user_txtoken", response.body().getData().getToken());
                }
            }

            @Override
            public void onFailure(Call<Usersiginfo> call, Throwable t) {
                if (view != null) {
                    // A failed request has no server code, so -1 is passed along with the
                    // throwable's message as the reason.
                    view.loginFail(userId, -1, t.getMessage());
                }
            }
        });
    }

    public void loginLive(final String userId, String usersig) {
        // The user id and signature are saved before the SDK call, so they stay stored even when
        // the login later fails.
        UserCache.getInstance().setUserId(userId);
        SpUtil.putString("user_teacher", "user_sig", usersig);
        ILiveLoginManager.getInstance().iLiveLogin(userId, usersig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The callback is skipped whenever view is null.
                if (view != null) {
                    view.loginFail(userId, errCode, errMsg);
                }
            }
        });
    }
}
