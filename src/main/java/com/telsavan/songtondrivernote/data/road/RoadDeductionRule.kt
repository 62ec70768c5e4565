package com.telsavan.songtondrivernote.data.road

/** 扣分规则 */
data class RoadDeductionRule(
    val id: String,
    val subject: Int,
    val category: String,
    val title: String,
    val points: Int,
    val tip: String
) {
    override fun toString(): String =
        "RoadDeductionRule(id=" + id + ", subject=" + subject + ", category=" + category + ", title=" + title +
            ", points=" + points + ", tip=" + tip + ")"
}
