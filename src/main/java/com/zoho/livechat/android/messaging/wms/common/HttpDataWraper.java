/*
 * getObject parses text into nested Hashtable, ArrayList and plain JSON values through the
 * recursive fromJson, and getString walks Map and List values back into JSONObject and JSONArray
 * through toJson and prints the result. The two are used as a pair to keep table data as text
 * columns.
 */
package com.zoho.livechat.android.messaging.wms.common;

import com.zoho.livechat.android.utils.LiveChatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts JSON text to Hashtable / ArrayList / plain values and back. JSON nulls are left out of
 * tables, since a Hashtable holds no null.
 */
public class HttpDataWraper {

    public static Object getObject(String text) {
        try {
            // nextValue reads only the first JSON value, so the top level may be an object, array,
            // string, number or boolean.
            return fromJson(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            // Malformed text is logged and gives null instead of an exception.
            LiveChatUtil.log(e);
            return null;
        }
    }

    public static String getString(Object obj) {
        // Only Map and List become JSON text here; a plain String comes back unquoted, e.g. "ab"
        // yields ab, and null yields "null".
        return String.valueOf(toJson(obj));
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Hashtable<String, Object> table = new Hashtable<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object item = fromJson(json.get(key));
                if (item != null) {
                    table.put(key, item);
                }
            }
            return table;
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                // Array elements keep their nulls, since ArrayList allows them, so indexes match
                // the source array.
                list.add(fromJson(json.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Object toJson(Object obj) {
        if (obj instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                try {
                    // Keys become strings through String.valueOf; a JSONException, e.g. from a NaN
                    // number, drops only that entry.
                    json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (JSONException e) {
                    LiveChatUtil.log(e);
                }
            }
            return json;
        }
        if (obj instanceof List) {
            JSONArray json = new JSONArray();
            for (Object item : (List<?>) obj) {
                json.put(toJson(item));
            }
            return json;
        }
        return obj;
    }
}
