package com.syterio.DoorNarizCustomer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The app's host in the tests: the server replacement, started once for the test JVM, with the
 * app's settings pointing at it; and a wait for the server's replies, which reach the app on
 * the main looper.
 */
public final class Host {
    public static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            StubServer server = new StubServer(0).start();
            System.setProperty("clientapi.url", server.clientApiUrl());
            System.setProperty("userpanel.url", server.userPanelUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Host() {
    }
}
