/*
 * Holds a page id, an integer page status and a create-page flag, with a flag toggled and logged
 * on bitmap changes.
 */
package com.belrozo.annotate;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.wf;

public class AnnoNewPageInfo {
    private boolean isBitmapChanged;
    private long mPageId;
    private int wbPageStatus;
    private boolean isCreatePage;

    public AnnoNewPageInfo(boolean isCreatePage) {
        this.isCreatePage = isCreatePage;
    }

    public long getPageId() {
        return this.mPageId;
    }

    public int getWbPageStatus() {
        return this.wbPageStatus;
    }

    public boolean isCreatePage() {
        return this.isCreatePage;
    }

    /**
     * Each call flips the flag, so two calls restore it; the log line carries the page id.
     */
    public void onBitmapChange() {
        boolean changed = !this.isBitmapChanged;
        this.isBitmapChanged = changed;
        ZMLog.i(getClass().getName(), wf.a("onBitmapChange mPageId=").append(this.mPageId).toString());
    }

    public void setCreatePage(boolean isCreatePage) {
        this.isCreatePage = isCreatePage;
    }

    public void setPageId(long pageId) {
        this.mPageId = pageId;
    }

    public void setWbPageStatus(int wbPageStatus) {
        this.wbPageStatus = wbPageStatus;
    }

    /**
     * Each constructor sets only some fields, and the rest keep Java defaults. For example, new
     * AnnoNewPageInfo(5L) has status 0 and isCreatePage false.
     */
    public AnnoNewPageInfo(long pageId) {
        this.mPageId = pageId;
    }

    public AnnoNewPageInfo(long pageId, int wbPageStatus) {
        this.mPageId = pageId;
        this.wbPageStatus = wbPageStatus;
    }
}
