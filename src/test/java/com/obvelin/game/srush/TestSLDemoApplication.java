package com.obvelin.game.srush;

import java.util.ArrayList;
import java.util.List;

/**
 * The application that Robolectric takes for the tests in place of SLDemoApplication, whose
 * onCreate it runs unchanged. Robolectric makes a new application for each test; each is kept
 * reachable, since the collector's call of an old one's finalize() would free the bitmaps and the
 * game manager that every instance shares, in the middle of a later test. On a device the one
 * application lives as long as its process.
 */
public class TestSLDemoApplication extends SLDemoApplication {

    /**
     * Static, so the list and every application in it outlive each test and are never collected.
     */
    private static final List<SLDemoApplication> started = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        started.add(this);
    }
}
