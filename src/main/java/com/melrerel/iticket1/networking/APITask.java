/*
 * Bundles one API request's path, method, parameter map and form map, all set by the constructor
 * and readable within the package.
 */
package com.melrerel.iticket1.networking;

import java.util.HashMap;

public class APITask {
    APIMethod method;
    HashMap<String, String> parameters;
    HashMap<String, String> form;
    String path;
    /**
     * The maps are kept by reference, so the caller's later changes to them show here too.
     */
    public APITask(String path, APIMethod method, HashMap<String, String> parameters, HashMap<String, String> form) {
        this.path = path;
        this.method = method;
        this.parameters = parameters;
        this.form = form;
    }
}
