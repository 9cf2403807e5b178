// Stand-in for the map SDK (no registry serves it): the exception initializeSKMaps declares.
package com.skobbler.ngx;

public class SKDeveloperKeyException extends Exception {

    public SKDeveloperKeyException(String message) {
        super(message);
    }
}
