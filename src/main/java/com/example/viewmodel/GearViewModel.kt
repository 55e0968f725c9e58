/*
 * Holds the packing-list state for the UI and the app settings, and writes and reads a JSON
 * backup. The selected category id feeds itemsInSelectedCategory, which feeds
 * selectedCategoryProgress, while repository.allItems feeds allItems and overallProgress. The four
 * settings flows keep their defaults until initSettings runs. Each setter changes its flow first
 * and then saves to the "overland_settings" preferences. Edits run in viewModelScope and change
 * nothing here; the new lists arrive through the repository flows.
 */
package com.example.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.GearCategory
import com.example.data.GearItem
import com.example.data.GearRepository
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class GearViewModel(private val repository: GearRepository) : ViewModel() {

    /**
     * Holds false until initSettings or setArabic runs, even when "is_arabic" is saved as true.
     */
    private val _isArabic = MutableStateFlow(false) // false = English, true = Arabic
    val isArabic: StateFlow<Boolean> = _isArabic.asStateFlow()

    /**
     * Starts at 1, the same id restoreData resets to. Null means nothing is selected, which gives
     * an empty item list and 0 progress. The selection is not saved in preferences.
     */
    private val _selectedCategoryId = MutableStateFlow<Int?>(1)
    val selectedCategoryId: StateFlow<Int?> = _selectedCategoryId.asStateFlow()

    // Categories Flow
    val categories: StateFlow<List<GearCategory>> = repository.allCategories
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Items for selected category
    @OptIn(ExperimentalCoroutinesApi::class)
    val itemsInSelectedCategory: StateFlow<List<GearItem>> = _selectedCategoryId
        .flatMapLatest { categoryId ->
            if (categoryId != null) {
                // flatMapLatest drops the old category's flow when the id changes, so a late list
                // from the old category cannot replace the new one.
                repository.getItemsByCategory(categoryId)
            } else {
                // With no selection this still emits an empty list each time allItems changes, so
                // collectors keep getting values.
                repository.allItems.map { emptyList() }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // All items (for global progress)
    val allItems: StateFlow<List<GearItem>> = repository.allItems
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // General global packed progress
    val overallProgress: StateFlow<Float> = allItems.map { items ->
        if (items.isEmpty()) 0f
        else {
            // The empty check avoids 0/0, which would give NaN. Example: 3 packed out of 8 items
            // gives 0.375.
            val packedCount = items.count { it.isPacked }
            packedCount.toFloat() / items.size.toFloat()
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0f)

    // Selected category progress
    val selectedCategoryProgress: StateFlow<Float> = combine(itemsInSelectedCategory, _selectedCategoryId) { items, categoryId ->
        if (categoryId == null || items.isEmpty()) 0f
        else {
            // The id is combined in again so a null selection gives 0 whatever the list holds.
            // Example: 2 of 4 packed gives 0.5.
            val packedCount = items.count { it.isPacked }
            packedCount.toFloat() / items.size.toFloat()
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0f)

    /**
     * The flow changes at once, and apply writes the preference in the background without blocking
     * the caller.
     */
    fun setArabic(context: Context, arabic: Boolean) {
        _isArabic.value = arabic
        val prefs = context.getSharedPreferences("overland_settings", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("is_arabic", arabic).apply()
    }

    // Theme and Background Settings
    private val _isDarkMode = MutableStateFlow(true)
    val isDarkMode: StateFlow<Boolean> = _isDarkMode.asStateFlow()

    /**
     * Stored under "bg_type". The numbers are only saved and given back here; their meaning is
     * left to the code that reads bgType.
     */
    private val _bgType = MutableStateFlow(0)
    val bgType: StateFlow<Int> = _bgType.asStateFlow()

    private val _customBgUri = MutableStateFlow<String?>(null)
    val customBgUri: StateFlow<String?> = _customBgUri.asStateFlow()

    /**
     * The defaults match the flows' starting values, so a key that is not stored leaves that
     * setting unchanged.
     */
    fun initSettings(context: Context) {
        val prefs = context.getSharedPreferences("overland_settings", Context.MODE_PRIVATE)
        _isDarkMode.value = prefs.getBoolean("dark_mode", true)
        _bgType.value = prefs.getInt("bg_type", 0)
        _customBgUri.value = prefs.getString("custom_bg_uri", null)
        _isArabic.value = prefs.getBoolean("is_arabic", false)
    }

    fun setDarkMode(context: Context, dark: Boolean) {
        _isDarkMode.value = dark
        val prefs = context.getSharedPreferences("overland_settings", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("dark_mode", dark).apply()
    }

    fun setBgType(context: Context, bg: Int) {
        _bgType.value = bg
        val prefs = context.getSharedPreferences("overland_settings", Context.MODE_PRIVATE)
        prefs.edit().putInt("bg_type", bg).apply()
    }

    /**
     * The flow takes the value right away, null included.
     */
    fun setCustomBgUri(context: Context, uri: String?) {
        _customBgUri.value = uri
        val prefs = context.getSharedPreferences("overland_settings", Context.MODE_PRIVATE)
        if (uri != null) {
            prefs.edit().putString("custom_bg_uri", uri).apply()
        } else {
            // Removing the key, rather than storing null, makes initSettings fall back to its null
            // default.
            prefs.edit().remove("custom_bg_uri").apply()
        }
    }

    /**
     * The full category and item lists are loaded once in the coroutine, built into one JSON
     * object marked version 1, and written with two-space indentation. Any exception, from the
     * repository, the JSON or the stream, goes to onError and is not thrown.
     */
    fun backupData(context: Context, uri: Uri, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        viewModelScope.launch {
            try {
                val cats = repository.getAllCategoriesList()
                val items = repository.getAllItemsList()

                val rootObj = JSONObject()
                rootObj.put("version", 1)

                val catsArray = JSONArray()
                cats.forEach { cat ->
                    val catObj = JSONObject()
                    catObj.put("id", cat.id)
                    catObj.put("nameEn", cat.nameEn)
                    catObj.put("nameAr", cat.nameAr)
                    catObj.put("iconKey", cat.iconKey)
                    catsArray.put(catObj)
                }
                rootObj.put("categories", catsArray)

                val itemsArray = JSONArray()
                items.forEach { item ->
                    val itemObj = JSONObject()
                    itemObj.put("id", item.id)
                    itemObj.put("categoryId", item.categoryId)
                    itemObj.put("nameEn", item.nameEn)
                    itemObj.put("nameAr", item.nameAr)
                    itemObj.put("isPacked", item.isPacked)
                    itemObj.put("isPredefined", item.isPredefined)
                    // Null descriptions are left out. restoreData's isNull check treats a missing
                    // key as null, so null still comes back as null.
                    if (item.descEn != null) itemObj.put("descEn", item.descEn)
                    if (item.descAr != null) itemObj.put("descAr", item.descAr)
                    itemsArray.put(itemObj)
                }
                rootObj.put("items", itemsArray)

                // The use blocks close the writer and the stream even when writing throws.
                context.contentResolver.openOutputStream(uri)?.use { out ->
                    OutputStreamWriter(out).use { writer ->
                        writer.write(rootObj.toString(2))
                    }
                }
                onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                onError(e)
            }
        }
    }

    /**
     * The whole file is read into memory as one string before anything is parsed.
     */
    fun restoreData(context: Context, uri: Uri, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        viewModelScope.launch {
            try {
                val jsonString = context.contentResolver.openInputStream(uri)?.use { inp ->
                    BufferedReader(InputStreamReader(inp)).use { it.readText() }
                } ?: throw Exception("Could not read backup file")

                // Every entry is read before clearAllData, so a file missing an array, a field or
                // holding a wrong type fails with the stored data untouched.
                val rootObj = JSONObject(jsonString)
                // getJSONArray throws JSONException if either array is missing. That happens
                // before clearAllData, so the catch below reports it.
                val catsArray = rootObj.getJSONArray("categories")
                val itemsArray = rootObj.getJSONArray("items")
                val cats = mutableListOf<GearCategory>()
                val items = mutableListOf<GearItem>()

                // Restore categories
                for (i in 0 until catsArray.length()) {
                    val catObj = catsArray.getJSONObject(i)
                    val cat = GearCategory(
                        id = catObj.getInt("id"),
                        nameEn = catObj.getString("nameEn"),
                        nameAr = catObj.getString("nameAr"),
                        iconKey = catObj.getString("iconKey")
                    )
                    cats.add(cat)
                }

                // Restore items
                for (i in 0 until itemsArray.length()) {
                    val itemObj = itemsArray.getJSONObject(i)
                    // getInt and getString fail on a missing field, while the two flags fall back
                    // to false when absent.
                    val item = GearItem(
                        id = itemObj.getInt("id"),
                        categoryId = itemObj.getInt("categoryId"),
                        nameEn = itemObj.getString("nameEn"),
                        nameAr = itemObj.getString("nameAr"),
                        isPacked = itemObj.optBoolean("isPacked", false),
                        isPredefined = itemObj.optBoolean("isPredefined", false),
                        descEn = if (itemObj.isNull("descEn")) null else itemObj.optString("descEn"),
                        descAr = if (itemObj.isNull("descAr")) null else itemObj.optString("descAr")
                    )
                    items.add(item)
                }

                // Clear existing data
                repository.clearAllData()
                // Categories go in before items, and both keep the ids from the file, so each
                // item's categoryId still matches its category.
                cats.forEach { repository.insertCategory(it) }
                items.forEach { repository.insertItem(it) }

                // Reset selected category
                _selectedCategoryId.value = 1
                // viewModelScope runs on the main dispatcher, so onSuccess and onError can update
                // the UI directly.
                onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                onError(e)
            }
        }
    }

    /**
     * Any id is accepted. An id with no category just gives an empty list and 0 progress.
     */
    fun selectCategory(categoryId: Int) {
        _selectedCategoryId.value = categoryId
    }

    /**
     * The stored value is the opposite of what the caller passes. Example: an item shown as packed
     * (true) is written as false.
     */
    fun toggleItemPacked(itemId: Int, currentPackedState: Boolean) {
        viewModelScope.launch {
            repository.updateItemPackedStatus(itemId, !currentPackedState)
        }
    }

    fun addItemToSelectedCategory(nameEn: String, nameAr: String, descEn: String? = null, descAr: String? = null) {
        // Returns without doing anything when no category is selected or either name is blank. The
        // blank check runs before a coroutine starts.
        val catId = _selectedCategoryId.value ?: return
        if (nameEn.isBlank() || nameAr.isBlank()) return

        viewModelScope.launch {
            // Names are trimmed. A description that is blank after trimming is stored as null, so
            // "  " becomes null. New items always start unpacked and not predefined.
            val newItem = GearItem(
                categoryId = catId,
                nameEn = nameEn.trim(),
                nameAr = nameAr.trim(),
                isPacked = false,
                isPredefined = false,
                descEn = descEn?.trim()?.takeIf { it.isNotBlank() },
                descAr = descAr?.trim()?.takeIf { it.isNotBlank() }
            )
            repository.insertItem(newItem)
        }
    }

    fun deleteItem(item: GearItem) {
        viewModelScope.launch {
            repository.deleteItem(item)
        }
    }

    fun addCategory(nameEn: String, nameAr: String) {
        if (nameEn.isBlank() || nameAr.isBlank()) return

        viewModelScope.launch {
            val newCategory = GearCategory(
                nameEn = nameEn.trim(),
                nameAr = nameAr.trim(),
                iconKey = "camping" // Custom categories use the camping icon
            )
            // insertCategory returns a Long id. It is turned into Int so the new category becomes
            // the selected one.
            val generatedId = repository.insertCategory(newCategory)
            _selectedCategoryId.value = generatedId.toInt() // Auto switch to newly created category
        }
    }

    fun deleteCategory(category: GearCategory) {
        viewModelScope.launch {
            repository.deleteCategory(category)
            // If we deleted the selected category, switch back to the first category available
            if (_selectedCategoryId.value == category.id) {
                // categories.value may still hold the deleted row because the flow has not yet
                // emitted, so it is filtered out. If no category remains, the selection becomes
                // null.
                val currentList = categories.value.filter { it.id != category.id }
                _selectedCategoryId.value = currentList.firstOrNull()?.id
            }
        }
    }

    /**
     * Blank names are rejected here too, before any coroutine starts.
     */
    fun updateItem(item: GearItem, newNameEn: String, newNameAr: String, newDescEn: String?, newDescAr: String?) {
        if (newNameEn.isBlank() || newNameAr.isBlank()) return
        viewModelScope.launch {
            val updatedItem = item.copy(
                nameEn = newNameEn.trim(),
                nameAr = newNameAr.trim(),
                descEn = newDescEn?.trim()?.takeIf { it.isNotBlank() },
                descAr = newDescAr?.trim()?.takeIf { it.isNotBlank() }
            )
            // copy keeps the id, categoryId and packed state. The item is saved with insertItem,
            // the same call addItemToSelectedCategory uses for new items.
            repository.insertItem(updatedItem)
        }
    }
}
