/*
 * Collects the home-screen figures for one member: balance, coupon, package and cart counts,
 * diamonds, coins and points with their links, and profile strings. It also holds three channel
 * images, the card id, a payment-password flag, the user id and a list of picture entries. The
 * nested ListData type pairs an image URL with the address it opens. Values are set in bulk and
 * read back through getters, with no cross-field logic.
 */
package com.pririvex.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 首页参数
 * The serial version is computed from the class shape, so any field change makes copies
 * serialized earlier unreadable. Getters differ on null: avatar, username, memberlevel,
 * membermedal and the three channel image paths return "", while the other string getters and
 * getList can return null.
 * @FileName: HomeData.java
 */
public class HomeData implements Serializable{


	/**
	 * The balance is a float, so decimal amounts such as 0.1 are held only approximately and may
	 * show extra digits if printed unformatted.
	 */
	private float account;//会员余额
	/**
	 * Counts are plain ints that read 0 when never set, which cannot be told apart from a real
	 * zero.
	 */
	private int couponCount;//优惠券个数(红包数量) 
	private int packageCount; //礼包的数目
	private int cartCount; //int 购物
	private int diamonds;//能量钻
	private int goldencoin; //Int 金币数量
	private String goldencoinurl; //金币连接

	
	private int integrate; //Int 积分
    private String integrateurl; //积分链接

	private String avatar; //String 头像地址
	private String username;//String 用户名
	private String leftImgPath;  //频道左边的图片
	private String middleImgPath;//频道中间的图片
	private String rightImgPath;//频道右边的图片
	private String memberlevel;//String	等级url
	private String levelPath;
	private String couponexchangeurl;//String 优惠券连接
	private String membermedal;//String	勋章等级

	private String card_id;//会员卡号
	/**
	 * This is stored as an int, not a boolean; before it is set it reads 0, which under the stated
	 * meaning is "no".
	 */
	private int issetpaypassword;//是否设置密码(1是;0否)
	private String userid;
	
	/**
	 * getList returns this same list object, so changes made through it alter this bean.
	 */
	private List<ListData> list;

	/**
	 * A nested static type for one picture entry: it needs no HomeData instance and, being
	 * Serializable, serializes both on its own and inside the list.
	 */
	public static class ListData implements Serializable{
		/**
		 * Every ListData getter returns the raw field, so pic_url and pic_contenturl are null when
		 * unset, unlike the empty-string getters of HomeData.
		 */
		private int id;
		private String pic_url;//String 对应图片链接
		private String pic_contenturl;//String 对应图片连接目标地址

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getPic_url() {
			return pic_url;
		}

		public void setPic_url(String pic_url) {
			this.pic_url = pic_url;
		}

		public String getPic_contenturl() {
			return pic_contenturl;
		}

		public void setPic_contenturl(String pic_contenturl) {
			this.pic_contenturl = pic_contenturl;
		}
	}


	public float getAccount() {
		return account;
	}

	public void setAccount(float account) {
		this.account = account;
	}

	public int getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
	}

	public int getPackageCount() {
		return packageCount;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public int getCartCount() {
		return cartCount;
	}

	public void setCartCount(int cartCount) {
		this.cartCount = cartCount;
	}

	public int getDiamonds() {
		return diamonds;
	}

	public void setDiamonds(int diamonds) {
		this.diamonds = diamonds;
	}

	public String getAvatar() {
		if(avatar == null) return "";
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		if(username == null) return "";
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMemberlevel() {
		return memberlevel==null?"":memberlevel;
	}

	public void setMemberlevel(String memberlevel) {
		this.memberlevel = memberlevel;
	}

	public String getLevelPath() {
		return levelPath;
	}

	public void setLevelPath(String levelPath) {
		this.levelPath = levelPath;
	}

	public String getCouponexchangeurl() {
		return couponexchangeurl;
	}

	public void setCouponexchangeurl(String couponexchangeurl) {
		this.couponexchangeurl = couponexchangeurl;
	}

	public String getMembermedal() {
		return membermedal==null?"":membermedal;
	}

	public void setMembermedal(String membermedal) {
		this.membermedal = membermedal;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getIssetpaypassword() {
		return issetpaypassword;
	}
	public void setIssetpaypassword(int issetpaypassword) {
		this.issetpaypassword = issetpaypassword;
	}
	public int getGoldencoin() {
        return goldencoin;
    }

    public void setGoldencoin(int goldencoin) {
        this.goldencoin = goldencoin;
    }

    public String getGoldencoinurl() {
        return goldencoinurl;
    }

    public void setGoldencoinurl(String goldencoinurl) {
        this.goldencoinurl = goldencoinurl;
    }

    public int getIntegrate() {
        return integrate;
    }

    public void setIntegrate(int integrate) {
        this.integrate = integrate;
    }

    public String getIntegrateurl() {
        return integrateurl;
    }

    public void setIntegrateurl(String integrateurl) {
        this.integrateurl = integrateurl;
    }

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	/**
	 * The left, middle and right image getters each fall back to an empty string independently, so
	 * one missing image leaves the other two as set.
	 */
	public String getLeftImgPath() {
		return leftImgPath==null?"":leftImgPath;
	}

	public void setLeftImgPath(String leftImgPath) {
		this.leftImgPath = leftImgPath;
	}

	public String getMiddleImgPath() {
		return middleImgPath==null?"":middleImgPath;
	}

	public void setMiddleImgPath(String middleImgPath) {
		this.middleImgPath = middleImgPath;
	}

	public String getRightImgPath() {
		return rightImgPath==null?"":rightImgPath;
	}

	public void setRightImgPath(String rightImgPath) {
		this.rightImgPath = rightImgPath;
	}

	public List<ListData> getList() {
		return list;
	}

	public void setList(List<ListData> list) {
		this.list = list;
	}
}
