/*
 * Declares an abstract database type whose only addition is getDao, which returns an AppDao.
 */
package com.dradavel.donghub.db.datasource

import app.dao.AppDao
import app.database.BaseDatabase

abstract class MyDatabase:BaseDatabase(){

    abstract fun getDao(): AppDao
}
