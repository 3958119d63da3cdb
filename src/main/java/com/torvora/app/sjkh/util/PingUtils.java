/*
 * Runs the system ping binary and turns its text output into a latency figure. The result is the
 * rounded average round-trip time in milliseconds when no more than half the packets were lost,
 * and -1 otherwise or when the output cannot be parsed.
 */
package com.torvora.app.sjkh.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtils {

	/**
	 * 测试一个url的网络状态，默认接收一个包
	 * @param targetUrl		目标url
	 * @return				网络状态，返回-1时表示无法连接
	 */
	public static int ping(String targetUrl){
		// Sends one packet, with ping's -w deadline set to 100 seconds.
		return ping(targetUrl, 1, 100);
	}

	/**
	 * 执行系统的ping命令
	 * @param targetUrl		目标url
	 * @param count			ping包的数量
	 * @param deadline		接收超时时间s
	 * @return				网络状态，返回-1时表示无法连接
	 */
	public static int ping(String targetUrl, int count, int deadline) {

		int netState = -1;
		String pingCmd = buildPingCommand(count, deadline, targetUrl);
		String strResult = execCommand(pingCmd);
		LogUtils.info("ping cmd=" + strResult);
		if(strResult!=null){
			try {
				// For "1 packets transmitted, 1 received, 0% packet loss" the text between
				// "received," and "packet" is " 0% ", which gives "0". A missing marker throws,
				// which is caught and leaves -1.
				String lostPersentStr = strResult.substring(strResult.indexOf("received,"));
				int start = lostPersentStr.indexOf("received,") + "received,".length();
				int end = lostPersentStr.indexOf("packet");
				String persentStr = lostPersentStr.substring(start, end);
				String lostPersent = persentStr.replace("%", "").trim();

				LogUtils.info("lost package percent is " + lostPersent);
				if(Integer.parseInt(lostPersent) <=50){
					// Skips the marker and " = ", so "min/avg/max/mdev = 10.1/12.6/15.0/2.0 ms"
					// yields "12.6", which rounds to 13.
					start = strResult.indexOf("min/avg/max/mdev") + "min/avg/max/mdev".length() + 3;
					String msStr = (strResult.substring(start)).split("/")[1];
					float ms = Float.valueOf(msStr);
					netState = Math.round(ms);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		return netState;
	}

	/**
	 * 设置ping命令
	 *
	 * @param pingCount 需要ping 的次数
	 * @param pingTimeOut ping 等待返回的时间 单位s
	 * @param targetUrl 需要ping 的域名(IP) 地址
	 * @return String
	 */
	private static String buildPingCommand(int pingCount, int pingTimeOut, String targetUrl) {
		return "/system/bin/ping -c " + pingCount + " -w " +  pingTimeOut + " " + targetUrl;

	}

	/**
	 * 执行命令
	 *
	 * @param command 需要运行的ping命令
	 * @return 运行的返回结果
	 */
	private static String execCommand(String command) {
		String result = null;
		Process process = null;
		BufferedReader successResult = null;
		try {
			process = Runtime.getRuntime().exec(command);
			// Only standard output is read. An IOException returns null, and a started process is
			// destroyed in the finally block.
			InputStream is = process.getInputStream();
			successResult = new BufferedReader(new InputStreamReader(is));

			StringBuilder cmdResult = new StringBuilder();
			String str;
			while ((str = successResult.readLine()) != null) {
				cmdResult.append(str).append("\n");
			}

			successResult.close();

			is.close();
			result = cmdResult.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(process!=null){
				process.destroy();
			}
		}

		return result;
	}
}
