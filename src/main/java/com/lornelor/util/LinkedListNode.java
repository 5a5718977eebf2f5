/*
 * Holds one stored object together with links to the neighbouring nodes and a timestamp that
 * callers may set. The links are protected, so LinkedList in the same package rewires them
 * directly, while other callers can only read them through previous and next.
 */
package com.lornelor.util;

import java.io.Serializable;

/**
 * 实现队列结点
 * <p>Title: 通用基础队列</p>
 *
 * @param <E> 对象类型
 */
public class LinkedListNode<E> implements Serializable
{
    public static final long serialVersionUID = 1L;

    /**
     * 缓存数据
     */
    protected E m_object;

    /**
     * 后向指针
     */
    protected LinkedListNode<E> m_previous;

    /**
     * 前向指针
     */
    protected LinkedListNode<E> m_next;

    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * 默认构造函数
     */
    public LinkedListNode()
    {
    }

    /**
     * 构造函数
     * @param object 数据
     * @param nextLink 前向指针
     * @param previousLink 后向指针
     */
    protected LinkedListNode(E object, LinkedListNode<E> nextLink, LinkedListNode<E> previousLink)
    {
        // Note the argument order: the next link comes before the previous one.
        m_object = object;
        m_next = nextLink;
        m_previous = previousLink;
    }

    /**
     * 取后向指针
     */
    public final LinkedListNode<E> previous()
    {
        return m_previous;
    }

    /**
     * 取前向指针
     */
    public final LinkedListNode<E> next()
    {
        return m_next;
    }

    /**
     * 取存储对象
     */
    public final E getObject()
    {
        return m_object;
    }

    /**
     * @return timeStamp 缓存时间
     */
    public final long getTimeStamp()
    {
        // The node itself never reads or changes this value; only setTimeStamp does.
        return timeStamp;
    }

    /**
     * 设置缓存时间
     * @param timeStamp
     */
    public final void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    /**
     * 构造对象描述
     * @return 对象描述
     */
    @Override
    public final String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Only flags for the links are appended, never the neighbours themselves, so printing a
        // node in a circular list does not recurse into the rest of it.
        sb.append(StringUtils.getSimpleName(this)).append('@').append(Integer.toHexString(hashCode()));
        sb.append(" object=").append(m_object);
        if (null != m_previous)
        {
            sb.append(" hasPrevious");
        }
        if (null != m_next)
        {
            sb.append(" hasNext");
        }
        return sb.toString();
    }
}
