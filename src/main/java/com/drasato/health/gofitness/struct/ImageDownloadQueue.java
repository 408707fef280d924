/*
 * Holds download bundles in a linked list with no duplicates and records a visible window, a first
 * index and a count, for a download pass. The window and the start flag are static, so all queues
 * share them, and every new queue resets them to zero and false. startDownloadTask sets the flag
 * and logs the window.
 */
package com.drasato.health.gofitness.struct;

import com.drasato.health.gofitness.Interface.DownloadInterface;
import com.drasato.health.gofitness.data.DownloadBundle;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.Collection;
import java.util.LinkedList;

public class ImageDownloadQueue extends LinkedList<DownloadBundle> implements DownloadInterface{

	private static final long serialVersionUID = 1L;
	private String TAG = "ImageDownloadQueue";
	/**
	 * Shared by every instance; set only through setFirstVisibleDownloadIndex and
	 * setNeedVisibleDownloadCount.
	 */
	private static int mFirstItemIndex;
	private static int mNeedDownLoadCount;
	/**
	 * control the image download to run or not
	 */
	private static boolean isStartDownloadFlag;
	
	public ImageDownloadQueue(){
		super();
		isStartDownloadFlag = false;
		mFirstItemIndex = 0;
		mNeedDownLoadCount = 0;
	}
	
	public ImageDownloadQueue(Collection<? extends DownloadBundle> collection){
		super(collection);
		isStartDownloadFlag = false;
		mFirstItemIndex = 0;
		mNeedDownLoadCount = 0;
	}

	@Override
	public boolean insertBundleToQueue(Object bundle) {
		boolean isUrlExist = false;
		if(!contains(bundle)){
			add((DownloadBundle)bundle);
		}else{
			isUrlExist = true;
		}
		return isUrlExist;
	}
	
	@Override
	public Object getBundleFromQueue(String urlString) {
		
		return null;
	}

	@Override
	public boolean removeAllFromQueue() {
		// Empties the list by repeated removeFirst calls until isEmpty holds.
		while(!isEmpty()){
			removeFirst();
		}
		return false;
	}

	@Override
	public boolean startDownloadTask() {
		isStartDownloadFlag = true;
		for(int i = mFirstItemIndex; i < mFirstItemIndex +  mNeedDownLoadCount; i++){
			
		}
		traceLog();
		return false;
	}

	@Override
	public boolean stopDownloadTask() {
		return false;
	}

	@Override
	public void setFirstVisibleDownloadIndex(int firstIndex) {
		mFirstItemIndex = firstIndex;
	}

	@Override
	public void setNeedVisibleDownloadCount(int count) {
		mNeedDownLoadCount = count;
	}
	
	/**
	 * Writes the flag, the first index and the count to the info log, one per line.
	 */
	private void traceLog() {
		LogUtil.i(TAG, "isStartDownloadFlag = "+isStartDownloadFlag+"\n" +
					   "mFirstItemIndex = "+mFirstItemIndex+"\n"+
					   "mNeedDownLoadCount = "+mNeedDownLoadCount);
	}
}
