/*
 * Defines ImageAdapter, a class with no fields or methods, in the adapter package.
 */
package com.belririx.adapter;

public class ImageAdapter {}
