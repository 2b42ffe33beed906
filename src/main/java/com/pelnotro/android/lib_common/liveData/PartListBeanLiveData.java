/*
 * Shares one process-wide MutableLiveData of PartListBean lists, built lazily by its holder class,
 * and can empty the current list in place.
 */
package com.pelnotro.android.lib_common.liveData;

import androidx.lifecycle.MutableLiveData;

import com.pelnotro.android.lib_common.bean.PartListBean;

import java.util.List;

public class PartListBeanLiveData extends MutableLiveData<List<PartListBean>> {

  private static class SingletonHolder {
    private static final PartListBeanLiveData instance= new PartListBeanLiveData();
  }

  public static PartListBeanLiveData getInstance() {
    return PartListBeanLiveData.SingletonHolder.instance;
  }
  /**
   * Clears the held list itself instead of setting a new value, so observers are not notified; a
   * null value is left alone.
   */
  public static void clearValue(){
    if(getInstance().getValue()!=null){
      getInstance().getValue().clear();
    }
  }
}
