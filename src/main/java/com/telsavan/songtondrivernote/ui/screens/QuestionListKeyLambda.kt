package com.telsavan.songtondrivernote.ui.screens

internal class QuestionListKeyLambda(
    private val key: Function1<Any, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
