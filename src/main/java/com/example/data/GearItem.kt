/*
 * One row of the gear_items table: Room assigns id on insert when it is 0, and both descriptions
 * may be null.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gear_items")
data class GearItem(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val categoryId: Int,
    val nameEn: String,
    val nameAr: String,
    val isPacked: Boolean = false,
    val isPredefined: Boolean = false,
    val descEn: String? = null,
    val descAr: String? = null
)
