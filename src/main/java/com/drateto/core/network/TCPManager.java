/*
 * Keeps a per-market table of subscribed quote codes and binds each market key to one TCPDs2
 * connection, and each connection's work runs on its own single-thread executor. Public subscribe
 * and unsubscribe calls queue work on one shared single-thread executor, so table edits happen in
 * call order. initSubcre sorts codes into market buckets, then createTcpConnect reuses or builds a
 * connection for every bucket. Callbacks installed by setListener turn each arriving field map
 * into a QuoteItem with order and bid lists and post it to NetworkManager's handler as what 1.
 * Connection failures and bus event 6 rebuild the connections from the stored table.
 */
package com.drateto.core.network;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.DratetoBusMethod;
import com.drateto.core.mitakebus.ViewMessage;
import com.drateto.core.parser.BrokerInfoParser;
import com.drateto.core.parser.OrderQuantityParser;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.parser.QuoteParserV3;
import com.drateto.core.parser.TcpParser;
import com.drateto.core.parser.TcpParser.Stock;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TCPManager {
   private final String TAG = TCPManager.class.getSimpleName();
   private static volatile TCPManager instance;
   /**
    * Market key (sh, shOPTION, shINDEX, sz, or the market name MarketPermission gives for an hk
    * code) to that market's subscribed codes, each held once; innerSubcodes rebuilds every
    * connection from this table, so a code dropped here is lost on the next reset.
    */
   private ConcurrentHashMap<String, CopyOnWriteArrayList<String>> mMarketCodes = new ConcurrentHashMap();
   /**
    * Connection per key; a new connection is stored under the market that created it, and reuse by
    * address can attach codes of other markets to it without adding a key for them.
    */
   private ConcurrentMap<String, TCPDs2> mDs2 = new ConcurrentHashMap();
   /**
    * Shared single-thread executor that runs subscribe, unsubscribe, bus reconnects and failure
    * handling one at a time, so they never edit the tables concurrently with each other.
    */
   ExecutorService executorService = Executors.newSingleThreadExecutor();
   /**
    * Single-thread executor per market key; connect, disconnect and network unsubscribe for a
    * connection are queued here, keeping them off the shared executor and in order per market.
    */
   private ConcurrentHashMap<String, ExecutorService> mMarketThread = new ConcurrentHashMap();
   /**
    * Gates the debug logs and also whether httpConnect responses reach the handler, so clearing it
    * stops those what-3 messages too.
    */
   private boolean isTCPDebug = true;
   /**
    * hk code to the permission string MarketPermission returned for it; created lazily in
    * initSubcre, so it stays null until an hk code with a named market is subscribed, and
    * messageParser reads it to decide whether broker queues are kept.
    */
   private ConcurrentHashMap<String, String> mHkCodesPermission;

   private TCPManager() {
   }

   /**
    * Double-checked locking on the volatile field creates one instance, and the bus registration
    * runs only once, inside the lock.
    */
   public static TCPManager getInstance() {
      if (instance == null) {
         synchronized(TCPManager.class) {
            if (instance == null) {
               instance = new TCPManager();
               // Registers so that onDratetoEvent receives bus events.
               DratetoBus.getDefaut().register(instance);
            }
         }
      }

      return instance;
   }

   /**
    * Chooses the server key by info level. Level 2: sh, sz and hk use tcp plus market plus l2 (sz
    * gives tcpszl2), shOPTION uses tcpsh, shINDEX tcpshl2, other markets tcp plus market. Level 1:
    * shINDEX uses tcpshl2, shOPTION tcpsh, others tcp plus market. Any other level returns the
    * empty string, which makes createTcpConnect skip the market.
    */
   private String getTcpAddress(String market) {
      String tcpAddress = "";
      if (AppInfo.getInfoLevel().equals("2")) {
         if (!market.equals("sh") && !market.equals("sz") && !market.equals("hk")) {
            if (market.equals("shOPTION")) {
               tcpAddress = Network.getInstance().getServerIP("tcpsh");
            } else if (market.equals("shINDEX")) {
               tcpAddress = Network.getInstance().getServerIP("tcpshl2");
            } else {
               tcpAddress = Network.getInstance().getServerIP("tcp" + market);
            }
         } else {
            tcpAddress = Network.getInstance().getServerIP("tcp" + market + "l2");
         }
      } else if (AppInfo.getInfoLevel().equals("1")) {
         if (market.equals("shINDEX")) {
            tcpAddress = Network.getInstance().getServerIP("tcpshl2");
         } else if (market.equals("shOPTION")) {
            tcpAddress = Network.getInstance().getServerIP("tcpsh");
         } else {
            tcpAddress = Network.getInstance().getServerIP("tcp" + market);
         }
      }

      return tcpAddress;
   }

   /**
    * Queues a rebuild of every non-empty market behind any pending subscribe or unsubscribe work
    * on the shared executor.
    */
   protected void innerReSubcodes() {
      this.executorService.submit(new Runnable() {
         public void run() {
            TCPManager.this.innerSubcodes();
         }
      });
   }

   @DratetoBusMethod
   void onDratetoEvent(ViewMessage message) {
      switch (message.event) {
         case 6:
            L.i(this.TAG, "TCPManager:onDratetoEvent: [messageREConnectTcp+++++]=");
            this.executorService.submit(new Runnable() {
               public void run() {
                  TCPManager.this.reConnectTcp();
               }
            });
         default:
      }
   }

   /**
    * For each connection, takes the codes removeOtherMarketCodes returns and, on that market's
    * executor, unsubscribes them and disconnects; a connection with no market executor is left
    * connected. innerSubcodes then runs right away, but createTcpConnect queues its reconnect on
    * the same market executor, so the disconnect queued here runs before it.
    */
   protected void reConnectTcp() {
      Iterator iterator = this.mDs2.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, TCPDs2> e = (Map.Entry)iterator.next();
         TCPDs2 tcpds = e.getValue();
         List<String> removeList = tcpds.removeOtherMarketCodes();
         final ExecutorService mExecutor = this.mMarketThread.get(tcpds.market);
         if (mExecutor != null) {
            mExecutor.submit(new Runnable() {
               public void run() {
                  tcpds.unSubCodes(removeList.toArray(new String[removeList.size()]));
                  tcpds.disConnect();
               }
            });
         } else {
            L.i(this.TAG, "TCPManager:reConnectTcp: [mMarketThread]=111111");
         }
      }

      this.innerSubcodes();
   }

   /**
    * Failure path: strips codes of other markets from the failed connection without a network
    * unsubscribe, then rebuilds every market so createTcpConnect reattaches codes and reconnects.
    */
   private void reConnectTcp(TCPDs2 ds2) {
      ds2.removeOtherMarketCodes();
      this.innerSubcodes();
   }

   /**
    * Null or empty input is ignored; e.g. "600000.sh, 00700.hk" splits into two codes, and
    * initSubcre later removes the space.
    */
   public void subscribe(String codes) {
      if (!TextUtils.isEmpty(codes)) {
         this.subscribe(codes.split(","));
      }

   }

   public void subscribe(final String[] codes) {
      // Arrays.asList throws NullPointerException for a null array; catching it here lets the null
      // check below still run.
      try {
         Log.e(this.TAG, "TCPManager:subscribe: [codes******]=" + Arrays.asList(codes));
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (codes != null && codes.length > 0) {
         // Subscription happens later on the shared executor, so this returns at once and
         // subscriptions apply in call order.
         this.executorService.submit(new Runnable() {
            public void run() {
               TCPManager.this.initSubcre(codes);
            }
         });
      }

   }

   public void unsubscribe(final String[] stocks) {
      // Null or empty input is ignored; removal runs on the shared executor after any earlier
      // subscribe.
      if (stocks != null && stocks.length != 0) {
         this.executorService.submit(new Runnable() {
            public void run() {
               L.e(TCPManager.this.TAG, "TCPManager:unsubscribe: [rrrrrrru]=");
               TCPManager.this.unSubCodes(stocks);
            }
         });
      }

   }

   /**
    * Removes every space from each code and files it by suffix: sh codes go to shOPTION, shINDEX
    * or sh; sz codes to sz; hk codes to the market named by their permission, and are dropped when
    * that name is empty. Codes with other endings and empty entries are skipped. Afterwards every
    * bucket, including unchanged and empty ones, goes to createTcpConnect, unlike innerSubcodes,
    * which skips empty buckets.
    */
   private void initSubcre(String[] codes) {
      for(int i = 0; i < codes.length; ++i) {
         if (!TextUtils.isEmpty(codes[i])) {
            String id = codes[i].replace(" ", "");
            if (id.endsWith("sh")) {
               // The suffix test above also accepts sh without a dot; e.g. 10000123.sh has 11
               // characters and starts with 1000, so it goes to shOPTION, while 600000.sh falls
               // through to the index check.
               if (id.startsWith("1000") && id.endsWith(".sh") && id.length() == 11) {
                  CopyOnWriteArrayList<String> codes2 = (CopyOnWriteArrayList)this.mMarketCodes.get("shOPTION");
                  // A missing bucket is created and stored by the put below; the contains check
                  // keeps each code once per bucket.
                  if (codes2 == null) {
                     codes2 = new CopyOnWriteArrayList();
                  }

                  if (!codes2.contains(id)) {
                     ((CopyOnWriteArrayList)codes2).add(id);
                  }

                  this.mMarketCodes.put("shOPTION", codes2);
               } else if (NetworkManager.isTCPSHINDEXStocks(id)) {
                  CopyOnWriteArrayList<String> codes2 = (CopyOnWriteArrayList)this.mMarketCodes.get("shINDEX");
                  if (codes2 == null) {
                     codes2 = new CopyOnWriteArrayList();
                  }

                  if (!codes2.contains(id)) {
                     ((CopyOnWriteArrayList)codes2).add(id);
                  }

                  this.mMarketCodes.put("shINDEX", codes2);
               } else {
                  CopyOnWriteArrayList<String> codes2 = (CopyOnWriteArrayList)this.mMarketCodes.get("sh");
                  if (codes2 == null) {
                     codes2 = new CopyOnWriteArrayList();
                  }

                  if (!codes2.contains(id)) {
                     ((CopyOnWriteArrayList)codes2).add(id);
                  }

                  this.mMarketCodes.put("sh", codes2);
               }
            } else if (id.endsWith("sz")) {
               CopyOnWriteArrayList<String> codes2 = (CopyOnWriteArrayList)this.mMarketCodes.get("sz");
               if (codes2 == null) {
                  codes2 = new CopyOnWriteArrayList();
               }

               if (!codes2.contains(id)) {
                  ((CopyOnWriteArrayList)codes2).add(id);
               }

               this.mMarketCodes.put("sz", codes2);
            } else if (id.endsWith("hk")) {
               // The permission decides the bucket and is also remembered per code, since
               // messageParser uses it to decide whether to keep broker queues.
               String permission = MarketPermission.getInstance().getHkPermission(id);
               String marketName = MarketPermission.getInstance().getMarket(permission);
               if (!TextUtils.isEmpty(marketName)) {
                  if (this.mHkCodesPermission == null) {
                     this.mHkCodesPermission = new ConcurrentHashMap();
                  }

                  this.mHkCodesPermission.put(id, permission);
                  CopyOnWriteArrayList<String> codes2 = (CopyOnWriteArrayList)this.mMarketCodes.get(marketName);
                  if (codes2 == null) {
                     codes2 = new CopyOnWriteArrayList();
                  }

                  if (!codes2.contains(id)) {
                     ((CopyOnWriteArrayList)codes2).add(id);
                  }

                  this.mMarketCodes.put(marketName, codes2);
               }
            }
         }
      }

      // createTcpConnect runs for every market on each call, so connections of markets this call
      // did not touch can also be reset.
      Iterator iterator = this.mMarketCodes.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, CopyOnWriteArrayList<String>> e = (Map.Entry)iterator.next();
         CopyOnWriteArrayList<String> codess = (CopyOnWriteArrayList)e.getValue();
         this.createTcpConnect(codess.toArray(new String[codess.size()]), e.getKey());
      }

   }

   /**
    * Rebuilds connections from mMarketCodes, skipping empty buckets; reconnect and failure
    * handling call it so no stored code is lost when connections are reset.
    */
   private void innerSubcodes() {
      Iterator iterator = this.mMarketCodes.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, CopyOnWriteArrayList<String>> e = (Map.Entry)iterator.next();
         String market = e.getKey();
         CopyOnWriteArrayList<String> codes = (CopyOnWriteArrayList)e.getValue();
         if (codes.size() > 0) {
            this.createTcpConnect(codes.toArray(new String[codes.size()]), market);
         }
      }

   }

   /**
    * First pass removes each space-free code from every bucket and from the hk permission map.
    * Second pass, per connection, collects the codes it holds, removes them from it and queues
    * their network unsubscribe on that market's executor. An exception outside the inner try ends
    * the whole call and is only printed.
    */
   private void unSubCodes(String[] codeList) {
      try {
         if (codeList != null && codeList.length > 0) {
            int codeLenth = codeList.length;
            for(int i = 0; i < codeLenth; ++i) {
               if (codeList[i] != null) {
                  String code = codeList[i].replace(" ", "");
                  for (CopyOnWriteArrayList<String> marketCodes : this.mMarketCodes.values()) {
                     marketCodes.remove(code);
                  }

                  if (this.mHkCodesPermission != null) {
                     this.mHkCodesPermission.remove(code);
                  }
               }
            }

            Iterator iterator = this.mDs2.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, TCPDs2> entry = (Map.Entry)iterator.next();
               final TCPDs2 ds2 = entry.getValue();
               // A fresh list per connection, because the queued task reads it after the loop has
               // moved on.
               final List<String> listcode = new ArrayList();

               for(int i = 0; i < codeLenth; ++i) {
                  String code;
                  try {
                     // A null entry throws here; it is caught and the code is skipped for this
                     // connection.
                     code = codeList[i].replace(" ", "");
                  } catch (Exception e) {
                     e.printStackTrace();
                     continue;
                  }

                  if (!TextUtils.isEmpty(code)) {
                     if (ds2.containsCode(code)) {
                        listcode.add(code);
                     }

                     Iterator marketIterator = this.mMarketCodes.entrySet().iterator();

                     while(marketIterator.hasNext()) {
                        Map.Entry<String, CopyOnWriteArrayList<String>> e = (Map.Entry)marketIterator.next();
                        CopyOnWriteArrayList<String> codes = (CopyOnWriteArrayList)e.getValue();
                        codes.remove(code);
                        this.mMarketCodes.put(e.getKey(), codes);
                     }
                  }

                  if (this.mHkCodesPermission != null) {
                     this.mHkCodesPermission.remove(code);
                  }
               }

               // Codes leave the connection at once, while the network unsubscribe happens later
               // on the market executor; nothing is queued when no code matched or the market has
               // no executor.
               ds2.removeCodes(listcode);
               if (ds2 != null && !listcode.isEmpty()) {
                  ExecutorService mExecutor = this.mMarketThread.get(ds2.market);
                  if (mExecutor != null) {
                     mExecutor.submit(new Runnable() {
                        public void run() {
                           ds2.unSubCodes(listcode.toArray(new String[listcode.size()]));
                        }
                     });
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds one QuoteItem per parsed Stock. Numeric keys index QuoteParser.ALL to pick the column
    * that QuoteParserV3 fills; keys containing toq, tbq, abp or aop are Base93-decoded totals and
    * averages formatted for the item's market and subtype; bs and os keys carry bid and order
    * queues. Each item is posted to NetworkManager's handler as what 1 with a PushData.
    */
   private void messageParser(ConcurrentHashMap<String, Stock> message) {
      ArrayList<Stock> stockList = TcpParser.parseTcpMessage(message);
      if (stockList != null && stockList.size() > 0) {
         for(int i = 0; i < stockList.size(); ++i) {
            QuoteItem item = new QuoteItem();
            ArrayList<OrderQuantityItem> orderItems = new ArrayList();
            ArrayList<OrderQuantityItem> bidItems = new ArrayList();
            if (stockList.get(i) != null && stockList.get(i).msg != null && stockList.get(i).msg.size() > 0) {
               // Market and subtype are read before the loop because map iteration order is not
               // fixed and the formatters inside the loop need them.
               item.market = stockList.get(i).msg.get("5");
               item.subtype = stockList.get(i).msg.get("6");
               Iterator iterator = stockList.get(i).msg.entrySet().iterator();

               while(iterator.hasNext()) {
                  Map.Entry<String, String> e = (Map.Entry)iterator.next();
                  String key = e.getKey();
                  String value = e.getValue();
                  if (!TextUtils.isEmpty(key)) {
                     // Digit runs too large for an int fail parseInt and the field is skipped;
                     // indices at or beyond QuoteParser.allLenth() are ignored.
                     if (key.matches("^[0-9]*")) {
                        int index;
                        try {
                           index = Integer.parseInt(key);
                        } catch (Exception ex) {
                           ex.printStackTrace();
                           continue;
                        }

                        if (index < QuoteParser.allLenth()) {
                           String id = QuoteParser.ALL[index];
                           QuoteParserV3.parseQuoteColumn(id, item, value);
                        }
                     } else if (key.contains("toq")) {
                        item.sumSell = Base93.getDecodeNumber(value);
                        item.sumSell = FormatUtility.formatVolumeRowData(item.sumSell, item.market, item.subtype);
                     } else if (key.contains("tbq")) {
                        item.sumBuy = Base93.getDecodeNumber(value);
                        item.sumBuy = FormatUtility.formatVolumeRowData(item.sumBuy, item.market, item.subtype);
                     } else if (key.contains("abp")) {
                        item.averageBuy = Base93.getDecodeNumber(value);
                        item.averageBuy = FormatUtility.formatPrice(item.averageBuy, item.market, item.subtype);
                     } else if (key.contains("aop")) {
                        item.averageSell = Base93.getDecodeNumber(value);
                        item.averageSell = FormatUtility.formatPrice(item.averageSell, item.market, item.subtype);
                     } else if (key.contains("bs")) {
                        // The broker parser is chosen by the hk suffix of col1, not of item.id.
                        if (stockList.get(i).col1.endsWith("hk")) {
                           bidItems = BrokerInfoParser.tcpParse(value);
                        } else {
                           bidItems = OrderQuantityParser.tcpParseBid(value, item.market, item.subtype);
                        }
                     } else if (key.contains("os")) {
                        if (stockList.get(i).col1.endsWith("hk")) {
                           orderItems = BrokerInfoParser.tcpParse(value);
                        } else {
                           orderItems = OrderQuantityParser.tcpParseOrder(value, item.market, item.subtype);
                        }
                     }
                  }
               }

               // Post-processing runs only after all fields are in: initialise, then derive
               // computed columns, then format.
               QuoteParser.initQuoteItem(item);
               QuoteParserV3.calculateColumnValue(item);
               QuoteParserV3.formatColumnValue(item);
               // hk items keep their broker queues only when the permission stored for their id
               // ends in 10; otherwise both lists are emptied but still sent.
               if (item != null && !TextUtils.isEmpty(item.id) && item.id.endsWith("hk")) {
                  try {
                     String mHkCodePermission = this.mHkCodesPermission.get(item.id);
                     if (mHkCodePermission == null || !mHkCodePermission.endsWith("10")) {
                        if (orderItems != null) {
                           orderItems.removeAll(orderItems);
                        }

                        if (bidItems != null) {
                           bidItems.removeAll(bidItems);
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               TCPManager.PushData pushData = new TCPManager.PushData(item, orderItems, bidItems);
               Message msg = new Message();
               // what 1 carries a PushData; httpConnect uses what 3 for raw responses.
               msg.what = 1;
               msg.obj = pushData;
               NetworkManager.getInstance().mHandler.sendMessage(msg);
            }
         }
      }

   }

   /**
    * Returns the live map, not a copy, and null until an hk code with a named market has been
    * subscribed.
    */
   public ConcurrentHashMap<String, String> getmHkCodesPermission() {
      return this.mHkCodesPermission;
   }

   // Reuses a connection with the same address, else the market's own connection, else creates a new one.
   private void createTcpConnect(final String[] codes, final String market) {
      L.i(this.TAG, "TCPManager:createTcpConnect: [createTcpConnect111]= " + market);
      final String tcpAddress = this.getTcpAddress(market);

      try {
         L.i(this.TAG, "TCPManager:createtcpConnect: [codess, market]= " + market + " " + Arrays.asList(codes) + " " + tcpAddress);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // An empty address skips the market; its codes stay in mMarketCodes for a later rebuild.
      if (!TextUtils.isEmpty(tcpAddress)) {
         Iterator<Map.Entry<String, TCPDs2>> iterator = this.mDs2.entrySet().iterator();

         while(true) {
            Map.Entry<String, TCPDs2> tempEntry;
            TCPDs2 tcpDs2;
            // Each pass takes the next connection; the empty-address condition cannot hold after
            // the check above, so the loop advances one step at a time.
            do {
               // No connection shares the address, so fall back to one already created for this
               // market.
               if (!iterator.hasNext()) {
                  Iterator<Map.Entry<String, TCPDs2>> marketIterator = this.mDs2.entrySet().iterator();

                  while(marketIterator.hasNext()) {
                     Map.Entry<String, TCPDs2> entry = marketIterator.next();
                     final TCPDs2 ds2 = entry.getValue();
                     // Market match: the address is updated and codes added, then on the market
                     // executor the connection always unsubscribes everything, disconnects and
                     // reconnects before dsConnect, so a changed address takes effect.
                     if (market.equals(ds2.market)) {
                        ds2.setTCPAddress(tcpAddress);
                        ds2.addCodes(codes);
                        this.mDs2.put(market, ds2);
                        ExecutorService mExecutor = this.mMarketThread.get(ds2.market);
                        if (mExecutor == null) {
                           mExecutor = Executors.newSingleThreadExecutor();
                           this.mMarketThread.put(ds2.market, mExecutor);
                        }

                        mExecutor.submit(new Runnable() {
                           public void run() {
                              ds2.unSubCodes(ds2.getAllCodes());
                              ds2.disConnect();

                              try {
                                 Log.e("TcpManager", "mMarketCodes:0000==" + ds2.market + "连线已存在更新code" + ds2.mTcpAddres + " " + ds2.mCodeList);
                              } catch (Exception e) {
                                 e.printStackTrace();
                              }

                              ds2.reConnect();
                              TCPManager.this.dsConnect(ds2);
                           }
                        });
                        return;
                     }
                  }

                  if (this.isTCPDebug) {
                     Log.e("TcpManager", "mMarketCodes:==" + market + "==连线不存在创建连线对象tcp=  " + tcpAddress);
                  }

                  // No connection exists for this market: create one with the current token and
                  // register callbacks before it is stored and connected, so onConnectSuccess can
                  // subscribe its codes; the market gets a new single-thread executor.
                  final TCPDs2 ds2 = new TCPDs2(tcpAddress, AppInfo.token);
                  ds2.market = market;
                  ds2.addCodes(codes);
                  this.setListener(ds2);
                  this.mDs2.put(market, ds2);
                  ExecutorService mExecutor = Executors.newSingleThreadExecutor();
                  this.mMarketThread.put(market, mExecutor);
                  mExecutor.submit(new Runnable() {
                     public void run() {
                        TCPManager.this.dsConnect(ds2);
                     }
                  });
                  return;
               }

               tempEntry = iterator.next();
               tcpDs2 = tempEntry.getValue();
            } while(TextUtils.isEmpty(tcpAddress));

            // Address match: codes join this connection even if it belongs to another market; e.g.
            // at level 1, sh and shOPTION both use key tcpsh and share one connection.
            if (tcpAddress.equals(tcpDs2.getTcpAddres())) {
               final TCPDs2 ds2 = tcpDs2;
               tcpDs2.addCodes(codes);
               ds2.setTCPAddress(tcpAddress);
               if (this.isTCPDebug) {
                  try {
                     Log.e("TcpManager", "mMarketCodes:==" + ds2.market + "连线已存在更新code" + ds2.mTcpAddres + " " + ds2.mCodeList);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               // Stored back under the connection's own key, so the requesting market gets no mDs2
               // entry of its own.
               this.mDs2.put(tempEntry.getKey(), ds2);
               ExecutorService mExecutor = this.mMarketThread.get(ds2.market);
               if (mExecutor == null) {
                  mExecutor = Executors.newSingleThreadExecutor();
                  this.mMarketThread.put(ds2.market, mExecutor);
               }

               mExecutor.submit(new Runnable() {
                  public void run() {
                     // Only a disconnected connection is torn down and reconnected; a live one
                     // goes straight to dsConnect with its new codes.
                     if (!ds2.isConnected()) {
                        ds2.unSubCodes(ds2.getAllCodes());
                        ds2.disConnect();

                        try {
                           Log.e("TcpManager", "mMarketCodes:66666666==" + ds2.market + "连线已存在更新code" + ds2.mTcpAddres + " " + ds2.mCodeList);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }

                        ds2.reConnect();
                     }

                     TCPManager.this.dsConnect(ds2);
                  }
               });
               return;
            }
         }
      }
   }

   /**
    * Runs a Ds2Runable synchronously on the calling thread; every caller here is a market executor
    * task, so the connect only occupies that market's thread.
    */
   private void dsConnect(TCPDs2 ds) {
      try {
         L.i(this.TAG, "TCPManager:dsConnecttcp: [ds233333]=" + ds.market + " " + Arrays.asList(ds.getAllCodes()));
      } catch (Exception e) {
         e.printStackTrace();
      }

      Ds2Runable runable = new Ds2Runable();
      runable.setmTcpDs2(ds);
      runable.run();
   }

   /**
    * On the shared executor: if the network is up, asks Network to replace the failed address for
    * every market on this connection. At level 2 the key is tcp plus market plus l2 (sz gives
    * tcpszl2), except for markets whose name contains hk, which use tcp plus market; other levels
    * use tcp plus market. Then reconnects.
    */
   private void connectFail(final TCPDs2 ds2, final String failTcpIp) {
      this.executorService.submit(new Runnable() {
         public void run() {
            if (NetworkManager.isNetworkAvailable(Network.context)) {
               try {
                  if (AppInfo.getInfoLevel().equals("2")) {
                     for (Map.Entry entry : ds2.getAllMarketOnThisLine().entrySet()) {
                        if (((String)entry.getKey()).contains("hk")) {
                           Network.getInstance().changeTCPServerIP("tcp" + (String)entry.getKey(), failTcpIp);
                        } else {
                           Network.getInstance().changeTCPServerIP("tcp" + (String)entry.getKey() + "l2", failTcpIp);
                        }
                     }
                  } else {
                     for (Map.Entry entry : ds2.getAllMarketOnThisLine().entrySet()) {
                        Network.getInstance().changeTCPServerIP("tcp" + (String)entry.getKey(), failTcpIp);
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // Checked again after the address change; when the network is down, the 2-second pause
            // only delays the rebuild, it does not wait until the network returns.
            if (!NetworkManager.isNetworkAvailable(Network.context)) {
               try {
                  Thread.sleep(2000L);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            TCPManager.this.reConnectTcp(ds2);
         }
      });
   }

   /**
    * Failure handling is queued on the shared executor, while messageArrived parses and posts on
    * the thread that delivers the message.
    */
   private void setListener(final TCPDs2 ds2) {
      ds2.setOnStatusListener(new Ds2.StatusListener() {
         // The response reaches the handler as what 3 only while isTCPDebug is set.
         public void httpConnect(boolean isSuccess, QuoteResponse response) {
            if (TCPManager.this.isTCPDebug) {
               try {
                  Message msg = Message.obtain();
                  msg.what = 3;
                  msg.obj = response;
                  NetworkManager.getInstance().mHandler.sendMessage(msg);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }

         public void onFailure(String failTcpIp) {
            Log.e("TCPLog", "===>>><< TCPDs2 onFailure ");
            TCPManager.this.connectFail(ds2, failTcpIp);
         }

         public void onDisconnect() {
            if (TCPManager.this.isTCPDebug) {
               Log.e("TCPLog", "----TCPDs2--------onDisconnect------------");
            }

         }

         // Subscribes every code the connection holds, so codes added while it was down are sent
         // on each successful connect.
         public void onConnectSuccess(String tcpAddress) {
            ds2.subscribe(ds2.getAllCodes());
         }

         // Wraps one message as a single-entry map keyed by id so it goes through the same
         // TcpParser path; a null field map is dropped.
         public void messageArrived(String id, ConcurrentHashMap<String, String> msg) {
            if (msg != null) {
               Stock stock = new Stock();
               ConcurrentHashMap<String, Stock> message = new ConcurrentHashMap();
               stock.msg = msg;
               message.put(id, stock);
               TCPManager.this.messageParser(message);
            }

         }
      });
   }

   /**
    * Payload of the what-1 handler message; it keeps references to the quote and both lists, not
    * copies.
    */
   class PushData {
      QuoteItem item;
      ArrayList<OrderQuantityItem> orderItems;
      ArrayList<OrderQuantityItem> bidItems;

      public PushData(QuoteItem item, ArrayList<OrderQuantityItem> orders, ArrayList<OrderQuantityItem> bids) {
         this.item = item;
         this.orderItems = orders;
         this.bidItems = bids;
      }

      public String toString() {
         return "PushData{item=" + this.item + ", orderItems=" + this.orderItems + ", bidItems=" + this.bidItems + '}';
      }
   }
}
