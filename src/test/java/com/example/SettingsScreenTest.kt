/*
 * Drives the settings panel of the running activity: language, theme, background picture, backup
 * and restore, and social links. Each test checks that a choice takes effect at once and, where
 * stated, survives recreation of the activity. Document pickers are answered through Robolectric's
 * shadow activity, which feeds the started intent back with a file URI. stored() reads the
 * database directly, so each check compares the rows on disk, not just what the screen shows.
 */
package com.example

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.text.TextLayoutResult
import com.example.data.GearDatabase
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Every test relies on the seeded rows, so it starts only after a seeded item is on screen.
     */
    @Before
    fun waitForSeed() = rule.waitFor("Air Compressor")

    /**
     * Drops the database singleton so the next test opens and seeds a fresh one.
     */
    @After
    fun tearDown() = forgetDatabase()

    /**
     * Opens the panel only when it is closed, judged by whether the close button is present, and
     * then scrolls the option into view because the panel can be taller than the screen.
     */
    private fun setting(text: String) {
        if (rule.onAllNodes(hasContentDescription("Close settings")).fetchSemanticsNodes().isEmpty()) {
            rule.onNodeWithContentDescription("Settings").performClick()
        }
        rule.onNodeWithText(text).performScrollTo().performClick()
    }

    /** Answers the document picker that the last click opened with this file. */
    private fun answerPicker(action: String, file: File) {
        val shadow = shadowOf(rule.activity)
        // Takes the most recent start-for-result; the assertion below confirms it is the expected
        // kind of picker.
        val started = shadow.nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        // Delivers RESULT_OK with the file's URI, as a real picker would, to the activity's result
        // handler.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Recreation destroys and rebuilds the activity, so anything that survives it must have been
     * stored.
     */
    private fun restart() = rule.activityRule.scenario.recreate()

    private fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // The semantics action fills the list with the node's laid-out text; the color is read
        // from that layout's style, and single() requires exactly one layout.
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.color
    }

    /**
     * runBlocking is needed because the DAO calls suspend, and sorting by id makes the pair
     * comparable whatever order the queries return.
     */
    private fun stored() = runBlocking {
        val dao = GearDatabase.getDatabase(rule.activity).getGearDao()
        dao.getAllCategoriesList().sortedBy { it.id } to dao.getAllItemsList().sortedBy { it.id }
    }

    @Test
    fun arabicAppliesAtOnceRightToLeftAndAfterARestart() {
        setting("العربية")
        rule.waitFor("أدوات السحب والإنقاذ")
        rule.waitFor("ضاغط هواء سفري عالي الكفاءة")
        rule.onNodeWithContentDescription("Close settings").performClick()
        // In a right-to-left layout the title and the settings button swap sides, so the title's
        // left edge lies right of the button's.
        val title = rule.onNodeWithText("معدات الرحلات البرية").getBoundsInRoot()
        val settings = rule.onNodeWithContentDescription("Settings").getBoundsInRoot()
        assertTrue("title right of the settings button", title.left > settings.left)
        restart()
        rule.waitFor("أدوات السحب والإنقاذ")
        // After a restart the English category name must be gone, proving the language choice was
        // stored.
        rule.onNodeWithText("Recovery & Tow Gear").assertDoesNotExist()
    }

    @Test
    fun lightModeRecolorsAtOnceAndAfterARestart() {
        // The starting color is the same one the Dark option brings back at the end of this test.
        assertEquals(Color(0xFFF2F4F7), textColor("Overland Gears"))
        setting("Light")
        // Polled, because the theme change reaches the text only after recomposition.
        rule.waitUntil(5_000) { textColor("Overland Gears") == Color(0xFF000000) }
        restart()
        rule.waitFor("Air Compressor")
        assertEquals(Color(0xFF000000), textColor("Overland Gears"))
        setting("Dark")
        rule.waitUntil(5_000) { textColor("Overland Gears") == Color(0xFFF2F4F7) }
    }

    @Test
    fun pickedPictureBecomesTheBackgroundAndStays() {
        val picture = File(rule.activity.cacheDir, "background.png")
        // Writes a real 4×4 PNG so the app has an image it can load as the background.
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture)
        setting("Picture")
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, picture)
        // The custom_background tag is present only while a picked picture is the background.
        rule.waitFor(hasTestTag("custom_background"))
        restart()
        rule.waitFor(hasTestTag("custom_background"))
        setting("Gradient")
        rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag("custom_background")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun backupWritesEveryCategoryAndItemAndRestoresThem() {
        val before = stored()
        val backup = File(rule.activity.cacheDir, "backup.json")
        setting("Backup")
        answerPicker(Intent.ACTION_CREATE_DOCUMENT, backup)
        rule.waitFor("Backup saved")
        val json = JSONObject(backup.readText())
        // Four categories and 27 items are what seeding produces, so every row must appear in the
        // file.
        assertEquals(4, json.getJSONArray("categories").length())
        assertEquals(27, json.getJSONArray("items").length())

        rule.onNodeWithContentDescription("Close settings").performClick()
        // onNodeWithContentDescription needs exactly one match, so only one delete button can be
        // on screen; the wait below shows it removed the seeded tow-gear category.
        rule.onNodeWithContentDescription("Delete this category").performClick()
        rule.waitGone("Recovery & Tow Gear")
        setting("Restore")
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, backup)
        rule.waitFor("Data restored")
        rule.waitFor("Recovery & Tow Gear")
        rule.waitForRow("Air Compressor")
        // The snapshots compare every field of every row, so ids and packed flags must come back
        // unchanged.
        assertEquals(before, stored())
    }

    @Test
    fun restoringAFileThatIsNotABackupKeepsTheData() {
        val before = stored()
        // Not a backup at all, and a backup whose only category lacks its Arabic name.
        val missingName = """{"categories": [{"id": 1, "nameEn": "Tools", "iconKey": "camping"}], "items": []}"""
        // Both files share one name and the second overwrites the first; each must fail, and the
        // data must stay exactly as before.
        for (text in listOf("""{"notes": []}""", missingName)) {
            val other = File(rule.activity.cacheDir, "notes.json").apply { writeText(text) }
            setting("Restore")
            answerPicker(Intent.ACTION_OPEN_DOCUMENT, other)
            rule.waitFor("Restore failed")
            assertEquals(before, stored())
        }
    }

    @Test
    fun socialButtonsOpenTheirSites() {
        for ((label, url) in listOf("Instagram" to "https://www.instagram.com", "YouTube" to "https://www.youtube.com")) {
            setting(label)
            // nextStartedActivity takes the latest started intent, so each loop pass sees only its
            // own button's intent.
            val intent = shadowOf(rule.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
        // Opening a link must not close the app.
        assertFalse(rule.activity.isFinishing)
    }
}
