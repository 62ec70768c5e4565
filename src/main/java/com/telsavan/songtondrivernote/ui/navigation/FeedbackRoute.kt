/*
 * Exposes FeedbackScreen as a navigation destination that the graph invokes with a transition
 * scope and back-stack entry, and forwards the stored controller.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.FeedbackScreen

internal class FeedbackRoute(
    private val navController: NavHostController
) {
    /**
     * Takes no arguments from entry and passes only the controller to the screen.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        FeedbackScreen(navController)
    }
}
