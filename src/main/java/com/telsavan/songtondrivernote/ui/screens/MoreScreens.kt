/*
 * Provides the traffic sign catalogue, settings, web page, feedback and mnemonic screens. The
 * category, list and detail pages share one decoded map read from a zip in assets; it is built off
 * the main thread on first use and cached in a file-level variable. Those pages pass group and
 * name to each other through Uri-encoded routes. Feedback is posted as JSON over HttpURLConnection
 * on the IO dispatcher, and the returned id or the error message is shown.
 */
package com.telsavan.songtondrivernote.ui.screens

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.telsavan.songtondrivernote.util.AppConstants
import com.telsavan.songtondrivernote.util.DailyGoalPrefs
import com.telsavan.songtondrivernote.util.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/** 读取交通标志资源包：分组 → (名称, 图片) */
private fun readTrafficLogos(context: Context): Map<String, List<Pair<String, ImageBitmap>>> {
    // linkedMapOf keeps the groups in the order their first image appears in the zip.
    val groups = linkedMapOf<String, MutableList<Pair<String, ImageBitmap>>>()
    // Only non-directory .png entries are read, and readBytes takes the bytes of the current
    // entry.
    ZipInputStream(context.assets.open(AppConstants.TRAFFIC_LOGO_ZIP)).use { zip ->
        generateSequence { zip.nextEntry }.filter { !it.isDirectory && it.name.endsWith(".png") }.forEach { e ->
            val bytes = zip.readBytes()
            // Entries that BitmapFactory cannot decode are skipped.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap() ?: return@forEach
            // The text before the first slash is the group and the rest, minus .png, is the name,
            // so "warning/curve.png" gives group "warning" and name "curve". A name without a
            // slash supplies both, with the group keeping .png.
            groups.getOrPut(e.name.substringBefore('/')) { mutableListOf() }
                .add(e.name.substringAfter('/').removeSuffix(".png") to bitmap)
        }
    }
    return groups
}

/** 资源包只解压一次，三个标志页共用 */
private var trafficLogos: Map<String, List<Pair<String, ImageBitmap>>>? = null

@Composable
private fun rememberTrafficLogos(): Map<String, List<Pair<String, ImageBitmap>>> {
    val context = LocalContext.current
    // Starts as an empty map and is replaced once loading finishes, so the pages first render with
    // no signs.
    return produceState(emptyMap<String, List<Pair<String, ImageBitmap>>>()) {
        // A cached map is used directly; otherwise the zip is read on the IO dispatcher and the
        // result is stored for later pages.
        value = trafficLogos ?: withContext(Dispatchers.IO) { readTrafficLogos(context) }.also { trafficLogos = it }
    }.value
}

@Composable
fun TrafficLogoCategoryScreen(navController: NavController) {
    val logos = rememberTrafficLogos()
    ScreenFrame(navController, "交通标志图录") {
        // Groups are listed in map order, and each links to its list with the group name encoded
        // so a slash or question mark cannot split the route.
        logos.forEach { (group, signs) ->
            MineRow(android.R.drawable.ic_menu_gallery, group, "${signs.size} 个") { navController.navigate("traffic_logo_list/${Uri.encode(group)}") }
        }
    }
}

@Composable
fun TrafficLogoListScreen(navController: NavController, group: String) {
    // An unknown group yields an empty list rather than null.
    val signs = rememberTrafficLogos()[group].orEmpty()
    ScreenFrame(navController, group) {
        // Also shows while the map is still loading.
        if (signs.isEmpty()) Text("暂无标志")
        signs.forEach { (name, bitmap) ->
            Row(Modifier.fillMaxWidth().clickable { navController.navigate("traffic_logo_detail/${Uri.encode(group)}/${Uri.encode(name)}") }.padding(8.dp)) {
                Image(bitmap, name, Modifier.size(48.dp))
                Spacer(Modifier.width(12.dp))
                Text(name)
            }
        }
    }
}

@Composable
fun TrafficLogoDetailScreen(navController: NavController, group: String, name: String) {
    // Looks up the group, then the first sign with a matching name; null shows the placeholder.
    val sign = rememberTrafficLogos()[group]?.firstOrNull { it.first == name }
    ScreenFrame(navController, name) {
        if (sign == null) Text("暂无标志") else Image(sign.second, name, Modifier.fillMaxWidth().aspectRatio(1f))
        Text("$group · $name")
    }
}

