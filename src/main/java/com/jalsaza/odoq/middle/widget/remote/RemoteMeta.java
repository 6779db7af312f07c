package com.jalsaza.odoq.middle.widget.remote;

/**
 * Tag "tex" or "img" picks the sizing rule in RemoteImageParser.
 */
public interface RemoteMeta {

	/**
	 * remote drawable/remote image source
	 */
	String getSource();

	/**
	 * remote drawable/remote image tag
	 */
	String getTag();
}
