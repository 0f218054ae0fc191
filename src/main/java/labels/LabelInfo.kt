/*
 * Pairs a post label type with its image and background drawable resources.
 */
package labels

import androidx.annotation.DrawableRes
import io.zenbedor.app.model.domain.PostLabelType

data class LabelInfo(
    val labelType: PostLabelType,
    @DrawableRes val imageResId: Int,
    @DrawableRes val backgroundResId: Int,
)
