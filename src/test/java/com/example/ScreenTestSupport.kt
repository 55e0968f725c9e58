/*
 * Extensions on the activity's compose rule that wrap common UI-test steps: waiting for text to
 * appear or disappear, scrolling a tagged lazy list to a row, replacing a field's text and
 * clicking by text. Every wait polls for up to ten seconds and throws if its condition never
 * holds. forgetDatabase resets the database singleton by reflection, so each test opens its own
 * database and seeds it again.
 */
package com.example

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.data.GearDatabase

/**
 * The star projection lets this alias fit the rule that createAndroidComposeRule returns for
 * MainActivity, whatever its activity-rule type.
 */
typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/**
 * Passes as soon as at least one node matches; otherwise waitUntil throws after 10 s.
 */
fun AppRule.waitFor(matcher: SemanticsMatcher) =
    waitUntil(10_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

fun AppRule.waitFor(text: String) = waitFor(hasText(text))

/**
 * Passes at once if the text was never shown, so it proves only absence, not that something was
 * removed.
 */
fun AppRule.waitGone(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

/** Scrolls the list with this tag ("categories" or "items") to the node and returns it. */
fun AppRule.scrolledTo(tag: String, matcher: SemanticsMatcher) =
    onNode(hasTestTag(tag) and hasScrollToNodeAction()).performScrollToNode(matcher).let { onNode(matcher) }

/** Waits until the items list holds a row with this name (and state). */
fun AppRule.waitForRow(name: String, state: SemanticsMatcher = isToggleable()) =
    waitUntil(10_000) { runCatching { scrolledTo("items", hasText(name) and state) }.isSuccess }

/**
 * Finds the editable node whose text or label equals label, then replaces its contents.
 */
fun AppRule.type(label: String, text: String) {
    // Clearing first makes the input replace the old value instead of appending to it.
    onNode(hasSetTextAction() and hasText(label)).performTextClearance()
    onNode(hasSetTextAction() and hasText(label)).performTextInput(text)
}

/**
 * performClick fails unless exactly one node shows this text.
 */
fun AppRule.click(text: String) = onNodeWithText(text).performClick()

/** GearDatabase keeps one static instance: drop it so the next test opens (and seeds) its own. */
fun forgetDatabase() {
    // INSTANCE is a private static field, so the receiver is null and setAccessible is needed; a
    // rename of that field would make this throw NoSuchFieldException.
    GearDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}
