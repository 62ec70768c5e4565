/*
 * Holds one shared TopicDao for topic queries; the practice type "favorites" returns every
 * collected topic and ignores the subject.
 */
package com.telsavan.songtondrivernote.service

import com.telsavan.songtondrivernote.data.db.TopicDao
import com.telsavan.songtondrivernote.data.model.TopicForm

/** 题库服务：按练习类型取题、收藏与答题记录 */
object TopicService {
    val topicDao = TopicDao()

    /** favorites 取全部收藏题，其余按练习类型与科目取题。 */
    fun getTopics(practiceType: String, subjectType: Int): List<TopicForm> =
        if (practiceType == "favorites") getAllCollectedTopics() else topicDao.getTopics(practiceType, subjectType)

    fun getAllCollectedTopics(): List<TopicForm> = topicDao.getCollectedTopics()
}
