package com.example.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object ThemeState {
    /**
     * Snapshot state: a change recomposes everything that read it, the theme's colour scheme included.
     */
    var isDarkMode by mutableStateOf(true)
}
