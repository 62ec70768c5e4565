/*
 * Navigation destination that reads the "group" string from the back-stack entry and opens
 * TrafficLogoListScreen for that group, together with the held controller.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.TrafficLogoListScreen

internal class TrafficLogoListRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // A missing bundle or a missing key both yield null here, so either case becomes an empty
        // group string instead.
        val group = entry.arguments?.getString("group") ?: ""
        TrafficLogoListScreen(navController, group)
    }
}
