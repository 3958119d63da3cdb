/*
 * Finds securities for a keyword and/or symbol list, either in the local company table or from the
 * /stocklist endpoint of the pb server. send() with download=false parses the symbols and queries
 * the table on a pool thread, falling back to the network when a keyword-only search finds
 * nothing; with download=true it goes straight to getDownload. getDownload without a callback is a
 * background sync that saves the downloaded list and hands the response headers to
 * saveDownloadTime, and later syncs send stored times back in the PARAM header. Callbacks for
 * table hits run on the pool thread.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.DratetoDbModel;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.SearchResponse;
import com.drateto.core.sqlite.CompanyTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchRequest extends Request {

    private final String TAG = SearchRequest.class.getSimpleName();


    public SearchRequest() {
    }


    /**
     * No callback, so this takes the background-sync path that saves the list to the database and
     * reports nothing.
     */
    public void dowmLoadCodes(String codes) {
        getDownload(null, codes, true, null);
    }


    @Deprecated
    public void dowmLoadCodes(String codes, IResponseCallback callback) {
        // The non-null callback sends this down the callback path, which returns the parsed list
        // and saves nothing to the database.
        getDownload(null, codes, true, callback);
    }


    /**
     * Reads a classpath resource byte by byte into memory and decodes it as UTF-8; a missing
     * resource or a read error gives an empty string.
     */
    public String load(String path) {
        String result = "";
        InputStream inputStream = this.getClass().getResourceAsStream(path);
        if (inputStream == null) {
            return result;
        }

        try {
            ByteArrayOutputStream ex = new ByteArrayOutputStream();
            while (true) {
                int i = inputStream.read();
                if (i <= -1) {
                    return readString(ex.toByteArray());
                }
                ex.write(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public String readString(byte[] bytes) {
        return readString(bytes, 0, bytes.length);
    }


    /**
     * Decoding errors, including an offset or length outside the array, are printed and give an
     * empty string instead of throwing.
     */
    public String readString(byte[] bytes, int offset, int length) {
        String result = "";
        try {
            result = new String(bytes, offset, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Search Function
     * Results are delivered asynchronously through the callback.
     *
     * @param keyword  Search keyword. Can be null
     * @param symbol   Symbols, use , to split multiple symbol. Can be null
     * @param size     Maximum number of results. if size == 0, all results are returned
     * @param download Whether to request the list from the server directly
     * @param callback function to handle response.
     */
    public void send(final String keyword, final String symbol, final int size, boolean download, final IResponseCallback callback) {
        // size only matters on the database path; getDownload returns the full server list.
        if (download) {
            getDownload(keyword, symbol, true, callback);
        } else {
            // An empty symbol string becomes null rather than an array with one empty element, so
            // the keyword-only path is taken.
            if (TextUtils.isEmpty(symbol)) {
                send(keyword, (String[]) null, size, callback);
            } else {
                send(keyword, symbol.split(","), size, callback);
            }
        }
    }

    /**
     * send Search restful api request
     *
     * @param keyword  Search keyword. Can be null
     * @param symbol   Symbols. Can be null
     * @param size     Maximum number of results. if size == 0, all results are returned
     * @param callback function to handle response.
     */
    public void send(final String keyword, final String[] symbol, final int size, final IResponseCallback callback) {
        L.i(TAG, "SearchRequest:send: [kkkkkk]= " + keyword);
        if (symbol != null && symbol.length > 0) {
            // lslm receives letter prefixes in digit mode and whole symbols otherwise; lsnb
            // receives digits, and only in digit mode.
            final List<String> lslm = new ArrayList<>();
            final List<String> lsnb = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            // The first symbol alone decides the mode: if it is word characters ending in digits,
            // such as SH600000, every symbol is split into a letter prefix and its digits;
            // otherwise each symbol is kept whole in lslm.
            String st = symbol[0];
            boolean isnumber = false;
            Pattern pns = Pattern.compile("\\w*[0-9]+$");
            Matcher mts = pns.matcher(st);
            if (mts.matches()) {
                isnumber = true;
            }
            int cnt = 0;
            int n = symbol.length;
            for (String s : symbol) {
                String ns;
                String sts;
                if (isnumber) {
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(s);
                    // For SH600000, ns keeps the digits 600000 and sts drops everything from the
                    // first non-letter on, leaving SH. A bare 600000 still matches the
                    // first-symbol pattern but gives an empty prefix and fails with -4, as does a
                    // symbol with no digits; nothing is queried then.
                    ns = m.replaceAll("");
                    sts = s.replaceAll("[^a-zA-Z].*$", "");

                    if (TextUtils.isEmpty(ns)) {
                        if (callback != null) {
                            callback.exception(-4, "参数有误");
                        }
                        return;
                    } else {
                        lsnb.add(ns);
                        if (TextUtils.isEmpty(sts)) {
                            if (callback != null) {
                                callback.exception(-4, "参数有误");
                            }
                            return;
                        }
                        lslm.add(sts);
                    }
                } else {
                    lslm.add(s);
                }

                // Rebuilds the comma-joined list without a trailing comma; getDatabase only uses
                // it to choose its symbol branch by testing for null.
                if ((n - 1) == cnt) {
                    sb.append(s);
                } else {
                    sb.append(s).append(",");
                }
                cnt++;
            }

            getDatabase(keyword, sb.toString(), lslm, lsnb, size, callback);

        } else {
            getDatabase(keyword, null, null, null, size, callback);

        }
    }


    /**
     * A negative size does nothing and never calls back. Both branches run on the thread pool and
     * call the callback from there.
     */
    private void getDatabase(final String keyword, final String symbol, final List<String> lslm, final List<String> lsnb, final int size, final IResponseCallback callback) {
        if (size >= 0)
            if (symbol == null) {
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        CompanyTable table=new CompanyTable();
                        final SearchResponse response = new SearchResponse();
                        response.keyword = keyword;
                        response.results = table.likeData(keyword);
                        try {
                            L.i(TAG, "SearchRequest:run: [ssssssss]="+response.results);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Keeps the first size rows by removing index size until the list has that
                        // length: 25 rows with size 10 remove the element at index 10 fifteen
                        // times. size 0 keeps everything.
                        if (size != 0 && size <= response.results.size()) {
                            while (response.results.size() > size) {
                                response.results.remove(size);
                            }
                        }

                        // With no local match it falls back to the network with isDow false and
                        // symbol null, so the result goes to the caller instead of into the
                        // database.
                        if(response.results==null||response.results.size()==0){
                            getDownload(keyword, symbol, false,callback);
                        }else{
                            callback.callback(response);
                        }
                    }
                });

            } else {
                ThreadPoolManager.execute(new Runnable() {

                    @Override
                    public void run() {
                        CompanyTable table=new CompanyTable();
                        final SearchResponse response = new SearchResponse();
                        response.keyword = keyword;
                        // With both lists empty no query runs and the callback is never called.
                        if (lslm.size() != 0 || lsnb.size() != 0) {
                            // Picks the table query by which lists are filled: digits only, whole
                            // symbols only, or prefixes and digits together as in digit mode.
                            if (lslm.size() == 0) {

                                response.results = table.likeData(
                                        keyword, lsnb);
                            } else if (lsnb.size() == 0) {
                                response.results =table.likeData(
                                        keyword, lslm);
                            } else {
                                response.results =table.likeData(
                                        keyword, lsnb, lslm);
                                L.i(TAG, "SearchRequest:run: [tttttttt]= "+response.results);
                            }

                            if (size != 0 && size <= response.results.size()) {
                                while (response.results.size() > size) {
                                    response.results.remove(size);
                                }
                            }

                            // Unlike the keyword-only branch, an empty result is passed to the
                            // caller as it is, with no network fallback.
                            callback.callback(response);

                        }


                    }
                });

            }
    }

    /**
     * Three cases: no callback with isDow set is a background sync that saves to the database; any
     * non-null callback gets the parsed list whatever isDow is; no callback with isDow false does
     * nothing.
     */
    private void getDownload(final String keyword,final String symbol, final boolean isDow,final IResponseCallback callback) {
        if( callback == null && isDow ){
            IRequestCallback requestCallback = new IRequestCallback() {
                @Override
                public void callback(HttpData data) {

                    try {
                        // Header logging is wrapped on its own so a failure there does not skip
                        // the save attempt below.
                        L.i(TAG, "SearchRequest:callback: [555555]="+data.headers);
                        Iterator<Map.Entry<String, String>> iter = data.headers.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            String key = entry.getKey();
                            String val = entry.getValue();
                            L.i(TAG, "SearchRequest:callback: [111111]= "+key+"  vvv=  "+val);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {
                        // The t header is stored with the rows and all headers go to
                        // saveDownloadTime. Parse or save errors are only printed and exception()
                        // is empty, so a failed sync stays silent.
                        String t = data.headers.get("t");
                        if ( ! TextUtils.isEmpty(data.data)) {
                            ArrayList<SearchResultItem> list = SearchParser.parse(data.data).results;
                            DratetoDbModel.getInstance().saveData(list, SearchResultItem.class, t);
                        }
                        L.i(TAG, "SearchRequest:callback: [tttt]= " + t);
                        XmlModel.getInstance().saveDownloadTime(data.headers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void exception(int code, String message) {
                }
            };
            String[][] h_p = null;
            // With neither keyword nor symbol the whole market is requested, with the stored
            // all-market time in PARAM when there is one.
            if (TextUtils.isEmpty(keyword)) {
                if (TextUtils.isEmpty(symbol)) {
                    String t = XmlModel.getInstance().loadDownloadAllMarketTime();
                    if (TextUtils.isEmpty(t)) {
                        h_p = new String[][]{{HeaderType.TOKEN, AppInfo.token}};
                    } else {
                        h_p = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, t}};
                    }
                } else {
                    String[] syms = symbol.split(",");
                    StringBuilder lastSymbol = new StringBuilder();
                    for (String s : syms) {
                        // Each symbol is sent as symbol_time when a download time is stored for
                        // it, bare otherwise: SH1400 with stored time T becomes SH1400_T.
                        String time = XmlModel.getInstance().loadDownloadTime(s);
                        if (TextUtils.isEmpty(time)) {
                            lastSymbol.append(s).append(",");
                        } else {
                            lastSymbol.append(s).append("_").append(time).append(",");
                        }
                    }
                    String lastSymbolStr = lastSymbol.toString();
                    // Strips the trailing comma; the raw symbol is sent only when nothing was
                    // appended, as with a symbol made only of commas, which splits into no parts.
                    if (lastSymbolStr.endsWith(",")){
                        lastSymbolStr = lastSymbolStr.substring(0,lastSymbolStr.length()-1);
                    } else {
                        lastSymbolStr = symbol;
                    }
                    h_p = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.PARAM, lastSymbolStr }};

                }
            } else {
                // With a keyword, symbol goes into PARAM unchanged and no stored times are added.
                h_p = new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, keyword}, {HeaderType.PARAM, symbol}};
            }
            get("pb", "/stocklist", h_p, requestCallback,"v2");
        }else if (callback!=null) {
            if (symbol == null) {
                IRequestCallback requestCallback = new IRequestCallback() {
                    @Override
                    public void callback(HttpData data) {
                        SearchResponse response = new SearchResponse();
                        response.keyword = keyword;
                        // The caller gets the parsed list first; only after that does an
                        // IndexIResponseCallback receive the raw text through httpData.
                        response.results = SearchParser.parse(data.data).results;

                        callback.callback(response);
                        if( callback instanceof  IndexIResponseCallback){
                            ((IndexIResponseCallback)callback).httpData(data.data);
                        }
                    }

                    @Override
                    public void exception(int code, String message) {
                        callback.exception(code,message);
                    }
                };
                get("pb", "/stocklist", keyword == null ? new String[][]{{HeaderType.TOKEN, AppInfo.token}} : new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, keyword}}, requestCallback,"v2");
            } else {
                // Same as the branch above, except PARAM carries the symbol list and SYMBOL falls
                // back to "0" when there is no keyword.
                IRequestCallback requestCallback = new IRequestCallback() {
                    @Override
                    public void callback(HttpData data) {
                        SearchResponse response = new SearchResponse();
                        response.keyword = keyword;
                        response.results = SearchParser.parse(data.data).results;
                        callback.callback(response);
                        if( callback instanceof  IndexIResponseCallback){
                            ((IndexIResponseCallback)callback).httpData(data.data);
                        }
                    }

                    @Override
                    public void exception(int code, String message) {
                        callback.exception(code,message);
                    }
                };
                get("pb", "/stocklist", keyword == null ?
                        new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, "0"}, {HeaderType.PARAM, symbol}}
                        :
                        new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, keyword}, {HeaderType.PARAM, symbol}},
                        requestCallback,"v2");
            }
        }
    }
}
