/*
 * Holds a lock's sensor list and hands out either all of it or only the entries flagged for
 * long-term users, depending on the BluetoothBean passed in. The list is set from outside through
 * setSensorBeanList and read back without a copy.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSensorCmd extends Cmd {
  protected List<SensorBean>   mSensorBeanList;
  /**
   * Starts empty and is returned directly by its getter, so every caller shares this same list.
   */
  protected List<SensorBean> multiSensorBeanList = new ArrayList<>();

  /**
   * Long-term users get the filtered list, which is null when no sensors are set. Everyone else
   * gets the whole list as stored, which may be null.
   */
  public List<SensorBean> getAllOfSensorListByUserType(BluetoothBean mBluetoothBean) {
    if (mBluetoothBean.isLongTerm()) {
      return getSensorListByLongTerm();
    } else {
      return getSensorBeanList();
    }
  }

  public List<SensorBean> getMultiSensorBeanList() {
    return multiSensorBeanList;
  }

  public List<SensorBean> getSensorBeanList() {
    return mSensorBeanList;
  }

  /**
   * Returns null for a null or empty list. Otherwise it returns a fresh list that may be empty;
   * e.g. three sensors with one flagged give a one-element list.
   */
  public List<SensorBean> getSensorListByLongTerm() {
    if (mSensorBeanList != null && mSensorBeanList.size() > 0) {

      List<SensorBean> mSensorListByLongTerm = new ArrayList<>();

      for (SensorBean mSensorBean : mSensorBeanList) {
        if (mSensorBean.isByLongTerm()) {
          mSensorListByLongTerm.add(mSensorBean);
        }
      }
      return mSensorListByLongTerm;

    } else {
      return null;
    }
  }

  public void setSensorBeanList(List<SensorBean> mSensorBeanList) {
    this.mSensorBeanList = mSensorBeanList;
  }
}
