/*
 * Wraps content in MaterialTheme. The colour scheme always starts from darkColorScheme, and only
 * the getter-backed slots (onBackground, surface, onSurface) change with ThemeState.isDarkMode.
 * Primary, secondary and background stay fixed.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Built each time the theme composes, so the theme-dependent getters follow ThemeState.isDarkMode.
 */
private fun overlandColorScheme() = darkColorScheme(
    primary = AccentOrange,
    onPrimary = DarkBgStart,
    secondary = AccentTeal,
    onSecondary = DarkBgStart,
    background = DarkBgStart,
    onBackground = TextPrimary,
    surface = GlassSurface,
    onSurface = TextPrimary,
)

@Composable
fun OverlandGearsTheme(
    content: @Composable () -> Unit
) {
    // Not remembered, so each recomposition reads the current getter values.
    val colorScheme = overlandColorScheme()

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
