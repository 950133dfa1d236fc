// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): the local file source; its error is what the player reports for a missing file.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public final class FileDataSource {

    private FileDataSource() {
    }

    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
