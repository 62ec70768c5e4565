/*
 * Builds the home, profile, study-record, road sandbox and weakness radar screens. Each screen
 * loads its data in a LaunchedEffect keyed on Unit, so once each time it enters composition.
 * Database-backed values are read only after awaitDatabaseImport returns true, while the archive
 * lists come from RoadExamArchiveStore without waiting for the import. The sandbox screen writes
 * new scores to the archive store.
 */
package com.telsavan.songtondrivernote.ui.screens

import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.telsavan.songtondrivernote.data.db.StudyTotals
import com.telsavan.songtondrivernote.data.road.*
import com.telsavan.songtondrivernote.service.StudyRecordService
import com.telsavan.songtondrivernote.ui.theme.accentCoral
import com.telsavan.songtondrivernote.ui.theme.divider
import com.telsavan.songtondrivernote.util.DailyGoalPrefs
import com.telsavan.songtondrivernote.util.DateUtil
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun HomeScreen(navController: NavController) {
    val context = LocalContext.current
    var subject by remember { mutableIntStateOf(1) }
    var passRate by remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        // passRate stays 0 when the import reports failure.
        if (awaitDatabaseImport(context)) passRate = loadOverallPassAssessment().probability
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("驾考学习", style = MaterialTheme.typography.headlineSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only subjects 1 and 4 are offered here, and the chosen value is interpolated into
            // the three subject routes below.
            listOf(1 to "科目一", 4 to "科目四").forEach { (s, name) ->
                FilterChip(selected = subject == s, onClick = { subject = s }, label = { Text(name) })
            }
        }
        // Read directly during composition rather than held in state.
        Text("今日已答 ${DailyGoalPrefs.todayAnswered()} / ${DailyGoalPrefs.goal()} 题")
        listOf("顺序练习500题" to "choice500/$subject", "难题攻克" to "hard_question/$subject", "考前密卷" to "secrecy/$subject",
            "薄弱项雷达" to "weakness_radar", "我的" to "mine", "设置" to "settings", "意见反馈" to "feedback"
        ).forEach { (label, route) ->
            OutlinedButton(onClick = { navController.navigate(route) }, Modifier.fillMaxWidth()) { Text(label) }
        }
        DrivingExclusiveFeatureCard(navController, passRate)
    }
}

@Composable
fun MineScreen(navController: NavController) {
    val context = LocalContext.current
    val totals = remember { mutableStateOf(StudyTotals()) }
    val wrongTotal = remember { mutableIntStateOf(0) }
    val collectCount = remember { mutableIntStateOf(0) }
    val studyStreak = remember { mutableIntStateOf(0) }
    val totalDays = remember { mutableIntStateOf(0) }
    val totalMinutes = remember { mutableIntStateOf(0) }
    // The holders are handed to loadMineScreenData, and the texts show zeros until values are
    // written into them.
    LaunchedEffect(Unit) { loadMineScreenData(context, totals, wrongTotal, collectCount, studyStreak, totalDays, totalMinutes) }
    ScreenFrame(navController, "我的") {
        Text("累计答题 ${totals.value.answered} 题 · 答对 ${totals.value.correct} · 答错 ${totals.value.wrong}")
        Text("错题 ${wrongTotal.intValue} 道 · 连续刷题 ${studyStreak.intValue} 天")
        Text("累计学习 ${totalDays.intValue} 天 · ${durationText(totalMinutes.intValue)}")
        Spacer(Modifier.height(8.dp))
        MineScreenRowsContent(navController, collectCount, totalMinutes)()
    }
}

/** 重新读取路考与理论模考档案 */
fun reloadArchives(
    roadRecords: MutableState<List<RoadSandboxRecord>>,
    theoryRecords: MutableState<List<TheoryMockRecord>>
) {
    // Replaces both lists with fresh reads of the stored arrays, so the rows show the latest sync
    // status and receipt.
    roadRecords.value = RoadExamArchiveStore.getRoadRecords()
    theoryRecords.value = RoadExamArchiveStore.getTheoryRecords()
}

@Composable
fun StudyRecordsScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val daily = remember { mutableStateOf(emptyList<StudyRecordService.StudyRecord>()) }
    val roadRecords = remember { mutableStateOf(emptyList<RoadSandboxRecord>()) }
    val theoryRecords = remember { mutableStateOf(emptyList<TheoryMockRecord>()) }
    // Id of the record whose sync was started; while it is non-null, every sync button is
    // disabled.
    val syncingRecordId = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        // The archives are read before the import wait, and the daily list is filled only when the
        // import succeeds.
        reloadArchives(roadRecords, theoryRecords)
        if (awaitDatabaseImport(context)) daily.value = StudyRecordService.records()
    }
    // Only LOCAL records get a sync button, and it is disabled whenever any sync is marked as in
    // progress.
    @Composable
    fun ArchiveRow(id: String, text: String, status: String, receipt: String, sync: suspend () -> Unit) {
        Row(Modifier.fillMaxWidth()) {
            Text("$text · $status ${receipt}", Modifier.weight(1f))
            // The id is recorded before the coroutine is launched, so a second tap cannot start
            // another sync; the sync lambda runs in the screen's scope.
            if (status == "LOCAL") TextButton(enabled = syncingRecordId.value == null, onClick = {
                syncingRecordId.value = id
                scope.launch { sync() }
            }) { Text(if (syncingRecordId.value == id) "同步中" else "同步") }
        }
    }
    ScreenFrame(navController, "刷题流水") {
        Text("每日记录")
        daily.value.forEach { Text("${it.day} · ${it.questions} 题 · ${DateUtil.formatTimer(it.seconds.toLong())}") }
        Text("路考档案")
        // Any subject other than 2 is labelled as subject three, and the theory list below
        // likewise labels anything other than 1 as subject four.
        roadRecords.value.forEach { rec ->
            ArchiveRow(rec.id, "科目${if (rec.subject == 2) "二" else "三"} ${rec.score}分 ${if (rec.passed) "合格" else "不合格"} ${DateUtil.formatDateTime(rec.createdAt)}",
                rec.syncStatus, rec.receiptId) { syncRoadRecord(rec, syncingRecordId, roadRecords, theoryRecords, context) }
        }
        Text("理论模考档案")
        theoryRecords.value.forEach { rec ->
            ArchiveRow(rec.id, "科目${if (rec.subject == 1) "一" else "四"} ${rec.score}/${rec.total} ${DateUtil.formatDateTime(rec.createdAt)}",
                rec.syncStatus, rec.receiptId) { syncTheoryRecord(rec, syncingRecordId, roadRecords, theoryRecords, context) }
        }
    }
}

