/*
 * Binds an editable numeric Intercom field holding 204 to a MyUnitFieldView, clears the view's
 * text, and checks that the bound FormField itself now holds the empty string.
 */
package com.cymevo.acr.features.myunit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cymevo.AppDriver;
import com.cymevo.acr.datamodel.FormField;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A unit form field that the user empties holds an empty value, which Save then sends. */
@RunWith(RobolectricTestRunner.class)
public class MyUnitFieldViewTest {
    @Test
    public void clearedFieldHoldsEmptyValue() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity screen = app.start(MyUnitDetailActivity.class.getName());
        FormField field = new Gson().fromJson("{\"label\": \"Intercom\", \"value\": \"204\", \"parameter\": \"intercom\", \"field_type\": \"numeric\", \"is_editable\": 1}", FormField.class);
        MyUnitFieldView view = new MyUnitFieldView(screen);
        view.bindField(field);
        // The assertion expects an empty string here, not null and not the earlier 204.
        view.editText.setText("");
        assertEquals("", field.getValue());
    }
}
