/*
 * Robolectric tests for the road pass thresholds, the overall pass assessment, a failed sync of an
 * unknown record, and study streaks. Prefs is initialised before each test because it must be set
 * up before any use.
 */
package com.telsavan.songtondrivernote

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.telsavan.songtondrivernote.data.db.DatabaseManager
import com.telsavan.songtondrivernote.data.road.*
import com.telsavan.songtondrivernote.service.StudyRecordService
import com.telsavan.songtondrivernote.ui.screens.syncRoadRecord
import com.telsavan.songtondrivernote.util.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() = Prefs.init(context)

    @Test
    fun roadPassThresholds() {
        // Subject 2 passes at 80 and subject 3 at 90; one point below either threshold fails.
        assertEquals(listOf(true, false, true, false), listOf(roadPassed(2, 80), roadPassed(2, 79), roadPassed(3, 90), roadPassed(3, 89)))
    }

    @Test
    fun assessmentWithNoDataAndWithOneLowStage() {
        // With no scores the probability is 0 and subject 1 is reported as weakest.
        val empty = assessOverallPass(emptyMap())
        assertEquals(listOf(0, 1), listOf(empty.probability, empty.weakestCode))
        val oneLow = assessOverallPass(mapOf(1 to 90, 2 to 85, 3 to 20, 4 to 95))
        // A single score of 20 among 90, 85 and 95 yields 72, with subject 3 marked weakest.
        assertEquals(listOf(72, 3), listOf(oneLow.probability, oneLow.weakestCode))
        assertEquals("科目三", oneLow.weakestSubject)
    }

    @Test
    fun syncOfAnUnknownIdFailsWithoutToast() = runBlocking {
        val syncing = mutableStateOf<String?>("missing")
        // For an id absent from the store, syncing must end cleared to null and no toast may be
        // shown.
        syncRoadRecord(RoadSandboxRecord("missing", 2, 90, true, 1L), syncing, mutableStateOf(emptyList()), mutableStateOf(emptyList()), context)
        assertNull(syncing.value)
        assertNull(ShadowToast.getLatestToast())
        assertTrue(MockAssessmentSyncRepository.syncAssessment("missing").isFailure)
    }

    @Test
    fun streakCountsConsecutiveDaysOnly() = runBlocking {
        // The database import must finish before raw rows are inserted into study_record.
        assertTrue(DatabaseManager.awaitImport(context))
        val today = LocalDate.now()
        listOf(1L, 2L, 4L).forEach {
            // Rows 1, 2 and 4 days back give a streak of 2 because day 3 is missing. They also
            // give 3 study days, and 3 × 60 seconds makes 3 minutes.
            DatabaseManager.database.execSQL("INSERT INTO study_record (day, questions, seconds) VALUES (?, 1, 60)", arrayOf(today.minusDays(it).toString()))
        }
        assertEquals(listOf(2, 3, 3), listOf(StudyRecordService.streak(), StudyRecordService.studyDays(), StudyRecordService.totalMinutes()))
    }
}
