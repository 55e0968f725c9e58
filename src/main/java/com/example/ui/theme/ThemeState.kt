package com.example.ui.theme

object ThemeState {
    /**
     * A plain var that Compose does not observe, so changing it triggers no recomposition.
     */
    var isDarkMode = true
}
