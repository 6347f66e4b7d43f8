/*
 * Holds three strings filled from the config reply. Each stays null until its setter is called, so
 * anyone reading img or link must handle null.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 配置信息（退出界面的广告），来自 config_infos.php 的 ad_bbs、ad_img、ad_link
 */
public class DybConfigBean {

    private String bbs;
    private String img;
    private String link;

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
