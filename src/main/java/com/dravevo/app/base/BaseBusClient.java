/*
 * Holds the one Otto Bus shared by the app. With ThreadEnforcer.MAIN, calls to register,
 * unregister and post made off the main thread throw instead of running.
 */
package com.dravevo.app.base;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus (Otto, main thread).
 */
public class BaseBusClient {

    private static volatile BaseBusClient instance;

    public static BaseBusClient get() {
        if (instance == null) {
            synchronized (BaseBusClient.class) {
                if (instance == null) {
                    instance = new BaseBusClient();
                }
            }
        }
        return instance;
    }

    /**
     * The same bus that BaseActivity and BaseFragment register with, so events posted here reach
     * those screens.
     */
    private final Bus bus = new Bus(ThreadEnforcer.MAIN);

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
