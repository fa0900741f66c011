/*
 * Gives one session its own view of the four greenDAO tables. The constructor clones each
 * DaoConfig from the master's map, so this session's identity scope stays apart from other
 * sessions. It then builds one DAO per config and registers each DAO under its entity class, so
 * the base session's generic insert and load calls can route to it. The getters return these same
 * DAO instances for the session's whole lifetime.
 */
package com.renvanex.display.und.bean;

import com.renvanex.display.download.DownloadTask;
import com.renvanex.display.report.ReportEvent;
import com.renvanex.display.download.DownloadTaskDao;
import com.renvanex.display.report.ReportEventDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adAppConfig;
    private final DaoConfig folderAppConfig;
    private final DaoConfig downloadTaskConfig;
    private final DaoConfig reportEventConfig;

    private final AdAppDao adAppDao;
    private final FolderAppDao folderAppDao;
    private final DownloadTaskDao downloadTaskDao;
    private final ReportEventDao reportEventDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone must come before initIdentityScope, because initializing the shared config
        // would make every session share one cache. A class missing from DaoMaster's registrations
        // gives null here and fails at clone().
        adAppConfig = daoConfigMap.get(AdAppDao.class).clone();
        adAppConfig.initIdentityScope(type);

        folderAppConfig = daoConfigMap.get(FolderAppDao.class).clone();
        folderAppConfig.initIdentityScope(type);

        downloadTaskConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskConfig.initIdentityScope(type);

        reportEventConfig = daoConfigMap.get(ReportEventDao.class).clone();
        reportEventConfig.initIdentityScope(type);

        adAppDao = new AdAppDao(adAppConfig, this);
        folderAppDao = new FolderAppDao(folderAppConfig, this);
        downloadTaskDao = new DownloadTaskDao(downloadTaskConfig, this);
        reportEventDao = new ReportEventDao(reportEventConfig, this);

        // This entity-to-DAO map is what AbstractDaoSession methods use when they take an entity
        // rather than a DAO.
        registerDao(AdApp.class, adAppDao);
        registerDao(FolderApp.class, folderAppDao);
        registerDao(DownloadTask.class, downloadTaskDao);
        registerDao(ReportEvent.class, reportEventDao);
    }
    
    public AdAppDao getAdAppDao() {
        return adAppDao;
    }

    public FolderAppDao getFolderAppDao() {
        return folderAppDao;
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public ReportEventDao getReportEventDao() {
        return reportEventDao;
    }

}
