/*
 * Picks one of three views for a topic bank from a load state and an emptiness flag. An error
 * takes priority and shows its message with a retry button wired to onRetry. Loading, Idle or an
 * empty bank show fallback, and only a non-empty bank in any other state shows content.
 */
package com.telsavan.songtondrivernote.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telsavan.songtondrivernote.domain.model.LoadState

/**
 * Shows the error state with a retry button, the fallback while loading or when the
 * bank is empty, and the content otherwise.
 */
@Composable
internal fun TopicBankLoadGate(
    loadState: LoadState,
    isEmpty: Boolean,
    fallback: @Composable () -> Unit,
    onRetry: () -> Unit = {},
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Error is checked first, so a failed load shows its message even when the bank is empty.
    when (loadState) {
        is LoadState.Error -> {
            Column(modifier = modifier.fillMaxWidth()) {
                Text(text = loadState.message)
                TextButton(onClick = onRetry) {
                    Text("点击重试")
                }
            }
            // Returning here stops the fallback or content from also being emitted.
            return
        }
        else -> Unit
    }
    if (loadState is LoadState.Loading ||
        loadState is LoadState.Idle
    ) {
        fallback()
        return
    }

    // Reached only for states other than Error, Loading and Idle. An empty bank reuses the loading
    // fallback.
    if (isEmpty) {
        fallback()
        return
    }

    content()
}
