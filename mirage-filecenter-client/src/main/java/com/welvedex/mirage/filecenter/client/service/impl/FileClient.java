/*
 * Implements the file-service client by turning each operation into an HTTP POST against a server
 * chosen for each call. Construction resolves the server list and load-balancing mode, falling
 * back to Client's static settings and to client.properties on the classpath, and builds one
 * FileServerStrategy. Each operation calls getBase for the next server's service URL, appends its
 * own path, and sends either a multipart body for uploads or form fields through
 * HttpClientFileParser. Download alone reads the raw response so that it can stream the file
 * bytes.
 */
package com.welvedex.mirage.filecenter.client.service.impl;

import com.welvedex.mirage.filecenter.client.core.FileInfo;
import com.welvedex.mirage.filecenter.client.core.FileServer;
import com.welvedex.mirage.filecenter.client.core.LoadBalanceMode;
import com.welvedex.mirage.filecenter.client.core.parser.HttpClientFileParser;
import com.welvedex.mirage.filecenter.client.core.strategy.FileServerStrategy;
import com.welvedex.mirage.filecenter.client.exception.MirageFileException;
import com.welvedex.mirage.filecenter.client.service.IFileClient;
import com.welvedex.mirage.filecenter.client.util.ArrayUtil;
import com.welvedex.mirage.filecenter.client.util.Client;
import com.welvedex.mirage.filecenter.client.util.IOUtil;
import com.welvedex.mirage.filecenter.client.util.MapUtil;
import com.welvedex.mirage.filecenter.client.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.springframework.web.multipart.MultipartFile;

public class FileClient implements IFileClient {

	private final Logger logger = Logger.getLogger(FileClient.class.getName());

	/**
	 * Built once in init and asked for a server on every request; it holds the shared state for
	 * round-robin and least-assigned modes.
	 */
	private FileServerStrategy strategy;
	private HttpClientFileParser fileParser = new HttpClientFileParser();

	/**
	 * Passes Client's current static values; if they are empty or null, init loads
	 * client.properties and uses whatever Client holds after that.
	 */
	public FileClient() throws IOException {
		init(Client.fileServers, Client.loadBalanceMode);
	}

	public FileClient(String servers) throws IOException {
		this(servers, null);
	}

	public FileClient(String servers, LoadBalanceMode mode) throws IOException {
		this(StringUtil.commaDelimitedListToStringArray(servers), mode);
	}

	public FileClient(String[] servers) throws IOException {
		this(servers, null);
	}

	/**
	 * A null or empty array leaves fileServers null, which makes init use Client.fileServers.
	 */
	public FileClient(String[] servers, LoadBalanceMode mode)
			throws IOException {
		FileServer[] fileServers = null;
		if (ArrayUtil.isNotEmpty(servers)) {
			fileServers = new FileServer[servers.length];
			for (int i = 0; i < servers.length; i++) {
				fileServers[i] = new FileServer(servers[i]);
			}
		}
		init(fileServers, mode);
	}

	public FileClient(FileServer[] servers) throws IOException {
		this(servers, null);
	}

	public FileClient(FileServer[] servers, LoadBalanceMode mode)
			throws IOException {
		init(servers, mode);
	}

