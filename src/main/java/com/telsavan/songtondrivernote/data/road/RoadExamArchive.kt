/*
 * Defines the road-test and theory mock score records, the deduction rules, the pass lines (80 for
 * subject 2, 90 for any other) and the overall pass estimate. RoadExamArchiveStore keeps each
 * record list in Prefs as a JSON array string, newest first, and rewrites the whole array on every
 * add or sync update. loadOverallPassAssessment combines TopicDao answer accuracy for subjects 1
 * and 4 with the best stored road score for subjects 2 and 3. assessOverallPass turns those four
 * numbers into a mean and a weakest subject.
 */
package com.telsavan.songtondrivernote.data.road

import com.telsavan.songtondrivernote.service.TopicService
import com.telsavan.songtondrivernote.util.Prefs
import org.json.JSONArray
import org.json.JSONObject

/** 路考沙盘成绩（科目二 / 三） */
data class RoadSandboxRecord(
    val id: String, val subject: Int, val score: Int, val passed: Boolean, val createdAt: Long,
    val syncStatus: String = "LOCAL", val receiptId: String = ""
)

/** 理论模拟考试成绩（科目一 / 四） */
data class TheoryMockRecord(
    val id: String, val subject: Int, val score: Int, val total: Int, val createdAt: Long,
    val syncStatus: String = "LOCAL", val receiptId: String = ""
)

/** 科目二、三扣分规则 */
val roadDeductionRules = listOf(
    RoadDeductionRule("r2_1", 2, "倒车入库", "车身出线", 100, "看准后视镜边线再回正"),
    RoadDeductionRule("r2_2", 2, "坡道定点", "停车后溜车", 10, "半联动稳住再松手刹"),
    RoadDeductionRule("r2_3", 2, "曲线行驶", "中途停车", 10, "保持低速匀速通过"),
    RoadDeductionRule("r3_1", 3, "起步", "未开左转向灯", 10, "起步前先打灯观察"),
    RoadDeductionRule("r3_2", 3, "变更车道", "未观察后方", 10, "变道前看后视镜并回头"),
    RoadDeductionRule("r3_3", 3, "通过路口", "未减速", 100, "路口提前减速观察")
)

/** 合格线：科目二 80 分，科目三 90 分 */
fun roadPassed(subject: Int, score: Int): Boolean = score >= if (subject == 2) 80 else 90

/**
 * Shared with the radar screen, which lists the subjects in this map's insertion order.
 */
internal val subjectNames = mapOf(1 to "科目一", 2 to "科目二", 3 to "科目三", 4 to "科目四")

/** 综合评估：四科得分的平均为拿证概率，最低一科为短板。 */
fun assessOverallPass(stageScores: Map<Int, Int>): OverallPassAssessment {
    // Absent subjects count as 0, and minBy keeps the first minimum, so ties go to the lower
    // subject number.
    val weakest = (1..4).minBy { stageScores[it] ?: 0 }
    // Scores of 80, 90, 70 and 60 for subjects 1 to 4 give probability 300 / 4 = 75 and weakest
    // subject 4; integer division drops any remainder.
    return OverallPassAssessment(
        probability = (1..4).sumOf { stageScores[it] ?: 0 } / 4,
        weakestSubject = subjectNames.getValue(weakest),
        weakestCode = weakest,
        stageScores = stageScores,
        advice = "建议优先加强${subjectNames.getValue(weakest)}的练习"
    )
}

/** 以用户数据评估：科目一、四为答题正确率，科目二、三为最佳沙盘成绩。 */
fun loadOverallPassAssessment(): OverallPassAssessment {
    // Integer percentage of correct answers, or 0 when nothing was answered; 45 correct out of 60
    // gives 75.
    fun accuracy(subject: Int) = TopicService.topicDao.getStudyTotals(subject).let { if (it.answered == 0) 0 else it.correct * 100 / it.answered }
    return assessOverallPass(mapOf(1 to accuracy(1), 2 to RoadExamArchiveStore.getBestRoadScore(2),
        3 to RoadExamArchiveStore.getBestRoadScore(3), 4 to accuracy(4)))
}

/** 路考与理论模考档案（Prefs 中的 JSON，新记录在前） */
object RoadExamArchiveStore {
    private const val ROAD = "road_archive"
    private const val THEORY = "theory_archive"

    /**
     * A missing key reads as an empty array.
     */
    private fun read(key: String): List<JSONObject> =
        JSONArray(Prefs.getString(key, "[]")).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    private fun write(key: String, list: List<JSONObject>) = Prefs.putString(key, JSONArray(list).toString())

    fun getRoadRecords(): List<RoadSandboxRecord> = read(ROAD).map {
        RoadSandboxRecord(it.getString("id"), it.getInt("subject"), it.getInt("score"), it.getBoolean("passed"),
            it.getLong("createdAt"), it.getString("syncStatus"), it.getString("receiptId"))
    }

    fun getTheoryRecords(): List<TheoryMockRecord> = read(THEORY).map {
        TheoryMockRecord(it.getString("id"), it.getInt("subject"), it.getInt("score"), it.getInt("total"),
            it.getLong("createdAt"), it.getString("syncStatus"), it.getString("receiptId"))
    }

    /**
     * Puts the new record ahead of the list just read, so the store stays newest first.
     */
    fun addRoadRecord(r: RoadSandboxRecord) = write(ROAD, listOf(JSONObject().put("id", r.id).put("subject", r.subject)
        .put("score", r.score).put("passed", r.passed).put("createdAt", r.createdAt).put("syncStatus", r.syncStatus)
        .put("receiptId", r.receiptId)) + read(ROAD))

    fun addTheoryRecord(r: TheoryMockRecord) = write(THEORY, listOf(JSONObject().put("id", r.id).put("subject", r.subject)
        .put("score", r.score).put("total", r.total).put("createdAt", r.createdAt).put("syncStatus", r.syncStatus)
        .put("receiptId", r.receiptId)) + read(THEORY))

    private fun updateSync(key: String, id: String, receipt: String, time: Long): Boolean {
        val list = read(key)
        // Returns false without writing when no record has the id. Otherwise it changes the
        // matching JSONObject inside the read list in place and writes the whole list back.
        val hit = list.firstOrNull { it.getString("id") == id } ?: return false
        // syncedAt exists only on synced records, and it is what getLatestReceiptId filters and
        // orders on.
        hit.put("syncStatus", "SYNCED").put("receiptId", receipt).put("syncedAt", time)
        write(key, list)
        return true
    }

    fun updateRoadSyncStatus(id: String, receipt: String, time: Long): Boolean = updateSync(ROAD, id, receipt, time)

    fun updateTheorySyncStatus(id: String, receipt: String, time: Long): Boolean = updateSync(THEORY, id, receipt, time)

    /** 最近一次同步得到的回执号，没有则为空 */
    fun getLatestReceiptId(): String = (read(ROAD) + read(THEORY)).filter { it.has("syncedAt") }
        .maxByOrNull { it.getLong("syncedAt") }?.getString("receiptId") ?: ""

    /**
     * Gives 0 when no record exists for the subject.
     */
    fun getBestRoadScore(subject: Int): Int = getRoadRecords().filter { it.subject == subject }.maxOfOrNull { it.score } ?: 0
}
