package com.bratavik.android.truck.manager.module.device_failure_report.h;

/**
 * Fields of a repair report, filled by the two form steps and sent by FeedbackCaseApi.submitReport.
 */
public class FailureReportForm {

    /** Plate number and device number of the truck. */
    public String carNum;
    public String gosNo;
    /** Description of the failure. */
    public String content;
    public String provinceCode;
    public String cityCode;
    public String districtCode;
    public String address;
    public String labelId;
    /** 1 to report again although the truck already has open reports, else 0. */
    public int isContinue;
    public String customerName;
    public String customerPhone;
    /** Contact on site, only when one was added. */
    public boolean hasActContact;
    public String implementName;
    public String implementPhone;
    /** Uploaded photos, comma separated. */
    public String photo;
    public int sourceId;
    public String exceptionId;
    /** Kept to look up the earlier reports of this submission. */
    public String formId;
}
