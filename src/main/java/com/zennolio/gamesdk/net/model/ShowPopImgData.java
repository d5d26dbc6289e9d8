/*
 * Holds an int show flag and an image url next to BaseData's fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * <p>
 * Title: ShowPopImgData
 * </p>
 * <p>
 * Description: 是否显示公告图片数据model
 * </p>
 */
public class ShowPopImgData extends BaseData {

	public int show;
	public String url;

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Sets the inherited ret after super(), and msg stays as BaseData leaves it.
	 */
	public ShowPopImgData(int ret, int show, String url) {
		super();
		this.ret = ret;
		this.show = show;
		this.url = url;
		
	}
	
	
	public ShowPopImgData() {
		super();
	}

	@Override
	public String toString() {
		// Leaves out the inherited ret and msg.
		return "ShowPopImgData [show=" + show + ", url=" + url + "]";
	}
}
