package com.telsavan.songtondrivernote.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 每日目标：目标题量与今日已答题数（本地存储）。
 */
object DailyGoalPrefs {
    private const val GOAL_KEY = "daily_goal_questions"
    private const val DAY_KEY = "today_answered_day"
    private const val COUNT_KEY = "today_answered_count"

    fun goal(): Int = Prefs.getInt(GOAL_KEY, 50).coerceIn(20, 100)

    fun setGoal(value: Int) {
        Prefs.putInt(GOAL_KEY, value.coerceIn(20, 100))
    }

    fun todayAnswered(): Int {
        val d = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        if (Prefs.getString(DAY_KEY, "") != d) {
            Prefs.putString(DAY_KEY, d)
            Prefs.putInt(COUNT_KEY, 0)
        }
        return Prefs.getInt(COUNT_KEY, 0)
    }

    fun bumpAnswered() {
        todayAnswered()
        Prefs.putInt(COUNT_KEY, Prefs.getInt(COUNT_KEY, 0) + 1)
    }
}
