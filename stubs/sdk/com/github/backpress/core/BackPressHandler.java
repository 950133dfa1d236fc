// Stand-in for the fragment back-press helper library (com.github.backpress.core, not served by
// Maven Central): a fragment that wants the Back key implements this.
package com.github.backpress.core;

public interface BackPressHandler {
    /** @return true when the fragment consumed the Back key */
    boolean onBackPressed();
}
