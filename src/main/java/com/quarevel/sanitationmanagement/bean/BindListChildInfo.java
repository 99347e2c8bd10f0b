/*
 * Serializable data holder of seven String fields, each with a plain getter and setter and no
 * validation or conversion.
 */
package com.quarevel.sanitationmanagement.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing fields changes it.
 */
public class BindListChildInfo implements Serializable {

    /**
     * Every field starts null and stays so until its setter runs; as Strings they add nothing that
     * blocks serializing the object.
     */
    private String vehType;

    private String mes;

    private String vin;
    private String id;
    private String childVehType;
    private String state;
    private String rksj;

    public String getVehType() {
        return vehType;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChildVehType() {
        return childVehType;
    }

    public void setChildVehType(String childVehType) {
        this.childVehType = childVehType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRksj() {
        return rksj;
    }

    public void setRksj(String rksj) {
        this.rksj = rksj;
    }
}
