package com.cymevo.acr.features.survey.model;

/**
 * Which swipes the survey pager lets through: both ways, only towards the next card (left), only
 * back (right), or none.
 */
public enum SwipeDirection {
    all, left, right, none
}
