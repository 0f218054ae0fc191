/*
 * Maps the label strings from the API service into domain label types, dropping any string the
 * converter turns into null.
 */
package io.zenbedor.app.data.datasource.postlabels

import io.reactivex.Observable
import io.zenbedor.app.model.domain.PostLabelType

class PostLabelsRepository(private val postLabelsApiService: PostLabelsApiService) {

    fun getLabelTypes(): Observable<List<PostLabelType>> {
        return postLabelsApiService.postLabelTypes.map { labels: List<String> ->
            labels.mapNotNull { labelStr ->
                PostLabelsRepositoryKt.toPostLabelType(labelStr)
            }
        }

    }
}
