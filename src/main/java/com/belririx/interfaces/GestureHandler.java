/*
 * An empty interface with no members, so implementing it adds no obligations.
 */
package com.belririx.interfaces;

public interface GestureHandler {

}
