package com.weldemex.kuozhi.clean.http;

import com.weldemex.kuozhi.clean.utils.AppSchoolUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the school's API for one chain of calls: getInstance().addTokenHeader(token).createApi(...).
 */
public class HttpUtils {

    private String mBaseUrl;
    private String mToken;

    private HttpUtils() {
        baseOnApi();
    }

    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    /**
     * The requests of this chain send the token; a null token sends none.
     */
    public HttpUtils addTokenHeader(String token) {
        mToken = token;
        return this;
    }

    public HttpUtils baseOnApi() {
        mBaseUrl = AppSchoolUtils.getSchoolUrl() + "api/";
        return this;
    }

    public <T> T createApi(Class<T> apiClass) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        String token = mToken;
        if (token != null) {
            client.addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("X-Auth-Token", token).build()));
        }
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(apiClass);
    }
}
