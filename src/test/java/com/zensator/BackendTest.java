/*
 * Base class for tests that need the backend. It starts the server before each test and stops it
 * after, and it gives subclasses the application context and a Replies helper.
 */
package com.zensator;

import android.content.Context;

import com.zensator.net.Replies;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Test base: the stand-in backend runs for each test and its state is dropped after it. */
public abstract class BackendTest {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final Replies replies = new Replies();

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }
}
