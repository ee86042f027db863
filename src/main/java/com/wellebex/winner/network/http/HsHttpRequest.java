/*
 * Holds the parts of an HTTP request that subclasses build on: a method that defaults to GET, a
 * URL kept in a UrlBuilder, a postMode flag, and a RequestParams list filled by addParam and
 * addIntParam. getUrl uses postMode to choose which URL form it returns. setMethod and setPostMode
 * set separate fields, so choosing POST as the method does not change the URL form. The static
 * buildQueryString turns a map into an encoded key=value string.
 */
package com.wellebex.winner.network.http;

import com.wellebex.winner.tools.WinnerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求封装类
 */
public abstract class HsHttpRequest {

	public enum RequestMethod {
		POST, GET, 		
	}
	
	/**
	 * 请求方式
	 */
	private RequestMethod method = RequestMethod.GET;

	/**
	 * 解析URL的辅助类
	 */
	protected UrlBuilder urlBuilder;

	/**
	 * POST格式标志位
	 */
	protected boolean postMode = false;
	

	private RequestParams params = new RequestParams();
	
	/**
	 * 把参数拼接成查询字符串, 跳过空值和"null"
	 */
	public static String buildQueryString(Map<String, Object> map){
		// A null or empty map gives an empty string, and so does a map whose values are all
		// skipped. String.valueOf turns a null value into "null", which the check below then
		// drops. Example: a=1, b=null, c="x y" gives "a=1&c=x+y" in the map's iteration order.
		// Keys are appended without encoding.
		String queryStr = "";
		if(map != null && map.size() != 0){
			StringBuilder builder = new StringBuilder();
			for(String key : map.keySet()){
				String value = String.valueOf(map.get(key));
				if (value != null && !WinnerUtils.isBlank(value) && !value.equalsIgnoreCase("null")) {
					builder.append('&');
					builder.append(key);
					builder.append('=');
					try {
						builder.append(URLEncoder.encode((String.valueOf(map.get(key))),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// Every kept pair begins with '&', so removing the first '&' strips only the leading
			// separator.
			queryStr = builder.toString().replaceFirst("&", "");
		}
		return queryStr;
	}
	
	/**
	 * 获取RequestParams
	 */
	public RequestParams getParams(){
		return params;
	}
	
	/**
	 * 添加Integer类型Para
	 * @param value
	 */
	public void addIntParam(int value) {
		params.add(value);
	}
	
	
	
	/**
	 * 设置请求方式
	 * @param method
	 */
	public void setMethod(RequestMethod method){
		this.method=method;
	}
	

	/**
	 * 添加Para
	 * @param value
	 */
	public void addParam(Object value) {
		params.add(value);
	}
	
	/**
	 * 设置请求URL
	 * @param url
	 */
	public final void setUrl(final String url) {
		urlBuilder = new UrlBuilder(url);
	}
	
	/**
	 * 标识是否是POST请求
	 * @param b
	 */
	public void setPostMode(boolean b){
		this.postMode = b;
	}
	
	/**
	 * 获取请求URL, POST模式下返回POST格式的URL
	 */
	public String getUrl() {
		// Returns null until setUrl has been called.
		return urlBuilder == null ? null : this.postMode ? urlBuilder.getPostUrl()
				: urlBuilder.getUrl();
	}
	/**
	 * 返回POST的内容
	 */
	public String getPostBody() {
		return null;
	}
	/**
	 * 获取请求方式
	 */
	public RequestMethod getMethod(){
		return method;
	}
	
	
	
	
}
