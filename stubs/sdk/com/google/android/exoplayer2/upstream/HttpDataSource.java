// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the HTTP source's error type (the stand-in fetches nothing, so never raises it).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource {

    class HttpDataSourceException extends IOException {
    }
}
