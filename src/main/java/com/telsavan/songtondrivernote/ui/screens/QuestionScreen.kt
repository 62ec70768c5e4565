/*
 * Runs one practice session over a list of topics. QuestionScreen loads the topics and saved
 * progress, then shows either the current question or a jump list, and passes its state holders to
 * action objects built during composition. Progress is kept in two Prefs JSON strings. One is per
 * practice type and subject and holds the index, counts, elapsed seconds and a submit mark. The
 * other is per practice type and maps each topic id to the letters submitted for it. After any
 * index change, loadCurrentState must run so that the answer, result and collected flag match the
 * topic on screen.
 */
package com.telsavan.songtondrivernote.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.telsavan.songtondrivernote.data.model.TopicForm
import com.telsavan.songtondrivernote.data.road.RoadExamArchiveStore
import com.telsavan.songtondrivernote.data.road.TheoryMockRecord
import com.telsavan.songtondrivernote.domain.model.LoadState
import com.telsavan.songtondrivernote.service.StudyRecordService
import com.telsavan.songtondrivernote.service.TopicService
import com.telsavan.songtondrivernote.ui.components.TopicBankLoadGate
import com.telsavan.songtondrivernote.util.DailyGoalPrefs
import com.telsavan.songtondrivernote.util.DateUtil
import com.telsavan.songtondrivernote.util.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Each wrapper fixes the practice type string, which picks the title and the Prefs keys.
 */
@Composable
fun Choice500Screen(navController: NavController, subjectType: Int) = QuestionScreen(navController, "choice500", subjectType)

@Composable
fun HardQuestionScreen(navController: NavController, subjectType: Int) = QuestionScreen(navController, "hard_question", subjectType)

@Composable
fun SecrecyScreen(navController: NavController, subjectType: Int) = QuestionScreen(navController, "secrecy", subjectType)

/**
 * Keys are practice type strings; a type missing from this map gets an empty title in the top bar.
 */
private val practiceTitles = mapOf("choice500" to "顺序练习500题", "hard_question" to "难题攻克", "secrecy" to "考前密卷", "favorites" to "重点收藏")

/**
 * Answers are keyed by practice type only, not by subject. Inside the JSON each topic id is a key,
 * so "answers_choice500" might hold {"12":"A,B"}.
 */
private fun answersKey(practiceType: String) = "answers_$practiceType"

/**
 * A missing key parses as the empty object "{}", so on a first visit optInt reads 0 and optString
 * finds no answer.
 */
private fun readJson(key: String) = JSONObject(Prefs.getString(key, "{}"))

