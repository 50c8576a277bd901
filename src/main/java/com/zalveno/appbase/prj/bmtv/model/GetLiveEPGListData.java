/*
 * Programme guide as plain data: a mutable list of immutable EPG entries, each a title, a start
 * and end time and a play URL. The guide request fills the list in place through getEpgList, and
 * readers take the entries back from the same list.
 */
package com.zalveno.appbase.prj.bmtv.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播节目单
 */
public class GetLiveEPGListData {
    /**
     * Created once and handed out as is, never replaced, so callers add to this very list; an
     * empty list means the server had no programmes, not a failure.
     */
    private final List<EPG> epgList = new ArrayList<EPG>();

    public List<EPG> getEpgList() {
        return epgList;
    }

    public static class EPG {
        private final String title;
        private final long startTime;
        private final long endTime;
        private final String url;

        public EPG(String title, long startTime, long endTime, String url) {
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
