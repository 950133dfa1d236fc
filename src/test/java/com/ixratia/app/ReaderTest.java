package com.ixratia.app;

import org.junit.After;
import org.junit.Before;

/** Base of the Me part's tests that run signed in as the reader (user 1); each test ends with {@link MeTabSteps#reset()}. */
public abstract class ReaderTest extends ServerTest {

    @Before
    public void signInAsReader() throws Exception {
        // The reader account. The login tests expect it to be user 1.
        signIn("13800138000", "kr123456");
    }

    @After
    public void reset() {
        MeTabSteps.reset();
    }
}
