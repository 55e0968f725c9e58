package com.example

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.data.GearDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChecklistScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun waitForSeed() = rule.waitForRow("Snatch Block")

    @After
    fun tearDown() = forgetDatabase()

    private fun row(name: String) = rule.scrolledTo("items", hasText(name) and isToggleable())

    private fun rowButton(name: String, description: String) =
        rule.onNode(hasContentDescription(description) and hasAnyAncestor(hasText(name)))

    @Test
    fun opensOnSeededCategoriesWithCategoryOneSelected() {
        listOf("Recovery & Tow Gear", "Lighting & Solar", "Camping & Seating", "Camera & Video Gear").forEach {
            rule.scrolledTo("categories", hasText(it)).assertExists()
        }
        rowButton("Recovery & Tow Gear", "Delete this category").assertExists()
        listOf("Snatch Block", "Recovery Boards", "Soft Shackles").forEach { row(it).assertIsOff() }
    }

    @Test
    fun pickingACategoryShowsItsItemsAndProgress() {
        row("Snatch Block").performClick()
        rule.waitFor("Category packed 13%")
        rule.scrolledTo("categories", hasText("Lighting & Solar")).performClick()
        rule.waitForRow("Ambient Lantern")
        rule.onNodeWithText("Snatch Block").assertDoesNotExist()
        rule.waitFor("Category packed 0%")
        rule.onNodeWithText("Packed 4%").assertExists()
    }

    @Test
    fun packingAndUnpackingChangesRowAndProgress() {
        row("Snatch Block").performClick()
        rule.waitForRow("Snatch Block", isOn())
        rule.waitFor("Packed 4%")
        rule.waitFor("Category packed 13%")
        row("Snatch Block").performClick()
        rule.waitForRow("Snatch Block", isOff())
        rule.waitFor("Packed 0%")
        rule.waitFor("Category packed 0%")
    }

    @Test
    fun addingAnItemNeedsBothNames() {
        rule.click("Add Gear")
        rule.type("English name", "Half Named")
        rule.click("Save")
        rule.click("Add Gear")
        rule.type("English name", "Roof Cargo Net")
        rule.type("Arabic name", "شبك بضائع للسقف")
        rule.type("English description", "Max load 120kg")
        rule.click("Save")
        rule.waitForRow("Roof Cargo Net")
        rule.scrolledTo("items", hasText("Max load 120kg")).assertExists()
        rule.onNodeWithText("Half Named").assertDoesNotExist()
    }

    @Test
    fun editingAnItemChangesItsNamesAndDescriptions() {
        rowButton("Snatch Block", "Edit gear item").performClick()
        rule.type("English name", "Snatch Block XL")
        rule.type("English description", "Rated 8 t")
        rule.click("Save")
        rule.waitFor("Snatch Block XL")
        rule.scrolledTo("items", hasText("Rated 8 t")).assertExists()
        val stored = runBlocking { dao().getAllItemsList() }.single { it.nameEn == "Snatch Block XL" }
        assertEquals("بكرة السحب والرفع", stored.nameAr)
        assertEquals("Rated 8 t", stored.descEn)
    }

    @Test
    fun deletingAnItemRemovesIt() {
        rowButton("Snatch Block", "Delete gear item").performClick()
        rule.waitGone("Snatch Block")
        assertTrue(runBlocking { dao().getAllItemsList() }.none { it.nameEn == "Snatch Block" })
    }

    @Test
    fun addingACategorySelectsIt() {
        rule.scrolledTo("categories", hasText("+ Category")).performClick()
        rule.type("English name", "Sleep & Rest")
        rule.type("Arabic name", "النوم والاستراحة")
        rule.click("Save")
        rule.waitFor("Sleep & Rest")
        rule.waitGone("Snatch Block")
        rowButton("Sleep & Rest", "Delete this category").assertExists()
    }

    @Test
    fun deletingACategoryRemovesItsItemsAndSelectsTheFirstLeft() {
        rowButton("Recovery & Tow Gear", "Delete this category").performClick()
        rule.waitForRow("Ambient Lantern")
        rule.onNodeWithText("Recovery & Tow Gear").assertDoesNotExist()
        rowButton("Lighting & Solar", "Delete this category").assertExists()
        assertTrue(runBlocking { dao().getAllItemsList() }.none { it.categoryId == 1 })
    }

    @Test
    fun resetUnpacksEveryItem() {
        row("Snatch Block").performClick()
        rule.waitFor("Packed 4%")
        row("Folding Shovel").performClick()
        rule.waitFor("Packed 7%")
        rule.click("Reset Checklist")
        rule.waitFor("Packed 0%")
        rule.waitForRow("Snatch Block", isOff())
        row("Folding Shovel").assertIsOff()
        assertTrue(runBlocking { dao().getAllItemsList() }.none { it.isPacked })
    }

    private fun dao() = GearDatabase.getDatabase(rule.activity).getGearDao()
}
