/*
 * Room entity for one row of gear_categories, holding an English name, an Arabic name and an icon
 * key.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gear_categories")
data class GearCategory(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val nameEn: String,
    val nameAr: String,
    val iconKey: String // e.g. "recovery", "lighting", "camping", "camera"
)
