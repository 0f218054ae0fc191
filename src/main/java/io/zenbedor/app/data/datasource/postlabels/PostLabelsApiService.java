/*
 * Retrofit service with a single GET of v1/postLabel/types that emits the label type names as a
 * list of strings.
 */
package io.zenbedor.app.data.datasource.postlabels;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface PostLabelsApiService {

    @GET("v1/postLabel/types")
    Observable<List<String>> getPostLabelTypes();

}
