package com.telsavan.songtondrivernote.util

import androidx.navigation.NavController

/**
 * 当前游客模式（无登录），直接执行 action，无需登录。
 */
object LoginGuard {

    /** 游客模式：直接执行回调。 */
    fun requireLogin(navController: NavController, action: () -> Unit) {
        action()
    }

    /** 经 requireLogin 后跳转到 route。 */
    fun requireLoginAndNavigate(navController: NavController, route: String) {
        requireLogin(navController) { navController.navigate(route) }
    }
}
