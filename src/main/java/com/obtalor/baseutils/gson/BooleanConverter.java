/*
 * Gson adapter that maps JSON to a non-null Boolean and back, reading only a genuine JSON boolean
 * literal as a value.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanConverter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only a JSON primitive that is a boolean literal can give true. JSON null, arrays,
        // objects, numbers and strings such as "true" or "1" all give false instead of throwing.
        return !json.isJsonNull() && !json.isJsonArray() && !json.isJsonObject() &&  json.getAsJsonPrimitive().isBoolean()&&json.getAsJsonPrimitive().getAsBoolean();
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // A null Boolean is written as false, not as JSON null.
        return src != null && src ?
                new JsonPrimitive(true) :
                new JsonPrimitive(false);
    }
}
