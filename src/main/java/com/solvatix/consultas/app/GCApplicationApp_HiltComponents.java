/*
 * Declares the Dagger component tree that Hilt uses for the application, with ApplicationC as the
 * @Singleton root. Each builder module declares one subcomponent and binds Hilt's generic builder
 * interface to that subcomponent's Builder. Installing a builder module in a parent component is
 * what makes its child reachable: ApplicationC reaches ActivityRetainedC and ServiceC,
 * ActivityRetainedC reaches ActivityC, ActivityC reaches FragmentC and ViewC, and FragmentC
 * reaches ViewWithFragmentC. The feature modules are installed only at activity scope.
 */
package com.solvatix.consultas.app;

import com.solvatix.consultas.modules.detalhesAgendamento.DetalhesAgendamentoModule;
import com.solvatix.consultas.modules.detalhesAgendamento.GCDetalhesAgendamentoActivity_GeneratedInjector;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoActivity_GeneratedInjector;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoModule;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeActivity_GeneratedInjector;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeModule;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoActivity_GeneratedInjector;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoModule;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalActivity_GeneratedInjector;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class GCApplicationApp_HiltComponents {
  /**
   * The class is never instantiated; it only groups the nested components and modules.
   */
  private GCApplicationApp_HiltComponents() {
  }

  /**
   * Installs ActivityCBuilderModule, so an activity component can only be created as a child of a
   * retained component. Implementing ActivityComponentBuilderEntryPoint lets
   * ActivityComponentManager get that builder from this component.
   */
  @Subcomponent(
      modules = ActivityCBuilderModule.class
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Bindings from the feature modules listed here are visible only to this component and its
   * children, so a service or an application-scoped binding cannot use them.
   * FragmentCBuilderModule and ViewCBuilderModule let fragments and views attached to an activity
   * get their components from it.
   */
  @Subcomponent(
      modules = {
          DefaultViewModelFactories.ActivityModule.class,
          DetalhesAgendamentoModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          NovoAgendamentoModule.class,
          SelecionarEspecialidadeModule.class,
          SelecionarHorarioAgendamentoModule.class,
          SelecionarProfissionalModule.class
      }
  )
  public abstract static class ActivityC implements GCDetalhesAgendamentoActivity_GeneratedInjector,
      NovoAgendamentoActivity_GeneratedInjector,
      SelecionarEspecialidadeActivity_GeneratedInjector,
      SelecionarHorarioAgendamentoActivity_GeneratedInjector,
      SelecionarProfissionalActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityCBuilderModule binds this builder to ActivityComponentBuilder, and ActivityRetainedC
    // installs that module.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Inherits all activity bindings and adds fragment-level ViewModel factories.
   * ViewWithFragmentCBuilderModule makes this component the parent of views inside a fragment.
   */
  @Subcomponent(
      modules = {
          DefaultViewModelFactories.FragmentModule.class,
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules of its own, so it sees only what FragmentC and its ancestors bind.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A child of ActivityC through ViewCBuilderModule, so it sees activity bindings but not fragment
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A direct child of ApplicationC, so the activity-scoped feature modules are not visible here.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class ApplicationC implements GCApplicationApp_GeneratedInjector,
      ApplicationComponent,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Listing the subcomponent here makes ActivityRetainedC a child of whichever component installs
   * this module, and only ApplicationC does.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes the concrete builder under Hilt's generic interface, which Hilt's managers request
     * through the entry points. Without this binding the lookup has nothing to resolve.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * The same pattern one level down: ActivityRetainedC installs this module, so each activity
   * component is its child.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Installed in ActivityC; FragmentComponentManager reaches this builder through
     * FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Installed in ActivityC, matching its ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Installed in FragmentC, matching its ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Installed in ApplicationC, matching its ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
