package com.cymevo.api;

/**
 * The acr screens' Retrofit client under its other name: see com.cymevo.network.ApiClient.
 */
public class ApiClient extends com.cymevo.network.ApiClient {
}