/** 练习页：逐题作答、查看解析、题目列表、收藏，离开时保存进度。 */
@Composable
fun QuestionScreen(navController: NavController, practiceType: String, subjectType: Int) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Gives a per-session key such as "choice500_1". The state key below adds a prefix, giving
    // "question_state_choice500_1", so each subject keeps its own position.
    val key = "${practiceType}_$subjectType"
    val stateKey = "question_state_$key"
    val questions = remember { mutableStateOf(emptyList<TopicForm>()) }
    val currentIndex = remember { mutableIntStateOf(0) }
    val selectedAnswer = remember { mutableStateOf("") }
    // The set is mutated in place, which Compose does not observe, so the option handler also
    // writes selectedAnswer to trigger a redraw.
    val multiSelected = remember { mutableStateOf(mutableSetOf<String>()) }
    val answerMode = remember { mutableStateOf(true) }
    val showResult = remember { mutableStateOf(false) }
    val isCorrect = remember { mutableStateOf(false) }
    val correctCount = remember { mutableIntStateOf(0) }
    val wrongCount = remember { mutableIntStateOf(0) }
    val elapsedSeconds = remember { mutableIntStateOf(0) }
    val showQuestionList = remember { mutableStateOf(false) }
    val collected = remember { mutableStateOf(false) }
    var loadState by remember { mutableStateOf<LoadState>(LoadState.Idle) }
    // Bumping attempt restarts the loading effect below; this is how the gate's retry reloads the
    // topics.
    var attempt by remember { mutableIntStateOf(0) }
    // Holds the wall-clock start of the session. Loading backdates it so the timer continues from
    // the saved elapsed seconds.
    val startedAt = remember { mutableLongStateOf(System.currentTimeMillis()) }

    // Runs on first composition and again whenever attempt changes. A failed database import stops
    // here with an error state and leaves questions empty.
    LaunchedEffect(attempt) {
        loadState = LoadState.Loading
        if (!awaitDatabaseImport(context)) {
            loadState = LoadState.Error("题库加载失败")
            return@LaunchedEffect
        }
        // Topics are fetched on the IO dispatcher, and the effect resumes on its own dispatcher to
        // write state.
        questions.value = withContext(Dispatchers.IO) { TopicService.getTopics(practiceType, subjectType) }
        val saved = readJson(stateKey)
        // Clamps the saved position to the current list. With 4 topics a saved index of 7 becomes
        // 3. With no topics the upper bound is raised to 0, because coerceIn throws when the
        // maximum is below the minimum.
        currentIndex.intValue = saved.optInt("index").coerceIn(0, (questions.value.size - 1).coerceAtLeast(0))
        correctCount.intValue = saved.optInt("correct")
        wrongCount.intValue = saved.optInt("wrong")
        elapsedSeconds.intValue = saved.optInt("elapsed")
        // Example: a saved elapsed of 90 gives startedAt = now - 90000 ms, so the next recompute
        // resumes from 90 seconds.
        startedAt.longValue = System.currentTimeMillis() - elapsedSeconds.intValue * 1000L
        // Must follow the index restore, since it reads the stored answer of the topic at that
        // index.
        loadCurrentState(practiceType, questions, currentIndex, selectedAnswer, showResult, isCorrect, collected)
        loadState = LoadState.Success
    }
    // Elapsed time is recomputed only when the index, result flag or selection changes. The shown
    // timer therefore jumps on those events instead of ticking every second.
    LaunchedEffect(currentIndex.intValue, showResult.value, selectedAnswer.value) {
        elapsedSeconds.intValue = ((System.currentTimeMillis() - startedAt.longValue) / 1000).toInt()
    }

    val back = QuestionScreenBackAction(navController, selectedAnswer, stateKey, currentIndex, answerMode, showResult, isCorrect, correctCount, wrongCount, elapsedSeconds)
    val toggle = QuestionScreenToggleListAction(currentIndex, selectedAnswer, stateKey, showResult, isCorrect, answerMode, correctCount, wrongCount, elapsedSeconds, questions, practiceType, showQuestionList, collected)
    Column(Modifier.fillMaxSize()) {
        Row {
            TextButton(onClick = { back() }) { Text("返回") }
            Text("${practiceTitles[practiceType] ?: ""} ${DateUtil.formatTimer(elapsedSeconds.intValue.toLong())}", Modifier.weight(1f).padding(top = 12.dp))
            // The label names the mode a tap switches to. Outside answer mode, a submit does
            // nothing and toggling the list skips saving.
            TextButton(onClick = { answerMode.value = !answerMode.value }) { Text(if (answerMode.value) "背题模式" else "答题模式") }
        }
        // The gate receives the load state and whether the list is empty. The fallback shows
        // "暂无题目" only once loading has succeeded, and retry increments attempt.
        TopicBankLoadGate(loadState, questions.value.isEmpty(), fallback = {
            Text(if (loadState == LoadState.Success) "暂无题目" else "题库加载中…", Modifier.padding(16.dp))
        }, onRetry = { attempt++ }, modifier = Modifier.padding(16.dp)) {
            val list = questions.value
            val index = currentIndex.intValue
            // The index is in range here because loading clamps it and moveToQuestion only accepts
            // indices of the list.
            val topic = list[index]
            Text("第 ${index + 1} / ${list.size} 题 · 答对 ${correctCount.intValue} · 答错 ${wrongCount.intValue}", Modifier.padding(horizontal = 16.dp))
            if (showQuestionList.value) {
                LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp)) {
                    val listKey = QuestionListKeyLambda({ (it as TopicForm).id }, list)
                    // Rows are keyed by whatever listKey returns, falling back to the row position
                    // when that is null.
                    items(list.size, { listKey(it) ?: it }, QuestionListContentTypeLambda(QuestionListNoContentType, list)) { i ->
                        TextButton(onClick = QuestionScreenResetAction(i, answerMode, stateKey, currentIndex, selectedAnswer, showResult, isCorrect, correctCount, wrongCount, elapsedSeconds, multiSelected, showQuestionList, practiceType, questions, collected)) {
                            Text("${i + 1}. ${list[i].decodedTopic()}")
                        }
                    }
                }
            } else {
                LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp)) {
                    // Keying the item by topic id gives each question its own item identity, so
                    // state remembered inside it does not carry over to the next question.
                    item(topic.id) {
                        // The answer mode is captured as a plain value, so this action sees the
                        // mode that was current at this composition.
                        val submit = QuestionScreenSubmitAction(answerMode.value, context, showResult, isCorrect, navController, stateKey, index, practiceType, currentIndex, selectedAnswer, showQuestionList, correctCount, wrongCount, elapsedSeconds, key, questions, collected, multiSelected)
                        // For multi-choice questions a tap toggles the letter, and the sorted
                        // letters are stored joined by commas: tapping B then A gives "A,B". Other
                        // question types keep only the last letter tapped.
                        with(ComfortQuestionItemContent(topic.options(), answerMode.value, showResult.value, selectedAnswer.value, { submit() }, topic, 18.sp, { letter ->
                            if (topic.type == "multi") {
                                // remove returns false when the letter was absent, and in that
                                // case it is added instead.
                                multiSelected.value.apply { if (!remove(letter)) add(letter) }
                                selectedAnswer.value = multiSelected.value.sorted().joinToString(",")
                            } else selectedAnswer.value = letter
                        }, 16.sp)) { invoke() }
                    }
                }
            }
            Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                val move = { i: Int -> QuestionScreenNavigateAction(practiceType, i, scope, answerMode, showResult, currentIndex, isCorrect, multiSelected, correctCount, wrongCount, stateKey, elapsedSeconds, key, showQuestionList, questions, collected, selectedAnswer) }
                OutlinedButton(onClick = { move(index - 1)() }) { Text("上一题") }
                OutlinedButton(onClick = { toggle() }) { Text("题目列表") }
                // Writes the flag to the database, flips the local flag, and replaces the topic in
                // the list with a copy carrying the new flag. This way loadCurrentState shows the
                // right label when the user comes back to this question.
                OutlinedButton(onClick = {
                    TopicService.topicDao.setCollected(topic.id, !collected.value)
                    collected.value = !collected.value
                    questions.value = list.map { if (it.id == topic.id) it.copy(collected = collected.value) else it }
                }) { Text(if (collected.value) "取消收藏" else "收藏") }
                // On the last question the next button becomes a finish button, labelled "交卷" for
                // the secret paper, and its action receives list.size.
                if (index < list.size - 1) OutlinedButton(onClick = { move(index + 1)() }) { Text("下一题") }
                else OutlinedButton(onClick = {
                    QuestionScreenFinishAction(navController, currentIndex, correctCount, stateKey, list.size, answerMode, showResult, practiceType, wrongCount, selectedAnswer, isCorrect, multiSelected, elapsedSeconds, key)()
                }) { Text(if (practiceType == "secrecy") "交卷" else "完成") }
            }
        }
    }
}

