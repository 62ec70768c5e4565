package com.telsavan.songtondrivernote.util

import java.util.concurrent.ConcurrentHashMap

/**
 * 简单事件总线
 * 用于跨页面/跨组件通信
 */
object EventBus {
    private val listeners = ConcurrentHashMap<String, MutableList<(Any?) -> Unit>>()

    /**
     * 订阅事件
     * @param event 事件名称
     * @param listener 事件监听器
     */
    fun on(event: String, listener: (Any?) -> Unit) {
        val list = listeners.getOrPut(event) { mutableListOf() }
        list.add(listener)
    }

    /**
     * 取消订阅
     * @param event 事件名称
     * @param listener 事件监听器
     */
    fun off(event: String, listener: (Any?) -> Unit) {
        listeners[event]?.remove(listener)
    }

    /**
     * 发布事件
     * @param event 事件名称
     * @param data 事件数据（可选）
     */
    fun emit(event: String, data: Any? = null) {
        listeners[event]?.toList()?.forEach { it(data) }
    }

    /**
     * 清除所有监听器
     */
    fun clear() {
        listeners.clear()
    }
}
