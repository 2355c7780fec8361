/*
 * Builds typed ProtocolMessage arrays from JSON text by reflection.
 */
package com.peldevik.rank.sdk.client;

import com.peldevik.rank.sdk.protocol.ProtocolMessage;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

    /**
     * Reads array text, or a reply object holding the array under the element's name, into a
     * cls[]. Returns null when there is no such array or an element of it does not parse.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ProtocolMessage> T[] parseArray(Class<T> cls, String text) {
        try {
            // nextValue accepts either a bare array or an object wrapping one.
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject) {
                // The key comes from getName on a fresh instance. A missing key gives null, which
                // fails at array.length below and is caught, so the method returns null.
                value = ((JSONObject) value).opt(cls.newInstance().getName());
            }
            JSONArray array = (JSONArray) value;
            // Array.newInstance gives a real cls[] at runtime, so the unchecked cast holds.
            T[] items = (T[]) Array.newInstance(cls, array.length());
            for (int i = 0; i < items.length; i++) {
                items[i] = cls.newInstance();
                items[i].fromJson(array.getJSONObject(i));
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }
}
