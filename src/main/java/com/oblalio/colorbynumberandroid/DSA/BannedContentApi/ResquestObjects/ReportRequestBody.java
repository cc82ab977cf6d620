/*
 * Carries one content report as seven strings, all set together through the full constructor and
 * read back through getters; there is no setter, so the fields never change after construction.
 */
package com.oblalio.colorbynumberandroid.DSA.BannedContentApi.ResquestObjects;

public class ReportRequestBody {
    private String reportedUserId;
    private String reportedContentId;
    private String reason;
    private String report;
    private String reportType;
    private String appVersion;
    private String app;

    /**
     * Leaves all seven fields null, and nothing in this class can fill them afterwards.
     */
    public ReportRequestBody(){}
    public ReportRequestBody(String reportedUserId, String reportedContentId, String reason,String report, String reportType, String appVersion, String app){
        this.reportedUserId = reportedUserId;
        this.reportedContentId = reportedContentId;
        this.reason = reason;
        this.report = report;
        this.reportType = reportType;
        this.appVersion = appVersion;
        this.app = app;
    }

    public String getReportedUserId() { return reportedUserId; }

    public String getReportedContentId() { return reportedContentId; }

    public String getReason() { return reason; }

    public String getReport() { return report; }

    public String getReportType() {return reportType; }

    public String getAppVersion() { return appVersion; }

    public String getApp() { return app; }
}
