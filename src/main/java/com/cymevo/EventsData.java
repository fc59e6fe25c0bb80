/*
 * A mutable holder for an event name and action, a JSONArray of trackers, a data string and a
 * position string. The package-private constructor limits creation to com.cymevo; event_action and
 * data have setters or fields only, no getters.
 */
package com.cymevo;

import org.json.JSONArray;

public class EventsData {
   private JSONArray trackers;
   private String event_name;
   private String event_action;
   private String data ;
   private String position ;

   /**
    * Arguments come as action then name, the reverse of the field order, so calls must not swap
    * them.
    */
   EventsData(String event_action,String event_name,JSONArray tracker,String data,String position){

       this.event_action=event_action;
       this.event_name=event_name;
       this.trackers=tracker;
       this.data=data;
       this.position=position;
   }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public JSONArray getTrackers() {
        return trackers;
    }

    public void setTrackers(JSONArray trackers) {
        this.trackers = trackers;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_action(String event_action) {
        this.event_action = event_action;
    }
}
