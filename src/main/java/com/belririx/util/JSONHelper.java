package com.belririx.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts JSON text to plain Java collections and back. Objects become HashMaps, arrays
 * ArrayLists, whole numbers Integer (or Long when too large), decimals Double, and JSON null
 * becomes null. Invalid text gives null instead of an exception.
 */
public class JSONHelper {

	private JSONHelper() {
	}

	/**
	 * @return the object's keys and values, or null when the text is not a JSON object
	 */
	public static Map<String, Object> convertJSONStringToMap(String pJson) {
		if (pJson == null) {
			return null;
		}
		try {
			return toMap(new JSONObject(pJson));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * @return the array's values, or null when the text is not a JSON array
	 */
	public static List<Object> convertJSONStringToList(String pJson) {
		if (pJson == null) {
			return null;
		}
		try {
			return toList(new JSONArray(pJson));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Serialises a JSONizable, a Map, a List or any other value (through toString()) as JSON
	 * text. Returns null when a value cannot be written (for example a NaN number).
	 */
	public static String convertObjectToJSONString(Object pObject) {
		try {
			Object l_json = toJSONValue(pObject);
			if (l_json instanceof String) {
				return JSONObject.quote((String) l_json);
			}
			if (l_json instanceof Double || l_json instanceof Float) {
				double l_number = ((Number) l_json).doubleValue();
				if (Double.isNaN(l_number) || Double.isInfinite(l_number)) {
					return null;
				}
			}
			return String.valueOf(l_json);
		} catch (JSONException e) {
			return null;
		}
	}

	private static HashMap<String, Object> toMap(JSONObject pObject) throws JSONException {
		HashMap<String, Object> l_map = new HashMap<String, Object>();
		Iterator<String> l_keys = pObject.keys();
		while (l_keys.hasNext()) {
			String l_key = l_keys.next();
			l_map.put(l_key, fromJSONValue(pObject.get(l_key)));
		}
		return l_map;
	}

	private static ArrayList<Object> toList(JSONArray pArray) throws JSONException {
		ArrayList<Object> l_list = new ArrayList<Object>();
		for (int i = 0; i < pArray.length(); i++) {
			l_list.add(fromJSONValue(pArray.get(i)));
		}
		return l_list;
	}

	private static Object fromJSONValue(Object pValue) throws JSONException {
		if (pValue == null || pValue == JSONObject.NULL) {
			return null;
		}
		if (pValue instanceof JSONObject) {
			return toMap((JSONObject) pValue);
		}
		if (pValue instanceof JSONArray) {
			return toList((JSONArray) pValue);
		}
		if (pValue instanceof Long && (Long) pValue >= Integer.MIN_VALUE
				&& (Long) pValue <= Integer.MAX_VALUE) {
			return ((Long) pValue).intValue();
		}
		if (pValue instanceof Float) {
			return ((Float) pValue).doubleValue();
		}
		return pValue;
	}

	private static Object toJSONValue(Object pValue) throws JSONException {
		if (pValue == null) {
			return JSONObject.NULL;
		}
		if (pValue instanceof JSONObject || pValue instanceof JSONArray || pValue instanceof String
				|| pValue instanceof Boolean || pValue instanceof Number) {
			return pValue;
		}
		if (pValue instanceof JSONizable) {
			return toJSONValue(((JSONizable) pValue).toJSON());
		}
		if (pValue instanceof Map) {
			JSONObject l_object = new JSONObject();
			for (Map.Entry<?, ?> l_entry : ((Map<?, ?>) pValue).entrySet()) {
				l_object.put(String.valueOf(l_entry.getKey()), toJSONValue(l_entry.getValue()));
			}
			return l_object;
		}
		if (pValue instanceof Collection) {
			JSONArray l_array = new JSONArray();
			for (Object l_item : (Collection<?>) pValue) {
				l_array.put(toJSONValue(l_item));
			}
			return l_array;
		}
		if (pValue instanceof Object[]) {
			JSONArray l_array = new JSONArray();
			for (Object l_item : (Object[]) pValue) {
				l_array.put(toJSONValue(l_item));
			}
			return l_array;
		}
		return pValue.toString();
	}
}
