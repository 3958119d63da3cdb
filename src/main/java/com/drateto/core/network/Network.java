/*
 * Keeps, per source name, the server addresses the app may call and a status per source, and turns
 * reported failures and ping results into address removals, list reloads and info-level changes in
 * NetworkManager. Address lists in server use keys such as a name, "tcp" plus the name, and the
 * name plus "l2", and are saved to or loaded from text of the form "name;ip1,ip2,@name2;...".
 * changeServerIP and changeTCPServerIP hold the Network.class lock and drop a failed address; when
 * it was the last one, or there is no list, they queue an "httpfail" event instead. Queued events
 * run one at a time on a background thread, which reads and writes changgServerType and sets the
 * level. The static context must be set with setContext before manifest settings can be read.
 */
package com.drateto.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.util.DratetoPingSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Network {

	private final String TAG = Network.class.getSimpleName();
	/**
	 * 是否呼叫正式環境
	 */
	public final static boolean SDKRelease = true;
	/**
	 * Read without a lock in getInstance, so volatile is what makes a fully built instance visible
	 * to other threads.
	 */
	private static volatile Network instance;
	public static final String PB = "pb";//pb server
	public static final String LOG = "log";//log server
	public static final String NF = "nf";//nf server
	public static int authStatus = -1;
	/**
	 * Comma-separated auth addresses that replace every other auth source when
	 * AppInfo.isDevVerison is set.
	 */
	public static String authIps = "";
	public static String quoteJson = "";
	/**
	 * Static although written through setContext; setting() dereferences it, so until it is set
	 * every manifest value comes back as "".
	 */
	public static Context context;
	/**
	 * One worker thread, so queued status events run in submission order and never overlap, and
	 * they run after the submitting method has released its lock.
	 */
	ExecutorService executorService=Executors.newSingleThreadExecutor();
	/**
	 * 记录home,pb,algo等主机的ip信息,也可以保存K/V形式的数据
	 */
	public ConcurrentHashMap<String, String[]> server = new ConcurrentHashMap<>();
	/**
	 * 记录home,pb,algo等主机的ip切换状态信息
	 */
	public ConcurrentHashMap<String, String> changgServerType = new ConcurrentHashMap<>();// 記錄資料源的狀態

	private Network() {}

	/**
	 * 根据状态分发处理: ping失败/成功, ping完成, http失败
	 */
	private void changeMarketType(final String market, final String ipdata) {

		L.i(TAG, "Network:changeMarketType: [SetInfoLevelListener]= " + market + " " + ipdata);
		try {
			// The ping checks use contains while "pingfinish" must match exactly; any other text,
			// "httpfail" included, is handled as an HTTP failure. A null ipdata throws here and is
			// only printed.
			if (ipdata.contains("pingfail")||ipdata.contains("pingsuccess")) {
				pingFailOrSuccess(market, ipdata);
			} else if("pingfinish".equals(ipdata)) {
				pingFinish(market, ipdata);

			}else {
				//Httpfail状态处理
				httpFailChangeLevel(market,ipdata);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Network getInstance(){
		if (null == instance){
			synchronized (Network.class){
				if (null == instance){
					instance = new Network();
				}
			}
		}
		return instance;
	}

	/**
	 * 处理http问题
	 *
	 * @param market
	 * @param ipdata
	 */
	private void httpFailChangeLevel(String market, String ipdata) {
		try {
			// Stripping "tcp" lets the tcp and http variants share one status key, e.g. "tcpshl2"
			// becomes "shl2".
			String quoteType=market.replace("tcp","");
			//失败状态保存
			changgServerType.put(quoteType,"pingfail");
			L.i(TAG, "Network:httpFailChangeLevel: []= "+quoteType+" "+ipdata);
			if(!TextUtils.isEmpty(quoteType)) {
				// For an l2 source only the base source's level changes, and only at info level
				// "2": "shl2" sets "sh" to "level1".
				if (quoteType.contains("l2")) {
					L.i(TAG, "Network:httpFailChangeLevel: [llll2222]= "+quoteType+" "+ipdata);
					if ("2".equals(AppInfo.getInfoLevel())){
						NetworkManager.getInstance().SetInfoLevelStatusMap(quoteType.replace("l2", ""),"level1");
					}
				}else {
					//后缀不带有l2
					String[] quotail2 = server.get(quoteType + "l2");
					// At level "2" the base is marked "none" only when it has no l2 addresses to
					// fall back on; tcp markets first get their list reloaded from the
					// configuration string XmlModel holds.
					if ("2".equals(AppInfo.getInfoLevel())){
						L.i(TAG, "Network:httpFailChangeLevel: [lll222lllll]=" + market + " " + ipdata);
						if (null == quotail2 || quotail2.length == 0) {
							if (market.contains("tcp")){
								String allServerIp = XmlModel.getInstance().getAllServerIp();
								restoreSiteByMarket(market, allServerIp);
							}
							L.i(TAG, "Network:httpFailChangeLevel: [lll222nnnnnnn]=" + quoteType + " " + ipdata);
							NetworkManager.getInstance().SetInfoLevelStatusMap(quoteType, "none");
						}
					}else {
						// At any other info level there is no l2 fallback, so the source is marked
						// "none" at once, after a tcp market's list is reset from the
						// configuration.
						L.i(TAG, "Network:httpFailChangeLevel: [lll111nooooo]=" + market + " " + ipdata);
						//infolevel为1或者none
						if (market.contains("tcp")){
							//ip使用配置文件的
							String allServerIp = XmlModel.getInstance().getAllServerIp();
							restoreSiteByMarket(market, allServerIp);
						}
						NetworkManager.getInstance().SetInfoLevelStatusMap(quoteType,"none");
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 判断是否需要ping处理
	 *
	 */
	private boolean isAblePing(String src) {
		return !(src.equals("auth")||src.equals("echo"));//auth和echo不需要
	}
	/**
	 * 判断是否是l2
	 *
	 */
	private boolean isL2(String src) {
		// True only when neither the plain nor the "tcp"-prefixed key has a status; "tcpsh" checks
		// "sh" and "tcpsh".
		src=src.replace("tcp","");
		return TextUtils.isEmpty(changgServerType.get(src))&&
				TextUtils.isEmpty(changgServerType.get("tcp"+src));
	}




	/**
	 * 处理上线与失败的操作
	 *
	 */
	private void pingFailOrSuccess(String market, String ipdata) {
		//两者都没有记录状态时才为true
		boolean b=true;
		// An existing status under either key is overwritten with the new result.
		if (!TextUtils.isEmpty(changgServerType.get(market))){
			//l2状态进行替换
			changgServerType.put(market,ipdata);
			b=false;
		}
		if (!TextUtils.isEmpty(changgServerType.get("tcp"+market))){
			changgServerType.put("tcp"+market,ipdata);
			b=false;
		}
		// A new entry is created only when neither key had a status and the result is a failure,
		// so with no prior status a first "pingsuccess" is dropped.
		if (b&&ipdata.contains("pingfail")) {
			L.i(TAG, "Network:changeMarketType: [11111]= "+market+" "+ipdata);
			changgServerType.put(market,ipdata);
		}
	}
	/**
	 * 处理ping完成后的操作
	 *
	 */
	private void pingFinish(String market, String ipdata) {
		L.i(TAG, "Network:pingFinish: [00000]= "+market+" "+ipdata);
		// Three names for three uses: for "tcpshl2", s is "tcpsh", s1 is "sh" (the NetworkManager
		// level key) and quoteType is "shl2" (the status key).
		String s = market.replace("l2", "");
		String s1 = s.replace("tcp","");
		String quoteType = market.replace("tcp","");
		String s2 = changgServerType.get(quoteType);
		// Without a recorded outcome there is nothing to act on; remove also clears an empty
		// value.
		if (TextUtils.isEmpty(s2)) {
			changgServerType.remove(quoteType);
		}else {
			L.i(TAG, "Network:pingFinish: [market, ipdata]="+s2+" "+market+" "+ipdata);
			//ping完成后处理状态
			//是否是l2
			if (market.contains("l2")) {
				L.i(TAG, "Network:pingFinish: [1111111]="+s2+" "+market+" "+ipdata);
				if ("2".equals(AppInfo.getInfoLevel())){
					if ("pingsuccess".equals(s2)) {
						//替换site为l2的ip
						restoreMarketType(quoteType);
						restoreMarketType("tcp"+quoteType);
						String allServerIp = XmlModel.getInstance().getAllServerIp();
						//开创一个新的l2行情源
						restoreSiteByMarket("tcp"+quoteType, allServerIp);
						//进行infolevel的状态记录下来
						L.i(TAG, "Network:pingFinish: [2222222]="+s2+" "+market+" "+ipdata);
						NetworkManager.getInstance().SetInfoLevelStatusMap(s1,"level2");
					} else if ("pingfail".equals(s2)) {
						//记录现有的行情源infolevel的状态
						String infoLevelStatus = NetworkManager.getInstance().getInfoLevelStatus(s1);
						L.i(TAG, "Network:pingFinish: [333333]="+s2+" "+market+" "+ipdata+" "+infoLevelStatus);
						if ("level2".equals(infoLevelStatus)){
							//所保存的infolevel状态是2并且l2不通的才进行设置
							L.i(TAG, "Network:pingFinish: [44444]="+s2+" "+market+" "+ipdata);
							NetworkManager.getInstance().SetInfoLevelStatusMap(s1,"level1");
						}
					}
				}

			}else {
				// The base's l2 list, e.g. "shl2" for "sh", decides how far a result can raise or
				// lower the level.
				String[] quotail2 = server.get(s1 + "l2");
				// On success the level becomes "level2" only when l2 addresses exist and the app's
				// info level is "2", in which case the l2 statuses are cleared and its tcp list
				// reloaded too; otherwise "level1".
				if ("pingsuccess".equals(s2)) {
					restoreMarketType(quoteType);
					restoreMarketType("tcp"+quoteType);
					String allServerIp = XmlModel.getInstance().getAllServerIp();
					restoreSiteByMarket("tcp"+quoteType, allServerIp);
					if (null == quotail2 || quotail2.length <= 0) {
						//quotail2查询不到数据
						NetworkManager.getInstance().SetInfoLevelStatusMap(s1,"level1");
					}else {
						//infolevel为2才进行替换成l2
						if ("2".equals(AppInfo.getInfoLevel())){
							//替换site为l2的ip
							restoreMarketType(quoteType+"l2");
							restoreMarketType("tcp"+quoteType+"l2");
							restoreSiteByMarket("tcp"+quoteType+"l2", allServerIp);
							NetworkManager.getInstance().SetInfoLevelStatusMap(s1,"level2");
						}else {
							NetworkManager.getInstance().SetInfoLevelStatusMap(s1,"level1");
						}
					}

				} else if ("pingfail".equals(s2)) {

					// On failure at level "1" the source goes to "none"; at other levels only when
					// no l2 list exists, otherwise the level is left as it was.
					if ("1".equals(AppInfo.getInfoLevel())) {
						NetworkManager.getInstance().SetInfoLevelStatusMap(s1,"none");
					}else {
						if (null == quotail2 || quotail2.length <= 0) {
							NetworkManager.getInstance().SetInfoLevelStatusMap(s1,"none");
						}
					}
				}
			}
		}
	}

	/**
	 * Returns failIpList as is unless changedIp contains its first entry; then each entry
	 * contained in changedIp is removed while more than one remains, so one address always
	 * survives. [a,b,c] with changedIp containing a and c gives [b]. An empty array throws at the
	 * index lookup, which is caught and the input returned.
	 */
	private String[] removeFailIp(String changedIp, String[] failIpList) {
		String[] after=failIpList;
		try {
			if (changedIp.contains(failIpList[0])) {
				// CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop does
				// not throw ConcurrentModificationException.
				CopyOnWriteArrayList<String> aftercors=new CopyOnWriteArrayList<>(Arrays.asList(failIpList));
				for (String s : aftercors){
					try {
						if (changedIp.contains(s)&&aftercors.size()>1){
							aftercors.remove(s);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				after=new String[aftercors.size()];
				aftercors.toArray(after);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return after;
	}

	/**
	 * 返回内置的authIp,以逗号分隔: the manifest meta-data LEVEL2_AUTH_SERVER
	 */
	public String AuthServerIP() {
		return setting("LEVEL2_AUTH_SERVER");
	}

	/**
	 * A server address of the manifest's meta-data, "" when absent.
	 */
	public static String setting(String key) {
		try {
			// A null context, unknown package, missing bundle or missing key all give "".
			android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
			return meta == null || meta.getString(key) == null ? "" : meta.getString(key);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 添加authIp到server
	 */
	public void addAuthServerIP(String[] ips) {
		if (ips == null || ips.length == 0)
			return;

		List<String> aftes=new ArrayList<>();
		StringBuilder stringBuilder=new StringBuilder();

		// Addresses already in the manifest list are filtered out of ips by exact match.
		String[] tmps = Network.getInstance().AuthServerIP().split(",");
		if (ips != null && ips.length > 0){
			for (String s : ips) {
				boolean contains=false;
				for (String s1 : tmps) {
					if (s1.equals(s)){
						contains=true;
						break;
					}
				}
				if (!contains){
					aftes.add(s);
					stringBuilder.append(s).append(",");
				}
			}
		}
		// New addresses come first, in their given order, then the built-in ones; duplicates
		// within ips are kept.
		aftes.addAll(Arrays.asList(tmps));
		String temt=stringBuilder.toString();
		if (!TextUtils.isEmpty(temt)&&temt.length()>1){
			temt=temt.substring(0,temt.length()-1);
		}

		String[] strings=new String[aftes.size()];//直接替换authIp的值
		aftes.toArray(strings);
		// auth and echo share one array instance, so an in-place change to it affects both.
		server.put("auth", strings);
		server.put("echo", strings);

		// Only the extra addresses are stored; getAuthServerIP joins them with the built-in ones
		// again.
		XmlModel.getInstance().putAuth(temt);
	}

	/**
	 * 添加serverIp到server
	 */
	public void addServerIP(String src, String[] ips){
		L.i(TAG, "Network:addServerIP: [name, ips]=" + src+" ");
		if (ips == null)
			ips = new String[0];
		List<String> ips1=new ArrayList<>();
		List<String> tcpIpList = null;
		// Addresses containing "tcp" are shuffled and replace the "tcp"+src entry; the rest go
		// under src.
		for (String s : ips) {
			L.i(TAG, "Network:addServerIP: [name, ips]=  " + src+" "+s);
			try {
				if (s.contains("tcp")) {
					//表示tcp的ip
					if (null == tcpIpList) {
						tcpIpList = new ArrayList<>();
					}
					tcpIpList.add(s);
				}else {
					ips1.add(s);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// The list exists only when at least one tcp address came in, so getAuthRandomIP never
		// gets an empty array from here.
		if (null != tcpIpList){
			L.i(TAG, "Network:addServerIP: [name,tcccc]=" + src+" "+tcpIpList);
			String[] tcpIps=getAuthRandomIP(tcpIpList.toArray(new String[tcpIpList.size()]));
			server.put("tcp"+src,tcpIps);
		}
		String[] nomarl=ips1.toArray(new String[ips1.size()]);
		L.i(TAG, "Network:addServerIP: [name, httttt]= " +src+" "+ips1);
		// Input without non-tcp addresses leaves an existing src entry as it was rather than
		// clearing it.
		if (nomarl.length > 0){
			server.put(src, nomarl);
		}
	}

	/**
	 * 如果quotail2的主机ip有下线的<br>
	 * 就将其移除<br>
	 * 只支持单个更换，多个就要多調用几次
	 */
	public void changeServerIP(String type, String ipdata, HttpData httpData) {
		// Shares the Network.class lock with changeTCPServerIP, so two failure reports cannot edit
		// the same list at once.
		synchronized (Network.class){
			try {
				// "INDEX" is dropped and "l2" appended ("shINDEX" becomes "shl2"); "OPTION" is
				// just dropped.
				if (type.contains("INDEX")) {
					type = type.replace("INDEX", "") + "l2";
				} else if (type.contains("OPTION")) {
					type = type.replace("OPTION", "");
				}
				String[] quotail2 = server.get(type);

				try {
					// Arrays.asList throws on a null list; the inner catch keeps logging from
					// aborting the method.
					String list = (String.valueOf(Arrays.asList(quotail2)));
					L.i(TAG, "Network:changeServerIP: [ttttt]="+list);
				}catch (Exception e){
					e.printStackTrace();
				}
				if (type.contains("l2")&&null != quotail2 && quotail2.length > 0) {
					// If the single address left is the failed one, both http and tcp l2 lists
					// become empty arrays, making getServerIP fall back to the base, and an
					// httpfail event is queued; a report about another address is ignored.
					if (quotail2.length == 1) {
						if (ipdata.contains(quotail2[0])) {
							server.put(type, new String[0]);
							server.put("tcp"+type,new String[0]);
							changeServerTypeOrLevel(type, "httpfail");
						}else {
							//tcp行情源异常
							try {
								L.i(TAG, "Network:changeServerIP: [type, ipdata, httpData]=" + type + " "
										+ ipdata+" 00= "+quotail2[0]);
							}catch (Exception e){
								e.printStackTrace();
							}
							return;
						}
					} else {
						// With two or more addresses the failed one is removed, so the next
						// becomes the first entry getServerIP hands out.
						String[] tmp = removeFailIp(ipdata,quotail2);
						server.put(type, tmp);
					}
				} else {
					if (type.contains("l2")){
						type=type.replace("l2","");
						quotail2 = server.get(type);
					}
					if (null != quotail2 && quotail2.length > 0) {
						if (quotail2.length == 1) {
							// A single failed base address is kept in the list, but the queued
							// httpfail reloads tcp lists from configuration and sets the level.
							if (ipdata.contains(quotail2[0])) {
								L.i(TAG, "Network:changeServerIP: [defaultttt6666]=" + type);
								changeServerTypeOrLevel(type, "httpfail");
							}else {
								L.i(TAG, "Network:changeServerIP: [type, ipdata, httpData]=" + type + " "
										+ ipdata+" 00= "+quotail2[0]);
								return;
							}
						} else {
							String[] tmp = removeFailIp(ipdata,quotail2);
							server.put(type, tmp);
						}
					}else {
						//type为home
						changeServerTypeOrLevel(type, "httpfail");
					}
				}
				L.i(TAG, "Network:changeServerIP: [type, ipdata, httpData]=" + type + " "
						+ ipdata);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理线程的状态
	 *
	 * @param market l2的key
	 * @param ipdata
	 */
	public void changeServerTypeOrLevel(final String market, final String ipdata) {
		// Returns at once; the event is handled later on the executor thread.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				changeMarketType(market,ipdata);
			}
		});
	}

	/**
	 * 如果quotail2的主机ip有下线的<br>
	 * 就将其移除<br>
	 * 只支持单个更换，多个就要多調用几次
	 *
	 */
	public void changeTCPServerIP(String quotetype, String changedIp) {
		// Same lock and type mapping as changeServerIP, for tcp lists; quotetype carries the "tcp"
		// prefix, which is stripped to find the http list.
		synchronized (Network.class) {
			try {
				L.e(TAG, "Network:changeTCPServerIP: [type, changedIp]= " +quotetype +" " +changedIp);
				if (quotetype.contains("INDEX")) {
					quotetype = quotetype.replace("INDEX", "") + "l2";
				} else if (quotetype.contains("OPTION")) {
					quotetype = quotetype.replace("OPTION", "");
				}
				//与changeServerIP一样
				if (quotetype.contains("l2")){
					String[] quotetcpIps = server.get(quotetype);
					L.i(TAG, "Network: changeTCPServerIP: [quotetcpIps111]= "+quotetype+" "+changedIp);
					if (null != quotetcpIps && quotetcpIps.length > 0) {
						if (quotetcpIps.length == 1) {
							// Here the failed address must equal the single entry exactly, while
							// the other checks only need it contained in changedIp.
							if (quotetcpIps[0].equals(changedIp)) {
								//tcp和http两个都会被清空
								server.put(quotetype, new String[0]);//不進行刪除
								String httpType = quotetype.replace("tcp","");
								server.put(httpType, new String[0]);
								changeServerTypeOrLevel(quotetype,"httpfail");
							}
						} else {
							String[] tmp = removeFailIp(changedIp, quotetcpIps);
							server.put(quotetype, tmp);
						}
					}else {
						// With no l2 tcp addresses left, the failure is applied to the base list,
						// e.g. "tcpshl2" to "tcpsh".
						String oldquotetype = quotetype.replace("l2", "");
						String[] quotetcpIps1 = server.get(oldquotetype);
						L.i(TAG, "Network: changeTCPServerIP: quote[type]=");
						if (null != quotetcpIps1 && quotetcpIps1.length > 0) {
							if (quotetcpIps1.length == 1) {
								if (changedIp.contains(quotetcpIps1[0])) {
									L.i(TAG, "Network: changeTCPServerIP: [quotetype222]= TCPSH");
									changeServerTypeOrLevel(oldquotetype, "httpfail");
								}else {
									L.i(TAG, "Network:changeTCPServerIP: [type, ipdata, httpData]=" + quotetype + " "
											+ changedIp+" 00= "+quotetcpIps1[0]);
								}
							} else {
								String[] tmp = removeFailIp(changedIp,quotetcpIps1);
								server.put(oldquotetype, tmp);
							}

						}
						else {
							changeServerTypeOrLevel(oldquotetype,"httpfail");
						}
					}
				}else {
					String[] quotetcpIps = server.get(quotetype);
					if (null == quotetcpIps || quotetcpIps.length == 0){
						//不存在tcp这个主机ip
						changeServerTypeOrLevel(quotetype,"httpfail");
					}else {
						if (quotetcpIps.length == 1) {
							if (changedIp.contains(quotetcpIps[0])) {
								changeServerTypeOrLevel(quotetype,"httpfail");
							}else {
								L.i(TAG, "Network:changeTCPServerIP: [ttttttt]=" + quotetype + " " + changedIp+" 00= "+quotetcpIps[0]);
							}
						} else {
							String[] tmp = removeFailIp(changedIp,quotetcpIps);
							server.put(quotetype, tmp);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得所有的server信息，用来保留筛选过后的ip信息
	 */
	public String getAllServerIP() {
		// Writes "name;ip1,ip2,@" per non-empty entry, e.g. sh=[a,b] gives "sh;a,b,@"; the
		// trailing comma and "@" are harmless to the parsers here because String.split drops
		// trailing empty strings.
		StringBuffer stringBuffer = new StringBuffer();
		Enumeration<String> keys = server.keys();
		while (keys.hasMoreElements()) {
			String src = keys.nextElement();
			if (server.get(src).length == 0)
				continue;
			stringBuffer.append(src).append(";");
			String[] ips = server.get(src);
			for (int i = 0; i < ips.length; i++) {
				stringBuffer.append(ips[i]).append(",");
			}
			stringBuffer.append("@");
		}
		L.i(TAG, "Network: getAllServerIP: [ppppp]="+stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * Same format for a caller's table; if an entry throws, the text built so far is returned.
	 */
	public String getAllServerIP(Hashtable<String, String[]> srcs){
		StringBuffer stringBuffer = new StringBuffer();
		try {
			Enumeration<String> keys = srcs.keys();
			while (keys.hasMoreElements()) {
				String src = keys.nextElement();
				if (srcs.get(src).length == 0)
					continue;
				stringBuffer.append(src).append(";");
				String[] ips = srcs.get(src);
				for (int i = 0; i < ips.length; i++) {
					stringBuffer.append(ips[i]).append(",");
				}
				stringBuffer.append("@");
			}
			L.i(TAG, "Network: getAllServerIP: [ppppp]="+stringBuffer.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	/**
	 * 随机打乱ip顺序（会改动传入的数组）
	 */
	public String[] getAuthRandomIP(String[] src) {
		// A Fisher-Yates shuffle: each step takes a random index among the j untaken slots and
		// refills it with the last untaken element. For [a,b,c] with picks 1,0,0 the result is
		// [b,a,c] and src ends as [c,c,c]. An empty array makes nextInt(0) throw
		// IllegalArgumentException, since the do-while runs once.
		String[] suoluantmp = new String[src.length];
		int index = 0;
		int j = src.length;
		do {
			Random rd = new Random();
			int i = rd.nextInt(j);
			suoluantmp[index++] = src[i];
			src[i] = src[j - 1];
			j--;
		} while (j > 0);
		return suoluantmp;
	}

	/**
	 * 从本地获取自动加载的内置authIP
	 */
	public void getAuthServerIP() {

		String authIP = XmlModel.getInstance().getAuth();
		L.i(TAG, "Network:getAuthServerIP: [aaaaa]= "+authIP);
		String auth_ips = null;
		if (!TextUtils.isEmpty(authIP))
			auth_ips = authIP + "," + Network.getInstance().AuthServerIP();
		else {
			auth_ips = Network.getInstance().AuthServerIP();
		}
		if (AppInfo.isDevVerison) {
			//开发版本使用配置的authIp
			auth_ips = authIps;
		}

		if (auth_ips == null || auth_ips.length() == 0)
			return;

		String[] tmps = auth_ips.split(",");

		// The set drops duplicates and empty tokens from repeated commas; its lost order is
		// randomized by the shuffle below.
		Set<String> set=new HashSet<>();
		for (String s : tmps) {
			if (!s.equals("")){
				set.add(s);
			}
		}

		String[] strings=new String[set.size()];
		Object[] objects = set.toArray();
		for (int i = 0; i < objects.length; i++) {
			strings[i]= (String) objects[i];
		}
		strings = getAuthRandomIP(strings);
		// Addresses containing "tcp" end up under "tcpauth" and "tcpecho".
		addServerIP("auth", strings);
		addServerIP("echo", strings);
	}

	/**
	 * Returns the entry whose name equals quoteDs2, keeping tcp addresses for a tcp name and the
	 * others otherwise; "sh;a,tcpb@" gives [a] for "sh". Null for empty arguments, no match, or an
	 * entry without ";", which throws and ends the search.
	 */
	public String[] getIPByMarket(String quoteDs2, String aLLServerIPStr) {
		String[] ips = null;
		try {
			if (!TextUtils.isEmpty(aLLServerIPStr) && !TextUtils.isEmpty(quoteDs2)) {
				String[] serverIPS = aLLServerIPStr.split("@");// 这个是服务器返回的行情ip列表
				for (String string : serverIPS) {
					String[] quWS = string.split(";");
					String ip_key = quWS[0];
					String[] src_ips = quWS[1].split(",");
					if (quoteDs2.equals(ip_key)) {
						List<String> tmp = new ArrayList<>();
						if (quoteDs2.contains("tcp")){
							for (String m : src_ips) {
								if (m.contains("tcp")){
									tmp.add(m);
								}
							}
						}else {
							for (String m : src_ips) {
								if (!m.contains("tcp")){
									tmp.add(m);
								}
							}
						}
						ips = tmp.toArray(new String[tmp.size()]);
						break;
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ips;
	}

	public String[] getMarketAllIp(String market) {
		// The stored array itself, not a copy; null for an unknown source.
		return server.get(market);
	}

	/**
	 * Weighted choice: each address fills as many slots as its weight and one slot is drawn; ips
	 * [a,b] with weights ["2","1"] give slots [a,a,b], so a comes back two times in three.
	 */
	public String getRandomIP(String[] objIps, String[] objWeight) {
		if (objIps == null || objWeight==null)
			return null;

		int sum = 0;
		try {

			for (int i = 0; i < objWeight.length; i++) {
				if (objWeight[i] == null)
					objWeight[i] = "1";// 有些主机的权重没有设置，那么要给他们默认值
				sum += Integer.parseInt(objWeight[i]);
			}
			String[] random = new String[sum];
			int index = 0;
			// 做随机阵列
			for (int j = 0; j < objIps.length; j++) {
				for (int w = index; w < Integer.parseInt(objWeight[j]) + index; w++) {
					// Null or empty addresses leave their slots null; drawing one falls back to
					// slot 0, which may itself be null.
					if (objIps[j] == null || objIps[j].equals(""))
						continue;
					random[w] = objIps[j];
				}
				index += Integer.parseInt(objWeight[j]);
			}
			Random rd = new Random();
			int i = rd.nextInt(sum);
			if (random[i] != null)
				return random[i];
			else {
				return random[0];// 随机取出来的地方没有的话就给个index为0的主机ip
			}
		} catch (Exception e) {
		}
		// A non-numeric weight, a total weight of zero or fewer weights than addresses throw and
		// end here as null.
		return null;
	}

	public String getServerIP(String domain) {
		return getServerIP(domain, "v1");
	}

	/**
	 *
	 * @param domain
	 *            请求的行情服务器类型
	 * @param carrier
	 *            运营商
	 * @return 返回主机ip信息
	 */
	public String getServerIP(String domain, String carrier) {
		if (server == null)
			return null;

		if (TextUtils.isEmpty(carrier)) {
			carrier = "v1";
		}

		String[] ip_arr = server.get(domain);
		// An l2 domain with addresses gives its first entry; tcp addresses are returned bare,
		// others with "/" and the carrier, so [a] for "shl2" gives "a/v1".
		if (domain.contains("l2") && ip_arr != null && ip_arr.length > 0) {
			if (domain.contains("tcp")) {
				return ip_arr[0];
			}
			return ip_arr[0] + "/" + carrier;
		} else {
			// Otherwise the base is used, "shl2" falling back to "sh"; an empty base list is
			// reloaded from the configuration, and null returned if it stays empty.
			domain = domain.replace("l2", "");
			ip_arr = server.get(domain);
			if (null == ip_arr || ip_arr.length == 0) {
				String allServerIp = XmlModel.getInstance().getAllServerIp();
				L.i(TAG, "Network:getServerIP: =*************");
				restoreSiteByMarket(domain, allServerIp);
				ip_arr = server.get(domain);
				// A non-empty status lets the next ping result, a success included, overwrite it
				// in pingFailOrSuccess.
				changgServerType.put(domain,domain);
				if (null == ip_arr || ip_arr.length == 0) {
					return null;
				}
			}
			if (domain.contains("tcp")) {
				return ip_arr[0];
			}
			return ip_arr[0] + "/" + carrier;
		}
	}

	/**
	 * 返回每个服务器的ip个数
	 */
	public int getServerIPSize(String domain) {
		try {
			if (server != null && server.containsKey(domain)) {
				return server.get(domain).length;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 还原主机ip得列表，用来第一次保存sp保存的主机ip信息
	 *
	 * @param src
	 */
	public void restoreAllServerIP(String src) {
		restoreAllServerIPWithReturn(src, false);

	}

	/**
	 * 还原主机ip得列表，用来第一次保存sp保存的主机ip信息
	 * 
	 * @param src
	 */
	public DratetoPingSet restoreAllServerIPWithReturn(String src, boolean ready) {
		DratetoPingSet bw = null;
		if (ready) {
			bw = new DratetoPingSet();
		}
		L.i(TAG, "Network: restoreAllServerIP: [ppppp]="+src);
		try {
			if (!TextUtils.isEmpty(src)) {
				String[] map = src.split("@");
				int size = map.length;
				// A non-empty string replaces the whole map, auth and echo included; an empty one
				// leaves it untouched.
				server.clear();
				for (int i=0;i<size;i++) {
					String[] arry = map[i].split(";");   // 格式: 主机名;ip1,ip2
					List<String> arrytcp = new ArrayList<>();
					List<String> arryhttp=new ArrayList<>();
					try {
						// An entry without ";" throws here and is caught, leaving both lists empty
						// so nothing is stored for it.
						String[] strings = arry[1].split(",");//分割出配置文件源ip
						for (String string : strings) {
							if (string.contains("tcp")){
								arrytcp.add(string);
							}else {
								arryhttp.add(string);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}


					L.i(TAG, "Network:restoreAllServerIP: [src]= "+arry[0]+" tcp= "+arrytcp+" http= "+arryhttp);

					if (arrytcp.size()>0) {
						// Tcp addresses go under the name if it has "tcp", else under "tcp"+name:
						// "sh;a,tcpb@" stores sh=[a] and tcpsh=[tcpb], unshuffled, unlike
						// restoreSiteByMarket.
						if (arry[0].contains("tcp")) {
							server.put(arry[0], arrytcp.toArray(new String[arrytcp.size()]));
						} else {
							String s = "tcp" + arry[0];
							server.put(s, arrytcp.toArray(new String[arrytcp.size()]));
						}
					}
					String[] httpips=new String[arryhttp.size()];
					arryhttp.toArray(httpips);
					// The ping set receives the http list even when it is empty.
					if (ready && isAblePing(arry[0])) {//ping不对auth和echo两个主机ip进行处理
						bw.add(arry[0], httpips);
					}
					if (httpips.length > 0) {
						server.put(arry[0], httpips);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return bw;
	}

	/**
	 * 重置行情类型
	 * @param market
	 */
	public void restoreMarketType(String market) {
		L.i(TAG, "Network:restoreMarketType: [type-----]=" +market);
		// With the status gone, the next ping result for this key is recorded only if it is a
		// failure.
		changgServerType.remove(market);
	}

	/**
	 * 还原主机信息，根据type获取主机的ip信息，用于status和htpp错误替换
	 *
	 * @param type
	 * @param src
	 * @return ip信息
	 */
	public String restoreSiteByMarket(final String type, String src) {
		// Filters the entry named type to tcp or non-tcp addresses and stores the result under
		// type, even when empty. The returned address is taken before tcp lists are shuffled, so
		// it may differ from the new first entry; "" when nothing matched.
		L.i(TAG, "Network: restoreSiteByMarketquoteDs2: [type, src]=" + type + " " + src);
		// 强制使用配置文件的属性
		String ipData="";
		try {
			if (!TextUtils.isEmpty(src)) {
				String[] map = src.split("@");
				for (String s : map) {
					String[] ips_key = s.split(";");
					String[] ips = ips_key[1].split(",");
					// The loop does not stop at a match, so a later entry with the same name wins.
					if (type.equals(ips_key[0])&&null != server) {//保存配置文件的行情源
						List<String> ips1= new ArrayList<>();
						if (type.contains("tcp")) {//获取tcp的
							for (String m : ips) {
								if (m.contains("tcp")){
									ips1.add(m);
								}
							}
						}else {
							for (String m : ips) {
								if (!m.contains("tcp")){
									ips1.add(m);
								}
							}
						}

						String[] strings = new String[ips1.size()];
						ips1.toArray(strings);
						if (strings !=null && strings.length> 0){
							ipData=strings[0];
						}
						if (type.contains("tcp") && strings.length > 0){
							strings = getAuthRandomIP(strings);
						}
						server.put(type, strings);
						try {
							L.i(TAG, "Network: restoreSiteByMarket: [type]=quoteDs2 " + type+" ipData= "+ipData+"  "+ips1.toString());
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ipData;
	}

	public void setContext(Context context) {
		// Keeping the application context stops the static field from holding an Activity.
		this.context = context.getApplicationContext();
	}
}
