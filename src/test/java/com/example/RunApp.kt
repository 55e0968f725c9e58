/*
 * Launches the main activity under Robolectric with native graphics on a fixed-size screen and
 * waits for a seeded text. It then walks the semantics tree depth-first, printing every text and
 * bracketed content description, and draws every window onto one bitmap that it saves as a PNG.
 * The wait has to finish first, or both the printout and the picture show a screen that is still
 * empty.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (not a test; surefire's default pattern skips it): `mvn test -Dtest=RunApp` launches
 * MainActivity in Robolectric, waits for the seeded data, prints the texts on screen and saves
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class RunApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // waitUntil polls for up to 10 000 ms and throws if no node with this text appears, so the
        // run stops instead of capturing an empty screen.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Snatch Block").fetchSemanticsNodes().isNotEmpty() }
        val texts = mutableListOf<String>()
        // Recursive and parent-first, so texts print in tree order, each node before its children.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts += "[$it]" }
            node.children.forEach { collect(it) }
        }
        // The unmerged tree keeps each child's own text rather than folding it into a clickable
        // parent.
        collect(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("On screen:\n" + texts.joinToString("\n") { "  $it" })

        val views = WindowManagerGlobal.getInstance().windowViews
        // The bitmap takes the first window's size, so any later window is clipped to it.
        val bitmap = Bitmap.createBitmap(views[0].width, views[0].height, Bitmap.Config.ARGB_8888)
        // Every window draws on a new Canvas over the same bitmap, so later windows such as
        // dialogs paint on top of earlier ones.
        views.forEach { it.draw(Canvas(bitmap)) }
        // The relative path resolves against the working directory, and PNG is lossless, so the
        // quality value has no effect.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }
}
