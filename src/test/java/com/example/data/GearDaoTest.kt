/*
 * Tests the Room DAO's ordering against an in-memory database, a category delete through the
 * repository, and reopening the on-disk database file after its SQLite version has been set. Each
 * instance builds its own in-memory database and closes it afterwards; the singleton is cleared
 * too, because the last test opens the shared file through getDatabase.
 */
package com.example.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.forgetDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GearDaoTest {
    /**
     * JUnit makes a new instance per test, so every test gets an empty in-memory database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), GearDatabase::class.java).build()
    private val dao = db.getGearDao()

    @After
    fun close() {
        db.close()
        forgetDatabase()
    }

    /**
     * The Arabic name copies the English one; only id, category, name and packed state vary.
     */
    private fun item(id: Int, categoryId: Int, name: String, packed: Boolean = false) =
        GearItem(id = id, categoryId = categoryId, nameEn = name, nameAr = name, isPacked = packed)

    @Test
    fun itemQueriesFollowTheDeclaredOrder() = runBlocking {
        // Ids are out of order, so the expected orders cannot come from insertion or id. Traced:
        // category 1 gives packed Strap, Winch, then Board; category 2 gives packed Jack, then
        // Anchor, Shovel.
        listOf(item(5, 2, "Shovel"), item(9, 1, "Winch", packed = true), item(2, 2, "Anchor"),
            item(7, 1, "Board"), item(3, 1, "Strap", packed = true), item(8, 2, "Jack", packed = true))
            .forEach { dao.insertItem(it) }

        // One category: by English name, whatever the ids and packed flags.
        assertEquals(listOf("Anchor", "Jack", "Shovel"), dao.getItemsByCategory(2).first().map { it.nameEn })
        // All items: per category, packed ones first, each group by name.
        assertEquals(listOf("Strap", "Winch", "Board", "Jack", "Anchor", "Shovel"), dao.getAllItemsFlow().first().map { it.nameEn })
    }

    @Test
    fun deletingACategoryThroughTheRepositoryRemovesOnlyItsItems() = runBlocking {
        val repository = GearRepository(dao)
        val kept = GearCategory(1, "Kept", "Kept", "camping")
        val gone = GearCategory(2, "Gone", "Gone", "camping")
        repository.insertCategory(kept)
        repository.insertCategory(gone)
        listOf(item(1, 1, "Stays"), item(2, 2, "Goes"), item(3, 2, "Goes too")).forEach { repository.insertItem(it) }

        // Category 2 holds items 2 and 3; both must go while item 1 stays.
        repository.deleteCategory(gone)

        assertEquals(listOf(kept), repository.getAllCategoriesList())
        assertEquals(listOf("Stays"), repository.getAllItemsList().map { it.nameEn })
    }

    @Test
    fun aFileWrittenAtTheDeclaredVersionOpensWithItsData() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val written = GearDatabase.getDatabase(context)
        written.getGearDao().insertItem(item(100, 1, "My Winch"))
        // Closing and forgetting the instance makes the next getDatabase open the file afresh.
        written.close()
        forgetDatabase()
        val path = context.getDatabasePath("overland_gears_db").path
        // Raw SQLite sets the file's user version to 8 before Room opens it.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 8 }

        val reopened = GearDatabase.getDatabase(context).getGearDao()
        // Room must open the file at that version and keep row 100 rather than recreating the
        // database.
        assertEquals("My Winch", reopened.getAllItemsList().single { it.id == 100 }.nameEn)
    }
}
