/*
 * Hands Dagger the Application that an AppModule provides: create wraps a module, and each get
 * calls providesApplication again and throws rather than pass on a null result.
 */
package com.cymevo;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger's factory for AppModule.providesApplication (the shape the annotation processor writes
 * next to DaggerFeatureComponent).
 */
public final class AppModule_ProvidesApplicationFactory implements Factory<Application> {

    private final AppModule module;

    public AppModule_ProvidesApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        // Nothing is cached here, so every get reaches the module.
        return Preconditions.checkNotNullFromProvides(module.providesApplication());
    }

    public static AppModule_ProvidesApplicationFactory create(AppModule module) {
        return new AppModule_ProvidesApplicationFactory(module);
    }
}
