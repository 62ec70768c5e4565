/*
 * Checks that a failed question-bank import shows the error text and that retrying shows it again
 * while the cause remains. The cause is a directory created at the database file's path before the
 * activity starts.
 */
package com.telsavan.songtondrivernote

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.telsavan.songtondrivernote.util.AppConstants
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadGateTest {
    private val rule = createAndroidComposeRule<MainActivity>()

    /** A directory where the database file should be makes the import fail. */
    private val unreadableDatabase = object : ExternalResource() {
        override fun before() {
            ApplicationProvider.getApplicationContext<Context>().getDatabasePath(AppConstants.DB_NAME).mkdirs()
        }
    }

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(unreadableDatabase).around(rule)

    @Test
    fun failedImportShowsTheErrorWithRetry() {
        rule.openHome()
        rule.tap("顺序练习500题")
        rule.waitText("题库加载失败")
        rule.tap("点击重试")
        // The directory is still there, so the retry fails again instead of loading.
        rule.waitText("题库加载失败")
    }
}
