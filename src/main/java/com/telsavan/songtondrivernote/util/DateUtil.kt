package com.telsavan.songtondrivernote.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 日期时间工具类
 * 提供日期格式化、时间计算等功能
 */
object DateUtil {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("", Locale.getDefault())
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * 格式化时间戳为日期字符串
     * @param timestamp 时间戳（毫秒）
     * @return 日期字符串
     */
    fun formatDate(timestamp: Long): String {
        return dateFormat.format(timestamp)
    }

    /**
     * 格式化时间戳为时间字符串
     * @param timestamp 时间戳（毫秒）
     * @return 时间字符串
     */
    fun formatTime(timestamp: Long): String {
        return timeFormat.format(timestamp)
    }

    /**
     * 格式化时间戳为日期时间字符串
     * @param timestamp 时间戳（毫秒）
     * @return 日期时间字符串
     */
    fun formatDateTime(timestamp: Long): String {
        return dateTimeFormat.format(timestamp)
    }

    /**
     * 格式化时长为可读字符串
     * @param durationInSeconds 时长（秒）
     * @return 格式化的时长字符串
     */
    fun formatDuration(durationInSeconds: Int): String {
        val minutes = durationInSeconds / 60
        val seconds = durationInSeconds % 60
        return String.format(Locale.getDefault(), "", minutes, seconds)
    }

    /**
     * 获取今天的开始时间戳（00:00:00）
     */
    fun todayStart(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 判断两个时间戳是否同一天
     */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = time1
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = time2

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 按分、秒格式化计时
     * @param totalSeconds 总秒数
     * @return 格式化的时间字符串
     */
    fun formatTimer(totalSeconds: Long): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
}
