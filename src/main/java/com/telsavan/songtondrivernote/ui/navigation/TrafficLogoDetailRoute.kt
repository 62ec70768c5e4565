/*
 * Navigation destination that pulls the "group" and "name" strings from the back-stack entry and
 * passes them with the held controller to TrafficLogoDetailScreen.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.TrafficLogoDetailScreen

internal class TrafficLogoDetailRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // Each lookup falls back to an empty string when the bundle or key is absent, so the
        // screen always receives non-null text.
        val group = entry.arguments?.getString("group") ?: ""
        val name = entry.arguments?.getString("name") ?: ""
        TrafficLogoDetailScreen(navController, group, name)
    }
}
