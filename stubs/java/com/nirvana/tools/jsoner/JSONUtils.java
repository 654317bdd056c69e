package com.nirvana.tools.jsoner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/** Stand-in for the carrier one-click-login SDK (com.nirvana.tools.jsoner): turns a JSON array into records. */
public class JSONUtils {
    public static <T> List<T> parseJsonArray2JsonerList(String json, JsonType<T> type) {
        Type element = ((ParameterizedType) type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, element).getType());
    }
}
