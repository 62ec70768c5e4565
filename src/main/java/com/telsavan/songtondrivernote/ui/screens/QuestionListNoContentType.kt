package com.telsavan.songtondrivernote.ui.screens

internal object QuestionListNoContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
