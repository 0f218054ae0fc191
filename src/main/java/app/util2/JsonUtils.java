/*
 * Thin Gson wrappers that turn JSON text into an untyped list, a list of a caller-chosen element
 * type, or an object of a given class. Each call builds its own Gson instance.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import json.JsonData;

public abstract class JsonUtils {
    /**
     * An empty string returns null without parsing, and the equals call requires jsonString to be
     * non-null. With List<Object>, Gson's defaults apply, so numbers arrive as Double and objects
     * as maps.
     */
    public static List parseList(String jsonString) {
        Gson gson = new Gson();
        List list = null;
        if(!jsonString.equals("")) {
            Type listType = new TypeToken<List<Object>>() {}.getType();

            list = gson.fromJson(jsonString, listType);
        }
        return list;
    }

    /**
     * listType decides the element types. The element is turned back into text with toString
     * before being parsed, and a null element gives null.
     */
    public static List parseElementList(JsonData jsonElement, Type listType) {
        Gson gson = new Gson();
        List list = null;
        if(jsonElement != null) {

            list = gson.fromJson(jsonElement.toString(), listType);
        }
        return list;
    }

    public static Object parseObject(String jsonString, Class clazz) {
        Gson gson = new Gson();
       return gson.fromJson(jsonString, clazz);
    }

}
