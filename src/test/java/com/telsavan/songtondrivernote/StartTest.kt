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

    @Test
    fun answersAQuestionOfTheBank() {
        rule.mainClock.advanceTimeBy(3000)
        rule.waitUntil(10000) { rule.onAllNodes(androidx.compose.ui.test.hasText("顺序练习500题")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("顺序练习500题").performClick()
        rule.waitUntil(10000) { rule.onAllNodes(androidx.compose.ui.test.hasText("A. 正确")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("A. 正确").performClick()
        rule.onNodeWithText("提交答案").performClick()
        rule.onNodeWithText("正确答案：A").assertExists()
        rule.onNodeWithText("第 1 / 4 题 · 答对 1 · 答错 0").assertExists()
    }
}
