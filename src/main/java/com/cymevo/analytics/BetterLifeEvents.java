/*
 * Declares a fixed set of event kinds and a static entry point that takes an activity, one event
 * and a single custom parameter name and value.
 */
package com.cymevo.analytics;

import android.app.Activity;

public class BetterLifeEvents {

  public enum Events {
    MyComplaints, MyVehicles, MyMembers, MyFinancial, ViewComplaints, AddComplaints, NewComplaints, HamburgerMenu,
    Admin, LodhaComplexes, SwitchCommunity, Directory, PostTopic, ReplyTopic, TopicList, TopicDetail
  }

  public static void LogEvent(Activity act, Events event, String customParamName, String customParamValue) {

  }
}
