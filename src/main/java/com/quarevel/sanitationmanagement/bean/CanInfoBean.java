/*
 * Holds one set of values decoded for a vehicle controller: a fault record with its timestamp
 * parts, many int status and alarm flags, raw frame bytes with a length and text, float
 * parameters, the pwm and ain int arrays, a version date and several long and int values. Nearly
 * every member is a plain getter and setter pair with no checks, so values are stored exactly as
 * given. Two getters, getTimeOfFailure and getVersionCodeTime, build their strings from the
 * numeric date fields rather than returning the string field of the same name, so those numeric
 * fields must be set before the strings are read.
 */
package com.quarevel.sanitationmanagement.bean;

public class CanInfoBean {

    private int errorCode;
    private int historicalFaultCoding;
    /**
     * Date and time parts of a fault, read by getTimeOfFailure; each is zero on a new bean, so an
     * unset bean formats as "200-00-00 00:00".
     */
    private int yearOfFailure;
    private int monthOfFailure;
    private int dayOfFailure;
    private int hourOfFailure;
    private int minuteOfFailure;
    /**
     * Plain count as set by the caller; FailureListData carries the same field, along with
     * errorCode, historicalFaultCoding and timeOfFailure.
     */
    private int totalNumberOfFaults;
    /**
     * Starts as an empty string; getTimeOfFailure does not read it, so a value stored by
     * setTimeOfFailure is held but not returned.
     */
    private String timeOfFailure="";
    /**
     * The readings and the status and alarm flags below are plain ints with no range checks; each
     * holds whatever the caller sets and is zero on a new bean.
     */
    private int waterTemperature;
    private int oilPressure;
    private int speed;
    private int chargeIndication;
    private int waterShortageIndication;
    private int fanEngagementIndication;
    private int waterPumpEngagementIndication;
    private int backCar;
    private int sewageTankFull;
    private int waterTankNotOpen;
    private int backdoorCheck;
    private int workMode;
    /**
     * Text form of the work mode, kept apart from workMode; setting workMode does not update it,
     * and it is an empty string until set.
     */
    private String workModeStr="";
    private int tilting;
    private int backing;
    private int openTheDoor;
    private int closingTheDoor;
    private int sprinkler;
    private int spraying;
    private int selfCleaning;
    private int sprayingWater;
    private int powerGenerationFailure;
    private int oilPressureFault;
    private int hydraulicOilLeakage;
    private int waterShortage;
    private int coolingLevel;
    private int waterTemperatureHigh;
    private int forceAlarm;
    private int waterTankNotOpen2;
    private int airPressureFailure;
    private int viceHasStarted;
    private int startWorking;
    private int highSpeedScavenging;
    private int middleSpeedScavenging;
    private int lowSpeedScavenging;
    private int voiceModuleNormalHeartbeat;
    private int ECUNormalHeartbeat;
    private int leftHandBoxNormal;
    /**
     * Stored as a long; no unit or range is enforced here.
     */
    private long workTime;
    private int id;
    /**
     * Raw bytes, null on a new bean because the constructor does not allocate it; len is stored
     * separately and nothing here keeps it equal to data.length.
     */
    private byte[] data;
    private int len;
    /**
     * mes and the three ascii strings start empty rather than null, so their getters return an
     * empty string until set.
     */
    private String mes="";
    /**
     * param, pwm and ain are allocated by the constructor with 8, 24 and 14 zeroed slots; their
     * setters may replace them with arrays of any length or with null.
     */
    private float[] param;
    private String ascii1="";
    private String ascii2="";
    private String ascii3="";

    private int[] pwm;

    private int[] ain;

    /**
     * Version date parts; getVersionCodeTime joins only the year, month and day ints, and
     * versionCode itself is not part of that string.
     */
    private int versionCode;
    private int versionCodeYear;
    private int versionCodeMonth;
    private int versionCodeDay;
    /**
     * Stored by setVersionCodeTime but not read by getVersionCodeTime, which rebuilds its string
     * from the three int parts on every call.
     */
    private String versionCodeTime;

    /**
     * Held as long or int values exactly as set; nothing in this class splits or converts them.
     */
    private long DI1_24;
    private long DO1_32;
    private long DO33_45;
    private long PI1;
    private long PI2;
    private int AO1;
    private int AO2;


