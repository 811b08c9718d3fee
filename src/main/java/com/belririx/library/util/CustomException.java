package com.belririx.library.util;

/**
 * Custom exception class for generating custom exception
 */
public class CustomException extends Exception{
}
