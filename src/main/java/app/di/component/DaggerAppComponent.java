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
import androidx.lifecycle.o0;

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
import com.ta.caltario.activity.dashboard.DashboardMembersInjector;
import com.ta.caltario.activity.dashboard.DashboardModule;
import com.ta.caltario.activity.dashboard.DashboardRepository;
import com.ta.caltario.activity.dashboard.DashboardRepositoryFactory;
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

import k.b.a.a.e_2;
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

import kotlinx.coroutines.f0;

import q.c0;

import retrofit2.Retrofit;

/**
 * Root of the object graph. Application-wide providers are set up once in initialize(). Each
 * activity type gets a nested builder/impl pair that adds its own view-model providers on top of
 * the shared ones.
 */
public final class DaggerAppComponent implements AppComponent {
    private n.a.a<Application> applicationProvider;
    private n.a.a<CaltarioClient> caltarioClientProvider;
    private n.a.a<Gson> gsonProvider;
    private n.a.a<c0> okHttpClientProvider;
    private n.a.a<Retrofit> retrofitProvider;
    private n.a.a<SharedPreferences.Editor> sharedPreferencesEditorProvider;
    private n.a.a<SharedPreferences> sharedPreferencesProvider;
    private n.a.a<e_2> dataSourceProvider;
    private n.a.a<f0> shippingViewModelProvider;
    private n.a.a<Resources> resourcesProvider;
    private n.a.a<HomeBrowseApi> homeBrowseRepositoryProvider;
    private n.a.a<LayoutInflater> layoutInflaterProvider;
    private n.a.a<InputMethodManager> inputMethodManagerProvider;
    private n.a.a<PackageManager> packageManagerProvider;
    private n.a.a<DefaultImageConfig> networkMonitorProvider;
    private n.a.a<HomeBrowseNewViewModel> homeBrowseViewModelProvider;
    private n.a.a<WindowManager> windowManagerProvider;
    private n.a.a<DisplayMetrics> displayMetricsProvider;
    private n.a.a<ChatDatabase> sessionManagerProvider;
    private n.a.a<Listener> viewModelFactoryProvider;
    private n.a.a<AssetManager> assetManagerProvider;
    private n.a.a<NotificationChannelHelper> appExecutorProvider;
    private n.a.a<m.c.k_2> eventBusProvider;
    private n.a.a<HomeCallback.HomeBase> homeActivityBuilderProvider;
    private n.a.a<FollowerListCallback.FollowerListBase> followerActivityBuilderProvider;
    private n.a.a<ShippingDetailsCallback.ShippingDetailsBase> shippingActivityBuilderProvider;
    private n.a.a<DashboardCallback.DashboardBase> dashboardActivityBuilderProvider;
    private n.a.a<CategoryDetailsCallback.CategoryDetailsBase> categoryActivityBuilderProvider;
    private n.a.a<ErrorMessageMapper> dashboardViewModelInjector;
    private n.a.a<HomeBrowseRepository> homeBrowseViewModelInjector;
    private final Application application;
    /**
     * The application is stored directly as well as wrapped in applicationProvider.
     * getApplication() returns this field, which is the same instance handed to the builder.
     */
    private DaggerAppComponent(
            NetworkModule networkModule, ResourceModule resourceModule,
            SystemServiceModule systemServiceModule, StorageModule storageModule,
            HomeBrowseModule homeBrowseModule, AppModule appModule, Application applicationParam) {

        this.application = applicationParam;
        initialize(networkModule, resourceModule, systemServiceModule, storageModule, homeBrowseModule, appModule, applicationParam);

    }
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * A new ViewModelFactory is made on every call, but the map it wraps holds the component's
     * shared provider fields. Factories handed to different screens therefore draw from the same
     * providers.
     */
    private ViewModelFactory viewModelFactory(){
        return new ViewModelFactory(viewModelInjectorMap());
    }

    /**
     * The map of activity class to builder provider drives activity injection. The second map
     * passed is always empty.
     */
    private l.a.c<Activity> activityInjector() {
        return l.a.d.a(activityInjectorMap(), Collections.emptyMap());
    }

    /**
     * The size hint of 5 matches the five entries that follow. Adding an activity means adding an
     * entry here and in every subcomponent map that repeats this list.
     */
    private Map<Class<?>, n.a.a<l.a.b.b_2<?>>> activityInjectorMap() {
        return l.b.e_2.<Class<?>, n.a.a<l.a.b.b_2<?>>>b(5)
                .c(CaltaRioHomeActivity.class, (n.a.a) homeActivityBuilderProvider)
                .c(UserFollowerListActivity.class, (n.a.a) followerActivityBuilderProvider)
                .c(ActivityShippingDetails.class, (n.a.a) shippingActivityBuilderProvider)
                .c(DashboardActivity.class, (n.a.a) dashboardActivityBuilderProvider)
                .c(ActivityCategoryDetails.class, (n.a.a) categoryActivityBuilderProvider)
                .a();
    }

