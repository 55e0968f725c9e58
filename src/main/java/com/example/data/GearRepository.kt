/*
 * Passes each read and write straight to the GearDao it is given, exposing categories and items
 * both as Flows that keep emitting and as one-shot suspend lists.
 */
package com.example.data

import kotlinx.coroutines.flow.Flow

class GearRepository(private val gearDao: GearDao) {
    /**
     * Both Flows are fetched from the DAO once, when the repository is built, and every collector
     * shares them.
     */
    val allCategories: Flow<List<GearCategory>> = gearDao.getAllCategories()
    val allItems: Flow<List<GearItem>> = gearDao.getAllItemsFlow()

    fun getItemsByCategory(categoryId: Int): Flow<List<GearItem>> {
        return gearDao.getItemsByCategory(categoryId)
    }

    suspend fun insertCategory(category: GearCategory): Long {
        return gearDao.insertCategory(category)
    }

    suspend fun insertItem(item: GearItem): Long {
        return gearDao.insertItem(item)
    }

    suspend fun updateItemPackedStatus(itemId: Int, isPacked: Boolean) {
        gearDao.updateItemPackedStatus(itemId, isPacked)
    }

    suspend fun deleteItem(item: GearItem) {
        gearDao.deleteItem(item)
    }

    // Removes the category and then every item that belonged to it
    suspend fun deleteCategory(category: GearCategory) {
        gearDao.deleteCategory(category)
        // The items to remove are chosen by the passed object's id, so it should carry the stored
        // row's id.
        gearDao.deleteItemsByCategory(category.id)
    }

    suspend fun getAllCategoriesList(): List<GearCategory> {
        return gearDao.getAllCategoriesList()
    }

    suspend fun getAllItemsList(): List<GearItem> {
        return gearDao.getAllItemsList()
    }

    suspend fun clearAllData() {
        gearDao.clearAllItems()
        gearDao.clearAllCategories()
    }
}
