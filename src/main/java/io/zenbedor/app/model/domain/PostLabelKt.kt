/*
 * Builds label JSON by hand with the keys type and text that Gson uses on PostLabel.
 */
@file:JvmName("PostLabelKt")

package io.zenbedor.app.model.domain

import json.JsonArray
import json.JsonObject

fun PostLabel.toJson(): JsonObject {
    val jsonObject = JsonObject()
    jsonObject.put("type", type.name)
    jsonObject.put("text", name)
    return jsonObject
}

/**
 * Keeps the list order; an empty list gives an empty array.
 */
fun List<PostLabel>.toJsonArray(): JsonArray {
    val jsonArray = JsonArray()
    for (label in this) {
        jsonArray.add(label.toJson())
    }
    return jsonArray
}
