/*
 * Builds LabelInfo from a PostLabelType by looking up its image and background drawables, for one
 * type or a whole list. fromType is a plain-function form of the same lookup.
 */
@file:JvmName("LabelInfoMapper")

package labels

import io.zenbedor.app.model.domain.PostLabelType
import io.zenbedor.app.model.domain.toBackgroundResId
import io.zenbedor.app.model.domain.toImageResId

fun PostLabelType.toLabelInfo(): LabelInfo {
    return LabelInfo(
        labelType = this,
        imageResId = this.toImageResId(),
        backgroundResId = this.toBackgroundResId(),
    )
}

fun List<PostLabelType>.toLabelInfoList(): List<LabelInfo> {
    return map(PostLabelType::toLabelInfo)
}

fun fromType(labelType: PostLabelType): LabelInfo = labelType.toLabelInfo()
