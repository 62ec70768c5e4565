package com.telsavan.songtondrivernote.ui.screens

internal class QuestionListKeyLambda(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
