/*
 * Holds one fault record (error code, historical fault code, failure time text and total fault
 * count) and orders records by historical fault code so lists of them can be sorted.
 */
package com.quarevel.sanitationmanagement.bean;

import android.support.annotation.NonNull;

public class FailureListData implements Comparable<FailureListData> {

    private int errorCode;
    private int historicalFaultCoding;
    /**
     * Starts empty rather than null.
     */
    private String timeOfFailure = "";
    private int totalNumberOfFaults;

    public int getHistoricalFaultCoding() {
        return historicalFaultCoding;
    }

    public void setHistoricalFaultCoding(int historicalFaultCoding) {
        this.historicalFaultCoding = historicalFaultCoding;
    }

    public String getTimeOfFailure() {
        return timeOfFailure;
    }

    public void setTimeOfFailure(String timeOfFailure) {
        this.timeOfFailure = timeOfFailure;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTotalNumberOfFaults() {
        return totalNumberOfFaults;
    }

    public void setTotalNumberOfFaults(int totalNumberOfFaults) {
        this.totalNumberOfFaults = totalNumberOfFaults;
    }

    /**
     * Ascending by historicalFaultCoding: 3 compared with 7 gives -4, so the record with 3 sorts
     * first; equal codes give 0 and the other fields play no part in the order.
     */
    @Override
    public int compareTo(@NonNull FailureListData failureListData) {
        return this.getHistoricalFaultCoding() - failureListData.getHistoricalFaultCoding();
    }
}
