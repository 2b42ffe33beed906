// Stand-in for Umeng share's SnsPlatform (com.umeng.socialize.shareboard), which is not served: an
// entry of the share board, naming its platform.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}
