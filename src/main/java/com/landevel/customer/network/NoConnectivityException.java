/*
 * An IOException whose getMessage always returns the fixed text No Internet Connection.
 */
package com.landevel.customer.network;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}
