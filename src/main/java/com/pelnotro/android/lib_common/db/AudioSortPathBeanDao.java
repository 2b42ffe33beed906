/*
 * Maps AudioSortPathBean objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by the Long _id. Properties lists the columns in order, createTable builds the same columns,
 * bindValues writes an entity into a statement, and readEntity reads a cursor row back in the same
 * column order. After an insert, updateKeyAfterInsert stores the new row id on the entity. Each of
 * these methods depends on that shared column order.
 */
package com.pelnotro.android.lib_common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelnotro.android.lib_common.bean.AudioSortPathBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 配音/跟读草稿的分段音频表 AUDIO_SORT_PATH_BEAN 的 DAO（greenDAO 生成代码的形式）
 */
public class AudioSortPathBeanDao extends AbstractDao<AudioSortPathBean, Long> {

    /**
     * The table name; createTable and dropTable write it out again as a literal, so a rename has
     * to change all three.
     */
    public static final String TABLENAME = "AUDIO_SORT_PATH_BEAN";

    /**
     * Properties of entity AudioSortPathBean; greenDAO reads them by reflection. They carry the field
     * names, as the callers' queries name them.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal must match the column's place in createTable and the offset used in
         * readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property position = new Property(1, int.class, "position", false, "POSITION");
        public final static Property audioPath = new Property(2, String.class, "audioPath", false, "AUDIO_PATH");
        public final static Property filePathType = new Property(3, String.class, "filePathType", false, "FILE_PATH_TYPE");
        public final static Property videoPath = new Property(4, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property videoPathType = new Property(5, String.class, "videoPathType", false, "VIDEO_PATH_TYPE");
        public final static Property startTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(7, String.class, "endTime", false, "END_TIME");
        public final static Property startTimes = new Property(8, String.class, "startTimes", false, "START_TIMES");
        public final static Property roleType = new Property(9, int.class, "roleType", false, "ROLE_TYPE");
        public final static Property suggestScore = new Property(10, int.class, "suggestScore", false, "SUGGEST_SCORE");
        /**
         * A float property stored in a REAL column; bindValues widens it to double and readEntity
         * narrows it back with getFloat.
         */
        public final static Property length = new Property(11, float.class, "length", false, "LENGTH");
        public final static Property soloAudioPath = new Property(12, String.class, "soloAudioPath", false, "SOLO_AUDIO_PATH");
    }

    /**
     * BeanSession is passed through to AbstractDao as the session.
     */
    public AudioSortPathBeanDao(DaoConfig config, BeanSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement gains IF NOT EXISTS, so calling it on an existing table
     * does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound gets a new
        // id from SQLite. The int and float columns are NOT NULL, matching the primitive getters
        // bound below without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_SORT_PATH_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"AUDIO_PATH\" TEXT," +
                "\"FILE_PATH_TYPE\" TEXT," +
                "\"VIDEO_PATH\" TEXT," +
                "\"VIDEO_PATH_TYPE\" TEXT," +
                "\"START_TIME\" TEXT," +
                "\"END_TIME\" TEXT," +
                "\"START_TIMES\" TEXT," +
                "\"ROLE_TYPE\" INTEGER NOT NULL," +
                "\"SUGGEST_SCORE\" INTEGER NOT NULL," +
                "\"LENGTH\" REAL NOT NULL," +
                "\"SOLO_AUDIO_PATH\" TEXT);");
    }

    /**
     * With ifExists false, dropping a missing table raises an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_SORT_PATH_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioSortPathBean entity) {
        // Clears any values left from an earlier use of the statement, so each field skipped below
        // as null is bound as SQL NULL rather than keeping an old value.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id is left unbound, so on insert the AUTOINCREMENT column picks the next id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind indexes start at 1, so column ordinal n is bound at n + 1; position is ordinal 1
        // and goes to index 2.
        stmt.bindLong(2, entity.getPosition());
        String audioPath = entity.getAudioPath();
        if (audioPath != null) {
            stmt.bindString(3, audioPath);
        }
        String filePathType = entity.getFilePathType();
        if (filePathType != null) {
            stmt.bindString(4, filePathType);
        }
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(5, videoPath);
        }
        String videoPathType = entity.getVideoPathType();
        if (videoPathType != null) {
            stmt.bindString(6, videoPathType);
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
        String startTimes = entity.getStartTimes();
        if (startTimes != null) {
            stmt.bindString(9, startTimes);
        }
        // The primitive fields are bound every time with no null check, as their columns are NOT
        // NULL.
        stmt.bindLong(10, entity.getRoleType());
        stmt.bindLong(11, entity.getSuggestScore());
        // The float length is widened to double for the REAL column.
        stmt.bindDouble(12, entity.getLength());
        String soloAudioPath = entity.getSoloAudioPath();
        if (soloAudioPath != null) {
            stmt.bindString(13, soloAudioPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioSortPathBean entity) {
        // Wraps the raw Android statement and reuses the DatabaseStatement version, so the binding
        // rules live in one place.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset; a NULL there gives null instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AudioSortPathBean readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        AudioSortPathBean entity = new AudioSortPathBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioSortPathBean entity, int offset) {
        // Columns are read at offset plus their ordinal, so a query whose entity columns start
        // later still maps correctly. Each nullable text column is tested with isNull first, and a
        // NULL gives null instead of a value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL int columns are read directly, with no isNull test.
        entity.setPosition(cursor.getInt(offset + 1));
        entity.setAudioPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePathType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoPathType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartTimes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoleType(cursor.getInt(offset + 9));
        entity.setSuggestScore(cursor.getInt(offset + 10));
        // Read with getFloat, matching the float the entity holds.
        entity.setLength(cursor.getFloat(offset + 11));
        entity.setSoloAudioPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioSortPathBean entity, long rowId) {
        // Writes the row id SQLite assigned back onto the entity, so a later update or delete of
        // the same object finds its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioSortPathBean entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(AudioSortPathBean entity) {
        // Unlike getKey, this reads entity without a null check, so callers pass a non-null
        // entity; true means the entity already has an id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on entities of this table.
        return true;
    }
}
