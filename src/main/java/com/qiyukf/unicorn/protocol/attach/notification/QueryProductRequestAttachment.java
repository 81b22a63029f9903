/*
 * Carries the settings of a product query under YsfCmd.QUERY_PRODUCT_REQUEST; QueryProductDialog
 * reads them all, calls requestUrl and sends pageSize, queryType and sessionId as its query
 * parameters.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.JsonField;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.constant.YsfCmd;

/**
 * How the product query dialog loads its products.
 */
@CmdId(YsfCmd.QUERY_PRODUCT_REQUEST)
public class QueryProductRequestAttachment extends YsfAttachmentBase {

    /**
     * The JSON key is lowercase "sessionid", while the dialog sends the value as "sessionId"; each
     * key is matched on its own side.
     */
    @JsonField("sessionid")
    private long sessionId;

    @JsonField("pageSize")
    private int pageSize;

    @JsonField("requestUrl")
    private String requestUrl;

    /**
     * Decides only whether the dialog shows its search box; with it hidden the list is loaded just
     * once, with an empty keyword.
     */
    @JsonField("searchBoxDisplay")
    private boolean searchBoxDisplay;

    @JsonField("queryType")
    private int queryType;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public boolean isSearchBoxDisplay() {
        return searchBoxDisplay;
    }

    public void setSearchBoxDisplay(boolean searchBoxDisplay) {
        this.searchBoxDisplay = searchBoxDisplay;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