/** 保存本次练习进度（题号、对错数、用时）。 */
fun saveCurrentState(
    stateKey: String, currentIndex: MutableIntState, selectedAnswer: MutableState<String>, showResult: MutableState<Boolean>,
    isCorrect: MutableState<Boolean>, correctCount: MutableIntState, wrongCount: MutableIntState, elapsedSeconds: MutableIntState
) {
    // Merges into the stored JSON rather than replacing it, so the "counted" mark written on
    // submit survives. Only the index, counts and elapsed seconds are written, not the current
    // selection.
    Prefs.putString(stateKey, readJson(stateKey).put("index", currentIndex.intValue).put("correct", correctCount.intValue)
        .put("wrong", wrongCount.intValue).put("elapsed", elapsedSeconds.intValue).toString())
}

/** 读出当前题已保存的作答与收藏状态。 */
fun loadCurrentState(
    practiceType: String, questions: MutableState<List<TopicForm>>, currentIndex: MutableIntState, selectedAnswer: MutableState<String>,
    showResult: MutableState<Boolean>, isCorrect: MutableState<Boolean>, collected: MutableState<Boolean>
) {
    // Does nothing for an empty list or an out-of-range index.
    val topic = questions.value.getOrNull(currentIndex.intValue) ?: return
    // optString yields an empty string for a topic with no stored answer, which also clears a
    // selection left from the previous question.
    selectedAnswer.value = readJson(answersKey(practiceType)).optString(topic.id.toString())
    // Any stored answer is treated as submitted, so its presence alone decides whether the result
    // is shown.
    showResult.value = selectedAnswer.value.isNotEmpty()
    // Correctness compares letter sets regardless of order. "A,B" against a standard answer "ABC"
    // gives {A,B} versus {A,B,C}, which is wrong; "A" against "A" is right.
    isCorrect.value = showResult.value && isAnswerRight(topic, selectedAnswer.value)
    collected.value = topic.collected
}

