/*
 * Supplies fixed icon and placeholder-text content as composable lambdas held on one object, typed
 * as @Composable () -> Unit, which is the shape Material 3 slot parameters such as icon or
 * placeholder take. Icons pair a Material vector with a screen-reader description, a size and a
 * theme tint; hints pair example text with the muted theme colour. Nothing here reads state, so
 * using these needs no call order.
 */
package com.example.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.theme.AccentTeal
import com.example.ui.theme.DangerNeon
import com.example.ui.theme.TextMuted
import com.example.ui.theme.TextSecondary

// Stateless composable lambdas shared by the screens in OverlandApp.kt.
object OverlandAppComposables {
    /**
     * Each member is a val on an object, so it is built once and every caller gets the same lambda
     * instance. None of them capture state, so that sharing changes nothing on screen. The delete
     * tint keeps DangerNeon at 80% alpha so it reads softer than a full-strength warning.
     */
    internal val deleteCategoryIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = "Delete this category",
                modifier = Modifier.size(16.dp),
                tint = DangerNeon.copy(alpha = 0.8f)
            )
        }

    /**
     * At 14dp this icon is smaller than the 16dp settings and reset icons, and its tint is
     * TextSecondary at full alpha, with no copy applied.
     */
    internal val closeSettingsIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close settings",
                modifier = Modifier.size(14.dp),
                tint = TextSecondary
            )
        }

    /**
     * The contentDescription is what accessibility services announce, so changing the string
     * changes what users of a screen reader hear.
     */
    internal val resetChecklistIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = "Reset Checklist",
                modifier = Modifier.size(16.dp),
                tint = TextSecondary
            )
        }

    internal val settingsIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Settings,
                contentDescription = "Settings",
                modifier = Modifier.size(16.dp),
                tint = TextSecondary
            )
        }

    /**
     * At 17dp this sits between the 16dp category delete icon and the 18dp gear delete icon, and
     * the teal tint is dimmed to 80% alpha.
     */
    internal val editGearItemIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = "Edit gear item",
                modifier = Modifier.size(17.dp),
                tint = AccentTeal.copy(alpha = 0.8f)
            )
        }

    /**
     * This is larger than the category delete icon (18dp against 16dp) but dimmer, with DangerNeon
     * at 70% alpha instead of 80%.
     */
    internal val deleteGearItemIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = "Delete gear item",
                modifier = Modifier.size(18.dp),
                tint = DangerNeon.copy(alpha = 0.7f)
            )
        }

    /**
     * No size modifier is given, so the icon falls back to the Material vector's own 24dp default.
     */
    internal val closeAddGearIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close",
                tint = TextSecondary
            )
        }

    /**
     * Placeholder text for the English name field, drawn in TextMuted so it stays distinct from
     * real input.
     */
    internal val gearNameEnHint: @Composable () -> Unit =
        {
            Text(
                text = "e.g. Roof Cargo Net",
                color = TextMuted
            )
        }

    /**
     * Arabic-script counterpart to gearNameEnHint, using the same TextMuted colour.
     */
    internal val gearNameArHint: @Composable () -> Unit =
        {
            Text(
                text = "مثال: شبك بضائع للسقف",
                color = TextMuted
            )
        }

    /**
     * This hint shows sample specifications rather than a name, matching a description field.
     */
    internal val gearDescEnHint: @Composable () -> Unit =
        {
            Text(
                text = "e.g. Max load 120kg, heavy-duty elastic straps",
                color = TextMuted
            )
        }

    /**
     * Arabic-script counterpart to gearDescEnHint; its figures are written in Arabic-Indic digits.
     */
    internal val gearDescArHint: @Composable () -> Unit =
        {
            Text(
                text = "مثال: حمولة قصوى ١٢٠ كجم، حبال مرنة قوية",
                color = TextMuted
            )
        }

    /**
     * InstagramIcon receives a fixed 20dp size modifier, so this slot always renders at 20dp.
     */
    internal val instagramButtonIcon: @Composable () -> Unit =
        {
            InstagramIcon(modifier = Modifier.size(20.dp))
        }

    /**
     * Passes YoutubeIcon the same 20dp size modifier as the Instagram slot.
     */
    internal val youtubeButtonIcon: @Composable () -> Unit =
        {
            YoutubeIcon(modifier = Modifier.size(20.dp))
        }

    /**
     * Same content as closeAddGearIcon, but it is a separate val, so it is a separate lambda
     * instance.
     */
    internal val closeAddCategoryIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close",
                tint = TextSecondary
            )
        }

    /**
     * Placeholder text for the English category name.
     */
    internal val categoryNameEnHint: @Composable () -> Unit =
        {
            Text(
                text = "e.g. Sleep & Rest",
                color = TextMuted
            )
        }

    /**
     * Arabic-script counterpart to categoryNameEnHint.
     */
    internal val categoryNameArHint: @Composable () -> Unit =
        {
            Text(
                text = "مثال: النوم والاستراحة",
                color = TextMuted
            )
        }

    /**
     * Same content as the other unsized close icons, so it also renders at the 24dp default.
     */
    internal val closeEditGearIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close",
                tint = TextSecondary
            )
        }

    /**
     * The edit description hint uses different example text from gearDescEnHint.
     */
    internal val editGearDescEnHint: @Composable () -> Unit =
        {
            Text(
                text = "e.g. Technical specifications",
                color = TextMuted
            )
        }

    /**
     * Arabic-script hint for the edit description field, in the same TextMuted colour.
     */
    internal val editGearDescArHint: @Composable () -> Unit =
        {
            Text(
                text = "أدخل تفاصيل ومواصفات الغرض",
                color = TextMuted
            )
        }
}
