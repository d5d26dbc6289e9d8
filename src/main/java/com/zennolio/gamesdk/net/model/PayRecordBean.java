/*
 * Holds a total allM, a list of DataBean records and a date, and each record carries prdN, its own
 * date, oi and an int oiM. Nothing links allM to the sum of the oiM values: each is stored exactly
 * as it is set.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public class PayRecordBean extends BaseData {

	public int allM;
	public List<DataBean> data;
	public String date;

	public int getAllM() {
		return allM;
	}

	public void setAllM(int allM) {
		this.allM = allM;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public static class DataBean {

		public String prdN;
		/**
		 * This date belongs to a single record and is separate from the outer date field.
		 */
		public String date;
		public String oi;
		public int oiM;

		public String getPrdN() {
			return prdN;
		}

		public void setPrdN(String prdN) {
			this.prdN = prdN;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getOi() {
			return oi;
		}

		public void setOi(String oi) {
			this.oi = oi;
		}

		public int getOiM() {
			return oiM;
		}

		public void setOiM(int oiM) {
			this.oiM = oiM;
		}
	}
}
