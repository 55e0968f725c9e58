/*
 * Declares the Room queries over gear_categories and gear_items. Flow-returning reads emit again
 * whenever their tables change. Suspend reads return one snapshot, and writes run as coroutines.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface GearDao {
    // Flow getters for reactive updates
    @Query("SELECT * FROM gear_categories ORDER BY id ASC")
    fun getAllCategories(): Flow<List<GearCategory>>

    /**
     * Rows come grouped by categoryId. Within each group, packed items (stored as 1) come before
     * unpacked ones (0), then rows are sorted by English name.
     */
    @Query("SELECT * FROM gear_items ORDER BY categoryId ASC, isPacked DESC, nameEn ASC")
    fun getAllItemsFlow(): Flow<List<GearItem>>

    @Query("SELECT * FROM gear_items WHERE categoryId = :categoryId ORDER BY nameEn ASC")
    fun getItemsByCategory(categoryId: Int): Flow<List<GearItem>>

    // One-shot list queries
    @Query("SELECT * FROM gear_items")
    suspend fun getAllItemsList(): List<GearItem>

    @Query("SELECT * FROM gear_categories")
    suspend fun getAllCategoriesList(): List<GearCategory>

    // Write queries
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: GearCategory): Long

    /**
     * REPLACE overwrites an existing row with the same key. The returned Long is the SQLite rowid
     * of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: GearItem): Long

    /**
     * Changes only the packed flag, so callers need just the id. An id that matches no row updates
     * nothing.
     */
    @Query("UPDATE gear_items SET isPacked = :isPacked WHERE id = :itemId")
    suspend fun updateItemPackedStatus(itemId: Int, isPacked: Boolean)

    @Delete
    suspend fun deleteItem(item: GearItem)

    @Delete
    suspend fun deleteCategory(category: GearCategory)

    @Query("DELETE FROM gear_categories")
    suspend fun clearAllCategories()

    @Query("DELETE FROM gear_items")
    suspend fun clearAllItems()

    /**
     * Removes every item of one category but leaves the category row itself in place.
     */
    @Query("DELETE FROM gear_items WHERE categoryId = :categoryId")
    suspend fun deleteItemsByCategory(categoryId: Int)
}
