/*
 * Holds one history record as plain mutable fields. The all-argument constructor fills a record in
 * one step; the no-argument constructor plus the setters fill it field by field. Only id and
 * timeStanp are Long and every other value is a String, so any number arrives already formatted by
 * the caller. No getter or setter validates or converts, so null passes through unchanged.
 */
package com.norderen.batterymonitor.dao;

public class HistoryEntity {

    /**
     * Boxed, so it can be null until the constructor or setId gives it a value. Unboxing it to a
     * primitive long while it is null throws a NullPointerException.
     */
    private Long id;
    private String testTitleTime;
    private String testType;
    /**
     * Also a boxed Long that may be null, so callers that unbox it must check it first.
     */
    private Long timeStanp;
    private String hisLinkBleAddress;
    private String hisLinkBleName;
    /**
     * From here to ccaType every field is a String, stored exactly as given. Nothing here fixes a
     * unit or a number format.
     */
    private String dcjcDcdy_valCur;
    private String dcjcCcaValueCur;
    private String dcjcRatedCapacityStr;
    private String dcjcNeiZu;
    private String sohValue;
    private String socValue;
    private String dcjcResult;
    private String ccaType;

    /**
     * Arguments are assigned in the order the fields are declared, so a caller passing values by
     * position must follow that order. Swapping two adjacent String parameters still compiles and
     * silently stores values in the wrong fields.
     */
    public HistoryEntity(Long id, String testTitleTime,
            String testType, Long timeStanp,
            String hisLinkBleAddress, String hisLinkBleName,
            String dcjcDcdy_valCur, String dcjcCcaValueCur,
            String dcjcRatedCapacityStr, String dcjcNeiZu,
            String sohValue, String socValue,
            String dcjcResult, String ccaType) {
        this.id = id;
        this.testTitleTime = testTitleTime;
        this.testType = testType;
        this.timeStanp = timeStanp;
        this.hisLinkBleAddress = hisLinkBleAddress;
        this.hisLinkBleName = hisLinkBleName;
        this.dcjcDcdy_valCur = dcjcDcdy_valCur;
        this.dcjcCcaValueCur = dcjcCcaValueCur;
        this.dcjcRatedCapacityStr = dcjcRatedCapacityStr;
        this.dcjcNeiZu = dcjcNeiZu;
        this.sohValue = sohValue;
        this.socValue = socValue;
        this.dcjcResult = dcjcResult;
        this.ccaType = ccaType;
    }

    /**
     * Leaves every field null; the record is then filled through the setters.
     */
    public HistoryEntity() {
    }

    public String getCcaType() {
        return this.ccaType;
    }

    public void setCcaType(String ccaType) {
        this.ccaType = ccaType;
    }

    public String getDcjcCcaValueCur() {
        return this.dcjcCcaValueCur;
    }

    public void setDcjcCcaValueCur(String dcjcCcaValueCur) {
        this.dcjcCcaValueCur = dcjcCcaValueCur;
    }

    public String getDcjcDcdy_valCur() {
        return this.dcjcDcdy_valCur;
    }

    public void setDcjcDcdy_valCur(String dcjcDcdy_valCur) {
        this.dcjcDcdy_valCur = dcjcDcdy_valCur;
    }

    public String getDcjcNeiZu() {
        return this.dcjcNeiZu;
    }

    public void setDcjcNeiZu(String dcjcNeiZu) {
        this.dcjcNeiZu = dcjcNeiZu;
    }

    public String getDcjcRatedCapacityStr() {
        return this.dcjcRatedCapacityStr;
    }

    public void setDcjcRatedCapacityStr(String dcjcRatedCapacityStr) {
        this.dcjcRatedCapacityStr = dcjcRatedCapacityStr;
    }

    public String getDcjcResult() {
        return this.dcjcResult;
    }

    public void setDcjcResult(String dcjcResult) {
        this.dcjcResult = dcjcResult;
    }

    public String getHisLinkBleAddress() {
        return this.hisLinkBleAddress;
    }

    public void setHisLinkBleAddress(String hisLinkBleAddress) {
        this.hisLinkBleAddress = hisLinkBleAddress;
    }

    public String getHisLinkBleName() {
        return this.hisLinkBleName;
    }

    public void setHisLinkBleName(String hisLinkBleName) {
        this.hisLinkBleName = hisLinkBleName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSocValue() {
        return this.socValue;
    }

    public void setSocValue(String socValue) {
        this.socValue = socValue;
    }

    public String getSohValue() {
        return this.sohValue;
    }

    public void setSohValue(String sohValue) {
        this.sohValue = sohValue;
    }

    public String getTestTitleTime() {
        return this.testTitleTime;
    }

    public void setTestTitleTime(String testTitleTime) {
        this.testTitleTime = testTitleTime;
    }

    public String getTestType() {
        return this.testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public Long getTimeStanp() {
        return this.timeStanp;
    }

    public void setTimeStanp(Long timeStanp) {
        this.timeStanp = timeStanp;
    }
}
