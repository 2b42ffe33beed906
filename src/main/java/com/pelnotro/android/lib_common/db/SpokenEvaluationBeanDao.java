/*
 * Maps SpokenEvaluationBean objects to the seventeen-column SPOKEN_EVALUATION_BEAN table. The row
 * key is the auto-increment _id, read and written through get_id and set_id, while a separate NOT
 * NULL integer column ID holds the bean's id field. bindValues binds the columns in Properties
 * order at positions 1 to 17, and readEntity reads them back at offsets 0 to 16. After an insert,
 * the new row id is copied into _id. Int fields map to NOT NULL INTEGER columns and String fields
 * map to nullable TEXT, so score, accuracy and fluency are kept as text.
 */
package com.pelnotro.android.lib_common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelnotro.android.lib_common.bean.SpokenEvaluationBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 口语评测表 SPOKEN_EVALUATION_BEAN 的 DAO（greenDAO 生成代码的形式）
 */
public class SpokenEvaluationBeanDao extends AbstractDao<SpokenEvaluationBean, Long> {

    public static final String TABLENAME = "SPOKEN_EVALUATION_BEAN";

    /**
     * Properties of entity SpokenEvaluationBean; greenDAO reads them by reflection.
     */
    public static class Properties {
        /**
         * _id is the primary key. id at ordinal 1 is an ordinary integer column with no unique
         * constraint, so two rows may share the same id value.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property id = new Property(1, int.class, "id", false, "ID");
        public final static Property position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property audioPartUrl = new Property(3, String.class, "audioPartUrl", false, "AUDIO_PART_URL");
        public final static Property audioLocalPath = new Property(4, String.class, "audioLocalPath", false, "AUDIO_LOCAL_PATH");
        public final static Property complete = new Property(5, String.class, "complete", false, "COMPLETE");
        public final static Property analysis_json = new Property(6, String.class, "analysis_json", false, "ANALYSIS_JSON");
        public final static Property wordsList = new Property(7, String.class, "wordsList", false, "WORDS_LIST");
        public final static Property deleteStatus = new Property(8, int.class, "deleteStatus", false, "DELETE_STATUS");
        public final static Property isread = new Property(9, int.class, "isread", false, "ISREAD");
        public final static Property chapterId = new Property(10, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property score = new Property(11, String.class, "score", false, "SCORE");
        public final static Property content = new Property(12, String.class, "content", false, "CONTENT");
        public final static Property chapterDubPartId = new Property(13, int.class, "chapterDubPartId", false, "CHAPTER_DUB_PART_ID");
        public final static Property accuracy = new Property(14, String.class, "accuracy", false, "ACCURACY");
        public final static Property fluency = new Property(15, String.class, "fluency", false, "FLUENCY");
        /**
         * The last ordinal, 16, matches bind position 17 and cursor offset 16. A new column takes
         * ordinal 17 and must also appear in createTable, bindValues and readEntity.
         */
        public final static Property chapterVideoId = new Property(16, int.class, "chapterVideoId", false, "CHAPTER_VIDEO_ID");
    }

    public SpokenEvaluationBeanDao(DaoConfig config, BeanSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added and an existing table is kept; with false,
        // CREATE fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPOKEN_EVALUATION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"ID\" INTEGER NOT NULL," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"AUDIO_PART_URL\" TEXT," +
                "\"AUDIO_LOCAL_PATH\" TEXT," +
                "\"COMPLETE\" TEXT," +
                "\"ANALYSIS_JSON\" TEXT," +
                "\"WORDS_LIST\" TEXT," +
                "\"DELETE_STATUS\" INTEGER NOT NULL," +
                "\"ISREAD\" INTEGER NOT NULL," +
                "\"CHAPTER_ID\" INTEGER NOT NULL," +
                "\"SCORE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"CHAPTER_DUB_PART_ID\" INTEGER NOT NULL," +
                "\"ACCURACY\" TEXT," +
                "\"FLUENCY\" TEXT," +
                "\"CHAPTER_VIDEO_ID\" INTEGER NOT NULL);");
    }

    /**
     * When ifExists is true, as DBProvider.onUpgrade passes, the drop succeeds even if the table
     * is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPOKEN_EVALUATION_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpokenEvaluationBean entity) {
        // Clears the values left by the previous entity bound to this reused statement, so each
        // string field skipped for being null ends up as SQL NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id leaves position 1 as NULL, so an insert lets SQLite pick the key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // The non-key id is an int and is always bound, so the ID column never receives NULL.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getPosition());
        String audioPartUrl = entity.getAudioPartUrl();
        if (audioPartUrl != null) {
            stmt.bindString(4, audioPartUrl);
        }
        String audioLocalPath = entity.getAudioLocalPath();
        if (audioLocalPath != null) {
            stmt.bindString(5, audioLocalPath);
        }
        String complete = entity.getComplete();
        if (complete != null) {
            stmt.bindString(6, complete);
        }
        String analysis_json = entity.getAnalysis_json();
        if (analysis_json != null) {
            stmt.bindString(7, analysis_json);
        }
        String wordsList = entity.getWordsList();
        if (wordsList != null) {
            stmt.bindString(8, wordsList);
        }
        // deleteStatus, isread and chapterId are ints bound at positions 9 to 11 without null
        // checks, which matches their NOT NULL columns.
        stmt.bindLong(9, entity.getDeleteStatus());
        stmt.bindLong(10, entity.getIsread());
        stmt.bindLong(11, entity.getChapterId());
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(12, score);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
        stmt.bindLong(14, entity.getChapterDubPartId());
        String accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindString(15, accuracy);
        }
        String fluency = entity.getFluency();
        if (fluency != null) {
            stmt.bindString(16, fluency);
        }
        // This is the last parameter, position 17, matching ordinal 16 of chapterVideoId.
        stmt.bindLong(17, entity.getChapterVideoId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpokenEvaluationBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SpokenEvaluationBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the three-argument readEntity, so both paths
        // share one column mapping.
        SpokenEvaluationBean entity = new SpokenEvaluationBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SpokenEvaluationBean entity, int offset) {
        // Among the numeric columns, only _id is null-checked; the int columns are NOT NULL, so
        // getInt reads them directly.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        // Each nullable text column is checked with isNull first, so SQL NULL maps to a Java null
        // and not to an empty string.
        entity.setAudioPartUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setComplete(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAnalysis_json(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWordsList(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeleteStatus(cursor.getInt(offset + 8));
        entity.setIsread(cursor.getInt(offset + 9));
        entity.setChapterId(cursor.getInt(offset + 10));
        entity.setScore(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapterDubPartId(cursor.getInt(offset + 13));
        entity.setAccuracy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFluency(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChapterVideoId(cursor.getInt(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(SpokenEvaluationBean entity, long rowId) {
        // Sets the row key _id, not the id field, to the new row id.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SpokenEvaluationBean entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(SpokenEvaluationBean entity) {
        // Checks the row key _id, so the entity must not be null here.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
