/*
 * Wires this app's dependency-injection graph as nested components: the application component
 * hands out activity-retained and service builders, the retained component builds one activity
 * component per Activity, and that component builds fragment and view components. Only the
 * activity component supplies objects: its inject methods set the presenter field of five screens,
 * building an interactor with a new RetrofitService and passing it to a module factory method. The
 * five module instances are created together in ActivityCBuilder.build and kept in final fields,
 * so every presenter built for one activity component goes through the same module objects. Each
 * builder null-checks its Android object in the setter and refuses to build if the setter was
 * never called. The service, fragment and view components keep no state and ignore the object they
 * receive.
 */
package com.solvatix.consultas.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableSet;
import com.solvatix.consultas.data.service.RetrofitService;
import com.solvatix.consultas.modules.detalhesAgendamento.DetalhesAgendamentoInteractor;
import com.solvatix.consultas.modules.detalhesAgendamento.DetalhesAgendamentoModule;
import com.solvatix.consultas.modules.detalhesAgendamento.DetalhesAgendamentoModule_AgendamentoPresenterFactory;
import com.solvatix.consultas.modules.detalhesAgendamento.DetalhesAgendamentoPresenter;
import com.solvatix.consultas.modules.detalhesAgendamento.GCDetalhesAgendamentoActivity;
import com.solvatix.consultas.modules.detalhesAgendamento.GCDetalhesAgendamentoActivity_MembersInjector;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoActivity;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoActivity_MembersInjector;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoInteractorImpl;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoModule;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoModule_AgendamentoPresenterFactory;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoPresenter;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeActivity;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeActivity_MembersInjector;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeInteractor;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeModule;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeModule_EspecialidadeInputFactory;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeModule_EspecialidadePresenterFactory;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadePresenter;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoActivity;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoActivity_MembersInjector;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoInteractor;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoModule;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoModule_InteractorFactory;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoModule_PresenterFactory;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoPresenter;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalActivity;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalActivity_MembersInjector;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalInteractor;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalModule;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalModule_PresenterFactory;
import com.solvatix.consultas.modules.selecionarProfissional.SelecionarProfissionalPresenter;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;

import java.util.Set;

