/*
 * Holds the permission string constant for this package's push-receive permission.
 */
package com.lorvora;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.lorvora.cloud.permission.MIPUSH_RECEIVE";
    }
}
