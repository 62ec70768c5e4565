package com.telsavan.songtondrivernote

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsAtHomeAfterSplash() {
        rule.mainClock.advanceTimeBy(3000)
        rule.waitUntil(10000) { rule.onAllNodes(androidx.compose.ui.test.hasText("科目一")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("路考评估速览卡").assertExists()
        rule.onNodeWithText("我的").performClick()
        rule.waitUntil(10000) { rule.onAllNodes(androidx.compose.ui.test.hasText("重点收藏")).fetchSemanticsNodes().isNotEmpty() }
    }
}
