/*
 * Gson adapter that lets JsonArray fields cope with a string, number, boolean or object where an
 * array is expected, so such a field reads as an empty array instead of failing the parse.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * JsonArray fields take any JSON array as is; any other kind of value becomes an empty array.
 */
public class ListConverter implements JsonSerializer<JsonArray>, JsonDeserializer<JsonArray> {
    @Override
    public JsonArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An incoming array is returned itself, so the field and the parsed tree share one
        // JsonArray object.
        return json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
    }

    @Override
    public JsonElement serialize(JsonArray src, Type typeOfSrc, JsonSerializationContext context) {
        return src == null ? JsonNull.INSTANCE : src;
    }
}
