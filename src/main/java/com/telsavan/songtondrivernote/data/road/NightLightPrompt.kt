package com.telsavan.songtondrivernote.data.road

/** 夜间点灯判题题目 */
data class NightLightPrompt(
    val id: String,
    val instruction: String,
    val expectedAction: String,
    val options: List<String>,
    val hint: String
)
