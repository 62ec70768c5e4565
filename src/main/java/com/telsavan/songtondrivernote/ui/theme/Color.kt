/*
 * Defines the app's colours as opaque ARGB constants: pale grey-blue surfaces and borders, dark
 * and muted text, a blue primary, a coral accent, and strong-plus-soft pairs for success and
 * error.
 */
package com.telsavan.songtondrivernote.ui.theme

import androidx.compose.ui.graphics.Color

val background = Color(0xFFF5F6FA)
val cardBackground = Color(0xFFFFFFFF)
val cardBorder = Color(0xFFE1E4EC)
val elevatedSurface = Color(0xFFF0F2F7)
val divider = Color(0xFFDADDE5)
val textPrimary = Color(0xFF1F2430)
val textSecondary = Color(0xFF6B7180)
val primaryLight = Color(0xFF3A6FD8)
val accentCoral = Color(0xFFE8664F)
val accentSoft = Color(0xFFFBE3DD)
val success = Color(0xFF2E9E5B)
val successSoft = Color(0xFFDDF3E5)
val error = Color(0xFFD93A3A)
val errorSoft = Color(0xFFF9DCDC)
