/*
 * Holds the timing for one animation. setStartTime fixes the end as start plus duration, so
 * duration must be set first. isActive is true from the start to the end inclusive, and for every
 * later time once markEnded has run. For example, start 1000 with duration 500 is active from 1000
 * to 1500.
 */
package com.lansosdk.box;

public abstract class LSOAnimation {
	protected long startTime = 0L;// 开始的时间
	private long endTime = 0L;// 结束的时间

	protected long duration;// 需要播放的时间.

	private boolean ended = false;

	protected abstract int getState();

	protected void reset() {
	}

	protected final void setStartTime(long startTime) {
		this.startTime = startTime;
		this.endTime = (this.startTime + this.duration);
	}

	protected final void markEnded() {
		this.ended = true;
	}

	protected final boolean isActive(long timestamp) {
		return (timestamp >= this.startTime)
				&& ((this.ended) || (timestamp <= this.endTime));
	}
}
