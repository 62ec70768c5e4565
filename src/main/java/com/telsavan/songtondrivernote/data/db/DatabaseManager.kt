/*
 * Opens the local question database once per Context on the IO dispatcher and exposes the open
 * handle through database. awaitImport either starts the import or joins one already running. When
 * the file is first created, ImportHelper's onCreate runs the SQL script from assets; onUpgrade
 * drops both tables and reruns the same script.
 */
package com.telsavan.songtondrivernote.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.telsavan.songtondrivernote.util.AppConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 本地题库数据库：首次打开时执行 assets 中的导入脚本建表并写入题目。
 */
object DatabaseManager {
    /**
     * Set only by a successful import; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: SQLiteDatabase
        private set

    private var importedFor: Context? = null
    private var importJob: Deferred<Boolean>? = null

    /** 导入只执行一次（每个应用上下文），之后的调用返回同一结果。 */
    suspend fun awaitImport(context: Context): Boolean {
        val job = synchronized(this) {
            // Compared by identity: a repeat call with the same Context joins the existing
            // Deferred, even a finished or failed one, while another Context instance starts a new
            // import.
            if (importedFor !== context) {
                importedFor = context
                importJob = CoroutineScope(Dispatchers.IO).async {
                    try {
                        database = ImportHelper(context).writableDatabase
                        true
                    } catch (_: Exception) {
                        false
                    }
                }
            }
            importJob!!
        }
        return job.await()
    }

    private class ImportHelper(private val context: Context) :
        SQLiteOpenHelper(context, AppConstants.DB_NAME, null, AppConstants.DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // Splits the script on a semicolon followed by a newline, trims each statement, skips
            // blank pieces and runs the rest in order.
            context.assets.open(AppConstants.SQL_IMPORT_ASSET).bufferedReader().use { it.readText() }
                .split(";\n").map { it.trim() }.filter { it.isNotEmpty() }.forEach { db.execSQL(it) }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Both tables are dropped, so an upgrade also discards answer counts, collection flags
            // and daily records before the script recreates them.
            db.execSQL("DROP TABLE IF EXISTS topic")
            db.execSQL("DROP TABLE IF EXISTS study_record")
            onCreate(db)
        }
    }
}
