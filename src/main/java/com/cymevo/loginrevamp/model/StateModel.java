/*
 * Holds a state's code and name, both set once in the constructor and exposed only through
 * getters.
 */
package com.cymevo.loginrevamp.model;

public class StateModel {
    String state_code;
    String state_name;

    public String getState_code() {
        return this.state_code;
    }

    public String getState_name() {
        return this.state_name;
    }

    public StateModel(String state_code, String state_name) {
        this.state_code = state_code;
        this.state_name = state_name;
    }
}
