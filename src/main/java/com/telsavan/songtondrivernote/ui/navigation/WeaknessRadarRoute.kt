/*
 * Wraps WeaknessRadarScreen as a navigation destination that the graph calls like a function,
 * passing the transition scope and back-stack entry for each display.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.WeaknessRadarScreen

internal class WeaknessRadarRoute(
    private val navController: NavHostController
) {
    /**
     * Reads nothing from entry and passes only the stored controller to the screen.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        WeaknessRadarScreen(navController)
    }
}
