/*
 * Gson adapter that lets JsonObject fields cope with a string, number, boolean or array where an
 * object is expected, so such a field reads as an empty object instead of failing the parse.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * JsonObject fields take any JSON object as is; any other kind of value becomes an empty object.
 */
public class MapConverter implements JsonSerializer<JsonObject>, JsonDeserializer<JsonObject> {
    @Override
    public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An incoming object is returned itself, so the field and the parsed tree share one
        // JsonObject.
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    @Override
    public JsonElement serialize(JsonObject src, Type typeOfSrc, JsonSerializationContext context) {
        return src == null ? JsonNull.INSTANCE : src;
    }
}
