/*
 * Keeps one study_record row per ISO date and adds questions and seconds to today's row as answers
 * are recorded. records reads the rows newest first. The day count, minute total and streak are
 * all derived from that list.
 */
package com.telsavan.songtondrivernote.service

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.telsavan.songtondrivernote.data.db.DatabaseManager
import com.telsavan.songtondrivernote.data.db.StudyTotals
import java.time.LocalDate

/** 每日学习流水（study_record 表：日期、题数、秒数） */
object StudyRecordService {
    data class StudyRecord(val day: String, val questions: Int, val seconds: Int)

    private val db get() = DatabaseManager.database

    /** 表为空且已有答题时，以今天一行补记已有统计。 */
    fun ensureSeeded(totals: StudyTotals) {
        // For example, 30 earlier answers and an empty table give one row for today with 30
        // questions and 0 seconds.
        if (totals.answered > 0 && studyDays() == 0) addAnswer(0, totals.answered)
    }

    fun addAnswer(seconds: Int, questions: Int = 1) {
        val day = LocalDate.now().toString()
        db.insertWithOnConflict("study_record", null, ContentValues().apply {
            // Conflict-ignore leaves an existing row for the day untouched, and the UPDATE below
            // adds to the day's row either way.
            put("day", day); put("questions", 0); put("seconds", 0)
        }, SQLiteDatabase.CONFLICT_IGNORE)
        db.execSQL(
            "UPDATE study_record SET questions = questions + ?, seconds = seconds + ? WHERE day = ?",
            arrayOf(questions, seconds, day)
        )
    }

    /**
     * ISO dates sort as text in date order, so DESC puts the newest day first.
     */
    fun records(): List<StudyRecord> =
        db.rawQuery("SELECT day, questions, seconds FROM study_record ORDER BY day DESC", null).use { c ->
            generateSequence { if (c.moveToNext()) StudyRecord(c.getString(0), c.getInt(1), c.getInt(2)) else null }.toList()
        }

    fun studyDays(): Int = records().size

    /**
     * Integer division drops partial minutes: 119 seconds in total gives 1.
     */
    fun totalMinutes(): Int = records().sumOf { it.seconds } / 60

    /** 截至今天（今天未学则截至昨天）连续学习的天数。 */
    fun streak(): Int {
        val days = records().map { it.day }.toSet()
        var day = LocalDate.now()
        // If today has no record, counting starts from yesterday: records for yesterday and the
        // day before give 2, and none for today or yesterday give 0.
        if (day.toString() !in days) day = day.minusDays(1)
        var count = 0
        while (day.toString() in days) {
            count++
            day = day.minusDays(1)
        }
        return count
    }
}
