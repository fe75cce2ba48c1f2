/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.project.europharma;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.project.europharma.permission.C2D_MESSAGE";
    }
}
