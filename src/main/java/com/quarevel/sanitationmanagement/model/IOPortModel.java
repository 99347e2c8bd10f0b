/*
 * Models the I/O port table of a CAN-connected vehicle controller as six groups (DI, AIN, DO, PWM,
 * PI, AO), each an array of IOPortBean rows with a name, id and description. groupData gives the
 * group titles and getChildData builds the matching row arrays in the same order, so index k of
 * one list pairs with index k of the other. parsingData then writes live values from a CanInfoBean
 * into those same bean objects in place, so getChildData must run before it.
 */
package com.quarevel.sanitationmanagement.model;

import com.quarevel.sanitationmanagement.bean.CanInfoBean;
import com.quarevel.sanitationmanagement.bean.IOPortBean;
import com.quarevel.sanitationmanagement.utils.BinaryUtils;

import java.util.ArrayList;
import java.util.List;

public class IOPortModel implements IModel {
    /**
     * Row arrays by group index; parsingData reads indices 0 to 5 as DI, AIN, DO, PWM, PI and AO.
     */
    private List<IOPortBean[]> childData;      // 子数据
    private List<String> groupString;    // 父数据

    public IOPortModel() {
        childData = new ArrayList<>();
        groupString = new ArrayList<>();
    }

    /**
     * Fills the titles only on the first call; later calls return the same list, whose order must
     * stay aligned with getChildData.
     */
    public List<String> groupData() {
        if (groupString.size() == 0) {
            groupString.add("DI");
            groupString.add("AIN");
            groupString.add("DO");
            groupString.add("PWM");
            groupString.add("PI");
            groupString.add("AO");
        }
        return groupString;
    }

    /**
     * Appends six freshly built arrays on every call, so a second call leaves twelve entries;
     * parsingData only ever updates the first six.
     */
    public List<IOPortBean[]> getChildData() {
        childData.add(getDi());
        childData.add(getAin());
        childData.add(getDo());
        childData.add(getPwm());
        childData.add(getPi());
        childData.add(getAo());
        return childData;
    }

    /**
     * Returns the same list it updates; with no prior getChildData call, childData.get(0) throws
     * IndexOutOfBoundsException.
     */
    public List<IOPortBean[]> parsingData(CanInfoBean mInfo) {
        IOPortBean[] mBean;
        //DI 解析
        byte[] mBytes = BinaryUtils.getBytes(mInfo.getDI1_24(), false);
        // DI bit i comes from byte i / 8, bit i % 8 of the DI1_24 bytes: DI11 (i = 10) reads bit 2
        // of byte 1, so the 24 DI rows need three bytes.
        mBean = childData.get(0);
        for (int i = 0, j = mBean.length; i < j; i++) {
            mBean[i].setData(BinaryUtils.getBitFromInt(BinaryUtils.byte2U8(mBytes[i / 8]), i % 8));
        }
        //AIN 解析
        mBean = childData.get(1);
        int[] ain = mInfo.getAin();
        // Copies one value per AIN row, so getAin must supply at least 14 entries.
        for (int i = 0, j = mBean.length; i < j; i++) {
            mBean[i].setData(ain[i]);
        }
        //DO 解析
        byte[] data1_32 = BinaryUtils.getBytes(mInfo.getDO1_32(), false);
        byte[] data33_45 = BinaryUtils.getBytes(mInfo.getDO33_45(), false);
        mBean = childData.get(2);
        // Each pass fills DO(i+1) from the first word and, while i + 32 is below 45, DO(i+33) from
        // the same bit of the second word; so i = 5 sets DO6 and DO38 from bit 5 of byte 0, and
        // the upper set stops at i = 12.
        for (int i = 0, j = mBean.length; i < 32; i++) {
            mBean[i].setData(BinaryUtils.getBitFromInt(BinaryUtils.byte2U8(data1_32[i / 8]), i % 8));
            if ((i + 32) < j)
                mBean[i + 32].setData(BinaryUtils.getBitFromInt(BinaryUtils.byte2U8(data33_45[i / 8]), i % 8));
        }

        //PWM解析
        mBean = childData.get(3);
        int[] pwm = mInfo.getPwm();
        // The loop is bounded by the incoming pwm array rather than the 24 rows, so pwm must not
        // hold more than 24 entries.
        for (int i = 0, j = pwm.length; i < j; i++) {
            mBean[i].setData(pwm[i]);
        }

        //PI输入
        mBean = childData.get(4);
        // The PI readings are cast to int before storing.
        mBean[0].setData((int) mInfo.getPI1());
        mBean[1].setData((int) mInfo.getPI2());

        mBean = childData.get(5);
        mBean[0].setData(mInfo.getAO1());
        mBean[1].setData(mInfo.getAO2());

        return childData;
    }

