package eldelia.com.secretapplock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission string granted to this app for receiving cloud-to-device messages; the value
         * must match the manifest declaration.
         */
        public static final String C2D_MESSAGE = "com.eldelia.lock.it.pro.permission.C2D_MESSAGE";
    }
}
