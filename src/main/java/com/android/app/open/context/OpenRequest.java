package com.android.app.open.context;

import android.content.Intent;

import com.android.app.open.observer.BindedCallback;

/**
 * 为入口Activity 提供上下文支持：事件触发注册/事件取消注册/注册请求Observer/取消注册请求Observer请求等
 * 
 */

public interface OpenRequest {

	/**
	 * 设置上下文
	 */
	void setOpenContext(OpenContext context);

	/**
	 * 触发事件
	 * 
	 * @param evt
	 *            事件名称
	 * @param evtSrc
	 *            事件来源
	 * @param stateable
	 *            是否为状态 true : 是
	 */
	void fire(String evt, Object evtSrc, Object data, boolean stateable);

	/**
	 * Fires a non-stateable event with the intent as data.
	 */
	void fireAction(Object src, Intent intent);

	/**
	 * 先注册，再触发
	 */
	void registerRequestObserver(String key, RequestObserver initObserver);

	/**
	 * <h2>触发上下文中的对应key的对象的同步请求</h2>
	 **/
	void fireRequestObserver(final String key, final Object data, final boolean clear);

	/**
	 * <h2>触发上下文中的对应key的对象的同步请求</h2>
	 **/
	void fireRequestObserver(String key, Object data, final boolean clear, final BindedCallback bindCallback);

	/**
	 * <h2>触发上下文中的对应key的对象的同步请求</h2>
	 **/
	void fireRequestObserver(String key, boolean clear);

	/**
	 * 在一定时间之后触发请求
	 **/
	void fireRequestObserverDelay(String key, boolean clear, long delay);

	/**
	 * 在一定时间之后触发请求
	 * 
	 * @param putParent
	 *            是否将该闹铃作为同步闹铃存入上下文
	 **/
	void fireRequestObserverDelay(String key, boolean clear, long delay, boolean putParent);

	/**
	 * 注册一个事件监听器给请求器。在注册监听器之前，事件监听器将首先判断是否有上一次的事件状态，若有，则通知事件监听器一次。
	 * 
	 * @param evt
	 *            事件名称
	 * @param e
	 *            事件监听器
	 */
	void registerEventObserver(String evt, EventObserver e);

	/**
	 * 取消注册事件监听器。
	 * 
	 * @param evt
	 *            事件名称
	 * @param e
	 *            要取消注册的监听器
	 */
	void removeEventObserver(String evt, EventObserver e);

	/**
	 * Removes every observer registered for evt.
	 */
	void removeEventObserver(String evt);

	/**
	 * Returns the observer registered under key, or null if none.
	 */
	RequestObserver getRegisterObserver(String key);

	/**
	 * Returns the first observer registered for the event, or null.
	 */
	EventObserver getOneEventObserver(String key);

	/**
	 * Drops event observers and remembered stateable data. Request observers stay registered.
	 */
	void clear();

}
