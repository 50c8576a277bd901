/* Stand-in for the video SDK, which no registry serves: only the members the project calls. */
package com.gala.sdk.player;

public interface ISdkError {
    int getCode();

    int getHttpCode();
}
