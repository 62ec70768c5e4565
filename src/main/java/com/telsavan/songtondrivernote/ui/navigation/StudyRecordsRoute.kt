/*
 * Adapts StudyRecordsScreen into a callable navigation destination that holds the controller and
 * receives the transition scope and back-stack entry on each display.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.StudyRecordsScreen

internal class StudyRecordsRoute(
    private val navController: NavHostController
) {
    /**
     * Takes no route arguments, so every visit renders the same screen with the shared controller.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        StudyRecordsScreen(navController)
    }
}
