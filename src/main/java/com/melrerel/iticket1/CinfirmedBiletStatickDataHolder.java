/*
 * Static fields pass the chosen confirmed order, and a link string, between screens.
 */
package com.melrerel.iticket1;

public class CinfirmedBiletStatickDataHolder {
    public  static BileteMeleDataHolder activityHolder;

    public static String pdfLink="";

}
