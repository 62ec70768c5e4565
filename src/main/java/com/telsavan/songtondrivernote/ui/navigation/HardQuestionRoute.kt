/*
 * Navigation destination that takes the integer "subjectType" from the back-stack entry and opens
 * HardQuestionScreen for that subject.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.HardQuestionScreen

internal class HardQuestionRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // With a null bundle this gives 1. With a bundle missing "subjectType", getInt returns 0,
        // so the screen should handle both values.
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        HardQuestionScreen(navController, subjectType)
    }
}
