/*
 * Hands Dagger the Retrofit that a NetModule provides: create wraps a module, and each get calls
 * provideRetrofit again and throws rather than pass on a null.
 */
package com.cymevo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Dagger's factory for NetModule.provideRetrofit (the shape the annotation processor writes next
 * to DaggerFeatureComponent).
 */
public final class NetModule_ProvideRetrofitFactory implements Factory<Retrofit> {

    private final NetModule module;

    public NetModule_ProvideRetrofitFactory(NetModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        // No instance is kept here; every get reaches the module.
        return Preconditions.checkNotNullFromProvides(module.provideRetrofit());
    }

    public static NetModule_ProvideRetrofitFactory create(NetModule module) {
        return new NetModule_ProvideRetrofitFactory(module);
    }
}
