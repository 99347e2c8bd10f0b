package com.quarevel.sanitationmanagement.bean;

/**
 * One IO port: its name (DI1, AIN11, ...), description and live value. Light ports show the
 * value as a light, the others as a number. check marks the port as picked in the filter.
 */
public class IOPortBean {

    private String name;
    private int id;
    private String desc;
    private boolean lightShow;
    private int data;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isLightShow() {
        return lightShow;
    }

    public void setLightShow(boolean lightShow) {
        this.lightShow = lightShow;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
