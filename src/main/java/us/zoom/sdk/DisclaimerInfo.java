/*
 * Holds one disclaimer's content for a given language: a title, a description, and a link's URL
 * and display text, all set only by the constructor and read back unchanged through getters.
 */
package us.zoom.sdk;

public class DisclaimerInfo {
    private String mLanguage;
    private String mTitle;
    private String mDescription;
    private String mLinkUrl;
    private String mLinkText;

    /**
     * Stores each argument as given, with no null or format checks, so any getter may return null.
     */
    public DisclaimerInfo(String language, String title, String description, String linkUrl,
            String linkText) {
        this.mLanguage = language;
        this.mTitle = title;
        this.mDescription = description;
        this.mLinkUrl = linkUrl;
        this.mLinkText = linkText;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        // Wraps each field in single quotes; a null field shows as 'null'.
        return "DisclaimerInfo{" +
               "mLanguage='" + mLanguage + '\'' +
               ", mTitle='" + mTitle + '\'' +
               ", mDescription='" + mDescription + '\'' +
               ", mLinkUrl='" + mLinkUrl + '\'' +
               ", mLinkText='" + mLinkText + '\'' +
               '}';
    }
}
