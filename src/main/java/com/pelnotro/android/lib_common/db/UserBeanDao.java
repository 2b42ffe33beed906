/*
 * Maps UserBean objects to the USER_BEAN table, which has the auto-increment key _id and thirty
 * further columns: one NOT NULL integer, GRADUATION, and twenty-nine nullable TEXT columns. The
 * Properties ordinals 0 to 30 fix the order. bindValues binds the field with ordinal k at
 * statement position k + 1, and readEntity reads it from cursor column offset + k. After an
 * insert, the assigned row id is written back to the entity's id, which getKey and hasKey then
 * report.
 */
package com.pelnotro.android.lib_common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelnotro.android.lib_common.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 用户信息表 USER_BEAN 的 DAO（greenDAO 生成代码的形式）
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean; greenDAO reads them by reflection.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: the Java field is id but the column is _id. greenDAO builds its
         * insert and select column lists in ordinal order, so bindValues and readEntity must
         * follow these ordinals.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property GradeId = new Property(2, String.class, "gradeId", false, "GRADE_ID");
        /**
         * Graduation is the only primitive int property; every field after the Long key other than
         * this one is a String, so its column is nullable TEXT.
         */
        public final static Property Graduation = new Property(3, int.class, "graduation", false, "GRADUATION");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property RealName = new Property(6, String.class, "realName", false, "REAL_NAME");
        public final static Property Username = new Property(7, String.class, "username", false, "USERNAME");
        public final static Property HeadImg = new Property(8, String.class, "headImg", false, "HEAD_IMG");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        /**
         * age is a String property, so it is stored and read as TEXT with no numeric conversion.
         */
        public final static Property Age = new Property(10, String.class, "age", false, "AGE");
        public final static Property Gender = new Property(11, String.class, "gender", false, "GENDER");
        public final static Property Level = new Property(12, String.class, "level", false, "LEVEL");
        public final static Property Status = new Property(13, String.class, "status", false, "STATUS");
        public final static Property Platform = new Property(14, String.class, "platform", false, "PLATFORM");
        public final static Property Password = new Property(15, String.class, "password", false, "PASSWORD");
        /**
         * coinBalance is also stored as TEXT, so the database does no arithmetic or range check on
         * it.
         */
        public final static Property CoinBalance = new Property(16, String.class, "coinBalance", false, "COIN_BALANCE");
        /**
         * openId and qqOpenId are separate nullable columns at ordinals 17 and 18.
         */
        public final static Property OpenId = new Property(17, String.class, "openId", false, "OPEN_ID");
        public final static Property QqOpenId = new Property(18, String.class, "qqOpenId", false, "QQ_OPEN_ID");
        public final static Property ActiveStatus = new Property(19, String.class, "activeStatus", false, "ACTIVE_STATUS");
        public final static Property LoginIp = new Property(20, String.class, "loginIp", false, "LOGIN_IP");
        public final static Property Provinces = new Property(21, String.class, "provinces", false, "PROVINCES");
        public final static Property City = new Property(22, String.class, "city", false, "CITY");
        public final static Property County = new Property(23, String.class, "county", false, "COUNTY");
        public final static Property Address = new Property(24, String.class, "address", false, "ADDRESS");
        public final static Property RegisterGradeId = new Property(25, String.class, "registerGradeId", false, "REGISTER_GRADE_ID");
        public final static Property SchoolName = new Property(26, String.class, "schoolName", false, "SCHOOL_NAME");
        /**
         * Both eyecare times and maxTime are strings; this DAO stores them as given and does not
         * parse them.
         */
        public final static Property EyecareStartTime = new Property(27, String.class, "eyecareStartTime", false, "EYECARE_START_TIME");
        public final static Property EyecareEndTime = new Property(28, String.class, "eyecareEndTime", false, "EYECARE_END_TIME");
        public final static Property MaxTime = new Property(29, String.class, "maxTime", false, "MAX_TIME");
        /**
         * Ordinal 30 is the last, bound at position 31 and read at offset + 30.
         */
        public final static Property ChapterGradeId = new Property(30, String.class, "chapterGradeId", false, "CHAPTER_GRADE_ID");
    }

    public UserBeanDao(DaoConfig config, BeanSession daoSession) {
        // Receives a config cloned for its session by BeanSession.config, so its identity cache
        // belongs to that session.
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists chooses between keeping an existing table and failing on it;
        // DBProvider.onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"TOKEN\" TEXT," +
                "\"GRADE_ID\" TEXT," +
                "\"GRADUATION\" INTEGER NOT NULL," +
                "\"MOBILE\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"REAL_NAME\" TEXT," +
                "\"USERNAME\" TEXT," +
                "\"HEAD_IMG\" TEXT," +
                "\"BIRTHDAY\" TEXT," +
                "\"AGE\" TEXT," +
                "\"GENDER\" TEXT," +
                "\"LEVEL\" TEXT," +
                "\"STATUS\" TEXT," +
                "\"PLATFORM\" TEXT," +
                "\"PASSWORD\" TEXT," +
                "\"COIN_BALANCE\" TEXT," +
                "\"OPEN_ID\" TEXT," +
                "\"QQ_OPEN_ID\" TEXT," +
                "\"ACTIVE_STATUS\" TEXT," +
                "\"LOGIN_IP\" TEXT," +
                "\"PROVINCES\" TEXT," +
                "\"CITY\" TEXT," +
                "\"COUNTY\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"REGISTER_GRADE_ID\" TEXT," +
                "\"SCHOOL_NAME\" TEXT," +
                "\"EYECARE_START_TIME\" TEXT," +
                "\"EYECARE_END_TIME\" TEXT," +
                "\"MAX_TIME\" TEXT," +
                "\"CHAPTER_GRADE_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, as DBProvider.onUpgrade passes, the drop does nothing if the
        // table is absent; when it is false, the drop fails in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // Clears the values left on this reused statement by the previous entity. With twenty-nine
        // nullable text columns, skipping this would let a null realName, for example, store the
        // prior user's realName.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so an insert lets SQLite assign the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
        String gradeId = entity.getGradeId();
        if (gradeId != null) {
            stmt.bindString(3, gradeId);
        }
        // graduation is a primitive int and is always bound, matching its NOT NULL column.
        stmt.bindLong(4, entity.getGraduation());
        // From here on, each string is bound only when non-null, at its ordinal plus one; for
        // example, mobile with ordinal 4 goes to position 5.
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(7, realName);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(9, headImg);
        }
        String birthday = entity.getBirthday();
        // birthday is bound as the string it is, and no date format is checked here.
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(11, age);
        }
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(12, gender);
        }
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(13, level);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(14, status);
        }
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(15, platform);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(16, password);
        }
        String coinBalance = entity.getCoinBalance();
        if (coinBalance != null) {
            stmt.bindString(17, coinBalance);
        }
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(18, openId);
        }
        String qqOpenId = entity.getQqOpenId();
        if (qqOpenId != null) {
            stmt.bindString(19, qqOpenId);
        }
        String activeStatus = entity.getActiveStatus();
        if (activeStatus != null) {
            stmt.bindString(20, activeStatus);
        }
        String loginIp = entity.getLoginIp();
        if (loginIp != null) {
            stmt.bindString(21, loginIp);
        }
        // provinces (ordinal 21) goes to position 22, and city, county and address follow at 23 to
        // 25.
        String provinces = entity.getProvinces();
        if (provinces != null) {
            stmt.bindString(22, provinces);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(23, city);
        }
        String county = entity.getCounty();
        if (county != null) {
            stmt.bindString(24, county);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(25, address);
        }
        String registerGradeId = entity.getRegisterGradeId();
        if (registerGradeId != null) {
            stmt.bindString(26, registerGradeId);
        }
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(27, schoolName);
        }
        // The eyecare start and end times bind at 28 and 29 and maxTime at 30, each only when
        // non-null.
        String eyecareStartTime = entity.getEyecareStartTime();
        if (eyecareStartTime != null) {
            stmt.bindString(28, eyecareStartTime);
        }
        String eyecareEndTime = entity.getEyecareEndTime();
        if (eyecareEndTime != null) {
            stmt.bindString(29, eyecareEndTime);
        }
        String maxTime = entity.getMaxTime();
        if (maxTime != null) {
            stmt.bindString(30, maxTime);
        }
        // chapterGradeId, with ordinal 30, takes the last position, 31.
        String chapterGradeId = entity.getChapterGradeId();
        if (chapterGradeId != null) {
            stmt.bindString(31, chapterGradeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        // Wraps the Android statement so this overload reuses the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset; a NULL gives null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Fills a new bean through the three-argument readEntity so both share one mapping.
        UserBean entity = new UserBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // The column for ordinal k is read at offset + k; offset is nonzero when the entity's
        // columns follow others in the cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGradeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // GRADUATION is NOT NULL, so getInt is used without an isNull check. Every TEXT column is
        // checked, so SQL NULL becomes a Java null, not an empty string.
        entity.setGraduation(cursor.getInt(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRealName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeadImg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAge(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGender(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLevel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlatform(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPassword(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCoinBalance(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOpenId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQqOpenId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setActiveStatus(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLoginIp(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // The location columns at offset + 21 to offset + 24 map back to provinces, city, county
        // and address.
        entity.setProvinces(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCity(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCounty(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAddress(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRegisterGradeId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSchoolName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setEyecareStartTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setEyecareEndTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMaxTime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // Offset + 30 is the last column, matching ordinal 30 and bind position 31.
        entity.setChapterGradeId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // Writes the assigned row id back to id so the entity can then be updated or deleted by
        // key; for example, inserting into an empty new table gives id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBean entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // Unlike getKey, this needs a non-null entity; it is true once the entity has been
        // inserted or loaded with its key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
