/* Stand-in for the video SDK, which no registry serves: only the members the project calls. */
package com.gala.sdk.player;

public class Parameter {
    public static Parameter createInstance() {
        return new Parameter();
    }

    // The stand-in player has no flags to act on.
    public void setBoolean(String key, boolean value) {
    }
}
