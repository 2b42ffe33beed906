/*
 * Builds one database session holding a DAO for each of six tables, each DAO bound to its own copy
 * of the shared per-DAO configuration. DatabaseSchema.newSession constructs it with the master's
 * database and config map, and callers then reach a table through the getters below, several of
 * which return the same DAO under two names. Each DAO receives this session. registerDao ties
 * every entity class to its DAO so the session's entity-based methods can find it.
 */
package com.pelnotro.android.lib_common.db;

import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;
import com.pelnotro.android.lib_common.bean.PopBean;
import com.pelnotro.android.lib_common.bean.SearchHistoryBean;
import com.pelnotro.android.lib_common.bean.SpokenEvaluationBean;
import com.pelnotro.android.lib_common.bean.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 数据库会话（greenDAO 的 DaoSession），持有各表的 DAO
 */
public class BeanSession extends AbstractDaoSession {
    /**
     * Final and set once in the constructor, so a session keeps the same DAO instances, and with
     * them the same identity caches, for its whole life.
     */
    private final UserBeanDao userBeanDao;
    private final PopBeanDao popBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final AudioSortPathBeanDao audioSortPathBeanDao;
    private final FollowUpLoadStringBeanDao followUpLoadStringBeanDao;
    private final SpokenEvaluationBeanDao spokenEvaluationBeanDao;

    public BeanSession(Database db, IdentityScopeType type,
                       Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userBeanDao = new UserBeanDao(config(daoConfigMap, UserBeanDao.class, type), this);
        popBeanDao = new PopBeanDao(config(daoConfigMap, PopBeanDao.class, type), this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(config(daoConfigMap, SearchHistoryBeanDao.class, type), this);
        // Registration maps the entity class to its DAO, which lets the session's entity-class
        // based methods, such as insert(entity), look up the DAO for that class.
        registerDao(UserBean.class, userBeanDao);
        registerDao(PopBean.class, popBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        audioSortPathBeanDao = new AudioSortPathBeanDao(config(daoConfigMap, AudioSortPathBeanDao.class, type), this);
        followUpLoadStringBeanDao = new FollowUpLoadStringBeanDao(config(daoConfigMap, FollowUpLoadStringBeanDao.class, type), this);
        registerDao(AudioSortPathBean.class, audioSortPathBeanDao);
        registerDao(FollowUpLoadStringBean.class, followUpLoadStringBeanDao);
        spokenEvaluationBeanDao = new SpokenEvaluationBeanDao(config(daoConfigMap, SpokenEvaluationBeanDao.class, type), this);
        registerDao(SpokenEvaluationBean.class, spokenEvaluationBeanDao);
    }

    /**
     * Takes the master's config for one DAO class and clones it, so the identity scope started
     * here belongs to this session alone and other sessions from the same master keep separate
     * caches. The DAO class must be present in the map, which DatabaseSchema's constructor fills;
     * otherwise map.get returns null and clone throws.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public PopBeanDao getPopBeanDao() {
        return popBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    /**
     * Returns the same instance as dubDao().
     */
    public AudioSortPathBeanDao getAudioSortPathDao() {
        return audioSortPathBeanDao;
    }

    public SpokenEvaluationBeanDao getSpokenEvaluationBeanDao() {
        return spokenEvaluationBeanDao;
    }

    /**
     * The settings' "clear cache" names for the stored tables: the dub's recorded parts,
     */
    public AudioSortPathBeanDao dubDao() {
        return audioSortPathBeanDao;
    }

    /**
     * the follow-reading recordings waiting for upload,
     */
    public FollowUpLoadStringBeanDao recordDao() {
        return followUpLoadStringBeanDao;
    }

    /**
     * and the search history.
     */
    public SearchHistoryBeanDao cacheDao() {
        return searchHistoryBeanDao;
    }
}
