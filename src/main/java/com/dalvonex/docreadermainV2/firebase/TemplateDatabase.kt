/*
 * Room database exposing TemplateDao. It is kept as one lazily built instance per process, and a
 * migration upgrades it from schema version 1 to 2 by adding three TEXT columns.
 */
package com.dalvonex.docreadermainV2.firebase

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dao.TemplateDao

abstract class TemplateDatabase : RoomDatabase() {
    abstract fun getTemplateDao(): TemplateDao

    companion object {
        /**
         * Volatile, so a value written inside the lock is seen by threads that take the unlocked
         * fast path.
         */
        @Volatile
        private var INSTANCE: TemplateDatabase? = null
        // Adds the tag columns to template_table
        class Migration1To2 : Migration(1, 2) {
            /**
             * The new columns are nullable with no default, so rows from version 1 read them as
             * NULL.
             */
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE template_table ADD COLUMN tagName TEXT")
                db.execSQL("ALTER TABLE template_table ADD COLUMN tagHex TEXT")
                db.execSQL("ALTER TABLE template_table ADD COLUMN tagTextHex TEXT")
            }
        }
        val MIGRATION_1_2 = Migration1To2()

        /** The one instance, built on first use (file "template_database"). */
        @JvmStatic
        fun getInstance(context: Context): TemplateDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, TemplateDatabase::class.java, "template_database")
                .addMigrations(MIGRATION_1_2).build().also { INSTANCE = it }
        }

    }


}
