/*
 * Exposes TrafficLogoCategoryScreen as a navigation destination invoked with a transition scope
 * and back-stack entry, and forwards only the held controller.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.TrafficLogoCategoryScreen

internal class TrafficLogoCategoryRoute(
    private val navController: NavHostController
) {
    /**
     * Takes no arguments from entry, so the category screen receives only the controller it can
     * use to navigate onward.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        TrafficLogoCategoryScreen(navController)
    }
}
