/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation and turns each annotated suspend function into a request. Most methods return
 * Response<T>, so an error status does not throw, and callers must check isSuccessful and the
 * possibly null body themselves. FormUrlEncoded methods send their @Field values as a form body.
 * The @Url methods take a path that is resolved against the base URL.
 */
package app.data

import app.model.CommentsModelResponse
import app.model.AllSubsFavoriteModelResponse
import app.model.HistoryModelResponse
import app.model.LoginResponse
import com.dradavel.donghub.model.WebViewModelResponse
import app.model.PaginateModelResponse
import app.model.PostCommentsModelResponse
import app.model.ListItemsByAlpabetResponse
import app.model.RemoteModelResponse
import app.model.ScheduleModelResponse
import app.model.SearchModelResponse
import com.dradavel.donghub.model.DetailModelResponse
import app.model.HomeResponse
import com.dradavel.donghub.model.WatchModelResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's backend. Paths are relative to the base URL in the settings.
 */
interface ApiService {
    /**
     * On an unsuccessful status, body() is null and the error payload is only available through
     * errorBody().
     */
    @GET("api/v1/config")
    suspend fun getConfig(): Response<RemoteModelResponse>

    /** 200 when the key may use the app, 423 when its user is blocked, 503 during maintenance. */
    @GET("api/v1/token")
    suspend fun checkToken(@Query("token") token: String?): Response<Unit>

    /**
     * Unlike the other calls, the parsed body is returned directly, so an error status surfaces as
     * an HttpException and a network failure as an IOException.
     */
    @GET("api/v1/home")
    suspend fun getHome(): HomeResponse

    /** A series; with a uid, users tells that user's favourite and last watched episode. */
    @GET("api/v1/series/{id}")
    suspend fun getDetail(@Path("id") page: Int, @Query("uid") userId: String? = null): Response<DetailModelResponse>

    /** Adds the series to the user's favourites, or takes it out. */
    @FormUrlEncoded
    @POST("api/v1/favorite/toggle")
    suspend fun toggleFavorite(@Field("series_id") seriesId: Int, @Field("uid") userId: String?): Response<Unit>

    /**
     * Retrofit leaves out any query parameter whose value is null, so source, id and uid may each
     * be missing from the URL.
     */
    @GET("api/v1/episode")
    suspend fun fetchWatch(
        @Query("source") url: String?,
        @Query("id") animeId: Int?,
        @Query("uid") userId: String? = null
    ): Response<WatchModelResponse>

    /**
     * For example, id 12 and page 2 request api/v1/episode/12/comments with page=2 and the given
     * order. A null id is rejected by Retrofit, because path values must not be null.
     */
    @GET("api/v1/episode/{id}/comments")
    suspend fun getComments(
        @Path("id") animeId: Int?,
        @Query("order") order: String,
        @Query("page") page: Int
    ): Response<CommentsModelResponse>

    /**
     * Both times are sent as strings in whatever format the caller builds. A null episode_id or
     * uid is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/v1/history")
    suspend fun postHistory(
        @Field("episode_id") animeId: Int?,
        @Field("current_time") currentTime: String,
        @Field("finish_time") finishTime: String,
        @Field("uid") userId: String?
    ): Response<Unit>

    /**
     * uid and comment are non-null here, so both fields are always part of the form.
     */
    @FormUrlEncoded
    @POST("api/v1/comment")
    suspend fun postComment(
        @Field("episode_id") animeId: Int?,
        @Field("type") type: String,
        @Field("uid") userId: String,
        @Field("comment") comment: String
    ): Response<PostCommentsModelResponse>

    /**
     * The target comment's id is sent as a string, unlike the Int episode ids used elsewhere.
     */
    @FormUrlEncoded
    @POST("api/v1/comment/reply")
    suspend fun postCommentReplay(
        @Field("comment_id") commentId: String,
        @Field("uid") userId: String,
        @Field("comment") comment: String
    ): Response<PostCommentsModelResponse>

    /**
     * No uid is sent: the report carries only the reason text and the episode id, and the episode
     * field is omitted when the id is null.
     */
    @FormUrlEncoded
    @POST("api/v1/report")
    suspend fun postReport(@Field("reason") reason: String, @Field("episode_id") animeId: Int?): Response<Unit>

    /** Series whose title holds the text, ignoring case. */
    @GET("api/v1/search")
    suspend fun search(@Query("q") text: String): Response<List<SearchModelResponse>>

    /** The series of each weekday, by the day's Indonesian name. */
    @GET("api/v1/schedule")
    suspend fun getWeeklySchedule(): Response<ScheduleModelResponse>

    /** Every series under the first letter of its title, "#" for the rest. */
    @GET("api/v1/catalog")
    suspend fun getCatalog(): Response<ListItemsByAlpabetResponse>

    /**
     * A null uid drops the uid parameter from the URL entirely.
     */
    @GET("api/v1/history")
    suspend fun getHistory(@Query("uid") userId: String?): Response<HistoryModelResponse>

    /** Takes one episode out of the user's history. */
    @DELETE("api/v1/history/{episode_id}")
    suspend fun deleteHistory(@Path("episode_id") episodeId: Int?, @Query("uid") userId: String?): Response<Unit>

    /** Empties the user's history. */
    @DELETE("api/v1/history")
    suspend fun deleteAllHistory(@Query("uid") userId: String?): Response<Unit>

    /** Registers the signed-in user with the backend. */
    @FormUrlEncoded
    @POST("api/v1/login")
    suspend fun login(@Field("uid") userId: String): Response<LoginResponse>

    /** The push topics of the user's favourite series. */
    @GET("api/v1/favorite/topics")
    suspend fun getFavoriteTopics(@Query("uid") userId: String?): Response<AllSubsFavoriteModelResponse>

    /** A page (privacy policy, terms of service) as HTML, by its path. */
    @GET
    suspend fun fetchWebView(@Url path: String): Response<WebViewModelResponse>

    /** One page of a list path such as "api/v1/list/genres/5" or "api/v1/favorite/list". */
    @GET
    suspend fun getList(
        @Url path: String,
        @Query("page") page: Int,
        @Query("query") query: String?
    ): Response<PaginateModelResponse>
}
