package com.cymevo.revamp.chat.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;
import com.cymevo.loginrevamp.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * J09: the chat screen connects to the chat service with the community's application id and lists the member's chats (none
 * yet); a new chat with a neighbour opens its conversation, a sent message shows there, and the chat list then holds the
 * chat with that message; a new group opens on its conversation and lists its members; its admin makes a member an admin,
 * dismisses him and removes him; its invite link brings back a member who left the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Test
    public void newChatMessageReachesTheList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // The community has chat: the home's header opens it.
        app.step("pic:Chat");
        app.waitForTexts(15000, "No previous chats found.");
        assertTrue(app.describe(), app.current() instanceof ChatActivity);
        assertFalse(app.describe(), app.texts().contains("Unable to connect. Please retry"));
        assertTrue(app.describe(), app.texts().contains("No previous chats found."));

        app.step("pic:New chat");
        app.step("@Second Neighbour");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof GroupChatDetailsActivity);
        StartTest.type(app, "Type a message", "Hello neighbour");
        app.step("pic:Send");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Hello neighbour"));

        app.step("pic:Back");
        app.waitForTexts(15000, "Second Neighbour", "Hello neighbour");
        assertTrue(app.describe(), app.current() instanceof ChatActivity);
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertTrue(app.describe(), app.texts().contains("Hello neighbour"));

        // A group with the neighbour: it opens on its conversation, and its profile lists both members.
        app.step("pic:New chat");
        app.step("@New Group");
        app.step("@Second Neighbour");
        app.step("@Next");
        StartTest.type(app, "Group name", "Garden club");
        app.step("@Create");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof GroupChatDetailsActivity);
        assertTrue(app.describe(), app.texts().contains("Garden club"));
        app.step("@Garden club");
        app.step("@2 Members");
        app.waitForTexts(15000, "2 group members");
        assertTrue(app.describe(), app.texts().contains("2 group members"));

        // Its admin makes the neighbour an admin, dismisses him and removes him from the group.
        memberMenu(app, "Second Neighbour", "Add as Admin");
        assertTrue(app.describe(), java.util.Collections.frequency(app.texts(), "Admin") == 2);
        memberMenu(app, "Second Neighbour", "Dismiss as Admin");
        memberMenu(app, "Second Neighbour", "Remove Second Neighbour");
        app.step("@Yes");
        app.waitForTexts(15000, "1 group members");
        assertTrue(app.describe(), app.texts().contains("1 group members") && !app.texts().contains("Second Neighbour"));

        // The group's invite link; having left the group, the member opens the link and is in the group again.
        app.step("@Invite via link");
        app.settle(1000);
        String link = ((TextView) app.waitFor("textViewInviteViaLink", 5000)).getText().toString();
        assertTrue(app.describe(), link.contains("/chat_invite/"));
        app.start(GroupChatProfileActivity.class.getName());
        app.step("@Exit group");
        app.step("@Yes");
        app.start(ChatActivity.class.getName());
        app.settle(2000);
        assertFalse(app.describe(), app.texts().contains("Garden club"));
        app.step("link:" + link);
        app.waitForTexts(15000, "Garden club");
        assertTrue(app.describe(), app.current() instanceof ChatActivity && app.texts().contains("Garden club"));
    }

    /** J09: a sent message of one's own shows its status icon. */
    @Test
    public void ownMessageShowsItsStatus() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.step("pic:Chat");
        app.waitForTexts(15000, "No previous chats found.");
        app.step("pic:New chat");
        app.step("@Second Neighbour");
        app.settle(2000);
        StartTest.type(app, "Type a message", "Hello neighbour");
        app.step("pic:Send");
        app.settle(2000);
        assertTrue(app.describe(), app.current().findViewById(com.cymevo.R.id.img_status_right).isShown());
    }

    /** J09: a reply's row, bound again to a plain message before its quoted message is looked up, shows no quote. */
    @Test
    public void recycledRowShowsNoStaleQuote() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.step("pic:Chat");
        app.waitForTexts(15000, "No previous chats found.");
        app.step("pic:New chat");
        app.step("@Second Neighbour");
        app.settle(2000);
        StartTest.type(app, "Type a message", "Hello neighbour");
        app.step("pic:Send");
        app.settle(2000);
        RecyclerView list = app.current().findViewById(com.cymevo.R.id.recyclerMsgs);
        int plain = list.getAdapter().getItemCount() - 1;
        ReflectionHelpers.setField(app.current(), "replyMsg", ((com.cymevo.revamp.chat.ui.adapters.MessagesAdapter.MessagesVHolder) list.findViewHolderForAdapterPosition(plain)).getMsg());
        StartTest.type(app, "Type a message", "Happy to help");
        app.step("pic:Send");
        app.settle(2000);
        com.cymevo.revamp.chat.ui.adapters.MessagesAdapter adapter = (com.cymevo.revamp.chat.ui.adapters.MessagesAdapter) list.getAdapter();
        com.cymevo.revamp.chat.ui.adapters.MessagesAdapter.MessagesVHolder row = (com.cymevo.revamp.chat.ui.adapters.MessagesAdapter.MessagesVHolder) list.findViewHolderForAdapterPosition(plain + 1);
        adapter.onBindViewHolder(row, plain + 1);   // the reply; its quote is looked up
        adapter.onBindViewHolder(row, plain);       // the row is recycled for the plain message before the lookup answers
        app.settle(1000);
        assertTrue(app.describe(), row.itemView.findViewById(com.cymevo.R.id.replyRight).getVisibility() == View.GONE);
    }

    /** J09: a neighbour's one-to-one chat that the chat list has not cached yet opens from New chat all the same. */
    @Test
    public void uncachedChatOpensFromDirectory() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.step("pic:Chat");
        app.waitForTexts(15000, "No previous chats found.");
        app.step("pic:New chat");
        app.step("@Second Neighbour");
        app.settle(2000);
        app.step("pic:Back");
        app.settle(2000);
        com.cymevo.revamp.chat.data.communicator.ChatDataHolder.INSTANCE.getGroupList().clear();
        app.step("pic:New chat");
        app.step("@Second Neighbour");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof GroupChatDetailsActivity);
    }

    /**
     * Picks an item (by its title) of the action menu of the member list's row that shows this name: an androidx popup menu,
     * shown in a window of its own, whose rows are tapped as a list's items.
     */
    private static void memberMenu(AppDriver app, String name, String item) throws Exception {
        View row = find(app.current().getWindow().getDecorView(), name);
        assertTrue(app.describe(), row != null);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(com.cymevo.R.id.imageButtonMenu).performClick();
        app.settle(300);
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = listIn(windows.get(w));
            for (int i = 0; list != null && i < list.getCount(); i++)
                if (item.equals(String.valueOf(((MenuItem) list.getItemAtPosition(i)).getTitle()))) {
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    app.settle(1000);
                    return;
                }
        }
        throw new AssertionError("no menu item " + item + " on " + app.describe());
    }


    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
