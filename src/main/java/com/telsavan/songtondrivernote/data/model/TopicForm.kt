/*
 * Holds one topic row and passes the encrypted fields through CryptoUtil.decrypt on demand,
 * checking answers against the decrypted standard answer.
 */
package com.telsavan.songtondrivernote.data.model

import com.telsavan.songtondrivernote.util.CryptoUtil

/** 题库中的一道题（topic 表一行），题干、图片与答案为密文。 */
data class TopicForm(
    val id: Int,
    val subject: Int,
    val type: String,
    val topic: String,
    val topicImg: String,
    val standardAnswer: String,
    val optionA: String,
    val optionB: String,
    val optionC: String,
    val optionD: String,
    val analysis: String,
    val collected: Boolean
) {
    fun decodedTopic(): String = CryptoUtil.decrypt(topic)

    fun decodedTopicImg(): String = CryptoUtil.decrypt(topicImg)

    fun decodedStandardAnswer(): String = CryptoUtil.decrypt(standardAnswer)

    /**
     * Any letter contained in the decoded answer counts as correct; the empty check is needed
     * because every string contains "".
     */
    fun isCorrectAnswer(letter: String): Boolean = letter.isNotEmpty() && decodedStandardAnswer().contains(letter)

    /**
     * Keeps A to D in order and drops options stored as empty text.
     */
    fun options(): List<Pair<String, String>> =
        listOf("A" to optionA, "B" to optionB, "C" to optionC, "D" to optionD).filter { it.second.isNotEmpty() }
}
