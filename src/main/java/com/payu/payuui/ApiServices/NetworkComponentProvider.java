/*
 * Lets whoever holds a provider obtain a NetworkComponent without knowing how it is built.
 */
package com.payu.payuui.ApiServices;

public interface NetworkComponentProvider {
    NetworkComponent provideNetworkComponent();
}
