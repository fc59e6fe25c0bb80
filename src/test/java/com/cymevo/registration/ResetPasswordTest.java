/*
 * Walks the older reset from the login screen through the mailed code to a login with the new
 * password, and checks that a wrong code is refused on the way. The code is never read from the
 * app: System.out is teed into a buffer before the server starts, and a regex pulls the six digits
 * out of what it prints. A deliberately wrong code is entered first, then the real one into the
 * same six boxes. The helper waits for a text and then asserts on it, so a timeout fails with the
 * screen's description.
 */
package com.cymevo.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cymevo.AppDriver;
import com.cymevo.HomeScreen;
import com.cymevo.loginrevamp.StartTest;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J02: the older reset (Forgot password, the mailed code, a new password) from the older login, past its introduction; a wrong code is refused, and the older login that the reset ends on takes the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Test
    public void resetsThePasswordWithTheMailedCode() throws Exception {
        // The server replacement "mails" the code by printing it; read it as the user reads the mail.
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Each byte goes both to the real stream and to the buffer, so the output stays visible
        // while the code can be searched later; autoflush pushes every println through.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); mail.write(b); }
        }, true));
        // Starts the server without logging in, since the reset begins signed out.
        AppDriver.startServer();
        AppDriver app = new AppDriver();
        app.start("com.cymevo.LoginScreen");
        app.step("@Get started");
        app.step("@Forgot password?");
        StartTest.type(app, "Email or Mobile Number", "resident@example.com");
        app.step("@Send");
        waitText(app, "Verification");
        Matcher code = Pattern.compile("code for resident@example.com: (\\d{6})").matcher(mail.toString());
        assertTrue("no code mailed; on " + app.describe(), code.find());
        List<EditText> boxes = StartTest.fields(app, "0");
        assertEquals(app.describe(), 6, boxes.size());
        // Each digit is raised by one, wrapping 9 to 0, so every box differs from the mailed code;
        // for example 482913 becomes 593024.
        for (int i = 0; i < 6; i++) boxes.get(i).setText(String.valueOf((code.group(1).charAt(i) - '0' + 1) % 10));
        app.step("@Verify");
        waitText(app, "The code is not valid");
        app.step("@OK");
        for (int i = 0; i < 6; i++) boxes.get(i).setText(String.valueOf(code.group(1).charAt(i)));
        app.step("@Verify");
        waitText(app, "New Password");
        StartTest.type(app, "New password", "Renewed@456");
        StartTest.type(app, "Confirm new password", "Renewed@456");
        app.step("@Submit");
        waitText(app, "Password changed successfully.");
        app.step("@OK");
        waitText(app, "Log in");
        StartTest.type(app, "Email or mobile number", "resident@example.com");
        StartTest.type(app, "Password", "Renewed@456");
        app.step("@Log in");
        // Polls up to 100 times at 100 ms, about ten seconds, for the home screen.
        for (int i = 0; i < 100 && !(app.current() instanceof HomeScreen); i++) app.settle(100);
        assertEquals(app.describe(), HomeScreen.class, app.current().getClass());
    }

    private static void waitText(AppDriver app, String text) throws Exception {
        app.waitForTexts(10000, text);
        assertTrue(app.describe(), app.texts().contains(text));
    }
}