@Composable
fun SettingsScreen(navController: NavController) {
    var goal by remember { mutableIntStateOf(DailyGoalPrefs.goal()) }
    ScreenFrame(navController, "设置") {
        Row {
            Text("每日目标 $goal 题", Modifier.weight(1f))
            // Steps by 10, then reads the goal back from DailyGoalPrefs, so the screen shows the
            // stored value rather than the computed one.
            TextButton(onClick = { DailyGoalPrefs.setGoal(goal - 10); goal = DailyGoalPrefs.goal() }) { Text("减少") }
            TextButton(onClick = { DailyGoalPrefs.setGoal(goal + 10); goal = DailyGoalPrefs.goal() }) { Text("增加") }
        }
        // Both values are Uri-encoded into the webview query, so characters such as & or = in the
        // URL do not break argument parsing.
        listOf("隐私政策" to AppConstants.PRIVACY_POLICY_URL, "用户协议" to AppConstants.USER_AGREEMENT_URL).forEach { (title, url) ->
            TextButton(onClick = { navController.navigate("webview?url=${Uri.encode(url)}&title=${Uri.encode(title)}") }) { Text(title) }
        }
        Text("版本 ${AppConstants.APP_VERSION}")
    }
}

@Composable
fun WebViewScreen(navController: NavController, url: String?, title: String?) {
    ScreenFrame(navController, title ?: "", scroll = false) {
        // A null or blank url shows a message instead of creating a WebView.
        if (url.isNullOrBlank()) Text("暂无可显示的页面")
        else AndroidView({ WebView(it).apply { loadUrl(url) } }, Modifier.fillMaxSize())
    }
}

/** 把反馈以 JSON 提交到反馈服务，返回服务给出的编号。 */
private fun postFeedback(content: String, contact: String): String {
    // The endpoint is the stored base, or the constant when none is stored, with "feedback"
    // appended as is.
    val conn = URL(Prefs.getString(AppConstants.PREF_FEEDBACK_URL, AppConstants.FEEDBACK_API_BASE) + "feedback").openConnection() as HttpURLConnection
    try {
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.connectTimeout = AppConstants.REQUEST_TIMEOUT.toInt()
        conn.readTimeout = AppConstants.REQUEST_TIMEOUT.toInt()
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        // toByteArray encodes UTF-8, matching the charset declared above.
        conn.outputStream.use { it.write(JSONObject().put("content", content).put("contact", contact).toString().toByteArray()) }
        // Any status other than 200 is thrown with its code, and the screen then shows that as a
        // failure.
        if (conn.responseCode != 200) throw IllegalStateException("HTTP ${conn.responseCode}")
        // The id field is returned as text whatever its JSON type, and a missing id throws
        // JSONException.
        return JSONObject(conn.inputStream.bufferedReader().readText()).get("id").toString()
    } finally {
        // Runs on success and on every exception, releasing the connection.
        conn.disconnect()
    }
}

@Composable
fun FeedbackScreen(navController: NavController) {
    val scope = rememberCoroutineScope()
    var content by remember { mutableStateOf("") }
    var contact by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    ScreenFrame(navController, "意见反馈") {
        OutlinedTextField(content, { content = it }, Modifier.fillMaxWidth(), label = { Text("反馈内容") })
        OutlinedTextField(contact, { contact = it }, Modifier.fillMaxWidth(), label = { Text("联系方式（选填）") })
        // Blank content is rejected before any request; otherwise the post runs in the screen
        // scope with the network call on IO.
        Button(onClick = {
            if (content.isBlank()) message = "请填写反馈内容"
            else scope.launch {
                // Success and failure both end up in message, which is shown below the button.
                message = try {
                    "反馈已提交，编号 ${withContext(Dispatchers.IO) { postFeedback(content, contact) }}"
                } catch (e: Exception) {
                    "提交失败：${e.message}"
                }
            }
        }) { Text("提交") }
        Text(message)
    }
}

@Composable
fun ShorthandMnemonicScreen(navController: NavController) {
    val context = LocalContext.current
    // The asset is read once while the screen stays composed, and blank lines are dropped.
    val lines = remember { context.assets.open("mnemonics.txt").bufferedReader().readLines().filter { it.isNotBlank() } }
    ScreenFrame(navController, "速记口诀全本") { lines.forEach { Text(it, Modifier.padding(vertical = 6.dp)) } }
}
