/*
 * Response body carrying a list of vehicle types, each with its vehType name and a list of child
 * type names, and inheriting whatever BaseResponseBean defines.
 */
package com.quarevel.sanitationmanagement.bean;

import com.quarevel.sanitationmanagement.base.BaseResponseBean;

import java.util.List;

public class VehTypeBean extends BaseResponseBean{

    private List<ResultList> resultList;

    public List<ResultList> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultList> resultList) {
        this.resultList = resultList;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing VehTypeBean;
     * ChildType below is the same.
     */
    public class ResultList {

        private List<ChildType> childType;
        private String vehType;

        public String getVehType() {
            return vehType;
        }

        public void setVehType(String vehType) {
            this.vehType = vehType;
        }

        public List<ChildType> getChildType() {
            return childType;
        }

        public void setChildType(List<ChildType> childType) {
            this.childType = childType;
        }
    }

    public class ChildType {
        private String childVehType;

        public String getChildVehType() {
            return childVehType;
        }

        public void setChildVehType(String childVehType) {
            this.childVehType = childVehType;
        }
    }
}
