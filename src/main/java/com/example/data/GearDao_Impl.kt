/*
 * Implements GearDao over a Room database that holds two tables, gear_categories and gear_items.
 * Writes go through one of two routes. Some use the four entity adapters built once in init, each
 * pairing an SQL statement with a bind step. Others prepare their own statements per call. Every
 * write runs in a write transaction through performSuspending. Reads either run once as suspend
 * calls or return Flows from createFlow that re-run the query whenever a listed table changes.
 * Each read prepares a statement, looks up column indices by name, maps rows into GearCategory or
 * GearItem, and closes the statement in a finally block.
 */
package com.example.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Takes the RoomDatabase and keeps it for every call. The adapters are created once in init and
 * reused, so each call only binds values and runs the statement.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNNECESSARY_SAFE_CALL", "REMOVE_REDUNDANT_CALLS_OF_CONVERSION_METHOD"])
public class GearDao_Impl(
  __db: RoomDatabase,
) : GearDao {
  /**
   * Shared database handle. Every method gets its connection through it, so writes made here are
   * what trigger the table invalidation that the Flows below react to.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfGearCategory: EntityInsertAdapter<GearCategory>

  private val __insertAdapterOfGearItem: EntityInsertAdapter<GearItem>

  private val __deleteAdapterOfGearItem: EntityDeleteOrUpdateAdapter<GearItem>

  private val __deleteAdapterOfGearCategory: EntityDeleteOrUpdateAdapter<GearCategory>
  init {
    this.__db = __db
    // Upsert for categories. INSERT OR REPLACE means a row whose id already exists is replaced
    // instead of raising a conflict. nullif(?, 0) turns id 0 into NULL, so an unsaved category
    // with id 0 gets a key from the database, while id 7 is written as 7 and overwrites any
    // existing row 7.
    this.__insertAdapterOfGearCategory = object : EntityInsertAdapter<GearCategory>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `gear_categories` (`id`,`nameEn`,`nameAr`,`iconKey`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GearCategory) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.nameEn)
        statement.bindText(3, entity.nameAr)
        statement.bindText(4, entity.iconKey)
      }
    }
    // Same upsert rule for items. The column order in this SQL must match bind indices 1 to 8
    // below, so adding a column means changing both places together.
    this.__insertAdapterOfGearItem = object : EntityInsertAdapter<GearItem>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `gear_items` (`id`,`categoryId`,`nameEn`,`nameAr`,`isPacked`,`isPredefined`,`descEn`,`descAr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GearItem) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.categoryId.toLong())
        statement.bindText(3, entity.nameEn)
        statement.bindText(4, entity.nameAr)
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The readers map any
        // nonzero value back to true.
        val _tmp: Int = if (entity.isPacked) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isPredefined) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        // Descriptions are nullable, so a null value is bound as SQL NULL rather than as text.
        val _tmpDescEn: String? = entity.descEn
        if (_tmpDescEn == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescEn)
        }
        val _tmpDescAr: String? = entity.descAr
        if (_tmpDescAr == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDescAr)
        }
      }
    }
    // Deletes match on id alone, and the other fields of the passed item are ignored. An id with
    // no matching row deletes nothing and raises no error.
    this.__deleteAdapterOfGearItem = object : EntityDeleteOrUpdateAdapter<GearItem>() {
      protected override fun createQuery(): String = "DELETE FROM `gear_items` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GearItem) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__deleteAdapterOfGearCategory = object : EntityDeleteOrUpdateAdapter<GearCategory>() {
      protected override fun createQuery(): String =
          "DELETE FROM `gear_categories` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GearCategory) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id reported for the insert, which is the newly assigned key when the category
   * came in with id 0. Runs in a write transaction.
   */
  public override suspend fun insertCategory(category: GearCategory): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGearCategory.insertAndReturnId(_connection, category)
  }

  public override suspend fun insertItem(item: GearItem): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGearItem.insertAndReturnId(_connection, item)
  }

  /**
   * The affected-row count from handle is dropped here, so callers cannot tell whether a row
   * actually existed.
   */
  public override suspend fun deleteItem(item: GearItem): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfGearItem.handle(_connection, item)
  }

  /**
   * Removes only the category row. Items with that categoryId stay in gear_items unless
   * deleteItemsByCategory is also called.
   */
  public override suspend fun deleteCategory(category: GearCategory): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfGearCategory.handle(_connection, category)
  }

  /**
   * Emits the full category list ordered by id. It emits again whenever gear_categories changes,
   * for example after insertCategory or clearAllCategories.
   */
  public override fun getAllCategories(): Flow<List<GearCategory>> {
    val _sql: String = "SELECT * FROM gear_categories ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("gear_categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indices are looked up by name once per query run. A missing column throws instead
        // of silently reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfNameAr: Int = getColumnIndexOrThrow(_stmt, "nameAr")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "iconKey")
        val _result: MutableList<GearCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: GearCategory
          val _tmpId: Int
          // toInt keeps only the low 32 bits, so stored ids are expected to fit in an Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpNameAr: String
          _tmpNameAr = _stmt.getText(_columnIndexOfNameAr)
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          _item = GearCategory(_tmpId,_tmpNameEn,_tmpNameAr,_tmpIconKey)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  public override fun getAllItemsFlow(): Flow<List<GearItem>> {
    // Ordering example: rows (category 1, packed, Tent), (category 1, unpacked, Axe) and (category
    // 2, packed, Map) come out as Tent, Axe, Map. Within a category, packed (1) sorts before
    // unpacked (0) before names are compared. Only gear_items is observed, so category changes
    // alone do not re-emit.
    val _sql: String = "SELECT * FROM gear_items ORDER BY categoryId ASC, isPacked DESC, nameEn ASC"
    return createFlow(__db, false, arrayOf("gear_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfNameAr: Int = getColumnIndexOrThrow(_stmt, "nameAr")
        val _columnIndexOfIsPacked: Int = getColumnIndexOrThrow(_stmt, "isPacked")
        val _columnIndexOfIsPredefined: Int = getColumnIndexOrThrow(_stmt, "isPredefined")
        val _columnIndexOfDescEn: Int = getColumnIndexOrThrow(_stmt, "descEn")
        val _columnIndexOfDescAr: Int = getColumnIndexOrThrow(_stmt, "descAr")
        val _result: MutableList<GearItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: GearItem
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpNameAr: String
          _tmpNameAr = _stmt.getText(_columnIndexOfNameAr)
          val _tmpIsPacked: Boolean
          // Any nonzero stored value reads as packed.
          _tmpIsPacked = _stmt.getLong(_columnIndexOfIsPacked).toInt() != 0
          val _tmpIsPredefined: Boolean
          _tmpIsPredefined = _stmt.getLong(_columnIndexOfIsPredefined).toInt() != 0
          // The NULL check comes first so a missing description stays null instead of being read
          // as text.
          val _tmpDescEn: String?
          if (_stmt.isNull(_columnIndexOfDescEn)) {
            _tmpDescEn = null
          } else {
            _tmpDescEn = _stmt.getText(_columnIndexOfDescEn)
          }
          val _tmpDescAr: String?
          if (_stmt.isNull(_columnIndexOfDescAr)) {
            _tmpDescAr = null
          } else {
            _tmpDescAr = _stmt.getText(_columnIndexOfDescAr)
          }
          _item =
              GearItem(_tmpId,_tmpCategoryId,_tmpNameEn,_tmpNameAr,_tmpIsPacked,_tmpIsPredefined,_tmpDescEn,_tmpDescAr)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getItemsByCategory(categoryId: Int): Flow<List<GearItem>> {
    // Sorted by English name only, so packed and unpacked items are mixed together.
    val _sql: String = "SELECT * FROM gear_items WHERE categoryId = ? ORDER BY nameEn ASC"
    // Re-runs on every change to gear_items, even changes to other categories, because
    // invalidation is tracked per table rather than per row.
    return createFlow(__db, false, arrayOf("gear_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The category id is bound before stepping. Each re-run prepares a fresh statement, so the
        // binding is repeated every time.
        _stmt.bindLong(_argIndex, categoryId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfNameAr: Int = getColumnIndexOrThrow(_stmt, "nameAr")
        val _columnIndexOfIsPacked: Int = getColumnIndexOrThrow(_stmt, "isPacked")
        val _columnIndexOfIsPredefined: Int = getColumnIndexOrThrow(_stmt, "isPredefined")
        val _columnIndexOfDescEn: Int = getColumnIndexOrThrow(_stmt, "descEn")
        val _columnIndexOfDescAr: Int = getColumnIndexOrThrow(_stmt, "descAr")
        val _result: MutableList<GearItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: GearItem
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpNameAr: String
          _tmpNameAr = _stmt.getText(_columnIndexOfNameAr)
          val _tmpIsPacked: Boolean
          _tmpIsPacked = _stmt.getLong(_columnIndexOfIsPacked).toInt() != 0
          val _tmpIsPredefined: Boolean
          _tmpIsPredefined = _stmt.getLong(_columnIndexOfIsPredefined).toInt() != 0
          val _tmpDescEn: String?
          if (_stmt.isNull(_columnIndexOfDescEn)) {
            _tmpDescEn = null
          } else {
            _tmpDescEn = _stmt.getText(_columnIndexOfDescEn)
          }
          val _tmpDescAr: String?
          if (_stmt.isNull(_columnIndexOfDescAr)) {
            _tmpDescAr = null
          } else {
            _tmpDescAr = _stmt.getText(_columnIndexOfDescAr)
          }
          _item =
              GearItem(_tmpId,_tmpCategoryId,_tmpNameEn,_tmpNameAr,_tmpIsPacked,_tmpIsPredefined,_tmpDescEn,_tmpDescAr)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read in read-only mode without a transaction. There is no ORDER BY, so row order is
   * whatever SQLite returns and callers should not rely on it.
   */
  public override suspend fun getAllCategoriesList(): List<GearCategory> {
    val _sql: String = "SELECT * FROM gear_categories"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfNameAr: Int = getColumnIndexOrThrow(_stmt, "nameAr")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "iconKey")
        val _result: MutableList<GearCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: GearCategory
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpNameAr: String
          _tmpNameAr = _stmt.getText(_columnIndexOfNameAr)
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          _item = GearCategory(_tmpId,_tmpNameEn,_tmpNameAr,_tmpIconKey)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot of every item, likewise unordered. Unlike getAllItemsFlow, it does not
   * follow later changes.
   */
  public override suspend fun getAllItemsList(): List<GearItem> {
    val _sql: String = "SELECT * FROM gear_items"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfNameAr: Int = getColumnIndexOrThrow(_stmt, "nameAr")
        val _columnIndexOfIsPacked: Int = getColumnIndexOrThrow(_stmt, "isPacked")
        val _columnIndexOfIsPredefined: Int = getColumnIndexOrThrow(_stmt, "isPredefined")
        val _columnIndexOfDescEn: Int = getColumnIndexOrThrow(_stmt, "descEn")
        val _columnIndexOfDescAr: Int = getColumnIndexOrThrow(_stmt, "descAr")
        val _result: MutableList<GearItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: GearItem
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpNameAr: String
          _tmpNameAr = _stmt.getText(_columnIndexOfNameAr)
          val _tmpIsPacked: Boolean
          _tmpIsPacked = _stmt.getLong(_columnIndexOfIsPacked).toInt() != 0
          val _tmpIsPredefined: Boolean
          _tmpIsPredefined = _stmt.getLong(_columnIndexOfIsPredefined).toInt() != 0
          val _tmpDescEn: String?
          if (_stmt.isNull(_columnIndexOfDescEn)) {
            _tmpDescEn = null
          } else {
            _tmpDescEn = _stmt.getText(_columnIndexOfDescEn)
          }
          val _tmpDescAr: String?
          if (_stmt.isNull(_columnIndexOfDescAr)) {
            _tmpDescAr = null
          } else {
            _tmpDescAr = _stmt.getText(_columnIndexOfDescAr)
          }
          _item =
              GearItem(_tmpId,_tmpCategoryId,_tmpNameEn,_tmpNameAr,_tmpIsPacked,_tmpIsPredefined,_tmpDescEn,_tmpDescAr)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the packed flag of one row and leaves other columns as they are. An unknown
   * itemId updates nothing and raises no error. Because it writes gear_items, observers of
   * getAllItemsFlow and getItemsByCategory receive a new list.
   */
  public override suspend fun updateItemPackedStatus(itemId: Int, isPacked: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE gear_items SET isPacked = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (isPacked) 1 else 0
      // Index 1 is the SET value and index 2 the WHERE id, matching the order of the placeholders
      // in the SQL.
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, itemId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every category row in one statement. Items live in a separate table and are cleared by
   * clearAllItems.
   */
  public override suspend fun clearAllCategories(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM gear_categories"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties gear_items in one statement. Active item Flows then emit an empty list.
   */
  public override suspend fun clearAllItems(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM gear_items"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes all items whose categoryId matches. A category with no items deletes nothing.
   */
  public override suspend fun deleteItemsByCategory(categoryId: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM gear_items WHERE categoryId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, categoryId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports no type converters, since every stored field is an Int, String or Boolean, and these
   * are handled directly by the bind and read code above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
