/*
 * Injects the activity from a component that is built lazily, at most once per activity object,
 * and backs the default ViewModel factory with Hilt's when one is available. onCreate calls inject
 * before super.onCreate. inject reaches the component through generatedComponent, and the first
 * call to generatedComponent creates the manager.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the @AndroidEntryPoint activity SelecionarEspecialidadeActivity, in the form Hilt 2.28 generates it: the
 * activity component comes from an ActivityComponentManager, and onCreate injects the activity
 * before the subclass runs.
 */
public abstract class Hilt_SelecionarEspecialidadeActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile, so the lock-free read in componentManager sees either null or a complete manager.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Serves only the one-time creation of the manager.
   */
  private final Object componentManagerLock = new Object();

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection first: fields are set before super.onCreate and before the subclass's code after
    // its super call.
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Overridable factory; componentManager calls it at most once.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected final ActivityComponentManager componentManager() {
    // Double-checked: the inner check keeps two threads that both saw null from creating two
    // managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Casts the component to this activity's injector and the activity to its subclass type, then
   * injects its members.
   */
  protected void inject() {
    ((SelecionarEspecialidadeActivity_GeneratedInjector) generatedComponent()).injectSelecionarEspecialidadeActivity(UnsafeCasts.<SelecionarEspecialidadeActivity>unsafeCast(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to the AppCompatActivity default when Hilt returns no factory.
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }
}
