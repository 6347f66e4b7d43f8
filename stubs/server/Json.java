/*
 * Local stand-in for the SDK gateway and the integrate red-packet server, for development and
 * tests only: JSON helpers (Gson, no Android or org.json classes, so it runs as a plain program).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** An ordered object from key, value pairs; null values are left out of the output. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String write(Object o) {
        return GSON.toJson(o);
    }
}
