package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;

import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

public interface UserApi {

    @POST("me/courses/{id}/exit")
    Observable<JsonObject> exitCourse(@Path("id") int courseId);
}
