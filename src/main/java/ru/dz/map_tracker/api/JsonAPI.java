/*
 * Shared Gson conversions between JSON text and TargetUpdate and OperatorAction objects, with
 * every Instant carried as epoch milliseconds through InstantTypeAdapter. Besides plain encoding,
 * it builds a tagged envelope of the form {"class": fully qualified class name, "object":
 * serialized fields}. A reader parses a line with decodeJsonTree, chooses a type from
 * unwrapClassName, then passes the result of unwrapObjectJson to a decoder such as
 * decodeOperatorAction.
 */
package ru.dz.map_tracker.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.api.pojo.TargetUpdate;

public class JsonAPI {
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Instant.class,new InstantTypeAdapter()).create();

    public static Gson getGson() { return gson; }
    public static String encodeTargetUpdateList(final List<TargetUpdate> in) {
        // The list is converted to an array so that Gson writes a plain JSON array of updates.
        return gson.toJson(in.toArray(new TargetUpdate[0]));
    }

    public static String encodeTargetUpdate(final TargetUpdate in) {
        return gson.toJson(in);
    }

    public static List<TargetUpdate> decodeTargetUpdateList(String json) {
        final TargetUpdate[] array = gson.fromJson(json, TargetUpdate[].class);
        // Arrays.asList returns a fixed-size list backed by the decoded array, so calling add or
        // remove on it throws.
        return Arrays.asList(array);
    }

    public static TargetUpdate decodeTargetUpdate(String json) {
        return gson.fromJson(json, TargetUpdate.class);
    }

    public static OperatorAction decodeOperatorAction(JsonObject json) {
        return gson.fromJson(json, OperatorAction.class);
    }

    public static String wrapTaggedObject(Object o) {
        JsonElement jt = gson.toJsonTree(o);
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("class", o.getClass().getName());
        wrapper.add("object", jt);
        return gson.toJson(wrapper);
    }

    public static String unwrapClassName(JsonObject wrapper) {
        JsonElement jsonElement = wrapper.get("class");
        // Returns null when the wrapper has no class member, which lets callers tell an untagged
        // object from a tagged one.
        return jsonElement == null ? null : jsonElement.getAsString();
    }

    public static JsonObject unwrapObjectJson(JsonObject wrapper) {
        // Requires an object member that holds a JSON object; if it is absent or is not an object,
        // this throws.
        return wrapper.get("object").getAsJsonObject();
    }

    public static JsonElement decodeJsonTree(String line) {
        return JsonParser.parseString(line);
    }
}
