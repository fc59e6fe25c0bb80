/*
 * Checks that once a store URL is saved, getHomeStoreModel builds a section headed "Home Store"
 * whose first action is SERVICES. The static context and the preference must both be set before
 * the suspend call runs.
 */
package com.cymevo.revamp.dashboard.globalNewAction.data.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cymevo.ACAndroidApplication;
import com.cymevo.revamp.utils.HelperClass;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A user with the home store link sees the home store section on the new action screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionModelProviderTest {
  @Test
  public void homeStoreSectionIsBuiltWhenTheStoreIsAllowed() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The runner's application is plain android.app.Application, so the static appContext is
    // filled by reflection with the Robolectric one.
    ReflectionHelpers.setStaticField(ACAndroidApplication.class, "appContext", context);
    HelperClass.getData(context).edit().putString("app_bottom_action_store_url", "https://store.example.com").commit();
    // runBlocking drives the Kotlin suspend function from Java: the lambda hands its continuation
    // in as the last argument and blocks until the model comes back.
    ActionModel model = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, continuation) -> ActionModelProviderKt.getHomeStoreModel(context, continuation));
    assertEquals("Home Store", model.getHeader());
    assertEquals(ActionsEnum.SERVICES, model.getActionsList().get(0).getId());
  }
}
