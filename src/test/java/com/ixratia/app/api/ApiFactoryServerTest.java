/*
 * Runs calls through ApiFactory against one ApiServer started for the whole class. The server's
 * base URL is set as the ixratia.api system property and cleared afterwards. One test reads a feed
 * list back through ResponseExtractor; the other shows a server error code arriving as onError
 * carrying the server's message.
 */
package com.ixratia.app.api;

import com.ixratia.app.entity.Feed;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;

/** The app's API through ApiFactory against stubs/server and back. */
@RunWith(RobolectricTestRunner.class)
public class ApiFactoryServerTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
        System.setProperty("ixratia.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later test classes do not inherit this server's address.
        System.clearProperty("ixratia.api");
    }

    @Test
    public void listComesFromTheServerStore() {
        DataList<Feed> feeds = ApiFactory.newsApi().feed("industry")
                .map(ResponseExtractor.<DataList<Feed>>extractResponse())
                .toBlocking().first();
        assertEquals(7, feeds.items.size());
        assertEquals("人工智能", feeds.items.get(0).name);
        assertEquals("info-flow/industry_ai/posts", feeds.items.get(0).api);
    }

    @Test
    public void serverErrorCodeIsAnErrorForTheCaller() {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        ApiFactory.getPersonalAPI().userDetail("999")
                .map(ResponseExtractor.extractResponse())
                .subscribe(subscriber);
        // Blocks until an error or completion arrives, because the call may finish on another
        // thread.
        subscriber.awaitTerminalEvent();
        subscriber.assertNoValues();
        // The error message is the server's own text for an unknown user id.
        assertEquals("用户不存在", subscriber.getOnErrorEvents().get(0).getMessage());
    }
}
