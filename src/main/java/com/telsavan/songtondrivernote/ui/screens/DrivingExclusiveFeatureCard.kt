/*
 * Shows a clickable summary card of the road-exam archive, pulling the newest sandbox record, the
 * latest receipt id and the best scores for subjects 2 and 3 from RoadExamArchiveStore. Each of
 * these store reads is cached by remember with passRate as its key. The header row shows the pass
 * rate next to a sync badge, and a second row lays out three equal-width RoadMetricChip tiles.
 * Tapping the card runs the caller's onClick if one is given, or otherwise navigates to the
 * "subject_two" route.
 */
package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.telsavan.songtondrivernote.data.road.RoadExamArchiveStore
import com.telsavan.songtondrivernote.data.road.RoadSandboxRecord
import com.telsavan.songtondrivernote.ui.theme.accentCoral
import com.telsavan.songtondrivernote.ui.theme.accentSoft
import com.telsavan.songtondrivernote.ui.theme.background
import com.telsavan.songtondrivernote.ui.theme.cardBackground
import com.telsavan.songtondrivernote.ui.theme.divider
import com.telsavan.songtondrivernote.ui.theme.elevatedSurface
import com.telsavan.songtondrivernote.ui.theme.primaryLight
import com.telsavan.songtondrivernote.ui.theme.success
import com.telsavan.songtondrivernote.ui.theme.successSoft
import com.telsavan.songtondrivernote.ui.theme.textPrimary
import com.telsavan.songtondrivernote.ui.theme.textSecondary

@Composable
fun DrivingExclusiveFeatureCard(navController: NavController, passRate: Int = 0, onClick: (() -> Unit)? = null) {
    // Archive snapshot, re-read whenever the pass rate changes
    val latestRoad: RoadSandboxRecord? = remember(passRate) { RoadExamArchiveStore.getRoadRecords().firstOrNull() }
    // Like the other cached reads, this value does not follow changes in the store while passRate
    // stays the same; it is read again only when passRate changes or the card re-enters
    // composition.
    val receiptId = remember(passRate) { RoadExamArchiveStore.getLatestReceiptId() }
    val subject2Best = remember(passRate) { RoadExamArchiveStore.getBestRoadScore(2) }
    val subject3Best = remember(passRate) { RoadExamArchiveStore.getBestRoadScore(3) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(Brush.linearGradient(listOf(elevatedSurface, cardBackground)))
            .border(1.dp, accentCoral.copy(alpha = 0.45f), RoundedCornerShape(18.dp))
            .clickable {
                // A supplied onClick fully replaces the default navigation, so the card never does
                // both.
                if (onClick != null) {
                    onClick()
                } else navController.navigate("subject_two")
            }
            .padding(16.dp)
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the leftover width, so the badge keeps its
            // natural size and long text wraps instead of pushing the badge out.
            Column(Modifier.weight(1f)) {
                Text("路考评估速览卡", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(3.dp))
                Text("综合拿证胜率 $passRate% · 点击直达实操评分沙盘", color = textSecondary, fontSize = 11.sp)
            }
            // Local or cloud sync badge
            val isSynced = (latestRoad?.syncStatus == "SYNCED") || receiptId.isNotEmpty()
            // Colours and label are decided separately. Green comes from isSynced, meaning a
            // "SYNCED" newest record or a non-empty receipt. The text prefers the receipt id, then
            // the pending-archive label if a record exists, then the first-test prompt. A synced
            // record with an empty receipt therefore shows green with the pending label.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isSynced) successSoft else accentSoft)
                    .border(1.dp, (if (isSynced) success else accentCoral).copy(alpha = 0.55f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            ) {
                Text(
                    if (receiptId.isNotEmpty()) receiptId else if (latestRoad != null) "待同步档案" else "去首测沙盘",
                    color = if (isSynced) success else accentCoral,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        
        Spacer(Modifier.height(12.dp))
        
        // Subject best score breakdown chips
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A best score of 0 or less shows the not-assessed text. Highlighting starts at 80, so
            // 80 shows as "80分" in green and 79 does not.
            RoadMetricChip(
                label = "科二最佳",
                value = if (subject2Best > 0) "${subject2Best}分" else "未评估",
                highlight = subject2Best >= 80,
                modifier = Modifier.weight(1f)
            )
            // Subject three uses a stricter threshold of 90, so a best of 85 is shown but not
            // highlighted.
            RoadMetricChip(
                label = "科三最佳",
                value = if (subject3Best > 0) "${subject3Best}分" else "未评估",
                highlight = subject3Best >= 90,
                modifier = Modifier.weight(1f)
            )
            // Any subject other than 2 is labelled as subject three. Highlighting needs passed to
            // be exactly true, which is false when there is no record.
            RoadMetricChip(
                label = "最近演练",
                value = if (latestRoad != null) {
                    "科${if (latestRoad.subject == 2) "二" else "三"} ${latestRoad.score}分"
                } else "待演练",
                highlight = latestRoad?.passed == true,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * A small tile with a label above a bold value. The caller's modifier comes first in the chain, so
 * sizing such as weight applies before the clip, border and inner padding.
 */
@Composable
private fun RoadMetricChip(label: String, value: String, highlight: Boolean, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(background.copy(alpha = 0.65f))
            .border(1.dp, divider, RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(label, color = textSecondary, fontSize = 10.sp)
        Spacer(Modifier.height(3.dp))
        Text(value, color = if (highlight) success else primaryLight, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
