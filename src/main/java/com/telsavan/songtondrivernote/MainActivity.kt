/*
 * Hosts the whole app in one Compose NavHost, where each string route maps either to a screen or
 * to a Route factory whose result is invoked with the composable scope and back-stack entry. Prefs
 * is initialised before any content is composed, and the graph opens on the splash route. Subject
 * routes take the subject as an Int path argument, and the webview route takes optional url and
 * title query arguments.
 */
package com.telsavan.songtondrivernote

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.telsavan.songtondrivernote.ui.navigation.*
import com.telsavan.songtondrivernote.ui.screens.*
import com.telsavan.songtondrivernote.util.Prefs

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so that any screen reading Prefs during its first composition
        // finds it initialised.
        Prefs.init(this)
        setContent {
            MaterialTheme {
                val nav = rememberNavController()
                // One argument list shared by the three subject routes below, each parsing the
                // subjectType segment as an Int.
                val subject = listOf(navArgument("subjectType") { type = NavType.IntType })
                // Builds a nullable String argument, so the webview route still matches when url
                // or title is absent from the query.
                val text = { name: String -> navArgument(name) { type = NavType.StringType; nullable = true } }
                NavHost(nav, startDestination = "splash") {
                    composable("splash") { SplashRoute(nav)(this, it) }
                    composable("home") { HomeScreen(nav) }
                    composable("mine") { MineScreen(nav) }
                    // Passes "favorites", the practice type that TopicService.getTopics treats as
                    // all collected topics whatever the subject.
                    composable("favorites") { QuestionScreen(nav, "favorites", 0) }
                    composable("subject_two") { RoadSandboxScreen(nav) }
                    composable("shorthand_mnemonic") { ShorthandMnemonicScreen(nav) }
                    composable("choice500/{subjectType}", subject) { Choice500Route(nav)(this, it) }
                    composable("hard_question/{subjectType}", subject) { HardQuestionRoute(nav)(this, it) }
                    composable("secrecy/{subjectType}", subject) { SecrecyRoute(nav)(this, it) }
                    composable("study_records") { StudyRecordsRoute(nav)(this, it) }
                    composable("weakness_radar") { WeaknessRadarRoute(nav)(this, it) }
                    composable("traffic_logo_category") { TrafficLogoCategoryRoute(nav)(this, it) }
                    // group and name carry no explicit type, so they are taken as strings; the
                    // screens that navigate here Uri-encode them first.
                    composable("traffic_logo_list/{group}") { TrafficLogoListRoute(nav)(this, it) }
                    composable("traffic_logo_detail/{group}/{name}") { TrafficLogoDetailRoute(nav)(this, it) }
                    composable("settings") { SettingsRoute(nav)(this, it) }
                    composable("feedback") { FeedbackRoute(nav)(this, it) }
                    composable("webview?url={url}&title={title}", listOf(text("url"), text("title"))) { WebViewRoute(nav)(this, it) }
                }
            }
        }
    }
}