    /**
     * At application level only HomeBrowseNewViewModel can be produced. Subcomponents build larger
     * maps that include this same entry.
     */
    private Map<Class<? extends o0>, n.a.a<o0>> viewModelInjectorMap() {
        return Collections
                .<Class<? extends o0>, n.a.a<o0>>singletonMap(HomeBrowseNewViewModel.class, (n.a.a) homeBrowseViewModelProvider);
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
        this.applicationProvider = l.b.d.a((Application) applicationParam);
        this.networkMonitorProvider = l.b.b.a(SessionFactory.create(networkModuleParam, applicationProvider));
        this.caltarioClientProvider = l.b.b.a(CaltarioClientFactory.create(networkModuleParam));
        this.okHttpClientProvider = l.b.b.a(HttpClientFactory.create(networkModuleParam, caltarioClientProvider));
        this.gsonProvider = l.b.b.a(GsonFactory.create(networkModuleParam));
        this.retrofitProvider = l.b.b.a(RetrofitFactory.create(networkModuleParam, caltarioClientProvider, okHttpClientProvider, gsonProvider));
        this.resourcesProvider = l.b.b.a(ResourcesFactory.create(resourceModuleParam, applicationProvider));
        this.assetManagerProvider = l.b.b.a(AssetManagerFactory.create(resourceModuleParam, applicationProvider));
        this.layoutInflaterProvider = l.b.b.a(LayoutInflaterFactory.create(systemServiceModuleParam, applicationProvider));
        this.inputMethodManagerProvider = l.b.b.a(InputMethodManagerFactory.create(systemServiceModuleParam, applicationProvider));
        this.windowManagerProvider = l.b.b.a(WindowManagerFactory.create(systemServiceModuleParam, applicationProvider));
        this.displayMetricsProvider = l.b.b.a(DisplayMetricsFactory.create(systemServiceModuleParam, windowManagerProvider));
        this.sharedPreferencesProvider = l.b.b.a(PreferencesFactory.create(storageModuleParam, applicationProvider));
        this.sharedPreferencesEditorProvider = l.b.b.a(EditorFactory.create(storageModuleParam, sharedPreferencesProvider));
        this.packageManagerProvider = l.b.b.a(PackageManagerFactory.create(systemServiceModuleParam, applicationProvider));
        this.sessionManagerProvider = l.b.b.a(DatabaseFactory.create(storageModuleParam, applicationProvider));
        this.dataSourceProvider = l.b.b.a(AlgoliaClientFactory.create(networkModuleParam, resourcesProvider));
        this.appExecutorProvider = l.b.b.a(ConnectivityHelperFactory.create(systemServiceModuleParam, applicationProvider));
        this.eventBusProvider = l.b.b.a(ThreadSchedulerFactory.create(networkModuleParam));
        // Each get() returns a new builder instance. Builders hold the activity they were given,
        // so two activities being injected never share builder state.
        this.homeActivityBuilderProvider = new n.a.a<HomeCallback.HomeBase>() {
            @Override  public HomeCallback.HomeBase get() {
                return new HomeSubcomponentBuilder();
            }
        };
        this.followerActivityBuilderProvider = new n.a.a<FollowerListCallback.FollowerListBase>() {
            @Override  public FollowerListCallback.FollowerListBase get() {
                return new FollowerSubcomponentBuilder();
            }
        };
        this.shippingActivityBuilderProvider = new n.a.a<ShippingDetailsCallback.ShippingDetailsBase>() {
            @Override  public ShippingDetailsCallback.ShippingDetailsBase get() {
                return new ShippingDetailsSubcomponentBuilder();
            }
        };
        this.dashboardActivityBuilderProvider = new n.a.a<DashboardCallback.DashboardBase>() {
            @Override  public DashboardCallback.DashboardBase get() {
                return new DashboardSubcomponentBuilder();
            }
        };
        this.categoryActivityBuilderProvider = new n.a.a<CategoryDetailsCallback.CategoryDetailsBase>() {
            @Override  public CategoryDetailsCallback.CategoryDetailsBase get() {
                return new CategoryDetailsSubcomponentBuilder();
            }
        };

        // The providers below are not scoped: every get() builds a new instance.
        this.homeBrowseRepositoryProvider = HomeBrowseApi_Factory.create(homeBrowseModuleParam,
                DaggerAppComponent.this.caltarioClientProvider,
                DaggerAppComponent.this.gsonProvider,
                DaggerAppComponent.this.okHttpClientProvider);
        // This provider and homeBrowseRepositoryProvider feed homeBrowseViewModelInjector, so both
        // must be assigned before the line below it.
        this.dashboardViewModelInjector = ConverterFactoryFactory.create(
                networkModuleParam, gsonProvider);
        this.homeBrowseViewModelInjector = HomeBrowseRepository_Factory.create(
                homeBrowseModuleParam,homeBrowseRepositoryProvider, dashboardViewModelInjector);
        this.viewModelFactoryProvider = CallAdapterFactoryFactory.create(networkModuleParam);
        this.shippingViewModelProvider = CoroutineScopeFactory.create(appModuleParam);
        // This reads four fields assigned just above. Moving this line earlier would pass null
        // providers into the factory.
        this.homeBrowseViewModelProvider = HomeBrowseViewModel_Factory.create(homeBrowseRepositoryProvider,
                homeBrowseViewModelInjector, viewModelFactoryProvider,shippingViewModelProvider);
    }

