/*
 * Full-screen live playback. onCreate shows a SurfaceView, parses the channel JSON into the play
 * info and starts loading, with this activity as the callback. When the play info reports success,
 * onPlayInfoResult builds the player, wires its listeners and the surface, and prepares
 * asynchronously; playback starts only in the prepared listener. Finished requests come back
 * through onProtocol and are forwarded to the play info, which then reports the guide to
 * onEpgResult. The lifecycle methods pause, resume and release the player only once it exists.
 */
package com.zalveno.qdguanghan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.zalveno.appbase.IProtocol;
import com.zalveno.playerbase.ErrorType;
import com.zalveno.playerbase.IExtMediaPlayer;
import com.zalveno.qdguanghan.player.data.IPlayInfoCallback;
import com.zalveno.qdguanghan.player.data.PlayInfoIQiYi;

import org.json.JSONObject;

/**
 * 直播: plays the channel whose JSON is the Intent's "channel" extra.
 */
public class MainActivity extends Activity implements IPlayInfoCallback {
    private static final String TAG = "MainActivity";
    /**
     * Package-private so that the tests can read the guide through it.
     */
    PlayInfoIQiYi playInfo;
    /**
     * Stays null until a successful play info result; the lifecycle methods and the tests check
     * for that.
     */
    IExtMediaPlayer player;
    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        playInfo = new PlayInfoIQiYi(this);
        try {
            // A missing extra makes the JSONObject constructor throw, and so does malformed JSON;
            // either way it is only logged, and loading still starts with whatever fields were
            // parsed.
            playInfo.parseInfo(new JSONObject(getIntent().getStringExtra("channel")));
        } catch (Exception e) {
            Log.e(TAG, "channel", e);
        }
        // The activity is the callback, so results and finished requests come back to the methods
        // below.
        playInfo.startLoading(this);
    }

    @Override
    public void onPlayInfoResult(boolean success, ErrorType type, String message) {
        // On failure no player is created; the tests look for this warning and a null player.
        if (!success) {
            Log.w(TAG, "play info failed: " + type + " " + message);
            return;
        }
        // The player comes from the play info for its data source, and it is attached to the play
        // info before any listener or display is set.
        player = playInfo.createPlayer(playInfo.getDataSource());
        playInfo.attachPlayer(player);
        // start waits for the prepared callback, because prepareAsync may finish later.
        player.setOnPreparedListener(mp -> {
            Log.i(TAG, "playing " + playInfo.getChannelName());
            mp.start();
        });
        // Errors are only logged; the player is kept, and nothing retries.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "error " + what + " " + extra);
            return true;
        });
        player.setDisplay(surfaceView.getHolder());
        player.setDataSource(playInfo.getDataSource());
        player.prepareAsync();
    }

    @Override
    public void onEpgResult(boolean success, ErrorType type, String message) {
        // Logs whether or not the guide loaded, showing the list and the current URL as they
        // stand.
        Log.i(TAG, "programmes: " + playInfo.getPlayInfoList().size() + ", on air: " + playInfo.getCurrentUrl());
    }

    @Override
    public void onProtocol(IProtocol protocol) {
        playInfo.onProtocol(protocol);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != player) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != player) {
            player.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the play info frees its data source, and super.onDestroy
        // runs last.
        if (null != player) {
            player.release();
        }
        playInfo.releaseSource();
        super.onDestroy();
    }
}
