/*
 * Builds the single Room database that holds gear categories and items, and seeds it with defaults
 * when it is first created. Callers go through getDatabase, which stores the built instance and
 * returns it on later calls. getGearDao then gives access to the queries. The seed callback writes
 * four categories with fixed ids, then items that point at those ids through categoryId, all
 * unpacked and marked predefined. Opening a file from an older schema version drops and recreates
 * the tables instead of migrating them.
 */
package com.example.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 8 must be raised whenever either entity's columns change. With no migrations registered,
 * the destructive fallback below then wipes stored rows. exportSchema = false means Room writes no
 * schema JSON file.
 */
@Database(entities = [GearCategory::class, GearItem::class], version = 8, exportSchema = false)
abstract class GearDatabase : RoomDatabase() {
    /**
     * Room generates the body; the returned DAO runs its queries against this database.
     */
    abstract fun getGearDao(): GearDao

    companion object {
        @Volatile
        private var INSTANCE: GearDatabase? = null

        fun getDatabase(context: Context): GearDatabase {
            // The field is read first without locking. Only when it is still null does a thread
            // enter synchronized on the companion object and build the database.
            return INSTANCE ?: synchronized(this) {
                // applicationContext is passed so the database does not keep an Activity alive.
                // Room opens the file lazily on first use, not at build(), so the callback below
                // runs at that first open.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    GearDatabase::class.java,
                    "overland_gears_db"
                )
                .fallbackToDestructiveMigration()
                .addCallback(object : RoomDatabase.Callback() {
                    // Room calls this only when it creates the database's tables. The seeding uses
                    // raw SQL on the supplied connection, so every column name here must match the
                    // entity fields exactly.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Pre-populate default Gear Categories
                        db.execSQL("INSERT INTO gear_categories (id, nameEn, nameAr, iconKey) VALUES (1, 'Recovery & Tow Gear', 'أدوات السحب والإنقاذ', 'recovery')")
                        db.execSQL("INSERT INTO gear_categories (id, nameEn, nameAr, iconKey) VALUES (2, 'Lighting & Solar', 'الإضاءة والطاقة الشمسية', 'lighting')")
                        db.execSQL("INSERT INTO gear_categories (id, nameEn, nameAr, iconKey) VALUES (3, 'Camping & Seating', 'التخييم والجلسات', 'camping')")
                        db.execSQL("INSERT INTO gear_categories (id, nameEn, nameAr, iconKey) VALUES (4, 'Camera & Video Gear', 'أدوات التصوير والفيديو', 'camera')")

                        // Pre-populate default Gear Items based on Category!
                        
                        // 1. Recovery & Tow Gear
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Snatch Block', 'بكرة السحب والرفع', 0, 1)")
                        // Item rows give no id. isPacked is 0 (unpacked) and isPredefined is 1,
                        // because SQLite stores Kotlin Booleans as integers. categoryId 1 ties
                        // these rows to the recovery category inserted above.
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Recovery Boards', 'ألواح الإنقاذ من التغريز', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Folding Shovel', 'مجرفة قابلة للطي', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Heavy Tow Strap', 'حبل سحب للضروف الصعبة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Tire Deflator', 'مقياس ومنفس هواء الإطارات', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Air Compressor', 'ضاغط هواء سفري عالي الكفاءة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Steel shackles', 'حلقات سحب فولاذية D-Ring', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (1, 'Soft Shackles', 'حبل وحلقة سحب مرنة', 0, 1)")

                        // 2. Lighting & Solar
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (2, 'LED Light Bar', 'شريط كشاف إضاءة LED خارجي', 0, 1)")
                        // categoryId 2 places these rows under the lighting category. Together
                        // with the other groups, this gives each list in getAllItemsFlow its
                        // category grouping.
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (2, 'Highpower Headlamp', 'كشاف الرأس فائق الإضاءة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (2, 'Solar Charging Panel', 'لوحة شحن بالطاقة الشمسية', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (2, 'Portable Power Station', 'محطة طاقة طوارئ وبطارية متنقلة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (2, 'Ambient Lantern', 'فانوس تخييم دافئ مع تعاليق', 0, 1)")

                        // 3. Camping & Seating
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (3, 'Premium Camp Chair', 'كرسي رحلات مبطن وحامل كؤوس', 0, 1)")
                        // Camping items use categoryId 3. Their order here does not matter for
                        // display, because the queries sort by name.
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (3, 'Aluminum Folding Table', 'طاولة ألومنيوم مطوية خفيفة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (3, 'Heavy Duty Sleeping Bag', 'حقيبة نوم شتوية عازلة للرطوبة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (3, 'Roof Top Tent (RTT)', 'خيمة سقف برية Overland Tent', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (3, 'Cooking Stove & Gas', 'موقد غاز السفر للطبخ والقهوة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (3, 'Compressor Fridge', 'ثلاجة سيارة ذكية للتبريد والتجميد', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (3, 'High capacity Water Tank', 'خزان مياه نقي مع مضخة شطف رذاذ', 0, 1)")

                        // 4. Camera & Video Gear
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (4, 'Mirrorless Camera Kit', 'كاميرا توثيق احترافية كاملة الإطار', 0, 1)")
                        // Camera items use categoryId 4, matching the fourth category row. An id
                        // with no matching category would leave the item outside every seeded
                        // group.
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (4, 'Carbon Fiber Tripod', 'حامل كاميرا كربون فايبر قوي وخفيف', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (4, 'Cinematic Drone Kit', 'طائرة طوكيو درون للتصوير الجوي والسينمائي', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (4, 'LED Video Light', 'إضاءة تكميلية دافئة وباردة لتصوير الفيديو', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (4, 'Fast V80 micro SD Card', 'بطاقات تخزين ونقل بيانات فائقة السرعة', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (4, 'Waterproof Action Camera', 'كاميرا المغامرات والماء المقاومة للكسر', 0, 1)")
                        db.execSQL("INSERT INTO gear_items (categoryId, nameEn, nameAr, isPacked, isPredefined) VALUES (4, 'Dual Channel Wireless Mic', 'ميكروفون لاسلكي ثنائي لقنوات تسجيل الصوت', 0, 1)")
                    }
                })
                .build()
                // The instance is stored before it is returned, so later getDatabase calls return
                // it from the check above without locking.
                INSTANCE = instance
                instance
            }
        }
    }
}
