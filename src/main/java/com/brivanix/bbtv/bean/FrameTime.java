/*
 * Serializable holder for four float time bounds (min, begin, end, max) and an int shrink value.
 */
package com.brivanix.bbtv.bean;

import java.io.Serializable;

public class FrameTime implements Serializable {

    private static final long serialVersionUID = 7821490823848983173L;

	public float minTime;
	
	public float beginTime;
	
	public float endTime;
	
	public int shrink;
	

	public float maxTime;
}
