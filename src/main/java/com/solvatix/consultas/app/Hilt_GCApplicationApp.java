/*
 * Gives the application its dependency-injection root: a component manager builds the application
 * component once, on first request, with the application as its context module. onCreate fetches
 * that component through generatedComponent and injects the subclass before Application.onCreate
 * runs, so the subclass's own onCreate code finds its fields set.
 */
package com.solvatix.consultas.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the @HiltAndroidApp application, in the form Hilt 2.28 generates it: it owns the root
 * component, built once from DaggerGCApplicationApp_HiltComponents_ApplicationC, and injects the
 * application in onCreate.
 */
public abstract class Hilt_GCApplicationApp extends Application implements GeneratedComponentManager<Object> {
  /**
   * The supplier runs only when the manager first needs the component, not at construction.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // Passing this hands the application to the graph as its application Context.
      return DaggerGCApplicationApp_HiltComponents_ApplicationC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_GCApplicationApp.this))
          .build();
    }
  });

  /**
   * Final, so subclasses can read the manager but not swap it.
   */
  protected final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Subclasses overriding onCreate must call this, or their fields stay unset.
   */
  @CallSuper
  @Override
  public void onCreate() {
    ((GCApplicationApp_GeneratedInjector) generatedComponent()).injectGCApplicationApp(UnsafeCasts.<GCApplicationApp>unsafeCast(this));
    // Runs after injection, so subclass code placed after its super call sees injected fields.
    super.onCreate();
  }
}
