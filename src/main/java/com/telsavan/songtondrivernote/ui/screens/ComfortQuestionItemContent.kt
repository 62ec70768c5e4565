/*
 * Renders one quiz question as a lazy-list item: a card with the question stem and an optional
 * image, one button per option, a submit button while answering, and an answer panel once answers
 * are revealed. All inputs arrive as constructor values and callbacks, and invoking the instance
 * inside a LazyItemScope emits the composables. Two flags drive every branch: answerMode true with
 * showResult false is the answering phase, where taps go to onSelect and the submit button goes to
 * onSubmit. With showResult true, or answerMode false, correct options turn green and the answer
 * panel appears.
 */
package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.telsavan.songtondrivernote.data.model.TopicForm
import com.telsavan.songtondrivernote.ui.theme.accentCoral
import com.telsavan.songtondrivernote.ui.theme.accentSoft
import com.telsavan.songtondrivernote.ui.theme.cardBackground
import com.telsavan.songtondrivernote.ui.theme.cardBorder
import com.telsavan.songtondrivernote.ui.theme.divider
import com.telsavan.songtondrivernote.ui.theme.elevatedSurface
import com.telsavan.songtondrivernote.ui.theme.error
import com.telsavan.songtondrivernote.ui.theme.errorSoft
import com.telsavan.songtondrivernote.ui.theme.primaryLight
import com.telsavan.songtondrivernote.ui.theme.success
import com.telsavan.songtondrivernote.ui.theme.successSoft
import com.telsavan.songtondrivernote.ui.theme.textPrimary
import com.telsavan.songtondrivernote.ui.theme.textSecondary

/**
 * Holds one question's display state. options pairs each option letter with its text, and
 * selectedAnswer holds the chosen letters joined by commas, such as "A,C". The class only passes
 * the tapped letter to onSelect, so changing the selection is up to the caller.
 */
internal class ComfortQuestionItemContent(
    private val options: List<Pair<String, String>>,
    private val answerMode: Boolean,
    private val showResult: Boolean,
    private val selectedAnswer: String,
    private val onSubmit: () -> Unit,
    private val topic: TopicForm,
    private val stemSize: TextUnit,
    private val onSelect: (String) -> Unit,
    private val optionSize: TextUnit
) {
    /**
     * As an operator extension on LazyItemScope, an instance can be called like a function
     * wherever that scope is the receiver, such as inside an item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(modifier = Modifier.height(6.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(cardBackground)
                .border(1.dp, cardBorder, RoundedCornerShape(22.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Line height is the stem size plus 9sp, so an 18sp stem gets a 27sp line height.
            Text(
                topic.decodedTopic(),
                color = textPrimary,
                fontSize = stemSize,
                fontWeight = FontWeight.SemiBold,
                lineHeight = (stemSize.value + 9f).sp
            )
            val imgUrl = topic.decodedTopicImg()
            // The image is drawn only when the decoded address begins with "http". Any other value
            // leaves the card with just the stem.
            if (imgUrl.isNotEmpty() && imgUrl.startsWith("http")) {
                Spacer(modifier = Modifier.height(12.dp))
                Image(
                    painter = rememberAsyncImagePainter(model = imgUrl),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(elevatedSurface),
                    contentScale = ContentScale.Fit
                )
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        options.forEach { (letter, text) ->
            val isSelected = selectedAnswer.split(",").contains(letter)
            val isCorrect = topic.isCorrectAnswer(letter)

            // The correct option is highlighted once the result is shown or when not in answer mode
            val bgColor = when {
                (showResult || !answerMode) && isCorrect -> successSoft
                // The order of the branches matters, because a correct option stays green even
                // when it is selected. A wrong pick turns red only after the result is shown, and
                // before that any pick gets the accent colour. For example, if B is correct and A
                // and B were picked, showing the result makes B green, A red, and the rest
                // neutral.
                showResult && isSelected && !isCorrect -> errorSoft
                isSelected -> accentSoft
                else -> elevatedSurface
            }
            // The border uses the same precedence as the background, so each option's fill and
            // outline stay paired.
            val borderColor = when {
                (showResult || !answerMode) && isCorrect -> success
                showResult && isSelected && !isCorrect -> error
                isSelected -> accentCoral
                else -> divider
            }

            // Taps call onSelect only during the answering phase, so options are locked once
            // results show or in review. The border is 1.5dp for selected or revealed-correct
            // options and 1dp otherwise.
            OutlinedButton(
                onClick = { if (answerMode && !showResult) onSelect(letter) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
                    .heightIn(min = 56.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = bgColor,
                    contentColor = textPrimary
                ),
                border = BorderStroke(
                    if (isSelected || ((showResult || !answerMode) && isCorrect)) 1.5.dp else 1.dp,
                    borderColor
                )
            ) {
                // Selected options are bold, and the line height scales by 1.4, so a 16sp option
                // gets 22.4sp.
                Text(
                    text = "$letter. $text",
                    fontSize = optionSize,
                    lineHeight = optionSize * 1.4f,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // The submit button appears only while answering and after at least one letter is chosen,
        // so onSubmit can't fire with an empty selection.
        if (answerMode && !showResult && selectedAnswer.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            Button(
                onClick = onSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = accentCoral
                )
            ) {
                Icon(Icons.Default.Send, null, Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text("提交答案", fontWeight = FontWeight.Bold)
            }
        }

        // The answer panel is shown whenever correct options are highlighted, so both always
        // appear together.
        if (showResult || !answerMode) {
            val standard = topic.decodedStandardAnswer()
            val correctDisplay = "正确答案：$standard"
            val analysis = topic.analysis.takeIf { it.isNotBlank() }
            // A blank analysis falls back to the correct-answer line, so displayText is never
            // blank.
            val displayText = analysis ?: correctDisplay
            Spacer(modifier = Modifier.height(12.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(cardBackground)
                    .border(1.dp, primaryLight.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "考点速解",
                    color = primaryLight,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    correctDisplay,
                    color = success,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The correct answer is always printed above. This check adds the second text only
                // when a non-blank analysis differs from that line, which keeps it from showing
                // twice.
                if (displayText != correctDisplay) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        displayText,
                        color = textSecondary,
                        fontSize = 13.sp,
                        lineHeight = 20.sp
                    )
                }
            }
        }

        // Bottom spacing separates this question from the next list item.
        Spacer(modifier = Modifier.height(18.dp))
    }
}
