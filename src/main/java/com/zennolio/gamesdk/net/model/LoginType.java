/*
 * Carries a reply made of an InfoBean, a platform String and a list of ListsBean entries, shaped
 * like the sample in the class comment. LoginType and both nested classes implement Serializable,
 * so the whole object can go through Java serialization as long as the List stored in lists is
 * itself serializable.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialized version is computed from the class shape and
 * changes whenever its fields or methods change.
 */
public class LoginType extends BaseData implements Serializable {

	/**
	 * lists : [{"dec":"成就系统，限时积分商城，珍稀boss副本，系列皮肤，始祖羽翼，3天单人点1，节日累充达个限","permission":"圣鼎"},{"dec":"[赠]传说宝石*2，累充摩诃宝石*15,圣晶石*30，赞美币30万，挑战1~8加成2随机（60天）","permission":"威严"},{"dec":"宝石炼化减免，[赠]传说宝石*1，伏魔塔双倍掉落","permission":"霸气"},{"dec":"[赠]传说宝石*1，圣晶石*5，成长基金大师至尊版领取等级延长","permission":"至尊"},{"dec":"累充挑战1加成5，[赠]传说宝石*3，圣晶石*10，成长基金尊享版","permission":"王者"},{"dec":"[赠]摩诃宝石*20，传说宝石*3，成长基金尊享版","permission":"贵族"},{"dec":"累充词条钻石传送，限时积分商城，移动CD缩减10%","permission":"帝王"},{"dec":"[赠]传说宝石*1，摩诃宝石*5，圣晶石*50","permission":"皇族"},{"dec":"方便交易，宝石炼化，累充挑战1加成5，圣晶石*100","permission":"平民"}]
	 * info : {"show":1}
	 * platform : 2
	 */

	public InfoBean info;
	public String platform;
	public List<ListsBean> lists;

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public List<ListsBean> getLists() {
		return lists;
	}

	public void setLists(List<ListsBean> lists) {
		this.lists = lists;
	}

	public static class InfoBean implements Serializable {
		/**
		 * show : 1
		 */

		public int show;

		public int getShow() {
			return show;
		}

		public void setShow(int show) {
			this.show = show;
		}
	}

	public static class ListsBean implements Serializable {
		/**
		 * dec : 成就系统，限时积分商城，珍稀boss副本，系列皮肤，始祖羽翼，3天单人点1，节日累充达个限
		 * permission : 圣鼎
		 */

		public String dec;
		public String permission;
		/**
		 * title is not in the sample above and stays null unless it is set.
		 */
		public String title;

		public String getDec() {
			return dec;
		}

		public void setDec(String dec) {
			this.dec = dec;
		}

		public String getPermission() {
			return permission;
		}

		public void setPermission(String permission) {
			this.permission = permission;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
