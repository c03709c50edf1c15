/*
 * Measures and empties the internal and external cache folders. The size adds up every file in
 * both trees and is shown in the largest unit that keeps the value under 1024, with one decimal
 * place.
 */
package cn.calnolor.peanut.tool

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
class CacheTool {
    fun getTotalCacheSize(context: Context): String {
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var unit = 0
        // Stops at GB, so larger totals show as many GB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // For example 1258291 bytes shows as "1.2MB", 300 bytes as "300B".
        return if (unit == 0) "${size}B" else String.format(Locale.US, "%.1f%s", value, units[unit])
    }

    fun clearAllCache(context: Context) {
        // Deletes the folders' contents but keeps the folders. A null listing, from a missing or
        // unreadable folder, is skipped.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun folderSize(dir: File?): Long {
        // A null folder, such as an unavailable external cache, counts as 0 bytes. Only regular
        // files add to the sum.
        return dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0
    }
}
