/*
 * Declares operations for a queue of objects looked up by string id, starting and stopping a task,
 * clearing the queue, and setting a visible index and count.
 */
package com.drasato.health.gofitness.Interface;

public interface DownloadInterface {
	public boolean insertBundleToQueue(Object bundle);

	public Object getBundleFromQueue(String id);

	public boolean startDownloadTask();

	public boolean stopDownloadTask();

	public boolean removeAllFromQueue();

	public void setFirstVisibleDownloadIndex(int firstVisibleIndex);

	public void setNeedVisibleDownloadCount(int needVisibleCount);
}
