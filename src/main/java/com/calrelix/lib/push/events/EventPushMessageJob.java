/*
 * Event object for EventBus that carries a push message id and a delay, which defaults to 0.
 */
package com.calrelix.lib.push.events;

public class EventPushMessageJob {


	public long delay = 0;
	public long msgId;

	public EventPushMessageJob(long msgId) {
		this.msgId = msgId;
	}

	public EventPushMessageJob(long msgId, long delay) {
		this.msgId = msgId;
		this.delay = delay;
	}

}
