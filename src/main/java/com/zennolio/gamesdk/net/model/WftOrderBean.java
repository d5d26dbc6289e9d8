/*
 * Holds an order reply with a String oi and a nested Data object that carries service, services
 * and token_id, next to BaseData's fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * <p>
 * Title: WftOrderBean
 * </p>
 * <p>
 * Description: 微付通，微信提单
 * </p>
 */

public class WftOrderBean extends BaseData {

	public String oi;
	public Data data;

	public String getOi() {
		return oi;
	}

	public void setOi(String oi) {
		this.oi = oi;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	

	public static class Data {

		public String service;
		public String services;
		public String token_id;

		public String getService() {
			return service;
		}

		public void setService(String service) {
			this.service = service;
		}

		public String getServices() {
			return services;
		}

		public void setServices(String services) {
			this.services = services;
		}

		public String getToken_id() {
			return token_id;
		}

		public void setToken_id(String token_id) {
			this.token_id = token_id;
		}

		@Override
		public String toString() {
			// Shows only token_id, so service and services never appear in either toString.
			return "Data [token_id=" + token_id + "]";
		}

	}

	@Override
	public String toString() {
		// Prints data through Data.toString, or as null when data is unset.
		return "WftOrderBean [oi=" + oi + ", data=" + data + "]";
	}

	
}
