/*
 * Decodes one received CAN frame, given as an identifier and its data bytes, into fields of a
 * CanInfoBean. setInfo stores the raw id and bytes first, then switches on the id. Each known id
 * has a minimum length, and a shorter frame leaves the decoded fields untouched. The param, ain
 * and pwm arrays are filled in place, one slice per id, so they build up across calls on the same
 * bean. Status bytes are split into boolean flags by the private helpers.
 */
package com.quarevel.sanitationmanagement.utils;

import android.util.Log;

import com.quarevel.sanitationmanagement.bean.CanInfoBean;

import java.io.UnsupportedEncodingException;

public class CanInfoHelp {

    /**
     * 设置can车辆数据.
     * @param canInfoBean
     * @param canId
     * @param canData
     */
    public static void setInfo(CanInfoBean canInfoBean, int canId, byte[] canData) {
        // The id and raw bytes are stored before any length check, so an unknown id or a too-short
        // frame still updates them; only the decoded fields depend on the switch.
        Log.d("canId", Integer.toHexString(canId)+"...");
        canInfoBean.setId(canId);
        canInfoBean.setData(canData);
        BinaryUtils.printByte("canData bytes", canData);
        switch (canId) {
            case 0x241:
                // Eight unsigned single-byte values in byte order: a fault code, then the year,
                // month, day, hour and minute of the failure, an error code and a fault total.
                if (canData.length < 8) return;
                canInfoBean.setHistoricalFaultCoding(BinaryUtils.byte2U8(canData[0]));
                canInfoBean.setYearOfFailure(BinaryUtils.byte2U8(canData[1]));
                canInfoBean.setMonthOfFailure(BinaryUtils.byte2U8(canData[2]));
                canInfoBean.setDayOfFailure(BinaryUtils.byte2U8(canData[3]));
                canInfoBean.setHourOfFailure(BinaryUtils.byte2U8(canData[4]));
                canInfoBean.setMinuteOfFailure(BinaryUtils.byte2U8(canData[5]));
                canInfoBean.setErrorCode(BinaryUtils.byte2U8(canData[6]));
                canInfoBean.setTotalNumberOfFaults(BinaryUtils.byte2U8(canData[7]));
                break;
            case 0x242:
                if (canData.length < 6) return;
                // Three signed 16-bit values from the byte pairs 0–1, 2–3 and 4–5, in whatever
                // byte order BinaryUtils.byte2S16 applies.
                canInfoBean.setWaterTemperature(BinaryUtils.byte2S16(canData[0], canData[1]));
                canInfoBean.setOilPressure(BinaryUtils.byte2S16(canData[2], canData[3]));
                canInfoBean.setSpeed(BinaryUtils.byte2S16(canData[4], canData[5]));
                break;
            case 0x243:
                if (canData.length < 7) return;
                // Byte 1 is a mode number turned into a label, and bytes 0, 2, 3, 4 and 6 are flag
                // sets. Of byte 5, only bit position 0 is used.
                setIndication(canInfoBean, BinaryUtils.byte2U8(canData[0])); //指示灯
                setWorkMode(canInfoBean, BinaryUtils.byte2U8(canData[1])); //工作模式
                setCanState(canInfoBean, BinaryUtils.byte2U8(canData[2])); //can健康状态
                setWorkState(canInfoBean, BinaryUtils.byte2U8(canData[3])); //工作状态
                setErrorState(canInfoBean, BinaryUtils.byte2U8(canData[4])); //故障
                canInfoBean.setAirPressureFailure(BinaryUtils.getBitFromInt(BinaryUtils.byte2U8(canData[5]), 0)); //气压故障
                setWorkState2(canInfoBean, BinaryUtils.byte2U8(canData[6]));
                break;
            case 0x244:
                if (canData.length < 4) return;
                canInfoBean.setWorkTime(BinaryUtils.byte2U32(canData[0], canData[1], canData[2], canData[3]));
                break;
            case 0x245:
            case 0x246:
            case 0x247:
            case 0x248:
                // Four consecutive ids share one layout; setParam works out the slice from the id.
                if (canData.length < 8) return;
                setParam(canInfoBean, canData, canId);
                break;

            case 0x249:
                if (canData.length < 8) return;
                canInfoBean.setDI1_24(BinaryUtils.byte2U32(canData[0], canData[1], canData[2], canData[3]));
                canInfoBean.setDO1_32(BinaryUtils.byte2U32(canData[4], canData[5], canData[6], canData[7]));
                break;
            case 0x24A:
                if (canData.length < 4) return;
                canInfoBean.setDO33_45(BinaryUtils.byte2U32(canData[0], canData[1], canData[2], canData[3]));
                // A frame of 4 to 7 bytes still updates DO33_45 but leaves ain alone; only a full
                // 8-byte frame also fills ain[0] and ain[1].
                if (canData.length < 8) return;
                int[] ain = canInfoBean.getAin();
                ain[0] = BinaryUtils.byte2U16(canData[4], canData[5]);
                ain[1] = BinaryUtils.byte2U16(canData[6], canData[7]);
                canInfoBean.setAin(ain);
                break;
            case 0x24B:
            case 0x24C:
            case 0x24D:
                if (canData.length < 8) return;
                setAIN(canInfoBean, canData, canId);
                break;
            case 0x24E:
                if (canData.length < 4) return;
                canInfoBean.setAO1(BinaryUtils.byte2U16(canData[0], canData[1]));
                canInfoBean.setAO2(BinaryUtils.byte2U16(canData[2], canData[3]));
                break;
            case 0x24F:
                if (canData.length < 8) return;
                canInfoBean.setPI1(BinaryUtils.byte2U32(canData[0], canData[1], canData[2], canData[3]));
                canInfoBean.setPI2(BinaryUtils.byte2U32(canData[4], canData[5], canData[6], canData[7]));
                break;
            case 0x250:
            case 0x251:
            case 0x252:
            case 0x253:
            case 0x254:
            case 0x255:
                if (canData.length < 8) return;
                // Six ids, 0x250 to 0x255, each carry four 16-bit values; setPWM places them at
                // the offset for that id.
                setPWM(canInfoBean, canData, canId);
                break;
            case 0x256:
                if (canData.length < 7) return;
                // Bytes 0–2 are not read; the length check of 7 covers byte 6, the last one used.
                canInfoBean.setVersionCode(BinaryUtils.byte2U8(canData[3]));
                canInfoBean.setVersionCodeYear(BinaryUtils.byte2U8(canData[4]));
                canInfoBean.setVersionCodeMonth(BinaryUtils.byte2U8(canData[5]));
                canInfoBean.setVersionCodeDay(BinaryUtils.byte2U8(canData[6]));
                break;
            case 0x257:
                if (canData.length < 8) return;
                // The first four bytes become ASCII text and the last four an unsigned number, and
                // the two are joined into one string.
                byte[] mesType = new byte[4];
                mesType[0] = canData[0];
                mesType[1] = canData[1];
                mesType[2] = canData[2];
                mesType[3] = canData[3];
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    stringBuilder.append(new String(mesType, "ascii"));
                } catch (UnsupportedEncodingException e) {
                    // If the charset lookup failed, the text prefix would be dropped and the
                    // string would hold only the padded number.
                    e.printStackTrace();
                }

                // 数字部分左侧补零至6位
                String mes = String.valueOf(BinaryUtils.byte2U32(canData[4], canData[5], canData[6], canData[7]));
                // Example: a value of 42 gives "42", zeroNum 4 and "000042". With seven or more
                // digits zeroNum is negative, so no zeros are added and the whole number is kept.
                int zeroNum = 6 - mes.length();
                for (int i = 0; i < zeroNum; i++) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(mes);
                canInfoBean.setMes(stringBuilder.toString());
                // Also copied to the static ConstantUtil.MES, which keeps the last decoded value
                // independent of any bean.
                ConstantUtil.MES = stringBuilder.toString();
                break;

        }
    }

    private static void setParam(CanInfoBean canInfoBean, byte[] canData, int canId) {
        float[] param = canInfoBean.getParam();
        // Ids 0x245–0x248 are all below twice 0x245, so the remainder is canId − 0x245. 0x245
        // writes param[0..1], 0x246 writes param[2..3], and 0x248 writes param[6..7]. The bean's
        // array needs at least 8 entries.
        int index = (canId % 0x245) * 2;
        param[index] = BinaryUtils.getFloat(canData[0], canData[1], canData[2], canData[3]);
        param[index + 1] = BinaryUtils.getFloat(canData[4], canData[5], canData[6], canData[7]);
        canInfoBean.setParam(param);
    }

    private static void setAIN(CanInfoBean canInfoBean, byte[] canData, int canId) {
        int[] ain = canInfoBean.getAin();
        // With the loop's fixed shift of 2, 0x24B fills ain[2..5], 0x24C fills ain[6..9] and 0x24D
        // fills ain[10..13], so ain needs at least 14 entries.
        int index = (canId % 0x24B) * 4;
        // ain[0]、ain[1] 由 0x24A 帧填充，这里从下标2开始
        for (int i = index + 2, j = 0; i < index + 6; i++) {
            // Java evaluates arguments left to right, so the two j++ read bytes (0,1), then (2,3),
            // (4,5) and (6,7).
            ain[i] = BinaryUtils.byte2U16(canData[j++], canData[j++]);
        }
        canInfoBean.setAin(ain);
    }

    private static void setPWM(CanInfoBean canInfoBean, byte[] canData, int canId) {
        int[] pwm = canInfoBean.getPwm();
        // 0x250 writes pwm[0..3] and 0x255, with remainder 5, writes pwm[20..23], so pwm must hold
        // at least 24 entries.
        int index = (canId % 0x250) * 4;
        for (int i = index, j = 0; i < index + 4; i++) {
            pwm[i] = BinaryUtils.byte2U16(canData[j++], canData[j++]);
        }
        canInfoBean.setPwm(pwm);
    }

    /**
     * Only bit positions 0–4 of byte 6 are read; the higher positions are ignored.
     */
    private static void setWorkState2(CanInfoBean canInfoBean, int flags) {
        canInfoBean.setViceHasStarted(BinaryUtils.getBitFromInt(flags, 0));
        canInfoBean.setStartWorking(BinaryUtils.getBitFromInt(flags, 1));
        canInfoBean.setHighSpeedScavenging(BinaryUtils.getBitFromInt(flags, 2));
        canInfoBean.setMiddleSpeedScavenging(BinaryUtils.getBitFromInt(flags, 3));
        canInfoBean.setLowSpeedScavenging(BinaryUtils.getBitFromInt(flags, 4));
    }

    /**
     * Each of the eight bit positions of byte 4 sets one fault flag.
     */
    private static void setErrorState(CanInfoBean canInfoBean, int flags) {
        canInfoBean.setPowerGenerationFailure(BinaryUtils.getBitFromInt(flags, 0));
        canInfoBean.setOilPressureFault(BinaryUtils.getBitFromInt(flags, 1));
        canInfoBean.setHydraulicOilLeakage(BinaryUtils.getBitFromInt(flags, 2));
        canInfoBean.setWaterShortage(BinaryUtils.getBitFromInt(flags, 3));
        canInfoBean.setCoolingLevel(BinaryUtils.getBitFromInt(flags, 4));
        canInfoBean.setWaterTemperatureHigh(BinaryUtils.getBitFromInt(flags, 5));
        canInfoBean.setForceAlarm(BinaryUtils.getBitFromInt(flags, 6));
        canInfoBean.setWaterTankNotOpen2(BinaryUtils.getBitFromInt(flags, 7));
    }

    private static void setWorkState(CanInfoBean canInfoBean, int flags) {
        canInfoBean.setTilting(BinaryUtils.getBitFromInt(flags, 0));
        canInfoBean.setBacking(BinaryUtils.getBitFromInt(flags, 1));
        canInfoBean.setOpenTheDoor(BinaryUtils.getBitFromInt(flags, 2));
        canInfoBean.setClosingTheDoor(BinaryUtils.getBitFromInt(flags, 3));
        canInfoBean.setSprinkler(BinaryUtils.getBitFromInt(flags, 4));
        canInfoBean.setSpraying(BinaryUtils.getBitFromInt(flags, 5));
        canInfoBean.setSelfCleaning(BinaryUtils.getBitFromInt(flags, 6));
        canInfoBean.setSprayingWater(BinaryUtils.getBitFromInt(flags, 7));
    }

    private static void setIndication(CanInfoBean canInfoBean, int flags) {
        canInfoBean.setChargeIndication(BinaryUtils.getBitFromInt(flags, 0));
        canInfoBean.setWaterShortageIndication(BinaryUtils.getBitFromInt(flags, 1));
        canInfoBean.setFanEngagementIndication(BinaryUtils.getBitFromInt(flags, 2));
        canInfoBean.setWaterPumpEngagementIndication(BinaryUtils.getBitFromInt(flags, 3));
        canInfoBean.setBackCar(BinaryUtils.getBitFromInt(flags, 4));
        canInfoBean.setSewageTankFull(BinaryUtils.getBitFromInt(flags, 5));
        canInfoBean.setWaterTankNotOpen(BinaryUtils.getBitFromInt(flags, 6));
        canInfoBean.setBackdoorCheck(BinaryUtils.getBitFromInt(flags, 7));
    }

    /**
     * Only positions 0–2 of byte 2 are read, one health flag each.
     */
    private static void setCanState(CanInfoBean canInfoBean, int flags) {
        canInfoBean.setVoiceModuleNormalHeartbeat(BinaryUtils.getBitFromInt(flags, 0));
        canInfoBean.setECUNormalHeartbeat(BinaryUtils.getBitFromInt(flags, 1));
        canInfoBean.setLeftHandBoxNormal(BinaryUtils.getBitFromInt(flags, 2));
    }

    private static void setWorkMode(CanInfoBean canInfoBean, int mode) {

        // Starts empty, so a mode outside 1–9, including 0, replaces the stored label rather than
        // keeping the previous one.
        String workMode = "";
        switch (mode) {
            case 1:
                workMode = "全洗扫";
                break;
            case 2:
                workMode = "左洗扫";
                break;
            case 3:
                workMode = "右洗扫";
                break;
            case 4:
                workMode = "全扫";
                break;
            case 5:
                workMode = "左扫";
                break;
            case 6:
                workMode = "右扫";
                break;
            case 7:
                workMode = "全洗";
                break;
            case 8:
                workMode = "左洗";
                break;
            case 9:
                workMode = "右洗";
                break;
        }
        canInfoBean.setWorkModeStr(workMode);
    }

}
