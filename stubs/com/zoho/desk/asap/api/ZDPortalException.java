// Stand-in for the desk-portal SDK's error type (not served).
package com.zoho.desk.asap.api;

public class ZDPortalException extends Exception {
    public ZDPortalException(String message) {
        super(message);
    }
}
