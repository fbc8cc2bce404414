/*
 * Converts JSON text and org.json objects into values without throwing. Each public reader checks
 * its inputs, parses, then hands off to a per-key helper that tests has and isNull before reading.
 * Any JSONException is caught and printed, and the method falls back to a sentinel: null for
 * objects, arrays and lists, an empty string for strings, and -1 or -100 for ints.
 * getListFromJsonArray builds on getStringFromJsonArray one element at a time.
 */
package com.calbetor.sunhome.jdcl.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZHJsonUtil {

    /**
     * Returns the object under rootName in the top-level object parsed from jsonData. It returns
     * null when either argument is null or empty, when the text isn't a JSON object, or when the
     * key is missing, JSON null or not an object.
     */
    public static JSONObject getJsonObjectFromJson(String jsonData, String rootName) {
        JSONObject jsonObject = null;
        if (jsonData != null && !jsonData.equals("") && rootName != null && !rootName.equals("")) {
            try {
                jsonObject = new JSONObject(jsonData);
                jsonObject = getAsJsonObject(jsonObject, rootName);
            } catch (JSONException e) {
                jsonObject = null;
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Same flow as getJsonObjectFromJson, but the value under rootName is read as an array.
     */
    public static JSONArray getJsonArrayFromJson(String jsonData, String rootName) {
        JSONArray jsonArray = null;
        if (jsonData != null && !jsonData.equals("") && rootName != null && !rootName.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                jsonArray = getAsJsonArray(jsonObject, rootName);
            } catch (JSONException e) {
                jsonArray = null;
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Only an index above the length is rejected up front. An index equal to the length, or a
     * negative one, reaches getString, whose JSONException is caught and turned into "".
     */
    public static String getStringFromJsonArray(JSONArray jsonArray, int index) {
        String data = "";
        if (jsonArray == null || jsonArray.length() == 0) {
            data = "";
        } else if (index > jsonArray.length()) {
            data = "";
        } else {
            try {
                data = jsonArray.getString(index);
            } catch (JSONException e) {
                data = "";
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * jsonArray is dereferenced without a null check, so callers must pass a non-null array. The
     * result is null when index exceeds the length or when getJSONObject throws.
     */
    public static JSONObject getJsonObjtctFromJsonArray(JSONArray jsonArray, int index) {
        JSONObject object = null;
        if (index > jsonArray.length()) {
            object = null;
        } else {
            try {
                object = jsonArray.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return object;
    }

    public static String getStringFromJson(String data, String key) {
        String result = "";
        if (data != null && !data.equals("") && key != null && !key.equals("")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                result = getStringFromJsonObject(jsonObject, key);
            } catch (JSONException e) {
                result = "";
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Two sentinels are possible: -1 when data or key is null or empty or data doesn't parse, and
     * -100 from getAsInt when the key is absent, JSON null or not an int. Example:
     * ("{\"a\":null}", "a") gives -100, while ("", "a") gives -1.
     */
    public static int getIntFromJson(String data, String key) {
        int result = -1;
        if (data != null && !data.equals("") && key != null && !key.equals("")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                result = getAsInt(jsonObject, key);
            } catch (JSONException e) {
                result = -1;
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Returns null for a null array, otherwise a list of the same length. Each element is read
     * through getStringFromJsonArray, so unreadable elements become "".
     */
    public static List<String> getListFromJsonArray(JSONArray jsonArray){
        List<String> result = null;
        if(jsonArray == null){
            result = null;
        }else{
            result = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++){
                String data = ZHJsonUtil.getStringFromJsonArray(jsonArray, i);
                result.add(data);
            }
        }
        return  result;
    }




    /**
     * Testing has and isNull first returns null for both a missing key and a JSON null, without
     * relying on an exception.
     */
    private static JSONObject getAsJsonObject(JSONObject obj, String key) {
        JSONObject reObj = null;
        try {
            if (obj.has(key) && !obj.isNull(key)) {
                reObj = obj.getJSONObject(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reObj;
    }

    private static JSONArray getAsJsonArray(JSONObject obj, String key) {
        JSONArray reArray = null;
        try {

            if (obj.has(key) && obj.isNull(key) == false) {
                reArray = obj.getJSONArray(key);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reArray;
    }

    /**
     * Public, so a caller holding an already parsed object can read a string directly; a missing
     * or JSON-null key gives "".
     */
    public static String getStringFromJsonObject(JSONObject obj, String key) {
        String reStr = "";
        try {
            if (obj.has(key) && obj.isNull(key) == false) {
                reStr = obj.getString(key);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return reStr;
    }

    private static int getAsInt(JSONObject obj, String key) {
        int reInt = -100;
        try {
            if (obj.has(key) && obj.isNull(key) == false) {
                reInt = obj.getInt(key);
            }
        } catch (JSONException e) {
            reInt = -100;
            e.printStackTrace();
        }
        return reInt;
    }
}
