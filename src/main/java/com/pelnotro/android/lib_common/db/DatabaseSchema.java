/*
 * Registers the six DAO classes with the greenDAO master, which builds a config for each, and
 * hands out BeanSession objects that share this master's database and configs. Its static create
 * and drop helpers run each DAO's DDL in a fixed table order, and DBProvider calls them on first
 * open and on upgrade.
 */
package com.pelnotro.android.lib_common.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库结构（greenDAO 的 DaoMaster）：登记各 DAO 并开启会话
 */
public class DatabaseSchema extends AbstractDaoMaster {
    /**
     * DBProvider passes this to the open helper; raising it makes the next open run
     * DBProvider.onUpgrade, which wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        UserBeanDao.createTable(db, ifNotExists);
        PopBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        AudioSortPathBeanDao.createTable(db, ifNotExists);
        FollowUpLoadStringBeanDao.createTable(db, ifNotExists);
        SpokenEvaluationBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserBeanDao.dropTable(db, ifExists);
        PopBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
        AudioSortPathBeanDao.dropTable(db, ifExists);
        FollowUpLoadStringBeanDao.dropTable(db, ifExists);
        SpokenEvaluationBeanDao.dropTable(db, ifExists);
    }

    public DatabaseSchema(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DatabaseSchema(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(PopBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(AudioSortPathBeanDao.class);
        registerDaoClass(FollowUpLoadStringBeanDao.class);
        registerDaoClass(SpokenEvaluationBeanDao.class);
    }

    @Override
    public BeanSession newSession() {
        // The no-argument form uses a per-session identity scope, so an entity loaded twice by the
        // same key in one session is the same object.
        return new BeanSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BeanSession newSession(IdentityScopeType type) {
        return new BeanSession(db, type, daoConfigMap);
    }
}
