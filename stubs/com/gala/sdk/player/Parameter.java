/* Stand-in for the video SDK, which no registry serves: only the members the project calls. */
package com.gala.sdk.player;

import java.util.HashMap;
import java.util.Map;

public class Parameter {
    final Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public static Parameter createInstance() {
        return new Parameter();
    }

    public void setBoolean(String key, boolean value) {
        flags.put(key, value);
    }
}
