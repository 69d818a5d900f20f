// Part of the backend stand-in (see AccompanyServer): one request's parameters, from the JSON body or the query string.
package com.dalmelia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {
    private final JsonObject body;
    private final Map<String, String> query;

    Req(JsonObject body, Map<String, String> query) {
        this.body = body;
        this.query = query;
    }

    /** The first of the keys that is present, as text; numbers lose a ".0" ending; null when none is present. */
    String str(String... keys) {
        for (String key : keys) {
            if (query.containsKey(key)) return query.get(key);
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonPrimitive()) {
                String s = e.getAsString();
                return e.getAsJsonPrimitive().isNumber() && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
            }
            return e.toString();
        }
        return null;
    }

    /** The first present key as a number; 0 when absent or not a number. */
    double dbl(String... keys) {
        String s = str(keys);
        if (s == null) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int num(String... keys) {
        return (int) dbl(keys);
    }

    boolean has(String key) {
        return str(key) != null;
    }

    /** A list sent as a JSON array, or as text separated by "," or ";". */
    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) out.add(item.getAsString());
            return out;
        }
        String s = str(key);
        if (s == null) return out;
        for (String part : s.replace("[", "").replace("]", "").split("[,;]")) {
            if (!part.trim().isEmpty() && !part.trim().equals("null")) out.add(part.trim());
        }
        return out;
    }
}
