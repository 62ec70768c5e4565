/*
 * Navigation destination that reads the integer "subjectType" argument from the back-stack entry
 * and opens Choice500Screen for that subject.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.Choice500Screen

internal class Choice500Route(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // The fallback 1 is used only when arguments is null. Bundle.getInt returns 0 for a
        // missing key, so a bundle without "subjectType" passes 0.
        val subjectType = entry.arguments?.getInt("subjectType") ?: 1
        Choice500Screen(navController, subjectType)
    }
}
