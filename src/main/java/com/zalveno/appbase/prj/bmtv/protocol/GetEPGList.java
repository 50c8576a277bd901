/*
 * Fetches a channel's programme guide over HTTP. execute builds the URL from the configured server
 * with path "epg" and the contentId and sourceId query parameters, then reads the response line by
 * line on a new thread into a fresh GetLiveEPGListData. The finished list, or null on any failure,
 * is stored in data before the running count drops. The callback then gets this request on the
 * main thread, where getData reads the result. The setters must be called before execute, because
 * the URL is fixed when execute starts.
 */
package com.zalveno.appbase.prj.bmtv.protocol;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalveno.appbase.AppConfig;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetLiveEPGListData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获取直播节目单: a line per programme, "start end title url", tab-separated, times in epoch ms.
 */
public class GetEPGList implements IProtocol {
    private final AppConfig config;
    private String contentId;
    private String sourceId;
    /**
     * Counts executions in flight, so with overlapping calls isLoading stays true until the last
     * one finishes.
     */
    private final AtomicInteger running = new AtomicInteger();
    /**
     * Written by the worker thread and read on the main thread; volatile makes the worker's
     * finished list visible there. With overlapping executions it holds whichever run finished
     * last.
     */
    private volatile GetLiveEPGListData data;

    public GetEPGList(Context context, AppConfig config) {
        this.config = config;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isLoading() {
        return running.get() > 0;
    }

    @Override
    public Object getData() {
        return data;
    }

    // Runs off the main thread, then hands this request to the callback, if any, on the main thread.
    public void execute(final Callback callback) {
        // The query values are read here on the caller's thread, so a setter called after execute
        // affects only the next request.
        final String url = Uri.parse(config.getEpgServer()).buildUpon().appendPath("epg")
                .appendQueryParameter("contentId", contentId)
                .appendQueryParameter("sourceId", sourceId).build().toString();
        // Incremented before the thread starts, so isLoading is already true when execute returns.
        running.incrementAndGet();
        new Thread(() -> {
            GetLiveEPGListData result = new GetLiveEPGListData();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    // Fields are start, end, title and url, so the line "0\t3600000\tNews\tu"
                    // gives an entry titled News from 0 to 3600000 ms. A line with fewer than four
                    // fields, or with a time that is not a number, throws, and the catch below
                    // discards the whole list.
                    result.getEpgList().add(new GetLiveEPGListData.EPG(f[2], Long.parseLong(f[0]), Long.parseLong(f[1]), f[3]));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // null is what getData reports as failure; an empty response body gives an empty
                // list instead.
                result = null;
            }
            data = result;
            // Decremented only after data is set, so once isLoading turns false, data holds that
            // run's final result.
            running.decrementAndGet();
            if (null != callback) {
                // Posting through a Handler on the main looper moves the callback off this worker
                // thread; the callback receives the request itself and reads getData from it.
                new Handler(Looper.getMainLooper()).post(() -> callback.onProtocol(this));
            }
        }).start();
    }
}
