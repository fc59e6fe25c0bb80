/*
 * Top-level component contract exposing only a factory for network subcomponents.
 */
package com.cymevo;

import com.payu.payuui.ApiServices.NetworkComponent;

public interface FeatureComponent {
  NetworkComponent.Factory networkComponent();

}
