/*
 * Two blocking helpers that make a single GET or POST with URLConnection and a Bearer
 * Authorization header. They return the response body joined into one string. Errors are logged
 * and swallowed, so the result is "" when nothing was read, or whatever was read before the
 * failure.
 */
package com.wellebex.gmubase.network;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpRequestManager {

	public static String sendGet(String url, String param, String accessToken) {

		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = url + "?" + param;
			LogUtils.d("1", urlNameString);
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("Authorization", String.format("Bearer %s", HttpManager.getToken(accessToken)));
			
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			
			if (map != null) {
				// Every response header is logged, only for debugging; the headers do not affect
				// the result.
				for (String key : map.keySet()) {
					LogUtils.d("1", key + "--->" + map.get(key));
				}
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine strips line breaks, so a body "a\nb" is returned as "ab".
				result += line;
			}
		} catch (Exception e) {
			LogUtils.d("1", "发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The token comes from AppConfig.getToken. The connect and read timeouts are only 1 s each, so
	 * slow servers give "". No Content-Type is set, and PrintWriter encodes param with the
	 * platform default charset.
	 */
	public static String sendPost(String url, String param) {
		
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求头
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Authorization", String.format("Bearer %s", AppConfig.getToken()));
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			
			// 1000为超时时间1秒钟
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1000);
			
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			// setDoOutput(true) must come before getOutputStream, or URLConnection refuses to open
			// it.
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			LogUtils.d("1", "发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			// Both streams are closed in order; an IOException from the first close skips the
			// second.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
}
