package com.belririx.util;

import java.util.Map;

/**
 * An object that can describe itself as a JSON object, given as a map of its keys and values.
 * JSONHelper.convertObjectToJSONString serialises it through toJSON().
 */
public interface JSONizable {

	Map<String, Object> toJSON();
}
