package com.cymevo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (not a test; run it by name, see the README):
 * mvn test -Dtest=AppRunner [-Dactivity=com.cymevo.X] [-Dextras=key=value,...] [-Dsteps=id=text,id,...]
 * prints what the screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    @Test
    public void run() throws Exception {
        AppDriver.startServer();
        AppDriver app = new AppDriver();
        String extras = System.getProperty("extras", "");
        app.start(System.getProperty("activity"), extras.isEmpty() ? new String[0] : extras.split(","));
        app.settle(3000);
        String steps = System.getProperty("steps", "");
        for (String s : steps.isEmpty() ? new String[0] : steps.split(",")) app.step(s);
        app.settle(3000);
        System.out.println("SCREEN " + app.current().getClass().getName());
        for (String t : app.texts()) System.out.println("  " + t);
        app.screenshot("target/screen.png");
        System.out.println("PNG target/screen.png");
    }
}
