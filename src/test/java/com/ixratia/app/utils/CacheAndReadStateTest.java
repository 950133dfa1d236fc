/*
 * Checks two storage helpers. Once ArticleReadUtils has marked an article read,
 * ResourceUtils.textHighlight draws that article's title in the grey c_969FA9 until the read list
 * is cleared. DataCleanUtils reports the cache size and clearAllCache deletes cached files.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CacheAndReadStateTest {

    @Test
    public void readArticlesAreGreyUntilCacheIsCleared() {
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        ArticleReadUtils.saveReadArticle("42");
        // The last argument is the article id, which is checked against the read list to pick the
        // grey colour.
        ResourceUtils.textHighlight(title, "Robots read", "read", "42");
        assertEquals(ResourceUtils.getColor(com.ixratia.app.R.color.c_969FA9), title.getCurrentTextColor());
        assertFalse(ArticleReadUtils.readArticle("43"));

        ArticleReadUtils.clear();
        assertFalse(ArticleReadUtils.readArticle("42"));
    }

    @Test
    public void clearAllCacheEmptiesTheCacheDirectories() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(FileHelper.getUnderCacheDirectory("photo", true), "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        // 2048 bytes is 2 × 1024 and shows as "2.00KB", so the size is divided by 1024 and kept to
        // two decimals; this also assumes the cache held nothing else.
        assertEquals("2.00KB", DataCleanUtils.getTotalCacheSize(context));

        DataCleanUtils.clearAllCache(context);
        assertFalse(file.exists());
        assertEquals("0B", DataCleanUtils.getTotalCacheSize(context));
    }
}