/** 所选字母与标准答案的字母完全一致才算答对。 */
private fun isAnswerRight(topic: TopicForm, selected: String): Boolean =
    selected.split(",").filter { it.isNotEmpty() }.toSet() == topic.decodedStandardAnswer().map { it.toString() }.toSet()

/**
 * Saves progress before popping, so reopening the screen resumes at the same question; returns the
 * result of popBackStack.
 */
fun saveStateAndNavigateBack(
    navController: NavController, selectedAnswer: MutableState<String>, stateKey: String, currentIndex: MutableIntState,
    answerMode: MutableState<Boolean>, showResult: MutableState<Boolean>, isCorrect: MutableState<Boolean>,
    correctCount: MutableIntState, wrongCount: MutableIntState, elapsedSeconds: MutableIntState
): Any {
    saveCurrentState(stateKey, currentIndex, selectedAnswer, showResult, isCorrect, correctCount, wrongCount, elapsedSeconds)
    return navController.popBackStack()
}

/** 结束练习：考前密卷保存模考成绩，清除进度并返回。 */
fun finishQuestionPractice(
    navController: NavController, currentIndex: MutableIntState, correctCount: MutableIntState, stateKey: String, idx: Int,
    answerMode: MutableState<Boolean>, showResult: MutableState<Boolean>, practiceType: String, wrongCount: MutableIntState,
    selectedAnswer: MutableState<String>, isCorrect: MutableState<Boolean>, multiSelected: MutableState<MutableSet<String>>,
    elapsedSeconds: MutableIntState, key: String
): Any {
    // Only the secret paper stores a mock record. Its id is "theory_" plus the current millis, and
    // its subject is the number after the last underscore of key ("secrecy_4" gives 4, a
    // non-number gives 1). The score is correctCount and the total is idx.
    if (practiceType == "secrecy") {
        val now = System.currentTimeMillis()
        RoadExamArchiveStore.addTheoryRecord(TheoryMockRecord("theory_$now", key.substringAfterLast('_').toIntOrNull() ?: 1, correctCount.intValue, idx, now))
    }
    // Clears the saved position and every answer of this practice type, including answers from
    // other subjects since that key has no subject part, so the next visit starts fresh.
    Prefs.remove(stateKey)
    Prefs.remove(answersKey(practiceType))
    // In-memory counters and selection are reset as well, before leaving.
    currentIndex.intValue = 0; correctCount.intValue = 0; wrongCount.intValue = 0; elapsedSeconds.intValue = 0
    selectedAnswer.value = ""; multiSelected.value.clear(); showResult.value = false; isCorrect.value = false
    return navController.popBackStack()
}

