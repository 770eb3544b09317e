/*
 * MainRepository itself has no members or state; SplashState is empty too.
 */
package app.di

/**
 * Holds the splash state type of SplashViewModel.splashState.
 */
class MainRepository {
    class SplashState
}
