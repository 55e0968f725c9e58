/*
 * Hands ViewModelProvider a GearViewModel built around the given repository, and throws
 * IllegalArgumentException for any other class.
 */
package com.example.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.data.GearRepository

class GearViewModelFactory(
    private val repository: GearRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GearViewModel::class.java)) {
            // The isAssignableFrom check above means T is GearViewModel or a supertype of it, so
            // this cast holds.
            @Suppress("UNCHECKED_CAST")
            return GearViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