/** 跳到第 idx 题（越界则不动）。 */
fun moveToQuestion(
    practiceType: String, idx: Int, scope: CoroutineScope, answerMode: MutableState<Boolean>, showResult: MutableState<Boolean>,
    currentIndex: MutableIntState, isCorrect: MutableState<Boolean>, multiSelected: MutableState<MutableSet<String>>,
    correctCount: MutableIntState, wrongCount: MutableIntState, stateKey: String, elapsedSeconds: MutableIntState, key: String,
    showQuestionList: MutableState<Boolean>, questions: MutableState<List<TopicForm>>, collected: MutableState<Boolean>,
    selectedAnswer: MutableState<String>
): Any {
    // Rejects targets outside the list without saving, such as -1 from the first question or size
    // from the last.
    if (idx !in questions.value.indices) return Unit
    // Clearing the selection before the save and load drops an unsubmitted choice. A submitted
    // choice is then restored from the answers JSON.
    currentIndex.intValue = idx; selectedAnswer.value = ""; multiSelected.value.clear(); showResult.value = false; showQuestionList.value = false
    // Saving after the index change stores the target as the resume position.
    saveCurrentState(stateKey, currentIndex, selectedAnswer, showResult, isCorrect, correctCount, wrongCount, elapsedSeconds)
    loadCurrentState(practiceType, questions, currentIndex, selectedAnswer, showResult, isCorrect, collected)
    return Unit
}

/** 提交当前题：判定对错，记入题库统计、学习流水与今日题量，并保存进度。 */
fun submitQuestionAnswer(
    answerMode: Boolean, context: Context, showResult: MutableState<Boolean>, isCorrect: MutableState<Boolean>,
    navController: NavController, stateKey: String, idx: Int, practiceType: String, currentIndex: MutableIntState,
    selectedAnswer: MutableState<String>, showQuestionList: MutableState<Boolean>, correctCount: MutableIntState,
    wrongCount: MutableIntState, elapsedSeconds: MutableIntState, key: String, questions: MutableState<List<TopicForm>>,
    collected: MutableState<Boolean>, multiSelected: MutableState<MutableSet<String>>
): Any {
    // Returns without effect when the index is out of range, in memorize mode, or when nothing is
    // selected.
    val topic = questions.value.getOrNull(idx) ?: return Unit
    if (!answerMode || selectedAnswer.value.isEmpty()) return Unit
    isCorrect.value = isAnswerRight(topic, selectedAnswer.value)
    showResult.value = true
    // Each accepted submit bumps exactly one session counter and records the result in the
    // database separately.
    if (isCorrect.value) correctCount.intValue++ else wrongCount.intValue++
    TopicService.topicDao.recordAnswer(topic.id, isCorrect.value)
    // Credits study time only for the seconds since the previous submit. With elapsed 95 and a
    // stored mark of 60, 35 seconds are added and the mark becomes 95; the credit is never
    // negative.
    val state = readJson(stateKey)
    StudyRecordService.addAnswer((elapsedSeconds.intValue - state.optInt("counted")).coerceAtLeast(0))
    Prefs.putString(stateKey, state.put("counted", elapsedSeconds.intValue).toString())
    DailyGoalPrefs.bumpAnswered()
    // Stores the submitted letters under the topic id so loadCurrentState can show the result
    // again later.
    Prefs.putString(answersKey(practiceType), readJson(answersKey(practiceType)).put(topic.id.toString(), selectedAnswer.value).toString())
    // saveCurrentState re-reads the JSON, so the mark written above is kept.
    saveCurrentState(stateKey, currentIndex, selectedAnswer, showResult, isCorrect, correctCount, wrongCount, elapsedSeconds)
    return Unit
}

fun toggleQuestionList(
    currentIndex: MutableIntState, selectedAnswer: MutableState<String>, stateKey: String, showResult: MutableState<Boolean>,
    isCorrect: MutableState<Boolean>, answerMode: MutableState<Boolean>, correctCount: MutableIntState, wrongCount: MutableIntState,
    elapsedSeconds: MutableIntState, questions: MutableState<List<TopicForm>>, practiceType: String,
    showQuestionList: MutableState<Boolean>, collected: MutableState<Boolean>
): Any {
    // Progress is saved only in answer mode, then the list is shown or hidden.
    if (answerMode.value) saveCurrentState(stateKey, currentIndex, selectedAnswer, showResult, isCorrect, correctCount, wrongCount, elapsedSeconds)
    showQuestionList.value = !showQuestionList.value
    return Unit
}