public final class DaggerGCApplicationApp_HiltComponents_ApplicationC
    extends GCApplicationApp_HiltComponents.ApplicationC {
  /**
   * Private so instances only come from Builder.build or create; the component holds no fields of
   * its own.
   */
  private DaggerGCApplicationApp_HiltComponents_ApplicationC() {
  }

  /**
   * Entry point for a caller that wants the builder step, which adds nothing here beyond build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same result as builder().build(), since no module has to be supplied first.
   */
  public static GCApplicationApp_HiltComponents.ApplicationC create() {
    return new Builder().build();
  }

  /**
   * Each call returns a new builder, and each built ActivityRetainedCImpl is stateless, so
   * separate retained components share nothing.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * Like the retained builder, a new service builder is returned per call.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Empty because GCApplicationApp declares no injected fields; the call still exists to satisfy
   * GCApplicationApp_GeneratedInjector.
   */
  @Override
  public void injectGCApplicationApp(GCApplicationApp gCApplicationApp) {
  }

  /**
   * Takes the service only so the builder can require it; no binding reads it, so nothing is
   * stored.
   */
  private final class ServiceCImpl extends GCApplicationApp_HiltComponents.ServiceC {
    private ServiceCImpl(Service service) {
    }
  }

  private final class ServiceCBuilder implements GCApplicationApp_HiltComponents.ServiceC.Builder {
    /**
     * Stays null until service() is called; build checks this.
     */
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejecting null here throws NullPointerException at the setter, pointing at the caller that
      // passed null rather than at build.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public GCApplicationApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service() was never called, so a component cannot be built
      // without its service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Has no fields and no bindings; its only job is to hand out activity component builders.
   */
  private final class ActivityRetainedCImpl extends GCApplicationApp_HiltComponents.ActivityRetainedC {
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Supplies presenters for the five scheduling screens; every getter below builds a new object
     * graph on each call, so two injections never share an interactor or RetrofitService.
     */
    private final class ActivityCImpl extends GCApplicationApp_HiltComponents.ActivityC {
      /**
       * The five module fields are set once in the constructor and reused by every factory call
       * made through this component.
       */
      private final DetalhesAgendamentoModule detalhesAgendamentoModule;

      private final NovoAgendamentoModule novoAgendamentoModule;

      private final SelecionarEspecialidadeModule selecionarEspecialidadeModule;

      private final SelecionarHorarioAgendamentoModule selecionarHorarioAgendamentoModule;

      private final SelecionarProfissionalModule selecionarProfissionalModule;

      /**
       * The activity is accepted but not stored, because no binding here depends on it.
       */
      private ActivityCImpl(DetalhesAgendamentoModule detalhesAgendamentoModuleParam,
          NovoAgendamentoModule novoAgendamentoModuleParam,
          SelecionarEspecialidadeModule selecionarEspecialidadeModuleParam,
          SelecionarHorarioAgendamentoModule selecionarHorarioAgendamentoModuleParam,
          SelecionarProfissionalModule selecionarProfissionalModuleParam, Activity activity) {
        this.detalhesAgendamentoModule = detalhesAgendamentoModuleParam;
        this.novoAgendamentoModule = novoAgendamentoModuleParam;
        this.selecionarEspecialidadeModule = selecionarEspecialidadeModuleParam;
        this.selecionarHorarioAgendamentoModule = selecionarHorarioAgendamentoModuleParam;
        this.selecionarProfissionalModule = selecionarProfissionalModuleParam;
      }

      /**
       * A new RetrofitService is created per call, so each interactor gets its own service
       * instance.
       */
      private DetalhesAgendamentoInteractor getDetalhesAgendamentoInteractor() {
        return new DetalhesAgendamentoInteractor(new RetrofitService());
      }

      private DetalhesAgendamentoPresenter getDetalhesAgendamentoPresenter() {
        // The module instance goes in as the receiver of its provider method, with the freshly
        // built interactor as argument.
        return DetalhesAgendamentoModule_AgendamentoPresenterFactory.agendamentoPresenter(detalhesAgendamentoModule, getDetalhesAgendamentoInteractor());
      }

      /**
       * Same pattern as the detail screen: new RetrofitService, then the interactor constructor.
       */
      private NovoAgendamentoInteractorImpl getNovoAgendamentoInteractorImpl() {
        return new NovoAgendamentoInteractorImpl(new RetrofitService());
      }

      private NovoAgendamentoPresenter getNovoAgendamentoPresenter() {
        return NovoAgendamentoModule_AgendamentoPresenterFactory.agendamentoPresenter(novoAgendamentoModule, getNovoAgendamentoInteractorImpl());
      }

      /**
       * The specialty screen's interactor is built directly, without a module method, like the
       * detail and new-appointment ones.
       */
      private SelecionarEspecialidadeInteractor getSelecionarEspecialidadeInteractor() {
        return new SelecionarEspecialidadeInteractor(new RetrofitService());
      }

      private SelecionarEspecialidadePresenter getSelecionarEspecialidadePresenter() {
        return SelecionarEspecialidadeModule_EspecialidadePresenterFactory.especialidadePresenter(selecionarEspecialidadeModule, getSelecionarEspecialidadeInteractor());
      }

      /**
       * Unlike the other screens, this interactor comes from a module method, which receives the
       * module and a new RetrofitService.
       */
      private SelecionarHorarioAgendamentoInteractor getSelecionarHorarioAgendamentoInteractor() {
        return SelecionarHorarioAgendamentoModule_InteractorFactory.interactor(selecionarHorarioAgendamentoModule, new RetrofitService());
      }

      /**
       * The presenter factory gets the interactor from the getter above, so one presenter call
       * builds module-supplied interactor and service together.
       */
      private SelecionarHorarioAgendamentoPresenter getSelecionarHorarioAgendamentoPresenter() {
        return SelecionarHorarioAgendamentoModule_PresenterFactory.presenter(selecionarHorarioAgendamentoModule, getSelecionarHorarioAgendamentoInteractor());
      }

      /**
       * Built directly from a new RetrofitService, not through the module.
       */
      private SelecionarProfissionalInteractor getSelecionarProfissionalInteractor() {
        return new SelecionarProfissionalInteractor(new RetrofitService());
      }

      /**
       * Feeds the module and a new interactor into the module's presenter method.
       */
      private SelecionarProfissionalPresenter getSelecionarProfissionalPresenter() {
        return SelecionarProfissionalModule_PresenterFactory.presenter(selecionarProfissionalModule, getSelecionarProfissionalInteractor());
      }

      /**
       * Each public inject method forwards to a private variant that performs the field writes and
       * returns the instance; the return value is dropped here.
       */
      @Override
      public void injectGCDetalhesAgendamentoActivity(
          GCDetalhesAgendamentoActivity gCDetalhesAgendamentoActivity) {
        injectGCDetalhesAgendamentoActivity2(gCDetalhesAgendamentoActivity);
      }

      @Override
      public void injectNovoAgendamentoActivity(NovoAgendamentoActivity novoAgendamentoActivity) {
        injectNovoAgendamentoActivity2(novoAgendamentoActivity);
      }

      @Override
      public void injectSelecionarEspecialidadeActivity(
          SelecionarEspecialidadeActivity selecionarEspecialidadeActivity) {
        injectSelecionarEspecialidadeActivity2(selecionarEspecialidadeActivity);
      }

      @Override
      public void injectSelecionarHorarioAgendamentoActivity(
          SelecionarHorarioAgendamentoActivity selecionarHorarioAgendamentoActivity) {
        injectSelecionarHorarioAgendamentoActivity2(selecionarHorarioAgendamentoActivity);
      }

      @Override
      public void injectSelecionarProfissionalActivity(
          SelecionarProfissionalActivity selecionarProfissionalActivity) {
        injectSelecionarProfissionalActivity2(selecionarProfissionalActivity);
      }

      /**
       * Empty set because no ViewModel factory is bound in this graph.
       */
      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        return ImmutableSet.of();
      }

      /**
       * Each call returns a new fragment builder tied to this activity component.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      /**
       * New view builder per call; views get no bindings.
       */
      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      /**
       * Sets only the presenter field, using a presenter built on this call.
       */
      private GCDetalhesAgendamentoActivity injectGCDetalhesAgendamentoActivity2(
          GCDetalhesAgendamentoActivity instance) {
        GCDetalhesAgendamentoActivity_MembersInjector.injectPresenter(instance, getDetalhesAgendamentoPresenter());
        return instance;
      }

      /**
       * Same as the detail screen: one presenter field, filled from a new presenter.
       */
      private NovoAgendamentoActivity injectNovoAgendamentoActivity2(NovoAgendamentoActivity instance) {
        NovoAgendamentoActivity_MembersInjector.injectPresenter(instance, getNovoAgendamentoPresenter());
        return instance;
      }

      /**
       * Sets two fields, the presenter first and then the specialty input.
       */
      private SelecionarEspecialidadeActivity injectSelecionarEspecialidadeActivity2(
          SelecionarEspecialidadeActivity instance) {
        SelecionarEspecialidadeActivity_MembersInjector.injectPresenter(instance, getSelecionarEspecialidadePresenter());
        // The input value comes straight from the module instance this component holds, with no
        // other dependency.
        SelecionarEspecialidadeActivity_MembersInjector.injectEspecialidadeInput(instance, SelecionarEspecialidadeModule_EspecialidadeInputFactory.especialidadeInput(selecionarEspecialidadeModule));
        return instance;
      }

      private SelecionarHorarioAgendamentoActivity injectSelecionarHorarioAgendamentoActivity2(
          SelecionarHorarioAgendamentoActivity instance) {
        // The presenter here reaches the network layer through the module-built interactor.
        SelecionarHorarioAgendamentoActivity_MembersInjector.injectPresenter(instance, getSelecionarHorarioAgendamentoPresenter());
        return instance;
      }

      private SelecionarProfissionalActivity injectSelecionarProfissionalActivity2(
          SelecionarProfissionalActivity instance) {
        // One presenter field, built fresh on each injection.
        SelecionarProfissionalActivity_MembersInjector.injectPresenter(instance, getSelecionarProfissionalPresenter());
        return instance;
      }

      /**
       * Keeps no reference to the view; the component exists only to satisfy the interface.
       */
      private final class ViewCImpl extends GCApplicationApp_HiltComponents.ViewC {
        private ViewCImpl(View view) {
        }
      }

      private final class ViewCBuilder implements GCApplicationApp_HiltComponents.ViewC.Builder {
        /**
         * Null until view() is set; build refuses to proceed otherwise.
         */
        private View view;

        @Override
        public ViewCBuilder view(View view) {
          // Null is rejected immediately with NullPointerException.
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public GCApplicationApp_HiltComponents.ViewC build() {
          // Throws IllegalStateException if view() was never called.
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      /**
       * The fragment is accepted but unused; the component supplies no objects.
       */
      private final class FragmentCImpl extends GCApplicationApp_HiltComponents.FragmentC {
        private FragmentCImpl(Fragment fragment) {
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          // No fragment-level ViewModel factories are bound, so the set is empty.
          return ImmutableSet.of();
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // Views inside a fragment get their own builder, created new on each call.
          return new ViewWithFragmentCBuilder();
        }

        /**
         * Holds nothing; the view argument is only required by the builder contract.
         */
        private final class ViewWithFragmentCImpl extends GCApplicationApp_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View view) {
          }
        }

        private final class ViewWithFragmentCBuilder implements GCApplicationApp_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          /**
           * Stores the view after rejecting null, so build can verify it was given.
           */
          @Override
          public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public GCApplicationApp_HiltComponents.ViewWithFragmentC build() {
            // Fails with IllegalStateException when view() was skipped.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }
      }

      /**
       * Builds fragment components nested under this activity component.
       */
      private final class FragmentCBuilder implements GCApplicationApp_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          // A null fragment fails here with NullPointerException rather than later.
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public GCApplicationApp_HiltComponents.FragmentC build() {
          // Throws IllegalStateException if fragment() was never called.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }
    }

    /**
     * Creates the activity component; a new builder is returned for each activity.
     */
    private final class ActivityCBuilder implements GCApplicationApp_HiltComponents.ActivityC.Builder {
      private Activity activity;

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // Null is rejected at once, so build never sees a null activity set through this method.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public GCApplicationApp_HiltComponents.ActivityC build() {
        // Guards against calling build without activity().
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        // Fresh module instances per activity component, so module objects are never shared
        // between activities.
        return new ActivityCImpl(new DetalhesAgendamentoModule(), new NovoAgendamentoModule(),
            new SelecionarEspecialidadeModule(), new SelecionarHorarioAgendamentoModule(),
            new SelecionarProfissionalModule(), activity);
      }
    }
  }

  /**
   * Needs no input; each build returns a new stateless retained component.
   */
  private final class ActivityRetainedCBuilder implements GCApplicationApp_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public GCApplicationApp_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Only reachable through builder() because its constructor is private.
   */
  public static final class Builder {
    private Builder() {
    }

    /**
     * Kept for callers that still pass the context module; it null-checks the argument and then
     * discards it, since no binding here needs the application context.
     */
    @Deprecated
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Each call returns a new component; since components hold no state, separate ones behave the
     * same.
     */
    public GCApplicationApp_HiltComponents.ApplicationC build() {
      return new DaggerGCApplicationApp_HiltComponents_ApplicationC();
    }
  }
}
