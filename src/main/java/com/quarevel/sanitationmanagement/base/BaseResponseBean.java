package com.quarevel.sanitationmanagement.base;

/**
 * Common part of every server answer: result 1 is success (NetUtil.RESULT_SUCCESS).
 */
public class BaseResponseBean {

    private int result;

    public int getResult() {
        return result;
    }
}
