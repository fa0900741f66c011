package com.renvanex.display.und.manager;

import android.content.Context;

import com.renvanex.display.und.bean.DaoMaster;
import com.renvanex.display.und.bean.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 联盟SDK的数据库：一个库四张表（应用广告、文件夹应用、下载任务、待发事件），按实体类型找到对应的 Dao。
 */
public class DBManager {
    private static final String DB_NAME = "union.db";

    private static DBManager instance;

    private final DaoSession daoSession;

    private DBManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 插入（已有同一主键时替换），新行的 id 写回实体
     *
     * @return 行 id
     */
    public long insertOrReplace(Object entity) {
        return daoSession.insertOrReplace(entity);
    }

    public void update(Object entity) {
        daoSession.update(entity);
    }

    public void delete(Object entity) {
        daoSession.delete(entity);
    }

    public <T> QueryBuilder<T> queryBuilder(Class<T> entityClass) {
        return daoSession.queryBuilder(entityClass);
    }
}
