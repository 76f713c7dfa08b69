/*
 * Mutable holder of one shopping site's wishlist-import settings: the name, the login page, the
 * wishlist page and two extraction values, all text with plain accessors.
 */
package com.obrevia.assistant.models.holders;

/**
 * Per-shopping-site facts used to import a wishlist from the site's own pages.
 */
public class CompanyMetaInformation {

    /**
     * No field is checked or defaulted. A site whose URLs were never set returns null from the
     * getters, and any loader that uses these values must handle that.
     */
    private String companyName;
    private String loginURL;
    private String productLinkContainerTag;
    private String loginConstant;
    private String wishListUrl;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLoginURL() {
        return loginURL;
    }

    public void setLoginURL(String loginURL) {
        this.loginURL = loginURL;
    }

    public String getProductLinkContainerTag() {
        return productLinkContainerTag;
    }

    public void setProductLinkContainerTag(String productLinkContainerTag) {
        this.productLinkContainerTag = productLinkContainerTag;
    }

    public String getLoginConstant() {
        return loginConstant;
    }

    public void setLoginConstant(String loginConstant) {
        this.loginConstant = loginConstant;
    }

    public String getWishListUrl() {
        return wishListUrl;
    }

    public void setWishListUrl(String wishListUrl) {
        this.wishListUrl = wishListUrl;
    }
}