    /**
     * Preallocates the three arrays so getParam, getPwm and getAin return non-null, zero-filled
     * arrays on a new bean; data and versionCodeTime stay null.
     */
    public CanInfoBean() {
        param = new float[8];
        pwm = new int[24];
        ain = new int[14];
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Builds the failure time as "yyyy-MM-dd HH:mm"; two-digit years are prefixed with "20".
     */
    public String getTimeOfFailure() {
        // Example: year 45, month 4, day 7, hour 9, minute 5 gives "2045-04-07 09:05".
        final StringBuilder builder = new StringBuilder();
        String year = String.valueOf(getYearOfFailure());
        String month = String.valueOf(getMonthOfFailure());
        String day = String.valueOf(getDayOfFailure());
        String hour = String.valueOf(getHourOfFailure());
        String minute = String.valueOf(getMinuteOfFailure());
        // The test looks at the numeric year, so a four-digit year such as 2045 is appended
        // unchanged with no prefix, while year 45 becomes "2045".
        if (getYearOfFailure() < 100) {
            builder.append("20");
        }
        // Each part that renders as one character gets a leading zero; longer parts are left as
        // they are, so minute 5 becomes "05" and minute 45 stays "45". The year is not padded this
        // way.
        if(month.length()==1){
            month = "0" + month;
        }
        if(day.length()==1){
            day = "0" + day;
        }
        if(hour.length()==1){
            hour = "0" + hour;
        }
        if(minute.length()==1){
            minute = "0" + minute;
        }
        // Parts are joined as year-month-day, a space, then hour:minute; the builder already holds
        // "20" when the year was below 100.
        return builder.append(year).append("-").append(month).append("-").append(day).append(" ")
                .append(hour).append(":").append(minute).toString();
    }

    /**
     * Returns the stored array itself, so writes into it change this bean's values; getPwm and
     * getParam behave the same way.
     */
    public int[] getAin() {
        return ain;
    }

    /**
     * Stores the given array by reference, replacing the 14-slot array from the constructor; no
     * length check is made.
     */
    public void setAin(int[] ain) {
        this.ain = ain;
    }

    public int[] getPwm() {
        return pwm;
    }

    /**
     * Replaces the 24-slot array by reference, with no length check.
     */
    public void setPwm(int[] pwm) {
        this.pwm = pwm;
    }

    /**
     * Only updates the timeOfFailure field; to change what getTimeOfFailure returns, set the year,
     * month, day, hour and minute fields instead.
     */
    public void setTimeOfFailure(String timeOfFailure) {
        this.timeOfFailure = timeOfFailure;
    }

    public int getHistoricalFaultCoding() {
        return historicalFaultCoding;
    }

    public void setHistoricalFaultCoding(int historicalFaultCoding) {
        this.historicalFaultCoding = historicalFaultCoding;
    }

    public int getYearOfFailure() {
        return yearOfFailure;
    }

    public void setYearOfFailure(int yearOfFailure) {
        this.yearOfFailure = yearOfFailure;
    }

    public int getMonthOfFailure() {
        return monthOfFailure;
    }

    public void setMonthOfFailure(int monthOfFailure) {
        this.monthOfFailure = monthOfFailure;
    }

    public int getDayOfFailure() {
        return dayOfFailure;
    }

    public void setDayOfFailure(int dayOfFailure) {
        this.dayOfFailure = dayOfFailure;
    }

    public int getHourOfFailure() {
        return hourOfFailure;
    }

    public void setHourOfFailure(int hourOfFailure) {
        this.hourOfFailure = hourOfFailure;
    }

    public int getMinuteOfFailure() {
        return minuteOfFailure;
    }

    public void setMinuteOfFailure(int minuteOfFailure) {
        this.minuteOfFailure = minuteOfFailure;
    }

    public int getTotalNumberOfFaults() {
        return totalNumberOfFaults;
    }

    public void setTotalNumberOfFaults(int totalNumberOfFaults) {
        this.totalNumberOfFaults = totalNumberOfFaults;
    }

    public int getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(int waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public int getOilPressure() {
        return oilPressure;
    }

    public void setOilPressure(int oilPressure) {
        this.oilPressure = oilPressure;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getChargeIndication() {
        return chargeIndication;
    }

    public void setChargeIndication(int chargeIndication) {
        this.chargeIndication = chargeIndication;
    }

    public int getWaterShortageIndication() {
        return waterShortageIndication;
    }

    public void setWaterShortageIndication(int waterShortageIndication) {
        this.waterShortageIndication = waterShortageIndication;
    }

    public int getFanEngagementIndication() {
        return fanEngagementIndication;
    }

    public void setFanEngagementIndication(int fanEngagementIndication) {
        this.fanEngagementIndication = fanEngagementIndication;
    }

    public int getWaterPumpEngagementIndication() {
        return waterPumpEngagementIndication;
    }

    public void setWaterPumpEngagementIndication(int waterPumpEngagementIndication) {
        this.waterPumpEngagementIndication = waterPumpEngagementIndication;
    }

    public int getBackCar() {
        return backCar;
    }

    public void setBackCar(int backCar) {
        this.backCar = backCar;
    }

    public int getSewageTankFull() {
        return sewageTankFull;
    }

    public void setSewageTankFull(int sewageTankFull) {
        this.sewageTankFull = sewageTankFull;
    }

    public int getWaterTankNotOpen() {
        return waterTankNotOpen;
    }

    public void setWaterTankNotOpen(int waterTankNotOpen) {
        this.waterTankNotOpen = waterTankNotOpen;
    }

    public int getBackdoorCheck() {
        return backdoorCheck;
    }

    public void setBackdoorCheck(int backdoorCheck) {
        this.backdoorCheck = backdoorCheck;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public String getWorkModeStr() {
        return workModeStr;
    }

    public void setWorkModeStr(String workModeStr) {
        this.workModeStr = workModeStr;
    }

    public int getTilting() {
        return tilting;
    }

    public void setTilting(int tilting) {
        this.tilting = tilting;
    }

    public int getBacking() {
        return backing;
    }

    public void setBacking(int backing) {
        this.backing = backing;
    }

    public int getOpenTheDoor() {
        return openTheDoor;
    }

    public void setOpenTheDoor(int openTheDoor) {
        this.openTheDoor = openTheDoor;
    }

    public int getClosingTheDoor() {
        return closingTheDoor;
    }

    public void setClosingTheDoor(int closingTheDoor) {
        this.closingTheDoor = closingTheDoor;
    }

    public int getSprinkler() {
        return sprinkler;
    }

    public void setSprinkler(int sprinkler) {
        this.sprinkler = sprinkler;
    }

    public int getSpraying() {
        return spraying;
    }

    public void setSpraying(int spraying) {
        this.spraying = spraying;
    }

    public int getSelfCleaning() {
        return selfCleaning;
    }

    public void setSelfCleaning(int selfCleaning) {
        this.selfCleaning = selfCleaning;
    }

    public int getSprayingWater() {
        return sprayingWater;
    }

    public void setSprayingWater(int sprayingWater) {
        this.sprayingWater = sprayingWater;
    }

    public int getPowerGenerationFailure() {
        return powerGenerationFailure;
    }

    public void setPowerGenerationFailure(int powerGenerationFailure) {
        this.powerGenerationFailure = powerGenerationFailure;
    }

    public int getOilPressureFault() {
        return oilPressureFault;
    }

    public void setOilPressureFault(int oilPressureFault) {
        this.oilPressureFault = oilPressureFault;
    }

    public int getHydraulicOilLeakage() {
        return hydraulicOilLeakage;
    }

    public void setHydraulicOilLeakage(int hydraulicOilLeakage) {
        this.hydraulicOilLeakage = hydraulicOilLeakage;
    }

    public int getWaterShortage() {
        return waterShortage;
    }

    public void setWaterShortage(int waterShortage) {
        this.waterShortage = waterShortage;
    }

    public int getCoolingLevel() {
        return coolingLevel;
    }

    public void setCoolingLevel(int coolingLevel) {
        this.coolingLevel = coolingLevel;
    }

    public int getWaterTemperatureHigh() {
        return waterTemperatureHigh;
    }

    public void setWaterTemperatureHigh(int waterTemperatureHigh) {
        this.waterTemperatureHigh = waterTemperatureHigh;
    }

    public int getForceAlarm() {
        return forceAlarm;
    }

    public void setForceAlarm(int forceAlarm) {
        this.forceAlarm = forceAlarm;
    }

    public int getWaterTankNotOpen2() {
        return waterTankNotOpen2;
    }

    public void setWaterTankNotOpen2(int waterTankNotOpen2) {
        this.waterTankNotOpen2 = waterTankNotOpen2;
    }

    public int getAirPressureFailure() {
        return airPressureFailure;
    }

    public void setAirPressureFailure(int airPressureFailure) {
        this.airPressureFailure = airPressureFailure;
    }

    public int getViceHasStarted() {
        return viceHasStarted;
    }

    public void setViceHasStarted(int viceHasStarted) {
        this.viceHasStarted = viceHasStarted;
    }

    public int getStartWorking() {
        return startWorking;
    }

    public void setStartWorking(int startWorking) {
        this.startWorking = startWorking;
    }

    public int getHighSpeedScavenging() {
        return highSpeedScavenging;
    }

    public void setHighSpeedScavenging(int highSpeedScavenging) {
        this.highSpeedScavenging = highSpeedScavenging;
    }

    public int getMiddleSpeedScavenging() {
        return middleSpeedScavenging;
    }

    public void setMiddleSpeedScavenging(int middleSpeedScavenging) {
        this.middleSpeedScavenging = middleSpeedScavenging;
    }

    public int getLowSpeedScavenging() {
        return lowSpeedScavenging;
    }

    public void setLowSpeedScavenging(int lowSpeedScavenging) {
        this.lowSpeedScavenging = lowSpeedScavenging;
    }

    public int getVoiceModuleNormalHeartbeat() {
        return voiceModuleNormalHeartbeat;
    }

    public void setVoiceModuleNormalHeartbeat(int voiceModuleNormalHeartbeat) {
        this.voiceModuleNormalHeartbeat = voiceModuleNormalHeartbeat;
    }

    public int getECUNormalHeartbeat() {
        return ECUNormalHeartbeat;
    }

    public void setECUNormalHeartbeat(int ECUNormalHeartbeat) {
        this.ECUNormalHeartbeat = ECUNormalHeartbeat;
    }

    public int getLeftHandBoxNormal() {
        return leftHandBoxNormal;
    }

    public void setLeftHandBoxNormal(int leftHandBoxNormal) {
        this.leftHandBoxNormal = leftHandBoxNormal;
    }

    public long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored byte array itself, or null if setData was never called.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public float[] getParam() {
        return param;
    }

    /**
     * Stores the given reference; a shorter array or null replaces the 8-slot default, so readers
     * indexing it cannot assume 8 entries.
     */
    public void setParam(float[] param) {
        this.param = param;
    }

    public String getAscii1() {
        return ascii1;
    }

    public void setAscii1(String ascii1) {
        this.ascii1 = ascii1;
    }

    public String getAscii2() {
        return ascii2;
    }

    public void setAscii2(String ascii2) {
        this.ascii2 = ascii2;
    }

    public String getAscii3() {
        return ascii3;
    }

    public void setAscii3(String ascii3) {
        this.ascii3 = ascii3;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }


    public int getVersionCodeYear() {
        return versionCodeYear;
    }

    public void setVersionCodeYear(int versionCodeYear) {
        this.versionCodeYear = versionCodeYear;
    }

    public int getVersionCodeMonth() {
        return versionCodeMonth;
    }

    public void setVersionCodeMonth(int versionCodeMonth) {
        this.versionCodeMonth = versionCodeMonth;
    }

    public int getVersionCodeDay() {
        return versionCodeDay;
    }

    public void setVersionCodeDay(int versionCodeDay) {
        this.versionCodeDay = versionCodeDay;
    }

    /**
     * Joins the three int parts with dashes and no zero padding, so year 24, month 3 and day 9
     * give "24-3-9"; the stored versionCodeTime string is ignored.
     */
    public String getVersionCodeTime() {
        return getVersionCodeYear() + "-" + getVersionCodeMonth() + "-" + getVersionCodeDay();
    }

    public void setVersionCodeTime(String versionCodeTime) {
        this.versionCodeTime = versionCodeTime;
    }


    public long getDI1_24() {
        return DI1_24;
    }

    public void setDI1_24(long DI1_24) {
        this.DI1_24 = DI1_24;
    }

    public long getDO1_32() {
        return DO1_32;
    }

    public void setDO1_32(long DO1_32) {
        this.DO1_32 = DO1_32;
    }

    public long getDO33_45() {
        return DO33_45;
    }

    public void setDO33_45(long DO33_45) {
        this.DO33_45 = DO33_45;
    }

    public long getPI1() {
        return PI1;
    }

    public void setPI1(long PI1) {
        this.PI1 = PI1;
    }

    public long getPI2() {
        return PI2;
    }

    public void setPI2(long PI2) {
        this.PI2 = PI2;
    }

    public int getAO1() {
        return AO1;
    }

    public void setAO1(int AO1) {
        this.AO1 = AO1;
    }

    public int getAO2() {
        return AO2;
    }

    public void setAO2(int AO2) {
        this.AO2 = AO2;
    }


}
