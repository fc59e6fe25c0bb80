package com.cymevo;

/** Ids of the data-binding variables of the app's layouts (0 stands for all of them). */
public class BR {
  public static final int _all = 0;

  public static final int member = 1;

  public static final int model = 2;
}
