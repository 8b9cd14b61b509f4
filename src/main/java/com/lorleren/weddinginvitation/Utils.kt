package com.lorleren.weddinginvitation

import java.util.Locale

object Utils {
    /**
     * Bytes up to 1023 show as "512 B"; larger sizes take one decimal in KB, MB or GB, in steps of
     * 1024, so 1536 shows "1.5 KB".
     */
    fun getFileSize(size: Long): String {
        if (size < 1024) {
            return "$size B"
        }
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