	/**
	 * Each value is taken from the explicit argument first and from Client's static values second,
	 * and the configuration is reloaded first when needed.
	 */
	private void init(FileServer[] servers, LoadBalanceMode mode)
			throws IOException {
		// The properties are loaded only when Client has no servers or the caller passed no mode;
		// Client.init runs even when client.properties is absent, with an empty Properties object.
		if ((ArrayUtil.isEmpty(Client.fileServers)) || mode == null) {
			Properties properties = new Properties();

			InputStream in = getClass().getClassLoader().getResourceAsStream(
					"client.properties");

			try {
				if (in != null) {
					properties.load(in);
				}
				Client.init(properties);
			} catch (IOException ioe) {
				logger.log(Level.SEVERE, "初始化配置文件过程发生异常：", ioe);
				// If reading or applying the configuration fails, the mode falls back to Client's
				// current value.
				mode = Client.loadBalanceMode;
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}

		if (mode == null) {
			mode = Client.loadBalanceMode;
		}

		if (ArrayUtil.isEmpty(servers)) {
			servers = Client.fileServers;
		}
		// getStrategy needs a non-null mode at this point, and the strategy constructor throws
		// IllegalArgumentException if the server list is still empty.
		this.strategy = mode.getStrategy(servers);
	}

	/**
	 * Each call advances the strategy, so every request may go to a different server; with two
	 * servers in RRB mode, successive calls alternate between them.
	 */
	protected final String getBase() throws IOException {
		return strategy.getFileServer().getServiceLocation();
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            表单方式提交的上传文件
	 * @return 上传成功文件路径
	 * @throws MirageFileException
	 */
	@Override
	public String upload(MultipartFile file) throws IOException,
			MirageFileException {
		return upload(file, null);
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            表单方式提交的上传文件
	 * @param group
	 *            targetDir 目录
	 * @return 上传成功文件路径
	 * @throws MirageFileException
	 */
	@Override
	public String upload(MultipartFile file, String group) throws IOException,
			MirageFileException {
		// The multipart file's input stream is sent in a part named "file" under its original
		// filename; the "group" part is omitted when group is blank.
		String serviceUri = getBase() + "/upload";

		MultipartEntity reqEntity = new MultipartEntity();
		reqEntity.addPart("file", new InputStreamBody(file.getInputStream(),
				file.getOriginalFilename()));

		if (!StringUtil.isBlank(group)) {
			reqEntity.addPart("group", new StringBody(group));
		}

		HttpPost post = new HttpPost(serviceUri);
		post.setEntity(reqEntity);

		Map<String, Object> result = fileParser.parseResponse(fileParser
				.execute(post));
		// Uploads return the "path" entry of the reply, which is the value the other methods take
		// as filePath.
		return MapUtil.getString(result, "path");
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            表单方式提交的上传文件
	 * @return 上传成功文件路径
	 * @throws MirageFileException
	 */
	@Override
	public String upload(File file) throws IOException, MirageFileException {
		return upload(file, null);
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            表单方式提交的上传文件
	 * @param group
	 *            目录
	 * @return 上传成功文件路径
	 * @throws MirageFileException
	 */
	@Override
	public String upload(File file, String group) throws IOException,
			MirageFileException {
		String serviceUri = getBase() + "/upload";

		MultipartEntity reqEntity = new MultipartEntity();
		// FileBody reads from disk, so the file must exist and be readable when the request is
		// sent.
		reqEntity.addPart("file", new FileBody(file));

		if (!StringUtil.isBlank(group)) {
			reqEntity.addPart("group", new StringBody(group));
		}

		HttpPost post = new HttpPost(serviceUri);
		post.setEntity(reqEntity);

		Map<String, Object> result = fileParser.parseResponse(fileParser
				.execute(post));
		return MapUtil.getString(result, "path");
	}

	/**
	 * 下载文件
	 * 
	 * @param filePath
	 *            上传文件路径
	 * @param os
	 *            输出流
	 * @throws MirageFileException
	 */
	@Override
	public void download(String filePath, OutputStream os) throws IOException,
			MirageFileException {
		// Download bypasses executePostRequest because it needs the status code and content type
		// before it decides how to read the body.
		String serviceUri = getBase() + "/download";

		HttpPost post = fileParser.buildPostRequest(serviceUri,
				ArrayUtil.toMap(new Object[][] { { "path", filePath } }));
		// Uses the static shared client directly rather than going through fileParser.execute.
		HttpResponse response = HttpClientFileParser.httpClient.execute(post);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream is = null;
			try {
				is = entity.getContent();

				// The body counts as file data only when the status is 200 and the content type
				// contains "application/x-download".
				boolean fileStream = StringUtil.indexOf(entity
						.getContentType().getValue(),
						"application/x-download") != -1;
				if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()
						&& fileStream) {
					IOUtil.copy(is, os);
				} else {
					// Any other reply is read as text and passed to parseResponse, which throws if
					// it holds an error; a reply that decodes as ordinary JSON returns quietly
					// with nothing written to os.
					String result = fileParser
							.readHttpEntityToLine(entity, is);
					fileParser.parseResponse(result);
				}

			} finally {
				// The response stream is closed whether copying or parsing fails; os is left open
				// for the caller, and a missing entity writes nothing.
				if (is != null) {
					is.close();
				}
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param filePath
	 *            上传文件路径
	 * @param file
	 *            保存的目标文件
	 * @throws MirageFileException
	 */
	@Override
	public void download(String filePath, File file) throws IOException,
			MirageFileException {
		// The target file is created or truncated before the request, so a failed download leaves
		// it empty or partial; the stream is closed quietly in every case.
		OutputStream outputStream = new FileOutputStream(file);
		try {
			download(filePath, outputStream);
		} finally {
			IOUtil.closeQuietly(outputStream);
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @throws MirageFileException
	 */
	@Override
	public void delete(String filePath) throws IOException, MirageFileException {
		delete(filePath, false);
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param quietly
	 *            忽略文件不存在
	 * @return true:删除成功 false:删除失败
	 * @throws MirageFileException
	 */
	@Override
	public boolean delete(String filePath, boolean quietly) throws IOException,
			MirageFileException {
		String serviceUri = getBase() + "/delete";
		// The boolean is sent as the text "true" or "false".
		Object[][] params = { { "path", filePath },
				{ "quietly", String.valueOf(quietly) } };
		Map<String, Object> result = fileParser
				.executePostRequest(serviceUri, params);
		return MapUtil.getBoolean(result, "deleted");
	}

	/**
	 * 转换文件
	 * 
	 * @param filePath
	 *            原文件路径
	 * @param targetType
	 *            转换类型
	 * @return 转换后生成的新文件路径
	 * @throws MirageFileException
	 */
	@Override
	public String convert(String filePath, String targetType)
			throws IOException, MirageFileException {
		// targetType is concatenated into the URL path as given, unlike path, which travels as a
		// form-encoded field.
		String serviceUri = getBase() + "/convert/" + targetType;

		Map<String, String> params = ArrayUtil
				.toMap(new Object[][] { { "path", filePath } });
		Map<String, Object> result = fileParser
				.executePostRequest(serviceUri, params);
		// Conversion returns its new file under "newFilePath", while upload and thumbnail read
		// "path".
		return MapUtil.getString(result, "newFilePath");
	}

	/**
	 * 生成等比例缩略图
	 * 
	 * @param filePath
	 *            原文件路径
	 * @param width
	 *            缩略图宽度
	 * @param height
	 *            缩略图高度
	 * @return 生成的新缩略图路径
	 * @throws MirageFileException
	 */
	@Override
	public String thumbnail(String filePath, int width, int height)
			throws IOException, MirageFileException {
		return thumbnail(filePath, width, height, true);
	}

	/**
	 * 生成缩略图
	 * 
	 * @param filePath
	 *            原文件路径
	 * @param width
	 *            缩略图宽度
	 * @param height
	 *            缩略图高度
	 * @param uniformScale
	 *            是否等比例缩放
	 * @return 生成的新缩略图路径
	 * @throws MirageFileException
	 */
	@Override
	public String thumbnail(String filePath, int width, int height,
			boolean uniformScale) throws IOException, MirageFileException {
		String serviceUri = getBase() + "/thumbnail";
		// The numbers and the flag are sent as decimal strings; for example, width 10 is sent as
		// "10".
		Object[][] params = { { "path", filePath },
				{ "width", String.valueOf(width) },
				{ "height", String.valueOf(height) },
				{ "uniformScale", String.valueOf(uniformScale) } };
		Map<String, Object> result = fileParser
				.executePostRequest(serviceUri, params);
		// Thumbnail reads "path", not "newFilePath".
		return MapUtil.getString(result, "path");
	}

	@Override
	public String crop(String filePath, int x, int y, int width, int height)
			throws IOException, MirageFileException {
		String serviceUri = getBase() + "/crop";

		// All four integers are sent as decimal strings alongside the path.
		Object[][] params = { { "path", filePath },
				{ "x", String.valueOf(x) }, { "y", String.valueOf(y) },
				{ "width", String.valueOf(width) },
				{ "height", String.valueOf(height) } };
		Map<String, Object> result = fileParser
				.executePostRequest(serviceUri, params);
		// Crop and rotate both read "newFilePath" from the reply.
		return MapUtil.getString(result, "newFilePath");
	}

	@Override
	public String rotate(String filePath, int angle) throws IOException,
			MirageFileException {
		return rotate(filePath, angle, false);
	}

	@Override
	public String rotate(String filePath, int angle, boolean deleteSrc)
			throws IOException, MirageFileException {
		String serviceUri = getBase() + "/rotate";
		// deleteSrc is sent as "true" or "false"; the two-argument form always sends false.
		Object[][] params = { { "path", filePath },
				{ "angle", String.valueOf(angle) },
				{ "deleteSrc", String.valueOf(deleteSrc) } };
		Map<String, Object> result = fileParser
				.executePostRequest(serviceUri, params);
		return MapUtil.getString(result, "newFilePath");
	}

	/**
	 * 提取文件内容，如PPT,DOC,PDF
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 提取的文本内容
	 * @throws MirageFileException
	 */
	@Override
	public String extractContent(String filePath) throws IOException,
			MirageFileException {
		String serviceUri = getBase() + "/extract/content";

		Object[][] params = { { "path", filePath } };
		Map<String, Object> result = fileParser
				.executePostRequest(serviceUri, params);
		// Returns only the "content" entry of the reply.
		return MapUtil.getString(result, "content");
	}

	/**
	 * 提取文件元数据
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 提取的元数据
	 * @throws MirageFileException
	 */
	@Override
	public Map<String, Object> extractMetadata(String filePath)
			throws IOException, MirageFileException {
		String serviceUri = getBase() + "/extract/metadata";

		Object[][] params = { { "path", filePath } };
		// The whole decoded reply is returned as the metadata map, so any other fields in the
		// reply appear in it too.
		return fileParser.executePostRequest(serviceUri, params);
	}

	@Override
	public FileInfo getFileInfo(String filePath) throws IOException,
			MirageFileException {
		String serviceUri = getBase() + "/info";

		Object[][] params = { { "path", filePath } };
		Map<String, Object> result = fileParser
				.executePostRequest(serviceUri, params);

		try {
			FileInfo info = new FileInfo();
			// BeanUtils.populate copies each map entry onto the FileInfo property of the same
			// name; any failure is logged and null is returned, so callers must check for null.
			BeanUtils.populate(info, result);
			return info;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "执行方法getFileInfo过程发生异常：", e);
			return null;
		}
	}

	/**
	 * Manual run against the configured servers: it uploads a local image and a text file,
	 * downloads the image, makes a thumbnail, rotates and crops the image, extracts text, reads
	 * file info, and then deletes both uploads quietly.
	 */
	public static void main(String[] args) throws IOException,
			MirageFileException {
		IFileClient client = new FileClient();
		File file = new File("D:\\tmp\\abc.jpg");
		String path = client.upload(file);
		System.out.println("upload:" + path);

		client.download(path, new File("D:\\tmp\\abc11111.jpg"));
		System.out.println("download:" + path);

		System.out.println("thumbnail:" + client.thumbnail(path, 10, 10, true));

		System.out.println("rotate:" + client.rotate(path, 45, false));

		System.out.println("crop:" + client.crop(path, 0, 0, 10, 10));

		String filePath = client.upload(new File("D:\\tmp\\abc.java"));
		System.out.println("upload:" + filePath);
		System.out.println("extractContent:" + client.extractContent(filePath));

		FileInfo info = client.getFileInfo(filePath);
		System.out.println("file info:" + info.toString());

		client.delete(path, true);
		client.delete(filePath, true);
		System.out.println("deleted:" + path + "|" + filePath);

	}
}
