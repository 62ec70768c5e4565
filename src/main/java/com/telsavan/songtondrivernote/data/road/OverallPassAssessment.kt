package com.telsavan.songtondrivernote.data.road

data class OverallPassAssessment(
    val probability: Int,
    val weakestSubject: String,
    val weakestCode: Int,
    val stageScores: Map<Int, Int>,
    val advice: String
)
