/*
 * Feature flags for the Android client, nested under an android object. Each public query
 * delegates to the private Android holder and returns false when that holder is null. A missing
 * config therefore turns every feature off. The flags cover webview optimization, score for
 * reading and for sharing, preloading and third-party video.
 */
package com.ixratia.app.entity;

public class FunctionSwitch {

    private Android android;

    public boolean enableWebViewOptimization() {
        return android != null && android.enableWebViewOptimization();
    }

    public boolean enableReadAddScore() {
        return android != null && android.enableReadAddScore();
    }

    public boolean enablePreLoad() {
        return android != null && android.enablePreLoad();
    }

    public boolean enableShareAddScore() {
        return android != null && android.enableShareAddScore();
    }

    public boolean enableThirdPartyVideo() {
        return android != null && android.enableThirdPartyVideo();
    }


    /**
     * Its field names are the config keys; nothing in this class assigns them, so they hold
     * whatever was read in, or false.
     */
    private static class Android {
        private boolean article_loading_optimize_fragment;
        private boolean enable_read_add_score;
        private boolean enable_pre_load;
        private boolean enable_share_add_score;
        private boolean enable_thirdparty_video;

        boolean enableWebViewOptimization() {
            // The webview flag is backed by article_loading_optimize_fragment, not by a field
            // named after webview.
            return article_loading_optimize_fragment;
        }

        public boolean enableReadAddScore() {
            return enable_read_add_score;
        }

        public boolean enablePreLoad() {
            return enable_pre_load;
        }
        public boolean enableShareAddScore() {
            return enable_share_add_score;
        }
        boolean enableThirdPartyVideo() {
            return enable_thirdparty_video;
        }

    }
}
