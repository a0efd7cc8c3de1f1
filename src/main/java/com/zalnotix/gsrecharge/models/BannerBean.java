/*
 * Mutable holder for one banner's five String fields, each with a plain getter and setter and null
 * until set.
 */
package com.zalnotix.gsrecharge.models;

public class BannerBean {

    private String id;
    private String bannerName;
    private String bannerUrl;
    private String imageName;
    /**
     * The active flag is kept as text, not a boolean; nothing here converts it, so readers compare
     * the string themselves.
     */
    private String isActive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

}
