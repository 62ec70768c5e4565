/*
 * Syncs one theory mock record by id, then resets the syncing marker, reloads both archive lists
 * and shows a toast with the returned value only on success.
 */
package com.telsavan.songtondrivernote.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.telsavan.songtondrivernote.data.road.MockAssessmentSyncRepository
import com.telsavan.songtondrivernote.data.road.RoadSandboxRecord
import com.telsavan.songtondrivernote.data.road.TheoryMockRecord

/**
 * 功能：单条科目一模拟成绩同步。
 * 入参：rec、syncingRecordId、roadRecords/theoryRecords、context。
 */
suspend fun syncTheoryRecord(
    rec: TheoryMockRecord,
    syncingRecordId: MutableState<String?>,
    roadRecords: MutableState<List<RoadSandboxRecord>>,
    theoryRecords: MutableState<List<TheoryMockRecord>>,
    context: Context
) {
    val r = MockAssessmentSyncRepository.syncAssessment(rec.id)
    // Reset before reloading, whatever the result.
    syncingRecordId.value = null
    // Both lists are reloaded even though only one theory record changed.
    reloadArchives(roadRecords, theoryRecords)
    // Failures stay silent here.
    if (r.isSuccess) Toast.makeText(context, "同步成功：${r.getOrNull()}", Toast.LENGTH_SHORT).show()
}
