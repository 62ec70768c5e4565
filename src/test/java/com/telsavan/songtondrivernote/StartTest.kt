/*
 * End-to-end Robolectric tests that drive the app by its visible texts. Each test launches
 * MainActivity, skips the splash with openHome, taps entries by text and waits for expected texts.
 * The extension helpers here are also used by LoadGateTest. Some tests also read stored records
 * directly to check what the UI saved.
 */
package com.telsavan.songtondrivernote

import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.compose.rememberNavController
import com.telsavan.songtondrivernote.data.road.RoadExamArchiveStore
import com.telsavan.songtondrivernote.data.road.RoadSandboxRecord
import com.telsavan.songtondrivernote.ui.screens.TrafficLogoListScreen
import com.telsavan.songtondrivernote.ui.screens.WebViewScreen
import com.telsavan.songtondrivernote.util.AppConstants
import com.telsavan.songtondrivernote.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.FeedbackStubServer

/**
 * Matches any compose rule hosting MainActivity, whatever its rule type, so the helpers work for
 * every test class in this package.
 */
typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/**
 * Polls for up to 10000 ms until some node contains the text as a substring; on timeout waitUntil
 * throws and the test fails.
 */
fun AppRule.waitText(text: String) =
    waitUntil(10000) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/**
 * Waits for the text, then clicks the first clickable node containing it. Requiring a click action
 * skips plain labels with the same text.
 */
fun AppRule.tap(text: String) {
    waitText(text)
    onAllNodes(hasText(text, substring = true) and hasClickAction()).onFirst().performClick()
}

/**
 * Advances the test clock 500 ms past the splash duration, then waits for a home entry.
 */
