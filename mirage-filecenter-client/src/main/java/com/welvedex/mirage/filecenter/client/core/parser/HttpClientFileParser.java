/*
 * Sends form-encoded POST requests through one shared pooled HttpClient and turns the JSON reply
 * into a map. executePostRequest builds the request, execute runs it and reads the body as one
 * string, and parseResponse either returns the decoded map or throws MirageFileException. Error
 * replies are recognised by their text, and JSON decoding failures are rewrapped as a generic
 * FS999999 error.
 */
package com.welvedex.mirage.filecenter.client.core.parser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvedex.mirage.filecenter.client.exception.MirageFileException;
import com.welvedex.mirage.filecenter.client.util.ArrayUtil;
import com.welvedex.mirage.filecenter.client.util.IOUtil;
import com.welvedex.mirage.filecenter.client.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.message.BasicNameValuePair;

/**
 * 基于HttpClient组件的解析器
 * 
 */
public class HttpClientFileParser {

	private Logger logger = Logger.getLogger(getClass().getName());
	
	private ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Static, so every parser instance and FileClient.download share this one client and its
	 * connection pool.
	 */
	public static HttpClient httpClient = new DefaultHttpClient(
			new PoolingClientConnectionManager(SchemeRegistryFactory.createDefault()));

	/**
	 * A reply whose text contains both "errorCode" and "errorMessage" is decoded into a
	 * MirageFileException and thrown; any other reply is decoded into a map.
	 */
	public Map<String, Object> parseResponse(String response)
			throws IOException, MirageFileException {
		Map<String, Object> result = new HashMap<String, Object>();
		String jsonErr = "";
		try {
			if (StringUtil.contains(response, "errorCode")
					&& StringUtil.contains(response, "errorMessage")) {
				throw objectMapper.readValue(response, MirageFileException.class);
			} else {
				result = objectMapper.readValue(response, Map.class);
			}
		} catch (JsonParseException e) {
			logger.log(Level.WARNING,"json解析出错", e);
			jsonErr = e.getMessage();
		} catch (JsonMappingException e) {
			logger.log(Level.WARNING,"json解析出错", e);
			jsonErr = e.getMessage();
		} catch (MirageFileException e) {
			// Rethrown here so the catch-all below does not turn an error reported by the server
			// into FS999999.
			throw e;
		}catch (Exception ex){
			logger.log(Level.SEVERE,"json解析出错", ex);
			jsonErr = ex.getMessage();
		}
		// Parse failures reach here with their message; for example, malformed JSON yields
		// errorCode FS999999 with that message appended to the error text.
		if (!StringUtil.isBlank(jsonErr)) {
			MirageFileException mfe = new MirageFileException();
			mfe.setResult("fail");
			mfe.setErrorCode("FS999999");
			mfe.setErrorMessage("文件处理平台系统异常:" + jsonErr);
			throw mfe;
		}
		return result;
	}

	public Map<String, Object> executePostRequest(String uri,
			Map<String, String> params) throws IOException, MirageFileException {
		HttpPost post = buildPostRequest(uri, params);
		return parseResponse(execute(post));
	}

	public Map<String, Object> executePostRequest(String uri, Object[][] params)
			throws IOException, MirageFileException {
		return executePostRequest(uri, ArrayUtil.toMap(params));
	}

	/**
	 * Each map entry becomes one form field, encoded as UTF-8; params must not be null because its
	 * keys are iterated.
	 */
	public HttpPost buildPostRequest(String uri, Map<String, String> params)
			throws IOException {
		HttpPost post = new HttpPost(uri);
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		for (String key : params.keySet()) {
			qparams.add(new BasicNameValuePair(key, params.get(key)));
		}

		post.setEntity(new UrlEncodedFormEntity(qparams, "UTF-8"));

		return post;
	}

	/**
	 * Returns null when the response has no body; otherwise it returns the whole body as one
	 * string and closes the stream after reading.
	 */
	public String execute(HttpUriRequest request) throws IOException {
		HttpResponse response = httpClient.execute(request);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			return readHttpEntityToLine(entity);
		}
		return null;
	}

	public String readHttpEntityToLine(HttpEntity entity) throws IOException {
		InputStream input = entity.getContent();
		try {
			return readHttpEntityToLine(entity, input);
		} finally {
			input.close();
		}
	}

	/**
	 * Uses the given stream if there is one, else opens the entity's content; the lines from
	 * IOUtil.readLines are joined with nothing between them.
	 */
	public String readHttpEntityToLine(HttpEntity entity, InputStream input)
			throws IOException {
		if (input == null) {
			input = entity.getContent();
		}

		List<String> lines = IOUtil.readLines(input);
		StringBuffer result = new StringBuffer();
		for (String line : lines) {
			result.append(line);
		}
		return result.toString();
	}

}
