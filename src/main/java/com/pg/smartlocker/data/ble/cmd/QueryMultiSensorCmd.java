/*
 * Lists the sensors of one type page by page. Request, command C1 (AES): sensor type byte, page
 * number (from 1). Reply 0AC1: status, page count, this page's number, then the page's list (see
 * SensorRecords), added to the multi-sensor list. hasNext is true until the last page came.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class QueryMultiSensorCmd extends AbstractSensorCmd {
    public static final String CMD = "C1";

    private int page;
    private boolean end;

    public BleData getFirstData(BluetoothBean bean, String sensorType) {
        page = 0;
        end = false;
        multiSensorBeanList.clear();
        return getData(bean, sensorType, 1);
    }

    public BleData getNextData(BluetoothBean bean, String sensorType) {
        return getData(bean, sensorType, page + 1);
    }

    private BleData getData(BluetoothBean bean, String sensorType, int pageNo) {
        return aesRequest(bean, CMD, hex1(Integer.parseInt(sensorType)), hex1(pageNo));
    }

    public boolean getHasNext() {
        return !end;
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (!sucess || data.length() < 4) {
            end = true;
            return;
        }
        int pages = intAt(data, 0, 2);
        page = intAt(data, 2, 2);
        end = page >= pages;
        multiSensorBeanList.addAll(SensorRecords.parse(data, 4));
    }
}
