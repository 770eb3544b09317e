/*
 * Builds the SQLite storage for a single history table and hands out its data-access object. e()
 * wraps an anonymous schema callback, its version and two identity hashes into a configuration,
 * then passes it to the factory held by the given settings. The callback creates, drops, opens and
 * checks the HistoryEntity table. It compares that table column by column against the layout it
 * expects. getDao() lazily creates one shared HistoryDao_Impl using double-checked locking on a
 * volatile field.
 */
package com.dradavel.donghub.db.datasource;

import B8.l_2;

import impl.HistoryDao_Impl;

import android.content.Context;

import dao.Consumer;
import dao.HistoryDao;
import dao.HistoryStatement;
import dao.IntFunction;

import app.database.b_2;
import app.database.g_2;
import app.database.q_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MyDatabase_Impl extends MyDatabase {
    /**
     * Volatile so that a thread reading this field outside the lock in getDao() sees a fully
     * published instance.
     */
    public volatile HistoryDao_Impl _historyDao;

    @Override
    public final t3.c_2 e(b_2 databaseConfiguration) {
        // The 1 passed here is the schema version this callback describes; the two hash strings
        // that close the call follow the callback.
        q_2 callback = new q_2(databaseConfiguration, new q_2.a_2(1) {
            @Override
            public final void a(u3.c_2 supportSQLiteDatabase) {
                // The id column autoincrements and every other column is NOT NULL, so each insert
                // must supply all eight remaining values.
                supportSQLiteDatabase.l("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `animeId` INTEGER NOT NULL, `name` INTEGER NOT NULL, `title` TEXT NOT NULL, `image` TEXT NOT NULL, `episode` TEXT NOT NULL, `maxTime` INTEGER NOT NULL, `runningTime` INTEGER NOT NULL, `dateTime` INTEGER NOT NULL)");
                supportSQLiteDatabase.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the first hash given to the callback under the fixed row id 42. INSERT OR
                // REPLACE keeps a single row, even when this runs again.
                supportSQLiteDatabase.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a1e0fcf4f2f13f7dcd1ac77c48b27a7')");
            }

            @Override
            public final void b(u3.c_2 supportSQLiteDatabase) {
                // Removes the table together with every stored history row.
                supportSQLiteDatabase.l("DROP TABLE IF EXISTS `HistoryEntity`");
                List callbacks = MyDatabase_Impl.this.f;
                if (callbacks != null) {
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        // The callbacks do nothing here; each entry is only touched
                        MyDatabase_Impl.this.f.get(index).getClass();
                        index++;
                    }
                }
            }

            @Override
            public final void c(u3.c_2 supportSQLiteDatabase) {
                List callbacks = MyDatabase_Impl.this.f;
                if (callbacks != null) {
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        MyDatabase_Impl.this.f.get(index).getClass();
                        index++;
                    }
                }
            }

            @Override
            public final void d(u3.c_2 supportSQLiteDatabase) {
                // The open database is stored and k() is run before the registered callbacks, so
                // they run after this state is set.
                MyDatabase_Impl.this.a = supportSQLiteDatabase;
                MyDatabase_Impl.this.k(supportSQLiteDatabase);
                List callbacks = MyDatabase_Impl.this.f;
                if (callbacks != null) {
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        MyDatabase_Impl.this.f.get(index).a(supportSQLiteDatabase);
                        index++;
                    }
                }
            }

            @Override
            public final void e(u3.c_2 supportSQLiteDatabase) {
                S7.c_2.b(supportSQLiteDatabase);
            }

            @Override
            public final q_2.b_2 f(u3.c_2 supportSQLiteDatabase) {
                // Expected layout, mirroring the CREATE statement. The first int is 1 only for id,
                // the primary key, and true marks each column NOT NULL.
                HashMap hashMap = new HashMap(9);
                hashMap.put("id", new r3.a_2.a_3(1, "id", "INTEGER", null, true, 1));
                hashMap.put("animeId", new r3.a_2.a_3(0, "animeId", "INTEGER", null, true, 1));
                hashMap.put("name", new r3.a_2.a_3(0, "name", "INTEGER", null, true, 1));
                hashMap.put("title", new r3.a_2.a_3(0, "title", "TEXT", null, true, 1));
                hashMap.put("image", new r3.a_2.a_3(0, "image", "TEXT", null, true, 1));
                hashMap.put("episode", new r3.a_2.a_3(0, "episode", "TEXT", null, true, 1));
                hashMap.put("maxTime", new r3.a_2.a_3(0, "maxTime", "INTEGER", null, true, 1));
                hashMap.put("runningTime", new r3.a_2.a_3(0, "runningTime", "INTEGER", null, true, 1));
                hashMap.put("dateTime", new r3.a_2.a_3(0, "dateTime", "INTEGER", null, true, 1));
                // Both sets stay empty, so the expected table describes nothing beyond its nine
                // columns.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                r3.a_2 tableInfo = new r3.a_2("HistoryEntity", hashMap, hashSet, hashSet2);
                // Reads the actual layout of the table from the opened database.
                r3.a_2 existingTableInfo = r3.a_2.a(supportSQLiteDatabase, "HistoryEntity");
                // A match reports success with no message. Otherwise the false result carries both
                // descriptions under Expected and Found, so a mismatch can be diagnosed.
                if (tableInfo.equals(existingTableInfo)) {
                    return new q_2.b_2(true, null);
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("HistoryEntity(com.dradavel.donghub.db.entity.HistoryEntity).\n Expected:\n");
                stringBuilder.append(tableInfo);
                stringBuilder.append("\n Found:\n");
                stringBuilder.append(existingTableInfo);
                return new q_2.b_2(false, stringBuilder.toString());
            }
        }, "5a1e0fcf4f2f13f7dcd1ac77c48b27a7", "fd70fdc85ac49e478ad74f78132e89f5");
        Context context = databaseConfiguration.a;
        l_2.f(context, "context");
        t3.c_2.b_2 configuration = new t3.c_2.b_2(context, databaseConfiguration.b, callback, false);
        return databaseConfiguration.c.a(configuration);
    }

    @Override
    public final g_2 d() {
        // HistoryEntity is the only table name given here, with two empty maps.
        return new g_2(this, new HashMap(0), new HashMap(0), new String[]{"HistoryEntity"});
    }

    @Override
    public final List f(LinkedHashMap linkedHashMap) {
        // Always returns an empty list, whatever map is passed in.
        return Arrays.asList(new q3.a_2[0]);
    }

    @Override
    public final Set<Class<Object>> h() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        // Registers HistoryDao as the one DAO type, paired with an empty list of classes.
        Map hashMap = new HashMap();
        hashMap.put(HistoryDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final HistoryDao getDao() {
        // Fast path without locking once the instance has been published.
        if (_historyDao != null) {
            return _historyDao;
        }
        HistoryDao_Impl historyDao;
        // Created once, under the database lock
        synchronized (this) {
            // Checked again inside the lock, so two threads that both passed the first check build
            // only one instance.
            if (_historyDao == null) {
                historyDao = new HistoryDao_Impl();
                new Consumer(this, 1);
                new IntFunction(this, 0);
                new HistoryStatement(this, 0);
                _historyDao = historyDao;
            }
            // Both the creating thread and a thread that lost the race return the same stored
            // instance.
            historyDao = _historyDao;
        }
        return historyDao;
    }
}
