/*
 * Builds the one shared Retrofit instance that every HTTP service interface is created from, and
 * supplies a transformer that runs request work on IO threads and delivers results on the Android
 * main thread. getRetrofit builds the instance lazily on first use with double-checked locking,
 * and initRetrofit rebuilds it unconditionally. Each build calls createHttpClient, which calls
 * commonParams and createLoggingInterceptor. So the common request fields reflect the location
 * values and device data current at that build. Each service getter returns a new proxy from
 * whichever instance is current.
 */
package com.lannovia.recordinterest_teacher.model.api;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.lannovia.recordinterest_teacher.global.AppConstants;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.interceptor.CommonParams;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.HttpLogger;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.PhoneUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api客户端，使用Retrofit构建
 *
 */
public class ApiClient {

    /**
     * Both timeouts are in seconds, applied through TimeUnit.SECONDS in createHttpClient. Connect
     * covers opening the connection, and read covers each wait for response data.
     */
    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 30;

    /**
     * Read once when the class loads: the app.baseUrl system property overrides it, otherwise the
     * built-in default host is used. Service paths that start with a slash replace any path on
     * this URL and keep only its host.
     */
    public static final String BASE_URL = System.getProperty("app.baseUrl", "http://app.teacher.example");

    /**
     * Raw-typed so it can be applied with compose to any Observable the services return.
     * Subscription and disposal run on the IO scheduler, and emissions, including errors, are
     * observed on the Android main thread, so subscribers may touch views.
     */
    public static ObservableTransformer schedulerTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                    .mainThread());
        }
    };

    /**
     * volatile is required by the double-checked locking in getRetrofit. Without it, another
     * thread could see a non-null reference to a Retrofit that is not yet fully built.
     */
    private static volatile Retrofit retrofit;

    private ApiClient() {

    }

    /**
     * 创建公共参数拦截器
     *
     * @return CommonParams
     */
    public static CommonParams commonParams() {
        // Province and city are added only when non-empty, and the remaining four fields are
        // always added. The values are read here as plain strings, so a client keeps the timestamp
        // and location that were current when it was built, until initRetrofit builds a new one.
        CommonParams.Builder params = new CommonParams.Builder();
        if (!Logger.isEmpty(AppConstants.locationProvince)) {
            params = params.add("provs", AppConstants.locationProvince);
        }
        if (!Logger.isEmpty(AppConstants.locationCity)) {
            params = params.add("citys", AppConstants.locationCity);
        }
        return params
                .add("ostype", "Android")
                .add("timestamp", DateUtil.getCurrentDate())
                .add("version", "2.2.1")
                .add("devicetoken", PhoneUtils.getUniqueId(MyApplication.getContext()))
                .build();
    }

    /**
     * 创建日志拦截器
     *
     * @return HttpLoggingInterceptor
     */
    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor;
        HttpLogger httpLogger = new HttpLogger();
        interceptor = new HttpLoggingInterceptor(httpLogger);
        // Level.NONE makes the interceptor pass traffic through without writing anything to
        // HttpLogger. Raising the level here is what turns the output on.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * 创建Retrofit的HttpClient，并加入公共参数拦截器
     *
     * @return OkHttpClient
     */
    public static OkHttpClient createHttpClient() {
        // The common-parameter interceptor is an application interceptor, so it runs once per
        // call, before redirects or retries. The logging one is a network interceptor, so it sees
        // each request as actually sent, including redirects.
        return new OkHttpClient.Builder()
                .addInterceptor(commonParams())
                .addNetworkInterceptor(createLoggingInterceptor())
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 创建Retrofit
     */
    public static void initRetrofit() {
        // Replaces the shared instance without taking the lock. Service proxies created from the
        // previous instance keep using its old client and common parameters.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .client(createHttpClient())
                .build();
    }

    /**
     * 获取Retrofit实例，如果实例不存在则创建
     *
     * @return Retrofit
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    // Uses the same converter, call adapter, base URL and client as initRetrofit.
                    // The Gson converter turns bodies into the HttpResult types, and the RxJava2
                    // adapter lets service methods return Observable.
                    retrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(BASE_URL)
                            .client(createHttpClient())
                            .build();
                }
            }
        }

        return retrofit;
    }

    /**
     * 创建用户 Api 接口
     *
     * @return UserService
     */
    public static UserService getUserService() {
        // Every call to a getter like this creates a fresh proxy from the current instance. A
        // caller that keeps the result stays bound to whichever Retrofit existed when it asked.
        return getRetrofit().create(UserService.class);
    }

    /**
     * 创建老师 Api 接口
     *
     * @return TeacherApi
     */
    public static TeacherApi getTeacherApi() {
        return getRetrofit().create(TeacherApi.class);
    }

    /**
     * 创建评价 Api 接口
     *
     * @return CommentApi
     */
    public static CommentApi getCommentApi() {
        return getRetrofit().create(CommentApi.class);
    }

    /**
     * 创建分享 Api 接口
     *
     * @return ShareApi
     */
    public static ShareApi getShareApi() {
        return getRetrofit().create(ShareApi.class);
    }

    /**
     * 创建消息 Api 接口
     *
     * @return MessageApi
     */
    public static MessageApi getMessageApi() {
        return getRetrofit().create(MessageApi.class);
    }

    /**
     * 创建动态 Api 接口
     *
     * @return TopicService
     */
    public static TopicService getTopicService() {
        return getRetrofit().create(TopicService.class);
    }

    /**
     * 创建订单接口
     *
     * @return OrderApi
     */
    public static OrderApi getOrderApi() {
        return getRetrofit().create(OrderApi.class);
    }

    /**
     * 创建资源 Api 接口
     *
     * @return ResourceApi
     */
    public static ResourceApi getResourceApi() {
        return getRetrofit().create(ResourceApi.class);
    }

    /**
     * 创建点赞 Api 接口
     *
     * @return LaudService
     */
    public static LaudService getLaudService() {
        return getRetrofit().create(LaudService.class);
    }

    /**
     * 创建提问 Api 接口
     *
     * @return QuestionApi
     */
    public static QuestionApi getQuestionApi() {
        return getRetrofit().create(QuestionApi.class);
    }

    /**
     * 创建VipApi接口
     *
     * @return VipApi
     */
    public static VipApi getVipApi() {
        return getRetrofit().create(VipApi.class);
    }

    public static SearchApi getSearchApi() {
        return getRetrofit().create(SearchApi.class);
    }

    public static RecommendApi getRecommendApi() {
        return getRetrofit().create(RecommendApi.class);
    }

    public static QuestionOrderApi getQuestionOrderApi() {
        return getRetrofit().create(QuestionOrderApi.class);
    }

    public static PayApi getPayApi() {
        return getRetrofit().create(PayApi.class);
    }

    public static FeedbackApi getFeedbackApi() {
        return getRetrofit().create(FeedbackApi.class);
    }

    public static CollectionService getCollectionService() {
        return getRetrofit().create(CollectionService.class);
    }

    public static AdApi getAdApi() {
        return getRetrofit().create(AdApi.class);
    }

    public static GroupApi getGroupApi() {
        return getRetrofit().create(GroupApi.class);
    }

    public static TeacherService getTeacherService() {
        return getRetrofit().create(TeacherService.class);
    }

    public static InformationService getInformationService() {
        return getRetrofit().create(InformationService.class);
    }
}
