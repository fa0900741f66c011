/*
 * Downloads into a temporary file named after the info's file name plus ".kod" in its save
 * directory, whose final name is the same path without ".kod". Overrides AbsDownloadTask's methods
 * for saving info to the given DownloadDatabase, finishing, verifying and locating that file.
 */
package com.cyrevo.android.vsp.http.download.engine;

import android.text.TextUtils;

import com.cyrevo.android.vsp.http.download.db.DownloadDatabase;
import com.cyrevo.android.vsp.http.download.model.DownloadInfo;
import com.cyrevo.android.vsp.http.download.util.ChannelUtils;
import com.cyrevo.android.vsp.util.Logger;

import java.io.File;

public class FileDownloadTask extends AbsDownloadTask{
	private static final String TAG = FileDownloadTask.class.getSimpleName();

	private DownloadDatabase cache;


	public FileDownloadTask(DownloadInfo info, DownloadDatabase db, DownloadTask2.Callback callback) {
		super(info, callback);
		this.cache = db;

	}

	@Override
	protected void saveTaskInfo(DownloadInfo info) {
		cache.update(info);
	}

	@Override
	protected boolean renameFile(File file) {
		// True when the temp file was renamed to the final name, or when no temp file is left but
		// the final file exists, so a repeated call still succeeds.
		boolean flag = false;
		
		if(file != null) {
			if(file.exists()){
				//临时文件存在,则删除旧文件并重命名
				String name = file.getAbsolutePath().replace(".kod", "");
				File oldFile = new File(name);
				oldFile.delete();
				
				flag = file.renameTo(oldFile);
				
			}else{
				String oldName = file.getAbsolutePath().replace(".kod", "");
				File oldFile = new File(oldName);
				
				if(oldFile.exists()) {
					flag = true;
				}
			}
		}
		
		return flag;
	}

	@Override
	protected boolean verifyFile(File file, String checksum) {
		// An empty checksum always passes; otherwise the cid comes from the temp file, or from the
		// final file once the temp is gone, and must equal the checksum exactly.
		boolean cidValidate = true;
		
		if(TextUtils.isEmpty(checksum)) {
			cidValidate = true;
		}else{
			String name = file.getAbsolutePath().replace(".kod", "");
			String filecid = null;
			
			if(!file.exists()) {
				filecid = ChannelUtils.getFileCid(new File(name));
			}else {
				filecid = ChannelUtils.getFileCid(file);
			}
			
			Logger.debug(TAG,"download file cid:"+ filecid);
			cidValidate = filecid.equals(checksum);
		}
		
		
		return cidValidate;
	}

	@Override
	protected File getFile(DownloadInfo info) {
		File parent = info.getSaveDir();
		
		// Creates the save directory if needed, so the returned path has an existing parent.
		if (!parent.exists()){
			parent.mkdirs();
		}
		
		
		return new File(parent, info.getFileName() + ".kod");
	}

}
