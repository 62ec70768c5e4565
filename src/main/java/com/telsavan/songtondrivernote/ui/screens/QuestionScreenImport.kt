package com.telsavan.songtondrivernote.ui.screens

import android.content.Context
import com.telsavan.songtondrivernote.data.db.DatabaseManager

internal suspend fun awaitDatabaseImport(context: Context): Boolean {
    return DatabaseManager.awaitImport(context.applicationContext)
}
