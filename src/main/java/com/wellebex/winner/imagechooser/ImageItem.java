package com.wellebex.winner.imagechooser;

public class ImageItem {
	private String path;
	private String title;
	private String fileName;
	private int index;
	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
		int i  = this.path.lastIndexOf("/");
		// fileName keeps the leading slash, e.g. "/a/b.jpg" gives "/b.jpg"; a path with no "/"
		// makes lastIndexOf return -1 and substring throw.
		fileName = this.path.substring(i);
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
