// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a sign-in, share and pay service that cannot run here.
// Share request and response.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** 好友会话 */
        public static final int WXSceneSession = 0;
        /** 朋友圈 */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 2; // 分享
        }
    }
}
