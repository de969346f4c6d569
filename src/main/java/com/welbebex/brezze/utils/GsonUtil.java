package com.welbebex.brezze.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** JSON to and from objects. */
public class GsonUtil {

    public static Gson createGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }

    public static <T> T getObject(String json, Class<T> clazz) {
        return createGson().fromJson(json, clazz);
    }

    /** A JSON array as a list of the class; empty text gives an empty list. */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (StrUtil.isEmpty(json)) {
            return list;
        }
        Gson gson = createGson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
