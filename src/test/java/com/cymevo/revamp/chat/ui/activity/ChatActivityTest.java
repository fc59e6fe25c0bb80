package com.cymevo.revamp.chat.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J09: the chat screen connects to the chat service with the community's application id and lists the member's chats (none
 * yet); a new chat with a neighbour opens its conversation, a sent message shows there, and the chat list then holds the
 * chat with that message; a new group opens on its conversation and lists its members.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Test
    public void newChatMessageReachesTheList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(ChatActivity.class.getName());
        app.settle(3000);
        assertFalse(app.describe(), app.texts().contains("Unable to connect. Please retry"));
        assertTrue(app.describe(), app.texts().contains("No previous chats found."));

        app.step("flBtnNewChat");
        app.step("@Second Neighbour");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof GroupChatDetailsActivity);
        app.step("editMsg=Hello neighbour");
        app.step("imgSendMsg");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Hello neighbour"));

        app.step("backLayout");
        app.settle(3000);
        assertTrue(app.describe(), app.current() instanceof ChatActivity);
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertTrue(app.describe(), app.texts().contains("Hello neighbour"));

        // A group with the neighbour: it opens on its conversation, and its profile lists both members.
        app.step("flBtnNewChat");
        app.step("llNewGroup");
        app.step("@Second Neighbour");
        app.step("exportUserList");
        app.step("editGroupName=Garden club");
        app.step("btnCreateGroup");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof GroupChatDetailsActivity);
        assertTrue(app.describe(), app.texts().contains("Garden club"));
        app.step("frameShowProfile");
        app.step("frame_list_ofMembers");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("2 group members"));
    }
}
