/*
 * Edits a page of controller parameters over CAN through CanBlueService2: initListData builds one
 * row per name, sendGetPageCodeSign asks for a page on ID 0x261, and refreshListData stores the
 * returned floats. sendInfo packs the edited values as 4-byte floats into frames 0x262 to 0x264,
 * then queues ConfirmThread, which pulses a confirm bit on 0x261. initListData must run before the
 * other list calls, since they all read info.
 */
package com.quarevel.sanitationmanagement.model;

import android.util.Log;

import com.quarevel.sanitationmanagement.bean.ParamSetBean;
import com.quarevel.sanitationmanagement.controller.ThreadPoolManager;
import com.quarevel.sanitationmanagement.services.CanBlueService2;
import com.quarevel.sanitationmanagement.utils.BinaryUtils;
import com.quarevel.sanitationmanagement.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ParamSetModel implements IModel {
    private List<ParamSetBean> info;
    private final int mCanId261 = 0x261;
    private final int mCanId262 = 0x262;
    private final int mCanId263 = 0x263;
    private final int mCanId264 = 0x264;
    /**
     * True until the first refreshListData, which also seeds the values to send.
     */
    private boolean isFirstObtain = true;
    private CanBlueService2 mService;


    public List<ParamSetBean> initListData(String[] names) {
        info = new ArrayList<>();
        for (String name : names) {
            ParamSetBean data = new ParamSetBean();
            data.setName(name);
            // Ids equal list position, so row i pairs with senData[i] and with sendData index i.
            data.setId(info.size());
            info.add(data);
        }
        return info;
    }

    public void sendGetPageCodeSign(int pageCode, CanBlueService2 mService) {

        // Builds the request from the shared mBytes261 template, passing pageCode for offset 4.
        byte[] can0x261 = BinaryUtils.changeByteArray(BinaryUtils.mBytes261, 4, pageCode);
        mService.sendCan(mCanId261,can0x261, null);

    }

    public List<ParamSetBean> refreshListData(float[] senData) {
        // senData needs at least as many entries as there are rows; only the first read copies
        // values into senData, so later reads leave user edits untouched.
        for (int i = 0, j = info.size(); i < j; i++) {
            info.get(i).setObtainData(String.valueOf(senData[i]));
            if (isFirstObtain)
                info.get(i).setSenData(String.valueOf(senData[i]));
        }
        if (isFirstObtain)
            isFirstObtain = false;
        return info;
    }

    public void sendInfo(int code, CanBlueService2 mService) {
        // Kept for ConfirmThread, which sends on it after this method has returned.
        this.mService = mService;
        List<byte[]> sendData = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            String mData = info.get(i).getSenData();
            // Empty values are sent as 0; a non-numeric string makes Float.valueOf throw before
            // any frame is sent.
            if (!CommonUtil.isNotNull(mData)) {
                mData = "0";
            }
            Log.d("修改后的值", mData);
            sendData.add(BinaryUtils.float2byte(Float.valueOf(mData)));
        }
        // Code 8 sends six values two per frame: value 0 fills bytes 0-3 of 0x262 and value 1
        // bytes 4-7, on through value 5 in bytes 4-7 of 0x264.
        if (code == 8) {
            byte[] can0x262 = new byte[8];
            byte[] can0x263 = new byte[8];
            byte[] can0x264 = new byte[8];
            for (int i = 0; i < 4; i++) {
                can0x262[i] = sendData.get(0)[i];
                can0x262[i + 4] = sendData.get(1)[i];
                can0x263[i] = sendData.get(2)[i];
                can0x263[i + 4] = sendData.get(3)[i];
                can0x264[i] = sendData.get(4)[i];
                can0x264[i + 4] = sendData.get(5)[i];
            }
            mService.sendCan(mCanId262, can0x262, null);
            mService.sendCan(mCanId263, can0x263, null);
            mService.sendCan(mCanId264, can0x264, null);
        } else if (code == 9) {
            // Code 9 sends the single value's 4 bytes as the whole 0x262 payload.
            mService.sendCan(mCanId262, sendData.get(0), null);
        } else {
            // Any other code sends three values; bytes 4-7 of 0x263 stay zero.
            byte[] can0x262 = new byte[8];
            byte[] can0x263 = new byte[8];
            for (int i = 0; i < 4; i++) {
                can0x262[i] = sendData.get(0)[i];
                can0x262[i + 4] = sendData.get(1)[i];
                can0x263[i] = sendData.get(2)[i];
            }
            mService.sendCan(mCanId262, can0x262, null);
            mService.sendCan(mCanId263, can0x263, null);
        }

        ThreadPoolManager.getInstance().addTask(new ConfirmThread());
    }

    class ConfirmThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // An interrupt is only logged; the confirm frames are still sent.
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //先发确定修改信号
            byte[] can0x261 = BinaryUtils.changeBitFromByteArray(BinaryUtils.mBytes261, 3, 0, 1);
            mService.sendCan(mCanId261, can0x261, null);
            try {
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("参数确认设置",e.getMessage());
            }
            //改回0
            can0x261 = BinaryUtils.changeBitFromByteArray(BinaryUtils.mBytes261, 3, 0, 0);
            mService.sendCan(mCanId261, can0x261, null);
        }
    }
}
