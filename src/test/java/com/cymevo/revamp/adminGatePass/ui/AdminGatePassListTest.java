package com.cymevo.revamp.adminGatePass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J19: an admin fills the New Gate Pass form by its words (the unit A-101, the Service Staff switch, Lakshmi, a
 * description, Done); the pass shows in the admin's gate pass list as active, with her name, and its menu's Edit opens
 * the pass, whose Done keeps the changed description; the older home's Manage Gate Passes edits it, giving it an asset that it keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminGatePassListTest {
    @Test
    public void adminSeesIssuedPass() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.adminGatePass.ui.AdminGatePassListActivity");
        app.settle(3000);
        app.step("fab_add");
        app.settle(1000);
        for (String s : new String[]{"@Common Gate Pass", "@A", "@101", "@Done"}) app.step(s);
        app.settle(1000);
        assertEquals(app.describe(), AdminNewGatePassActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("A - 101"));
        for (String s : new String[]{"@Service Staff", "@Issue to", "@Lakshmi", "editTextDesc=Old sofa", "@Done"}) app.step(s);
        app.settle(3000);

        // the newest pass is the last row (passes made by other tests may come first): scroll to it
        View row = lastRow(app);
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.contains("Old sofa")));
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Active", "Lakshmi", "Service Staff - A-101")));
        row.findViewById(com.cymevo.R.id.image_view_more).performClick();
        app.settle(300);
        clickPopupItem("Edit");
        app.settle(2000);
        assertEquals(app.describe(), AdminEditGatePassActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Old sofa", "Lakshmi")));
        app.step("editText_desc=Old sofa and bed");
        app.step("@Done");
        app.settle(3000);
        lastRow(app);
        assertTrue(app.describe(), app.texts().contains("\"Old sofa and bed\""));

        // the older home's Management -> Manage Gate Passes: Edit opens the pass (issued with no asset), which is given one and keeps it
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("@Manage Gate Passes");
        app.waitForTexts(10000, "Old sofa and bed");
        app.step("@Edit");
        app.waitForTexts(10000, "Select Asset Group");
        for (String s : new String[]{"asset_group_value", "@Pumps", "asset_name_value", "@Water pump 1", "btn_save_pass"}) app.step(s);
        app.waitForTexts(10000, "Old sofa and bed");
        app.step("@Edit");
        app.waitForTexts(10000, "Pumps", "Water pump 1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Pumps", "Water pump 1", "Old sofa and bed")));
    }

    private static View lastRow(AppDriver app) throws Exception {
        RecyclerView list = (RecyclerView) app.waitFor("recyclerView", 5000);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle(500);
        return list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Taps the first item with this title in the popup menu that shows (a window of its own). */
    private static void clickPopupItem(String title) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : new java.util.ArrayList<>((java.util.List<?>) views.get(global))) {
            AbsListView items = listIn((View) root);
            if (items != null) for (int i = 0; i < items.getChildCount(); i++)
                if (title.contentEquals(textOf(items.getChildAt(i)))) { items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i)); return; }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static AbsListView listIn(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            AbsListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static CharSequence textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            CharSequence t = textOf(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null && t.length() > 0) return t;
        }
        return null;
    }
}
