/*
 * Holds key strings for a broadcast action and a preference flag.
 */
package com.melrerel.iticket1;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
