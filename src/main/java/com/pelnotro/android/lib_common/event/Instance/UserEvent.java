/*
 * Bus event asking receivers to reload user data when its flag is 1; the flag defaults to 0,
 * meaning no reload.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class UserEvent implements IEvent {

   //userModel 更新,0 默认,不用更新,1 更新
   int isUserDataChange = 0;

   public int getIsUserDataChange() {
      return isUserDataChange;
   }

   public UserEvent setIsUserDataChange(int isUserDataChange) {
      this.isUserDataChange = isUserDataChange;
      return this;
   }
}
