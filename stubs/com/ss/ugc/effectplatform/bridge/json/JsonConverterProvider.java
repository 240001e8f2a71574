// Stand-in for the effect platform's JSON bridge (com.ss.ugc.effectplatform.bridge.json), outside code that can't be
// had: the converter the platform's tasks parse answers with and write values with; the default one is Gson.
package com.ss.ugc.effectplatform.bridge.json;

public class JsonConverterProvider {
    public interface JsonConverter {
        <T> T fromJson(String json, Class<T> type);

        String toJson(Object value);
    }

    private final JsonConverter converter;

    public JsonConverterProvider(JsonConverter converter) {
        this.converter = converter;
    }

    public JsonConverter getConverter() {
        return converter;
    }
}
