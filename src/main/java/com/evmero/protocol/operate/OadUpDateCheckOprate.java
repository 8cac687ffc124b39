/*
 * Checks whether a newer firmware image exists for the watch, makes sure a matching zip is in the
 * SDK folder, and then starts the upgrade-device search. getDeviceVersion sends an HTTP query on a
 * new thread and parses the "Version3" JSON into an OadFileBean. It compares dotted versions and,
 * when the server's version is higher, validates or downloads the file under sdkDirPath. Every
 * outcome reaches OnUpdateCheckListener as a callback or a numeric fail code (13, 14, 15 or 16). A
 * file that passes the checks hands control to OadFindDeviceOprate with the same listener.
 */
package com.evmero.protocol.operate;

import android.content.Context;
import android.os.Environment;

import com.evmero.protocol.http.HttpRequest;
import com.evmero.protocol.listener.oad.OnDownLoadListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.OadFileBean;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.util.MD5;
import com.evmero.protocol.util.VPLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OadUpDateCheckOprate {

    /**
     * The firmware folder under external storage. Files are named deviceNumber + "_" + version +
     * ".zip" inside it.
     */
    public static final String sdkDirPath = Environment.getExternalStorageDirectory() + File.separator + "vpsdk" + File.separator;

    OnUpdateCheckListener beforeOadCheckListener;
    private Context mContext;
    OadSetting oadSetting;

    public OadUpDateCheckOprate(Context context, OadSetting oadSetting, OnUpdateCheckListener onUpdateCheckListener) {
        this.mContext = context;
        this.oadSetting = oadSetting;
        this.beforeOadCheckListener = onUpdateCheckListener;
    }

    /**
     * Builds the query from the setting and then does the network work on a new thread. Listener
     * calls from the check therefore arrive off the caller's thread.
     */
    public void getDeviceVersion() {
        final Map<String, String> queryDatas = new HashMap<String, String>();
        queryDatas.put("type", "android");
        queryDatas.put("devicetype", String.valueOf(oadSetting.getDeviceNumber()));
        queryDatas.put("testVersion", oadSetting.getDeviceTestVersion());
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDeviceVersion(oadSetting.getDeviceVersion(), queryDatas);
            }
        }).start();
    }

    final void getDeviceVersion(String deviceVersion, Map<String, String> queryDatas) {

        // The result goes straight to getOadFileBean, so any failure of the request shows up later
        // as an invalid bean and code 13.
        String jsonStr = new HttpRequest().sendGet("Version/GetVersionForSport", queryDatas);
        VPLogger.i("jsonStr:" + jsonStr);
        OadFileBean oadFileBean = getOadFileBean(jsonStr);
        boolean isWebJsonVailt = isWebJsonVailt(oadFileBean);
        if (isWebJsonVailt) {
            // The server's version info is reported before the comparison, even when no update
            // follows.
            beforeOadCheckListener.onNetVersionInfo(getInterValue(oadFileBean.getDeviceNumber()), oadFileBean.getDeviceVersion(), oadFileBean.getDes());
            boolean isVersionNew = isVersionNew(deviceVersion, oadFileBean.getDeviceVersion()); // 本地版本  // 网络版本
            if (isVersionNew) {
                String fileName = sdkDirPath + oadFileBean.getDeviceNumber() + "_" + oadFileBean.getDeviceVersion() + ".zip";
                // Resolves the built path and checks it stays inside sdkDirPath. The name comes
                // from server fields, so a device number or version containing "../" lands
                // elsewhere and gives code 13.
                if (!isInSdkDir(fileName)) {
                    VPLogger.i("服务器无最新版本");
                    beforeOadCheckListener.onCheckFail(13);
                    return;
                }
                final String md5 = oadFileBean.getMd5();
                // If the check fails, it has already reported 15 or 16 before the download starts.
                // When the file is valid, that same call starts the device search.
                boolean isOadFileVailt = isOadFileVailt(fileName, md5);
                if (!isOadFileVailt) {
                    downloadFile(oadFileBean.getDownUrl(), fileName, md5);
                }
            } else {
                // Code 14 means the server version is not higher than the local one.
                beforeOadCheckListener.onCheckFail(14);
            }
        } else {
            VPLogger.i("服务器无最新版本");
            beforeOadCheckListener.onCheckFail(13);// 服务器无对版本
        }

    }

    private void downloadFile(String downUrl, final String filepath, final String md5) {
        VPLogger.i("下载服务器文件");
        HttpRequest httpRequest = new HttpRequest();
        try {
            httpRequest.downloadFile(downUrl, filepath, new OnDownLoadListener() {
                @Override
                public void onProgress(float currentLength) {
                    beforeOadCheckListener.onDownLoadOadFile(currentLength);//下载中进度
                }

                @Override
                public void onFinish() {
                    VPLogger.i("下载完成");
                    // The result is not used here. The check itself reports success, which starts
                    // the device search, or a fail code.
                    isOadFileVailt(filepath, md5);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every one of the five fields must be non-null and non-empty. Des is not required.
     */
    private boolean isWebJsonVailt(OadFileBean oadFileBean) {
        return isNotNull(oadFileBean.getDeviceNumber()) && isNotNull(oadFileBean.getDownUrl()) && isNotNull(oadFileBean.getDeviceVersion()) && isNotNull(oadFileBean.getSize()) && isNotNull(oadFileBean.getMd5());
    }


    /**
     * string jsonStr --->OadFileBean oadFileBean
     */
    private OadFileBean getOadFileBean(String jsonStr) {
        // All the getString calls run before any setter. So if any key, including Des, is missing,
        // none of the fields are set and isWebJsonVailt rejects the bean.
        OadFileBean oadFileBean = new OadFileBean();
        JSONObject jsonObjectTmp;
        try {
            jsonObjectTmp = new JSONObject(jsonStr).getJSONObject("Version3");
            String deviceNumber = jsonObjectTmp.getString("DeviceType");//设备类型
            String deviceVersion = jsonObjectTmp.getString("NewVersion");//版本
            String md5 = jsonObjectTmp.getString("NewMD5");
            String downUrl = jsonObjectTmp.getString("NewUrl");
            String size = jsonObjectTmp.getString("NewSize");

            String des = jsonObjectTmp.getString("Des");

            oadFileBean.setDeviceNumber(deviceNumber);
            oadFileBean.setDeviceVersion(deviceVersion);
            oadFileBean.setMd5(md5);
            oadFileBean.setDownUrl(downUrl);
            oadFileBean.setSize(size);

            oadFileBean.setDes(des);
            VPLogger.i(oadFileBean.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return oadFileBean;
    }

    /**
     * 本地版本号比较
     */
    private boolean isVersionNew(String localVersion, String netVersion) {
        int localVersionTmp = tranStrToInt(localVersion);
        int netVersionTmp = tranStrToInt(netVersion);
        boolean isVersionNew;
        // Only compareVersion decides here. The tranStrToInt values are used just in the log line.
        if (compareVersion(localVersion, netVersion) > 0) {
            VPLogger.i("网络版本大于本地版本，需要更新");
            isVersionNew = true;
        } else {
            VPLogger.i("网络版本大于本地版本，不需要更新");
            isVersionNew = false;
        }
        VPLogger.i("localVersion=" + localVersionTmp + ",netVersion=" + netVersionTmp + ",isVersionNew=" + isVersionNew);
        return isVersionNew;
    }

    /**
     * Compares the segments as numbers, counting missing ones as 0. For example, local "1.2"
     * against net "1.10" compares 2 with 10 and returns 1, and "1.0" against "1" returns 0. A
     * positive result means the server is newer.
     */
    private int compareVersion(String localVersion, String netVersion) {
        String[] local = localVersion.split("[.]");
        String[] net = netVersion.split("[.]");
        for (int i = 0; i < Math.max(local.length, net.length); i++) {
            int l = i < local.length ? getInterValue(local[i]) : 0;
            int n = i < net.length ? getInterValue(net[i]) : 0;
            if (n != l) {
                return n > l ? 1 : -1;
            }
        }
        return 0;
    }

    private boolean isFileExit(String oadfile) {

        boolean isFileExit;
        File sdDir = new File(sdkDirPath);
        // mkdir creates only the last folder level, and its result is ignored.
        if (!sdDir.exists()) {
            sdDir.mkdir();
        }
        File file = new File(oadfile);
        if (file.exists()) {
            VPLogger.i("本地文件存在文件");
            isFileExit = true;
        } else {
            VPLogger.i("本地文件不存在文件");
            isFileExit = false;
        }
        return isFileExit;
    }

    /**
     * 判断下载的文件是否和服务器标记一致
     */
    private boolean isFileSameMd5(String oadfile, String md5) {
        boolean isSame;
        // Both sides are lowercased, so a hex digest in either case matches.
        String md5Str = MD5.md5sum(oadfile).toLowerCase();
        String md5Str2 = md5.toLowerCase();
        if (md5Str.equals(md5Str2)) {
            isSame = true;
            VPLogger.i("本地文件MD5一致");
        } else {
            isSame = false;
            VPLogger.i("本地文件MD5不一致");
        }
        return isSame;
    }

    /**
     * Returns true only when the file exists and its MD5 matches. Code 15 means the file is
     * missing and code 16 means the MD5 differs. On success, onCheckSuccess fires before the
     * upgrade-device search starts.
     */
    final boolean isOadFileVailt(final String oadfile, final String md5) {
        boolean isFileOk;
        VPLogger.i("校验文件");
        boolean isFileExit = isFileExit(oadfile);
        boolean isFileSameMd5 = false;
        if (isFileExit) {
            isFileSameMd5 = isFileSameMd5(oadfile, md5);
            if (isFileSameMd5) {
                VPLogger.i("校验文件无误");
                beforeOadCheckListener.onCheckSuccess(oadfile);

                OadFindDeviceOprate oadFindDeviceOprate = new OadFindDeviceOprate(mContext, oadSetting, beforeOadCheckListener);
                oadFindDeviceOprate.makeDeviceIntoOadModel();

            } else {
                beforeOadCheckListener.onCheckFail(16);
            }
        } else {
            beforeOadCheckListener.onCheckFail(15);// 文件不存在
        }
        isFileOk = isFileExit && isFileSameMd5 ? true : false;
        return isFileOk;
    }

    /**
     * Joins the segments and parses the result. For example, "1.2.3" becomes "123", giving 123.
     */
    private int tranStrToInt(String version) {
        String[] versionTmp = version.split("[.]");
        int versionLong = 0;
        String valueStr = "";
        for (int i = 0; i < versionTmp.length; i++) {
            valueStr += versionTmp[i];
        }
        versionLong = getInterValue(valueStr);
        return versionLong;
    }

    private int getInterValue(String valueStr) {
        int valueInt = 0;
        if (isNotNull(valueStr)) {
            try {
                // Parsing goes through Float, and the cast truncates toward zero. Text that does
                // not parse, such as "3a", is logged and gives 0, as do null and "".
                valueInt = (int) Float.valueOf(valueStr).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valueInt;
    }

    private boolean isNotNull(String str) {
        return str != null && !str.equals("") ? true : false;
    }

    /**
     * If resolving either path throws IOException, the path counts as outside.
     */
    private boolean isInSdkDir(String filePath) {
        try {
            String base = new File(sdkDirPath).getCanonicalPath() + File.separator;
            return new File(filePath).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
