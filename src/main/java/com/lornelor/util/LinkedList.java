package com.lornelor.util;

import java.io.Serializable;

/**
 * 提供快速的先进先出的列表，使用双向链表实现。
 * <p>Title: 通用先进先出列表</p>
 *
 * @param <E> 对象类型
 */
public class LinkedList<E> implements Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * header is a sentinel with no object. tail equals header until a node is added.
     */
    private LinkedListNode<E> header, tail;
    private int size;

    /**
     * 构造对象
     */
    public LinkedList()
    {
        // The sentinel points to itself, so first() and addFirst need no separate empty-list
        // branch.
        header = tail = new LinkedListNode<E>(null, null, null);
        header.m_next = header.m_previous = header;
        size = 0;
    }

    /**
     * 取第一个对象
     */
    public LinkedListNode<E> first()
    {
        LinkedListNode<E> node = header.m_next;
        return node == header ? null : node;
    }

    /**
     * 取最后一个对象
     */
    public LinkedListNode<E> last()
    {
        return tail == header ? null : tail;
    }

    /**
     * 添加对象到表头
     * @param node 对象结点
     */
    public synchronized LinkedListNode<E> addFirst(LinkedListNode<E> node)
    {
        if (null != node)
        {
            // The node's old links are overwritten, so it must not still be linked elsewhere; its
            // old neighbours would keep pointing to it.
            node.m_next = header.m_next;
            node.m_previous = header;

            /**
             * Then adjust the forward and backward pointers for the nodes around the new object.
             */
            node.m_previous.m_next = node;
            // On an empty list the old first node is header, so this also sets header.m_previous.
            node.m_next.m_previous = node;
            if (tail == header)
                tail = node;

            size++;
        }
        return node;
    }

    /**
     * 添加对象到表头
     * @param object 对象
     */
    public synchronized LinkedListNode<E> addFirst(E object)
    {
        LinkedListNode<E> node = new LinkedListNode<E>(object, header.m_next, header);
        /**
         * Then adjust the forward and backward pointers for the nodes around the new object.
         */
        header.m_next.m_previous = node;
        header.m_next = node;
        if (tail == header)
            tail = node;

        size++;
        return node;
    }

    /**
     * 添加对象到末尾
     * @param node 对象结点
     */
    public synchronized LinkedListNode<E> addLast(LinkedListNode<E> node)
    {
        if (null != node)
        {
            // Nodes appended at the end close the chain with null instead of linking back to
            // header.
            node.m_next = null;
            node.m_previous = tail;
            tail.m_next = node;
            tail = node;

            size++;
        }
        return node;
    }

    /**
     * 添加对象到末尾
     * @param object 对象
     */
    public synchronized LinkedListNode<E> addLast(E object)
    {
        LinkedListNode<E> node = new LinkedListNode<E>(object, null, tail);
        tail.m_next = node;
        tail = node;

        size++;
        return node;
    }

    /**
     * 插入数据到指定节点后面
     * @param object 数据
     * @param node 节点
     * @return 新节点
     */
    public synchronized LinkedListNode<E> linkAfter(E object, LinkedListNode<E> node)
    {
        if (null != node)
        {
            LinkedListNode<E> nextNode = node.m_next;
            LinkedListNode<E> newNode = new LinkedListNode<E>(object, nextNode, node);
            node.m_next = newNode;
            // nextNode is null when node was appended last.
            if (null != nextNode)
            {
                nextNode.m_previous = newNode;
            }
            if (node == tail)
            {
                tail = newNode;
            }

            size++;
            return newNode;
        }

        return null;
    }

    /**
     * 插入数据到指定节点前面
     * @param object 数据
     * @param node 节点
     * @return 新添加的节点，若失败为null
     */
    public synchronized LinkedListNode<E> linkBefore(E object, LinkedListNode<E> node)
    {
        if (null != node)
        {
            LinkedListNode<E> previousNode = node.m_previous;
            LinkedListNode<E> newNode = new LinkedListNode<E>(object, node, previousNode);
            node.m_previous = newNode;
            if (null != previousNode)
            {
                previousNode.m_next = newNode;
            }

            size++;
            return newNode;
        }

        return null;
    }

    /**
     * 删除某结点
     * @param node 结点
     * @return 删除的对象，若不存在返回null
     */
    public synchronized E unlink(LinkedListNode<E> node)
    {
        if (null != node)
        {
            // The node must belong to this list, because size is decremented without checking
            // membership.
            E object = node.getObject();
            LinkedListNode<E> nextNode = node.m_next;
            LinkedListNode<E> previousNode = node.m_previous;
            if (null != previousNode)
            {
                /**
                 * Point the previous node to the [nextNode] node.
                 */
                previousNode.m_next = nextNode;
                node.m_previous = null;
            }
            if (null != nextNode)
            {
                /**
                 * Point the next node to the [previousNode] node.
                 */
                nextNode.m_previous = previousNode;

                node.m_next = null;
            }

            // Removing the tail moves tail back one node; once that reaches header, last() reports
            // the list as empty.
            if (node == this.tail)
            {
                tail = previousNode;
                // An emptied list points its sentinel back to itself, as a new one does.
                if (tail == header)
                    header.m_next = header.m_previous = header;
            }

            size--;
            return object;
        }

        return null;
    }

    /**
     * 取首元素并删除
     */
    public E pop()
    {
        // On an empty list first() is null, so this returns null and leaves size unchanged.
        return unlink(first());
    }

    /**
     * 判断结点有效性
     * @param node
     * @return
     */
    public final boolean isInvalidNode(LinkedListNode<E> node)
    {
        return node == null || node == header;
    }

    /**
     * 清除
     */
    public synchronized void clear()
    {
        /**
         * If there are objects in the list, remove them all.
         */
        LinkedListNode<E> last = last();
        while (null != last)
        {
            unlink(last);
            last = last();
        }

        // This restores the self-linked empty state and drops any nodes still reachable from
        // header.
        header.m_next = header.m_previous = header;
    }

    /**
     * 取长度。
     * @return
     */
    public int size()
    {
        return this.size;
    }

    /**
     * 构造对象描述
     * @return 对象描述
     */
    @Override
    public String toString()
    {
        LinkedListNode<E> node = header.m_next;
        StringBuffer sb = new StringBuffer();
        sb.append("size=").append(size).append(' ');
        // Both ends are checked because the chain may end in null or loop back to header.
        while (node != null && node != header)
        {
            sb.append(node.toString()).append(", ");
            node = node.m_next;
        }

        return sb.toString();
    }
}
