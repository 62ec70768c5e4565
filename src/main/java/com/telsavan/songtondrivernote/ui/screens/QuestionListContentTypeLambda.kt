package com.telsavan.songtondrivernote.ui.screens

internal class QuestionListContentTypeLambda(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
