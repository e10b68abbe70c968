/*
 * Builds and holds the app-wide object graph. A Builder collects the Application, fills in six
 * default modules and calls the private constructor, whose initialize wires cached providers for
 * networking, resources, system services and storage. The getters hand out those shared objects,
 * and injectApplication gives the application a dispatcher keyed by five activity classes. When
 * one of those activities is injected, a new per-activity builder is seeded with it and builds a
 * subcomponent. That subcomponent layers its own api, repository and view model providers on the
 * app-level ones and sets a ViewModelFactory on the activity, except for the home activity, which
 * gets only a fragment dispatcher. The home and dashboard subcomponents nest fragment builders
 * that repeat this pattern, so every nested class reads the outer provider fields, and those
 * fields must be assigned before any injection happens.
 */
package app.di.component;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.ta.ak.caltario.activity.ApplicationInjector;
import com.ta.ak.caltario.activity.HomeActivityInjector;
import com.ta.ak.caltario.activity.InjectingApplication;
import com.ta.ak.caltario.activity.CaltaRioHomeActivity;
import com.ta.ak.caltario.activity.addpost.AddPostPresenter;
import com.ta.ak.caltario.activity.balance.BalanceApi;
import com.ta.ak.caltario.activity.balance.BalanceComponent;
import com.ta.ak.caltario.activity.balance.BalanceFragment;
import com.ta.ak.caltario.activity.balance.BalanceMembersInjector;
import com.ta.ak.caltario.activity.balance.BalanceModuleProvideBalanceApiFactory;
import com.ta.ak.caltario.activity.balance.BalanceModuleProvideBalanceRepositoryFactory;
import com.ta.ak.caltario.activity.balance.BalanceRepository;
import com.ta.ak.caltario.activity.balance.BalanceRepositoryFactory;
import com.ta.ak.caltario.activity.balance.BalanceViewModel;
import com.ta.ak.caltario.activity.balance.BalanceViewModelFactory;
import com.ta.ak.caltario.activity.category.ActivityCategoryDetails;
import com.ta.ak.caltario.activity.category.CategoryMembersInjector;
import com.ta.ak.caltario.activity.category.CategoryViewModel;
import com.ta.ak.caltario.activity.category.CategoryViewModelFactory;
import com.ta.caltario.activity.dashboard.DashboardActivity;
import com.ta.caltario.activity.dashboard.DashboardApi;
import com.ta.caltario.activity.dashboard.DashboardApiFactory;
import com.ta.caltario.activity.dashboard.DashboardComponent;
import com.ta.caltario.activity.dashboard.DashboardFragment;
import com.ta.caltario.activity.dashboard.DashboardFragmentInjector;
import com.ta.caltario.activity.dashboard.DashboardInteractorFactory;
import com.ta.caltario.activity.dashboard.DashboardModule;
import com.ta.caltario.activity.dashboard.DashboardRepository;
import com.ta.caltario.activity.dashboard.DashboardViewModel;
import com.ta.caltario.activity.dashboard.feed.ActivityFeedFragmentInjector;
import com.ta.caltario.activity.dashboard.feed.ActivityFeedFragmentMembersInjector;
import com.ta.caltario.activity.dashboard.feed.ActivityFeedViewModel;
import com.ta.caltario.activity.dashboard.feed.FeedApi;
import com.ta.caltario.activity.dashboard.feed.FeedChildFragment;
import com.ta.caltario.activity.dashboard.feed.FeedFragment;
import com.ta.caltario.activity.dashboard.feed.FeedFragmentInjector;
import com.ta.caltario.activity.dashboard.feed.FeedFragmentMembersInjector;
import com.ta.caltario.activity.dashboard.feed.FeedModule;
import com.ta.caltario.activity.dashboard.feed.FeedRepository;
import com.ta.caltario.activity.dashboard.feed.FeedViewModelFactory;
import com.ta.caltario.activity.dashboard.feed.ProvideFeedApiFactory;
import com.ta.caltario.activity.dashboard.feed.ProvideFeedRepositoryFactory;
import com.ta.ak.caltario.activity.dashboard.homebrowse.DashboardViewModelFactory;
import com.ta.ak.caltario.activity.dashboard.homebrowse.DashboardViewModelSubcomponent;
import com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseViewModel;
import com.ta.ak.caltario.activity.dashboard.search.DashboardActivityInjector;
import com.ta.ak.caltario.activity.dashboard.search.DashboardPresenterFactory;
import com.ta.ak.caltario.activity.dashboard.search.DashboardPresenterSubcomponent;
import com.ta.ak.caltario.activity.dashboard.search.SearchPostsFragment;
import com.ta.ak.caltario.activity.dashboard.search.SearchViewModel;
import com.ta.ak.caltario.activity.follower.FollowerApi;
import com.ta.ak.caltario.activity.follower.FollowerApiFactory;
import com.ta.ak.caltario.activity.follower.FollowerApiProvider;
import com.ta.ak.caltario.activity.follower.FollowerListInjector;
import com.ta.ak.caltario.activity.follower.FollowerViewModel;
import com.ta.ak.caltario.activity.follower.FollowerViewModelFactory;
import com.ta.ak.caltario.activity.follower.UserFollowerListActivity;
import com.ta.ak.caltario.activity.profile.ProfileApi;
import com.ta.ak.caltario.activity.profile.ProfileApiFactory;
import com.ta.ak.caltario.activity.profile.ProfileFactory;
import com.ta.ak.caltario.activity.profile.ProfileFragment;
import com.ta.ak.caltario.activity.profile.ProfileInjector;
import com.ta.ak.caltario.activity.profile.ProfileRepository;
import com.ta.ak.caltario.activity.profile.ProfileRepositoryFactory;
import com.ta.ak.caltario.activity.profile.ProfileViewModel;
import com.ta.ak.caltario.activity.profile.ProfileViewModelFactory;
import com.ta.ak.caltario.activity.profile.ViewModelFactoryInjector;
import com.ta.ak.caltario.activity.shippingdetails.ActivityShippingDetails;
import com.ta.ak.caltario.activity.shippingdetails.ShippingApi;
import com.ta.ak.caltario.activity.shippingdetails.ShippingApiFactory;
import com.ta.ak.caltario.activity.shippingdetails.ShippingDetailViewModel;
import com.ta.ak.caltario.activity.shippingdetails.ShippingDetailsInjector;
import com.ta.ak.caltario.activity.shippingdetails.ShippingModule;
import com.ta.ak.caltario.activity.shippingdetails.ShippingPresenterFactory;
import com.ta.ak.caltario.activity.shippingdetails.ShippingRepository;
import com.ta.ak.caltario.activity.shippingdetails.ShippingRepositoryFactory;
import com.ta.ak.caltario.activity.signup.phone.OtpEventSubscriber;
import com.caltario.homebrowse.HomeBrowseApi;
import com.caltario.homebrowse.HomeBrowseApi_Factory;
import com.caltario.homebrowse.HomeBrowseContract;
import com.caltario.homebrowse.HomeBrowseFragment;
import com.caltario.homebrowse.HomeBrowseModule;
import com.caltario.homebrowse.HomeBrowseNewViewModel;
import com.caltario.homebrowse.HomeBrowseRepository;
import com.caltario.homebrowse.HomeBrowseRepository_Factory;
import com.caltario.homebrowse.HomeBrowseViewModelFactories;
import com.caltario.homebrowse.HomeBrowseViewModel_Factory;
import com.ta.caltario.network.retrofit.client.CaltarioClient;

import java.util.Collections;
import java.util.Map;

