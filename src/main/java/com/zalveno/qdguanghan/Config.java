/*
 * Supplies the app configuration; each call builds a new AppConfig, so a changed system property
 * applies to every configuration built afterwards.
 */
package com.zalveno.qdguanghan;

import com.zalveno.appbase.AppConfig;

public class Config {
    /**
     * The EPG server's address is the setting epg.server; by default, the stand-in on this machine.
     */
    public static AppConfig getAppConfig() {
        return new AppConfig(System.getProperty("epg.server", "http://localhost:8089"));
    }
}
