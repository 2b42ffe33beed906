/*
 * Maps FollowUpLoadStringBean objects to rows of the FOLLOW_UP_LOAD_STRING_BEAN table. The
 * Properties entries give each field's ordinal, and bindValues and readEntity walk the same nine
 * columns in that order, writing an entity into a statement and reading a cursor row back into an
 * entity. The auto-increment _id column is the key, and after an insert the new row id is copied
 * into the entity. The three pron scores are stored as REAL and kept NOT NULL, like the int
 * columns.
 */
package com.pelnotro.android.lib_common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 跟读评测结果表 FOLLOW_UP_LOAD_STRING_BEAN 的 DAO（greenDAO 生成代码的形式）
 */
public class FollowUpLoadStringBeanDao extends AbstractDao<FollowUpLoadStringBean, Long> {

    public static final String TABLENAME = "FOLLOW_UP_LOAD_STRING_BEAN";

    /**
     * Properties of entity FollowUpLoadStringBean; greenDAO reads them by reflection. They carry the field
     * names, as the callers' queries name them.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column. Each ordinal must match the field's bind position in
         * bindValues (ordinal + 1) and its cursor column in readEntity (offset + ordinal).
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property wrongString = new Property(1, String.class, "wrongString", false, "WRONG_STRING");
        public final static Property rightString = new Property(2, String.class, "rightString", false, "RIGHT_STRING");
        public final static Property position = new Property(3, int.class, "position", false, "POSITION");
        public final static Property jsonString = new Property(4, String.class, "jsonString", false, "JSON_STRING");
        public final static Property suggestedScore = new Property(5, int.class, "suggestedScore", false, "SUGGESTED_SCORE");
        public final static Property pronAccuracy = new Property(6, double.class, "pronAccuracy", false, "PRON_ACCURACY");
        public final static Property pronCompletion = new Property(7, double.class, "pronCompletion", false, "PRON_COMPLETION");
        public final static Property pronFluency = new Property(8, double.class, "pronFluency", false, "PRON_FLUENCY");
    }

    public FollowUpLoadStringBeanDao(DaoConfig config, BeanSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, as in DBProvider.onCreate, the statement fails if the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_UP_LOAD_STRING_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"WRONG_STRING\" TEXT," +
                "\"RIGHT_STRING\" TEXT," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"JSON_STRING\" TEXT," +
                "\"SUGGESTED_SCORE\" INTEGER NOT NULL," +
                "\"PRON_ACCURACY\" REAL NOT NULL," +
                "\"PRON_COMPLETION\" REAL NOT NULL," +
                "\"PRON_FLUENCY\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_UP_LOAD_STRING_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowUpLoadStringBean entity) {
        // The statement is reused across entities, so clearing it first makes every skipped null
        // field go in as SQL NULL. Without this, an entity with a null wrongString bound after one
        // with "abc" would store "abc" again.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 unbound, so an insert gets NULL for the key and SQLite
        // assigns the next row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String wrongString = entity.getWrongString();
        if (wrongString != null) {
            stmt.bindString(2, wrongString);
        }
        String rightString = entity.getRightString();
        if (rightString != null) {
            stmt.bindString(3, rightString);
        }
        // Primitive fields are bound unconditionally, so they are never NULL, which matches their
        // NOT NULL columns.
        stmt.bindLong(4, entity.getPosition());
        String jsonString = entity.getJsonString();
        if (jsonString != null) {
            stmt.bindString(5, jsonString);
        }
        stmt.bindLong(6, entity.getSuggestedScore());
        stmt.bindDouble(7, entity.getPronAccuracy());
        stmt.bindDouble(8, entity.getPronCompletion());
        stmt.bindDouble(9, entity.getPronFluency());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowUpLoadStringBean entity) {
        // Adapts a raw Android statement to the greenDAO wrapper so both overloads share one
        // binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the given column offset; a NULL key comes back as null, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FollowUpLoadStringBean readEntity(Cursor cursor, int offset) {
        FollowUpLoadStringBean entity = new FollowUpLoadStringBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FollowUpLoadStringBean entity, int offset) {
        // Columns are read at offset plus the property ordinal, so a row whose entity columns
        // start later in the cursor, as in joined queries, still maps correctly.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWrongString(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRightString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
        entity.setJsonString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuggestedScore(cursor.getInt(offset + 5));
        entity.setPronAccuracy(cursor.getDouble(offset + 6));
        entity.setPronCompletion(cursor.getDouble(offset + 7));
        entity.setPronFluency(cursor.getDouble(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(FollowUpLoadStringBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the same object can then be updated or deleted by
        // key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowUpLoadStringBean entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(FollowUpLoadStringBean entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
