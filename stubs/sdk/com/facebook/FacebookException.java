// Stand-in for Facebook's FacebookException: an error of the Facebook stand-in.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