    private IOPortBean[] getDi() {
        String[] names = {"液压油泄漏 低电平", "清水箱出水阀未开起信号 低电平", "污水箱满 低电平", "SA1输入 高电平", "缺水 低电平", "冷却液液位低-低有效",
                "取力", "充电信号", "左对冲输入", "右对冲输入", "-", "开门", "关门", "吸嘴升", "吸嘴降", "右扫盘升", "右扫盘降",
                "喷水杆左喷", "喷水杆右喷", "右转弯，高电平", "左转弯，高电平", "后门接近开关检测", "安全杆放下到位", "-"};
        int length = names.length;
        IOPortBean[] mBean = new IOPortBean[length];
        for (int i = 0; i < length; i++) {
            IOPortBean mPort = new IOPortBean();
            mPort.setName("DI" + (i + 1));
            mPort.setId(i);
            mPort.setDesc(names[i]);
            // Only the bit-valued DI and DO groups are built with lightShow true; the other groups
            // use false.
            mPort.setLightShow(true);
            mBean[i] = mPort;
        }
        return mBean;
    }

    private IOPortBean[] getAin() {
        String[] names = {"-", "-", "-", "-", "气包压力检测", "-", "左扫盘升", "左扫盘降", "左扫盘转",
                "右扫盘转", "自洁", "喷雾", "倾翻（室外模式）", "回位（室外模式）"};
        // Fixed at 14 to match the description table; a shorter names array would throw when it is
        // read.
        int length = 14;
        IOPortBean[] mBean = new IOPortBean[length];
        for (int i = 0; i < length; i++) {
            // 端口号从 AIN11 开始，AIN17~AIN20 跳过
            int portNumber = i + 11;
            // Rows 6 to 13 are shifted by four: i = 5 gives AIN16, i = 6 gives AIN21 and i = 13
            // gives AIN28.
            if (portNumber >= 17)
                portNumber = portNumber + 4;
            IOPortBean mPort = new IOPortBean();
            mPort.setName("AIN" + portNumber);
            mPort.setId(i);
            mPort.setDesc(names[i]);
            mPort.setLightShow(false);
            mBean[i] = mPort;
        }
        return mBean;
    }

    private IOPortBean[] getDo() {
        String[] names = {"导向牌控制", "倾翻", "回位", "开门", "关门", "吸嘴升", "吸嘴降", "右扫升", "右扫降", "左扫升",
                "左扫降",
                "扫盘转一", "扫盘转二", "扫盘转三", "起动继电器", "熄火继电器", "风机离合器", "高压水泵离合器",
                "左扫水泵继电器", "右扫水泵继电器", "右喷杆喷水", "左喷杆喷水", "扫盘中速", "扫盘低速", "-",
                "吸嘴水泵继电器", "-", "-", "-", "右喷杆摆出", "", "", "", "吸嘴杆喷水", "", "喷雾", "", "垃圾箱自洁", "电水泵总阀", "高压水路卸荷阀",
                "", "液压油卸荷阀", "ECU电源", "取力", "右对冲", "", "", "", "", ""};
        // Only the first 45 of the 50 descriptions are used; the trailing entries get no row.
        int length = 45;
        IOPortBean[] mBean = new IOPortBean[length];
        for (int i = 0; i < length; i++) {
            IOPortBean mPort = new IOPortBean();
            mPort.setName("DO" + (i + 1));
            mPort.setId(i);
            mPort.setDesc(names[i]);
            mPort.setLightShow(true);
            mBean[i] = mPort;
        }
        return mBean;
    }

    private IOPortBean[] getPwm() {
        int length = 24;
        IOPortBean[] mBean = new IOPortBean[length];
        for (int i = 0; i < length; i++) {
            IOPortBean mPort = new IOPortBean();
            mPort.setName("PWM" + (i + 1));
            mPort.setId(i);
            mPort.setDesc("");
            mPort.setLightShow(false);
            mBean[i] = mPort;
        }
        return mBean;
    }

    private IOPortBean[] getPi() {
        String[] names = {"-", "-"};
        int length = names.length;
        IOPortBean[] mBean = new IOPortBean[length];
        for (int i = 0; i < length; i++) {
            IOPortBean mPort = new IOPortBean();
            mPort.setName("PI" + (i + 1));
            mPort.setId(i);
            mPort.setDesc(names[i]);
            mPort.setLightShow(false);
            mBean[i] = mPort;
        }
        return mBean;
    }

    private IOPortBean[] getAo() {
        String[] names = {"-", "-"};
        int length = names.length;
        IOPortBean[] mBean = new IOPortBean[length];
        for (int i = 0; i < length; i++) {
            IOPortBean mPort = new IOPortBean();
            mPort.setName("AO" + (i + 1));
            mPort.setId(i);
            mPort.setDesc(names[i]);
            mPort.setLightShow(false);
            mBean[i] = mPort;
        }
        return mBean;
    }
}
