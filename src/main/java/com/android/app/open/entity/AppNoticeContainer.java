/*
 * Holds in-memory state for pushed NewAndMessage items: a live map and a deleted map, both keyed
 * by message id, plus a general object cache keyed by string hash. removeMessage moves a message
 * from the live map to the deleted map, and getNewAndMessage checks the live map and then the
 * deleted one, so a removed message can still be looked up by id. The constructor also creates the
 * BMMessageConsumerService that getConsumer hands out. clear empties all three maps under mLock.
 */
package com.android.app.open.entity;

import com.android.app.bookmall.bean.NewAndMessage;
import com.android.app.open.context.OpenContext;
import com.android.app.open.newand.service.BMMessageConsumerService;
import com.android.app.open.util.OpenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>更新推送信息列表，添加，删除，获取
 * 
 */
public final class AppNoticeContainer
{

	protected static final String TAG = "AppNoticeContainer";
	
	private Map<Long,NewAndMessage> allMessages ;
	
	private Map<Long,NewAndMessage> deleteMessages;
	
	private Object mLock = null;
	private Map<Integer,Object> cache;
	private BMMessageConsumerService consumerService;
    
	public AppNoticeContainer(OpenContext context)
	{
		super();
		allMessages = new Hashtable<Long,NewAndMessage>();
		deleteMessages = new Hashtable<Long,NewAndMessage>();
		mLock = new Object();
		cache =new HashMap<Integer,Object>();
		consumerService = new BMMessageConsumerService(context);
	}
	
	/**
	 * Entries are stored under key.hashCode(), so get and remove find an entry by any string with
	 * the same hash; a null key throws NullPointerException.
	 */
	public void push(String key, Object object) {
		cache.put(key.hashCode(), object);
	}

	
	public Object get(String key) {
		return cache.get(key.hashCode());
	}

	public void remove(String key) {
		cache.remove(key.hashCode());
	}
	public Map<Long, NewAndMessage> getNewAndMessages(){
		return allMessages;
	}
	/**
	 * Returns a snapshot copy, so callers can iterate or change the list without touching
	 * allMessages.
	 */
	public List<NewAndMessage> getUnReadMessages()
	{
		synchronized (mLock) {
			List<NewAndMessage> list =new ArrayList<NewAndMessage>();
			list.addAll(allMessages.values());
			return list;
		}
		
	}
	/**
	 * return consumer service for update
	 * @return
	 */
	public BMMessageConsumerService getConsumer()
	{
		return this.consumerService;
	}
	
	/**
	 * Removes the message with the given id from the message list.
	 * @param id
	 */
	public void removeMessage(Long id) {
		NewAndMessage rm = allMessages.get(id);
		if (rm != null) {
			OpenLog.d(TAG, "Auto delete MS->"+rm);
			allMessages.remove(id);
			deleteMessages.put(id, rm);
		}
	}
	/**
	 * Looks up a message by id, falling back to the deleted messages.
	 * @param id
	 * @return
	 */
	public NewAndMessage getNewAndMessage(Long id) {
		NewAndMessage rm = allMessages.get(id);
		if (rm != null) {
			return rm;
		}
		return deleteMessages.get(id);
	}
	public void clear()
	{
		synchronized (mLock) {
			this.allMessages.clear();
			this.deleteMessages.clear();
			this.cache.clear();
		}
	}
}
