/*
 * Defines the app's palette: fixed dark backgrounds, partly transparent glows and accent colours,
 * plus surface and text colours whose getters return a dark or a light value from
 * ThemeState.isDarkMode on each read, so callers never cache a mode.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

val DarkBgStart = Color(0xFF050608)
val DarkBgEnd = Color(0xFF0C0E14)
val CosmicGlowTeal = Color(0x33312E81)
val CosmicGlowOrange = Color(0x1A7C2D12)

/**
 * Accent and danger colours stay the same in both modes.
 */
val AccentOrange = Color(0xFFFF9A3C)
val AccentTeal = Color(0xFF38DFFF)
val DangerNeon = Color(0xFFFF4D4D)

// Theme-dependent colors, re-evaluated on every access
val GlassSurface get() = if (ThemeState.isDarkMode) Color(0x1AFFFFFF) else Color(0xEFFFFFFF)
val GlassSurfaceDark get() = if (ThemeState.isDarkMode) Color(0xCC070B10) else Color(0xFFF8FAFC)
val GlassBorder get() = if (ThemeState.isDarkMode) Color(0x1AFFFFFF) else Color(0xFF000000)

val TextPrimary get() = if (ThemeState.isDarkMode) Color(0xFFF2F4F7) else Color(0xFF000000)
val TextSecondary get() = if (ThemeState.isDarkMode) Color(0xFF9EA3AE) else Color(0xFF1C1917)
val TextMuted get() = if (ThemeState.isDarkMode) Color(0xFF6B7280) else Color(0xFF44403C)
