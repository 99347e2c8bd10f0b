package com.quarevel.sanitationmanagement.bean;

import com.quarevel.sanitationmanagement.base.BaseResponseBean;

import java.util.List;

/**
 * One page of bound vehicles, grouped in rows by date.
 */
public class BindListInfo extends BaseResponseBean {

    private PageResult pageResult;

    public PageResult getPageResult() {
        return pageResult;
    }

    public static class PageResult {
        private List<Row> rows;

        public List<Row> getRows() {
            return rows;
        }
    }

    /**
     * The vehicles bound on one date.
     */
    public static class Row {
        private String time;
        private List<BindListChildInfo> list;

        public String getTime() {
            return time;
        }

        public List<BindListChildInfo> getList() {
            return list;
        }
    }
}