@Composable
fun RoadSandboxScreen(navController: NavController) {
    val context = LocalContext.current
    var subject by remember { mutableIntStateOf(2) }
    // Holds the ids of ticked rules; it survives recomposition but is emptied on a subject change.
    val ticked = remember { mutableStateListOf<String>() }
    val rules = roadDeductionRules.filter { it.subject == subject }
    // The score is 100 minus the points of the ticked rules in the current subject, clamped at 0,
    // so ticked rules worth 110 give 0 rather than -10.
    val score = (100 - rules.filter { it.id in ticked }.sumOf { it.points }).coerceAtLeast(0)
    // 85 passes subject 2, which needs 80, but fails subject 3, which needs 90.
    val passed = roadPassed(subject, score)
    ScreenFrame(navController, "实操评分沙盘") {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Switching subject clears the ticks, so returning to a subject starts again from 100.
            listOf(2 to "科目二", 3 to "科目三").forEach { (s, name) ->
                FilterChip(selected = subject == s, onClick = { subject = s; ticked.clear() }, label = { Text(name) })
            }
        }
        rules.forEach { rule ->
            Row {
                // Checking adds the id and unchecking removes it, and the score above is
                // recomputed on the next composition.
                Checkbox(checked = rule.id in ticked, onCheckedChange = { if (it) ticked.add(rule.id) else ticked.remove(rule.id) })
                Text("${rule.category} · ${rule.title} -${rule.points}分\n${rule.tip}")
            }
        }
        Text("得分 $score 分 · ${if (passed) "合格" else "不合格"}")
        // Saves with id road_ plus the current milliseconds and the default LOCAL sync status,
        // then confirms with a toast.
        Button(onClick = {
            val now = System.currentTimeMillis()
            RoadExamArchiveStore.addRoadRecord(RoadSandboxRecord("road_$now", subject, score, passed, now))
            Toast.makeText(context, "已保存成绩", Toast.LENGTH_SHORT).show()
        }) { Text("保存成绩") }
    }
}

@Composable
fun WeaknessRadarScreen(navController: NavController) {
    val context = LocalContext.current
    var assessment by remember { mutableStateOf<OverallPassAssessment?>(null) }
    LaunchedEffect(Unit) {
        if (awaitDatabaseImport(context)) assessment = loadOverallPassAssessment()
    }
    ScreenFrame(navController, "薄弱项雷达") {
        // Nothing below the title is drawn until the assessment has loaded.
        val a = assessment ?: return@ScreenFrame
        Canvas(Modifier.fillMaxWidth().height(220.dp)) {
            // The radius leaves a margin so the full-score points stay inside the canvas.
            val r = size.minDimension / 2.4f
            // Axis i sits at angle i·90° − 90°, and with screen y pointing down, subjects 1 to 4
            // land at top, right, bottom and left; f scales the point along the axis.
            fun point(i: Int, f: Float) = Offset(center.x + r * f * cos(Math.PI / 2 * i - Math.PI / 2).toFloat(), center.y + r * f * sin(Math.PI / 2 * i - Math.PI / 2).toFloat())
            for (i in 0..3) drawLine(divider, center, point(i, 1f))
            val shape = Path().apply {
                // Scores are divided by 100, so 75 puts the vertex three quarters of the way out;
                // subjects are numbered from 1, hence i + 1.
                for (i in 0..3) point(i, (a.stageScores[i + 1] ?: 0) / 100f).let { if (i == 0) moveTo(it.x, it.y) else lineTo(it.x, it.y) }
                close()
            }
            // The translucent fill is drawn first and the opaque outline over it.
            drawPath(shape, accentCoral.copy(alpha = 0.35f))
            drawPath(shape, accentCoral, style = Stroke(2f))
        }
        // Lists all four subjects in subjectNames order, showing a missing score as 0.
        subjectNames.forEach { (subject, name) -> Text("$name：${a.stageScores[subject] ?: 0} 分") }
        Text("薄弱科目：${a.weakestSubject}")
        Text("综合拿证胜率 ${a.probability}%")
        Text(a.advice)
    }
}
