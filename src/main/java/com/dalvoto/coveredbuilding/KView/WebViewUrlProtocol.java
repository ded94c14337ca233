/*
 * Maps resource URLs under a fixed base URL to files in a private cache directory and keeps the
 * configuration that decides which paths count as resources. setContext must run first: it stores
 * the context and calls _initProperty, which loads the saved configuration from the cache or,
 * failing that, from bundled assets. setupNewFileCfg and setupJsFileCfg compare new configuration
 * text with what is held, delete stale cached files and save the new text. Downloads queued
 * through addAsyncTask start one at a time on the shared pool, and finishAsyncTask starts the
 * next. The save and remove helpers resolve paths canonically and refuse any that fall outside the
 * cache directory.
 */
package com.dalvoto.coveredbuilding.KView;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUrlProtocol {
    public static final int CORE_POOL_SIZE = 4;
    public static final int MAXIMUM_POOL_SIZE = 64;
    public static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * With 4 core threads and a queue of 32, extra threads up to 64 are created only once the
     * queue is full; beyond 64 running plus 32 queued, ThreadPoolExecutor's default policy rejects
     * the task with RejectedExecutionException.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(32);
    public static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,MAXIMUM_POOL_SIZE,KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue);
    /**
     * Cross-origin response headers, filled by _initProperty; null until then.
     */
    public static Map<String,String> m_header = null;
    private static Context m_context = null;
    private static String m_cacheDir = null;

    private static String m_baseUrl = "https://res.example/client/";

    /**
     * Maps each configuration key to a JSON string whose "url" field names a file under
     * "resource/". Because it becomes non-null on first init, it also marks _initProperty as
     * already done.
     */
    private static Map<String,String> m_fileJsonCfg = null;
    private static ArrayList<String> m_jsFilePaths = null;

    /**
     * Rebuilt by setupNewFileCfg as "resource/" plus each entry's url; isResFile looks paths up
     * here.
     */
    private static Set<String> m_filePaths = null;
    /**
     * Script file names taken from the comma-separated jsCfg.txt text.
     */
    private static Set<String> m_jsFileSet = null;

    /**
     * Pending downloads waiting for the running one to finish; the flag below stays true while a
     * download is in flight.
     */
    private static ArrayList<KAsyncTaskData> m_asyncTaskDatas = null;
    private static boolean m_isRunningTask = false;

    /**
     * The body runs only while m_fileJsonCfg is null, so repeat calls do nothing; m_context must
     * already be set because both the cache directory and the asset reads depend on it.
     */
    public static void _initProperty() {
        try {
            if (null == m_fileJsonCfg) {
                m_asyncTaskDatas = new ArrayList<>();
                m_filePaths = new HashSet<>();
                // The trailing slash lets relative names be appended directly, e.g. "js" becomes
                // ".../lRes/js".
                m_cacheDir = StorageHelper.getSDCardPrivateCacheDir(m_context) + "/lRes/";
                Map<String, String> m_fileJsonCfg_ = getJsonCfgStr();
                // A missing or unparseable saved configuration becomes an empty map, so later
                // lookups and iteration never see null.
                if (m_fileJsonCfg_ == null) {
                    m_fileJsonCfg = new HashMap<>();
                } else {
                    m_fileJsonCfg = m_fileJsonCfg_;
                }
                m_jsFileSet = new HashSet<>();
                m_jsFilePaths = new ArrayList<>();
                // Lines are joined without separators before splitting, so "a.js,b.js" yields the
                // two names "a.js" and "b.js".
                String fileStr = getFileString("jsCfg.txt");
                if (fileStr != null) {
                    String[] fileNames = fileStr.split(",");
                    for (String sName : fileNames) {
                        m_jsFileSet.add(sName);
                        m_jsFilePaths.add(sName);
                    }
                }
                m_header = new HashMap<>();
                m_header.put("Access-Control-Allow-Origin", "*");
                m_header.put("Access-Control-Allow-Headers", "Content-Type");
                // Silences java.util.logging output under HttpURLConnection's logger name.
                Logger.getLogger(HttpURLConnection.class.getName()).setLevel(Level.OFF);
                //Logger的setLevel有7个级别，分别是：SEVERE(严重),WARNING(警告),INFO(信息,notice),CONFIG(config)，FINE(fine)，FINER(finer)，FINEST(finest).
                //有记录的等级是：SEVERE(严重),WARNING(警告),INFO(信息,notice).
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new or empty stored key forces a reset. An equal value is skipped. A changed value has its
     * old cached file deleted first: old {"url":"x.png"} replaced by {"url":"x.png","v":2} deletes
     * lRes/resource/x.png, then the new text is saved. Keys present only in the old map trigger
     * nothing, and an old value that is not JSON is skipped without a reset.
     */
    public static void setupNewFileCfg(String fileJsCfgStr) {
        _initProperty();
        Map<String,String> fileCfgJson = getMap(fileJsCfgStr);
        boolean bResetJsonCfg = false;
        // getMap returns null for text that is not JSON; no reset happens then, but the path set
        // below is still rebuilt.
        if (null != fileCfgJson && !fileCfgJson.isEmpty()) {
            for (Map.Entry<String, String> e : fileCfgJson.entrySet()) {
                String cfgItem = m_fileJsonCfg.get(e.getKey());
                if (cfgItem == null || cfgItem.length() <= 0) {
                    bResetJsonCfg = true;
                } else {
                    if (cfgItem.equals(e.getValue())) {
                        continue;
                    } else {
                        try {
                            JSONObject jsonOb = new JSONObject(cfgItem);
                            String cfgUrl = jsonOb.getString("url");
                            String cfgPath = "resource/" + cfgUrl;
                            _removePath(cfgPath);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            continue;
                        }
                    }
                    bResetJsonCfg = true;
                }
            }
            if (bResetJsonCfg) {
                m_fileJsonCfg = fileCfgJson;
                saveData2File("fileJsonCfg.json", fileJsCfgStr.getBytes());
            }
        }
        // Rebuilt from whichever configuration is now current, so isResFile matches it even when
        // nothing changed.
        m_filePaths.clear();
        for (Map.Entry<String, String> e : m_fileJsonCfg.entrySet()) {
            try {
                JSONObject jsonOb = new JSONObject(e.getValue());
                String cfgUrl = jsonOb.getString("url");
                String cfgPath = "resource/" + cfgUrl;
                m_filePaths.add(cfgPath);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Old {a.js,b.js} against "b.js,a.js" is the same set, so nothing happens. Against "a.js" the
     * sizes differ, so the whole cached "js" directory is deleted, the set is cleared and then
     * replaced by the new names, which are saved.
     */
    public static void setupJsFileCfg(String jsFileCfgStr) {
        HashSet<String> newHashSet = new HashSet<>();
        String[] nFileArray = jsFileCfgStr.split(",");
        boolean bNewFile = false;
        for (String sName : nFileArray) {
            newHashSet.add(sName);
        }
        for (String sPath : m_jsFileSet) {
            if (!newHashSet.contains(sPath)) {
                bNewFile = true;
                break;
            }
        }
        if (newHashSet.size() != m_jsFileSet.size() || bNewFile) {
            _removePath("js");
            m_jsFileSet.clear();
        }
        // Only a cleared or never-filled set is replaced, so an unchanged configuration leaves
        // jsCfg.txt untouched.
        if (null == m_jsFileSet || m_jsFileSet.isEmpty()) {
            m_jsFileSet = newHashSet;
            saveData2File("jsCfg.txt", jsFileCfgStr.getBytes());
        }
    }

    public static void clearLResCache() {
        // An empty relative path resolves to the cache directory itself, which _isInCacheDir
        // accepts, so the whole cache goes, including the saved configuration files.
        _removePath("");
    }

    /**
     * Appends the task; if nothing is running, takes the head of the list and starts a
     * KDownloadClient with its url and path on the shared pool. Otherwise the task waits for
     * finishAsyncTask.
     */
    public static void addAsyncTask(String sUrl,String sPath) {
        KAsyncTaskData taskData = new KAsyncTaskData();
        taskData.m_url = sUrl;
        taskData.m_path = sPath;
        m_asyncTaskDatas.add(taskData);
        if (!m_isRunningTask) {
            m_isRunningTask = true;
            KAsyncTaskData tData = m_asyncTaskDatas.get(0);
            m_asyncTaskDatas.remove(0);
            KDownloadClient downloadTask = new KDownloadClient();
            downloadTask.executeOnExecutor(WebViewUrlProtocol.threadPoolExecutor,new String[]{tData.m_url, tData.m_path});
        }
    }

    /**
     * Clears the running flag when nothing is queued, otherwise starts the oldest pending
     * download.
     */
    public static void finishAsyncTask() {
        if (m_asyncTaskDatas.isEmpty()) {
            m_isRunningTask = false;
            return;
        }
        m_isRunningTask = true;
        KAsyncTaskData tData = m_asyncTaskDatas.get(0);
        m_asyncTaskDatas.remove(0);
        KDownloadClient downloadTask = new KDownloadClient();
        downloadTask.executeOnExecutor(WebViewUrlProtocol.threadPoolExecutor,new String[]{tData.m_url, tData.m_path});
    }

    public static void setContext(Context context) {
        m_context = context;
        _initProperty();
    }

    /**
     * Exact string match, first against the "resource/..." paths, then against the script names.
     */
    public static boolean isResFile(String filePath) {
        boolean isIntoRes = m_filePaths.contains(filePath);
        if (!isIntoRes) {
            isIntoRes = m_jsFileSet.contains(filePath);
        }
        return isIntoRes;
    }

    /**
     * Only URLs that begin with the base yield a result. The base followed by "js/a.js?v=3" gives
     * "js/a.js". It returns null when the prefix is absent or nothing follows it.
     */
    public static String urlStr2FilePath(String urlStr) {
        int urlIdx = urlStr.indexOf(m_baseUrl);
        if (urlIdx == 0) {
            urlIdx += m_baseUrl.length();
            if (urlIdx < urlStr.length()) {
                String remainStr = urlStr.substring(urlIdx);
                if (remainStr.contains("?")) {
                    String[] reStrs = remainStr.split("\\?");
                    remainStr = reStrs[0];
                }
                return remainStr;
            }
        }
        return null;
    }

    /**
     * Returns null for non-base URLs and for remainders such as "../x" whose canonical path leaves
     * the cache directory.
     */
    public static String toLocalPath(String filePath) {
        String urlFilePath = urlStr2FilePath(filePath);
        if (urlFilePath != null) {
            String localPath = m_cacheDir + urlFilePath;
            if (!_isInCacheDir(localPath)) {
                return null;
            }
            return localPath;
        }else {
            return null;
        }
    }

    private String _localResPath(String filePath) {
        return null;
    }

    public static String getCacheDir() {
        return m_cacheDir;
    }

    // Looks in the cache directory first, then in the bundled assets
    public static boolean isFileInLocal(String fileName, String fileId) {
        // A directory with this name also counts; opening the asset proves it exists, and any
        // exception is treated as absent.
        String fileIdPath = m_cacheDir + fileName;
        File file = new File(fileIdPath);
        if(file.exists()){
            return true;
        }
        try {
            InputStream is = m_context.getAssets().open(fileName);
            if (is != null) {
                is.close();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the text with line breaks removed, or null on failure. Because
     * getInputStreamFromStorage returns null for missing or zero-length files, an empty cached
     * copy falls back to the assets copy.
     */
    private static String getFileString(String filePath) {
        try {
            InputStream inputStream = getInputStreamFromStorage(m_cacheDir + filePath);
            String Result = "";
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                String line = "";
                while((line = bufReader.readLine()) != null)
                    Result += line;
                bufReader.close();
                return Result;
            }else {
                return getFromAssets(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when neither the cache nor the assets hold valid JSON for this file.
     */
    private static Map<String,String> getJsonCfgStr() {
        try {
            String jsonStr = getFileString("fileJsonCfg.json");
            if (jsonStr != null) {
                return getMap(jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getFromAssets(String fileName){
        try {
            InputStream inputStream = m_context.getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            String Result = "";
            while((line = bufReader.readLine()) != null) {
                Result += line;
            }
            bufReader.close();
            return Result;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static InputStream getInputStreamFromAssets(String fileName) {
        try {
            return m_context.getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * available() of zero is treated as absent, so an empty file returns null; a returned stream
     * must be closed by the caller.
     */
    public static InputStream getInputStreamFromStorage(String filePath) {
        try{
            FileInputStream fin = new FileInputStream(filePath);
            if (fin.available() > 0){
                return fin;
            }
            fin.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private static void _removePath(String sPath) {
        String filePath = m_cacheDir + sPath;
        if (!_isInCacheDir(filePath)) {
            return;
        }
        deleteDir(filePath);
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the separator suffix stops a sibling
     * such as ".../lRes2" from matching ".../lRes". Any I/O error counts as outside.
     */
    private static boolean _isInCacheDir(String fullPath) {
        try {
            String base = new File(m_cacheDir).getCanonicalPath();
            String target = new File(fullPath).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates missing parent directories and overwrites any existing file; returns false if the
     * path leaves the cache or the write fails.
     */
    public static boolean saveData2File(String filePath,byte[] data){
        try {
            String fullPath = m_cacheDir + filePath;
            if (!_isInCacheDir(fullPath)) {
                return false;
            }
            File file = new File(fullPath);
            if(!file.exists()) {
                File dir = new File(file.getParent());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            try (FileOutputStream fout = new FileOutputStream(fullPath)) {
                fout.write(data);
            }
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveInputStream2File(String filePath, InputStream inputStream) {
        try{
            String fullPath = m_cacheDir + filePath;
            if (!_isInCacheDir(fullPath)) {
                return false;
            }
            File file = new File(fullPath);
            if(!file.exists()){
                File dir = new File(file.getParent());
                if(!dir.exists()){
                    dir.mkdirs();
                }
            }
            // Copies in 1 KB chunks; closing the buffered wrapper also closes the caller's stream.
            try (BufferedInputStream in = new BufferedInputStream(inputStream);
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fullPath))) {
                int len = -1;
                byte[] buffer = new byte[1024];
                while((len = in.read(buffer)) != -1){
                    out.write(buffer, 0, len);
                }
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteDir(String path) {
        File store = new File(path);
        deleteDirWihtFile(store);
    }

    /**
     * A plain file is deleted directly; a directory has its files deleted and subdirectories
     * removed recursively before the directory itself. Failed deletions are ignored.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir.isFile()) {
            dir.delete();
            return;
        }
        if (dir == null || !dir.exists() || !dir.isDirectory())// 判断是否存在
            return;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Every top-level value is kept as text, so a nested object becomes its JSON string, which
     * setupNewFileCfg parses again to read "url". Returns null for invalid JSON.
     */
    public static Map<String,String> getMap(String jsonString){
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();
            Map<String,String> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                String value = jsonObject.getString(key);
                valueMap.put(key,value);
            }
            return valueMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMIMEType(String url) {
        // Takes the extension from the URL and asks the platform table for its type; the result is
        // null when no type is known.
        String exten = MimeTypeMap.getFileExtensionFromUrl(url);
        if (exten != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(exten);
        }
        return null;
    }

}
