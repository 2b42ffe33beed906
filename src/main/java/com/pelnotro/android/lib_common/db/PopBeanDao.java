/*
 * Maps PopBean objects to the four-column POP_BEAN table, keyed by an auto-increment _id, with a
 * text PID, an integer SHOW_RULE and the boolean isShow stored as an integer. bindValues writes
 * the columns in Properties order and readEntity reads them back at offset plus the same ordinals.
 * The key assigned on insert is written back into the entity.
 */
package com.pelnotro.android.lib_common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelnotro.android.lib_common.bean.PopBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 弹窗展示记录表 POP_BEAN 的 DAO（greenDAO 生成代码的形式）
 */
public class PopBeanDao extends AbstractDao<PopBean, Long> {

    public static final String TABLENAME = "POP_BEAN";

    /**
     * Properties of entity PopBean; greenDAO reads them by reflection.
     */
    public static class Properties {
        /**
         * The Java field is id but the column is _id; queries go through these constants, so the
         * column name need not match the field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, String.class, "pid", false, "PID");
        public final static Property ShowRule = new Property(2, int.class, "showRule", false, "SHOW_RULE");
        public final static Property IsShow = new Property(3, boolean.class, "isShow", false, "IS_SHOW");
    }

    public PopBeanDao(DaoConfig config, BeanSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POP_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PID\" TEXT," +
                "\"SHOW_RULE\" INTEGER NOT NULL," +
                "\"IS_SHOW\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POP_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PopBean entity) {
        // Clears the earlier values on the reused statement so a null id or pid binds as SQL NULL,
        // and a null id lets SQLite choose the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
        stmt.bindLong(3, entity.getShowRule());
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(4, entity.getIsShow() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PopBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PopBean readEntity(Cursor cursor, int offset) {
        PopBean entity = new PopBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PopBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShowRule(cursor.getInt(offset + 2));
        // Any non-zero value reads as true, so a stored 1 gives true and 0 gives false.
        entity.setIsShow(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PopBean entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PopBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PopBean entity) {
        // Expects a non-null entity, whereas getKey above returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