    /**
     * Installs the activity injector on the application, so activities can later look up their
     * builder by class.
     */
    private void injectApplication(InjectingApplication instance) {
        ApplicationInjector.setActivityInjector(instance, activityInjector());
    }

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
        return displayMetricsProvider.get();
    }

    @Override
    public m.c.k_2 getThreadScheduler() {
        return eventBusProvider.get();
    }

    @Override
    public SharedPreferences.Editor getPreferencesEditor() {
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

    @Override
    public NotificationChannelHelper getConnectivityHelper() {
        return appExecutorProvider.get();
    }

    @Override
    public e_2 getAlgoliaClient() {
        return dataSourceProvider.get();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ChatDatabase getDatabase() {
        return sessionManagerProvider.get();
    }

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
    public c0 getOkHttpClient() {
        return okHttpClientProvider.get();
    }

    @Override
    public Resources getResources() {
        return resourcesProvider.get();
    }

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
     * Collects the home activity and then creates the home subcomponent for it. a() requires that
     * b() was called first with the activity.
     */
    private final class HomeSubcomponentBuilder extends HomeCallback.HomeBase {
        private CaltaRioHomeActivity activity;

        @Override
        public HomeCallback a() {
            l.b.f_2.a(activity, CaltaRioHomeActivity.class);
            // The activity is checked before the subcomponent is created, so the subcomponent is
            // never built without one.
            return new HomeSubcomponentImpl(activity);
        }

        @Override
        public void b(CaltaRioHomeActivity instance) {
            // The instance is checked before it is stored, and the last instance passed wins.
            l.b.f_2.b(instance);
            this.activity = (CaltaRioHomeActivity) instance;
        }
    }

    /**
     * Home-screen subcomponent. It adds HomeBrowseFragment injection to the five activity entries
     * inherited from the application.
     */
    private final class HomeSubcomponentImpl implements HomeCallback {
        private n.a.a<HomeBrowseContract.Base> homeBrowseContractBuilderProvider;

        private HomeSubcomponentImpl(CaltaRioHomeActivity caltaRioHomeActivity) {
                initialize(caltaRioHomeActivity);

        }
        private l.a.c<Fragment> fragmentInjector() {
            return l.a.d.a(activityInjectorMap(), Collections.emptyMap());
        }

        /**
         * This shadows the outer activityInjectorMap. The size hint of 6 covers the five shared
         * activity entries plus HomeBrowseFragment.
         */
        private Map<Class<?>, n.a.a<l.a.b.b_2<?>>> activityInjectorMap() {
            return l.b.e_2.<Class<?>, n.a.a<l.a.b.b_2<?>>>b(6)
                    .c(CaltaRioHomeActivity.class, (n.a.a) DaggerAppComponent.this.homeActivityBuilderProvider)
                    .c(UserFollowerListActivity.class, (n.a.a) DaggerAppComponent.this.followerActivityBuilderProvider)
                    .c(ActivityShippingDetails.class, (n.a.a) DaggerAppComponent.this.shippingActivityBuilderProvider)
                    .c(DashboardActivity.class, (n.a.a) DaggerAppComponent.this.dashboardActivityBuilderProvider)
                    .c(ActivityCategoryDetails.class, (n.a.a) DaggerAppComponent.this.categoryActivityBuilderProvider)
                    .c(HomeBrowseFragment.class, (n.a.a) homeBrowseContractBuilderProvider)
                    .a();
        }

        private void initialize(CaltaRioHomeActivity caltaRioHomeActivity) {
            // homeBrowseContractBuilderProvider is assigned from the constructor, so it is
            // non-null by the time fragmentInjector() builds its map.
            this.homeBrowseContractBuilderProvider = new n.a.a<HomeBrowseContract.Base>() {
                @Override
                public HomeBrowseContract.Base get() {
                    return new HomeBrowseContractBuilder();
                }
            };
        }

        private CaltaRioHomeActivity injectMembers(CaltaRioHomeActivity instance) {
            // The activity receives a fragment injector built from this subcomponent's map, which
            // is how HomeBrowseFragment later reaches HomeBrowseContractImpl.
            HomeActivityInjector.setFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void a(CaltaRioHomeActivity activity) {
            injectMembers(activity);
        }
        private final class HomeBrowseContractBuilder extends HomeBrowseContract.Base {
            private HomeBrowseFragment fragment;

            @Override
            public HomeBrowseContract a() {
                l.b.f_2.a(fragment, HomeBrowseFragment.class);
                return new HomeBrowseContractImpl(fragment);
            }

            @Override
            public void b(HomeBrowseFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (HomeBrowseFragment) instance;
            }
        }
        private final class HomeBrowseContractImpl implements HomeBrowseContract {
            private HomeBrowseContractImpl(HomeBrowseFragment fragment) {
            }

            @Override
            public void a(HomeBrowseFragment fragment) {
                injectMembers(fragment);
            }

            private HomeBrowseFragment injectMembers(HomeBrowseFragment instance) {
                // The fragment receives the application-level factory, which can only create
                // HomeBrowseNewViewModel.
                HomeBrowseViewModelFactories.setViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

    }

    /**
     * A FollowerApiProvider is created only if none was supplied. The activity is still required
     * before a().
     */
    private final class FollowerSubcomponentBuilder extends FollowerListCallback.FollowerListBase {
        private FollowerApiProvider followerModule;
        private UserFollowerListActivity activity;

        @Override
        public FollowerListCallback a() {
            if (followerModule == null) {
                this.followerModule = new FollowerApiProvider();
            }
            l.b.f_2.a(activity, UserFollowerListActivity.class);
            return new FollowerSubcomponentImpl(followerModule, activity);
        }

        @Override
        public void b(UserFollowerListActivity instance) {
            l.b.f_2.b(instance);
            this.activity = (UserFollowerListActivity) instance;
        }
    }

    /**
     * Follower subcomponent. It adds FollowerViewModel to the shared HomeBrowseNewViewModel entry.
     */
    private final class FollowerSubcomponentImpl implements FollowerListCallback {
        private n.a.a<FollowerApi> followerApiProvider;
        private n.a.a<FollowerViewModel> followerViewModelProvider;


        private FollowerSubcomponentImpl(FollowerApiProvider followerModule, UserFollowerListActivity activity) {
            initialize(followerModule, activity);

        }
        private ViewModelFactory viewModelFactory(){
            return new ViewModelFactory(viewModelInjectorMap());
        }
        /**
         * Both fragment injectors below use the application's activity map, not a map of their
         * own.
         */
        private l.a.c<Fragment> supportFragmentInjector() {
            return l.a.d.a(DaggerAppComponent.this.activityInjectorMap(), Collections.emptyMap());
        }

        private l.a.c<android.app.Fragment> fragmentInjector() {
            return l.a.d.a(DaggerAppComponent.this.activityInjectorMap(), Collections.emptyMap());
        }

        /**
         * The size hint of 2 matches the two entries that follow.
         */
        private Map<Class<? extends o0>, n.a.a<o0>> viewModelInjectorMap() {
            return l.b.e_2.<Class<? extends o0>, n.a.a<o0>>b(2)
                    .c(HomeBrowseNewViewModel.class, (n.a.a) homeBrowseViewModelProvider)
                    .c(FollowerViewModel.class, (n.a.a) followerViewModelProvider)
                    .a();
        }

        private void initialize(FollowerApiProvider followerModule, UserFollowerListActivity activity) {
            // The follower API is built from the shared client, Gson and HTTP client providers.
            // followerViewModelProvider depends on it, so this line must come first.
            this.followerApiProvider = FollowerApiFactory.create(followerModule, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.followerViewModelProvider = FollowerViewModelFactory.create(followerApiProvider);
        }

        /**
         * Both the support-library and the framework fragment injectors are set before the
         * view-model factory is.
         */
        private UserFollowerListActivity injectMembers(UserFollowerListActivity instance) {
            l.a.f.c.b(instance, supportFragmentInjector());
            l.a.f.c.a(instance, fragmentInjector());
            FollowerListInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }
        @Override
        public void a(UserFollowerListActivity activity) {
            injectMembers(activity);
        }
    }

    /**
     * A ShippingModule is created only if none was supplied. The activity is still required before
     * a().
     */
    private final class ShippingDetailsSubcomponentBuilder extends ShippingDetailsCallback.ShippingDetailsBase {
        private ShippingModule shippingModule;
        private ActivityShippingDetails activity;

        @Override
        public ShippingDetailsCallback a() {
            if (shippingModule == null) {
                this.shippingModule = new ShippingModule();
            }
            l.b.f_2.a(activity, ActivityShippingDetails.class);
            return new ShippingDetailsSubcomponentImpl(shippingModule, activity);
        }

        @Override
        public void b(ActivityShippingDetails instance) {
            l.b.f_2.b(instance);
            this.activity = (ActivityShippingDetails) instance;
        }
    }

    /**
     * Shipping subcomponent. It adds ShippingDetailViewModel to the shared HomeBrowseNewViewModel
     * entry.
     */
    private final class ShippingDetailsSubcomponentImpl implements ShippingDetailsCallback {
        private n.a.a<ShippingApi> shippingApiProvider;
        private n.a.a<ShippingRepository> shippingRepositoryProvider;
        private n.a.a<ShippingDetailViewModel> shippingDetailViewModelProvider;


        private ShippingDetailsSubcomponentImpl(ShippingModule shippingModule, ActivityShippingDetails activity) {
            initialize(shippingModule, activity);

        }

        private Map<Class<? extends o0>, n.a.a<o0>> viewModelInjectorMap() {
            return l.b.e_2.<Class<? extends o0>, n.a.a<o0>>b(2)
                    .c(HomeBrowseNewViewModel.class, (n.a.a) DaggerAppComponent.this.homeBrowseViewModelProvider)
                    .c(ShippingDetailViewModel.class, (n.a.a) shippingDetailViewModelProvider)
                    .a();
        }


        private void initialize(ShippingModule shippingModule, ActivityShippingDetails activity) {
            // shippingApiProvider is assigned inside the argument list, so it is set before the
            // repository factory receives it. The view-model provider on the next statement
            // depends on that repository.
            this.shippingRepositoryProvider = ShippingRepositoryFactory.create(shippingModule,
                    shippingApiProvider = ShippingApiFactory.create(shippingModule,
                            caltarioClientProvider, gsonProvider, okHttpClientProvider), dashboardViewModelInjector);
            this.shippingDetailViewModelProvider = ShippingPresenterFactory.create(shippingRepositoryProvider,
                    viewModelFactoryProvider,shippingViewModelProvider);
        }

        private ViewModelFactory viewModelFactory(){
            return new ViewModelFactory(viewModelInjectorMap());
        }

        private ActivityShippingDetails injectMembers(ActivityShippingDetails instance) {
            ShippingDetailsInjector.injectViewModelFactory(instance, viewModelFactory());

            return instance;
        }
        @Override
        public void a(ActivityShippingDetails activity) {
            injectMembers(activity);
        }
    }

    /**
     * Four modules each fall back to a new instance when unset. The dashboard activity itself is
     * required.
     */
    private final class DashboardSubcomponentBuilder extends DashboardCallback.DashboardBase {
        private DashboardModule dashboardModule;
        private ProfileFactory profileModule;
        private BalanceRepositoryFactory balanceRepositoryFactory;
        private FeedModule feedModule;
        private DashboardActivity activity;

        @Override
        public DashboardCallback a() {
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
            l.b.f_2.a(activity, DashboardActivity.class);
            return new DashboardSubcomponentImpl(dashboardModule, profileModule, balanceRepositoryFactory, feedModule, activity);
        }

        @Override
        public void b(DashboardActivity instance) {
            l.b.f_2.b(instance);
            this.activity = (DashboardActivity) instance;
        }
    }

    /**
     * Dashboard subcomponent. It holds builder providers for eight fragment types and the
     * view-model providers they share through viewModelFactory().
     */
    private final class DashboardSubcomponentImpl implements DashboardCallback {
        private n.a.a<DashboardComponent.DashboardComponentBuilder> dashboardComponentBuilderProvider;
        private n.a.a<ProfileInjector.Builder> profileInjectorBuilderProvider;
        private n.a.a<BalanceComponent.BalanceComponentBuilder> balanceComponentBuilderProvider;
        private n.a.a<ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase> activityFeedMembersInjectorBuilderProvider;
        private n.a.a<FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase> feedMembersInjectorBuilderProvider;
        private n.a.a<DashboardViewModelSubcomponent.Builder>
                dashboardViewModelSubcomponentBuilderProvider;
        private n.a.a<HomeBrowseContract.Base> homeBrowseContractBuilderProvider;
        private n.a.a<DashboardPresenterSubcomponent.Builder> dashboardPresenterSubcomponentBuilderProvider;
        private n.a.a<DashboardApi> dashboardApiProvider;
        private n.a.a<DashboardRepository> dashboardRepositoryProvider;
        private n.a.a<DashboardViewModel> dashboardViewModelProvider;
        private n.a.a<ProfileApi> profileApiProvider;
        private n.a.a<ProfileRepository> profileRepositoryProvider;
        private n.a.a<ProfileViewModel> profileViewModelProvider;
        private n.a.a<BalanceApi> balanceApiProvider;
        private n.a.a<BalanceRepository> balanceRepositoryProvider;
        private n.a.a<BalanceViewModel> balanceViewModelProvider;
        private n.a.a<FeedApi> feedApiProvider;
        private n.a.a<FeedRepository> feedRepositoryProvider;
        private n.a.a<ActivityFeedViewModel> activityFeedViewModelProvider;


        private DashboardSubcomponentImpl(DashboardModule dashboardModule, ProfileFactory profileModule,
                                          BalanceRepositoryFactory balanceRepositoryFactory, FeedModule feedModule,
                                          DashboardActivity activity) {
            initialize(dashboardModule, profileModule, balanceRepositoryFactory, feedModule, activity);

        }
        private ViewModelFactory viewModelFactory(){
            return new ViewModelFactory(viewModelInjectorMap());
        }
        private l.a.c<Fragment> fragmentInjector() {
            return l.a.d.a(fragmentInjectorMap(), Collections.emptyMap());
        }

        /**
         * The size hint of 13 matches the thirteen entries: five shared activity entries plus
         * eight fragment entries.
         */
        private Map<Class<?>, n.a.a<l.a.b.b_2<?>>> fragmentInjectorMap() {
            return l.b.e_2.<Class<?>, n.a.a<l.a.b.b_2<?>>>b(13)
                    .c(CaltaRioHomeActivity.class, (n.a.a) DaggerAppComponent.this.homeActivityBuilderProvider)
                    .c(UserFollowerListActivity.class, (n.a.a) DaggerAppComponent.this.followerActivityBuilderProvider)
                    .c(ActivityShippingDetails.class, (n.a.a) DaggerAppComponent.this.shippingActivityBuilderProvider)
                    .c(DashboardActivity.class, (n.a.a) DaggerAppComponent.this.dashboardActivityBuilderProvider)
                    .c(ActivityCategoryDetails.class, (n.a.a) DaggerAppComponent.this.categoryActivityBuilderProvider)
                    .c(DashboardFragment.class, (n.a.a) dashboardComponentBuilderProvider)
                    .c(ProfileFragment.class, (n.a.a) profileInjectorBuilderProvider)
                    .c(BalanceFragment.class, (n.a.a) balanceComponentBuilderProvider)
                    .c(FeedFragment.class,
                            (n.a.a) activityFeedMembersInjectorBuilderProvider)
                    .c(FeedChildFragment.class,
                            (n.a.a) feedMembersInjectorBuilderProvider)
                    .c(com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment.class,
                            (n.a.a) dashboardViewModelSubcomponentBuilderProvider)
                    .c(HomeBrowseFragment.class, (n.a.a) homeBrowseContractBuilderProvider)
                    .c(SearchPostsFragment.class,
                            (n.a.a) dashboardPresenterSubcomponentBuilderProvider)
                    .a();
        }

        /**
         * The size hint of 7 matches the seven entries. The last two entries come from static
         * factory calls rather than fields of this subcomponent.
         */
        private Map<Class<? extends o0>, n.a.a<o0>> viewModelInjectorMap() {
            return l.b.e_2.<Class<? extends o0>, n.a.a<o0>>b(7)
                    .c(HomeBrowseNewViewModel.class, (n.a.a) DaggerAppComponent.this.homeBrowseViewModelProvider)
                    .c(DashboardViewModel.class, (n.a.a) dashboardViewModelProvider)
                    .c(ProfileViewModel.class, (n.a.a) profileViewModelProvider)
                    .c(BalanceViewModel.class, (n.a.a) balanceViewModelProvider)
                    .c(ActivityFeedViewModel.class, (n.a.a) activityFeedViewModelProvider)
                    .c(HomeBrowseViewModel.class, (n.a.a) DashboardViewModelFactory.getInstance())
                    .c(SearchViewModel.class, (n.a.a) DashboardPresenterFactory.create())
                    .a();
        }


        /**
         * Builder providers are assigned first because fragmentInjectorMap reads them. Each API →
         * repository → view-model chain then follows in dependency order.
         */
        private void initialize(DashboardModule dashboardModule, ProfileFactory profileModule,
                                BalanceRepositoryFactory balanceRepositoryFactory, FeedModule feedModule,
                                DashboardActivity activity) {
            this.dashboardComponentBuilderProvider = new n.a.a<DashboardComponent.DashboardComponentBuilder>() {
                @Override
                public DashboardComponent.DashboardComponentBuilder get() {
                    return new DashboardComponentBuilder();
                }
            };
            this.profileInjectorBuilderProvider = new n.a.a<ProfileInjector.Builder>() {
                @Override
                public ProfileInjector.Builder get() {
                    return new ProfileInjectorBuilder();
                }
            };
            this.balanceComponentBuilderProvider = new n.a.a<BalanceComponent.BalanceComponentBuilder>() {
                @Override
                public BalanceComponent.BalanceComponentBuilder get() {
                    return new BalanceComponentBuilder();
                }
            };
            this.activityFeedMembersInjectorBuilderProvider =
                    new n.a.a<ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase>() {
                        @Override
                        public ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase get() {
                            return new ActivityFeedFragmentMembersInjectorBuilder();
                        }
                    };
            this.feedMembersInjectorBuilderProvider =
                    new n.a.a<FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase>() {
                        @Override
                        public FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase get() {
                            return new FeedFragmentMembersInjectorBuilder();
                        }
                    };

            this.dashboardViewModelSubcomponentBuilderProvider =
                    new n.a.a<DashboardViewModelSubcomponent.Builder>() {
                        @Override
                        public DashboardViewModelSubcomponent.Builder get() {
                            return new DashboardViewModelSubcomponentBuilder();
                        }
                    };
            this.homeBrowseContractBuilderProvider =
                    new n.a.a<HomeBrowseContract.Base>() {
                        @Override
                        public HomeBrowseContract.Base get() {
                            return new HomeBrowseContractBuilder();
                        }
                    };

            this.dashboardPresenterSubcomponentBuilderProvider =
                    new n.a.a<DashboardPresenterSubcomponent.Builder>() {
                        @Override
                        public DashboardPresenterSubcomponent.Builder get() {
                            return new DashboardPresenterSubcomponentBuilder();
                        }
                    };
            // Every dashboard-area API, Profile, Balance and Feed, follows the same pattern: API
            // from the shared client, Gson and HTTP providers; repository from that API plus
            // dashboardViewModelInjector; view model from the repository plus
            // shippingViewModelProvider.
            this.dashboardApiProvider = DashboardApiFactory.create(dashboardModule,
                    caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.dashboardRepositoryProvider = DashboardRepositoryFactory.create(dashboardModule,
                    dashboardApiProvider, dashboardViewModelInjector);
            this.dashboardViewModelProvider = DashboardInteractorFactory.create(
                    dashboardRepositoryProvider,shippingViewModelProvider);
            this.profileApiProvider = ProfileApiFactory.create(profileModule, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.profileRepositoryProvider = ProfileRepositoryFactory.create(profileModule, profileApiProvider, dashboardViewModelInjector);
            this.profileViewModelProvider = ProfileViewModelFactory.create(profileRepositoryProvider,shippingViewModelProvider);
            this.balanceApiProvider = BalanceModuleProvideBalanceApiFactory.create(balanceRepositoryFactory, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.balanceRepositoryProvider = BalanceModuleProvideBalanceRepositoryFactory.create(balanceRepositoryFactory, balanceApiProvider, dashboardViewModelInjector);
            this.balanceViewModelProvider = BalanceViewModelFactory.create(balanceRepositoryProvider,shippingViewModelProvider);
            this.feedApiProvider = ProvideFeedApiFactory.create(feedModule, caltarioClientProvider, gsonProvider, okHttpClientProvider);
            this.feedRepositoryProvider = ProvideFeedRepositoryFactory.create(feedModule, feedApiProvider, dashboardViewModelInjector);
            this.activityFeedViewModelProvider = FeedViewModelFactory.create(feedRepositoryProvider,shippingViewModelProvider);
        }

        /**
         * The fragment injector is installed before the factory. Both come from this subcomponent,
         * so dashboard fragments see the dashboard-level view models.
         */
        private DashboardActivity injectMembers(DashboardActivity instance) {
            DashboardMembersInjector.injectFragmentInjector(instance, fragmentInjector());
            DashboardMembersInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }
        @Override
        public void a(DashboardActivity activity) {
            injectMembers(activity);
        }

        private final class DashboardComponentBuilder extends DashboardComponent.DashboardComponentBuilder {
            private DashboardFragment fragment;

            @Override
            public DashboardComponent a() {
                l.b.f_2.a(fragment, DashboardFragment.class);
                return new DashboardComponentImpl(fragment);
            }

            @Override
            public void b(DashboardFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (DashboardFragment) instance;
            }
        }

        private final class DashboardComponentImpl implements DashboardComponent {
            private DashboardComponentImpl(DashboardFragment fragment) {
            }

            @Override
            public void a(DashboardFragment fragment) {
                injectMembers(fragment);
            }

            /**
             * Dashboard fragments get the dashboard subcomponent's factory, which contains all
             * seven view-model entries.
             */
            private DashboardFragment injectMembers(DashboardFragment instance) {
                DashboardFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        private final class ProfileInjectorBuilder extends ProfileInjector.Builder {
            private ProfileFragment fragment;

            @Override
            public ProfileInjector a() {
                l.b.f_2.a(fragment, ProfileFragment.class);
                return new ProfileInjectorImpl(fragment);
            }

            @Override
            public void b(ProfileFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (ProfileFragment) instance;
            }
        }

        private final class ProfileInjectorImpl implements ProfileInjector {
            private ProfileInjectorImpl(ProfileFragment fragment) { }

            @Override
            public void a(ProfileFragment fragment) {
                injectMembers(fragment);
            }

            private ProfileFragment injectMembers(ProfileFragment instance) {
                ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        private final class BalanceComponentBuilder extends BalanceComponent.BalanceComponentBuilder {
            private BalanceFragment fragment;

            @Override
            public BalanceComponent a() {
                l.b.f_2.a(fragment, BalanceFragment.class);
                return new BalanceComponentImpl(fragment);
            }

            @Override
            public void b(BalanceFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (BalanceFragment) instance;
            }
        }

        private final class BalanceComponentImpl implements BalanceComponent {
            private BalanceComponentImpl(BalanceFragment fragment) {
            }

            @Override
            public void a(BalanceFragment fragment) {
                injectMembers(fragment);
            }

            private BalanceFragment injectMembers(BalanceFragment instance) {
                BalanceMembersInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        private final class ActivityFeedFragmentMembersInjectorBuilder
                extends ActivityFeedFragmentMembersInjector.ActivityFeedFragmentMembersInjectorBase {
            private FeedFragment fragment;

            @Override
            public ActivityFeedFragmentMembersInjector a() {
                l.b.f_2.a(fragment, FeedFragment.class);
                return new ActivityFeedFragmentMembersInjectorImpl(fragment);
            }

            @Override
            public void b(FeedFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (FeedFragment) instance;
            }
        }

        private final class ActivityFeedFragmentMembersInjectorImpl
                implements ActivityFeedFragmentMembersInjector {
            private ActivityFeedFragmentMembersInjectorImpl(
                    FeedFragment fragment) {
            }

            @Override
            public void a(FeedFragment fragment) {
                injectMembers(fragment);
            }

            private FeedFragment injectMembers(FeedFragment instance) {
                ActivityFeedFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        private final class FeedFragmentMembersInjectorBuilder
                extends FeedFragmentMembersInjector.FeedFragmentMembersInjectorBase {
            private FeedChildFragment fragment;
            @Override
            public FeedFragmentMembersInjector a() {
                l.b.f_2.a(fragment, FeedChildFragment.class);
                return new FeedFragmentMembersInjectorImpl(fragment);
            }

            @Override
            public void b(FeedChildFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (FeedChildFragment) instance;
            }
        }

        private final class FeedFragmentMembersInjectorImpl
                implements FeedFragmentMembersInjector {
            private FeedFragmentMembersInjectorImpl(FeedChildFragment fragment) {
            }

            @Override
            public void a(FeedChildFragment fragment) {
                injectMembers(fragment);
            }

            private FeedChildFragment injectMembers(FeedChildFragment instance) {
                FeedFragmentInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        private final class DashboardViewModelSubcomponentBuilder
                extends DashboardViewModelSubcomponent.Builder {
            private com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment fragment;

            @Override
            public DashboardViewModelSubcomponent a() {
                l.b.f_2.a(fragment, com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment.class);
                return new DashboardViewModelSubcomponentImpl(fragment);
            }

            @Override
            public void b(com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment) instance;
            }
        }

        private final class DashboardViewModelSubcomponentImpl
                implements DashboardViewModelSubcomponent {
            private DashboardViewModelSubcomponentImpl(
                    com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment fragment) {
            }

            @Override
            public void a(com.ta.ak.caltario.activity.dashboard.homebrowse.HomeBrowseFragment fragment) {}
        }


        private final class HomeBrowseContractBuilder extends HomeBrowseContract.Base {
            private HomeBrowseFragment fragment;

            @Override
            public HomeBrowseContract a() {
                l.b.f_2.a(fragment, HomeBrowseFragment.class);
                return new HomeBrowseContractImpl(fragment);
            }

            @Override
            public void b(HomeBrowseFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (HomeBrowseFragment) instance;
            }
        }
        private final class HomeBrowseContractImpl implements HomeBrowseContract {
            private HomeBrowseContractImpl(HomeBrowseFragment fragment) {
            }

            @Override
            public void a(HomeBrowseFragment fragment) {
                injectMembers(fragment);
            }

            /**
             * This is the same injection as the home subcomponent's HomeBrowseContractImpl, but it
             * uses the dashboard factory instead of the application-level one.
             */
            private HomeBrowseFragment injectMembers(HomeBrowseFragment instance) {
                HomeBrowseViewModelFactories.setViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }

        private final class DashboardPresenterSubcomponentBuilder
                extends DashboardPresenterSubcomponent.Builder {
            private SearchPostsFragment fragment;

            @Override
            public DashboardPresenterSubcomponent a() {
                l.b.f_2.a(fragment, SearchPostsFragment.class);
                return new DashboardPresenterSubcomponentImpl(fragment);
            }

            @Override
            public void b(SearchPostsFragment instance) {
                l.b.f_2.b(instance);
                this.fragment = (SearchPostsFragment) instance;
            }
        }

        private final class DashboardPresenterSubcomponentImpl
                implements DashboardPresenterSubcomponent {
            private DashboardPresenterSubcomponentImpl(
                    SearchPostsFragment fragment) { }

            @Override
            public void a(SearchPostsFragment fragment) {
                injectMembers(fragment);
            }

            private SearchPostsFragment injectMembers(SearchPostsFragment instance) {
                DashboardActivityInjector.injectViewModelFactory(instance, viewModelFactory());
                return instance;
            }
        }
    }

    /**
     * There is no module fallback here. Only the activity is required before a().
     */
    private final class CategoryDetailsSubcomponentBuilder extends CategoryDetailsCallback.CategoryDetailsBase {
        private ActivityCategoryDetails details;
        @Override
        public CategoryDetailsCallback a() {
            l.b.f_2.a(details, ActivityCategoryDetails.class);
            return new CategoryDetailsSubcomponentImpl(details);
        }

        @Override
        public void b(ActivityCategoryDetails instance) {
            l.b.f_2.b(instance);
            this.details = (ActivityCategoryDetails) instance;
        }
    }

    /**
     * Category subcomponent. CategoryViewModel is built only from application-level providers.
     */
    private final class CategoryDetailsSubcomponentImpl implements CategoryDetailsCallback {
        private n.a.a<CategoryViewModel> categoryViewModelProvider;
        private ViewModelFactory viewModelFactory() {
            return new ViewModelFactory(viewModelInjectorMap());
        }


        private Map<Class<? extends o0>, n.a.a<o0>> viewModelInjectorMap() {
            return l.b.e_2.<Class<? extends o0>, n.a.a<o0>>b(2)
                    .c(HomeBrowseNewViewModel.class, (n.a.a) DaggerAppComponent.this.homeBrowseViewModelProvider)
                    .c(CategoryViewModel.class, (n.a.a) categoryViewModelProvider)
                    .a();
        }

        /**
         * All four inputs are application fields assigned in the outer initialize(), so they are
         * non-null once the component exists.
         */
        private void initialize(ActivityCategoryDetails details) {
            this.categoryViewModelProvider = CategoryViewModelFactory.create(DaggerAppComponent.this.homeBrowseRepositoryProvider,
                    DaggerAppComponent.this.homeBrowseViewModelInjector, DaggerAppComponent.this.viewModelFactoryProvider,
                    DaggerAppComponent.this.shippingViewModelProvider);
        }

        private ActivityCategoryDetails injectMembers(ActivityCategoryDetails instance) {
            CategoryMembersInjector.injectViewModelFactory(instance, viewModelFactory());
            return instance;
        }

        /**
         * initialize runs before any injectMembers call, so categoryViewModelProvider is set when
         * the map is built.
         */
        private CategoryDetailsSubcomponentImpl(ActivityCategoryDetails details) {
            initialize(details);
        }

        @Override
        public void a(ActivityCategoryDetails activity) {
            injectMembers(activity);

        }
    }

    private static final class Builder implements AppComponent.Builder {
        private NetworkModule networkModule;
        private ResourceModule resourceModule;
        private SystemServiceModule systemServiceModule;
        private StorageModule storageModule;
        private HomeBrowseModule homeBrowseModule;
        private AppModule appModule;
        private Application application;

        @Override
        public AppComponent.Builder setApplication(Application application) {
            setApplicationInternal(application);
            return this;
        }
        /**
         * Returns the concrete Builder rather than the interface, so the public setter can just
         * delegate here and then return itself.
         */
        public Builder setApplicationInternal(Application applicationParam) {
            l.b.f_2.b(applicationParam);
            this.application = (Application) applicationParam;
            return this;
        }

        @Override
        public AppComponent build() {
            // Each module is filled in only when still null, so a module set beforehand on this
            // builder is kept rather than replaced.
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
            l.b.f_2.a(application, Application.class);
            // The application passed to setApplication is the only input with no fallback here.
            // Every module is created with its default constructor when none was set, so a
            // component built without extra setup always has all six modules.
            return new DaggerAppComponent(
                    networkModule, resourceModule, systemServiceModule,
                    storageModule, homeBrowseModule, appModule, application);
        }
    }

}
