package com.weldemex.kuozhi.clean.api;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.bean.AppCategory;
import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.StudyCourse;
import com.weldemex.kuozhi.clean.bean.innerbean.Study;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The school's API.
 */
public interface LorvoRaApi {

    /**
     * {"site": {...}, "course": {...}, "classroom": {...}}
     */
    @GET("settings")
    Observable<JsonObject> getSettings();

    @GET("categories")
    Observable<List<AppCategory>> getOpenCategory(@Query("type") String type);

    @GET("course_sets")
    Observable<DataPageResult<CourseSet>> getCourseList(@Query("offset") int offset, @Query("limit") int limit,
                                                        @Query("categoryId") int categoryId, @Query("sort") String sort,
                                                        @Query("type") String type);

    @GET("course_sets/{id}")
    Observable<CourseSet> getCourseSet(@Path("id") int courseSetId);

    @GET("restrict_mode")
    Observable<JsonObject> queryRestrictMode_v0(@Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("restrict_mode")
    Observable<JsonObject> openRestrictMode(@Field("deviceId") String deviceId, @Field("password") String password,
                                            @Field("action") String action);

    @FormUrlEncoded
    @POST("restrict_mode")
    Observable<JsonObject> closeRestrictMode(@Field("deviceId") String deviceId, @Field("password") String password,
                                             @Field("action") String action);

    @FormUrlEncoded
    @POST("restrict_mode")
    Observable<JsonObject> enterRestrictMode(@Field("deviceId") String deviceId, @Field("password") String password,
                                             @Field("action") String action);

    @GET("me/courses")
    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/live_course_sets")
    Observable<List<Study>> getMyStudyLiveCourseSet(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/classrooms")
    Observable<List<Classroom>> getMyStudyClassRoom(@Query("offset") int offset, @Query("limit") int limit);
}
