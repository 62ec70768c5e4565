/*
 * Provides shared page pieces: a frame with a back button and title, the splash route,
 * settings-style rows and a minute formatter. ScreenFrame's back button pops the back stack.
 * SplashScreen waits, awaits the database import and then replaces itself with home. durationText
 * splits minutes into hours and a remainder, so 135 becomes 2 hours and 15 minutes, while 59 stays
 * minutes only.
 */
package com.telsavan.songtondrivernote.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.telsavan.songtondrivernote.ui.theme.background
import com.telsavan.songtondrivernote.ui.theme.divider
import com.telsavan.songtondrivernote.ui.theme.textPrimary
import com.telsavan.songtondrivernote.ui.theme.textSecondary
import com.telsavan.songtondrivernote.util.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** 带返回键与标题的页面框架，内容可滚动 */
@Composable
internal fun ScreenFrame(navController: NavController, title: String, scroll: Boolean = true, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize().background(background)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { navController.popBackStack() }) { Text("返回") }
            Text(title, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        val m = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        // Without scrolling, the content takes the remaining height through weight, which gives
        // full-height children such as the WebView a bounded size; a scrolling column would
        // measure them with unbounded height.
        Column(if (scroll) m.verticalScroll(rememberScrollState()) else m.weight(1f), content = content)
    }
}

@Composable
fun SplashScreen(navController: NavController) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        delay(AppConstants.SPLASH_DURATION)
        // Navigation follows whatever the import returns, so home opens even after a failed
        // import.
        awaitDatabaseImport(context)
        // Popping splash inclusively leaves home at the bottom of the stack, so pressing back
        // leaves home instead of returning to the splash.
        withContext(Dispatchers.Main) { navController.navigate("home") { popUpTo("splash") { inclusive = true } } }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("驾考学习", fontSize = 28.sp) }
}

@Composable
fun MineRow(imageRes: Int, label: String, value: String, onClick: () -> Unit) {
    // The whole row is the click target, with the label taking the free width and the value pushed
    // to the end.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(imageRes), null, Modifier.size(28.dp))
        Spacer(Modifier.width(12.dp))
        Text(label, color = textPrimary, modifier = Modifier.weight(1f))
        Text(value, color = textSecondary)
    }
}

@Composable
fun MineRowDivider() = HorizontalDivider(color = divider)

/** 分钟数显示为「x 小时 y 分钟」或「y 分钟」 */
fun durationText(minutes: Int): String = if (minutes >= 60) "${minutes / 60} 小时 ${minutes % 60} 分钟" else "$minutes 分钟"
