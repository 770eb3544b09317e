/*
 * Declares a Room database with five abstract DAO getters, and holds four migration objects that
 * chain schema versions 1 through 5, one step each.
 */
package com.dradavel.donghub.data.local

import androidx.room.RoomDatabase
import dao.AnimeDao
import dao.CacheDao
import dao.EpisodeDao
import dao.FavoriteDao
import dao.HistoryDao
import migrations.DatabaseMigration

abstract class AnimeDatabase : RoomDatabase() {
    abstract fun getAnimeDao(): AnimeDao

    abstract fun getEpisodeDao(): EpisodeDao

    abstract fun getFavoriteDao(): FavoriteDao

    abstract fun getHistoryDao(): HistoryDao

    abstract fun getCacheDao(): CacheDao

    companion object {
        /**
         * JvmField makes each migration a static field of AnimeDatabase, so Java code can reach it
         * without going through Companion.
         */
        @JvmField
        val MIGRATION_1_2 =
            DatabaseMigration(1, 2, 0)

        @JvmField
        val MIGRATION_2_3 =
            DatabaseMigration(2, 3, 1)

        @JvmField
        val MIGRATION_3_4 =
            DatabaseMigration(3, 4, 2)

        @JvmField
        val MIGRATION_4_5 =
            DatabaseMigration(4, 5, 3)
    }
}
