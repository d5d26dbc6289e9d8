/*
 * Describes one gift pack entry: popularity, game id, name, count, start and end dates, content,
 * usage, redeem code, icon link, code type and a claimed flag. Every field except had is a String,
 * so this class parses or checks no dates, counts or codes. It is Serializable but declares no
 * serialVersionUID, so Java computes one from the class shape. Adding, removing or retyping a
 * field changes that id, and data serialized under the old shape then fails to read back.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 礼包实体类
 */
public class GiftDatas implements Serializable {
    public String hd;  //热度
    public String game_id;  // 游戏id
    public String name;  //名字
    /**
     * Kept as a string like the dates below. Nothing in this class converts it to a number.
     */
    public String num;
    /**
     * The start date that pairs with e_date. Both are plain strings, so ordering or range checks
     * are left to callers.
     */
    public String s_date;
    public String e_date; //结束时间
    public String content; //礼包具体内容
    public String usage; //用法
    public String code; //兑换码
    public String img; // 图标链接
    public String code_type;
    public int had; //是否领取 0 未领取 1已领取

    public String getCode() {
        return code;
    }

    public String getCode_type() {
        return code_type;
    }

    public String getContent() {
        return content;
    }
    public String getE_date() {
        return e_date;
    }
    public String getGame_id() {
        return game_id;
    }

    public int getHad() {
        return had;
    }
    public String getHd() {
        return hd;
    }

    public String getImg() {
        return img;
    }
    public String getName() {
        return name;
    }
    public String getNum() {
        return num;
    }

    public String getS_date() {
        return s_date;
    }

    public String getUsage() {
        return usage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setHad(int had) {
        this.had = had;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GiftDatas [hd=").append(hd);
        sb.append(", game_id=").append(game_id);
        sb.append(", name=").append(name);
        sb.append(", num=").append(num);
        sb.append(", s_date=").append(s_date);
        sb.append(", e_date=").append(e_date);
        sb.append(", content=").append(content);
        sb.append(", usage=").append(usage);
        sb.append(", img=").append(img);
        sb.append(", code_type=").append(code_type);
        sb.append(", had=").append(had);
        sb.append(", code=").append(code).append("]");
        return sb.toString();
    }
}
