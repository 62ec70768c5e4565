/*
 * States a data load can be in, with Error carrying a message.
 */
package com.telsavan.songtondrivernote.domain.model

/** 题库等数据的加载状态 */
sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
    object Success : LoadState()
    data class Error(val message: String) : LoadState()
}
