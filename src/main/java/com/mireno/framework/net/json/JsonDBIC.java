/*
 * Pairs a header object with a body object, forming the envelope that DbicJsonMaker serializes.
 */
package com.mireno.framework.net.json;

public class JsonDBIC {
	public Object header = new Object();
	public Object body	 = new Object();
	
	public JsonDBIC (Object header, Object body){
		this.header = header;
		this.body	= body;
	}
}
