/*
 * Waits for the database import, then reads study totals, wrong-question and collected counts and
 * study-record figures, writing each into the caller's Compose state holders one after another; a
 * failure leaves the remaining holders as they were.
 */
package com.telsavan.songtondrivernote.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.telsavan.songtondrivernote.data.db.DatabaseManager
import com.telsavan.songtondrivernote.data.db.StudyTotals
import com.telsavan.songtondrivernote.service.StudyRecordService
import com.telsavan.songtondrivernote.service.TopicService

/**
 * 功能：异步加载我的页「成绩条」所需数据：答题统计、错题与收藏数量、连续刷题天数、累计学习天数/时长。
 * 入参：context 应用或页面上下文；totals 答题统计回写；wrongTotal 错题回写；collectCount 收藏回写；studyStreak 连续天数回写；totalDays/totalMinutes 累计学习天数/分钟回写。
 */
suspend fun loadMineScreenData(
    context: Context,
    totals: MutableState<StudyTotals>,
    wrongTotal: MutableIntState,
    collectCount: MutableIntState,
    studyStreak: MutableIntState,
    totalDays: MutableIntState,
    totalMinutes: MutableIntState
) {
    // Every query below runs only after this returns.
    DatabaseManager.awaitImport(context.applicationContext)
    // Assignments happen in order, so an exception partway, for example in getAllCollectedTopics,
    // leaves totals and wrongTotal already updated while collectCount and every later holder keeps
    // its previous value.
    try {
        val t = TopicService.topicDao.getStudyTotals()
        // Seeding receives the freshly read totals and runs before streak, studyDays and
        // totalMinutes are read.
        StudyRecordService.ensureSeeded(t)
        totals.value = t
        wrongTotal.intValue = TopicService.topicDao.getWrongQuestionStats(null).totalWrongQuestions
        collectCount.intValue = TopicService.getAllCollectedTopics().size
        studyStreak.intValue = StudyRecordService.streak()
        totalDays.intValue = StudyRecordService.studyDays()
        totalMinutes.intValue = StudyRecordService.totalMinutes()
    } catch (_: Exception) {
        // 保持默认 0 / 默认统计，不阻塞页面
    }
}
