package com.cymevo.loginrevamp.searchComplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.loginrevamp.StartTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J03: registering a complex by the form's hints, the user picks a relationship to it, the country, a state and its city, from the lists the server gives, and sends it. */
@RunWith(RobolectricTestRunner.class)
public class AddComplexActivityTest {
    @Test
    public void relationshipCountryStateAndCity() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(AddComplexActivity.class.getName(), "email=resident@example.com", "username=Test Resident");
        app.settle(2000);
        android.app.Activity form = app.current();
        StartTest.type(app, "Community name", "Lake View");
        StartTest.type(app, "Address", "12 Lake Road");
        pick(app, "You are", "Owner");
        pick(app, "Country", "India");
        pick(app, "State", "Karnataka");
        assertEquals("Karnataka", ((TextView) app.current().findViewById(R.id.state_edittext)).getText().toString());
        pick(app, "City", "Mysuru");
        assertEquals("Mysuru", ((TextView) app.current().findViewById(R.id.city_edittext)).getText().toString());
        StartTest.type(app, "Pincode", "570001");
        StartTest.type(app, "Number of units", "40");
        StartTest.type(app, "Mobile number", "9876543210");
        app.step("terms_checkbox");
        app.step("@Register");
        app.settle(2000);
        assertTrue(app.describe(), form.isFinishing());
    }

    /** J03: a city picked for one state no longer counts once another state is picked; Register waits for a city of the new state. */
    @Test
    public void newStateDropsOldCity() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(AddComplexActivity.class.getName(), "email=resident@example.com", "username=Test Resident");
        app.settle(2000);
        StartTest.type(app, "Community name", "Lake View");
        StartTest.type(app, "Address", "12 Lake Road");
        pick(app, "You are", "Owner");
        pick(app, "Country", "India");
        pick(app, "State", "Karnataka");
        pick(app, "City", "Mysuru");
        StartTest.type(app, "Pincode", "570001");
        StartTest.type(app, "Number of units", "40");
        StartTest.type(app, "Mobile number", "9876543210");
        app.step("terms_checkbox");
        View register = app.current().findViewById(R.id.actionButton);
        assertTrue(app.describe(), register.isEnabled());
        pick(app, "State", "Maharashtra");
        assertTrue(app.describe(), !register.isEnabled());
        pick(app, "City", "Pune");
        assertTrue(app.describe(), register.isEnabled());
    }

    /** J03, the acr complex search: a complex is found by its name; with none found, Add complex opens the form, whose relationships the server gives, and Next registers it. */
    @Test
    public void acrSearchThenAddComplex() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.acr.features.searchcomplex.SearchCommunityActivity");
        app.settle(2000);
        app.step("search_text=Gre");
        app.waitForTexts(15000, "Green Meadows");
        app.step("search_text=Zzz");
        app.settle(1500);
        app.step("@Add complex");
        app.settle(1500);
        android.app.Activity form = app.current();
        for (String step : ("complex_name_text=Maple Heights,address_text=4 Elm Street,city_text=Springfield,pincode_text=560002,no_of_flats_text=40,"
                + "phone_number_label_text=9000000077,relation_type_selected,@Owner,next_btn").split(",")) app.step(step);
        for (int i = 0; i < 40 && !form.isFinishing(); i++) app.settle(250);  // the success sheet closes itself, and the form with it
        assertTrue(app.describe(), form.isFinishing());
    }

    /** J03, from the older login, a member with no community finds two complexes in the acr search and asks to join one: Submit waits for every field. */
    @Test
    public void acrSearchJoinsMemberWithoutCommunity() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        com.google.gson.JsonObject park = seed.getAsJsonArray("communities").get(0).getAsJsonObject().deepCopy();
        park.addProperty("comm_id", "2");
        park.addProperty("comm_name", "Green Park");
        park.add("records", new com.google.gson.JsonObject());
        seed.getAsJsonArray("communities").add(park);
        seed.getAsJsonArray("users").add(com.google.gson.JsonParser.parseString("{'user_id':'3','name':'Lone Walker','email':'lone@example.com','phone':'9000000333',"
                + "'password':'Lone@1234','comm_ids':[],'units':[],'is_owner':0,'admin':false}"));
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-nocomm", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = new AppDriver();
            app.start("com.cymevo.LoginScreen");
            app.settle(2000);
            for (String step : "@Get started,txt_email=lone@example.com,login_pwd_user=Lone@1234,btn_login,search_text=Green".split(",")) app.step(step);
            app.waitForTexts(15000, "Green Meadows", "Green Park");
            app.step("@Green Park");
            app.settle(2000);
            for (String step : "block_edit_text,@B,unit_text,@201,memeber_type_text,@Tenant".split(",")) app.step(step);
            View submit = app.current().findViewById(R.id.submit_button);
            assertTrue(app.describe(), !submit.isEnabled());  // Residing status still empty
            for (String step : "residing_status_text,@Residing".split(",")) app.step(step);
            assertTrue(app.describe(), submit.isEnabled());
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);  // the next screen's avatars flip endlessly: frames by the clock
            app.step("@Submit");
            app.settle(2000);
            assertTrue(app.describe(), String.join(" ", app.texts()).replaceAll("\\s+", " ").contains("Your request to join Green Park has been submitted"));
            app.start("com.cymevo.searchcomplex.MemberWelcome");  // the request waits for the administrator
            app.waitForTexts(15000, "Green Park", "B - 201");
            assertTrue(app.describe(), app.texts().contains("B - 201"));
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** J03, the older Welcome of a member whose request to join waits (searchcomplex.MemberWelcome): the complex is listed, and Remind admin sends a reminder. */
    @Test
    public void olderWelcomeRemindsAdmin() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        com.google.gson.JsonArray requests = new com.google.gson.JsonArray();
        requests.add(com.google.gson.JsonParser.parseString("{'id':'951','comm_id':'1','created_by':'2','user_id':'2','full_name':'Second Neighbour',"
                + "'ru_id':'101','ru_num':'101','block_name':'A','status':'Pending'}"));
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records").add("membership", requests);
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-join", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
            app.start("com.cymevo.searchcomplex.MemberWelcome");
            app.waitForTexts(15000, "Green Meadows", "A - 101");
            for (String step : "@Remind admin,subject=Please approve my request,remind_message=I moved into A-101,confirm_btn".split(",")) app.step(step);
            app.waitForTexts(15000, "Your reminder was sent to the administrators");
            assertTrue(app.describe(), app.texts().contains("Your reminder was sent to the administrators"));
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** Opens the picker field with this hint, taps the row with this text in its sheet and continues. */
    private static void pick(AppDriver app, String hint, String row) throws Exception {
        List<EditText> field = StartTest.fields(app, hint);
        assertTrue("no field " + hint + " on " + app.describe(), field.size() == 1);
        field.get(0).performClick();
        app.settle(500);
        app.step("@" + row);
        Dialog d = ShadowDialog.getLatestDialog();
        View go = d.findViewById(app.current().getResources().getIdentifier("continuebtn", "id", "com.cymevo"));
        assertTrue("no continue button for " + hint, go != null);
        go.performClick();
        app.settle(1000);
    }
}
