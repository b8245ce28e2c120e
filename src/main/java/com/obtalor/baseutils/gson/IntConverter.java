/*
 * Gson adapter for Integer fields, reading through LongConverter.toDecimal so numbers and trimmed
 * numeric strings parse, while blanks, booleans, objects, arrays and text give null. Writing emits
 * a JSON null or the plain number.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Integers may arrive as numbers or numeric strings ("12", "12.0"); empty strings and anything
 * that is not a number give null.
 */
public class IntConverter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BigDecimal value = LongConverter.toDecimal(json);
        // intValue drops any fraction, so "12.7" and 12.7 both become 12.
        return value == null ? null : value.intValue();
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return src == null ? JsonNull.INSTANCE : new JsonPrimitive(src);
    }
}
