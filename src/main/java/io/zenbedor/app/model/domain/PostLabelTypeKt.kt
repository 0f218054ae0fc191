/*
 * Maps each label colour to two drawable resources, one for the label's background and one for its
 * image. Both are exhaustive when expressions with no else branch, so a constant added to
 * PostLabelType stops compilation until both maps cover it.
 */
@file:JvmName("PostLabelTypeKt")

package io.zenbedor.app.model.domain

import io.zenbedor.app.R

/**
 * Every colour, plain or striped, has its own label_background_ drawable here.
 */
fun PostLabelType.toBackgroundResId(): Int =
    when (this) {
        PostLabelType.BLACK -> R.drawable.label_background_black
        PostLabelType.BLUE -> R.drawable.label_background_blue
        PostLabelType.YELLOW -> R.drawable.label_background_yellow
        PostLabelType.RED -> R.drawable.label_background_red
        PostLabelType.GREY -> R.drawable.label_background_grey
        PostLabelType.PURPLE -> R.drawable.label_background_purple
        PostLabelType.ORANGE -> R.drawable.label_background_orange
        PostLabelType.PURPLE_STRIPE -> R.drawable.label_background_purple_stripe
        PostLabelType.PINK_STRIPE -> R.drawable.label_background_pink_stripe
        PostLabelType.ORANGE_STRIPE -> R.drawable.label_background_orange_stripe
    }

// Plain colours share their drawable with the background; only the striped ones have a separate image.
fun PostLabelType.toImageResId(): Int =
    when (this) {
        PostLabelType.BLACK -> R.drawable.label_background_black
        PostLabelType.BLUE -> R.drawable.label_background_blue
        PostLabelType.YELLOW -> R.drawable.label_background_yellow
        PostLabelType.RED -> R.drawable.label_background_red
        PostLabelType.GREY -> R.drawable.label_background_grey
        PostLabelType.PURPLE -> R.drawable.label_background_purple
        PostLabelType.ORANGE -> R.drawable.label_background_orange
        // From here the striped colours use drawables separate from the ones toBackgroundResId
        // returns; for PINK_STRIPE that drawable is label_pink.
        PostLabelType.PURPLE_STRIPE -> R.drawable.label_purple_stripe
        PostLabelType.PINK_STRIPE -> R.drawable.label_pink
        PostLabelType.ORANGE_STRIPE -> R.drawable.label_orange_stripe
    }
