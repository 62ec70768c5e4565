/*
 * Turns SplashScreen into a navigation destination called with a transition scope and back-stack
 * entry, and hands it the held controller.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.SplashScreen

internal class SplashRoute(
    private val navController: NavHostController
) {
    /**
     * Reads no route arguments and passes only the controller, which the splash screen can use to
     * navigate away.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        SplashScreen(navController)
    }
}
