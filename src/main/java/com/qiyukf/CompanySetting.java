/*
 * Company-wide SDK settings. BeanMapper fills the name and session timeout from their keys, while
 * the three show flags carry no @JsonField and change only through their setters.
 */
package com.qiyukf;

/**
 * The company's SDK settings. The three show flags tell whether the server sent the key at all.
 */
public class CompanySetting implements JsonBean {

    @JsonField("companyName")
    private String companyName;

    /**
     * Stays 0 when the key is missing or null, since BeanMapper then leaves the field alone.
     */
    @JsonField("sessionTimeout")
    private int sessionTimeout;

    /**
     * BeanMapper never touches these three, so they stay false until a setter runs.
     */
    private boolean showNavBarNew;
    private boolean showVisitorPortrait;
    private boolean showStaffPortrait;

    public String getCompanyName() {
        return companyName;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public boolean isShowNavBarNew() {
        return showNavBarNew;
    }

    public void setShowNavBarNew(boolean showNavBarNew) {
        this.showNavBarNew = showNavBarNew;
    }

    public boolean isShowVisitorPortrait() {
        return showVisitorPortrait;
    }

    public void setShowVisitorPortrait(boolean showVisitorPortrait) {
        this.showVisitorPortrait = showVisitorPortrait;
    }

    public boolean isShowStaffPortrait() {
        return showStaffPortrait;
    }

    public void setShowStaffPortrait(boolean showStaffPortrait) {
        this.showStaffPortrait = showStaffPortrait;
    }
}
