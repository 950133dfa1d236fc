// Stand-in for ExoPlayer r2.5 (not served by Maven Central: only 2.14+ is, with another API): a media file at a URI. Nothing is decoded: a local file must
// exist, and the duration is what the platform's MediaMetadataRetriever tells (unknown if it cannot).
package com.google.android.exoplayer2.source;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, Object dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public long open() throws IOException {
        boolean file = "file".equals(uri.getScheme());
        if (file && !new File(uri.getPath()).isFile()) {
            throw new FileDataSource.FileDataSourceException(new FileNotFoundException(uri.getPath()));
        }
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            if (file) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? C.TIME_UNSET : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        }
    }
}
