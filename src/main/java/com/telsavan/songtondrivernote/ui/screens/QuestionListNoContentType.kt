/*
 * A content-type function that returns null for every list item.
 */
package com.telsavan.songtondrivernote.ui.screens

internal object QuestionListNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
