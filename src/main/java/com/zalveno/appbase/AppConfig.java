/*
 * Immutable holder of the EPG server base URL that guide requests build upon.
 */
package com.zalveno.appbase;

public class AppConfig {
    private final String epgServer;

    public AppConfig(String epgServer) {
        this.epgServer = epgServer;
    }

    public String getEpgServer() {
        return epgServer;
    }
}
