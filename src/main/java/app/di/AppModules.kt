/*
 * Koin modules that register view models as factories and the session, HTTP client, Retrofit, API
 * interfaces and token classes as singletons, all gathered into allModules. Dependencies declared
 * with get() are resolved by type from whatever modules are loaded together.
 */
package app.di

import app.common.storage.AuthConstants
import com.app.core.data.network.ApiConfig
import app.token.TokenService as CallService
import app.token.TwilioTokenApi as HomeService
import app.token.TokenRepository
import app.token.TokenServiceBase
import ui.viewmodel.CallViewModel
import ui.viewmodel.CoroutineViewModel
import ui.viewmodel.HomeViewModel
import ui.viewmodel.VersionViewModel
import app.country.viewmodel.CountryViewModel
import app.viewmodel.CallRecordsViewModel
import app.viewmodel.PlaceholderViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.TokenViewModel
import app.viewmodel.UserInfoViewModel
import app.profile.viewmodel.ProfileViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

val dataModuleDefinition: Module = module {
    // factory builds a new view model on each request; its repository is looked up by the
    // parameter's type.
    factory {
        TokenViewModel(
            repository = get()
        )
    }
    factory { PlaceholderViewModel() }
    factory { CallRecordsViewModel() }
    factory { CoroutineViewModel() }
    factory { HomeViewModel() }
    factory { CallViewModel() }
    factory { UserInfoViewModel() }
    factory { VersionViewModel() }

    factory { CountryViewModel() }
    factory { SettingsViewModel() }
    factory { ProfileViewModel() }
}

val authModuleDefinition: Module = module {
    // The lambda runs once, on first request, and that session object is reused afterwards.
    single { AuthConstants.session }
}

val networkModuleDefinition: Module = module {
    single { ApiConfig.createHttpClient() }
    single {
        // Retrofit requires the base URL to end with a slash, as this one does.
        ApiConfig.createRetrofit(
            client = get(),
            baseUrl = "https://backend.example/"
        )
    }
    // Both API interfaces are created from the one shared Retrofit singleton.
    single { get<Retrofit>().create(CallService::class.java) }
    single { get<Retrofit>().create(HomeService::class.java) }
}

val repositoryModuleDefinition: Module = module {
    single {
        TokenServiceBase(
            service = get(),
            kvManager = get()
        )
    }

    single {
        TokenRepository(
            service = get(),
            kvManager = get()
        )
    }
}

/**
 * Cross-module get() calls only resolve if all four modules are loaded together.
 */
val allModules: List<Module> = listOf(
    dataModuleDefinition,
    authModuleDefinition,
    repositoryModuleDefinition,
    networkModuleDefinition
)
