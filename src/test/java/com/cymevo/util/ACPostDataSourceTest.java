/*
 * Checks the offline post store. It keeps forum replies under "Forums" and new topics under
 * "TopicPost", and isData probes each by that name. Both tables are cleared first, then two
 * replies and one topic are queued, and each row is removed by its unique_id. Delete_From_db
 * reaches only the forums table, so topics must go through Delete_Topic_db.
 */
package com.cymevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J05: replies and topics written offline wait in the forums store until the sync task posts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACPostDataSourceTest {
  @Test
  public void offlinePostsWaitUntilTheSyncTaskRemovesThem() {
    Context context = RuntimeEnvironment.getApplication();
    ACPostDataSource.clear_forums_table(context);
    ACPostDataSource.clear_topics_table(context);
    assertFalse(ACPostDataSource.isData(context, "Forums"));
    // Both replies belong to topic "t1" and differ only in unique_id, which the delete calls use
    // as their key.
    for (String id : new String[] {"r1", "r2"}) {
      ContentValues reply = new ContentValues();
      reply.put("topic_id", "t1");
      reply.put("posted_msg", "Lift is down");
      reply.put("unique_id", id);
      ACPostDataSource.Insert_into_db(reply, context, "Forums");
    }
    ContentValues topic = new ContentValues();
    topic.put("group_id", "g1");
    topic.put("subject", "Water supply");
    topic.put("unique_id", "t9");
    ACPostDataSource.Insert_into_db(topic, context, "TopicPost");

    assertEquals(1, ACPostDataSource.Delete_From_db(context, "r1"));
    // Returns 0 because "t9" is held in the topic table, which Delete_From_db does not touch.
    assertEquals(0, ACPostDataSource.Delete_From_db(context, "t9"));
    assertTrue(ACPostDataSource.isData(context, "Forums"));
    // The forums table counts as empty only once its second row is gone. The topic row is still
    // present afterwards.
    assertEquals(1, ACPostDataSource.Delete_From_db(context, "r2"));
    assertFalse(ACPostDataSource.isData(context, "Forums"));
    assertTrue(ACPostDataSource.isData(context, "TopicPost"));
    assertEquals(1, ACPostDataSource.Delete_Topic_db(context, "t9"));
    assertFalse(ACPostDataSource.isData(context, "TopicPost"));
  }
}
