// Stands in for the video-witness SDK's text message callback interface.
package com.bairuitech.anychat;

public interface AnyChatTextMsgEvent {
    void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message);
}
