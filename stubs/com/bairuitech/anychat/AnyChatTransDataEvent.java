// Stands in for the video-witness SDK's data transfer callback interface.
package com.bairuitech.anychat;

public interface AnyChatTransDataEvent {
    void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId);

    void OnAnyChatTransBuffer(int dwUserId, byte[] buf, int len);

    void OnAnyChatTransBufferEx(int dwUserId, byte[] buf, int len, int wParam, int lParam, int dwTaskId);

    void OnAnyChatSDKFilterData(byte[] buf, int len);
}
