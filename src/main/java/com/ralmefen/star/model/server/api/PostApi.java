/*
 * Declares the Retrofit calls for listing, reading, releasing, updating and deleting posts, and
 * for listing post categories. The query-based calls put every argument in the URL. Release and
 * update instead send a caller-built RequestBody as the whole payload, with no query parameters.
 */
package com.ralmefen.star.model.server.api;

import com.ralmefen.star.model.entity.Category;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ListResponse;
import com.ralmefen.star.model.entity.Post;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PostApi {

    /**
     * The area ids and categoryId are primitives, so they are always sent; Retrofit omits only
     * null query values, which here can only be title, ticket or language.
     */
    @POST("post/list")
    Observable<ListResponse<Post>> postList(@Query("ticket") String ticket, @Query("source") int source,
                                            @Query("title") String title, @Query("categoryId") long categoryId,
                                            @Query("areaId1") long areaId1, @Query("areaId2") long areaId2,
                                            @Query("areaId3") long areaId3, @Query("page") int page,
                                            @Query("size") int size, @Query("language") String language);

    /**
     * passed is an int filter sent along with the page and size paging values.
     */
    @POST("post/my")
    Observable<ListResponse<Post>> postMy(@Query("ticket") String ticket, @Query("userId") long userId,
                                          @Query("title") String title, @Query("passed") int passed,
                                          @Query("page") int page, @Query("size") int size,
                                          @Query("language") String language);

    @POST("post/detail")
    Observable<EntityResponse<Post>> postDetail(@Query("ticket") String ticket, @Query("postId") long postId,
                                              @Query("language") String language);

    @POST("post/category/list")
    Observable<ListResponse<Category>> categoryList(@Query("ticket") String ticket, @Query("language") String language);

    /**
     * The body's own content type becomes the request's Content-Type, so an UploadRequestBody or a
     * multipart body can be passed unchanged.
     */
    @POST("post/release")
    Observable<EntityResponse<Post>> postRelease(@Body RequestBody body);

    @POST("post/update")
    Observable<EntityResponse<Post>> postUpdate(@Body RequestBody body);

    /**
     * Deletion is keyed by postId alone, with ticket and language as on the read calls.
     */
    @POST("post/delete")
    Observable<EntityResponse> postDelete(@Query("ticket") String ticket, @Query("postId") long postId,
                                          @Query("language") String language);
}
