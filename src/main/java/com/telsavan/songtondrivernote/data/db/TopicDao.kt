/*
 * Reads and updates the topic table through DatabaseManager.database and maps rows into TopicForm.
 * The aggregate queries share one optional subject filter. The list queries share a cursor mapper,
 * with rows ordered by id.
 */
package com.telsavan.songtondrivernote.data.db

import android.content.ContentValues
import android.database.Cursor
import com.telsavan.songtondrivernote.data.model.TopicForm

/** 答题统计：答题次数、答对次数、答错次数 */
data class StudyTotals(val answered: Int = 0, val correct: Int = 0, val wrong: Int = 0)

data class WrongQuestionStats(val totalWrongQuestions: Int = 0)

/** topic 表的查询与更新 */
class TopicDao {
    /**
     * A getter, so every call fetches the handle that is current at that moment.
     */
    private val db get() = DatabaseManager.database

    fun getStudyTotals(subject: Int? = null): StudyTotals =
        db.rawQuery(
            "SELECT SUM(right_count), SUM(wrong_count) FROM topic WHERE ${subjectFilter(subject)}", subjectArgs(subject)
        ).use {
            it.moveToFirst()
            // answered is derived as right plus wrong; for example, sums of 40 and 10 give
            // answered 50, correct 40 and wrong 10.
            StudyTotals(it.getInt(0) + it.getInt(1), it.getInt(0), it.getInt(1))
        }

    fun getWrongQuestionStats(subject: Int?): WrongQuestionStats =
        db.rawQuery(
            "SELECT COUNT(*) FROM topic WHERE wrong_count > 0 AND ${subjectFilter(subject)}", subjectArgs(subject)
        ).use {
            it.moveToFirst()
            WrongQuestionStats(it.getInt(0))
        }

    /**
     * practice holds comma-separated types, and wrapping it in commas makes LIKE match whole
     * entries only: "1,12" becomes ",1,12,", which matches "%,1,%" but not "%,2,%".
     */
    fun getTopics(practiceType: String, subject: Int): List<TopicForm> =
        query("subject = ? AND (',' || practice || ',') LIKE ?", arrayOf(subject.toString(), "%,$practiceType,%"))

    fun getCollectedTopics(): List<TopicForm> = query("collected = 1", null)

    fun setCollected(id: Int, collected: Boolean) {
        db.update("topic", ContentValues().apply { put("collected", if (collected) 1 else 0) }, "id = ?", arrayOf(id.toString()))
    }

    fun recordAnswer(id: Int, correct: Boolean) {
        val column = if (correct) "right_count" else "wrong_count"
        // The column name comes only from the two literals above, and the id is bound as an
        // argument.
        db.execSQL("UPDATE topic SET $column = $column + 1 WHERE id = ?", arrayOf(id))
    }

    /** 不限科目（null）时不带参数，rawQuery 不接受 null 参数 */
    private fun subjectFilter(subject: Int?) = if (subject == null) "1" else "subject = ?"

    /**
     * Returns null rather than an empty array when no subject is given, matching the filter "1",
     * which has no placeholder.
     */
    private fun subjectArgs(subject: Int?) = subject?.let { arrayOf(it.toString()) }

    private fun query(where: String, args: Array<String>?): List<TopicForm> =
        db.rawQuery("SELECT * FROM topic WHERE $where ORDER BY id", args).use { c ->
            generateSequence { if (c.moveToNext()) c.toTopic() else null }.toList()
        }

    private fun Cursor.toTopic() = TopicForm(
        id = getInt(getColumnIndexOrThrow("id")),
        subject = getInt(getColumnIndexOrThrow("subject")),
        type = text("type"),
        topic = text("topic"),
        topicImg = text("topic_img"),
        standardAnswer = text("standard_answer"),
        optionA = text("option_a"),
        optionB = text("option_b"),
        optionC = text("option_c"),
        optionD = text("option_d"),
        analysis = text("analysis"),
        collected = getInt(getColumnIndexOrThrow("collected")) == 1
    )

    /**
     * NULL text columns become empty strings, which TopicForm.options relies on to drop missing
     * options.
     */
    private fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""
}
