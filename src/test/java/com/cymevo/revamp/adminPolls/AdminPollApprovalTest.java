package com.cymevo.revamp.adminPolls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * J07: a member's poll waits for approval (members can't publish polls from the app, so the seed holds it); the administrator
 * finds it among the polls pending approval, approves it, and it is then in the feed and among all polls, where he closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminPollApprovalTest {
    @Test
    public void adminApprovesMembersPoll() throws Exception {
        seedPoll("Pending");

        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(AdminPollsActivity.class.getName());
        app.waitForTexts(15000, "1 Approval Pending", "Open the gym at 5 am");
        assertTrue(app.describe(), app.texts().contains("1 Approval Pending"));
        assertTrue(app.describe(), app.texts().contains("Open the gym at 5 am"));
        app.step("@Approve");
        app.step("action_text");
        app.waitForTexts(15000, "Approval Pending");
        assertTrue(app.describe(), app.texts().contains("Approval Pending"));
        assertFalse(app.describe(), app.texts().contains("Open the gym at 5 am"));

        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        app.step("navigation_payments");
        app.waitForTexts(15000, "Gym hours");
        assertTrue(app.describe(), app.texts().contains("Gym hours"));

        // Among all polls it is open; the administrator closes it there.
        app.start(AdminPollsActivity.class.getName());
        app.settle(3000);
        app.step("@All Polls");
        app.waitForTexts(15000, "Open the gym at 5 am", "Active - Ends 31 Dec");
        assertTrue(app.describe(), app.texts().contains("Open the gym at 5 am") && app.texts().contains("Active - Ends 31 Dec"));
        app.step("pic:Poll actions");  // the row's menu
        app.step("@Close poll");
        app.step("@Submit");
        app.waitForTexts(15000, "Closed - Ends 31 Dec");
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.equals("Closed - Ends 31 Dec")));
    }


    /** J07, the older Management's Manage Polls: the administrator closes an active poll from its card's menu, and it leaves the active polls;
     *  a New Poll there with one option shows the reason it is refused, and saves with two. */
    @Test
    public void olderBoothClosesPoll() throws Exception {
        seedPoll("Active");
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@Manage Polls");
        app.waitForTexts(15000, "Gym hours", "1.  Yes", "One Per Unit");
        assertTrue(app.describe(), app.texts().contains("One Per Unit"));  // the card's voting rights, in words
        app.step("more_icon");
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++)
            if ("Close poll".contentEquals(menu.getMenu().getItem(i).getTitle()))
                org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
        for (int i = 0; i < 60 && app.texts().contains("Gym hours"); i++) app.settle(250);
        assertFalse(app.describe(), app.texts().contains("Gym hours"));
        for (String step : "pic:Add poll,poll_title_edittext=Pool hours,option_edit_text=Morning,@Save".split(",")) app.step(step);
        assertTrue(app.describe(), app.texts().contains("A poll needs at least two options"));
        com.cymevo.loginrevamp.StartTest.type(app, "Option two", "Evening");
        app.step("@Save");   // saved, the form closes to the booth
        for (int i = 0; i < 60 && !(app.current() instanceof com.cymevo.pollingbooth.PollingBooth); i++) app.settle(250);
        assertTrue(app.describe(), app.current() instanceof com.cymevo.pollingbooth.PollingBooth);
    }

    /** J07, the older Community's Polls: the member votes on the poll's card (its settings in words), which then stands under Already Voted with her vote and the unit that it carried. */
    @Test
    public void olderBoothVote() throws Exception {
        seedPoll("Active");
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        for (String step : "@Community,@Polls".split(",")) app.step(step);
        app.waitForTexts(15000, "Gym hours", "All members", "Secret");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("All members", "Secret")));
        for (String step : "radio_button,submit_vote_button".split(",")) app.step(step);
        for (int i = 0; i < 60 && app.texts().contains("Gym hours"); i++) app.settle(250);
        assertFalse(app.describe(), app.texts().contains("Gym hours"));
        app.step("filter_polls");
        android.view.View filter = org.robolectric.Shadows.shadowOf(app.current().getApplication()).getLatestPopupWindow().getContentView();
        android.widget.TextView voted = filter.findViewById(app.current().getResources().getIdentifier("already_voted_textview", "id", "com.cymevo"));
        assertTrue(voted.getText().toString(), "Already Voted".contentEquals(voted.getText()));
        voted.performClick();
        app.waitForTexts(15000, "Gym hours", "Your vote:", "Yes", "A-101");  // the unit that the one-per-unit vote carried
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Gym hours", "Your vote:", "Yes", "A-101")) && !app.texts().contains("Submit Vote"));
        app.start("com.cymevo.HomeScreen");  // the Community tab's poll card counts her vote
        app.settle(2000);
        app.step("@Community");
        app.waitForTexts(15000, "Responded to 1/1");
        assertTrue(app.describe(), app.texts().contains("Responded to 1/1"));
        assertTrue(app.describe(), app.texts().contains("Gym hours"));  // its subject: the poll's title
    }

    /** J07: scrolled to the end, the pending list asks for the page after the first one, so each of 25 pending polls shows once. */
    @Test
    public void pendingListPagesOn() throws Exception {
        seedPoll("Pending", 25);
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(AdminPollsActivity.class.getName());
        app.waitForTexts(15000, "25 Approval Pending");
        androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(com.cymevo.R.id.recycler_view);
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            app.settle(2000);
        }
        org.junit.Assert.assertEquals(25, list.getAdapter().getItemCount());
    }

    /** J07: the administrator approves the pending poll and leaves the screen before the reply comes: the app goes on, without a crash. */
    @Test
    public void approvalAnsweredAfterLeavingDoesNotCrash() throws Exception {
        seedPoll("Pending");
        AppDriver.login("resident@example.com", "Resident@123");
        org.robolectric.android.controller.ActivityController<AdminPollsActivity> screen = org.robolectric.Robolectric.buildActivity(AdminPollsActivity.class).setup();
        idle(3000);
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments())
            if (f instanceof com.cymevo.revamp.adminPolls.fragments.PollsPendingFragment)
                ((com.cymevo.revamp.adminPolls.fragments.PollsPendingFragment) f).aprovePoll("901");   // as its Approve does
        screen.pause().stop().destroy();   // left before the reply came
        idle(3000);
        assertTrue(screen.get().isDestroyed());
    }

    /** Runs the main looper, its clock going with the time waited, for this long. */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50))
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static void seedPoll(String status) throws Exception {
        seedPoll(status, 1);
    }

    /** Restarts the server with the seed and this many member's polls (ids 901, 904, ...) in this status. */
    private static void seedPoll(String status, int count) throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        JsonObject community = seed.getAsJsonArray("communities").get(0).getAsJsonObject();
        JsonObject poll = JsonParser.parseString("{'id':'901','poll_id':'901','comm_id':'1','created_by':'2','posted_by_user_id':'2',"
                + "'created_by_name':'Second Neighbour','created_on':'14/12/2026 10:00:00 AM','poll_title':'Gym hours',"
                + "'poll_description':'Open the gym at 5 am','start_date':'01/12/2026','end_date':'31/12/2030','voting_rights':'unit',"
                + "'poll_college':'all','poll_display':'true','restrict_defaulters':'0',"
                + "'is_defaulters':'0','allow_multiple_choice':'0','minimum_mandatory_selection':'0','maximum_mandatory_selection':'0',"
                + "'group_id':'','group_name':'','profile_image':'','poll_status':'" + status + "','status':'" + status + "','votes':[],"
                + "'poll_options':[{'poll_option_id':'902','poll_option_desc':'Yes','vote_count':0},"
                + "{'poll_option_id':'903','poll_option_desc':'No','vote_count':0}]}").getAsJsonObject();
        JsonArray polls = new JsonArray();
        polls.add(poll);
        for (int i = 1; i < count; i++) {
            JsonObject more = JsonParser.parseString(poll.toString().replace("90", "9" + i + "0")).getAsJsonObject();
            polls.add(more);
        }
        community.getAsJsonObject("records").add("poll", polls);
        Path file = Files.createTempFile("seed-poll", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
    }

    @After
    public void defaultSeed() throws Exception {
        AppDriver.restartServer(null);
    }
}
