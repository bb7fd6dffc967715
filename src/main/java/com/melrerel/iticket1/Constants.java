package com.melrerel.iticket1;

/**
 * Shared constants.
 */
public class Constants {

    /**
     * Image URLs for the adapters. The cards load their pictures from the event data, so none
     * are fixed here.
     */
    public static final String[] IMAGES = new String[]{};
}
