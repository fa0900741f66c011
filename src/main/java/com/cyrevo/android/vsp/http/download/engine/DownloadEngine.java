/*
 * Keeps a single engine per process that tracks download tasks in memory, stores their records
 * through DownloadDatabase, and runs each task on one of two thread pools. init must run first: it
 * sets up the main-thread handler, database, pools, whitelist and maps, and then restoreTasks
 * reloads saved records. Those records are restarted or registered again. startDownload validates
 * a request and checks space and network, then either submits the task or registers it paused.
 * Pause, resume and cancel calls find tasks by a key derived from the URL. Every status change
 * goes through onUpdateStatus, which posts a copy to the main thread and removes tasks whose
 * status is 103 or 105.
 */
package com.cyrevo.android.vsp.http.download.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrevo.android.vsp.http.download.DownloadManager2;
import com.cyrevo.android.vsp.http.download.NetWorkManager;
import com.cyrevo.android.vsp.http.download.db.DownloadDatabase;
import com.cyrevo.android.vsp.http.download.model.DownloadInfo;
import com.cyrevo.android.vsp.http.download.util.ChannelUtils;
import com.cyrevo.android.vsp.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadEngine implements DownloadTask2.Callback{
	private static final String TAG = DownloadEngine.class.getSimpleName();

	/**
	 * Runs tasks whose getPriority() is 1, with the threadPoolSize given to init; normalPool is
	 * fixed at five threads.
	 */
	private ExecutorService highPriorityPool;
	private ExecutorService normalPool;
	private DownloadDatabase db;
	private Handler mainHandler;
	/**
	 * Registered tasks, keyed by toTaskKey(url); null until init runs, which is why the lookups
	 * below check for null.
	 */
	private Map<String, DownloadTask2> tasks;
	private Map<String, DownloadTask2> completedTasks;
	private TaskComparator taskComparator;
	private static DownloadEngine INSTANCE = new DownloadEngine();
	private List<String> whiteList = null;
	/**
	 * Set near the start of init, so a second call returns at once and its arguments are ignored.
	 */
	private boolean mInitialized = false;
	
	private DownloadEngine(){}
	/**
	 * 获取单例
	 * @return
	 */
	public static DownloadEngine getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Order matters: the cache directory is created before db.init uses it, and the maps must
	 * exist before restoreTasks calls addTask and startDownload. Each pool is only created while
	 * it is still null.
	 */
	public void init(Context context,int threadPoolSize,List<String> preWhiteList, String cacheDir, boolean replacedb){
		if(mInitialized){
			Logger.debug(TAG, "DownloadEngine is init");
			return;
		}

		taskComparator=new TaskComparator();
		mInitialized = true;
		Looper looper=context.getMainLooper();
		
		this.mainHandler=new Handler(looper);
		Logger.debug(TAG, "init db");

		db = DownloadDatabase.getInstance();
		File dir = new File(cacheDir);
		if(!dir.exists()){
			//目录不存在,自动遍历 创建
			dir.mkdirs();
		}

		db.init(context, cacheDir, replacedb);
		
		//创建线程池
		if(highPriorityPool==null){
			highPriorityPool = Executors.newFixedThreadPool(threadPoolSize);
		}

		if (normalPool == null) {
			normalPool = Executors.newFixedThreadPool(5);
		}

		//初始化白名单变量
		if(preWhiteList==null){
			whiteList = new ArrayList<String>();
			whiteList.add("http://");
		}else{
			whiteList = preWhiteList;
		}
		//初始化存放任务的map
		tasks = new HashMap<String, DownloadTask2>();
		completedTasks = new HashMap<String, DownloadTask2>();
		
		//初始化任务
		restoreTasks();
	}
	
	/**
	 * 获取任务，并恢复
	 */
	private void restoreTasks(){
		List<DownloadInfo> infos = getAllTaskInfos();
		
		
		if(infos == null || infos.isEmpty()){
			return;
		}
		
		// Records are sorted with DownloadInfo's own ordering, so restarts and status posts happen
		// in that order.
		Collections.sort(infos);
		for(DownloadInfo info : infos) {					
			DownloadEntry entry = info.getEntry();
			
			int status = entry.getStatus();

			// Statuses 100, 101, 106 and 107 go through startDownload; isTaskExists cannot reject
			// them here because the map was just created empty, and a failing check is posted
			// rather than thrown.
			if ((status == 101)||(status == 100)||(status == 106)||(status == 107)) {
				//这些状态的任务重新开始下载
				startDownload(info);
			} else if(status == 103) {
				// A 103 record is kept only if the final file saveDir/fileName exists, otherwise
				// removeTask deletes it; posting the 103 entry then makes onUpdateStatus call
				// removeTask, so the task leaves the map and database right after being added.
				File file = new File(info.getSaveDir(), info.getFileName());
				if(file.exists()) {
					DownloadTask2 task = new FileDownloadTask(info, db, this);
					addTask(info.getUrl(), task);
					onUpdateStatus(entry.copy());
					continue;
				}else{
					removeTask(info.getUrl());
				}
			} else {
				//其余状态的任务从数据库中恢复
				addTask(info.getUrl(), new FileDownloadTask(info, db, this));
				onUpdateStatus(entry.copy());
			}
		}
		
	}


	/**
	 * 移除任务缓存列表中的记录
	 * @param downloadUrl
	 */
	public synchronized void removeTask(String downloadUrl) {
		// Also deletes the database record, so the next init does not restore this task.
		String id = toTaskKey(downloadUrl);
		if (tasks != null && tasks.containsKey(id)) {
			tasks.remove(id);
		}
		if (db != null){
			db.delete(downloadUrl);
		}
	}
	
	/**
	 * The key is the decimal hashCode of the URL, e.g. "a" gives "97"; a null URL maps to the
	 * empty string.
	 */
	private static String toTaskKey(String url){
		return url != null ? String.valueOf(url.hashCode()) : ""; 
	}

	/**
	 * 获取任务
	 * @param downloadUrl
	 * @return
	 */
	public synchronized DownloadTask2 getTask(String downloadUrl){
		String id = toTaskKey(downloadUrl);
		if(tasks!=null && tasks.containsKey(id)){
			return tasks.get(id);
		}
		return null;
	}

	/**
	 * 将任务信息保存到数据库
	 * @param task
	 */
	public void saveTaskRecord(DownloadTask2 task){
		if(task != null && task.getInfo() != null) {
			// Writes the task's current info, including the status pauseTask sets on the info
			// entry, to its database row.
			db.update(task.getInfo());
		}
	}
	
	/**
	 * 从数据库中，获取所有任务
	 * @return
	 */
	public List<DownloadInfo> getAllTaskInfos(){
		return db.getAllInfos();
	}

	/**
	 * 在主线程通知状态更新，任务结束时移除任务
	 */
	@Override
	public void onUpdateStatus(DownloadEntry entry){
		if (entry!=null){
			Logger.debug(TAG, "post onUpdateDownloadStatus:" + entry.toString());
			int status = entry.getStatus();

			// Falls back to the process main looper when init has not set the handler.
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			// A copy is posted, so the main-thread runnable sees the status as of this call even
			// if the task changes its entry later.
			mainHandler.post(new DownloadManager2.TaskRunnable(entry.copy()));

			//移除任务
			if (status == 105 || status == 103) {
				removeTask(entry.getUrl());
			}

		}
	}

	/**
	 * Returns -1 when the task or its info is null, so TaskComparator treats such tasks as the
	 * smallest.
	 */
	private long getCompletedBytes(DownloadTask2 task) {
		long size = -1;
		if(task != null) {
			DownloadInfo info = task.getInfo();
			if(info != null) {
				size = info.getCompletedBytes();
			}
		}
		return size;
	}

	/**
	 * Same -1 fallback as getCompletedBytes; this is the primary sort key.
	 */
	private long getFileLength(DownloadTask2 task) {
		long size = -1;
		if(task != null) {
			DownloadInfo info = task.getInfo();
			if(info != null) {
				size = info.getFileLength();
			}
		}
		return size;
	}

	/**
	 * 检查存储是否可写，空间是否足够
	 * @param file
	 * @param size
	 * @return
	 * @throws DownloadException
	 */
	private boolean checkSpace(File file, long size) throws DownloadException {
		String path = file.getPath();
		if (ChannelUtils.isWritable(path)) {
			//需要预留文件大小1.2倍的空间
			if (size * 1.2 < ChannelUtils.getAvailableSize(path)) {
				return true;
			}
			// Codes 208 and 209 are caught in startDownload and end up on the posted error entry.
			throw new DownloadException(208, "storage space not enough");
		}
		Logger.error(TAG, "downloadEngine checkSpace can't write");
		throw new DownloadException(209, "storage can not write");
	}

	/**
	 * 检查网络状态，不能下载时返回错误
	 * @param info
	 * @return
	 */
	private DownloadException checkNetwork(DownloadInfo info) {
		// Types 0 and 7 block every task. Types 3, 4 and 5 block only tasks whose info does not
		// allow mobile network. Any other type returns null, meaning the download may start.
		int type = NetWorkManager.getInstance().getNetworkType();
		DownloadException err = null;
		switch (type) {
			case 0:
			case 7:
				err = new DownloadException(210, "network disconnect");
				break;
			case 3:
			case 4:
			case 5:
				//移动网络下，只有允许的任务才能下载
				if (info == null || !info.isMobileNetworkAllowed()) {
					err = new DownloadException(211, "network is mobile network,can not download");
				}
				break;
			default:
				break;
		}
		return err;
	}

	/**
	 * 添加任务，缓存
	 * @param downloadUrl
	 * @param task
	 */
	private synchronized void addTask(String downloadUrl, DownloadTask2 task) {
		// The database row is ensured even when the key is already mapped, so a duplicate call
		// still inserts a missing record but never replaces the mapped task.
		String id = toTaskKey(downloadUrl);
		ensureInDb(task.getInfo());
		if (tasks != null && !tasks.containsKey(id)) {
			// Reads the stored row back to copy its database id onto the task's info; this relies
			// on ensureInDb having inserted it.
			DownloadInfo dinfo = db.getInfo(task.getInfo().getUrl());
			Logger.debug(TAG, "add task id: " + dinfo.getId());
			
			task.getInfo().setId(dinfo.getId());
			
			tasks.put(toTaskKey(downloadUrl), task);
		}
	}

	private void ensureInDb(DownloadInfo info) {
		boolean exists = db.contains(info.getUrl());
		if(!exists) {
			db.insert(info);
		}
	}
	/**
	 * 使用线程池开启任务
	 * @param info
	 */
	public void startDownload(DownloadInfo info){
		// Error entries carry status 108; the do/while(false) lets each failed check break out to
		// the single report at the end.
		DownloadEntry entry=new DownloadEntry();
		DownloadException err=null;
		entry.setStatus(108);
		do {

			if (info==null){
				entry.setUrl("");
				err=new DownloadException(200,"download info is null");
				break;
			}
			String downloadUrl = info.getUrl();
			if (TextUtils.isEmpty(downloadUrl)||TextUtils.isEmpty(info.getFileName())){
				err=new DownloadException(200,"url or filename is empty");
				break;
			}
			entry.setUrl(downloadUrl);

			//检查url合法性
			if(!isLegalUrl(downloadUrl)) {
				err = new DownloadException(201,"url is not legal");
				break;
			}
			
			//添加新任务
			if(isTaskExists(downloadUrl)){
				err=new DownloadException(207, "download tesk is exists");
				break;
			}

			// Stays 0 when the info has no entry, so checkSpace only needs some free space. Otherwise
			// only the part not yet downloaded must fit.
			long totalSize = 0;
			DownloadEntry infoEntry = info.getEntry();
			if (infoEntry != null) {
				totalSize = infoEntry.getTotalLength() - infoEntry.getDownloadedLength();
			}
			File saveDir = info.getSaveDir();
			try {
				if (saveDir == null) {
					throw new DownloadException(200, "save file path is null");
				}
				checkSpace(saveDir, totalSize);

				DownloadTask2 task = new FileDownloadTask(info, db, this);
				
				//启动任务
				entry=new DownloadEntry();
				// Status 112 is posted before the network check, so listeners see it whether the
				// task then runs or is registered paused.
				entry.setStatus(112);
				entry.setUrl(downloadUrl);
				onUpdateStatus(entry);

				if (checkNetwork(info) == null){
					task.resume();
					//添加任务到缓存列表
					addTask(downloadUrl, task);

					entry = info.getEntry();
					onUpdateStatus(entry.copy());
					// setRunning(true) comes before the task is handed to a pool; resumeTask
					// checks this flag before submitting a task.
					task.setRunning(true);
					
					// Priority 1 goes to highPriorityPool and every other value to normalPool;
					// either way the method returns without posting an error.
					if (task.getPriority()==1){
						if (highPriorityPool != null) {
							highPriorityPool.execute(task);
						}
						return;
					}
					if (normalPool != null) {
						normalPool.execute(task);
					}
					return;
				}

				//网络不可用时，任务以暂停状态加入
				task.pause();
				entry = info.getEntry();
				entry.setStatus(106);
				addTask(downloadUrl, task);
				onUpdateStatus(entry.copy());
				return;
			} catch (DownloadException e) {
				err = e;
			}
			
		} while (false);

		// Reached only on failure: err holds the validation error, or the DownloadException from
		// checkSpace or the null save directory check.
		entry.setException(err);
		
		onUpdateStatus(entry);
	}



	/**
	 * 判断是否被缓存中
	 * @param url
	 * @return
	 */
	public synchronized boolean isTaskExists(String url){
		String id= toTaskKey(url);
		return tasks!=null && tasks.containsKey(id);
	}

	private boolean isLegalUrl(String downloadUrl) {
		Pattern p = Pattern.compile("[a-zA-z]+://[^\\s]*");  
        Matcher m = p.matcher(downloadUrl);  
        return m.find() && !isInWhiteList(downloadUrl);
	}

	private boolean isInWhiteList(String downloadUrl) {
		boolean isIn = false;

		for (String str : whiteList) {
			if(str.equals(downloadUrl)) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}


    private void resumeTask(String downloadUrl) {
        DownloadTask2 task = getTask(downloadUrl);
        // Only paused tasks are touched, and a task already marked running is not submitted again,
        // so one task is not queued twice.
        if (task != null && task.isPaused()){
            Logger.debug(TAG, "task status:"+task.getEntry().getStatus());
            Logger.debug(TAG, "autoResumeDownloadTask:" + downloadUrl);
            task.resume();
            onUpdateStatus(task.getEntry().copy());

            Logger.debug(TAG, "autoResumeDownloadTask:isRuning" + task.isRunning());
            if (!task.isRunning()){
                task.setRunning(true);
                if (task.getPriority()==1){
                    highPriorityPool.execute(task);
                }else {
                    normalPool.execute(task);
                }
            }
        }
    }
    
    /**
     * 暂停某个文件夹下的下载任务
     */
    public synchronized void pauseTasksByDir(String dir) {
    	// Matches by string prefix of the save directory path, so dir "/a/b" also matches "/a/bc".
    	if(tasks == null || tasks.isEmpty()) {
			return;
		}
		
    	Logger.debug(TAG, "autoPauseDownloadTasks" + tasks.size());
    	  			
    	// pauseTask posts only status 106, which onUpdateStatus does not remove, so the map is not
    	// modified while it is iterated here.
    	Collection<DownloadTask2> downTasks = tasks.values();
    	for(DownloadTask2 task : downTasks) {
    		if(task.getInfo().getSaveDir().getPath().startsWith(dir)) {
    			pauseTask(task.getInfo().getUrl());
    		}
    	}
    }
    /**
     * 暂停任务
     */
    public synchronized long pauseAllTasks(){
    	if(tasks == null || tasks.isEmpty()) {
			return 0;
		}
    	// Sums the bytes left to download as total minus downloaded per task; skipped tasks add 0.
    	// For example, tasks at 100/40 and 50/50 return 60.
    	long total = 0;
    	Logger.debug(TAG, "autoPauseDownloadTasks" + tasks.size());
    	  			
    	Collection<DownloadTask2> downTasks = tasks.values();
    	for(DownloadTask2 task : downTasks) {
			total += pauseTask(task.getInfo().getUrl());
    	}
    	return total;
    }

	private long pauseTask(String downloadUrl) {
		long remain = 0;
		DownloadTask2 task = getTask(downloadUrl);
        if (task!=null){
        	// Tasks allowed on mobile network and tasks already paused are left alone and count as
        	// 0 bytes.
        	if(task.getInfo().isMobileNetworkAllowed() || task.isPaused()){
        		return remain;
        	}
        	//暂停任务，状态变化
        	if (task.isDownloading()) {
        		task.pause();

        		DownloadEntry entry = task.getEntry();

        		entry.setStatus(106);
        		// The status is set on both the task entry and the info entry, so the value saved
        		// by saveTaskRecord matches the one posted.
        		task.getInfo().getEntry().setStatus(106);
        		
        		saveTaskRecord(task);

                onUpdateStatus(entry);
        	} else if(task.isCompleted() || task.isErrored()) {
        		//这类任务不暂停
        	}else{
        		task.pause();
                DownloadEntry entry = task.getEntry();
                entry.setStatus(106);
                task.getInfo().getEntry().setStatus(106);
                saveTaskRecord(task);
                onUpdateStatus(entry.copy());
                
        	}
            long downloadedSize = task.getEntry().getDownloadedLength();
            long totalSize = task.getEntry().getTotalLength();
            
            remain = totalSize - downloadedSize;
        }else{
        	// An unknown URL is reported as a 106 entry with error 205 rather than ignored.
        	DownloadEntry entry=new DownloadEntry();
        	entry.setStatus(106);
        	entry.setUrl(downloadUrl);
        	entry.setException(new DownloadException(205, "downloadtask is null"));
    		
            onUpdateStatus(entry);
        }
		return remain;
	}
  
    /**
     * 恢复某个文件夹下的下载任务
     */
    public synchronized void resumeDownloadTasksByDir(String dir) {
    	if(tasks == null || tasks.isEmpty()) {
			return;
		}
		
    	Logger.debug(TAG, "autoPauseDownloadTasks" + tasks.size());
    	  			
    	Collection<DownloadTask2> downTasks = tasks.values();
    	for(DownloadTask2 task : downTasks) {
    		if(task.getInfo().getSaveDir().getPath().startsWith(dir)) {
    			resumeTask(task.getInfo().getUrl());
    		}
    	}
    }
    
    /**
     * 恢复任务
     */
    public void resumeAllTasks(){
    	int size = tasks == null ? 0 : tasks.size();
        Logger.debug(TAG, "autoResumeDownloadTasks"+ size);
        
        // Not synchronized: getSortedTasks copies the entries under the lock, and the resumes then
        // run on that snapshot in TaskComparator order.
        List<Map.Entry<String, DownloadTask2>> list = getSortedTasks();
        
        if(list != null){
	        for(Map.Entry<String, DownloadTask2> entry : list) {
	        	resumeTask(entry.getValue().getInfo().getUrl());
	        }
        }
    }
    
    /**
     * 获取排序后的列表
     * @return
     */
    private synchronized List<Map.Entry<String, DownloadTask2>> getSortedTasks() {
    	if(tasks == null || tasks.isEmpty()) {
			// Returns null instead of an empty list when there is nothing to sort; resumeAllTasks
			// checks for it.
			return null;
		}
    	
    	Set<Map.Entry<String, DownloadTask2>> entries = tasks.entrySet();
    	
    	List<Map.Entry<String,DownloadTask2>> list = new ArrayList<Map.Entry<String,DownloadTask2>>(entries);    
        //排序  
        if(list.size() > 1){
        	Collections.sort(list,taskComparator);  
        }
        
        return list;
    }
     
	public void cancelTask(String downloadUrl) {
		DownloadTask2 task = getTask(downloadUrl);
        // An unknown or already canceled task still gets a 105 entry with error 205, and that
        // status makes onUpdateStatus delete the URL's record.
        if (task==null || task.isCanceled()){
            DownloadEntry entry=new DownloadEntry();
            entry.setStatus(105);
            entry.setUrl(downloadUrl);
            entry.setException(task==null?new DownloadException(205,"downloadtask is null"):
                new DownloadException(205,"downloadtask can not cancel"));
    		
            onUpdateStatus(entry);
        }else {
        	task.cancel();
        	onUpdateStatus(task.getEntry().copy());
        }

	}

	/**
	 * 获取任务info
	 * @param downloadUrl
	 * @return
	 */
	public DownloadInfo getTaskInfo(String downloadUrl) {
		// Reads straight from the database, so it also finds records that are not in the task map.
		return db.getInfo(downloadUrl);
	}

	//按照大小作为优先级排序
	private class TaskComparator implements Comparator<Map.Entry<String, DownloadTask2>>{

		/**
		 * The larger file length sorts first, and on equal length fewer completed bytes sorts
		 * first. E.g. lengths 500 and 200 put 500 first, and two 300-byte tasks with 50 and 120
		 * bytes done put 50 first.
		 */
		@Override
		public int compare(Map.Entry<String, DownloadTask2> lhs, Map.Entry<String, DownloadTask2> rhs) {
			return compareEntries(lhs, rhs);
		}

		private int compareEntries(Map.Entry<String, DownloadTask2> lhs,
				Map.Entry<String, DownloadTask2> rhs) {
			long  left = getFileLength(lhs.getValue());
			long  right = getFileLength(rhs.getValue());
			// Only the sign of the difference is used, mapped to -1 or 1 by hand, so the long is
			// never narrowed to int.
			long  result = left - right;
			if(result > 0 ) {
				return -1;
			} else if(result == 0) {
				long l = getCompletedBytes(lhs.getValue());
				long r = getCompletedBytes(rhs.getValue());
				
				result = l - r;
				return Long.signum(result);
			}else {
				return 1;
			}
			
		}
		
	}


}
