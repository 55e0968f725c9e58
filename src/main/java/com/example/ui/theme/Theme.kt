package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Built once, so the theme-dependent getters are read only at that moment. Later isDarkMode
 * changes never reach this scheme.
 */
private val OverlandDarkColorScheme = darkColorScheme(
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
    val colorScheme = OverlandDarkColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
