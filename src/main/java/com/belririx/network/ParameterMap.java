package com.belririx.network;

import java.util.LinkedHashMap;

/**
 * Request parameters of a call, in the order they were added. A GET sends them as the query
 * string; a POST sends its body instead.
 */
public class ParameterMap extends LinkedHashMap<String, String> {
}
