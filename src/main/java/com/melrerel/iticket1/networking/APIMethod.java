/*
 * The two HTTP verbs; APIRequest sends name() as the request method.
 */
package com.melrerel.iticket1.networking;

public enum APIMethod {
    GET, POST
}
