package com.belririx.library.network;

import com.belririx.network.ParameterMap;

import java.io.IOException;

/**
 * Common class which extends all class providing network facilities class  Network connectivity class
 */
public abstract class HttpBaseConnectionProvider {
    /**
     * Method to doGet request
     *
     * @param aHostUrl  url on which request needs to send
     * @param aPostData post data
     * @return String value of the response
     * @throws IOException
     */
    public abstract String doGet(String aHostUrl, ParameterMap aPostData) throws IOException;
    /**
     * Method to do Post request for different modules of the application
     *
     * @param aHostUrl host url
     * @param aPostData Post Data
     * @param aContentType type of data that needs to send i.e json/xml
     * @param aBytesObject object existing alongside the request
     * @param headers some data that needs to be send along with request as human readable format
     * @return String value of the response
     * @throws IOException
     */
    public abstract String doPost(String aHostUrl, ParameterMap aPostData, String aContentType, byte[] aBytesObject, Object headers) throws IOException;
    /**
     * method to set HttpMethod
     *
     * @param pMethod httpMethod Post or Get
     */
    public abstract void setHttpMethod(String pMethod);
    /**
     * method to get HttpMethod
     */
    public abstract String getHttpMethod();
    /**
     * Closing and the check flag are abstract, so each subclass defines what they do.
     */
    public abstract void closeConnection();
    public abstract void setCheckStaus(boolean checkStatus);
    /**
     * This getter pairs with setCheckStaus despite the different spelling.
     */
    public abstract boolean getCheckStatus();
}
