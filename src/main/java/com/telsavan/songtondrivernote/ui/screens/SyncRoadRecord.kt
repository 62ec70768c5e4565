/*
 * Syncs one road simulation record by its id, then clears the in-progress marker, reloads both
 * road and theory archive lists, and shows a short toast only when the sync result is a success.
 */
package com.telsavan.songtondrivernote.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.telsavan.songtondrivernote.data.road.MockAssessmentSyncRepository
import com.telsavan.songtondrivernote.data.road.RoadSandboxRecord
import com.telsavan.songtondrivernote.data.road.TheoryMockRecord

/**
 * 功能：单条道路模拟成绩同步。
 * 入参：rec、syncingRecordId、roadRecords/theoryRecords、context。
 */
suspend fun syncRoadRecord(
    rec: RoadSandboxRecord,
    syncingRecordId: MutableState<String?>,
    roadRecords: MutableState<List<RoadSandboxRecord>>,
    theoryRecords: MutableState<List<TheoryMockRecord>>,
    context: Context
) {
    val r = MockAssessmentSyncRepository.syncAssessment(rec.id)
    // Cleared for both success and failure results, so the row leaves its syncing state either
    // way.
    syncingRecordId.value = null
    reloadArchives(roadRecords, theoryRecords)
    // A failed result shows nothing; the toast text includes the success value.
    if (r.isSuccess) Toast.makeText(context, "同步成功：${r.getOrNull()}", Toast.LENGTH_SHORT).show()
}
