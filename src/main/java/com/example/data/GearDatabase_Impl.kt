package com.example.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress("ClassName", "RedundantVisibilityModifier", "UNUSED_PARAMETER")
public class GearDatabase_Impl : GearDatabase() {
  private val _gearDao: Lazy<GearDao> = lazy {
    GearDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(8,
        "f231a5441a79fc8c2ce773613e91f81b", "f176301ff6bf63d3b9a460b5cd652ae4") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `gear_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nameEn` TEXT NOT NULL, `nameAr` TEXT NOT NULL, `iconKey` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `gear_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `nameEn` TEXT NOT NULL, `nameAr` TEXT NOT NULL, `isPacked` INTEGER NOT NULL, `isPredefined` INTEGER NOT NULL, `descEn` TEXT, `descAr` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f231a5441a79fc8c2ce773613e91f81b')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `gear_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `gear_items`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsGearCategories: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsGearCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearCategories.put("nameEn", TableInfo.Column("nameEn", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearCategories.put("nameAr", TableInfo.Column("nameAr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearCategories.put("iconKey", TableInfo.Column("iconKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGearCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGearCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGearCategories: TableInfo = TableInfo("gear_categories", _columnsGearCategories,
            _foreignKeysGearCategories, _indicesGearCategories)
        val _existingGearCategories: TableInfo = read(connection, "gear_categories")
        if (!_infoGearCategories.equals(_existingGearCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |gear_categories(com.example.data.GearCategory).
              | Expected:
              |""".trimMargin() + _infoGearCategories + """
              |
              | Found:
              |""".trimMargin() + _existingGearCategories)
        }
        val _columnsGearItems: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsGearItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearItems.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGearItems.put("nameEn", TableInfo.Column("nameEn", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearItems.put("nameAr", TableInfo.Column("nameAr", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearItems.put("isPacked", TableInfo.Column("isPacked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearItems.put("isPredefined", TableInfo.Column("isPredefined", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGearItems.put("descEn", TableInfo.Column("descEn", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGearItems.put("descAr", TableInfo.Column("descAr", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGearItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGearItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGearItems: TableInfo = TableInfo("gear_items", _columnsGearItems,
            _foreignKeysGearItems, _indicesGearItems)
        val _existingGearItems: TableInfo = read(connection, "gear_items")
        if (!_infoGearItems.equals(_existingGearItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |gear_items(com.example.data.GearItem).
              | Expected:
              |""".trimMargin() + _infoGearItems + """
              |
              | Found:
              |""".trimMargin() + _existingGearItems)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "gear_categories", "gear_items")
  }

  public override fun clearAllTables() {
    super.performClear(false, "gear_categories", "gear_items")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(GearDao::class, GearDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getGearDao(): GearDao = _gearDao.value
}
