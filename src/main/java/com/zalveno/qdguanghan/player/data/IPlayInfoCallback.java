/*
 * Callback that the play info reports to: onPlayInfoResult when the channel's play info is ready
 * or has failed, onEpgResult when the guide result arrives, and the inherited onProtocol for
 * finished requests.
 */
package com.zalveno.qdguanghan.player.data;

import com.zalveno.appbase.IProtocol;
import com.zalveno.playerbase.ErrorType;

/**
 * What the app implements: it hands a finished request to the play info's onProtocol.
 */
public interface IPlayInfoCallback extends IProtocol.Callback {
    void onPlayInfoResult(boolean success, ErrorType type, String message);

    void onEpgResult(boolean success, ErrorType type, String message);
}
