/*
 * Holds one permission name as a constant string nested under permission.
 */
package com.belririx.activities;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belririx.activities.permission.C2D_MESSAGE";
    }
}