import com.algolia.search.saas.Client;
import app.activitycallback.CategoryDetailsCallback;
import app.activitycallback.DashboardCallback;
import app.activitycallback.FollowerListCallback;
import app.activitycallback.HomeCallback;
import app.activitycallback.ShippingDetailsCallback;
import app.activitycallback.ViewModelFactory;
import app.loader.DefaultImageConfig;
import app.util.ChatDatabase;
import app.di.provider.AlgoliaClientFactory;
import app.di.provider.AppModule;
import app.di.provider.AssetManagerFactory;
import app.di.provider.CallAdapterFactoryFactory;
import app.di.provider.ConnectivityHelperFactory;
import app.di.provider.ConverterFactoryFactory;
import app.di.provider.CoroutineScopeFactory;
import app.di.provider.DatabaseFactory;
import app.di.provider.DisplayMetricsFactory;
import app.di.provider.EditorFactory;
import app.di.provider.GsonFactory;
import app.di.provider.HttpClientFactory;
import app.di.provider.InputMethodManagerFactory;
import app.di.provider.LayoutInflaterFactory;
import app.di.provider.CaltarioClientFactory;
import app.di.provider.NetworkModule;
import app.di.provider.PackageManagerFactory;
import app.di.provider.PreferencesFactory;
import app.di.provider.ResourceModule;
import app.di.provider.ResourcesFactory;
import app.di.provider.RetrofitFactory;
import app.di.provider.SessionFactory;
import app.di.provider.StorageModule;
import app.di.provider.SystemServiceModule;
import app.di.provider.ThreadSchedulerFactory;
import app.di.provider.WindowManagerFactory;
import app.notify.NotificationChannelHelper;
import app.listener.Listener;
import k.o.a.a.error.ErrorMessageMapper;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Every nested class except Builder is non-static. This lets the subcomponents read the outer
 * provider fields and call the outer helper methods without passing them in.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each provider field below is assigned once, inside initialize during construction, and is
     * only read afterwards, by the getters and by the subcomponents through
     * DaggerAppComponent.this.
     */
    private Provider<Application> applicationProvider;
    private Provider<CaltarioClient> caltarioClientProvider;
    private Provider<Gson> gsonProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<SharedPreferences.Editor> sharedPreferencesEditorProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    /**
     * Algolia search Client, built once in initialize from the cached Resources provider and
     * returned by getAlgoliaClient.
     */
    private Provider<Client> dataSourceProvider;
    /**
     * Holds the CoroutineDispatcher from CoroutineScopeFactory and the app module. It is not
     * cached, and it is passed to every view model provider in this component and its
     * subcomponents.
     */
    private Provider<CoroutineDispatcher> shippingViewModelProvider;
    private Provider<Resources> resourcesProvider;
    /**
     * HomeBrowseApi provider, not cached. It feeds both the HomeBrowseRepository provider and the
     * home-browse and category view model providers.
     */
    private Provider<HomeBrowseApi> homeBrowseRepositoryProvider;
    private Provider<LayoutInflater> layoutInflaterProvider;
    private Provider<InputMethodManager> inputMethodManagerProvider;
    private Provider<PackageManager> packageManagerProvider;
    /**
     * Holds the DefaultImageConfig that getUserSession returns. SessionFactory builds it once from
     * the network module and the application.
     */
    private Provider<DefaultImageConfig> networkMonitorProvider;
    /**
     * HomeBrowseNewViewModel provider. It is the single entry of this class's own view model map
     * and is also put into the follower, shipping, dashboard and category maps, so every
     * ViewModelFactory built here can create that view model.
     */
    private Provider<HomeBrowseNewViewModel> homeBrowseViewModelProvider;
    private Provider<WindowManager> windowManagerProvider;
    private Provider<DisplayMetrics> displayMetricsProvider;
    /**
     * ChatDatabase built once by DatabaseFactory from the storage module and the application, and
     * returned by getDatabase.
     */
    private Provider<ChatDatabase> sessionManagerProvider;
    /**
     * Listener from CallAdapterFactoryFactory, not cached. It is passed to the home-browse,
     * shipping-detail and category view model providers.
     */
    private Provider<Listener> viewModelFactoryProvider;
    private Provider<AssetManager> assetManagerProvider;
    /**
     * NotificationChannelHelper built once by ConnectivityHelperFactory and returned by
     * getConnectivityHelper.
     */
    private Provider<NotificationChannelHelper> appExecutorProvider;
    /**
     * RxJava Scheduler built once by ThreadSchedulerFactory and returned by getThreadScheduler.
     */
    private Provider<Scheduler> eventBusProvider;
    /**
     * One builder provider per activity class. These are the values of activityInjectorMap and are
     * copied into the home and dashboard fragment maps, and each get() yields a new, unseeded
     * builder.
     */
    private Provider<HomeCallback.HomeBase> homeActivityBuilderProvider;
    private Provider<FollowerListCallback.FollowerListBase> followerActivityBuilderProvider;
    private Provider<ShippingDetailsCallback.ShippingDetailsBase> shippingActivityBuilderProvider;
    private Provider<DashboardCallback.DashboardBase> dashboardActivityBuilderProvider;
    private Provider<CategoryDetailsCallback.CategoryDetailsBase> categoryActivityBuilderProvider;
    /**
     * ErrorMessageMapper provider from ConverterFactoryFactory and the Gson provider. It is the
     * last argument of every repository provider, both the app-level one and those in the shipping
     * and dashboard subcomponents.
     */
    private Provider<ErrorMessageMapper> dashboardViewModelInjector;
    /**
     * HomeBrowseRepository provider, built from the HomeBrowseApi provider and the error mapper.
     * The home-browse and category view model providers both use it.
     */
    private Provider<HomeBrowseRepository> homeBrowseViewModelInjector;
    /**
     * Kept as a plain field so getApplication returns the builder's instance directly, without
     * going through applicationProvider.
     */
    private final Application application;
    /**
     * Only reached through Builder.build. By then absent modules have been replaced with new ones
     * and a missing application has already been rejected, so none of these arguments is null.
     */
    private DaggerAppComponent(
            NetworkModule networkModule, ResourceModule resourceModule,
            SystemServiceModule systemServiceModule, StorageModule storageModule,
            HomeBrowseModule homeBrowseModule, AppModule appModule, Application applicationParam) {

        this.application = applicationParam;
        // initialize runs inside the constructor, so all provider fields are set before the caller
        // of build() receives the component and before any subcomponent can read them.
        initialize(networkModule, resourceModule, systemServiceModule, storageModule, homeBrowseModule, appModule, applicationParam);

    }
    /**
     * Each call returns a new Builder. This is the only way to obtain an instance, since the
     * constructor is private.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new ViewModelFactory over a one-entry map on each call. The home subcomponent's
     * HomeBrowseContractImpl resolves viewModelFactory() to this method because
     * HomeSubcomponentImpl declares none of its own.
     */
    private ViewModelFactory viewModelFactory(){
        return new ViewModelFactory(viewModelInjectorMap());
    }

    /**
     * Creates a new dispatcher on each call from the five activity builder providers and an empty
     * string-keyed map. Calling inject on it with an object whose class is not one of those five
     * keys fails with IllegalArgumentException.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
    }

    /**
     * Provider<HomeCallback.HomeBase> is not a subtype of Provider<AndroidInjector.Factory<?>>
     * because generics are invariant. The raw Provider cast lets each typed builder provider into
     * the map through an unchecked conversion. The size hint 5 equals the entry count.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5)
                .put(CaltaRioHomeActivity.class, (Provider) homeActivityBuilderProvider)
                .put(UserFollowerListActivity.class, (Provider) followerActivityBuilderProvider)
                .put(ActivityShippingDetails.class, (Provider) shippingActivityBuilderProvider)
                .put(DashboardActivity.class, (Provider) dashboardActivityBuilderProvider)
                .put(ActivityCategoryDetails.class, (Provider) categoryActivityBuilderProvider)
                .build();
    }

    /**
     * Collections.singletonMap gives an immutable one-entry map keyed by
     * HomeBrowseNewViewModel.class, with the raw cast bridging the provider's generic type as in
     * activityInjectorMap.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelInjectorMap() {
        return Collections
                .<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(HomeBrowseNewViewModel.class, (Provider) homeBrowseViewModelProvider);
    }

    /**
     * Assignment order matters here. Each create call receives the current value of the provider
     * fields it is given, so a field passed before it is assigned would stay null inside that
     * factory. For example, windowManagerProvider has to come before displayMetricsProvider,
     * sharedPreferencesProvider before sharedPreferencesEditorProvider, and caltarioClientProvider,
     * okHttpClientProvider and gsonProvider before retrofitProvider.
     */
    private void initialize(
            NetworkModule networkModuleParam, ResourceModule resourceModuleParam,
            SystemServiceModule systemServiceModuleParam, StorageModule storageModuleParam,
            HomeBrowseModule homeBrowseModuleParam, AppModule appModuleParam, Application applicationParam) {
        // InstanceFactory hands back the same Application on every get(). The resource,
        // system-service, storage and session factories below derive their objects from it.
        this.applicationProvider = InstanceFactory.create((Application) applicationParam);
        // DoubleCheck.provider runs the wrapped factory at most once and returns the cached value
        // afterwards. Each object built this way is therefore shared by the getters and by all
        // subcomponents for the life of this component.
        this.networkMonitorProvider = DoubleCheck.provider(SessionFactory.create(networkModuleParam, applicationProvider));
        // Because caltarioClientProvider is cached, any CaltarioClient that the OkHttp and
        // Retrofit factories draw from it is the same object that getCaltarioClient returns.
        this.caltarioClientProvider = DoubleCheck.provider(CaltarioClientFactory.create(networkModuleParam));
        this.okHttpClientProvider = DoubleCheck.provider(HttpClientFactory.create(networkModuleParam, caltarioClientProvider));
        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(networkModuleParam));
        this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModuleParam, caltarioClientProvider, okHttpClientProvider, gsonProvider));
        this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(resourceModuleParam, applicationProvider));
        this.assetManagerProvider = DoubleCheck.provider(AssetManagerFactory.create(resourceModuleParam, applicationProvider));
        this.layoutInflaterProvider = DoubleCheck.provider(LayoutInflaterFactory.create(systemServiceModuleParam, applicationProvider));
        this.inputMethodManagerProvider = DoubleCheck.provider(InputMethodManagerFactory.create(systemServiceModuleParam, applicationProvider));
        this.windowManagerProvider = DoubleCheck.provider(WindowManagerFactory.create(systemServiceModuleParam, applicationProvider));
        this.displayMetricsProvider = DoubleCheck.provider(DisplayMetricsFactory.create(systemServiceModuleParam, windowManagerProvider));
        this.sharedPreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(storageModuleParam, applicationProvider));
        this.sharedPreferencesEditorProvider = DoubleCheck.provider(EditorFactory.create(storageModuleParam, sharedPreferencesProvider));
        this.packageManagerProvider = DoubleCheck.provider(PackageManagerFactory.create(systemServiceModuleParam, applicationProvider));
        this.sessionManagerProvider = DoubleCheck.provider(DatabaseFactory.create(storageModuleParam, applicationProvider));
        // The Algolia client is derived from Resources rather than from the Application, so
        // resourcesProvider has to be assigned before this statement.
        this.dataSourceProvider = DoubleCheck.provider(AlgoliaClientFactory.create(networkModuleParam, resourcesProvider));
        this.appExecutorProvider = DoubleCheck.provider(ConnectivityHelperFactory.create(systemServiceModuleParam, applicationProvider));
        this.eventBusProvider = DoubleCheck.provider(ThreadSchedulerFactory.create(networkModuleParam));
        // These builder providers are anonymous classes with no caching. Each get() makes a new
        // builder, so two activities injected one after another never share a seeded activity
        // field.
        this.homeActivityBuilderProvider = new Provider<HomeCallback.HomeBase>() {
            @Override  public HomeCallback.HomeBase get() {
                return new HomeSubcomponentBuilder();
            }
        };
        this.followerActivityBuilderProvider = new Provider<FollowerListCallback.FollowerListBase>() {
            @Override  public FollowerListCallback.FollowerListBase get() {
                return new FollowerSubcomponentBuilder();
            }
        };
        this.shippingActivityBuilderProvider = new Provider<ShippingDetailsCallback.ShippingDetailsBase>() {
            @Override  public ShippingDetailsCallback.ShippingDetailsBase get() {
                return new ShippingDetailsSubcomponentBuilder();
            }
        };
        this.dashboardActivityBuilderProvider = new Provider<DashboardCallback.DashboardBase>() {
            @Override  public DashboardCallback.DashboardBase get() {
                return new DashboardSubcomponentBuilder();
            }
        };
        this.categoryActivityBuilderProvider = new Provider<CategoryDetailsCallback.CategoryDetailsBase>() {
            @Override  public CategoryDetailsCallback.CategoryDetailsBase get() {
                return new CategoryDetailsSubcomponentBuilder();
            }
        };

        // The providers below are not scoped: every get() builds a new instance.
        this.homeBrowseRepositoryProvider = HomeBrowseApi_Factory.create(homeBrowseModuleParam,
                DaggerAppComponent.this.caltarioClientProvider,
                DaggerAppComponent.this.gsonProvider,
                DaggerAppComponent.this.okHttpClientProvider);
        this.dashboardViewModelInjector = ConverterFactoryFactory.create(
                networkModuleParam, gsonProvider);
        this.homeBrowseViewModelInjector = HomeBrowseRepository_Factory.create(
                homeBrowseModuleParam,homeBrowseRepositoryProvider, dashboardViewModelInjector);
        this.viewModelFactoryProvider = CallAdapterFactoryFactory.create(networkModuleParam);
        this.shippingViewModelProvider = CoroutineScopeFactory.create(appModuleParam);
        // homeBrowseViewModelProvider takes all four unscoped providers assigned just above, so it
        // has to remain after them. CategoryViewModelFactory in the category subcomponent is wired
        // with the same four inputs.
        this.homeBrowseViewModelProvider = HomeBrowseViewModel_Factory.create(homeBrowseRepositoryProvider,
                homeBrowseViewModelInjector, viewModelFactoryProvider,shippingViewModelProvider);
    }

    /**
     * Gives the application a newly built activity dispatcher over the five activity builder
     * providers. It is reached only through injectActivity.
     */
    private void injectApplication(InjectingApplication instance) {
        ApplicationInjector.setActivityInjector(instance, activityInjector());
    }

    /**
     * Every getter except getApplication reads a DoubleCheck-wrapped provider, so repeated calls
     * return one instance. The first call builds it; for example, the first getRetrofit call may
     * also build the client, OkHttpClient and Gson it was wired with.
     */
    @Override
    public CaltarioClient getCaltarioClient() {
        return caltarioClientProvider.get();
    }

    @Override
    public AssetManager getAssetManager() {
        return assetManagerProvider.get();
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // The DisplayMetrics are wired from the cached WindowManager provider, not directly from
        // the application.
        return displayMetricsProvider.get();
    }

    @Override
    public Scheduler getThreadScheduler() {
        return eventBusProvider.get();
    }

    @Override
    public SharedPreferences.Editor getPreferencesEditor() {
        // The editor is wired from the same cached sharedPreferencesProvider that
        // getSharedPreferences reads.
        return sharedPreferencesEditorProvider.get();
    }

    @Override
    public InputMethodManager getInputMethodManager() {
        return inputMethodManagerProvider.get();
    }

    @Override
    public Retrofit getRetrofit() {
        return retrofitProvider.get();
    }

    /**
     * Returns the NotificationChannelHelper held in appExecutorProvider.
     */
    @Override
    public NotificationChannelHelper getConnectivityHelper() {
        return appExecutorProvider.get();
    }

    @Override
    public Client getAlgoliaClient() {
        return dataSourceProvider.get();
    }

    @Override
    public Application getApplication() {
        // Returns the builder's application directly. applicationProvider wraps the same object,
        // so both paths give one instance.
        return application;
    }

    @Override
    public ChatDatabase getDatabase() {
        return sessionManagerProvider.get();
    }

    /**
     * Returns the DefaultImageConfig held in networkMonitorProvider.
     */
    @Override
    public DefaultImageConfig getUserSession() {
        return networkMonitorProvider.get();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return layoutInflaterProvider.get();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return okHttpClientProvider.get();
    }

    @Override
    public Resources getResources() {
        return resourcesProvider.get();
    }

    /**
     * Takes the application itself, not an activity, and installs its activity dispatcher through
     * injectApplication. Until this runs, the application holds no dispatcher from this component
     * for the five activity classes.
     */
    @Override
    public void injectActivity(InjectingApplication injectingApplication) {
        injectApplication(injectingApplication);
    }

    @Override
    public PackageManager getPackageManager() {
        return packageManagerProvider.get();
    }

    @Override
    public void injectAddPost(AddPostPresenter postsPresenter) {

    }

    @Override
    public Gson getGson() {
        return gsonProvider.get();
    }

    @Override
    public void injectPhoneSignup(OtpEventSubscriber otpEventSubscriber) {

    }

    /**
     * Collects the home activity and then creates the home subcomponent for it. build() requires that
     * seedInstance() was called first with the activity.
     */
    private final class HomeSubcomponentBuilder extends HomeCallback.HomeBase {
        /**
         * seedInstance overwrites this field, so a builder seeded twice builds for the last
         * activity it was given.
         */
        private CaltaRioHomeActivity activity;

        @Override
        public HomeCallback build() {
            // Throws IllegalStateException if seedInstance never stored an activity.
            Preconditions.checkBuilderRequirement(activity, CaltaRioHomeActivity.class);
            return new HomeSubcomponentImpl(activity);
        }

        @Override
        public void seedInstance(CaltaRioHomeActivity instance) {
            // A null activity throws NullPointerException here, before the field changes, so an
            // earlier seed stays in place.
            Preconditions.checkNotNull(instance);
            this.activity = (CaltaRioHomeActivity) instance;
        }
    }

    /**
     * Subcomponent for one home activity. It adds a builder for the com.caltario.homebrowse
     * HomeBrowseFragment to the five activity builders and injects only a fragment dispatcher into
     * the activity.
     */
    private final class HomeSubcomponentImpl implements HomeCallback {
        private Provider<HomeBrowseContract.Base> homeBrowseContractBuilderProvider;

        private HomeSubcomponentImpl(CaltaRioHomeActivity caltaRioHomeActivity) {
                // initialize has to finish before fragmentInjector runs, because the fragment map
                // reads homeBrowseContractBuilderProvider.
                initialize(caltaRioHomeActivity);

        }
        /**
         * The map comes from this subcomponent's own activityInjectorMap, which shadows the outer
         * method of the same name, so the HomeBrowseFragment key is included. A new dispatcher is
         * made per injected activity.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(activityInjectorMap(), Collections.emptyMap());
        }

        /**
         * Six entries: the five outer activity builders plus the HomeBrowseFragment builder, which
         * is the one fragment class keyed here.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
                    .put(CaltaRioHomeActivity.class, (Provider) DaggerAppComponent.this.homeActivityBuilderProvider)
                    .put(UserFollowerListActivity.class, (Provider) DaggerAppComponent.this.followerActivityBuilderProvider)
                    .put(ActivityShippingDetails.class, (Provider) DaggerAppComponent.this.shippingActivityBuilderProvider)
                    .put(DashboardActivity.class, (Provider) DaggerAppComponent.this.dashboardActivityBuilderProvider)
                    .put(ActivityCategoryDetails.class, (Provider) DaggerAppComponent.this.categoryActivityBuilderProvider)
                    .put(HomeBrowseFragment.class, (Provider) homeBrowseContractBuilderProvider)
                    .build();
        }

        /**
         * The builder provider returns a new HomeBrowseContractBuilder per get(), so each
         * HomeBrowseFragment is seeded into its own builder.
         */
        private void initialize(CaltaRioHomeActivity caltaRioHomeActivity) {
            this.homeBrowseContractBuilderProvider = new Provider<HomeBrowseContract.Base>() {
                @Override
                public HomeBrowseContract.Base get() {
                    return new HomeBrowseContractBuilder();
                }
            };
        }

        /**
         * The activity receives just the fragment dispatcher. View model factories reach the
         * HomeBrowseFragment later, when that fragment is injected through the dispatcher.
         */
        private CaltaRioHomeActivity injectMembers(CaltaRioHomeActivity instance) {
            HomeActivityInjector.setFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void inject(CaltaRioHomeActivity activity) {
            injectMembers(activity);
        }
        /**
         * Per-fragment builder obtained from homeBrowseContractBuilderProvider. build() throws
         * IllegalStateException if seedInstance was never called, and seedInstance rejects null
         * with NullPointerException.
         */
        private final class HomeBrowseContractBuilder extends HomeBrowseContract.Base {
            private HomeBrowseFragment fragment;

            @Override
            public HomeBrowseContract build() {
                Preconditions.checkBuilderRequirement(fragment, HomeBrowseFragment.class);
                return new HomeBrowseContractImpl(fragment);
            }

            @Override
            public void seedInstance(HomeBrowseFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (HomeBrowseFragment) instance;
            }
        }
        /**
         * Injector for a HomeBrowseFragment. inject sets the view model factory on the fragment
         * passed to it.
         */
        private final class HomeBrowseContractImpl implements HomeBrowseContract {
            private HomeBrowseContractImpl(HomeBrowseFragment fragment) {
            }

            @Override
            public void inject(HomeBrowseFragment fragment) {
                injectMembers(fragment);
            }

            private HomeBrowseFragment injectMembers(HomeBrowseFragment instance) {
                // viewModelFactory() here resolves to the outer component's method, so this
                // fragment's factory holds only HomeBrowseNewViewModel. The dashboard
                // subcomponent's HomeBrowseContractImpl gets a seven-entry factory instead.
                HomeBrowseViewModelFactories.setViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

    }

    /**
     * A FollowerApiProvider is created only if none was supplied. The activity is still required
     * before build().
     */
    private final class FollowerSubcomponentBuilder extends FollowerListCallback.FollowerListBase {
        private FollowerApiProvider followerModule;
        private UserFollowerListActivity activity;

        @Override
        public FollowerListCallback build() {
            if (followerModule == null) {
                this.followerModule = new FollowerApiProvider();
            }
            // Modules are filled in first and the activity is checked afterwards, so a builder
            // that was never seeded still throws IllegalStateException, even after creating a
            // default module.
            Preconditions.checkBuilderRequirement(activity, UserFollowerListActivity.class);
            return new FollowerSubcomponentImpl(followerModule, activity);
        }

        @Override
        public void seedInstance(UserFollowerListActivity instance) {
            Preconditions.checkNotNull(instance);
            this.activity = (UserFollowerListActivity) instance;
        }
    }

    /**
     * Per-activity subcomponent for UserFollowerListActivity. It builds follower api and view
     * model providers from the app-level CaltarioClient, Gson and OkHttpClient providers.
     */
    private final class FollowerSubcomponentImpl implements FollowerListCallback {
        private Provider<FollowerApi> followerApiProvider;
        private Provider<FollowerViewModel> followerViewModelProvider;


        private FollowerSubcomponentImpl(FollowerApiProvider followerModule, UserFollowerListActivity activity) {
            initialize(followerModule, activity);

        }
        /**
         * Builds a new factory over the two-entry map on every call; injectMembers calls it once
         * per injected activity.
         */
        private ViewModelFactory viewModelFactory(){
            return new ViewModelFactory(viewModelInjectorMap());
        }
        /**
         * Both fragment dispatchers are built from the outer five-entry activity map, so their
         * keys are the five activity classes.
         */
        private DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(DaggerAppComponent.this.activityInjectorMap(), Collections.emptyMap());
        }

        private DispatchingAndroidInjector<android.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(DaggerAppComponent.this.activityInjectorMap(), Collections.emptyMap());
        }

        /**
         * Two entries: the app-level HomeBrowseNewViewModel provider and this subcomponent's
         * FollowerViewModel provider.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelInjectorMap() {
            return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
                    .put(HomeBrowseNewViewModel.class, (Provider) homeBrowseViewModelProvider)
                    .put(FollowerViewModel.class, (Provider) followerViewModelProvider)
                    .build();
        }

        /**
         * followerApiProvider has to be assigned before FollowerViewModelFactory.create receives
         * it. Neither provider is wrapped in DoubleCheck.
         */
        private void initialize(FollowerApiProvider followerModule, UserFollowerListActivity activity) {
            this.followerApiProvider = FollowerApiFactory.create(followerModule, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.followerViewModelProvider = FollowerViewModelFactory.create(followerApiProvider);
        }

        /**
         * Fills the support and framework fragment dispatchers through
         * DaggerAppCompatActivity_MembersInjector, then sets the follower view model factory.
         */
        private UserFollowerListActivity injectMembers(UserFollowerListActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
            FollowerListInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }
        @Override
        public void inject(UserFollowerListActivity activity) {
            injectMembers(activity);
        }
    }

    /**
     * A ShippingModule is created only if none was supplied. The activity is still required before
     * build().
     */
    private final class ShippingDetailsSubcomponentBuilder extends ShippingDetailsCallback.ShippingDetailsBase {
        private ShippingModule shippingModule;
        private ActivityShippingDetails activity;

        @Override
        public ShippingDetailsCallback build() {
            if (shippingModule == null) {
                this.shippingModule = new ShippingModule();
            }
            Preconditions.checkBuilderRequirement(activity, ActivityShippingDetails.class);
            return new ShippingDetailsSubcomponentImpl(shippingModule, activity);
        }

        @Override
        public void seedInstance(ActivityShippingDetails instance) {
            Preconditions.checkNotNull(instance);
            this.activity = (ActivityShippingDetails) instance;
        }
    }

    /**
     * Per-activity subcomponent for ActivityShippingDetails. It builds a shipping api, repository
     * and detail view model chain and sets one ViewModelFactory on the activity.
     */
    private final class ShippingDetailsSubcomponentImpl implements ShippingDetailsCallback {
        private Provider<ShippingApi> shippingApiProvider;
        private Provider<ShippingRepository> shippingRepositoryProvider;
        private Provider<ShippingDetailViewModel> shippingDetailViewModelProvider;


        private ShippingDetailsSubcomponentImpl(ShippingModule shippingModule, ActivityShippingDetails activity) {
            initialize(shippingModule, activity);

        }

        /**
         * Two entries: the shared HomeBrowseNewViewModel provider and this subcomponent's
         * ShippingDetailViewModel provider.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelInjectorMap() {
            return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
                    .put(HomeBrowseNewViewModel.class, (Provider) DaggerAppComponent.this.homeBrowseViewModelProvider)
                    .put(ShippingDetailViewModel.class, (Provider) shippingDetailViewModelProvider)
                    .build();
        }


        private void initialize(ShippingModule shippingModule, ActivityShippingDetails activity) {
            // shippingApiProvider is assigned inside the argument list. Java evaluates arguments
            // left to right and an assignment yields the assigned value, so the field is set
            // before ShippingRepositoryFactory.create runs and receives the same provider.
            this.shippingRepositoryProvider = ShippingRepositoryFactory.create(shippingModule,
                    shippingApiProvider = ShippingApiFactory.create(shippingModule,
                            caltarioClientProvider, gsonProvider, okHttpClientProvider), dashboardViewModelInjector);
            // The detail view model receives the repository provider plus the app-level Listener
            // and CoroutineDispatcher providers.
            this.shippingDetailViewModelProvider = ShippingPresenterFactory.create(shippingRepositoryProvider,
                    viewModelFactoryProvider,shippingViewModelProvider);
        }

        /**
         * Called once per injection through injectMembers, so each injected activity gets its own
         * factory object.
         */
        private ViewModelFactory viewModelFactory(){
            return new ViewModelFactory(viewModelInjectorMap());
        }

        /**
         * Only the view model factory is injected; this subcomponent sets no fragment dispatcher
         * on the activity.
         */
        private ActivityShippingDetails injectMembers(ActivityShippingDetails instance) {
            ShippingDetailsInjector.injectViewModelFactory(instance, viewModelFactory());

            return instance;
        }
        @Override
        public void inject(ActivityShippingDetails activity) {
            injectMembers(activity);
        }
    }

    /**
     * Collects a DashboardActivity and four optional module objects, then builds the dashboard
     * subcomponent. seedInstance must run before build().
     */
    private final class DashboardSubcomponentBuilder extends DashboardCallback.DashboardBase {
        private DashboardModule dashboardModule;
        private ProfileFactory profileModule;
        private BalanceRepositoryFactory balanceRepositoryFactory;
        private FeedModule feedModule;
        private DashboardActivity activity;

        @Override
        public DashboardCallback build() {
            // For example, if only seedInstance(activity) ran, all four checks below create
            // defaults: a DashboardModule, a ProfileFactory, a BalanceRepositoryFactory and a
            // FeedModule. The activity check then passes.
            if (dashboardModule == null) {
                this.dashboardModule = new DashboardModule();
            }
            if (profileModule == null) {
                this.profileModule = new ProfileFactory();
            }
            if (balanceRepositoryFactory == null) {
                this.balanceRepositoryFactory = new BalanceRepositoryFactory();
            }
            if (feedModule == null) {
                this.feedModule = new FeedModule();
            }
            // The activity is checked after the modules are filled, and a missing one throws
            // IllegalStateException.
            Preconditions.checkBuilderRequirement(activity, DashboardActivity.class);
            return new DashboardSubcomponentImpl(dashboardModule, profileModule, balanceRepositoryFactory, feedModule, activity);
        }

        @Override
        public void seedInstance(DashboardActivity instance) {
            Preconditions.checkNotNull(instance);
            this.activity = (DashboardActivity) instance;
        }
    }

    /**
     * Subcomponent for one DashboardActivity. It builds dashboard, profile, balance and feed
     * api-repository-view model chains and eight fragment builders. The activity receives a
     * fragment dispatcher and a seven-entry ViewModelFactory, and the nested fragment injectors
     * share that same view model map.
     */
    private final class DashboardSubcomponentImpl implements DashboardCallback {
        /**
         * Fragment builder providers. initialize sets them, and fragmentInjectorMap reads them
         * when the activity is injected.
         */
        private Provider<DashboardComponent.DashboardComponentBuilder> dashboardComponentBuilderProvider;
        private Provider<ProfileInjector.Builder> profileInjectorBuilderProvider;
        private Provider<BalanceComponent.BalanceComponentBuilder> balanceComponentBuilderProvider;
        private Provider<ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase> activityFeedMembersInjectorBuilderProvider;
        private Provider<FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase> feedMembersInjectorBuilderProvider;
        private Provider<DashboardViewModelSubcomponent.Builder>
                dashboardViewModelSubcomponentBuilderProvider;
        private Provider<HomeBrowseContract.Base> homeBrowseContractBuilderProvider;
        private Provider<DashboardPresenterSubcomponent.Builder> dashboardPresenterSubcomponentBuilderProvider;
        /**
         * Four chains of api, repository and view model providers for dashboard, profile, balance
         * and feed, none of them wrapped in DoubleCheck.
         */
        private Provider<DashboardApi> dashboardApiProvider;
        private Provider<DashboardRepository> dashboardRepositoryProvider;
        private Provider<DashboardViewModel> dashboardViewModelProvider;
        private Provider<ProfileApi> profileApiProvider;
        private Provider<ProfileRepository> profileRepositoryProvider;
        private Provider<ProfileViewModel> profileViewModelProvider;
        private Provider<BalanceApi> balanceApiProvider;
        private Provider<BalanceRepository> balanceRepositoryProvider;
        private Provider<BalanceViewModel> balanceViewModelProvider;
        private Provider<FeedApi> feedApiProvider;
        private Provider<FeedRepository> feedRepositoryProvider;
        private Provider<ActivityFeedViewModel> activityFeedViewModelProvider;


        private DashboardSubcomponentImpl(DashboardModule dashboardModule, ProfileFactory profileModule,
                                          BalanceRepositoryFactory balanceRepositoryFactory, FeedModule feedModule,
                                          DashboardActivity activity) {
            initialize(dashboardModule, profileModule, balanceRepositoryFactory, feedModule, activity);

        }
        /**
         * The activity and the nested fragment injectors that call viewModelFactory() all resolve
         * to this method. Each call builds a new factory over the seven-entry map.
         */
        private ViewModelFactory viewModelFactory(){
            return new ViewModelFactory(viewModelInjectorMap());
        }
        /**
         * Made once per DashboardActivity injection and set on the activity, so the dashboard
         * fragments are dispatched through the thirteen-entry map.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), Collections.emptyMap());
        }

        /**
         * The size hint 13 equals the entries: five activity builders plus eight fragment
         * builders. Two different HomeBrowseFragment classes are keys here: the
         * com.ta.ak.caltario.activity.dashboard.homebrowse one maps to the
         * DashboardViewModelSubcomponent builder, and the imported com.caltario.homebrowse one
         * maps to the HomeBrowseContract builder.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(13)
                    .put(CaltaRioHomeActivity.class, (Provider) DaggerAppComponent.this.homeActivityBuilderProvider)
                    .put(UserFollowerListActivity.class, (Provider) DaggerAppComponent.this.followerActivityBuilderProvider)
                    .put(ActivityShippingDetails.class, (Provider) DaggerAppComponent.this.shippingActivityBuilderProvider)
                    .put(DashboardActivity.class, (Provider) DaggerAppComponent.this.dashboardActivityBuilderProvider)
                    .put(ActivityCategoryDetails.class, (Provider) DaggerAppComponent.this.categoryActivityBuilderProvider)
                    .put(DashboardFragment.class, (Provider) dashboardComponentBuilderProvider)
                    .put(ProfileFragment.class, (Provider) profileInjectorBuilderProvider)
                    .put(BalanceFragment.class, (Provider) balanceComponentBuilderProvider)
                    .put(FeedFragment.class,
                            (Provider) activityFeedMembersInjectorBuilderProvider)
                    .put(FeedChildFragment.class,
                            (Provider) feedMembersInjectorBuilderProvider)
                    .put(com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment.class,
                            (Provider) dashboardViewModelSubcomponentBuilderProvider)
                    .put(HomeBrowseFragment.class, (Provider) homeBrowseContractBuilderProvider)
                    .put(SearchPostsFragment.class,
                            (Provider) dashboardPresenterSubcomponentBuilderProvider)
                    .build();
        }

        /**
         * Seven entries. HomeBrowseViewModel and SearchViewModel come from static getInstance()
         * calls rather than from fields assigned in initialize, so they take no module.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelInjectorMap() {
            return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(7)
                    .put(HomeBrowseNewViewModel.class, (Provider) DaggerAppComponent.this.homeBrowseViewModelProvider)
                    .put(DashboardViewModel.class, (Provider) dashboardViewModelProvider)
                    .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
                    .put(BalanceViewModel.class, (Provider) balanceViewModelProvider)
                    .put(ActivityFeedViewModel.class, (Provider) activityFeedViewModelProvider)
                    .put(HomeBrowseViewModel.class, (Provider) DashboardViewModelFactory.getInstance())
                    .put(SearchViewModel.class, (Provider) DashboardPresenterFactory.getInstance())
                    .build();
        }


        /**
         * The eight fragment builder providers come first. fragmentInjectorMap reads them only
         * later, during injection, so their position relative to the chains below does not matter.
         */
        private void initialize(DashboardModule dashboardModule, ProfileFactory profileModule,
                                BalanceRepositoryFactory balanceRepositoryFactory, FeedModule feedModule,
                                DashboardActivity activity) {
            this.dashboardComponentBuilderProvider = new Provider<DashboardComponent.DashboardComponentBuilder>() {
                @Override
                public DashboardComponent.DashboardComponentBuilder get() {
                    return new DashboardComponentBuilder();
                }
            };
            this.profileInjectorBuilderProvider = new Provider<ProfileInjector.Builder>() {
                @Override
                public ProfileInjector.Builder get() {
                    return new ProfileInjectorBuilder();
                }
            };
            this.balanceComponentBuilderProvider = new Provider<BalanceComponent.BalanceComponentBuilder>() {
                @Override
                public BalanceComponent.BalanceComponentBuilder get() {
                    return new BalanceComponentBuilder();
                }
            };
            this.activityFeedMembersInjectorBuilderProvider =
                    new Provider<ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase>() {
                        @Override
                        public ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase get() {
                            return new ActivityFeedFragmentMembersInjectorBuilder();
                        }
                    };
            this.feedMembersInjectorBuilderProvider =
                    new Provider<FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase>() {
                        @Override
                        public FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase get() {
                            return new FeedFragmentMembersInjectorBuilder();
                        }
                    };

            this.dashboardViewModelSubcomponentBuilderProvider =
                    new Provider<DashboardViewModelSubcomponent.Builder>() {
                        @Override
                        public DashboardViewModelSubcomponent.Builder get() {
                            return new DashboardViewModelSubcomponentBuilder();
                        }
                    };
            this.homeBrowseContractBuilderProvider =
                    new Provider<HomeBrowseContract.Base>() {
                        @Override
                        public HomeBrowseContract.Base get() {
                            return new HomeBrowseContractBuilder();
                        }
                    };

            this.dashboardPresenterSubcomponentBuilderProvider =
                    new Provider<DashboardPresenterSubcomponent.Builder>() {
                        @Override
                        public DashboardPresenterSubcomponent.Builder get() {
                            return new DashboardPresenterSubcomponentBuilder();
                        }
                    };
            // Within each chain, a later create must find the earlier field already set. For
            // profile, ProfileApiFactory takes the profile module and the three app-level network
            // providers, ProfileRepositoryFactory takes that api provider and the error mapper,
            // and ProfileViewModelFactory takes the repository provider and the dispatcher.
            this.dashboardApiProvider = DashboardApiFactory.create(dashboardModule,
                    caltarioClientProvider, gsonProvider, okHttpClientProvider);
            // This fully qualified DashboardPresenterFactory, from
            // com.ta.caltario.activity.dashboard, produces the DashboardRepository provider. The
            // imported search DashboardPresenterFactory is a different class, used here only for
            // SearchViewModel.
            this.dashboardRepositoryProvider = com.ta.caltario.activity.dashboard.DashboardPresenterFactory.create(dashboardModule,
                    dashboardApiProvider, dashboardViewModelInjector);
            // DashboardInteractorFactory yields the DashboardViewModel provider from the
            // repository and CoroutineDispatcher providers.
            this.dashboardViewModelProvider = DashboardInteractorFactory.create(
                    dashboardRepositoryProvider,shippingViewModelProvider);
            this.profileApiProvider = ProfileApiFactory.create(profileModule, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.profileRepositoryProvider = ProfileRepositoryFactory.create(profileModule, profileApiProvider, dashboardViewModelInjector);
            this.profileViewModelProvider = ProfileViewModelFactory.create(profileRepositoryProvider,shippingViewModelProvider);
            // The balance chain uses BalanceRepositoryFactory as its module object for both the
            // api and the repository.
            this.balanceApiProvider = BalanceModuleProvideBalanceApiFactory.create(balanceRepositoryFactory, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.balanceRepositoryProvider = BalanceModuleProvideBalanceRepositoryFactory.create(balanceRepositoryFactory, balanceApiProvider, dashboardViewModelInjector);
            this.balanceViewModelProvider = BalanceViewModelFactory.create(balanceRepositoryProvider,shippingViewModelProvider);
            // FeedModule drives the feed chain, which ends in the ActivityFeedViewModel provider
            // keyed in the view model map.
            this.feedApiProvider = ProvideFeedApiFactory.create(feedModule, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.feedRepositoryProvider = ProvideFeedRepositoryFactory.create(feedModule, feedApiProvider, dashboardViewModelInjector);
            this.activityFeedViewModelProvider = FeedViewModelFactory.create(feedRepositoryProvider,shippingViewModelProvider);
        }

        /**
         * This fully qualified DashboardActivityInjector, from com.ta.caltario.activity.dashboard,
         * is distinct from the imported search DashboardActivityInjector used for
         * SearchPostsFragment. The fragment dispatcher and the view model factory are set as two
         * separate objects.
         */
        private DashboardActivity injectMembers(DashboardActivity instance) {
            com.ta.caltario.activity.dashboard.DashboardActivityInjector.injectFragmentInjector(instance, fragmentInjector());
            com.ta.caltario.activity.dashboard.DashboardActivityInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }
        @Override
        public void inject(DashboardActivity activity) {
            injectMembers(activity);
        }

        /**
         * Builder for DashboardFragment injectors. build() throws IllegalStateException until
         * seedInstance has stored a fragment.
         */
        private final class DashboardComponentBuilder extends DashboardComponent.DashboardComponentBuilder {
            private DashboardFragment fragment;

            @Override
            public DashboardComponent build() {
                Preconditions.checkBuilderRequirement(fragment, DashboardFragment.class);
                return new DashboardComponentImpl(fragment);
            }

            @Override
            public void seedInstance(DashboardFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (DashboardFragment) instance;
            }
        }

        /**
         * Sets the dashboard subcomponent's seven-entry view model factory on each
         * DashboardFragment it injects.
         */
        private final class DashboardComponentImpl implements DashboardComponent {
            private DashboardComponentImpl(DashboardFragment fragment) {
            }

            @Override
            public void inject(DashboardFragment fragment) {
                injectMembers(fragment);
            }

            private DashboardFragment injectMembers(DashboardFragment instance) {
                DashboardFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        /**
         * Builder for ProfileFragment. seedInstance rejects null with NullPointerException, and
         * build() rejects an unseeded builder.
         */
        private final class ProfileInjectorBuilder extends ProfileInjector.Builder {
            private ProfileFragment fragment;

            @Override
            public ProfileInjector build() {
                Preconditions.checkBuilderRequirement(fragment, ProfileFragment.class);
                return new ProfileInjectorImpl(fragment);
            }

            @Override
            public void seedInstance(ProfileFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (ProfileFragment) instance;
            }
        }

        private final class ProfileInjectorImpl implements ProfileInjector {
            private ProfileInjectorImpl(ProfileFragment fragment) { }

            @Override
            public void inject(ProfileFragment fragment) {
                injectMembers(fragment);
            }

            /**
             * ProfileFragment gets its factory through ViewModelFactoryInjector, a setter class
             * used for no other fragment here.
             */
            private ProfileFragment injectMembers(ProfileFragment instance) {
                ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        /**
         * Builder for BalanceFragment, with the same seed-then-build requirement as the other
         * fragment builders.
         */
        private final class BalanceComponentBuilder extends BalanceComponent.BalanceComponentBuilder {
            private BalanceFragment fragment;

            @Override
            public BalanceComponent build() {
                Preconditions.checkBuilderRequirement(fragment, BalanceFragment.class);
                return new BalanceComponentImpl(fragment);
            }

            @Override
            public void seedInstance(BalanceFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (BalanceFragment) instance;
            }
        }

        private final class BalanceComponentImpl implements BalanceComponent {
            private BalanceComponentImpl(BalanceFragment fragment) {
            }

            @Override
            public void inject(BalanceFragment fragment) {
                injectMembers(fragment);
            }

            private BalanceFragment injectMembers(BalanceFragment instance) {
                // The factory set here can create BalanceViewModel from the balance chain.
                BalanceMembersInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        /**
         * FeedFragment is keyed to this ActivityFeed builder. The FeedFragmentMembersInjector
         * builder serves FeedChildFragment instead.
         */
        private final class ActivityFeedFragmentMembersInjectorBuilder
                extends ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase {
            private FeedFragment fragment;

            @Override
            public ActivityFeedFragmentMembersInjector build() {
                Preconditions.checkBuilderRequirement(fragment, FeedFragment.class);
                return new ActivityFeedFragmentMembersInjectorImpl(fragment);
            }

            @Override
            public void seedInstance(FeedFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (FeedFragment) instance;
            }
        }

        private final class ActivityFeedFragmentMembersInjectorImpl
                implements ActivityFeedFragmentMembersInjector {
            private ActivityFeedFragmentMembersInjectorImpl(
                    FeedFragment fragment) {
            }

            @Override
            public void inject(FeedFragment fragment) {
                injectMembers(fragment);
            }

            private FeedFragment injectMembers(FeedFragment instance) {
                // FeedFragment's factory is set through ActivityFeedFragmentInjector, and that
                // factory can create ActivityFeedViewModel.
                ActivityFeedFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        /**
         * Builder for FeedChildFragment, keyed through feedMembersInjectorBuilderProvider.
         */
        private final class FeedFragmentMembersInjectorBuilder
                extends FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase {
            private FeedChildFragment fragment;
            @Override
            public FeedFragmentMembersInjector build() {
                Preconditions.checkBuilderRequirement(fragment, FeedChildFragment.class);
                return new FeedFragmentMembersInjectorImpl(fragment);
            }

            @Override
            public void seedInstance(FeedChildFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (FeedChildFragment) instance;
            }
        }

        private final class FeedFragmentMembersInjectorImpl
                implements FeedFragmentMembersInjector {
            private FeedFragmentMembersInjectorImpl(FeedChildFragment fragment) {
            }

            @Override
            public void inject(FeedChildFragment fragment) {
                injectMembers(fragment);
            }

            private FeedChildFragment injectMembers(FeedChildFragment instance) {
                // FeedChildFragment is set up through FeedFragmentInjector and receives the same
                // seven-entry factory as its sibling fragments.
                FeedFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        /**
         * Builder keyed by the com.ta.ak.caltario.activity.dashboard.homebrowse HomeBrowseFragment
         * class, not by the com.caltario.homebrowse one.
         */
        private final class DashboardViewModelSubcomponentBuilder
                extends DashboardViewModelSubcomponent.Builder {
            private com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment fragment;

            @Override
            public DashboardViewModelSubcomponent build() {
                Preconditions.checkBuilderRequirement(fragment, com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment.class);
                return new DashboardViewModelSubcomponentImpl(fragment);
            }

            @Override
            public void seedInstance(com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment) instance;
            }
        }

        private final class DashboardViewModelSubcomponentImpl
                implements DashboardViewModelSubcomponent {
            private DashboardViewModelSubcomponentImpl(
                    com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment fragment) {
            }

            @Override
            public void inject(com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment fragment) {}
        }


        /**
         * Same shape as the home subcomponent's HomeBrowseContractBuilder, but nested in the
         * dashboard subcomponent, so its impl reaches the dashboard's view model factory.
         */
        private final class HomeBrowseContractBuilder extends HomeBrowseContract.Base {
            private HomeBrowseFragment fragment;

            @Override
            public HomeBrowseContract build() {
                Preconditions.checkBuilderRequirement(fragment, HomeBrowseFragment.class);
                return new HomeBrowseContractImpl(fragment);
            }

            @Override
            public void seedInstance(HomeBrowseFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (HomeBrowseFragment) instance;
            }
        }
        private final class HomeBrowseContractImpl implements HomeBrowseContract {
            private HomeBrowseContractImpl(HomeBrowseFragment fragment) {
            }

            @Override
            public void inject(HomeBrowseFragment fragment) {
                injectMembers(fragment);
            }

            private HomeBrowseFragment injectMembers(HomeBrowseFragment instance) {
                // viewModelFactory() resolves to DashboardSubcomponentImpl's method. This fragment
                // therefore gets the seven-entry factory, not the one-entry factory the home
                // activity's copy uses.
                HomeBrowseViewModelFactories.setViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        /**
         * Builder for SearchPostsFragment, keyed through
         * dashboardPresenterSubcomponentBuilderProvider.
         */
        private final class DashboardPresenterSubcomponentBuilder
                extends DashboardPresenterSubcomponent.Builder {
            private SearchPostsFragment fragment;

            @Override
            public DashboardPresenterSubcomponent build() {
                Preconditions.checkBuilderRequirement(fragment, SearchPostsFragment.class);
                return new DashboardPresenterSubcomponentImpl(fragment);
            }

            @Override
            public void seedInstance(SearchPostsFragment instance) {
                Preconditions.checkNotNull(instance);
                this.fragment = (SearchPostsFragment) instance;
            }
        }

        private final class DashboardPresenterSubcomponentImpl
                implements DashboardPresenterSubcomponent {
            private DashboardPresenterSubcomponentImpl(
                    SearchPostsFragment fragment) { }

            @Override
            public void inject(SearchPostsFragment fragment) {
                injectMembers(fragment);
            }

            private SearchPostsFragment injectMembers(SearchPostsFragment instance) {
                // Uses the imported search DashboardActivityInjector. The factory it sets holds
                // the SearchViewModel entry from DashboardPresenterFactory.getInstance().
                DashboardActivityInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }
    }

    /**
     * There is no module fallback here. Only the activity is required before build().
     */
    private final class CategoryDetailsSubcomponentBuilder extends CategoryDetailsCallback.CategoryDetailsBase {
        private ActivityCategoryDetails details;
        @Override
        public CategoryDetailsCallback build() {
            Preconditions.checkBuilderRequirement(details, ActivityCategoryDetails.class);
            return new CategoryDetailsSubcomponentImpl(details);
        }

        @Override
        public void seedInstance(ActivityCategoryDetails instance) {
            Preconditions.checkNotNull(instance);
            this.details = (ActivityCategoryDetails) instance;
        }
    }

    /**
     * Per-activity subcomponent for ActivityCategoryDetails. It builds no api or repository of its
     * own and reuses the app-level home-browse providers.
     */
    private final class CategoryDetailsSubcomponentImpl implements CategoryDetailsCallback {
        private Provider<CategoryViewModel> categoryViewModelProvider;
        private ViewModelFactory viewModelFactory() {
            return new ViewModelFactory(viewModelInjectorMap());
        }


        /**
         * Two entries: the shared HomeBrowseNewViewModel provider and this subcomponent's
         * CategoryViewModel provider.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelInjectorMap() {
            return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
                    .put(HomeBrowseNewViewModel.class, (Provider) DaggerAppComponent.this.homeBrowseViewModelProvider)
                    .put(CategoryViewModel.class, (Provider) categoryViewModelProvider)
                    .build();
        }

        /**
         * CategoryViewModel receives the same four app-level providers as HomeBrowseNewViewModel:
         * HomeBrowseApi, HomeBrowseRepository, Listener and CoroutineDispatcher.
         */
        private void initialize(ActivityCategoryDetails details) {
            this.categoryViewModelProvider = CategoryViewModelFactory.create(DaggerAppComponent.this.homeBrowseRepositoryProvider,
                    DaggerAppComponent.this.homeBrowseViewModelInjector, DaggerAppComponent.this.viewModelFactoryProvider,
                    DaggerAppComponent.this.shippingViewModelProvider);
        }

        /**
         * Only the view model factory is set, built fresh for this injection.
         */
        private ActivityCategoryDetails injectMembers(ActivityCategoryDetails instance) {
            CategoryMembersInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }

        /**
         * The constructor appears after the methods that use the field, but it runs initialize
         * before inject can be called, so categoryViewModelProvider is set whenever
         * viewModelInjectorMap reads it.
         */
        private CategoryDetailsSubcomponentImpl(ActivityCategoryDetails details) {
            initialize(details);
        }

        @Override
        public void inject(ActivityCategoryDetails activity) {
            injectMembers(activity);

        }
    }

    /**
     * Collects the Application, the one required input. build() supplies a new module for each of
     * the six module fields that is still null.
     */
    private static final class Builder implements AppComponent.Builder {
        private NetworkModule networkModule;
        private ResourceModule resourceModule;
        private SystemServiceModule systemServiceModule;
        private StorageModule storageModule;
        private HomeBrowseModule homeBrowseModule;
        private AppModule appModule;
        /**
         * Stays null until setApplication runs, and build() throws IllegalStateException while it
         * is null.
         */
        private Application application;

        @Override
        public AppComponent.Builder setApplication(Application application) {
            // Delegates to setApplicationInternal, so the null check lives in one place, and
            // returns the interface type for chaining.
            setApplicationInternal(application);
            return this;
        }
        /**
         * Public variant that returns the concrete Builder. A null argument throws
         * NullPointerException and leaves any earlier application in place.
         */
        public Builder setApplicationInternal(Application applicationParam) {
            Preconditions.checkNotNull(applicationParam);
            this.application = (Application) applicationParam;
            return this;
        }

        @Override
        public AppComponent build() {
            // Modules created here are stored in the fields. A second build() call reuses the same
            // module objects, while the new component builds its own cached providers.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (resourceModule == null) {
                this.resourceModule = new ResourceModule();
            }
            if (systemServiceModule == null) {
                this.systemServiceModule = new SystemServiceModule();
            }
            if (storageModule == null) {
                this.storageModule = new StorageModule();
            }
            if (homeBrowseModule == null) {
                this.homeBrowseModule = new HomeBrowseModule();
            }
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            // The application is checked only after the defaults are made. A builder whose
            // setApplication was never called throws IllegalStateException here, even though its
            // module fields are already filled.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new DaggerAppComponent(
                    networkModule, resourceModule, systemServiceModule,
                    storageModule, homeBrowseModule, appModule, application);
        }
    }

}
