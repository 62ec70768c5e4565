/*
 * Navigation destination that forwards the "url" and "title" route arguments, each possibly null,
 * to WebViewScreen together with the held controller.
 */
package com.telsavan.songtondrivernote.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telsavan.songtondrivernote.ui.screens.WebViewScreen

internal class WebViewRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // No default is applied, so a missing bundle or key reaches WebViewScreen as null; that
        // screen has to accept nullable values.
        val url = entry.arguments?.getString("url")
        val title = entry.arguments?.getString("title")
        WebViewScreen(navController, url, title)
    }
}
