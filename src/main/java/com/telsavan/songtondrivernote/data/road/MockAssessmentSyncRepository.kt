package com.telsavan.songtondrivernote.data.road

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.delay

object MockAssessmentSyncRepository {
    private val dateFmt = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

    suspend fun syncAssessment(recordId: String): Result<String> {
        delay(420)
        val date = dateFmt.format(Date())
        val suffix = (1..4).map { CODE_CHARS[Random.nextInt(CODE_CHARS.length)] }.joinToString("")
        val receipt = "$date-$suffix"
        val now = System.currentTimeMillis()
        val hitRoad = RoadExamArchiveStore.updateRoadSyncStatus(recordId, receipt, now)
        // Fall back to the theory archive only when no road record matched
        val hitTheory = if (!hitRoad) {
            RoadExamArchiveStore.updateTheorySyncStatus(recordId, receipt, now)
        } else false
        return if (hitRoad || hitTheory) Result.success(receipt)
        else Result.failure(IllegalArgumentException("未找到编号为 $recordId 的本地评估档案"))
    }
}
