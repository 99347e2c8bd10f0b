package com.quarevel.sanitationmanagement.bean;

/**
 * One parameter of a page: its label, the value read from the controller (obtainData) and the
 * value to write back (senData).
 */
public class ParamSetBean {

    private String name;
    private int id;
    private String obtainData;
    private String senData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getObtainData() {
        return obtainData;
    }

    public void setObtainData(String obtainData) {
        this.obtainData = obtainData;
    }

    public String getSenData() {
        return senData;
    }

    public void setSenData(String senData) {
        this.senData = senData;
    }
}
