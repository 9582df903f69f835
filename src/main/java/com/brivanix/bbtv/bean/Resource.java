/*
 * Contract for an object that can check whether it is valid and can be given a URI.
 */
package com.brivanix.bbtv.bean;

import java.net.URI;

public interface Resource {

	public boolean validate();
	
	public void setURI(URI uri);
}
