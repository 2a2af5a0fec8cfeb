package com.talrorex.pandaunion;

import org.junit.rules.ExternalResource;

import stand.in.StandInServer;

/** Starts the stand-in server for a test and points the app's base URL setting at it. */
public class StandInServerRule extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        System.setProperty("pandaunion.base.url", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("pandaunion.base.url");
        server.stop();
    }
}
