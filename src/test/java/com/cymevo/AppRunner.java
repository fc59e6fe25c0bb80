package com.cymevo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (not a test; run it by name, see the README):
 * mvn test -Dtest=AppRunner [-Dlogin=email:password] [-Dactivity=com.cymevo.X] [-Dextras=key=value,...] [-Dsteps=id=text,id,...]
 * prints what the screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    @Test
    public void run() throws Exception {
        // Frames come as the clock goes, as on a phone: an endless animation (the acr join's avatars) no longer holds the run.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        String login = System.getProperty("login", "");
        AppDriver.startServer();
        AppDriver app = login.isEmpty() ? new AppDriver() : AppDriver.login(login.split(":")[0], login.split(":")[1]);
        String extras = System.getProperty("extras", "");
        if (login.isEmpty() || System.getProperty("activity") != null) app.start(System.getProperty("activity"), extras.isEmpty() ? new String[0] : extras.split(","));
        app.settle(3000);
        String steps = System.getProperty("steps", "");
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        while (org.robolectric.Shadows.shadowOf(application).getNextStartedService() != null) ; // the start's, as before
        for (String s : steps.isEmpty() ? new String[0] : steps.split(",")) {
            app.step(s);
            // A service that a step starts (an upload) runs, as the system starts it.
            for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(application).getNextStartedService()) != null; )
                if (i.getComponent() != null) org.robolectric.Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i).create().startCommand(0, 1);
        }
        app.settle(3000);
        app.printToasts();
        System.out.println("SCREEN " + app.current().getClass().getName());
        for (String t : app.texts()) System.out.println("  " + t);
        app.screenshot("target/screen.png");
        System.out.println("PNG target/screen.png");
    }
}
