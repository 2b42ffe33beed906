/*
 * Shares one Boolean MutableLiveData across the process; the private constructor leaves the lazy
 * holder class as its only creator.
 */
package com.pelnotro.android.lib_common.liveData;

import androidx.lifecycle.MutableLiveData;

public class UpdateLiveData extends MutableLiveData<Boolean> {

  private static class SingletonHolder {
    private static final UpdateLiveData instance= new UpdateLiveData();
  }

  private UpdateLiveData() {}

  public static UpdateLiveData getInstance() {
    return SingletonHolder.instance;
  }
}
