package com.fenvevo.rtg2;

/**
 * Wrapper class for the permissions that this application requires.
 */

public final class Manifest {

    /** Constants for permission strings in the app's manifest. */
    public static final class permission {

        /**
         * This is only a string constant. By itself it declares or grants nothing.
         */
        public static final String MAPS_RECEIVE =
                "com.eadesign.skygiraffefinalv2.permission.MAPS_RECEIVE";

    }

}
