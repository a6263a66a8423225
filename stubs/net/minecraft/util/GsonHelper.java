// Stand-in for Minecraft's GsonHelper: typed reads from JSON objects with the game's error messages.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * Error messages quote the offending element itself, where Minecraft's name only its JSON type.
 */
public final class GsonHelper {
    private GsonHelper() {
    }

    public static JsonObject convertToJsonObject(JsonElement element, String name) {
        if (element != null && element.isJsonObject()) return element.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + element);
    }

    private static JsonElement require(JsonObject json, String key, String type) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + type);
        return json.get(key);
    }

    public static String getAsString(JsonObject json, String key) {
        JsonElement element = require(json, key, "string");
        if (!element.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string, was " + element);
        return element.getAsString();
    }

    public static String getAsString(JsonObject json, String key, String fallback) {
        return json.has(key) ? getAsString(json, key) : fallback;
    }

    public static int getAsInt(JsonObject json, String key) {
        JsonElement element = require(json, key, "Int");
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new JsonSyntaxException("Expected " + key + " to be a Int, was " + element);
        }
        return element.getAsInt();
    }

    public static int getAsInt(JsonObject json, String key, int fallback) {
        return json.has(key) ? getAsInt(json, key) : fallback;
    }

    public static JsonArray getAsJsonArray(JsonObject json, String key) {
        JsonElement element = require(json, key, "JsonArray");
        if (!element.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + element);
        return element.getAsJsonArray();
    }
}
