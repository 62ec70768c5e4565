package com.telsavan.songtondrivernote.ui.screens

internal object QuestionListInitLambda : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
