/*
 * Sends live-service requests through the group API and turns each JSON reply into an ApiResult.
 * Every public method builds the request body and makes a Retrofit call via api. It then hands the
 * call to call, which blocks until the reply is read and fills the result fields from it.
 */
package com.lannovia.recordinterest_teacher.presenter;

import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.api.GroupApi;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 直播服务的同步请求，只能在后台线程调用。
 * code 为返回的 errorCode，没有时 status "1" 记为 0（成功）。
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final ApiClient instance = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Looks up the group API from the model-layer ApiClient on every call instead of holding it.
     */
    private GroupApi api() {
        return com.lannovia.recordinterest_teacher.model.api.ApiClient.getGroupApi();
    }

    /**
     * 设置导师状态；result 为服务器返回的当前状态
     */
    public ApiResult updateTeacherState(int tid, int type, String utoken) {
        return call(api().setTeacherState(body("tid", tid, "utoken", utoken, "type", type)));
    }

    /**
     * 检查导师（房主）状态
     */
    public ApiResult checkRoomHost(int tid, int type, String utoken) {
        return call(api().checkTeacherState(body("tid", tid, "utoken", utoken, "type", type)));
    }

    public ApiResult applyCreateRoom() {
        // The token is read from the application at call time, so it must be set before this runs.
        return call(api().applyCreateRoom(body("token", MyApplication.getInstance().getToken(), "type", "live")));
    }

    public ApiResult uploadRoomInfo(String json) {
        return call(api().reportRoom(RequestBody.create(JSON, json)));
    }

    public ApiResult getRoomStatus(int status) {
        return call(api().reportRoomStatus(body("token", MyApplication.getInstance().getToken(),
                "roomnum", UserCache.getInstance().getRoomNum(), "status", status)));
    }

    /**
     * Takes keys and values in turn, so the count must be even: body("tid", 5, "type", 1) gives
     * {"tid":5,"type":1}, with ints kept as JSON numbers. If put throws, the trace is printed and
     * only the pairs added so far are sent.
     */
    private RequestBody body(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(JSON, object.toString());
    }

    /**
     * A transport failure gives code -1 and the exception's message.
     */
    private ApiResult call(Call<ResponseBody> call) {
        ApiResult result = new ApiResult();
        try {
            JSONObject json = new JSONObject(call.execute().body().string());
            result.status = json.optString("status");
            // Without errorCode the status decides: {"status":"1"} gives 0 and {"status":"0"}
            // gives -1. An errorCode that is present wins, even as a numeric string.
            result.code = json.optInt("errorCode", "1".equals(result.status) ? 0 : -1);
            result.errorInfo = json.optString("errorInfo");
            // A msg key wins even when its value is empty; otherwise errorInfo is used, which is
            // empty when absent.
            result.message = json.has("msg") ? json.optString("msg") : result.errorInfo;
            // A JSON object under data comes back as its JSON text, for the caller to parse.
            result.result = json.optString("data");
        } catch (Exception e) {
            result.code = -1;
            result.message = e.getMessage();
        }
        return result;
    }

    public static class ApiResult {
        private int code;
        private String status = "";
        private String message;
        private String errorInfo;
        private String result = "";

        public int getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public String getResult() {
            return result;
        }
    }
}
