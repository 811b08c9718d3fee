package com.belririx.library.network;

/**
 * Class containing network related constant
 *
 */
public class NetworkConstant {

    /**
     * A default URL
     */
    public static final String DEFAULT_URL = "http://app.taskservice.example/";

    /**
     * Base url for the server of the application
     */
    public static String BASE_URL = "https://app.taskservice.example/Service/v3.2";

    /**
     * Like BASE_URL this is non-final, so any code can reassign it at run time. "UTF8" is a Java
     * alias of UTF-8.
     */
    public static String TEXT_ENCODING = "UTF8";

    public static String CONTENT_TYPE = "application/json";
}
