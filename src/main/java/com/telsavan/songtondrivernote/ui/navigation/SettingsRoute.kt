/*
 * Wraps SettingsScreen as a callable navigation destination that keeps the controller and receives
 * the transition scope and back-stack entry.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.SettingsScreen

internal class SettingsRoute(
    private val navController: NavHostController
) {
    /**
     * Uses no route arguments, so every visit gives the screen only the shared controller.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        SettingsScreen(navController)
    }
}
