/*
 * Wires a dependency-injection component that gives one Retrofit and one Application instance to
 * two payment activities. The Builder takes both modules. The constructor wraps each module's
 * factory in DoubleCheck, so each value is created on the first get and reused afterwards.
 * networkComponent() hands out a factory of subcomponents, and their inject methods read these
 * shared providers from the outer instance.
 */
package com.cymevo;

import android.app.Application;

import com.payu.payuui.Activity.PayUBaseActivity;
import com.payu.payuui.Activity.PayUBaseActivity_MembersInjector;
import com.payu.payuui.Activity.PaymentsActivity;
import com.payu.payuui.Activity.PaymentsActivity_MembersInjector;
import com.payu.payuui.ApiServices.NetworkComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerFeatureComponent implements FeatureComponent {
  /**
   * Shared by every NetworkComponentImpl this component creates, so all injected activities get
   * the same instances.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<Application> providesApplicationProvider;

  private DaggerFeatureComponent(AppModule appModuleParam, NetModule netModuleParam) {

    initialize(appModuleParam, netModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppModule appModuleParam, final NetModule netModuleParam) {
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam));

    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));

  }

  @Override
  public NetworkComponent.Factory networkComponent() {
    // Each call returns a new factory and each create() a new subcomponent, but none holds its own
    // state.
    return new NetworkComponentFactory();
  }

  private final class NetworkComponentFactory implements NetworkComponent.Factory {
    @Override
    public NetworkComponent create() {
      return new NetworkComponentImpl();
    }
  }

  private final class NetworkComponentImpl implements NetworkComponent {

    private NetworkComponentImpl() {


    }


    @Override
    public void inject(PayUBaseActivity activity) {
      injectPayUBaseActivity(activity);
    }

    @Override
    public void inject(PaymentsActivity activity) {
      injectPaymentsActivity(activity);
    }

    private PayUBaseActivity injectPayUBaseActivity(PayUBaseActivity instance) {
      // Retrofit is injected before Application; the same instance that came in is returned.
      PayUBaseActivity_MembersInjector.injectMRetrofit(instance, DaggerFeatureComponent.this.provideRetrofitProvider.get());
      PayUBaseActivity_MembersInjector.injectMApplication(instance, DaggerFeatureComponent.this.providesApplicationProvider.get());
      return instance;
    }

    private PaymentsActivity injectPaymentsActivity(PaymentsActivity instance) {
      PaymentsActivity_MembersInjector.injectMRetrofit(instance, DaggerFeatureComponent.this.provideRetrofitProvider.get());
      PaymentsActivity_MembersInjector.injectMApplication(instance, DaggerFeatureComponent.this.providesApplicationProvider.get());
      return instance;
    }
  }

  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails here, at the call, rather than later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public FeatureComponent build() {
      // Throws if either module was never set, naming the missing module class.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      return new DaggerFeatureComponent(appModule, netModule);
    }
  }
}
