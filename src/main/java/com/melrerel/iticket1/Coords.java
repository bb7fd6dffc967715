/*
 * Holds a place's title together with its latitude, longitude and zoom, all kept as the strings
 * given to the package-private constructor.
 */
package com.melrerel.iticket1;

public class Coords {
    public String coordsTitle;
    public String coordsLat;
    public String coordsLng;
    public String coordsZoom;

    Coords(String coordsTitle, String coordsLat, String coordsLng, String coordsZoom ) {
        this.coordsTitle = coordsTitle;
        this.coordsLat = coordsLat;
        this.coordsLng = coordsLng;
        this.coordsZoom = coordsZoom;
    }



}
