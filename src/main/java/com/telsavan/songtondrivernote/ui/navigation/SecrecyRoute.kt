/*
 * Navigation destination that reads the integer "subjectType" argument from the back-stack entry
 * and passes it with the controller to SecrecyScreen.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.SecrecyScreen

internal class SecrecyRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // Yields 1 only when the entry has no bundle at all. A bundle that lacks the key gives
        // getInt's default of 0 instead.
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        SecrecyScreen(navController, subjectType)
    }
}
