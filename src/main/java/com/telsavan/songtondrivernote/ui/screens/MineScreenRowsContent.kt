/*
 * Renders the study-records group of the Mine screen as four tappable rows separated by dividers,
 * each navigating to its own route. The collect and minutes rows read the state holders passed
 * into the constructor during composition, so they redraw when loading code writes new values; the
 * other two rows show fixed text.
 */
package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavController

import com.telsavan.songtondrivernote.R

/**
 * 功能：列表「学习记录」分组：重点收藏、刷题流水、交通标志图录、速记口诀全本。
 * 返回：@Composable，无返回值（内配 [MineRow]）。
 */
class MineScreenRowsContent(
    private val navController: NavController,
    private val collectCount: MutableIntState,
    private val totalMinutes: MutableIntState
) {
    /** 多行 [MineRow] 竖排，行间以 [MineRowDivider] 分隔。 */
    @Composable
    operator fun invoke() {
        // Reading intValue during composition makes this row refresh when collectCount changes.
        MineRow(
            imageRes = R.drawable.img_grid_collect,
            label = "重点收藏",
            value = "${collectCount.intValue} 题",
            onClick = { navController.navigate("favorites") }
        )
        // Dividers sit only between rows: three for four rows, none after the last.
        MineRowDivider()
        // Total minutes pass through durationText for display and refresh like the row above.
        MineRow(
            imageRes = R.drawable.img_home_stats,
            label = "刷题流水",
            value = durationText(totalMinutes.intValue),
            onClick = { navController.navigate("study_records") }
        )
        MineRowDivider()
        // This row and the next read no state.
        MineRow(
            imageRes = R.drawable.img_grid_road,
            label = "交通标志图录",
            value = "图鉴速记",
            onClick = { navController.navigate("traffic_logo_category") }
        )
        MineRowDivider()
        MineRow(
            imageRes = R.drawable.img_grid_chapter,
            label = "速记口诀全本",
            value = "离线",
            onClick = { navController.navigate("shorthand_mnemonic") }
        )
    }
}
