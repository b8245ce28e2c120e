/*
 * Gson adapter for Double fields that reads through LongConverter.toDecimal, so " 2.5 " and 2.5
 * both give 2.5, while "", "abc", true, objects and arrays give null instead of failing the parse.
 * Writing emits a JSON null for null and the plain number otherwise.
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
 * Doubles may arrive as numbers or numeric strings; empty strings and anything that is not a
 * number give null.
 */
public class DoubleConverter implements JsonSerializer<Double>, JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BigDecimal value = LongConverter.toDecimal(json);
        // A decimal too large for a double becomes infinity under doubleValue.
        return value == null ? null : value.doubleValue();
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return src == null ? JsonNull.INSTANCE : new JsonPrimitive(src);
    }
}
