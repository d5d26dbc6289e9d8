/*
 * Wraps a list of downloadable game entries; unlike most models here it does not extend BaseData.
 * Each DownLoadList entry carries seven String fields. These can be filled through the
 * seven-argument constructor, or through the setters after the no-argument one.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

public  class DownLoadFragmentJBean{
    public List<DownLoadList> data;
    public DownLoadFragmentJBean() {
    }
    /**
     * Keeps the given list by reference, so later changes to that list are seen through getData.
     */
    public DownLoadFragmentJBean(int status, List<DownLoadList> data) {
        this.data = data;
    }
    public List<DownLoadList> getData() {
        return data;
    }
    public void setData(List<DownLoadList> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the list through List.toString, which calls DownLoadList.toString on each entry;
        // a null list prints as null.
        return "DownLoadFragmentJBean  data=" + data +
                "]";
    }

    public static class DownLoadList {
        /**
         * 游戏ID
         */
        public String game_id;
        /**
         * 游戏名字
         */
        public String game_name;
        /**
         * 游戏简介
         */
        public String game_intr;
        public String game_short;
        /**
         * 游戏链接
         */
        public String game_url;
        /**
         * 游戏图片
         */
        public String game_img;
        /**
         * 游戏位置
         */
        public String game_down;
        public DownLoadList() {
        }
        /**
         * The parameter order puts game_short before game_intr, unlike the field order, so
         * positional calls must follow this signature: id, name, short, intr, url, img, down.
         */
        public DownLoadList(String game_id, String game_name, String game_short, String game_intr, String game_url, String game_img, String game_down) {
            this.game_id = game_id;
            this.game_name = game_name;
            this.game_short = game_short;
            this.game_intr = game_intr;
            this.game_url = game_url;
            this.game_img = game_img;
            this.game_down = game_down;
        }

        public String getGame_down() {
            return game_down;
        }
        public String getGame_id() {
            return game_id;
        }
        public String getGame_img() {
            return game_img;
        }
        public String getGame_intr() {
            return game_intr;
        }
        public String getGame_name() {
            return game_name;
        }
        public String getGame_short() {
            return game_short;
        }
        public String getGame_url() {
            return game_url;
        }
        public void setGame_down(String game_down) {
            this.game_down = game_down;
        }
        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }
        public void setGame_img(String game_img) {
            this.game_img = game_img;
        }
        public void setGame_intr(String game_intr) {
            this.game_intr = game_intr;
        }
        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }
        public void setGame_short(String game_short) {
            this.game_short = game_short;
        }
        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }
        @Override
        public String toString() {
            // Prints the seven fields in the constructor's parameter order rather than declaration
            // order.
            return "DownLoadList [game_id=" + game_id + ", game_name=" + game_name + ", game_short=" + game_short + ", game_intr=" + game_intr
                   + ", game_url=" + game_url + ", game_img=" + game_img + ", game_down=" + game_down + "]";
        }
    }
}
