/*
 * Supplies a live channel's playback info to the player layer. parseInfo pulls contentId and sid
 * from the play URL's query and starts an EPG request. The EPG response fills playInfoList with
 * one SimplePlayInfo per programme and picks currentUrl as the programme airing now. loadPlayInfo
 * reports success only when contentId is non-empty. getDataSource builds one SDK media object on
 * first use and caches it, createPlayer hands that object to an IQiYiMediaPlayer, and
 * releaseSource drops the cache so the next call builds a fresh one.
 */
package com.zalveno.qdguanghan.player.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetLiveEPGListData;
import com.zalveno.appbase.prj.bmtv.protocol.GetEPGList;
import com.zalveno.playerbase.ErrorType;
import com.zalveno.playerbase.IExtMediaPlayer;
import com.zalveno.playerbase.IPlayInfo;
import com.zalveno.playerbase.SimplePlayInfo;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.player.ext.IQiYiMediaPlayer;
import com.gala.sdk.player.IMedia;
import com.gala.sdk.player.SdkMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 奇艺直播
 *
 */
public class PlayInfoIQiYi extends PlayInfoContent {
    private String contentId = "";// 直播源ID
    private String sid = "";
    /**
     * Selects which SdkMedia factory getDataSource uses; it starts at 3 and nothing in this class
     * reassigns it, so the live branch is the one taken.
     */
    private int type = 3;
    /**
     * Filled by onEpgResponse, which appends to it; getPlayInfoList empties it while a new EPG
     * request is still loading.
     */
    private List<IPlayInfo> playInfoList = new ArrayList<IPlayInfo>();
    private String currentUrl = "";
    private IMedia dataSource;

    public PlayInfoIQiYi(Context context) {
        super(context);
    }

    @Override
    public void attachPlayer(IExtMediaPlayer player) {
        super.attachPlayer(player);
    }

    @Override
    public void releaseSource() {
        dataSource = null;
        super.releaseSource();
    }

    @Override
    public boolean parseInfo(JSONObject jsonObj) {
        boolean bResult = super.parseInfo(jsonObj);
        try {
            if (bResult && !TextUtils.isEmpty(playUrl)) {
                // getQueryParameter returns null when the key is absent, so contentId or sid can
                // become null; the TextUtils.isEmpty check in loadPlayInfo treats null like empty.
                Uri uri = Uri.parse(playUrl);
                contentId = uri.getQueryParameter("contentId");
                sid = uri.getQueryParameter("sid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, using whatever contentId holds at that point.
        requestEpgList();
        return bResult;
    }

    @Override
    public void onProtocol(IProtocol protocol) {
        handleProtocolResult(protocol);
    }

    @Override
    public String getSid() {
        return sid;
    }

    @Override
    public boolean isRateSupported(Rate rate) {
        return false;
    }

    @Override
    public List<IPlayInfo> getPlayInfoList() {
        // While a request is outstanding, callers get an empty list, so entries from an earlier
        // response are discarded before the new response appends its own.
        if (epgList != null && epgList.isLoading()) {
            playInfoList.clear();
        }
        return playInfoList;
    }

    @Override
    public void handleProtocolResult(IProtocol protocol) {
        if (!parseProtocol(protocol)) {
            reportResult(false, ErrorType.NETWORK_ERROR, "网络请求失败，请检测网络！");
        }
    }

    @Override
    public String getUrlAt(int index) {
        return "";
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void loadPlayInfo(IPlayInfoCallback callback, boolean isRetry) {
        setCallback(callback);
        // Success here depends only on having a contentId; no request is made, and the result is
        // posted through the base class.
        if (TextUtils.isEmpty(contentId)) {
            postResult(false, ErrorType.UNKOWN_ERROR, "", 500);
        } else {
            postResult(true, ErrorType.UNKOWN_ERROR, "", 500);
        }
    }

    @Override
    public List<Rate> getRateList() {
        return super.getRateList();
    }

    @Override
    public boolean isPlayable(int index) {
        return false;
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public Object getDataSource() {
        // The media object is built once and reused until releaseSource clears it, so repeated
        // calls and createPlayer share one instance.
        if (null != dataSource) {
            return dataSource;
        }
        if (1 == type) {
            // 点播：albumId, videoId
            dataSource = SdkMedia.createVodInstance("380187322", "2575018223", false, 0);
        } else if (2 == type || 3 == type) {
            // Live media keyed by the contentId parsed from the play URL, with type passed as the
            // live type; IQiYiMediaPlayer treats live type 3 differently on pause and resume.
            dataSource = SdkMedia.createLiveInstance(contentId, "", type, false);
        } else {
            dataSource = SdkMedia.createVodInstance("204122401", "528965000", false, 0);
        }
        return dataSource;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onEpgResponse(IProtocol protocol) {
        if (protocol instanceof GetEPGList) {
            // The cast requires every GetEPGList response to carry GetLiveEPGListData.
            GetLiveEPGListData epgListData = (GetLiveEPGListData) protocol.getData();
            List<GetLiveEPGListData.EPG> result = epgListData.getEpgList();
            for (GetLiveEPGListData.EPG epg : result) {
                playInfoList.add(new SimplePlayInfo(getContext(), epg.getTitle(), epg.getStartTime(), epg.getEndTime(), epg.getTitle(), epg.getUrl()));
            }
            // currentUrl is chosen only after the whole list is filled, and only then is the EPG
            // result reported.
            updateCurrentItem();
            reportEpgResult(true, ErrorType.UNKOWN_ERROR, "");
        }
    }

    @Override
    public IExtMediaPlayer createPlayer(Object dataSource) {
        // The argument is ignored; the player always receives the cached media from getDataSource.
        return new IQiYiMediaPlayer(getDataSource());
    }

    @Override
    public void updateCurrentItem() {
        for (IPlayInfo playInfo : playInfoList) {
            try {
                long now = System.currentTimeMillis();
                // Bounds are strict. With start 1000 and end 2000, a now of 1500 selects the item
                // but a now of 2000 does not. The first matching item wins, and if none matches,
                // currentUrl keeps its previous value.
                if (now > playInfo.getStartTime() && now < playInfo.getEndTime()) {
                    currentUrl = playInfo.getPlayUrl();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int position, int duration) {

    }

    private GetEPGList epgList = new GetEPGList(getContext(), Config.getAppConfig());

    private void requestEpgList() {
        // epgList is set at its declaration, so this only rebuilds it if it has become null.
        if (null == epgList) {
            epgList = new GetEPGList(getContext(), Config.getAppConfig());
        }
        // The request reads contentId at this point, so parseInfo must already have run for it to
        // carry the channel's ID; the result goes to the callback returned by getCallback.
        epgList.setContentId(contentId);
        epgList.setSourceId("990961740");
        epgList.execute(getCallback());
    }

    @Override
    public void startLoading(IPlayInfoCallback callback) {
        super.startLoading(callback);
        // Loading again re-requests the EPG for the current contentId.
        requestEpgList();
    }

    @Override
    public boolean needsPlaylist() {
        return true;
    }
}
