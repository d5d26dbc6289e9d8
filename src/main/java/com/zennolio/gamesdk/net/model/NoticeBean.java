/*
 * Holds a count and a list of DataBean entries, each with an id, a URL, an int read flag, a title
 * and a tdate string. nums and data are set independently, so nothing keeps nums equal to
 * data.size(), and data may be null.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public class NoticeBean extends BaseData {

	public int nums;
	public List<DataBean> data;

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean {

		public String notice_id;
		/**
		 * URL and Title keep their capitalised field names, and their accessors are getURL and
		 * getTitle.
		 */
		public String URL;
		public int read;
		public String Title;
		public String tdate;

		public String getNotice_id() {
			return notice_id;
		}

		public void setNotice_id(String notice_id) {
			this.notice_id = notice_id;
		}

		public String getURL() {
			return URL;
		}

		public void setURL(String URL) {
			this.URL = URL;
		}

		public int getRead() {
			return read;
		}

		public void setRead(int read) {
			this.read = read;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getTdate() {
			return tdate;
		}

		public void setTdate(String tdate) {
			this.tdate = tdate;
		}
	}
}
