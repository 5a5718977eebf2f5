/*
 * An empty Serializable class whose fixed serialVersionUID of 1 keeps its serialized form stable.
 */
package com.lornelor.util;

import java.io.Serializable;

/**
 * 可序列化对象
 */
public class SerializableObject implements Serializable {

	public static final long serialVersionUID = 1L;

}
