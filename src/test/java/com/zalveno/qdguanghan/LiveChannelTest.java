/*
 * Robolectric tests of live playback. Before each test an EPG server starts on a free port with a
 * schedule file, and epg.server points at it. Each test loads a channel into the play info with
 * this test as the callback and records every result as a string in results. start and loopUntil
 * are shared with Launch. The tests cover the delayed info report, the guide and a network
 * failure, the data source's lifetime, the player's pause and resume over the SDK player, error
 * delivery, and the activity end to end.
 */
package com.zalveno.qdguanghan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import com.gala.sdk.player.IMedia;
import com.gala.sdk.player.SdkMedia;
import com.sun.net.httpserver.HttpServer;
import com.zalveno.appbase.IProtocol;
import com.zalveno.playerbase.ErrorType;
import com.zalveno.qdguanghan.player.data.IPlayInfoCallback;
import com.zalveno.qdguanghan.player.data.PlayInfoIQiYi;
import com.zalveno.qdguanghan.player.ext.IQiYiMediaPlayer;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import epg.EpgServer;

@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest implements IPlayInfoCallback {
    /**
     * org.json accepts single quotes and unquoted keys. The sid and contentId sit in the playUrl's
     * query, and contentId 1001 selects that channel's four schedule lines.
     */
    static final String CHANNEL = "{playUrl:'iqiyi://live?contentId=1001&sid=s1',channelName:'CCTV-1',imageUrl:'1.png'}";
    private HttpServer server;
    private PlayInfoIQiYi playInfo;
    /**
     * Entries look like "info true UNKOWN_ERROR " (an empty message leaves the trailing space) or
     * "epg true 4 live/1001/noon".
     */
    private final List<String> results = new ArrayList<String>();

    // Runs the main looper in 50 ms steps until done, 5 s at most.
    static void loopUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so one that already holds returns at once.
        // Each step sleeps 50 ms of real time so the request threads can finish, then advances the
        // main looper 50 ms so their posted callbacks run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static ActivityController<MainActivity> start(String channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("channel", channel);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = EpgServer.start(0, "stubs/epg/schedule.tsv");
        // Set before any loading, because the configuration reads the property each time it is
        // built.
        System.setProperty("epg.server", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void load(String channel, String awaited) throws Exception {
        playInfo = new PlayInfoIQiYi(RuntimeEnvironment.getApplication());
        playInfo.parseInfo(new JSONObject(channel));
        playInfo.startLoading(this);
        // A null awaited string returns without running the looper, leaving the test to drive time
        // itself.
        if (null != awaited) {
            loopUntil(() -> results.contains(awaited));
            // The message lists everything that did arrive, so a failure shows what came instead.
            assertTrue(results.toString(), results.contains(awaited));
        }
    }

    @Override
    public void onProtocol(IProtocol protocol) {
        playInfo.onProtocol(protocol);
    }

    @Override
    public void onPlayInfoResult(boolean success, ErrorType type, String message) {
        results.add("info " + success + " " + type + " " + message);
    }

    @Override
    public void onEpgResult(boolean success, ErrorType type, String message) {
        // "true" is fixed text here; the tests tell outcomes apart by the programme count and the
        // current URL.
        results.add("epg " + success + " " + playInfo.getPlayInfoList().size() + " " + playInfo.getCurrentUrl());
    }

    @Test
    public void channelInfoIsReported500msLater() throws Exception {
        load(CHANNEL, null);
        assertEquals("s1 CCTV-1 1.png", playInfo.getSid() + " " + playInfo.getChannelName() + " " + playInfo.getImageUrl());
        // After 499 ms of looper time the info report must not have arrived, and after 1 ms more
        // it must, so it is expected at exactly 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(results.contains("info true UNKOWN_ERROR "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(results.contains("info true UNKOWN_ERROR "));
        // Without a contentId the expected report is a failure with UNKOWN_ERROR and an empty
        // message.
        load("{playUrl:'iqiyi://live?sid=s1'}", "info false UNKOWN_ERROR ");
    }

    @Test
    public void programmeGuideComesFromTheEpgServer() throws Exception {
        int hour = LocalTime.now().getHour();
        // The expected current programme follows the local hour: at 14:00, 14 is below 18 but not
        // below 12, so the URL is live/1001/noon. The guide holds all four of the channel's
        // programmes.
        load(CHANNEL, "epg true 4 live/1001/" + (hour < 8 ? "night" : hour < 12 ? "morning" : hour < 18 ? "noon" : "evening"));
        // contentId 9 has no schedule lines, so the server answers with an empty body, and the
        // guide loads with 0 programmes and an empty current URL.
        load("{playUrl:'iqiyi://live?contentId=9'}", "epg true 0 ");
        server.stop(0);
        // With the server stopped, the request cannot connect, and the play info itself is
        // expected to fail with NETWORK_ERROR and the network-failure message.
        load(CHANNEL, "info false NETWORK_ERROR 网络请求失败，请检测网络！");
    }

    @Test
    public void dataSourceIsOneLiveMediaUntilReleased() throws Exception {
        load(CHANNEL, null);
        IMedia media = (IMedia) playInfo.getDataSource();
        // The data source is expected to be a live media of live type 3.
        assertTrue(media.isLive() && 3 == media.getLiveType());
        // Repeated calls must return the same object until releaseSource runs, after which a new
        // one is built.
        assertSame(media, playInfo.getDataSource());
        assertTrue(playInfo.createPlayer(null) instanceof IQiYiMediaPlayer);
        playInfo.releaseSource();
        assertNotSame(media, playInfo.getDataSource());
    }

    /**
     * Shared sequence: listeners, display, data source, prepare, start, a seek to 5000, then
     * pause. Every listener event is recorded in results.
     */
    private IQiYiMediaPlayer play(SdkMedia media) {
        IQiYiMediaPlayer player = new IQiYiMediaPlayer(media);
        player.setOnPreparedListener(mp -> results.add("prepared"));
        player.setOnSeekCompleteListener(mp -> results.add("seek " + mp.getCurrentPosition()));
        player.setOnErrorListener((mp, what, extra) -> results.add("error " + what + " " + extra));
        player.setDisplay(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        player.setDataSource(media);
        player.prepareAsync();
        player.start();
        player.seekTo(5000);
        player.pause();
        return player;
    }

    @Test
    public void liveType3IsReleasedOnPauseAndRebuiltOnResume() {
        IQiYiMediaPlayer player = play(SdkMedia.createLiveInstance("1001", "", 3, false));
        // For live type 3, pausing is expected to drop the playback, so the position reads 0.
        assertEquals(0, player.getCurrentPosition());
        player.resume();
        // Resume must prepare again without repeating the seek: one prepare, the seek, and the
        // second prepare.
        assertEquals("[prepared, seek 5000, prepared]", results.toString());
        Surface old = new Surface(new SurfaceTexture(0));
        player.setSurface(old);
        player.pause();
        old.release();
        // The SDK player throws on a released surface, so this resume passes only if the player
        // uses the new surface and not the old one.
        player.setSurface(new Surface(new SurfaceTexture(0)));
        player.resume();
        player.start();
        assertTrue(player.isPlaying());
        player.stop();
        assertFalse(player.isPlaying());
        player.release();
        player.start();
        // After release, start must not bring playback back.
        assertFalse(player.isPlaying());
    }

    @Test
    public void otherMediaSleepOnPause() {
        IQiYiMediaPlayer player = play(SdkMedia.createVodInstance("1", "2", false, 0));
        // The SDK player reports not playing while it sleeps and keeps its position, so these two
        // checks show that pause put it to sleep.
        assertFalse(player.isPlaying());
        assertEquals(5000, player.getCurrentPosition());
    }

    @Test
    public void sdkErrorReachesTheErrorListener() {
        play(SdkMedia.createLiveInstance(null, "", 3, false));
        // A media with a null id fails to prepare with code 1 and http code 404, which must reach
        // the error listener as what and extra. No "prepared" appears, but the later seek is still
        // reported.
        assertEquals("[error 1 404, seek 5000]", results.toString());
    }

    @Test
    public void activityPlaysTheChannelAndLoadsItsGuide() throws Exception {
        ActivityController<MainActivity> controller = start(CHANNEL);
        MainActivity activity = controller.get();
        // Passes only once the player exists, is playing, and the guide has loaded all four
        // programmes.
        BooleanSupplier playingWithGuide = () -> null != activity.player && activity.player.isPlaying() && 4 == activity.playInfo.getPlayInfoList().size();
        loopUntil(playingWithGuide);
        assertTrue(playingWithGuide.getAsBoolean());
        // The activity's onPause and onResume must leave the player playing again.
        controller.pause().resume();
        assertTrue(activity.player.isPlaying());
        controller.pause().stop().destroy();

        MainActivity failed = start("{playUrl:'iqiyi://live?sid=s1'}").get();
        BooleanSupplier reported = () -> ShadowLog.getLogsForTag("MainActivity").toString().contains("play info failed: UNKOWN_ERROR");
        loopUntil(reported);
        assertTrue(reported.getAsBoolean());
        // A failed play info must never create a player.
        assertNull(failed.player);
    }
}
