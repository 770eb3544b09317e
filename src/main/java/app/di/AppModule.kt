/*
 * Hilt module in the singleton component that wires the data layer: one PrefsSettings-backed
 * SettingsStore, one One Tap SignInClient and one AuthRepositoryImpl for the whole app, plus an
 * unscoped ApiService made anew at each injection. Because ApiService reads the settings only when
 * it is created, a base URL saved later reaches only services created after the save. A blank
 * stored URL counts as missing and falls back to the resource string.
 */
package app.di

import android.content.Context
import app.auth.AuthRepositoryImpl
import app.auth.PrefsSettings
import app.data.ApiService
import app.data.AuthRepository
import app.data.SettingsStore
import com.dradavel.donghub.R
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * What the view models inject.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * One PrefsSettings for the app, so every consumer, provideApiService included, reads and
     * writes the same settings.
     */
    @Provides
    @Singleton
    fun provideSettingsStore(@ApplicationContext context: Context): SettingsStore = PrefsSettings(context)

    /**
     * Built for each view model from the base URL in the settings at that time; before the remote
     * config has given one, from the api_base_url setting.
     */
    @Provides
    fun provideApiService(@ApplicationContext context: Context, settings: SettingsStore): ApiService =
        Retrofit.Builder()
            .baseUrl(settings.getBaseUrl()?.takeIf { it.isNotBlank() } ?: context.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

    @Provides
    @Singleton
    fun provideSignInClient(@ApplicationContext context: Context): SignInClient = Identity.getSignInClient(context)

    /**
     * The One Tap request asks for Google ID tokens for the server client id in
     * default_web_client_id, and with filterByAuthorizedAccounts false it offers every Google
     * account on the device rather than only ones used before. The repository shares the singleton
     * SignInClient.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(@ApplicationContext context: Context, signInClient: SignInClient): AuthRepository =
        AuthRepositoryImpl(
            FirebaseAuth.getInstance(),
            signInClient,
            GoogleSignInOptions.DEFAULT_SIGN_IN,
            BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(
                    BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(context.getString(R.string.default_web_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build()
                )
                .build()
        )
}
