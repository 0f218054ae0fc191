/*
 * Maps a label type name to the PostLabelType constant of the same name, returning null for any
 * other text.
 */
package io.zenbedor.app.data.datasource.postlabels;

import io.zenbedor.app.model.domain.PostLabelType;

public final class PostLabelsRepositoryKt {

    static final PostLabelType toPostLabelType(String it) {
        // Matching is exact and case-sensitive, so "orange" gives null. The argument must not be
        // null, because a switch on a null String throws NullPointerException.
        switch (it) {
            case "ORANGE":
                return PostLabelType.ORANGE;
            case "PURPLE":
                return PostLabelType.PURPLE;
            case "YELLOW":
                return PostLabelType.YELLOW;
            case "ORANGE_STRIPE":
                return PostLabelType.ORANGE_STRIPE;
            case "RED":
                return PostLabelType.RED;
            case "PINK_STRIPE":
                return PostLabelType.PINK_STRIPE;
            case "BLUE":
                return PostLabelType.BLUE;
            case "GREY":
                return PostLabelType.GREY;
            case "BLACK":
                return PostLabelType.BLACK;
            case "PURPLE_STRIPE":
                return PostLabelType.PURPLE_STRIPE;
            default:
                break;
        }

        return null; // Ignore unknown labels
    }
}
