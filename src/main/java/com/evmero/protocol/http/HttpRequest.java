/*
 * Sends HTTP requests to a base API address and downloads files. getParamString turns a map into a
 * URL-encoded string; sendGet appends it after a question mark, and sendPost writes it as the
 * request body. Both read the whole response into one string. downloadFile streams a URL into a
 * local file, reporting progress and completion to a listener. The only state is the base address,
 * so one instance can serve many calls.
 */
package com.evmero.protocol.http;

import com.eltavel.fitup.api.BaseUrl;
import com.evmero.protocol.listener.oad.OnDownLoadListener;
import com.evmero.protocol.util.VPLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {

	/**
	 * sendPost calls this with the HTTP status code after the body has been read.
	 */
	public interface OnResponse {
		public void onResonse(int responseCode);
	};

	/**
	 * The default given to BaseUrl.get ends with a slash, so page names are appended with no
	 * separator.
	 */
	public final String HOST_URL = BaseUrl.get("fitup.sdk.base", "https://www.band-service.example:505"
			+ "/api/");

	/**
	 * Every JVM supports UTF-8, so the checked exception is rethrown unchecked rather than
	 * declared.
	 */
	private String urlEncodeUTF8(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Keys and values are encoded separately and joined as key=value pairs with &, in the map's
	 * iteration order. For example, {a=1, b=x y} gives a=1&b=x+y. An empty map gives an empty
	 * string, and a null key or value throws NullPointerException from toString.
	 */
	private String getParamString(Map<?, ?> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(String.format("%s=%s",
					urlEncodeUTF8(entry.getKey().toString()),
					urlEncodeUTF8(entry.getValue().toString())));
		}
		return sb.toString();
	}

	public String sendGet(String page, Map<String, String> params) {
		// Even with no params, a lone "?" is still appended.
		String paramString = "?" + getParamString(params);
		// If an exception occurs, it is only printed, and the call returns whatever had been read,
		// which is empty if the read never started.
		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = HOST_URL + page + paramString;
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.connect();
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			// readLine drops line terminators, so a multi-line body comes back joined without
			// separators.
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return result;
	}

	public String sendPost(String page, Map<String, String> params,
			OnResponse onReponse) {
		BufferedReader in = null;
		PrintWriter out = null;
		// This stays "error" unless the body was written and the input stream opened.
		String result = "error";
		String param = getParamString(params);
		try {
			URL realUrl = new URL(HOST_URL + page);
			HttpURLConnection conn = (HttpURLConnection) realUrl
					.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// On HttpURLConnection, enabling output switches the default method to POST.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			out.flush();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			result = "";
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			// This runs only on success, after the body has been read. If an exception occurs, it
			// is skipped and the result is "error".
			onReponse.onResonse(conn.getResponseCode());
		} catch (Exception e) {
			result = "error";
			System.out.println("发送 POST 请求出现异常！" + e);
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				// A failure while closing turns even a fully read body into "error".
				result = "error";
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	public void downloadFile(String fileUrl,String filePath,OnDownLoadListener listener) throws  MalformedURLException, IOException {  
		BufferedInputStream in = null;  
		FileOutputStream out = null;  
		try{
			URL url=new URL(fileUrl);
				// This opens one connection only to read the length; openStream below opens a
				// second connection for the data.
				int fileSize=url.openConnection().getContentLength();
				if(fileSize<0)VPLogger.e("Could not get the file fileSize");
				else VPLogger.i("File fileSize: "+fileSize);
				
				in=new BufferedInputStream(url.openStream());
				out=new FileOutputStream(filePath,false);
				byte data[] = new byte[1024];  
				int count; 
				int sumCount=0;
				while ((count = in.read(data, 0, 1024)) != -1) {  
				out.write(data, 0, count);  
				sumCount+=count;
				// Progress is the bytes read so far divided by the reported length; for example,
				// 512 of 1024 bytes gives 0.5.
				listener.onProgress(1.0f*sumCount/fileSize);
				}  
		}finally{
			if (in != null) {  
				// This runs from finally whenever the input stream was opened, so it also fires
				// when a read or write throws, before the exception propagates.
				listener.onFinish();
			    in.close();  
			}  
			if (out != null) {  
			    out.close();  
			}  
			}  }  
		  
}