fun AppRule.openHome() {
    mainClock.advanceTimeBy(AppConstants.SPLASH_DURATION + 500)
    waitText("顺序练习500题")
}

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Option labels start with the letter, a dot and a space, so "A. " matches option A only. Each
     * letter is tapped before submitting.
     */
    private fun answer(vararg letters: String) {
        letters.forEach { rule.tap("$it. ") }
        rule.tap("提交答案")
    }

    @Test
    fun startsAtHomeAfterSplash() {
        rule.openHome()
        rule.onNodeWithText("路考评估速览卡").assertExists()
        // The daily goal defaults to 50 and nothing has been answered yet.
        rule.onNodeWithText("今日已答 0 / 50 题").assertExists()
    }

    @Test
    fun everyRouteOpens() {
        rule.openHome()
        // Each pair is an entry label and a text expected on its screen. After each visit "返回"
        // must lead back to the home screen.
        listOf("难题攻克" to "第 1 / 3 题", "考前密卷" to "第 1 / 4 题", "薄弱项雷达" to "薄弱科目：", "设置" to "每日目标",
            "意见反馈" to "联系方式（选填）", "路考评估速览卡" to "实操评分沙盘").forEach { (entry, shown) ->
            rule.tap(entry); rule.waitText(shown); rule.tap("返回"); rule.waitText("顺序练习500题")
        }
        // The second group lives under the "我的" tab, so returning is checked against its "累计答题"
        // text.
        rule.tap("我的")
        listOf("刷题流水" to "每日记录", "重点收藏" to "暂无题目", "交通标志图录" to "警告标志", "速记口诀全本" to "红灯停").forEach { (entry, shown) ->
            rule.tap(entry); rule.waitText(shown); rule.tap("返回"); rule.waitText("累计答题")
        }
    }

    @Test
    fun answersRightAndWrong() {
        rule.openHome()
        rule.tap("顺序练习500题")
        answer("A")
        rule.onNodeWithText("正确答案：A").assertExists()
        rule.tap("下一题")
        answer("A")
        // Answering A on question 2 counts as wrong, so the header reads 1 right and 1 wrong.
        rule.waitText("第 2 / 4 题 · 答对 1 · 答错 1")
        rule.onNodeWithText("饮酒后驾驶机动车一次记12分。").assertExists()
    }

    @Test
    fun submitNeedsASelectionAndMultiNeedsEveryLetter() {
        rule.openHome()
        rule.tap("顺序练习500题")
        rule.waitText("A. 正确")
        // Without a selection, no submit button is shown.
        rule.onNodeWithText("提交答案").assertDoesNotExist()
        rule.tap("下一题"); rule.tap("下一题")
        // Question 3 needs A, B and C, so choosing only A and B counts as wrong and the full
        // answer is shown.
        answer("A", "B")
        rule.waitText("答对 0 · 答错 1")
        rule.onNodeWithText("正确答案：ABC").assertExists()
    }

    @Test
    fun resumesAtTheSameQuestion() {
        rule.openHome()
        rule.tap("顺序练习500题")
        rule.tap("下一题")
        rule.waitText("第 2 / 4 题")
        // Leaving saves the index, so reopening the practice shows question 2 again.
        rule.tap("返回")
        rule.tap("顺序练习500题")
        rule.waitText("第 2 / 4 题")
    }

    @Test
    fun switchesToSubjectFour() {
        rule.openHome()
        // Switching to subject four changes the topic list, so its second question shows "A. 50米".
        rule.tap("科目四")
        rule.tap("顺序练习500题")
        rule.tap("下一题")
        rule.waitText("A. 50米")
    }

    @Test
    fun opensHardQuestionsOfSubjectFour() {
        rule.openHome()
        rule.tap("科目四")
        rule.tap("难题攻克")
        rule.waitText("第 1 / 3 题")
        rule.onNodeWithText("A. 50米").assertExists()
    }

    @Test
    fun finishingTheSecretPaperStoresAMockRecord() {
        rule.openHome()
        rule.tap("考前密卷")
        // One right answer followed by moves to the last of 4 questions gives a record with
        // subject 1, score 1 and total 4.
        answer("A")
        repeat(3) { rule.tap("下一题") }
        rule.tap("交卷")
        rule.waitText("顺序练习500题")
        val record = RoadExamArchiveStore.getTheoryRecords().single()
        assertEquals(listOf(1, 1, 4), listOf(record.subject, record.score, record.total))
    }

    @Test
    fun collectedQuestionIsUnderFavourites() {
        rule.openHome()
        rule.tap("顺序练习500题")
        // Collecting sets the database flag, so the favourites list then holds just that question.
        rule.tap("收藏")
        rule.waitText("取消收藏")
        rule.tap("返回")
        rule.tap("我的")
        rule.waitText("1 题")
        rule.tap("重点收藏")
        rule.waitText("第 1 / 1 题")
        rule.onNodeWithText("A. 正确").assertExists()
    }

    @Test
    fun mineShowsCountsAfterAnAnswer() {
        rule.openHome()
        rule.tap("顺序练习500题")
        // One right answer must show up on the home goal line, the totals, the zero wrong count
        // and a one-day streak.
        answer("A")
        rule.tap("返回")
        rule.waitText("今日已答 1 / 50 题")
        rule.tap("我的")
        rule.waitText("累计答题 1 题 · 答对 1 · 答错 0")
        rule.onNodeWithText("错题 0 道 · 连续刷题 1 天").assertExists()
        rule.onNodeWithText("累计学习 1 天", substring = true).assertExists()
    }

    @Test
    fun sandboxScoresAndSavesARecord() {
        rule.openHome()
        rule.tap("路考评估速览卡")
        // The sandbox starts at 100. Toggling two boxes gives 80, which passes for subject 2.
        // After switching to subject 3, one box gives 90, which passes, and a second gives 80,
        // which fails against the threshold of 90.
        rule.waitText("得分 100 分 · 合格")
        val boxes = rule.onAllNodes(isToggleable())
        boxes[1].performClick(); boxes[2].performClick()
        rule.waitText("得分 80 分 · 合格")
        rule.tap("科目三")
        boxes[0].performClick()
        rule.waitText("得分 90 分 · 合格")
        boxes[1].performClick()
        rule.waitText("得分 80 分 · 不合格")
        rule.tap("保存成绩")
        val record = RoadExamArchiveStore.getRoadRecords().single()
        assertEquals(listOf(3, 80, false, "LOCAL"), listOf(record.subject, record.score, record.passed, record.syncStatus))
    }

    @Test
    fun syncingARecordShowsItsReceipt() {
        // A stored road record is seeded before launch so the study log lists it with a sync
        // button.
        RoadExamArchiveStore.addRoadRecord(RoadSandboxRecord("road_1", 2, 90, true, 1L))
        rule.openHome()
        rule.tap("我的")
        rule.tap("刷题流水")
        rule.tap("同步")
        // Advancing the clock lets the sync finish before the receipt is read.
        rule.mainClock.advanceTimeBy(1000)
        val receipt = RoadExamArchiveStore.getRoadRecords().single().receiptId
        // Receipts are eight digits, a dash and four characters drawn from A–Z and 2–9.
        assertTrue(receipt.matches(Regex("\\d{8}-[A-Z2-9]{4}")))
        rule.waitText("SYNCED $receipt")
        assertEquals("同步成功：$receipt", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun radarShowsScoresFromTheUsersData() {
        RoadExamArchiveStore.addRoadRecord(RoadSandboxRecord("road_1", 2, 90, true, 1L))
        rule.openHome()
        rule.tap("顺序练习500题")
        answer("A")
        rule.tap("返回")
        // Subject 1 at 100 from one right answer, subject 2 at 90 from the seeded record, and the
        // other two at 0 give a win rate of 47%.
        rule.waitText("综合拿证胜率 47%")
        rule.tap("薄弱项雷达")
        rule.waitText("科目一：100 分")
        listOf("科目二：90 分", "科目三：0 分", "科目四：0 分", "薄弱科目：科目三", "综合拿证胜率 47%").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun trafficSignsFromCategoryToDetail() {
        rule.openHome()
        rule.tap("我的")
        rule.tap("交通标志图录")
        rule.tap("禁令标志")
        rule.tap("禁止鸣喇叭")
        rule.waitText("禁令标志 · 禁止鸣喇叭")
        // Setting the content directly with an unknown group must show the empty-list text.
        rule.activity.setContent { TrafficLogoListScreen(rememberNavController(), "不存在的分组") }
        rule.waitText("暂无标志")
    }

    @Test
    fun settingsGoalIsKeptAndBounded() {
        rule.openHome()
        rule.tap("设置")
        // The goal moves in steps of 10 within 20 to 100. One increase gives 60. Five more would
        // reach 110 but stop at 100, and nine decreases would reach 10 but stop at 20.
        rule.tap("增加")
        rule.waitText("每日目标 60 题")
        rule.tap("返回")
        rule.waitText("今日已答 0 / 60 题")
        rule.tap("设置")
        repeat(5) { rule.tap("增加") }
        rule.waitText("每日目标 100 题")
        repeat(9) { rule.tap("减少") }
        rule.waitText("每日目标 20 题")
    }

    @Test
    fun webPageLoadsItsUrlOrSaysThereIsNone() {
        rule.openHome()
        rule.tap("设置")
        rule.tap("隐私政策")
        // With no page address set, the privacy entry shows the empty-page text.
        rule.waitText("暂无可显示的页面")
        rule.activity.setContent { WebViewScreen(rememberNavController(), "http://127.0.0.1/page", "页面") }
        rule.waitForIdle()
        // Walks the view tree one level at a time from the decor view. ifEmpty(null) ends the walk
        // at the first level with no children, and exactly one WebView must be found.
        val webView = rule.activity.window.decorView.let { root -> generateSequence(listOf(root)) { views ->
            views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().single() }
        assertEquals("http://127.0.0.1/page", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun feedbackReachesTheServerOrShowsWhyNot() {
        val server = FeedbackStubServer().start()
        // Points the feedback URL at the local stub server's port.
        Prefs.putString(AppConstants.PREF_FEEDBACK_URL, "http://127.0.0.1:${server.port}/")
        rule.openHome()
        rule.tap("意见反馈")
        rule.tap("提交")
        // An empty submission is refused locally, so the server receives nothing.
        rule.waitText("请填写反馈内容")
        assertTrue(server.received.isEmpty())
        rule.onNodeWithText("反馈内容").performTextInput("题目解析很清楚")
        rule.tap("提交")
        // The server's first stored item gets number 1.
        rule.waitText("反馈已提交，编号 1")
        assertTrue(server.received.single().contains("题目解析很清楚"))
        server.stop()
        // Once the server has stopped, a submit shows a failure text.
        rule.tap("提交")
        rule.waitText("提交失败：")
    }

    @Test
    fun mnemonicsShowTheShippedLines() {
        rule.openHome()
        rule.tap("我的")
        rule.tap("速记口诀全本")
        // The mnemonics screen must list the lines shipped with the app.
        rule.waitText("红灯停，绿灯行，黄灯亮了等一等")
    }
}
